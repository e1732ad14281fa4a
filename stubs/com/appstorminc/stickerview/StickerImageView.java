/*
 * Stand-in for the sticker view library (com.appstorminc.stickerview), which no registry serves:
 * written for this app from its calls. A sticker whose content is an ImageView.
 */
package com.appstorminc.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.appstorminc.stickerview.util.Sticker;

public class StickerImageView extends Sticker {

    public StickerImageView(Context context) {
        super(context, new ImageView(context));
    }

    public void setImageBitmap(Bitmap bitmap) {
        ((ImageView) mainView).setImageBitmap(bitmap);
    }
}
