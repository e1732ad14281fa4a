/*
 * Writes an editor bitmap to a PNG file on a background thread while a progress dialog is shown.
 * In save mode it stores a timestamp-named file in a folder on external storage, toasts the
 * outcome and asks the media scanner to index the file. In crop mode it overwrites a fixed
 * temporary file and hands it to the listener's onImageCropRequested. setCrop and
 * setImageCropListener must be called before execute, because the later steps read both.
 * doInBackground returns a status text or the marker IMAGE_CROP, and onPostExecute branches on
 * that string.
 */
package velvibex.logomakerpro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import jalrifen.EditorItemListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Save extends AsyncTask<Void, Void, String> {
    private EditorItemListener editorItemListener;
    private File fileTosave;
    private ProgressDialog progressDialog;
    private boolean isCrop;
    private Context mContext;
    private Bitmap bitmapToSave;
    private View imageView;

    /**
     * Captures the view through its drawing cache and scales the capture to the given size without
     * filtering. The cache is switched off again only in the crop branch of onPostExecute.
     */
    public Save(View image, int ScreenWidth, int screenHeight) {
        imageView = image;
        mContext = image.getContext();
        image.setDrawingCacheEnabled(true);
        bitmapToSave = Bitmap.createScaledBitmap(image.getDrawingCache(), ScreenWidth, screenHeight, false);


    }
    /**
     * Takes a ready bitmap and starts in save mode until setCrop changes it.
     */
    public Save(Bitmap BitmaptoSave, Context context){
        isCrop = false;
        this.mContext = context;
        this.bitmapToSave = BitmaptoSave;
    }

    public void setImageCropListener(EditorItemListener editorItemListener) {
        this.editorItemListener = editorItemListener;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!isCrop) progressDialog.setMessage("Saving......");
        else progressDialog.setMessage("Wait......");
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {

        if (!isCrop) {
            String directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Logo-Maker-Pro";
            File dir = new File(directoryPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // A millisecond timestamp name keeps successive saves distinct, e.g.
            // 1700000000000.png.
            fileTosave = new File(dir, System.currentTimeMillis() + ".png");
            try {
                FileOutputStream out = new FileOutputStream(fileTosave);
                // PNG is lossless, so the quality argument of 10 does not reduce image quality.
                bitmapToSave.compress(Bitmap.CompressFormat.PNG, 10, out);
                out.flush();
                out.close();

            } catch (IOException e) {
                // On failure the exception message is returned instead of the success text, and
                // onPostExecute shows it as a toast.
                return e.getMessage();
            }
            return "Image Saved Successfully";
        } else {
            // Crop mode reuses the same tmp.png path every time and deletes any earlier copy
            // first. onPostExecute rebuilds this path to hand the file on, so the two paths must
            // stay identical.
            File tempFile = new File(Environment.getExternalStorageDirectory() + File.separator + "tmp.png");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(tempFile);
                bitmapToSave.compress(Bitmap.CompressFormat.PNG, 10, out);
                out.flush();
                out.close();

            } catch (IOException e) {
                return e.getMessage();
            }
            return "IMAGE_CROP";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        progressDialog.dismiss();
        // Only the exact marker selects the crop branch. An error message from a failed crop write
        // falls through to the toast branch.
        if (result.equals("IMAGE_CROP")) {
            File tempFile = new File(Environment.getExternalStorageDirectory() + File.separator + "tmp.png");
            editorItemListener.onImageCropRequested(tempFile);
            progressDialog.dismiss();
            imageView.setDrawingCacheEnabled(false);
        } else {
            Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
            // Asks the media scanner to index the new file so it shows up in the gallery. A crop
            // whose temporary file could not be written has no saved file.
            if (fileTosave != null)
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileTosave)));
        }

    }

    public void setCrop(boolean isCrop) {
        this.isCrop = isCrop;
    }
}
