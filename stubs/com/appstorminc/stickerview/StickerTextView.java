/*
 * Stand-in for the sticker view library (com.appstorminc.stickerview), which no registry serves:
 * written for this app from its calls. A sticker whose content is a TextView.
 */
package com.appstorminc.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.appstorminc.stickerview.util.Sticker;

public class StickerTextView extends Sticker {

    public StickerTextView(Context context) {
        super(context, new TextView(context));
        getView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
    }

    public TextView getView() {
        return (TextView) mainView;
    }

    public String getText() {
        return getView().getText().toString();
    }

    public void setTextColor(int color) {
        getView().setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        getView().setTypeface(typeface);
    }

    /**
     * Fills the glyphs with the texture; tileMode is the ordinal of a Shader.TileMode.
     */
    public void setMask(Bitmap texture, int tileMode) {
        Shader.TileMode mode = Shader.TileMode.values()[tileMode];
        getView().getPaint().setShader(new BitmapShader(texture, mode, mode));
        getView().invalidate();
    }

    @Override
    protected void onShadowChanged() {
        // A zero radius would remove the shadow layer; a tiny one keeps an unblurred shadow.
        getView().setShadowLayer(Math.max(getShadowRadius(), 0.01f), getShadowDx(), getShadowDy(), getShadowColor());
    }
}
