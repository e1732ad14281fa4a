/*
 * Callback contract through which editor panels and dialogs report user actions to the screen that
 * owns the canvas: added content, color, font, style, shadow, size, rotation, movement, alpha,
 * background, saving and cropping. Panels also request navigation through changeFragment and
 * onFragmentClosed, passing EditorFragment instances, so the implementer controls which panel is
 * shown.
 */
package jalrifen;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.io.File;

public interface EditorItemListener {
    void onStickerAdded(Bitmap bitmap);

    void onTextAdded(String textData);

    void setBackgroundColor(int color);

    void onTextColorChanged(int color);

    void onTextureAdded(Bitmap texture);

    void onImageAdded(Bitmap image);

    void onStickerMoveDown();

    void onStickerMoveUp();

    void onStickerMoveRight();

    void onStickerMoveLeft();

    void onStickerCenterVertical();

    void onStickerCenterHorizontal();

    void changeFragment(EditorFragment newFragmentToOpen);

    void onTextEdited(String newText);

    /**
     * BackgroundFragment sends the index of the chosen preset in ActivityConstants.BACKGROUND
     * along with its decoded bitmap.
     */
    void onBackgroundChanged(Bitmap background, int position);

    void onTextShadowColorChanged(int color);

    void onTextShadowAngleChanged(int xValue, int yValue);

    void onTextShadowRadiusChanged(int radius);

    void onTextFontChanged(Typeface typeface);

    void onItemSizeChanged(int sizeValue);

    void onXRotate(int x);

    void onEditButtonClicked();

    void onTextStyleChanged(int theStyle);

    void onFragmentClosed(EditorFragment currentFragment);

    void onSave(boolean isCrop);

    void onAlphaChanged(float alpha);

    void onImageCropRequested(File tempFile);

    void onYRotate(int y);

    void onZRotate(int z);

}
