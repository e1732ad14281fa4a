/*
 * Stand-in for the image cropper library (com.theartofdev.edmodo.cropper), which no registry
 * serves: written for this app from its calls. Shows an image fitted to the view with a crop
 * rectangle: dragging inside it moves it, dragging an edge or corner resizes it.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    public enum Guidelines {
        /**
         * Only OFF and ON exist here; the library also has ON_TOUCH, which shows guidelines only
         * while the window is touched.
         */
        OFF, ON
    }

    private static final float HANDLE_DP = 16;
    private Bitmap bitmap;
    /**
     * The crop rectangle, in the bitmap's pixels.
     */
    private final RectF crop = new RectF();
    private Guidelines guidelines = Guidelines.OFF;
    private final Paint border = new Paint();
    private final Paint shade = new Paint();
    private float scale, offsetX, offsetY;
    private boolean dragLeft, dragTop, dragRight, dragBottom;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
        border.setColor(Color.WHITE);
        shade.setColor(Color.argb(150, 0, 0, 0));
        setBackgroundColor(Color.DKGRAY);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Starts with the crop rectangle covering the whole image; the library insets its initial
        // window by default.
        crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public Bitmap getCroppedImage() {
        int left = Math.round(crop.left);
        int top = Math.round(crop.top);
        // No rotation or flip is applied here, unlike the library's cropping, which follows the
        // view's rotation and flip state.
        return Bitmap.createBitmap(bitmap, left, top, Math.round(crop.right) - left, Math.round(crop.bottom) - top);
    }

    /**
     * Fits the bitmap in the view, centred.
     */
    private void fit() {
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        fit();
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        canvas.drawRect(0, 0, w, crop.top, shade);
        canvas.drawRect(0, crop.bottom, w, h, shade);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, shade);
        canvas.drawRect(crop.right, crop.top, w, crop.bottom, shade);
        border.setStrokeWidth(2 / scale);
        canvas.drawRect(crop, border);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3;
                float y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, border);
                canvas.drawLine(crop.left, y, crop.right, y, border);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        fit();
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = HANDLE_DP * getResources().getDisplayMetrics().density / scale;
                boolean withinY = y > crop.top - reach && y < crop.bottom + reach;
                boolean withinX = x > crop.left - reach && x < crop.right + reach;
                dragLeft = withinY && Math.abs(x - crop.left) < reach;
                dragRight = withinY && !dragLeft && Math.abs(x - crop.right) < reach;
                dragTop = withinX && Math.abs(y - crop.top) < reach;
                dragBottom = withinX && !dragTop && Math.abs(y - crop.bottom) < reach;
                if (!dragLeft && !dragRight && !dragTop && !dragBottom && crop.contains(x, y)) {
                    dragLeft = dragRight = dragTop = dragBottom = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void drag(float dx, float dy) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (dragLeft && dragRight && dragTop && dragBottom) {
            crop.offset(clamp(dx, -crop.left, w - crop.right), clamp(dy, -crop.top, h - crop.bottom));
            return;
        }
        // Lets the rectangle shrink to one pixel; the library keeps a minimum crop window size.
        if (dragLeft) crop.left = clamp(crop.left + dx, 0, crop.right - 1);
        if (dragRight) crop.right = clamp(crop.right + dx, crop.left + 1, w);
        if (dragTop) crop.top = clamp(crop.top + dy, 0, crop.bottom - 1);
        if (dragBottom) crop.bottom = clamp(crop.bottom + dy, crop.top + 1, h);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
