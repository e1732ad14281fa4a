/*
 * Hosts a color wheel that sets the color of the current text, plus two buttons that move the
 * text-editing flow back to the font selector or forward to the transformation screen. Color
 * changes and navigation both go through the EditorItemListener set by setEditorItemListener, so
 * it must be set before the user touches the view.
 */
package jalrifen;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;

import velvibex.logomakerpro.R;

public class ColorPickerFragment extends EditorFragment implements OnColorChangedListener, View.OnClickListener {
    EditorItemListener editorItemListener;
    View rootView;

    public ColorPickerFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.color_layout, container,
                false);
        initLayout();
        initListener();
        return rootView;
    }

    private void initListener() {
        rootView.findViewById(R.id.back_color_picker).setOnClickListener(this);
        rootView.findViewById(R.id.move_next).setOnClickListener(this);
    }

    /**
     * Registers this fragment for wheel changes and limits the wheel's parent to one fifth of the
     * display height, e.g. 400 px on a 2000 px tall screen. It needs getActivity(), so it only
     * works while the fragment is attached.
     */
    private void initLayout() {
        RelativeLayout colorPicker = rootView.findViewById(R.id.color_picker_view_parent);
        ((ColorPickerView) rootView.findViewById(R.id.color_picker_view)).addOnColorChangedListener(this);
        ViewGroup.LayoutParams params = colorPicker.getLayoutParams();
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        params.height = size.y / 5;
        colorPicker.setLayoutParams(params);
    }

    @Override
    public void onColorChanged(int color) {
        editorItemListener.onTextColorChanged(color);
    }


    @Override
    public void setEditorItemListener(EditorItemListener editorItemListener) {
        this.editorItemListener = editorItemListener;
    }

    @Override
    public void onClick(View v) {
        // Each branch hands a new fragment instance to the listener, which decides how to swap it
        // in.
        switch (v.getId()) {
            case R.id.back_color_picker:
                editorItemListener.changeFragment(new FontSelectorFragment());
                break;
            case R.id.move_next:
                editorItemListener.changeFragment(new TransformationFragment());
                break;
        }
    }
}
