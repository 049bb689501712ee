/*
 * Converts screen units for layout code.
 */
package com.talvevel.slider.games.view;

import android.content.Context;

public class DisplayUtil {

    /**
     * Converts dp to whole pixels for this screen, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
