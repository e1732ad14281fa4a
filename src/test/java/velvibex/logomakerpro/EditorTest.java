/*
 * Checks the canvas height, the banner slot, adding, editing and removing text stickers, the font
 * panel's changes to one sticker, deselecting and closing, and filling text with a texture. Each
 * test starts from the empty editor that EditorSession opens.
 */
package velvibex.logomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static velvibex.logomakerpro.AppDriver.click;
import static velvibex.logomakerpro.AppDriver.enterText;
import static velvibex.logomakerpro.AppDriver.screenshot;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.appstorminc.stickerview.StickerTextView;
import com.facebook.ads.AdView;

import jalrifen.FontSelectorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest extends EditorSession {

    @Test
    public void editorOpensWithCanvasAndBannerSlot() {
        Point display = new Point();
        editor.getWindowManager().getDefaultDisplay().getSize(display);
        // Integer halves and tenths of the display height: 800 px gives 400 + 80 = 480.
        assertEquals(display.y / 2 + display.y / 10, editor.findViewById(R.id.framewrapper).getHeight());
        // The banner slot must already hold the ad view as its first child.
        assertTrue(((ViewGroup) editor.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void addTextPutsBlackTextStickersOnTheCanvas() {
        StickerTextView hello = addText("Hello");
        StickerTextView logo = addText("Logo");
        assertEquals(2, canvas().getChildCount());
        assertEquals("Hello", hello.getText());
        assertEquals("Logo", logo.getText());
        assertEquals(Color.BLACK, logo.getView().getCurrentTextColor());
    }

    @Test
    public void emptyTextAddsNothing() {
        // An empty entry adds no sticker and shows a toast, but the dialog still closes.
        addText("");
        assertEquals(0, canvas().getChildCount());
        assertEquals("Nothing to add", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void textPanelChangesOnlyTheSelectedText() {
        StickerTextView hello = addText("Hello");
        StickerTextView logo = addText("Logo");
        // Kept before any change, so the last check can show that Hello's own typeface object was
        // left alone.
        Typeface helloFont = hello.getView().getTypeface();
        click(logo);
        // Tapping a text sticker opens the font panel for it.
        assertTrue(panel() instanceof FontSelectorFragment);
        View panel = panel().getView();
        ListView fonts = panel.findViewById(R.id.font_list);
        assertEquals(41, fonts.getAdapter().getCount());
        // Choosing the second font gives the selected text a different typeface.
        fonts.performItemClick(null, 1, 0);
        assertNotSame(helloFont, logo.getView().getTypeface());
        click(panel.findViewById(R.id.bold_text));
        assertTrue(logo.getView().getTypeface().isBold());
        click(panel.findViewById(R.id.italic_text));
        assertTrue(logo.getView().getTypeface().isItalic());
        assertSame(helloFont, hello.getView().getTypeface());

        click(panel.findViewById(R.id.edit_text));
        // The edit dialog opens already filled with the selected sticker's current text.
        assertEquals("Logo", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_text)).getText().toString());
        enterText("Brand");
        assertEquals("Brand", logo.getText());
        assertEquals("Hello", hello.getText());
        // Editing replaces the text in place instead of adding a sticker.
        assertEquals(2, canvas().getChildCount());

        click(panel.findViewById(R.id.add_text));
        enterText("Third");
        // Add from the panel appends a new sticker after the two existing ones.
        assertEquals("Third", ((StickerTextView) canvas().getChildAt(2)).getText());

        click(panel.findViewById(R.id.close_font_layout));
        assertNull(panel());
        // Closing the font panel also clears the selection.
        assertNull(editor.selectedSticker);
    }

    @Test
    public void closeControlRemovesTheStickerAndItsPanel() {
        StickerTextView hello = addText("Hello");
        click(hello);
        // The sticker's second child is its close control, which is shown while the sticker is
        // selected.
        View closeControl = hello.getChildAt(1);
        assertEquals(View.VISIBLE, closeControl.getVisibility());
        click(closeControl);
        assertEquals(0, canvas().getChildCount());
        assertNull(panel());
        assertNull(editor.selectedSticker);
    }

    @Test
    public void tappingTheEmptyCanvasClosesThePanelAndDeselects() {
        StickerTextView hello = addText("Hello");
        click(hello);
        click(canvas());
        assertNull(panel());
        assertNull(editor.selectedSticker);
        // Deselecting hides the close control again.
        assertEquals(View.GONE, hello.getChildAt(1).getVisibility());
    }

    @Test
    public void backPressFinishesTheEditor() {
        // Back handling needs a full press, down and then up.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void textureFillsTheSelectedText() {
        StickerTextView hello = addText("Hello");
        click(hello);
        // With a solid red texture, every textured glyph pixel should come out red.
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        editor.onTextureAdded(red);
        Bitmap drawn = screenshot(hello.getView());
        int redPixels = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                int pixel = drawn.getPixel(x, y);
                // An opaque pixel with little red in it would be a black glyph that was not
                // textured.
                assertFalse("black glyph pixel", Color.alpha(pixel) > 200 && Color.red(pixel) < 100);
                if (Color.alpha(pixel) > 200 && Color.red(pixel) > 200) redPixels++;
            }
        }
        // More than 20 opaque red pixels shows the texture reached the glyphs.
        assertTrue(redPixels > 20);
    }
}
