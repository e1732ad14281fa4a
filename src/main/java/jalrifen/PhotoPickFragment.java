/*
 * Lets the user pick and crop a photo, then adds it to the editor either as the background or as a
 * sticker. Two buttons each open the cropper, and isPickAsBackground, set in onClick, carries that
 * choice over to onActivityResult. There the cropped Uri is read into a bitmap and sent to one of
 * two listener methods. The buttons only start working once write-storage permission is granted,
 * and the permission result re-runs the layout setup.
 */
package jalrifen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;

import velvibex.logomakerpro.R;

import java.io.IOException;

public class PhotoPickFragment extends EditorFragment implements View.OnClickListener {

    View rootView;
    EditorItemListener editorItemListener;
    ViewGroup container;
    /**
     * Shared between onClick and onActivityResult; the crop result arrives after onClick returns,
     * so the flag is already set even though it is assigned after start on one branch.
     */
    boolean isPickAsBackground = false;

    public PhotoPickFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.image_selector_fragment_layout, container, false);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unlike LogoFragment, this assumes a non-null container, and it leaves a 30-pixel gap
        // above the button bar.
        param.height = container.getHeight() - (container.findViewById(R.id.container_buttons_holder).getHeight()+30);
        param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        rootView.setLayoutParams(param);
        this.container = container;

        initLayout();
        return rootView;
    }

    private void initLayout() {

        // Without write permission, the two buttons are neither sized nor given click listeners.
        // Only the request (code 1) is made; a grant brings the fragment back here.
        if(checkForPermission()) {
            View backgroundView = rootView.findViewById(R.id.set_as_background);
            View stickerView = rootView.findViewById(R.id.set_as_sticker);

            RelativeLayout.LayoutParams param;
            param = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
            // Each button is half the space left below the bar after 25 dp, and half the container
            // width less 40 px. For example, a 1080-pixel-wide container gives 500 px buttons.
            int height = container.getHeight() - container.findViewById(R.id.container_buttons_holder).getHeight() - UtiliteFunctions.convertDpToPixel(25, getContext());
            height /= 2;
            param.width = ((container.getWidth() / 2) - 40);
            param.height = height;
            // Only the left button gets the 20 px left margin; the right one is placed by the XML.
            param.setMargins(20, 0, 0, 0);
            backgroundView.setLayoutParams(param);

            param = (RelativeLayout.LayoutParams) stickerView.getLayoutParams();
            param.width = ((container.getWidth() / 2) - 40);
            param.height = height;
            stickerView.setLayoutParams(param);

            backgroundView.setOnClickListener(this);
            stickerView.setOnClickListener(this);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and grant array are not read: the permission is checked again, and the
        // layout is built only if it is now granted.
        if (checkForPermission()) {
            initLayout();
        }
    }

    @Override
    public void setEditorItemListener(EditorItemListener editorItemListener){
        this.editorItemListener = editorItemListener;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes skip straight to the superclass.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            try {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();

                    Bitmap bitmap;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), resultUri);
                        if (isPickAsBackground){
                            // The 1 is passed as-is to the listener's background handler.
                            editorItemListener.onBackgroundChanged(bitmap, 1);
                        }
                        else editorItemListener.onImageAdded(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // A failed crop carries its exception in the result, and its message is shown
                    // to the user.
                    Exception error = result.getError();
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                Log.e("TAG PICK", e.getMessage());
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    private boolean checkForPermission(){
        boolean permission = true;
        // Below Android M, permissions are granted at install time, so the check counts as passed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            permission = (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        return permission;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.set_as_background:
                CropImage.activity()
                        .start(getContext(), this);
                isPickAsBackground = true;
                break;
            case R.id.set_as_sticker:
                isPickAsBackground =false;
                CropImage.activity()
                        .start(getContext(), this);
                break;
        }
    }
}
