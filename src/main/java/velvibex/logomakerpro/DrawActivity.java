/*
 * Runs a full-screen logo editor: text and image stickers are placed in drawing_space, and one
 * editor fragment at a time in fragment_container changes the selected sticker or the background.
 * Toolbar clicks open the add-text dialog or a fragment. The fragments call back through
 * EditorItemListener, and each callback applies its change to selectedSticker. Selecting a sticker
 * hides the previous one's controls and switches the panel between the font and transformation
 * editors by sticker type; closing the panel or the sticker clears the selection. Saving hands
 * drawing_space to Save, optionally through a crop step whose result returns in onActivityResult,
 * and a banner and an interstitial ad live for the activity's lifetime.
 */
package velvibex.logomakerpro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.appstorminc.stickerview.StickerImageView;
import com.appstorminc.stickerview.StickerTextView;
import com.appstorminc.stickerview.util.Sticker;
import com.appstorminc.stickerview.util.StickerOperationListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import jalrifen.BackgroundFragment;
import jalrifen.Constants;
import jalrifen.Dialogs;
import jalrifen.EditorFragment;
import jalrifen.EditorItemListener;
import jalrifen.FontSelectorFragment;
import jalrifen.LogoFragment;
import jalrifen.PhotoPickFragment;
import jalrifen.SaveFragment;
import jalrifen.TextShadowFragment;
import jalrifen.TransformationFragment;

import java.io.File;
import java.io.IOException;

public class DrawActivity extends FragmentActivity implements EditorItemListener, View.OnClickListener, StickerOperationListener {
    /**
     * The sticker that shows its controls and that the editor callbacks act on, or null when
     * nothing is selected. Rotation, alpha and edit callbacks use it without a null check, so they
     * expect a sticker to be selected while their fragment is open.
     */
    Sticker selectedSticker = null;
    /**
     * The selection before the current one, read only in onStickerSelected to tell whether the
     * sticker type changed; it is cleared together with selectedSticker.
     */
    Sticker lastSelectedSticker;
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Set by onBackgroundChanged when it gets value 0; onSave then sets drawing_space to
     * Color.TRANSPARENT before capturing it.
     */
    boolean isTransparent = false;
    /**
     * The editor fragment now in fragment_container, or null. changeFragment sets it, and
     * onFragmentClosed and onStickerClosed clear it; the drawing_space click handler uses it to
     * decide whether there is a panel to close.
     */
    private EditorFragment currentOpenFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.draw_layout);
        // Must run after setContentView, because it looks up framewrapper in the inflated layout.
        initScreenParamters();
        initListener();
        // The banner is created and loaded once per activity instance, inside banner_container, and
        // destroyed with the activity like the interstitial.
        adView = new AdView(this, getResources().getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        initInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // Both ad objects are released before super.onDestroy, so neither outlives the activity.
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    private void initListener() {
        findViewById(R.id.addText).setOnClickListener(this);
        findViewById(R.id.addBackground).setOnClickListener(this);
        findViewById(R.id.addImage).setOnClickListener(this);
        findViewById(R.id.addSticker).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.drawing_space).setOnClickListener(this);
    }

    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this,getResources().getString(R.string.interstitial_ad_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After a dismissal a new ad is loaded straight away, so a later back press can
                // show one again.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }
    private void showInterstitial() {
        // Shows the ad only when one has finished loading; otherwise the back press has no extra
        // effect.
        if ( interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
    private void initScreenParamters() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.framewrapper).getLayoutParams();
        // Sets the canvas frame to half plus a tenth of the screen height, using integer division:
        // a 1920 px tall screen gives 960 + 192 = 1152 px.
        params.height = (size.y / 2) + (size.y / 10);
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        findViewById(R.id.framewrapper).setLayoutParams(params);
        findViewById(R.id.framewrapper).invalidate();
    }

    @Override
    public void onStickerAdded(Bitmap bitmap) {

    }

    @Override
    public void onTextColorChanged(int newColor) {
        // instanceof is false for null, so with no selection or an image sticker selected, the
        // colour is ignored.
        if (selectedSticker instanceof StickerTextView) {
            ((StickerTextView) selectedSticker).setTextColor(newColor);
        }
    }

    @Override
    public void onTextFontChanged(Typeface newFont) {
        if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
            ((StickerTextView) selectedSticker).setTypeface(newFont);
        }
    }

    @Override
    public void onTextStyleChanged(int newStyle) {
        if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
            TextView selectedTextView = ((StickerTextView) selectedSticker).getView();
            // Keeps the current typeface family and applies only the new style to it, such as bold
            // or italic.
            selectedTextView.setTypeface(selectedTextView.getTypeface(), newStyle);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        findViewById(R.id.drawing_space).setBackgroundColor(color);
    }

    @Override
    public void onEditButtonClicked() {
        // Expects a text sticker to be selected; the dialog opens pre-filled with its current text
        // and reports back to this activity as its listener.
        StickerTextView textView = (StickerTextView) selectedSticker;
        String text = textView.getText();
        Dialogs.AddTextDialog addTextDialog = new Dialogs.AddTextDialog(this, text);
        addTextDialog.setAddTextListener(this);
        addTextDialog.show();
    }

    @Override
    public void onAlphaChanged(float aplha) {
        selectedSticker.setAlpha(aplha);
    }

    @Override
    public void onBackgroundChanged(Bitmap bitmap, int value) {
        // A value of 0 marks the chosen background as transparent for saving; any other value
        // marks it as opaque. In both cases the bitmap becomes the canvas background.
        if (value == 0) {
            isTransparent = true;
        } else {
            isTransparent = false;
        }
        findViewById(R.id.drawing_space).setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void onImageCropRequested(File file) {
        // Opens the cropper on the file with guidelines shown; its result comes back in
        // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(Uri.fromFile(file)).setGuidelines(CropImageView.Guidelines.ON).start(this);
    }

    @Override
    public void onBackPressed() {
        // The interstitial is attempted after the default back handling, which finishes the
        // activity.
        super.onBackPressed();
        showInterstitial();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Bitmap imageBitmap = null;
                try {
                    // Decodes the cropped image through the content resolver; on IOException the
                    // message is shown as a toast and the bitmap stays null, so nothing is passed
                    // on.
                    imageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(resultUri.toString()));
                } catch (IOException E) {
                    E.printStackTrace();
                    Toast.makeText(this, E.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (imageBitmap != null) {
                    // The cropped bitmap goes to a Save built from the bitmap and this activity,
                    // unlike the view-based Save in onSave.
                    Save save = new Save(imageBitmap, this);
                    save.execute();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop failure reports the cropper's error message; a cancelled crop falls
                // through silently.
                Toast.makeText(this, result.getError().getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        // The superclass gets every result, including crop results handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSave(boolean isCrop) {
        View root = findViewById(R.id.drawing_space);
        // Clearing the colour before capture keeps the placeholder background out of a transparent
        // logo.
        if (isTransparent) {
            root.setBackgroundColor(Color.TRANSPARENT);
        }
        int w, h;
        // Measured sizes of the canvas from the last layout pass, passed to Save with the view.
        w = root.getMeasuredWidth();
        h = root.getMeasuredHeight();

        Save save = new Save(root, w, h);
        // Registers this activity through setImageCropListener; onImageCropRequested below is the
        // callback that starts the cropper for a file.
        save.setImageCropListener(this);
        if (isCrop) {
            save.setCrop(true);
        }
        save.execute();
    }

    @Override
    public void onTextShadowColorChanged(int color) {
        if (selectedSticker instanceof StickerTextView) {
            selectedSticker.setShadowColor(color);
        }
    }

    @Override
    public void onTextShadowAngleChanged(int dx, int dy) {
        if (selectedSticker instanceof StickerTextView) {
            // -101 leaves an axis unchanged, so one call can update only dx or only dy; for
            // example (5, -101) sets dx to 5 and keeps dy.
            if (dy != -101) {
                selectedSticker.setShadowDy(dy);
            }
            if (dx != -101) {
                selectedSticker.setShadowDx(dx);
            }
        }
    }

    @Override
    public void onTextShadowRadiusChanged(int radius) {
        if (selectedSticker instanceof StickerTextView) {
            selectedSticker.setShadowRadius(radius);
        }
    }

    @Override
    public void onImageAdded(Bitmap imageBitmap) {
        // A new image sticker is added at the canvas origin with default layout params and stays
        // unselected until the user taps it.
        StickerImageView imageView = new StickerImageView(this);
        imageView.setStickerOperationListener(this);
        imageView.setImageBitmap(imageBitmap);
        RelativeLayout stickerHoldingLayout = findViewById(R.id.drawing_space);
        stickerHoldingLayout.addView(imageView);
        imageView.setTranslationY(0);
        imageView.setTranslationX(0);
        imageView.requestLayout();
    }

    @Override
    public void onFragmentClosed(EditorFragment editorFragmentClosed) {
        // commit() runs the removal later, while the fields below are cleared at once, so the next
        // sticker tap starts in the no-selection branch of onStickerSelected.
        getSupportFragmentManager().beginTransaction().remove(editorFragmentClosed).commit();
        currentOpenFragment = null;
        if (selectedSticker != null) {
            selectedSticker.setControlsVisibility(false);
        }
        selectedSticker = null;
        lastSelectedSticker = null;
    }

    @Override
    public void changeFragment(EditorFragment newFragmentToOpen) {
        // The shadow editor is pre-filled only for a text sticker; the shadow colour travels under
        // the TEXT_COLOR key.
        if (newFragmentToOpen instanceof TextShadowFragment && selectedSticker instanceof StickerTextView) {
            Bundle arguments = new Bundle();
            arguments.putInt(Constants.SHADOW_DX, selectedSticker.getShadowDx());
            arguments.putInt(Constants.SHADOW_DY, selectedSticker.getShadowDy());
            arguments.putInt(Constants.SHADOW_RADIUS, selectedSticker.getShadowRadius());
            arguments.putInt(Constants.TEXT_COLOR, selectedSticker.getShadowColor());
            newFragmentToOpen.setArguments(arguments);
        } else if (newFragmentToOpen instanceof TransformationFragment) {
            Bundle arguments = new Bundle();
            arguments.putInt(EditorFragment.X_ROTATION, selectedSticker.getXRotate());
            arguments.putInt(EditorFragment.Y_ROTATION, selectedSticker.getYRotate());
            arguments.putInt(EditorFragment.Z_ROTATION, selectedSticker.getZrotate());
            if (selectedSticker instanceof StickerTextView) {
                arguments.putInt(EditorFragment.SIZE_VALUE, (int) ((StickerTextView)selectedSticker).getView().getTextSize());
            }else{
                arguments.putInt(EditorFragment.SIZE_VALUE,selectedSticker.getWidth());
            }
            if (selectedSticker instanceof StickerTextView){
                arguments.putBoolean("I_T_S",true);
            }else{
                arguments.putBoolean("I_T_S",false);
            }
            newFragmentToOpen.setArguments(arguments);
        }
        // The listener is attached before commit; replace swaps out whatever editor was showing,
        // so only one panel is open at a time.
        newFragmentToOpen.setEditorItemListener(DrawActivity.this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, newFragmentToOpen).commit();
        currentOpenFragment = newFragmentToOpen;
    }

    @Override
    public void onXRotate(int i) {
        selectedSticker.setXRotate(i);
    }

    @Override
    public void onYRotate(int i) {
        selectedSticker.setYRotate(i);
    }

    @Override
    public void onZRotate(int i) {
        selectedSticker.setZRotate(i);
    }

    @Override
    public void onItemSizeChanged(int newSize) {
        // Text size is set in px, the same unit that getTextSize reports in changeFragment, so the
        // values round-trip. An image sticker is resized to a square of newSize by newSize.
        if (selectedSticker instanceof StickerTextView) {
            ((StickerTextView) selectedSticker).getView().setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
        } else if (selectedSticker instanceof StickerImageView) {
            ViewGroup.LayoutParams layoutParams =  selectedSticker.getLayoutParams();
            layoutParams.width = newSize;
            layoutParams.height = newSize;
            selectedSticker.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onStickerMoveUp() {
        if (selectedSticker != null) {
            // Each press moves the sticker 2 px; y decreases upward, so up subtracts.
            selectedSticker.setY(selectedSticker.getY() - 2);
        } else {
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStickerMoveLeft() {
        if (selectedSticker != null) {
            selectedSticker.setX(selectedSticker.getX() - 2);
        } else {
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStickerMoveRight() {
        if (selectedSticker != null) {
            selectedSticker.setX(selectedSticker.getX() + 2);
        } else {
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStickerMoveDown() {
        if (selectedSticker != null) {
            selectedSticker.setY(selectedSticker.getY() + 2);
        } else {
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStickerCenterVertical() {
        if (selectedSticker != null) {
            // Translation is reset first so that the CENTER_VERTICAL rule alone decides the
            // position, and requestLayout makes the parent apply the rule.
            selectedSticker.setTranslationY(0);
            ((RelativeLayout.LayoutParams) selectedSticker.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            selectedSticker.requestLayout();
        } else {
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStickerCenterHorizontal() {
        if (selectedSticker != null) {
            // Same as vertical centring, on the x axis with CENTER_HORIZONTAL.
            selectedSticker.setTranslationX(0);
            ((RelativeLayout.LayoutParams) selectedSticker.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            selectedSticker.requestLayout();
        } else {
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTextureAdded(Bitmap textureBitmap) {
        // Textures apply only to text stickers; invalidate redraws the masked text.
        if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
            ((StickerTextView) selectedSticker).setMask(textureBitmap, 2);
            selectedSticker.invalidate();
        }
    }

    @Override
    public void onStickerSelected(Sticker selectedSticker) {
        // When switching from one sticker to another, the panel changes only if the type changes:
        // image to text opens the font editor, text to image opens the transformation editor. For
        // the same type the open panel stays and adjustStickerParameters reloads its values from
        // the new sticker.
        if (this.selectedSticker != null) {
            lastSelectedSticker = this.selectedSticker;
            lastSelectedSticker.setControlsVisibility(false);
            this.selectedSticker = selectedSticker;
            if (lastSelectedSticker instanceof StickerImageView && this.selectedSticker instanceof StickerTextView) {
                openFragment(1);
            } else if (lastSelectedSticker instanceof StickerTextView && this.selectedSticker instanceof StickerImageView) {
                openFragment(2);
            }
            this.selectedSticker = selectedSticker;
            this.selectedSticker.setControlsVisibility(true);
            adjustStickerParameters();
        } else {
            // With no prior selection the editor is always chosen by type: transformation for an
            // image, font for text.
            this.selectedSticker = selectedSticker;
            this.selectedSticker.setControlsVisibility(true);
            if (this.selectedSticker instanceof StickerImageView) {
                openFragment(2);
            } else if (this.selectedSticker instanceof StickerTextView) {
                openFragment(1);
            }
        }
    }

    /**
     * Pushes the selected sticker's values into the open editor so its controls show this
     * sticker's state, not the previous one's; for text the size passed is the float text size in
     * px.
     */
    private void adjustStickerParameters() {
        if (currentOpenFragment instanceof TransformationFragment) {
            if (selectedSticker instanceof StickerImageView) {
                currentOpenFragment.restore3dParamters(selectedSticker.getXRotate(),
                        selectedSticker.getYRotate(),
                        selectedSticker.getZrotate(),
                        selectedSticker.getWidth());
            } else if (selectedSticker instanceof StickerTextView) {
                StickerTextView stickerTextView = (StickerTextView) selectedSticker;
                currentOpenFragment.restore3dParamters(stickerTextView.getXRotate(),
                        stickerTextView.getYRotate(),
                        stickerTextView.getZrotate(),
                        stickerTextView.getView().getTextSize());
            }
        } else if (currentOpenFragment instanceof TextShadowFragment) {
            if (selectedSticker instanceof StickerTextView) {
                currentOpenFragment.restoreTextShadowParameters(selectedSticker.getShadowDx(), selectedSticker.getShadowDy(), selectedSticker.getShadowRadius(), selectedSticker.getShadowColor());
            }
        }
    }

    @Override
    public void onStickerClosed(Sticker stickerClosed) {
        // Closing a sticker clears both selection fields and removes whichever editor is open, not
        // only one tied to that sticker.
        lastSelectedSticker = null;
        selectedSticker = null;
        if (currentOpenFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(currentOpenFragment).commit();
            currentOpenFragment = null;
        }
    }

    @Override
    public void onTextAdded(String text) {
        // New text stickers start black, wrap their content and sit at the canvas origin; they are
        // not selected until tapped.
        StickerTextView stickerHoldingView = new StickerTextView(this);
        stickerHoldingView.setStickerOperationListener(this);
        stickerHoldingView.getView().setText(text);
        stickerHoldingView.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout stickerHoldingLayout = findViewById(R.id.drawing_space);
        stickerHoldingLayout.addView(stickerHoldingView, params);
        stickerHoldingView.setTranslationY(0);
        stickerHoldingView.setTranslationX(0);
        stickerHoldingView.requestLayout();
    }

    @Override
    public void onTextEdited(String text) {
        // Edited text applies only when a text sticker is selected.
        if (selectedSticker instanceof StickerTextView) {
            ((StickerTextView) selectedSticker).getView().setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addText:
                Dialogs.AddTextDialog dialog = new Dialogs.AddTextDialog(this);
                dialog.setAddTextListener(this);
                dialog.show();
                break;
            case R.id.addBackground:
                changeFragment(new BackgroundFragment());
                break;
            case R.id.addImage:
                changeFragment(new PhotoPickFragment());
                break;
            case R.id.addSticker:
                changeFragment(new LogoFragment());
                break;
            case R.id.save:
                changeFragment(new SaveFragment());
                break;
            // A tap on the empty canvas closes the open editor and clears the selection.
            case R.id.drawing_space:
                if (currentOpenFragment != null) {
                    onFragmentClosed(currentOpenFragment);
                }
                break;
        }
    }

    // 1 opens the font editor for text, 2 the transformation editor for images
    private void openFragment(int openfor) {
        if (openfor == 1) {
            changeFragment(new FontSelectorFragment());
        } else if (openfor == 2) {
            changeFragment(new TransformationFragment());
        }
    }
}
