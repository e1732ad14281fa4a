/*
 * Stand-in for the colour wheel library (com.flask.colorpicker), which no registry serves:
 * written for this app from its calls. Draws a colour wheel (hue by angle, saturation by distance
 * from the centre, full brightness); a touch picks the colour drawn under the finger.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE {
        FLOWER
    }

    private final List<OnColorChangedListener> listeners = new ArrayList<>();
    private Bitmap wheel;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square by default: the free height follows the width.
        int side = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            side = Math.min(side, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        wheel = null;
        if (w == 0 || h == 0) {
            return;
        }
        wheel = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                wheel.setPixel(x, y, colorAt(x, y));
            }
        }
    }

    /**
     * The wheel's colour at a point, or 0 (transparent) outside the wheel.
     */
    private int colorAt(float x, float y) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float distance = (float) Math.hypot(dx, dy);
        if (distance > radius) {
            return Color.TRANSPARENT;
        }
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        return Color.HSVToColor(new float[]{hue, distance / radius, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (wheel != null) {
            canvas.drawBitmap(wheel, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (wheel == null || x < 0 || y < 0 || x >= wheel.getWidth() || y >= wheel.getHeight()) {
            return true;
        }
        int color = wheel.getPixel(x, y);
        if (Color.alpha(color) != 0) {
            for (OnColorChangedListener listener : listeners) {
                listener.onColorChanged(color);
            }
        }
        return true;
    }
}
