/*
 * Holds the dialog used both to add new text and to edit existing text. The one-argument
 * constructor opens it empty in add mode. The two-argument constructor prefills the input and
 * switches to edit mode. On confirm, non-empty input goes to onTextAdded or onTextEdited of the
 * listener given through setAddTextListener, which must be called before the add button is
 * pressed.
 */
package jalrifen;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import velvibex.logomakerpro.R;

public class Dialogs {
    public static class AddTextDialog extends Dialog implements View.OnClickListener {
        EditorItemListener editorItemListener;
        /**
         * False when built to add text, true when built to edit. It decides which listener call
         * receives the input.
         */
        boolean Edit;
        public AddTextDialog (Context context){
            super(context);
            Edit = false;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.add_text_dialog);
            // Copies the window's current attributes and changes only the width to MATCH_PARENT,
            // so the dialog spans the screen while the other settings stay as they were.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
             lp.copyFrom(getWindow().getAttributes());
             lp.width = WindowManager.LayoutParams.MATCH_PARENT;
             getWindow().setAttributes(lp);
            initButtons();
        }
        public AddTextDialog (Context context,String prevtext){
            super(context);
            setContentView(R.layout.add_text_dialog);
            EditText editText = findViewById(R.id.dialog_input_text);
            editText.setText(prevtext);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);

            initButtons();
            Edit = true;
        }

        private void initButtons() {
            findViewById(R.id.add_text_dialog).setOnClickListener(this);
            findViewById(R.id.cancel_add_text_dialog).setOnClickListener(this);
        }

        public void setAddTextListener(EditorItemListener editorItemListener) {
            this.editorItemListener = editorItemListener;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_text_dialog:
                    EditText et = findViewById(R.id.dialog_input_text);
                    String text = et.getText().toString();
                    // Empty input reaches no listener and shows a toast instead. The dialog closes
                    // in either case.
                    if (!text.isEmpty()) {
                        if (!Edit)
                        editorItemListener.onTextAdded(text);
                        else editorItemListener.onTextEdited(text);

                    } else {
                        Toast.makeText(getContext(), "Nothing to add", Toast.LENGTH_SHORT).show();
                    }
                    dismiss();
                    break;
                case R.id.cancel_add_text_dialog:
                    dismiss();
                    break;
            }
        }
    }


}
