/*
 * Turns finger moves on five bars and taps on eight buttons into calls on the EditorItemListener
 * given to setEditorItemListener, so that listener must be set before the panel is used.
 * onCreateView seeds the bars from the fragment arguments, and restore3dParamters repaints them
 * for another sticker once the view exists. Values set in code never go back to the sticker,
 * because onProgressChanged drops changes the user did not make. The "I_T_S" argument decides
 * whether back and next chain to the other text panels or close this one.
 */
package jalrifen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import velvibex.logomakerpro.R;

/**
 * Rotates, sizes, fades and moves the selected sticker. For text, back goes to the colour picker
 * and next to the shadow panel; for an image both close the panel.
 */
public class TransformationFragment extends EditorFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Null until onCreateView, which is how restore3dParamters recognises a panel that has no bars
     * yet.
     */
    View rootView;
    EditorItemListener editorItemListener;
    /**
     * Read from the "I_T_S" argument, false when absent; it picks the back and next routes in
     * onClick.
     */
    boolean isTextSticker;

    public TransformationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.transformation_layout, container, false);
        // Used without a null check, so the fragment must be created with an arguments bundle;
        // keys missing from it read as 0.
        Bundle arguments = getArguments();
        isTextSticker = arguments.getBoolean("I_T_S", false);
        // Runs after rootView is set, so the guard in restore3dParamters lets it through; the
        // integer size becomes the float scale and is cut back to an int for the bar.
        restore3dParamters(arguments.getInt(X_ROTATION), arguments.getInt(Y_ROTATION),
                arguments.getInt(Z_ROTATION), arguments.getInt(SIZE_VALUE));
        ((SeekBar) rootView.findViewById(R.id.alpha_bar)).setProgress(100);
        // The alpha bar above starts full for every sticker, and its setProgress is not from the
        // user, so nothing is sent. All five bars share this listener and are told apart by id.
        for (int id : new int[]{R.id.x_rotation, R.id.y_rotation, R.id.z_rotation, R.id.size_bar, R.id.alpha_bar}) {
            ((SeekBar) rootView.findViewById(id)).setOnSeekBarChangeListener(this);
        }
        for (int id : new int[]{R.id.back_transformation, R.id.move_next, R.id.move_up, R.id.move_down,
                R.id.move_left, R.id.move_right, R.id.center_vertical, R.id.center_horizontal}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        return rootView;
    }

    /**
     * Shows a sticker's values on the bars; scale is the text size in px or the image width.
     */
    @Override
    public void restore3dParamters(int x, int y, int z, float scale) {
        // A panel opened for this selection has no view yet: it starts from its arguments.
        if (rootView == null) {
            return;
        }
        ((SeekBar) rootView.findViewById(R.id.x_rotation)).setProgress(x);
        ((SeekBar) rootView.findViewById(R.id.y_rotation)).setProgress(y);
        ((SeekBar) rootView.findViewById(R.id.z_rotation)).setProgress(z);
        ((SeekBar) rootView.findViewById(R.id.size_bar)).setProgress((int) scale);
    }

    @Override
    public void setEditorItemListener(EditorItemListener editorItemListener) {
        this.editorItemListener = editorItemListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Values restored from a sticker are not sent back to it.
        if (!fromUser) {
            return;
        }
        switch (seekBar.getId()) {
            case R.id.x_rotation:
                editorItemListener.onXRotate(progress);
                break;
            case R.id.y_rotation:
                editorItemListener.onYRotate(progress);
                break;
            case R.id.z_rotation:
                editorItemListener.onZRotate(progress);
                break;
            case R.id.size_bar:
                // The raw progress is the new size, in the same unit that restore3dParamters puts
                // on the bar.
                editorItemListener.onItemSizeChanged(progress);
                break;
            case R.id.alpha_bar:
                // Scaled to a fraction of the bar's range: with a max of 100, progress 50 gives an
                // alpha of 0.5.
                editorItemListener.onAlphaChanged(progress / (float) seekBar.getMax());
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_transformation:
                // A new ColorPickerFragment is made each time, so no state from an earlier one
                // carries over.
                if (isTextSticker) {
                    editorItemListener.changeFragment(new ColorPickerFragment());
                } else {
                    editorItemListener.onFragmentClosed(this);
                }
                break;
            case R.id.move_next:
                // An image sticker has no later panel, so next closes this one instead.
                if (isTextSticker) {
                    editorItemListener.changeFragment(new TextShadowFragment());
                } else {
                    editorItemListener.onFragmentClosed(this);
                }
                break;
            case R.id.move_up:
                editorItemListener.onStickerMoveUp();
                break;
            case R.id.move_down:
                editorItemListener.onStickerMoveDown();
                break;
            case R.id.move_left:
                editorItemListener.onStickerMoveLeft();
                break;
            case R.id.move_right:
                editorItemListener.onStickerMoveRight();
                break;
            case R.id.center_vertical:
                editorItemListener.onStickerCenterVertical();
                break;
            case R.id.center_horizontal:
                editorItemListener.onStickerCenterHorizontal();
                break;
        }
    }
}
