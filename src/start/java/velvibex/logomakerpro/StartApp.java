/*
 * Finds the launcher activities by asking the package manager with a main/launcher intent limited
 * to this package. For each one it builds the activity with that intent, lets the main looper
 * finish the startup work, and draws the window's decor view into a bitmap of its laid-out size.
 * Each PNG is named after the activity's simple class name, so a rerun overwrites the earlier
 * files.
 */
package velvibex.logomakerpro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): runs each launcher activity of the manifest in Robolectric, the app's host
 * here, with the storage permissions granted as a user would, and writes a screenshot of each to
 * target/screenshots. Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        File folder = new File("target/screenshots");
        folder.mkdirs();
        // Yields one ResolveInfo per launcher activity of this package.
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup takes the activity through create, start, resume and making its window
            // visible.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the work posted during startup, so the window is laid out before its size is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screenshot));
            File file = new File(folder, type.getSimpleName() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + info.activityInfo.name + ", screenshot " + file);
        }
    }
}
