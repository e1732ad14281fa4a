package jalrifen;

import android.content.Context;

public class UtiliteFunctions {
    /**
     * Whole pixels for dp on this display, rounded to the nearest pixel.
     */
    public static int convertDpToPixel(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
