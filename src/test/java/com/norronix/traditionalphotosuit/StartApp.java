/*
 * Launches the app under Robolectric against the local content server and waits until the pager's
 * first page shows a loaded picture. It then draws the whole window into a bitmap and saves it as
 * a PNG under target. The server is started first and stopped in the finally block, even when
 * waiting or saving fails.
 */
package com.norronix.traditionalphotosuit;

import static com.norronix.traditionalphotosuit.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (not part of the tests): runs the content stand-in, launches the manifest's launcher
 * activity as Android would, waits until the frames are shown and writes a picture of the screen.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        HttpServer server = TestSupport.startServer();
        try {
            // The launch intent comes from the package manager, so the activity built here is the
            // manifest's launcher entry and not a hard-coded class.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            final ViewPager pager = activity.findViewById(R.id.viewpager);
            // The screen counts as ready once the pager's first child is a grid whose last child,
            // cast to ImageView, already holds a drawable.
            waitFor(() -> {
                RecyclerView grid = (RecyclerView) pager.getChildAt(0);
                return grid != null && grid.getChildCount() > 0
                        && ((ImageView) grid.getChildAt(grid.getChildCount() - 1)).getDrawable() != null;
            });
            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so setup() must already have
            // measured the window; a zero width or height would make createBitmap throw.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            File file = new File("target/start.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("The start screen: " + file);
        } finally {
            server.stop(0);
        }
    }
}
