package com.jalrevex.math;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.view.*;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;

/**
 * Starts the app as its host would: the launcher activity (or -Dlaunch=activity class), then each
 * activity it starts. For every screen it prints the class and the visible texts and writes
 * target/screens/N-Class.png. Left out of the normal test run; the README says how to start it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestSupport {

    @Test
    public void launch() throws Exception {
        Intent next = new Intent().setClassName("com.kdlaf.v.edu",
                System.getProperty("launch", "com.jalrevex.math.ui.SplashActivity"));
        new File("target/screens").mkdirs();
        for (int screen = 1; next != null && next.getComponent() != null && screen <= 5; screen++) {
            Class type = Class.forName(next.getComponent().getClassName());
            Activity activity = (Activity) start(type, next);
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                idle(100);
            }
            System.out.println("== screen " + screen + ": " + type.getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screens", screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + png);
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("   text: " + text(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
