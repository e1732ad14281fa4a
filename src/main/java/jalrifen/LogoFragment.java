/*
 * Shows the sticker drawables from ActivityConstants.STICKER in a grid, using ImageGridAdapter in
 * display-only mode. Tapping a cell decodes that sticker and passes the bitmap to the editor
 * listener. The fragment sizes itself to fill the container above its button bar, and the grid
 * position indexes the same array the adapter was given.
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

import velvibex.logomakerpro.ActivityConstants;
import velvibex.logomakerpro.R;

import java.util.Objects;

public class LogoFragment extends EditorFragment implements
        AdapterView.OnItemClickListener{


    View rootView;
    GridView logoGridView;
    /**
     * Set by the host through setEditorItemListener; it must be set before the first tap.
     */
    EditorItemListener editorItemListener;
    ViewGroup container;
    private int selectedCategory =0;

    public LogoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.image_dialog, container, false);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fills the container height minus the button bar and a 5-pixel gap. Without a container
        // the view stays WRAP_CONTENT.
        if(container != null)
            param.height = container.getHeight() - (container.findViewById(R.id.container_buttons_holder).getHeight()+5);
        param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        rootView.setLayoutParams(param);
        this.container = container;
        // INVISIBLE rather than GONE, so the hidden category row still keeps its space in the
        // layout.
        rootView.findViewById(R.id.category_layout).setVisibility(View.INVISIBLE);
        logoGridView = rootView.findViewById(R.id.image_grid);

        logoGridView.setAdapter(new ImageGridAdapter(getContext(), ActivityConstants.STICKER));


        logoGridView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void setEditorItemListener(EditorItemListener editorItemListener) {
        this.editorItemListener = editorItemListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Decodes at full resource size on the UI thread, separately from the adapter's cached
        // thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(Objects.requireNonNull(getContext()).getResources(), ActivityConstants.STICKER[position]);
        editorItemListener.onImageAdded(bitmap);
    }
}
