/*
 * Edits a text item's shadow: two bars move the shadow offset on x and y, a third sets the blur
 * radius, and a colour picker with an SV bar sets its colour. Starting values come from the
 * fragment arguments or from restoreTextShadowParameters, and changes are forwarded to the editor
 * listener. The offset bars store the value plus 100, so a bar's progress minus 100 is the offset
 * sent out. isSeekFromUser stays false until the first touch, so setting progress from code does
 * not send changes back to the editor.
 */
package jalrifen;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

import velvibex.logomakerpro.R;

public class TextShadowFragment extends EditorFragment implements SeekBar.OnSeekBarChangeListener, ColorPicker.OnColorChangedListener {

    View rootView;
    EditorItemListener editorItemListener;
    /**
     * Set by the first touch on any bar and reset only in initLayout; while false,
     * onProgressChanged ignores every call.
     */
    boolean isSeekFromUser = false;


    public TextShadowFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.text_shadow_layout, container, false);
        initLayout();
        return rootView;
    }

    private void initLayout() {
        isSeekFromUser = false;
        // Requires arguments to be set. An offset of 100 maps to progress 200, and a radius
        // defaults to 0.
        int valueX = getArguments().getInt(Constants.SHADOW_DX, 100);
        int valueY = getArguments().getInt(Constants.SHADOW_DY, 100);
        int valueRadius = getArguments().getInt(Constants.SHADOW_RADIUS, 0);
        int color = getArguments().getInt(Constants.TEXT_COLOR, Color.BLUE);

        ((SeekBar) rootView.findViewById(R.id.seek_bar_density_drop)).setOnSeekBarChangeListener(this);
        ((SeekBar) rootView.findViewById(R.id.seek_bar_x_drop)).setOnSeekBarChangeListener(this);
        ((SeekBar) rootView.findViewById(R.id.seek_bar_y_drop)).setOnSeekBarChangeListener(this);

        ((SeekBar) rootView.findViewById(R.id.seek_bar_x_drop)).setProgress(valueX+100);
        ((SeekBar) rootView.findViewById(R.id.seek_bar_y_drop)).setProgress(valueY+100);
        ((SeekBar) rootView.findViewById(R.id.seek_bar_density_drop)).setProgress(valueRadius);


        ColorPicker picker = rootView.findViewById(R.id.shadow_color_picker);
        SVBar svBar = rootView.findViewById(R.id.svbar);
        picker.addSVBar(svBar);
        picker.setOnColorChangedListener(this);
        // A stored colour of 0 is treated as unset and falls back to blue.
        picker.setColor(color != 0 ? color : Color.BLUE);
        rootView.findViewById(R.id.back_shadow_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editorItemListener.changeFragment(new TransformationFragment());
            }
        });
        rootView.findViewById(R.id.move_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                editorItemListener.onFragmentClosed(TextShadowFragment.this);
            }
        });
    }

    @Override
    public void restoreTextShadowParameters(float dx, float dy, float radius, int color) {
        ((SeekBar) rootView.findViewById(R.id.seek_bar_x_drop)).setProgress((int)dx+100);
        ((SeekBar) rootView.findViewById(R.id.seek_bar_y_drop)).setProgress((int)dy+100);
        ((SeekBar) rootView.findViewById(R.id.seek_bar_density_drop)).setProgress((int)radius);
        ((ColorPicker) rootView.findViewById(R.id.shadow_color_picker)).setColor(color != 0 ? color : Color.BLUE);
    }

    @Override
    public void setEditorItemListener(EditorItemListener editorItemListener) {
        this.editorItemListener = editorItemListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!isSeekFromUser)
            return;
        switch (seekBar.getId()) {
            case R.id.seek_bar_density_drop:
                // The radius goes out unshifted and equals the bar's progress.
                editorItemListener.onTextShadowRadiusChanged(progress);
                break;
            case R.id.seek_bar_x_drop:
                // Each offset bar sends only its own axis and passes -101 for the other one.
                // Progress 130 sends an x offset of 30.
                editorItemListener.onTextShadowAngleChanged(progress - 100, -101);
                break;
            case R.id.seek_bar_y_drop:

                editorItemListener.onTextShadowAngleChanged(-101, progress - 100);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeekFromUser = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onColorChanged(int color) {
        // Colour changes are forwarded straight away and are not gated by isSeekFromUser.
        editorItemListener.onTextShadowColorChanged(color);
    }
}
