package com.norronix.traditionalphotosuit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ContentServer;

/** Starts the content stand-in where the app's setting points, and waits for the app's async work. */
public class TestSupport {
    public static HttpServer startServer() throws IOException {
        return ContentServer.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs what background work has posted to the main thread before each check; the sleep
            // lets that work go on, at most about 500 rounds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Lets the delayed runnables of the screens run. */
    public static void idleFor(long millis) {
        // The main looper's clock moves on by millis, so runnables posted with delays up to that
        // run now.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * The screens register their files with the media store by path ("_data"), as a device with
     * legacy external storage (the app's) accepts; Robolectric's own media provider refuses it.
     */
    public static class LegacyMediaStore extends ContentProvider {
        public List<ContentValues> inserted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // Ids count the inserts from 1, e.g. the third insert gives uri/3; query gives null,
            // so nothing can be read back.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static LegacyMediaStore legacyMediaStore() {
        LegacyMediaStore store = new LegacyMediaStore();
        // Replaces Robolectric's media provider for this authority, so inserts land in the
        // returned store.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    /** Puts a file where the app's folder goes, so that nothing can be saved under it. */
    public static void blockAppFolder() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        folder.getParentFile().mkdirs();
        // Returns false if something is already there; a directory left there from before would
        // then not block saving.
        folder.createNewFile();
    }

    public static File png(String name, Bitmap bitmap) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir().getParentFile(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A 100 x 100 picture, its left half one colour and its right half the other. */
    public static Bitmap halves(int left, int right) {
        Bitmap bitmap = solid(100, 100, right);
        int[] half = new int[50 * 100];
        java.util.Arrays.fill(half, left);
        // Stride 50 matches the 50-wide array; columns 0 to 49 take left, columns 50 to 99 keep
        // right.
        bitmap.setPixels(half, 0, 50, 0, 0, 50, 100);
        return bitmap;
    }

    public static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
