/*
 * Tests the saved-image gallery against three real PNG files written to the app's folder on
 * external storage. It covers the permission request and the grid that follows it, image loading
 * into recycled cells, selection mode with share and delete, back handling, and paging in
 * SliderActivity. Grid positions are taken to follow the order of files, which comes from the same
 * listFiles call that SliderActivity uses. So a grid index, a slider page and an entry of files
 * all name the same image.
 */
package velvibex.logomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvibex.logomakerpro.AppDriver.click;
import static velvibex.logomakerpro.AppDriver.grantStorage;
import static velvibex.logomakerpro.AppDriver.idle;
import static velvibex.logomakerpro.AppDriver.launch;
import static velvibex.logomakerpro.AppDriver.longPress;
import static velvibex.logomakerpro.AppDriver.screenshot;
import static velvibex.logomakerpro.AppDriver.touch;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * SliderActivity lists this same folder, so both screens see the files written here.
     */
    final File folder = new File(Environment.getExternalStorageDirectory(), "Logo-Maker-Pro");
    /** The saved files in the order the gallery lists them. */
    File[] files;
    Gallery gallery;
    GridView grid;

    @Before
    public void saveThreeImages() throws Exception {
        folder.mkdirs();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            // Each file is one flat colour, so the pixel at (0, 0) tells which image a view shows.
            Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            // The files are named 1000.png to 1002.png and hold red, green and blue in that order.
            try (FileOutputStream out = new FileOutputStream(new File(folder, (1000 + i) + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Read after writing, so the array follows listFiles order.
        files = folder.listFiles();
    }

    void open() {
        // Permission is granted before launch, so the gallery builds its grid straight away.
        grantStorage();
        gallery = launch(Gallery.class);
        grid = gallery.findViewById(R.id.image_gallery_grid_view);
        assertEquals(3, grid.getAdapter().getCount());
    }

    void tapItem(int position) {
        View cell = grid.getChildAt(position);
        // Cell bounds are in grid coordinates, so touching the grid at a cell's centre lets the
        // grid route the touch to that item.
        touch(grid, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
    }

    void longPressItem(int position) {
        View cell = grid.getChildAt(position);
        longPress(grid, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
    }

    /** In selection mode a tap goes to the image itself. */
    void toggle(int position) {
        // Clicks the image view itself, bypassing the grid's own item handling.
        click(grid.getChildAt(position).findViewById(R.id.grid_item));
    }

    void menu(int item) {
        click(gallery.findViewById(R.id.menu_button));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Runs the menu item by id, as if it were picked from the popup the button opened.
        popup.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void withoutPermissionOnlyAsksForIt() {
        gallery = launch(Gallery.class);
        // Without the permission the gallery only shows a toast and asks with request code 1, and
        // gridView stays null.
        assertEquals("Please Allow Read Permission", ShadowToast.getTextOfLatestToast());
        assertNull(gallery.gridView);
        assertEquals(1, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantingThePermissionShowsTheGrid() {
        gallery = launch(Gallery.class);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // The permissions are granted first, so any checks made while handling the result see
        // them.
        shadowOf(gallery.getApplication()).grantPermissions(request.requestedPermissions);
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]); // 0 = PERMISSION_GRANTED
        idle();
        // Read through the controller instead of the gallery field, so the check reaches whatever
        // activity the controller holds after the result.
        grid = AppDriver.launched.get().findViewById(R.id.image_gallery_grid_view);
        assertEquals(3, grid.getAdapter().getCount());
    }

    static boolean inMemory(File file) {
        // The memory cache keys its entries by image URI, so a non-empty match means that file's
        // bitmap is loaded.
        return !MemoryCacheUtils.findCachedBitmapsForImageUri(Uri.fromFile(file).toString(), ImageLoader.getInstance().getMemoryCache()).isEmpty();
    }

    @Test
    public void recycledCellShowsTheImageOfItsLatestPosition() throws Exception {
        open();
        PhotoAndSaveTest.waitFor(() -> inMemory(files[0]) && inMemory(files[1]) && inMemory(files[2]));
        // Emptied so image 0 has to be loaded again while image 1 is served from the cache.
        ImageLoader.getInstance().clearMemoryCache();
        ListAdapter adapter = grid.getAdapter();
        // A throwaway cell for position 1 puts image 1 back into the cache.
        adapter.getView(1, null, grid);
        PhotoAndSaveTest.waitFor(() -> inMemory(files[1]));
        // Bound to image 0, whose load is still running, then reused for image 1 from the cache.
        View cell = adapter.getView(1, adapter.getView(0, null, grid), grid);
        // Waits for image 0's late load and then lets its delivery run, so a stale result would
        // already have reached the cell.
        PhotoAndSaveTest.waitFor(() -> inMemory(files[0]));
        Thread.sleep(100);
        idle();
        ImageView image = cell.findViewById(R.id.grid_item);
        // The reused cell must still show image 1, not the image of its earlier position.
        assertEquals(colourOf(files[1]), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void selectionModeDeletesTheChosenFiles() {
        open();
        // A long press enters selection mode, where the select-all bar takes the title's place.
        longPressItem(0);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.bar_select_all).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.title).getVisibility());
        toggle(1);
        // The long-pressed item starts out selected, so after these toggles only image 1 remains
        // chosen.
        toggle(0);
        menu(R.id.bar_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Files are deleted only after the confirmation dialog's positive button.
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(files[1].exists());
        assertTrue(files[0].exists() && files[2].exists());
        // The grid shrinks to the two remaining files.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Files Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheSelectedUris() {
        open();
        longPressItem(2);
        // Select all covers every file, whichever item the long press started on.
        click(gallery.findViewById(R.id.bar_select_all));
        menu(R.id.bar_share);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a multi-send intent that carries one URI per selected file.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> shared = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, shared.size());
        assertTrue(shared.containsAll(Arrays.asList(Uri.fromFile(files[0]), Uri.fromFile(files[1]), Uri.fromFile(files[2]))));
    }

    @Test
    public void emptySelectionSharesAndDeletesNothing() {
        open();
        longPressItem(0);
        // Toggling the long-pressed item off leaves the selection empty.
        toggle(0);
        menu(R.id.bar_share);
        assertEquals("Select To Share", ShadowToast.getTextOfLatestToast());
        menu(R.id.bar_delete);
        assertEquals("Select To Delete", ShadowToast.getTextOfLatestToast());
        assertEquals(3, folder.listFiles().length);
        // With nothing selected, neither action starts an activity or removes a file.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void backLeavesSelectionModeFirst() {
        open();
        longPressItem(0);
        // The first back leaves selection mode instead of finishing the activity.
        gallery.onBackPressed();
        idle();
        assertEquals(View.GONE, gallery.findViewById(R.id.bar_select_all).getVisibility());
        assertFalse(gallery.isFinishing());
        // Back in normal mode, a tap opens the slider instead of selecting.
        tapItem(0);
        assertEquals(SliderActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void tapOpensTheSliderAtThatImage() {
        open();
        tapItem(1);
        Intent slide = shadowOf(gallery).getNextStartedActivity();
        // The tapped position travels as the "position" extra.
        assertEquals(1, slide.getIntExtra("position", -1));
        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class, slide).setup().get();
        idle();
        ViewPager pager = slider.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(colourOf(files[1]), shownColour(pager));
        pager.beginFakeDrag();
        // A drag to the left of 60% of the width passes the halfway point, so the pager settles on
        // the next page, 2.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(colourOf(files[2]), shownColour(pager));
    }

    static int colourOf(File file) {
        return BitmapFactory.decodeFile(file.getPath()).getPixel(0, 0);
    }

    /** The colour at the middle of the screen, once the pager has settled. */
    static int shownColour(ViewPager pager) {
        // Finishes any settling scroll before the screen is captured.
        pager.computeScroll();
        View screen = pager.getRootView();
        return screenshot(screen).getPixel(screen.getWidth() / 2, screen.getHeight() / 2);
    }
}
