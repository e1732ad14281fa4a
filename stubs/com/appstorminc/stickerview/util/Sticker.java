/*
 * Stand-in for the sticker view library (com.appstorminc.stickerview), which no registry serves:
 * written for this app from its calls. A sticker holds one content view; when selected it shows a
 * frame and a close control. A tap selects it, the close control removes it.
 */
package com.appstorminc.stickerview.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class Sticker extends FrameLayout {
    protected final View mainView;
    private final TextView closeControl;
    private final GradientDrawable frame = new GradientDrawable();
    private StickerOperationListener stickerOperationListener;
    private int shadowDx, shadowDy, shadowRadius, shadowColor;

    protected Sticker(Context context, View mainView) {
        super(context);
        this.mainView = mainView;
        int padding = dp(10);
        mainView.setPadding(padding, padding, padding, padding);
        addView(mainView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        closeControl = new TextView(context);
        closeControl.setText("X");
        closeControl.setTextColor(Color.WHITE);
        closeControl.setBackgroundColor(Color.rgb(198, 40, 40));
        closeControl.setGravity(Gravity.CENTER);
        addView(closeControl, new LayoutParams(dp(18), dp(18), Gravity.TOP | Gravity.END));
        frame.setStroke(dp(1), Color.rgb(21, 101, 192));
        setControlsVisibility(false);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerOperationListener != null) {
                    stickerOperationListener.onStickerSelected(Sticker.this);
                }
            }
        });
        closeControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(Sticker.this);
                if (stickerOperationListener != null) {
                    stickerOperationListener.onStickerClosed(Sticker.this);
                }
            }
        });
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public void setStickerOperationListener(StickerOperationListener stickerOperationListener) {
        this.stickerOperationListener = stickerOperationListener;
    }

    public void setControlsVisibility(boolean visible) {
        closeControl.setVisibility(visible ? VISIBLE : GONE);
        setForeground(visible ? frame : null);
    }

    public void setXRotate(int degrees) {
        setRotationX(degrees);
    }

    public int getXRotate() {
        return (int) getRotationX();
    }

    public void setYRotate(int degrees) {
        setRotationY(degrees);
    }

    public int getYRotate() {
        return (int) getRotationY();
    }

    public void setZRotate(int degrees) {
        setRotation(degrees);
    }

    public int getZrotate() {
        return (int) getRotation();
    }

    public void setShadowDx(int shadowDx) {
        this.shadowDx = shadowDx;
        onShadowChanged();
    }

    public int getShadowDx() {
        return shadowDx;
    }

    public void setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        onShadowChanged();
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        onShadowChanged();
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        onShadowChanged();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * Kinds of content that can draw a shadow apply the shadow values here.
     */
    protected void onShadowChanged() {
    }
}
