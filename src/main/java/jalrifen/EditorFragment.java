/*
 * Base type for the editor's panels. Each subclass receives an EditorItemListener, and a panel
 * that does not override the 3D or text-shadow restore methods throws
 * UnsupportedOperationException when they are called.
 */
package jalrifen;

import androidx.fragment.app.Fragment;

public abstract class EditorFragment extends Fragment {
    public static final String X_ROTATION = "X ROTATION";
    public static final String Y_ROTATION = "Y ROTATION";
    public static final String Z_ROTATION = "Z ROTATION";

    public static final String SIZE_VALUE = "SIZE VALUE";

    public abstract void setEditorItemListener(EditorItemListener editorItemListener);


    public void restore3dParamters(int x, int y, int z, float scale) {
        throw new UnsupportedOperationException("restore3dParameters Not Implemented in TransformationFragmnet");
    }


    public void restoreTextShadowParameters(float dx, float dy, float radius, int color) {
        throw new UnsupportedOperationException("Text Parameters Not Supported for images");
    }
}
