/*
 * Shows a grid of bundled background images plus a color-wheel button, and reports the user's
 * choice to the editor through an EditorItemListener. The host must call setEditorItemListener
 * before any tap reaches onItemClick or the color dialog, because both call the listener without a
 * null check. A tapped grid position indexes ActivityConstants.BACKGROUND directly. The grid
 * adapter is built from that same array, so positions and resource ids line up.
 */
package jalrifen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import velvibex.logomakerpro.ActivityConstants;
import velvibex.logomakerpro.R;

public class BackgroundFragment extends EditorFragment implements AdapterView.OnItemClickListener {
    ViewGroup container;
    EditorItemListener editorItemListener;
    View rootView;

    public BackgroundFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.image_dialog, container,
                false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Subtracts the button bar and a 5 px gap from the container height. For example, a 900 px
        // container with a 120 px bar gives a 775 px panel. With no container the panel keeps
        // WRAP_CONTENT. The heights read as zero if the container has not been laid out yet.
        if (container != null) {
            // leave room for the container's button bar
            View buttonsHolder = container.findViewById(R.id.container_buttons_holder);
            int containerHeight = container.getHeight();
            int reservedHeight = buttonsHolder.getHeight() + 5;
            params.height = containerHeight - reservedHeight;

        }
        // Anchors the panel to the bottom center of its frame parent, so a reduced height leaves
        // the top free.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        rootView.setLayoutParams(params);
        this.container = container;
        GridView images = rootView.findViewById(R.id.image_grid);
        images.setAdapter(new ImageGridAdapter(getContext(), ActivityConstants.BACKGROUND));
        images.setOnItemClickListener(this);

        rootView.findViewById(R.id.colorpickerbackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialogBuilder
                        .with(getContext())
                        .setTitle(getResources().getString(R.string.color))
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)

                        .setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {
                                // Handle on color change
                                editorItemListener.setBackgroundColor(selectedColor);


                            }
                        })


                        .build()
                        .show();
            }
        });
        return rootView;
    }


    @Override
    public void setEditorItemListener(EditorItemListener editorItemListener) {
        this.editorItemListener = editorItemListener;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int newPosition, long id) {

        // Decodes the full resource at its native size on the UI thread. The position is also
        // passed on so the listener knows which preset was picked.
        Bitmap background = BitmapFactory.decodeResource(getContext().getResources(), ActivityConstants.BACKGROUND[newPosition]);
        editorItemListener.onBackgroundChanged(background, newPosition);
    }

}
