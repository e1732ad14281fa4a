/*
 * Drives the editor under Robolectric through its save and photo-import flows and checks the PNG
 * files written, the toasts shown, the permission requests made and the results passed to and from
 * the crop screen. Saves finish asynchronously, so tests poll with waitFor until a toast appears
 * and then list the output folder. The crop helper opens the crop activity from the intent the
 * editor started and, when given a bitmap, answers its image-pick request with a file holding that
 * bitmap. It then drags the selection corner and presses the crop button, and each test passes the
 * activity's result back to the editor with receiveResult.
 */
package velvibex.logomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvibex.logomakerpro.AppDriver.click;
import static velvibex.logomakerpro.AppDriver.drag;
import static velvibex.logomakerpro.AppDriver.grantStorage;
import static velvibex.logomakerpro.AppDriver.idle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;

import com.appstorminc.stickerview.StickerImageView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PhotoAndSaveTest extends EditorSession {
    /**
     * saved() lists this folder, and the no-permission test requires that it is never created.
     */
    final File savedFolder = new File(Environment.getExternalStorageDirectory(), "Logo-Maker-Pro");

    /** Save writes on a background thread and reports back on the main thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so one that is already true returns at once;
        // otherwise it polls every 10 ms, calling idle() between sleeps, for up to 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            idle();
        }
        // Turns a timeout into a test failure instead of a silent return.
        assertTrue(done.getAsBoolean());
    }

    File[] saved() throws InterruptedException {
        // Any latest toast, success or error, counts as done, so a caller that needs a fresh
        // signal must reset ShadowToast first. listFiles gives null if the folder was never made.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return savedFolder.listFiles();
    }

    /** Saves the whole canvas over the given background. */
    File[] saveWholeOver(int background) throws InterruptedException {
        // Storage is granted first because without it the save only asks for permission.
        grantStorage();
        click(editor.findViewById(R.id.addBackground));
        ((GridView) button(R.id.image_grid)).performItemClick(null, background, 0);
        click(editor.findViewById(R.id.save));
        click(button(R.id.saveWhole));
        return saved();
    }

    /** The crop screen the editor asked for; returns what its Crop button hands back. */
    ShadowActivity crop(ShadowActivity.IntentForResult request, Bitmap pick, int dragX, int dragY) throws Exception {
        // The editor's request must target the crop activity, and that same intent is used to
        // build it.
        assertEquals(CropImageActivity.class.getName(), request.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        // With a bitmap, the crop screen is expected to start its own image pick first.
        if (pick != null) {
            ShadowActivity.IntentForResult getContent = shadowOf(cropper).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, getContent.intent.getAction());
            assertEquals("image/*", getContent.intent.getType());
            File picked = new File(cropper.getCacheDir(), "picked.png");
            try (FileOutputStream out = new FileOutputStream(picked)) {
                pick.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Answers the pick with a file URI so the crop screen loads that PNG.
            shadowOf(cropper).receiveResult(getContent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        idle();
        // Assumes the crop layout's first child is the crop view and its second is the crop
        // button.
        ViewGroup screen = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        // The whole image is selected at first; dragging its bottom right corner resizes the selection.
        android.view.View cropView = screen.getChildAt(0);
        // With no pick, the source is the tmp.png the editor wrote before starting the crop.
        Bitmap source = pick != null ? pick : BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "tmp.png").getPath());
        // The image is fitted by the smaller ratio and centred, so its bottom-right corner on
        // screen is at (view + image*scale)/2. For a 400x300 view and a 200x100 image, scale =
        // min(2, 3) = 2, right = 400 and bottom = 250.
        float scale = Math.min(cropView.getWidth() / (float) source.getWidth(), cropView.getHeight() / (float) source.getHeight());
        float right = (cropView.getWidth() + source.getWidth() * scale) / 2;
        float bottom = (cropView.getHeight() + source.getHeight() * scale) / 2;
        // dragX and dragY are in image pixels and are scaled to view pixels, so the selection
        // shrinks by that many source pixels.
        drag(cropView, right, bottom, right - dragX * scale, bottom - dragY * scale);
        click(screen.getChildAt(1));
        // Shows that the crop button finished the activity, so a result is available.
        assertTrue(cropper.isFinishing());
        return shadowOf(cropper);
    }

    @Test
    public void saveWholeWritesTheCanvasPixels() throws Exception {
        File[] files = saveWholeOver(1);
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, files.length);
        // The file name must be all digits followed by .png.
        assertTrue(files[0].getName().matches("\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(files[0].getPath());
        // The PNG must have the canvas's size, so the whole canvas is saved at view resolution.
        assertEquals(canvas().getWidth(), png.getWidth());
        assertEquals(canvas().getHeight(), png.getHeight());
        assertEquals(0xFF90CAF9, png.getPixel(png.getWidth() / 2, png.getHeight() - 1));
    }

    @Test
    public void transparentBackgroundIsSavedTransparent() throws Exception {
        Bitmap png = BitmapFactory.decodeFile(saveWholeOver(0)[0].getPath());
        assertEquals(Color.TRANSPARENT, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
    }

    @Test
    public void saveWithoutPermissionOnlyAsksForIt() {
        click(editor.findViewById(R.id.save));
        click(button(R.id.saveWhole));
        assertEquals("Please Allow Write Permission", ShadowToast.getTextOfLatestToast());
        // The permission asked for must be external-storage write.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(savedFolder.exists());
    }

    @Test
    public void saveCroppedSavesTheCropRectangle() throws Exception {
        grantStorage();
        addSticker(1);
        click(editor.findViewById(R.id.save));
        click(button(R.id.saveCrop));
        // The editor writes tmp.png and starts the cropper asynchronously, so this waits until an
        // activity-for-result has been started.
        waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, request.requestCode);
        // tmp.png is read back as the reference for the cropped pixels.
        Bitmap canvasPixels = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "tmp.png").getPath());
        // Pulling the corner in by width-60 and height-50 leaves a 60x50 selection at the
        // top-left. For a 300x200 canvas the drag is 240x150.
        ShadowActivity cropper = crop(request, null, canvasPixels.getWidth() - 60, canvasPixels.getHeight() - 50);

        Intent result = cropper.getResultIntent();
        assertEquals(Activity.RESULT_OK, cropper.getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(CropImage.getActivityResult(result).getUri().getPath());
        // A tolerance of 1 covers rounding through the view scale.
        assertEquals(60, cropped.getWidth(), 1);
        assertEquals(50, cropped.getHeight(), 1);
        // The crop keeps the top-left origin, so the same coordinate must hold the same pixel.
        assertEquals(canvasPixels.getPixel(20, 20), cropped.getPixel(20, 20));
        // Clears earlier toasts so saved() waits for the toast from this save.
        ShadowToast.reset();
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(1, saved().length);
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropSaveThatCannotWriteShowsWhy() throws Exception {
        grantStorage();
        // A directory at the tmp.png path makes writing that file fail.
        new File(Environment.getExternalStorageDirectory(), "tmp.png/in the way").mkdirs();
        click(editor.findViewById(R.id.save));
        click(button(R.id.saveCrop));
        // Here saved() only waits for the error toast; the folder listing is not used.
        saved();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("tmp.png"));
        // No crop screen may start after the write fails.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void photoWithoutPermissionAsksAndWorksOnceGranted() {
        click(editor.findViewById(R.id.addImage));
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        // The panel asks for itself: the low 16 bits are its own request code.
        assertEquals(1, request.requestCode & 0xffff);
        // Until permission is granted, the panel's buttons have no click handlers.
        assertFalse(button(R.id.set_as_sticker).hasOnClickListeners());
        assertFalse(button(R.id.set_as_background).hasOnClickListeners());
        grantStorage();
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[1]); // 0 = PERMISSION_GRANTED
        click(button(R.id.set_as_sticker));
        // Once granted, choosing sticker opens the crop screen.
        assertEquals(CropImageActivity.class.getName(), shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void pickedPhotoBecomesStickerOrBackground() throws Exception {
        grantStorage();
        Bitmap green = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        click(editor.findViewById(R.id.addImage));
        click(button(R.id.set_as_sticker));
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // A 40x30 image shrunk by 10 each way gives a roughly 30x20 sticker.
        ShadowActivity cropper = crop(request, green, 10, 10);
        shadowOf(editor).receiveResult(request.intent, cropper.getResultCode(), cropper.getResultIntent());
        idle();
        assertTrue(canvas().getChildAt(0) instanceof StickerImageView);

        click(editor.findViewById(R.id.addImage));
        click(button(R.id.set_as_background));
        request = shadowOf(editor).getNextStartedActivityForResult();
        // A zero drag keeps the whole image as the background.
        cropper = crop(request, green, 0, 0);
        shadowOf(editor).receiveResult(request.intent, cropper.getResultCode(), cropper.getResultIntent());
        idle();
        assertTrue(canvas().getBackground() instanceof BitmapDrawable);
        // Setting the background adds no view, so the earlier sticker is still the only child.
        assertEquals(1, canvas().getChildCount());
    }
}
