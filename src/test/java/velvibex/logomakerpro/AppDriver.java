/*
 * launch finds an activity through its launcher entry and records its controller in launched.
 * Every input helper ends by running the main looper through idle, so posted work, layout
 * included, has happened before the caller asserts. The touch helpers build raw MotionEvents in
 * the coordinates of the view they are dispatched to.
 */
package velvibex.logomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Drives the app as a user would: launcher starts, taps, drags and dialog input.
 */
final class AppDriver {
    private AppDriver() {
    }

    /** The controller of the activity launch() started last; after a recreate it holds the new one. */
    static ActivityController<? extends Activity> launched;

    /** Starts type through its launcher intent from the manifest. */
    static <T extends Activity> T launch(Class<T> type) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            // Matched by fully qualified class name, so only activities with a launcher entry can
            // be started this way.
            if (info.activityInfo.name.equals(type.getName())) {
                ActivityController<T> controller = Robolectric.buildActivity(type, launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup();
                launched = controller;
                T activity = controller.get();
                idle();
                return activity;
            }
        }
        // Reached when no launcher activity has that name.
        throw new AssertionError(type + " has no launcher entry");
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs what is posted to the main thread, layout passes included. */
    static void idle() {
        // Advances the paused looper's clock by one second, so delayed posts that fall due within
        // that time run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void click(View view) {
        // performClick returns false when no click listener ran, so a dead button fails here
        // rather than at a later assertion.
        assertTrue("clickable: " + view, view.performClick());
        idle();
    }

    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void longPress(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Keeping the finger down while the clock moves two seconds lets the long-press timeout
        // fire before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Drags from one point to another within view. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    /** Slides the bar's thumb to the pixel nearest to value with a finger; returns where it stopped. */
    static int slide(SeekBar bar, int value) {
        float available = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Maps value onto the track between the paddings. A width of 540 with 20 px padding on
        // each side leaves 500, so value 45 of 0..100 lands at x = 20 + 500 × 45 / 100 = 245.
        int x = Math.round(bar.getPaddingLeft() + available * (value - bar.getMin()) / (bar.getMax() - bar.getMin()));
        // The finger goes down 40 px from the target, on the side towards the middle, so the press
        // stays inside the bar and there is a real move onto the target.
        drag(bar, x < bar.getWidth() / 2f ? x + 40 : x - 40, bar.getHeight() / 2f, x, bar.getHeight() / 2f);
        // The tolerance is one pixel's worth of progress: 100 steps over 500 px gives 0.2, which
        // demands the exact value.
        assertEquals(value, bar.getProgress(), (bar.getMax() - bar.getMin()) / available);
        return bar.getProgress();
    }

    /** Types text into the add-text dialog on screen and presses Add. */
    static void enterText(String text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_input_text)).setText(text);
        click(dialog.findViewById(R.id.add_text_dialog));
    }

    static Bitmap screenshot(View view) {
        // The view must already be laid out, because a bitmap with zero width or height cannot be
        // created.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
