/*
 * Diagnostic screen that shows the display's pixel size, density and dpi, plus the actual text
 * size in px of each text view in five size groups. It enables swipe handling from its base class.
 */
package com.jalrevex.math.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kdlaf.v.edu.R;

public class TeddyActivity extends SwipableActivity {

    /**
     * Every child of the container must be a TextView, or the cast throws. Each one shows its own
     * size with %s, for example "24.0px".
     */
    private void applyTextSizeInfo(ViewGroup container, DisplayMetrics metrics) {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView textView = (TextView) container.getChildAt(i);
            float px = textView.getTextSize();
            textView.setText(String.format("你好，阿明!(%spx)", px));
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the swipe detector so this screen can be swiped back.
        super.initGestureDetector();
        setContentView(R.layout.activity_teddy);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        TextView info = (TextView) findView(R.id.info);

        // Builds three lines from the metrics and shows them in the info view.
        final StringBuilder builder = new StringBuilder(100);
        builder.append("宽高比 ").append(metrics.widthPixels).append(" : ").append(metrics.heightPixels).append('\n');
        builder.append("密度 := " ).append(metrics.density).append('\n');
        builder.append("dots-per-inch").append(metrics.densityDpi);
        info.setText(builder.toString());

        applyTextSizeInfo((ViewGroup) findViewById(R.id.xlarge), metrics);
        applyTextSizeInfo((ViewGroup) findViewById(R.id.large), metrics);
        applyTextSizeInfo((ViewGroup) findViewById(R.id.medium), metrics);
        applyTextSizeInfo((ViewGroup) findViewById(R.id.small), metrics);
        applyTextSizeInfo((ViewGroup) findViewById(R.id.tiny), metrics);
    }
}
