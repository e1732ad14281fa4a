package velvibex.logomakerpro;

/**
 * Drawables shown in the editor's grids; a grid position indexes its array.
 */
public class ActivityConstants {
    /**
     * Index 0 stands for a transparent background (DrawActivity.onBackgroundChanged).
     */
    public static final int[] BACKGROUND = {
            R.drawable.bg_transparent, R.drawable.bg_sky, R.drawable.bg_sand, R.drawable.bg_mint
    };

    public static final int[] STICKER = {
            R.drawable.sticker_circle, R.drawable.sticker_square, R.drawable.sticker_triangle
    };
}
