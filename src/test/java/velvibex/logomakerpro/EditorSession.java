/*
 * A fresh DrawActivity is launched before each test, and the helpers read the panel currently in
 * the fragment container and the stickers on the drawing space. A new sticker is taken as the
 * canvas's last child, which relies on each add appending to it.
 */
package velvibex.logomakerpro;

import static org.junit.Assert.assertEquals;
import static velvibex.logomakerpro.AppDriver.click;
import static velvibex.logomakerpro.AppDriver.enterText;
import static velvibex.logomakerpro.AppDriver.idle;
import static velvibex.logomakerpro.AppDriver.launch;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.appstorminc.stickerview.StickerImageView;
import com.appstorminc.stickerview.StickerTextView;

import org.junit.Before;

/**
 * The editor started from the launcher, with the steps that the editor's tests share.
 */
abstract class EditorSession {
    DrawActivity editor;

    @Before
    public void openEditor() {
        editor = launch(DrawActivity.class);
    }

    RelativeLayout canvas() {
        return editor.findViewById(R.id.drawing_space);
    }

    /**
     * Null while no panel is shown, so button and bar only work while a panel is open.
     */
    Fragment panel() {
        return editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    View button(int id) {
        return panel().getView().findViewById(id);
    }

    SeekBar bar(int id) {
        return panel().getView().findViewById(id);
    }

    StickerTextView addText(String text) {
        click(editor.findViewById(R.id.addText));
        enterText(text);
        return (StickerTextView) canvas().getChildAt(canvas().getChildCount() - 1);
    }

    StickerImageView addSticker(int position) {
        click(editor.findViewById(R.id.addSticker));
        GridView grid = panel().getView().findViewById(R.id.image_grid);
        assertEquals(ActivityConstants.STICKER.length, grid.getAdapter().getCount());
        // Clicks the grid position without a view, the same as a selection made in code.
        grid.performItemClick(null, position, 0);
        idle();
        return (StickerImageView) canvas().getChildAt(canvas().getChildCount() - 1);
    }
}
