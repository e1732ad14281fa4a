/*
 * Lists bundled font assets, each row drawn in its own typeface. Font picks, bold or italic style,
 * edit and close requests go to the EditorItemListener. The add-text button opens
 * Dialogs.AddTextDialog wired to the same listener, and the next button moves on to
 * ColorPickerFragment. The fontsList array supplies both the row count and the asset loaded per
 * row, so list positions and assets line up. The next and add-text branches use the listener
 * without checking it, so it has to be set before the view is shown.
 */
package jalrifen;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import velvibex.logomakerpro.R;

public class FontSelectorFragment extends EditorFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Asset file names passed to Typeface.createFromAsset, so each entry must exist in the app's
     * assets. Order matters because a list position indexes this array directly.
     */
    public static final String[] fontsList = {
            "f1.ttf", "f2.ttf", "f3.ttf",
            "f4.ttf", "f5.ttf", "f6.ttf",
            "f7.ttf", "f8.ttf", "f9.ttf",
            "f10.ttf", "f11.ttf", "f12.ttf",
            "f13.ttf", "f14.ttf", "f15.ttf",
            "f16.otf", "f17.ttf", "f18.ttf",
            "f19.ttf", "f20.ttf", "f21.ttf",
            "f22.ttf", "f23.ttf", "f24.ttf",
            "f25.ttf", "f26.ttf", "f27.ttf",
            "f28.ttf", "f29.ttf", "f30.ttf",
            "f31.ttf", "f32.ttf", "f33.ttf",
            "f34.ttf", "f35.ttf", "f36.ttf",
            "f37.ttf", "f38.ttf", "f39.ttf",
            "f40.ttf", "f41.ttf"


    };
    ViewGroup container;
    EditorItemListener editorItemListener;
    View rootView;





    public FontSelectorFragment() {
        // Required empty public constructor
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.font_layout, container,
                false);
        this.container = container;
        initFontList();
        initFragmentButtons();
        return rootView;
    }

    private void initFragmentButtons() {
        rootView.findViewById(R.id.bold_text).setOnClickListener(this);
        rootView.findViewById(R.id.italic_text).setOnClickListener(this);
        rootView.findViewById(R.id.move_next).setOnClickListener(this);
        rootView.findViewById(R.id.close_font_layout).setOnClickListener(this);
        rootView.findViewById(R.id.edit_text).setOnClickListener(this);
        rootView.findViewById(R.id.add_text).setOnClickListener(this);
    }

    /**
     * If the array is null, logs and returns early, leaving the list with no adapter and no click
     * handler.
     */
    private void initFontList() {
        if (fontsList == null) {
            Log.e("FONT_LIST", " Please Supply Font List To Fragment");
            return;
        }
        ListView fonts = rootView.findViewById(R.id.font_list);
        fonts.setOnItemClickListener(this);
        fonts.setAdapter(new FontListAdapter(getContext()));

    }

    /**
     * Takes its count from fontsList rather than from added items. The superclass's own item list
     * stays empty and getView does all the rendering.
     */
    private class FontListAdapter extends ArrayAdapter {

        public FontListAdapter(Context context) {
            super(context, R.layout.font_list_sample);
        }

        @Override
        public int getCount() {
            return fontsList.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given, so only new rows are inflated. A typeface
            // is still created from the asset on every bind.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.font_list_sample, null, false);
            }
            TextView textView = convertView.findViewById(R.id.font_sample);
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontsList[position]));
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editorItemListener != null) {
            // Creates the typeface afresh from the tapped asset, so the listener receives a
            // Typeface rather than the file name.
            editorItemListener.onTextFontChanged(Typeface.createFromAsset(getContext().getAssets(), fontsList[position]));
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bold_text:
                if (editorItemListener != null) {
                    // Bold and italic are separate calls carrying Typeface constants. Whether they
                    // toggle or combine is left to the listener.
                    editorItemListener.onTextStyleChanged(Typeface.BOLD);
                }
                break;
            case R.id.italic_text:
                if (editorItemListener != null) {
                    editorItemListener.onTextStyleChanged(Typeface.ITALIC);
                }
                break;
            case R.id.move_next:
                editorItemListener.changeFragment(new ColorPickerFragment());
                break;
            case R.id.close_font_layout:
                if (editorItemListener != null) {
                    editorItemListener.onFragmentClosed(this);
                }
                break;
            case R.id.edit_text:
                if (editorItemListener != null) {
                    editorItemListener.onEditButtonClicked();
                }
                break;
            case R.id.add_text:
                // Opens a fresh dialog in add mode on each tap. Its result arrives as onTextAdded
                // on this fragment's listener.
                Dialogs.AddTextDialog addTextDialog = new Dialogs.AddTextDialog(getContext());
                addTextDialog.setAddTextListener(editorItemListener);
                addTextDialog.show();
                break;
        }
    }

    @Override
    public void setEditorItemListener(EditorItemListener editorItemListener) {
        this.editorItemListener = editorItemListener;
    }
}
