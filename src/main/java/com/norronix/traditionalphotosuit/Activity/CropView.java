/*
 * Loads the picture whose path arrives in "crop_image" and puts a LassoView over it for tracing.
 * On done, an outline still open is refused; otherwise the traced polygon is filled and only the
 * picture's pixels inside it are kept. That result is written as a PNG and its path returned to
 * the caller with RESULT_OK. If saving fails, the screen stays open and shows a message.
 */
package com.norronix.traditionalphotosuit.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norronix.traditionalphotosuit.R;

import app.bririnex.LassoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The cut-out screen: the user traces the person's outline over the picture from "crop_image";
 * done cuts the picture along the closed outline into a transparent PNG, Temp/temp_10N.png for
 * "Cat_no" N, and returns its path as "out_put".
 */
public class CropView extends AppCompatActivity {
    public LassoView lassoView;
    public int category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_view);
        // A missing "Cat_no" falls back to 1, which names the output temp_101.png.
        category = getIntent().getIntExtra("Cat_no", 1);
        // decodeFile returns null when the path is missing or not an image; the LassoView is built
        // with whatever it returns.
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("crop_image"));
        lassoView = new LassoView(this, bitmap);
        ((RelativeLayout) findViewById(R.id.lasso_layout)).addView(lassoView);
        findViewById(R.id.done_cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An open path means the outline does not yet enclose an area, so there is nothing
                // to cut and the user keeps tracing.
                if (lassoView.openPath) {
                    Toast.makeText(CropView.this, "Please trace a closed outline around the person", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Only a successful write leads to setResult and finish; an IOException from
                    // saveCutOut shows a message and leaves the screen as it was.
                    File file = saveCutOut(cutOut());
                    Intent result = new Intent();
                    result.putExtra("out_put", file.toString());
                    setResult(RESULT_OK, result);
                    finish();
                } catch (IOException e) {
                    Toast.makeText(CropView.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** The picture inside the traced outline; everything outside it is transparent. */
    public Bitmap cutOut() {
        // Reads the image and traced points from LassoView's static fields and uses the points
        // directly as pixel coordinates of that image, whose size the result copies.
        Bitmap source = LassoView.sourceImage;
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Path path = new Path();
        for (Point point : LassoView.points) {
            // The first point starts the path and each later one adds a straight edge; close then
            // joins the last point to the first, so an outline that stops short is still sealed.
            // With no points the path stays empty and the whole result is transparent.
            if (path.isEmpty()) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The default paint fills the polygon with opaque black, which serves as a mask;
        // anti-aliasing leaves its edge partly transparent.
        canvas.drawPath(path, paint);
        // SRC_IN keeps the source only where the mask already has alpha, scaled by that alpha, so
        // pixels outside the outline stay fully transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    public File saveCutOut(Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/Temp");
        // The result of mkdirs is ignored because it is false also when the folder already exists;
        // if the folder truly can't be made, opening the stream throws FileNotFoundException, an
        // IOException.
        dir.mkdirs();
        // The number is 100 plus the category, so category 3 gives temp_103.png, and a later cut
        // for the same category overwrites the earlier file.
        File file = new File(dir, String.format("%s_%d.png", "temp", 100 + category));
        FileOutputStream out = new FileOutputStream(file);
        // PNG ignores the quality value and keeps the alpha channel the cut-out needs.
        boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The stream is closed first, then a false compress is turned into an IOException so the
        // caller treats it like any other write error.
        if (!written) {
            throw new IOException("The image was not written");
        }
        return file;
    }
}
