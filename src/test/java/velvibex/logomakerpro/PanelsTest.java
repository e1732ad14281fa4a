/*
 * Walks the text and image panels through real touches on the editor: the colour wheel, the
 * transformation bars and move buttons, the shadow panel, the sticker grid and the background
 * panel. For a text sticker, next leads from the font panel to the colour, transformation and
 * shadow panels, and next on the shadow panel closes it. An image sticker opens straight into the
 * transformation panel. Each check compares what a panel set with the value read back from the
 * sticker or the canvas.
 */
package velvibex.logomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static velvibex.logomakerpro.AppDriver.click;
import static velvibex.logomakerpro.AppDriver.drag;
import static velvibex.logomakerpro.AppDriver.idle;
import static velvibex.logomakerpro.AppDriver.screenshot;
import static velvibex.logomakerpro.AppDriver.slide;
import static velvibex.logomakerpro.AppDriver.touch;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.appstorminc.stickerview.StickerImageView;
import com.appstorminc.stickerview.StickerTextView;
import com.flask.colorpicker.ColorPickerView;
import com.larswerkman.holocolorpicker.ColorPicker;

import jalrifen.ColorPickerFragment;
import jalrifen.FontSelectorFragment;
import jalrifen.TextShadowFragment;
import jalrifen.TransformationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest extends EditorSession {

    /** Touches the wheel at (x, y) and returns the colour drawn there. */
    static int pickFromWheel(ColorPickerView wheel, int x, int y) {
        // The colour is captured before the touch, so anything the wheel draws in response does
        // not change the expected value.
        int drawn = screenshot(wheel).getPixel(x, y);
        touch(wheel, x, y);
        return drawn;
    }

    @Test
    public void colourWheelColoursTheSelectedText() {
        StickerTextView hello = addText("Hello");
        click(hello);
        click(button(R.id.move_next));
        assertTrue(panel() instanceof ColorPickerFragment);
        ColorPickerView wheel = panel().getView().findViewById(R.id.color_picker_view);
        // Half of the wheel's smaller side, so points r / 2 from the centre lie inside the wheel.
        int r = Math.min(wheel.getWidth(), wheel.getHeight()) / 2;
        // The first pick is half a radius right of the centre and the second half a radius above
        // it: two different directions, asserted to give different colours.
        int first = pickFromWheel(wheel, wheel.getWidth() / 2 + r / 2, wheel.getHeight() / 2);
        assertEquals(first, hello.getView().getCurrentTextColor());
        int second = pickFromWheel(wheel, wheel.getWidth() / 2, wheel.getHeight() / 2 - r / 2);
        assertNotEquals(first, second);
        assertEquals(second, hello.getView().getCurrentTextColor());

        click(button(R.id.back_color_picker));
        assertTrue(panel() instanceof FontSelectorFragment);
        click(button(R.id.move_next));
        // Two nexts from the font panel pass the colour panel and reach the transformation panel.
        click(button(R.id.move_next));
        assertTrue(panel() instanceof TransformationFragment);
    }

    @Test
    public void transformationPanelTurnsSizesFadesAndMovesText() {
        StickerTextView hello = addText("Hello");
        click(hello);
        click(button(R.id.move_next));
        click(button(R.id.move_next));
        // The size bar opens at the selected sticker's text size in whole pixels.
        assertEquals((int) hello.getView().getTextSize(), bar(R.id.size_bar).getProgress());
        // Each slide returns the progress it reached, which must equal the sticker's property;
        // alpha is that progress over 100.
        assertEquals(slide(bar(R.id.z_rotation), 45), hello.getRotation(), 0);
        assertEquals(slide(bar(R.id.x_rotation), 30), hello.getRotationX(), 0);
        assertEquals(slide(bar(R.id.y_rotation), 20), hello.getRotationY(), 0);
        assertEquals(slide(bar(R.id.size_bar), 60), hello.getView().getTextSize(), 0);
        assertEquals(slide(bar(R.id.alpha_bar), 50) / 100f, hello.getAlpha(), 0.001f);

        float x = hello.getX(), y = hello.getY();
        click(button(R.id.move_right));
        click(button(R.id.move_down));
        // Each move tap shifts the sticker 2 px. Right and down give +2, +2, then left and two ups
        // give x and y − 2.
        assertEquals(x + 2, hello.getX(), 0);
        assertEquals(y + 2, hello.getY(), 0);
        click(button(R.id.move_left));
        click(button(R.id.move_up));
        click(button(R.id.move_up));
        assertEquals(x, hello.getX(), 0);
        assertEquals(y - 2, hello.getY(), 0);
        click(button(R.id.center_vertical));
        click(button(R.id.center_horizontal));
        // Centring puts the sticker's layout position in the middle of the canvas, within a pixel
        // for rounding, and leaves no translation behind.
        assertEquals((canvas().getWidth() - hello.getWidth()) / 2, hello.getLeft(), 1);
        assertEquals((canvas().getHeight() - hello.getHeight()) / 2, hello.getTop(), 1);
        assertEquals(0f, hello.getTranslationX(), 0);

        hello.setShadowDx(7);
        click(button(R.id.move_next));
        assertTrue(panel() instanceof TextShadowFragment);
        // The shadow bars are offset by 100, so a dx of 7 shows as 107.
        assertEquals(107, bar(R.id.seek_bar_x_drop).getProgress());
    }

    @Test
    public void selectingAnotherTextRefreshesTheTransformationBars() {
        StickerTextView hello = addText("Hello");
        StickerTextView logo = addText("Logo");
        click(hello);
        click(button(R.id.move_next));
        click(button(R.id.move_next));
        int z = slide(bar(R.id.z_rotation), 90);
        click(logo);
        assertTrue(panel() instanceof TransformationFragment);
        // Selecting another text while the transformation panel is open keeps the panel and
        // refreshes its bars, here to Logo's 0.
        assertEquals(0, bar(R.id.z_rotation).getProgress());
        assertEquals(z, hello.getRotation(), 0);
        click(hello);
        // Hello kept its rotation, and selecting it again puts that value back on the bar.
        assertEquals(z, bar(R.id.z_rotation).getProgress());
    }

    @Test
    public void shadowPanelSetsTheTextShadow() {
        StickerTextView hello = addText("Hello");
        click(hello);
        for (int i = 0; i < 3; i++) {
            click(button(R.id.move_next));
        }
        assertTrue(panel() instanceof TextShadowFragment);
        assertEquals(100, bar(R.id.seek_bar_x_drop).getProgress());
        // Progress 110 becomes a dx of 10 and 85 becomes a dy of −15; the blur radius uses the
        // progress as it is.
        assertEquals(slide(bar(R.id.seek_bar_x_drop), 110) - 100, hello.getView().getShadowDx(), 0);
        assertEquals(slide(bar(R.id.seek_bar_y_drop), 85) - 100, hello.getView().getShadowDy(), 0);
        assertEquals(slide(bar(R.id.seek_bar_density_drop), 5), hello.getView().getShadowRadius(), 0);
        ColorPicker picker = panel().getView().findViewById(R.id.shadow_color_picker);
        int before = hello.getShadowColor();
        // a finger on the wheel's ring at its top, moved round to its right
        Bitmap wheel = screenshot(picker);
        // The loop below scans down the centre column to the first non-transparent pixel, which is
        // the ring's outer edge.
        int ringTop = 0;
        while (Color.alpha(wheel.getPixel(picker.getWidth() / 2, ringTop)) == 0) ringTop++;
        // Starts 4 px inside the ring at the top and ends at the right edge, a quarter turn round
        // the centre.
        drag(picker, picker.getWidth() / 2f, ringTop + 4, picker.getWidth() - 2, picker.getHeight() / 2f);
        assertNotEquals(before, picker.getColor());
        assertEquals(picker.getColor(), hello.getView().getShadowColor());
        // The picked colour reaches both the text view and the sticker's stored shadow colour.
        assertEquals(picker.getColor(), hello.getShadowColor());

        // Back returns to the transformation panel; from there next opens the shadow panel, and
        // next again closes it.
        click(button(R.id.back_shadow_layout));
        assertTrue(panel() instanceof TransformationFragment);
        click(button(R.id.move_next));
        click(button(R.id.move_next));
        assertNull(panel());
    }

    @Test
    public void stickerGridAddsAnImageStickerAndSwapsPanels() {
        StickerTextView hello = addText("Hello");
        StickerImageView circle = addSticker(0);
        // The circle sticker's bitmap is checked for a width of 96 px.
        assertEquals(96, ((BitmapDrawable) ((android.widget.ImageView) circle.getChildAt(0)).getDrawable()).getBitmap().getWidth());
        click(circle);
        assertTrue(panel() instanceof TransformationFragment);
        click(hello);
        // The panel follows the type of the selected sticker: an image gets transformation and
        // text gets the font panel.
        assertTrue(panel() instanceof FontSelectorFragment);
        click(circle);
        assertTrue(panel() instanceof TransformationFragment);
        int size = slide(bar(R.id.size_bar), 80);
        assertEquals(size, circle.getWidth());
        // For an image, the size bar sets the width and the height alike.
        assertEquals(size, circle.getHeight());
        click(button(R.id.move_next));
        // An image sticker has no later panel, so next closes it.
        assertNull(panel());
    }

    @Test
    public void backgroundGridAndColourWheelSetTheCanvasBackground() {
        click(editor.findViewById(R.id.addBackground));
        GridView grid = panel().getView().findViewById(R.id.image_grid);
        // The grid has one cell per background drawable.
        assertEquals(ActivityConstants.BACKGROUND.length, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 0);
        Bitmap background = ((BitmapDrawable) canvas().getBackground()).getBitmap();
        // Position 2 sets that drawable's bitmap as the canvas background, checked by its corner
        // pixel.
        assertEquals(0xFFFFE082, background.getPixel(0, 0));

        click(panel().getView().findViewById(R.id.colorpickerbackground));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ColorPickerView wheel = findWheel(dialog.getWindow().getDecorView());
        int colour = pickFromWheel(wheel, wheel.getWidth() / 3, wheel.getHeight() / 2);
        // A pick on the wheel replaces the bitmap with a plain colour drawable of the picked
        // colour.
        assertEquals(colour, ((ColorDrawable) canvas().getBackground()).getColor());
    }

    /**
     * Searches the dialog's views depth-first and returns the first wheel in child order, or null
     * if there is none.
     */
    static ColorPickerView findWheel(View view) {
        if (view instanceof ColorPickerView) return (ColorPickerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = findWheel(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
