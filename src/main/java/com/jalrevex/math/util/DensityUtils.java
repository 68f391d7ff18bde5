/*
 * Converts dip to px rounded to the nearest pixel: 3 dip at density 1.5 gives 4.5 + 0.5 = 5.0,
 * which truncates to 5 px.
 */
package com.jalrevex.math.util;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
