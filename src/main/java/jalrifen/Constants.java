package jalrifen;

/**
 * Argument keys with which DrawActivity seeds TextShadowFragment from the selected text.
 */
public class Constants {
    public static final String SHADOW_DX = "SHADOW DX";
    public static final String SHADOW_DY = "SHADOW DY";
    public static final String SHADOW_RADIUS = "SHADOW RADIUS";
    public static final String TEXT_COLOR = "TEXT COLOR";
}
