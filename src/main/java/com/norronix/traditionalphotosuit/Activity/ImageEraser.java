/*
 * Runs an image-erasing screen. It reads a file path and a category number from the launching
 * intent, decodes the image and scales it to fit the display, and adds an EraserView over it. The
 * bottom tool buttons switch that view among auto-erase, manual erase, repair and pan/zoom by
 * setting its mode flags, and each button highlights its own icon and label while dimming the
 * rest. Undo and redo move Base64-encoded states between the view's undoList and savedStates and
 * redraw from the decoded bitmap. Done writes the view's bitmap as a PNG and returns its path to
 * the caller with RESULT_OK, showing an interstitial ad first when one is loaded.
 */
package com.norronix.traditionalphotosuit.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.traditionalphotosuit.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import app.bririnex.EraserView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageEraser extends AppCompatActivity {
    public EraserView eraserView;
    public ImageView autoEraserIcon, redoIcon, eraserIcon, repairIcon, zoomIcon, undoIcon;
    public LinearLayout backLayout, doneLayout, undoLayout, redoLayout, zoomLayout, autoEraserLayout, repairLayout, eraserLayout;
    public TextView bririNexText, eraserText, repairText, zoomText, undoText, redoText;
    /**
     * Read from the "eraser_cat_no" extra; saveTempImage uses it to choose the output file name,
     * and only the values 1 and 2 produce a file.
     */
    public int eraserCategory;

    public RelativeLayout thresholdLayout, smoothnessLayout;
    public SeekBar brushSeekBar, offsetSeekBar, thresholdSeekBar, smoothnessSeekBar;
    public LinearLayout brushOffsetLayout;

    public RelativeLayout rootLayout,mainLayout;
    /**
     * Taken from the "erase_image_Uri" extra but passed straight to BitmapFactory.decodeFile, so
     * the caller must supply a filesystem path.
     */
    public String imagePath;
    /**
     * Holds the decoded file, then the scaled copy handed to EraserView, then the view's result
     * when Done is pressed; onDestroy recycles whatever it holds last.
     */
    public Bitmap sourceBitmap;
    /**
     * Created while the activity is constructed, so it posts to the main thread's looper and its
     * delayed runnables can touch views.
     */
    public Handler handler = new Handler();
    /**
     * Shown by Done and dismissed on each path where saving finishes, fails or hands off to the
     * ad.
     */
    public ProgressDialog progressDialog;
    public LinearLayout zoomRow, undoRow;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public RelativeLayout adTextLayout;

    /**
     * Builds the screen in a fixed order: ads, view lookups, intent extras, bitmap decode and
     * scale, EraserView creation, click listeners, and finally seek bar ranges and defaults.
     * getExtras() must be non-null. A missing "eraser_cat_no" reads as 0, and saveTempImage then
     * cannot write a file.
     */
    @SuppressLint({"WrongConstant"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_eraser);


        // Loaded here so it has time to be ready when Done is pressed; it is loaded again after
        // each use.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());


        // Any exception from building, attaching or loading the banner is swallowed, and setup
        // continues.
        try {
            adView = new AdView(this);
            adView.setAdSize(AdSize.h);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container1);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {

        }
        // The ad text placeholder is hidden when the banner listener's onAdLoaded() callback fires.
        adTextLayout = findViewById(R.id.adtext);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adTextLayout.setVisibility(View.GONE);

            }
        });



        mainLayout = findViewById(R.id.main_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        autoEraserIcon = (ImageView) findViewById(R.id.auto_eraser);
        eraserIcon = (ImageView) findViewById(R.id.eraser);

        repairIcon = (ImageView) findViewById(R.id.repair);
        zoomIcon = (ImageView) findViewById(R.id.zoom);

        undoIcon = (ImageView) findViewById(R.id.undo);
        redoIcon = (ImageView) findViewById(R.id.redo);
        doneLayout = (LinearLayout) findViewById(R.id.done_eraser);
        bririNexText = (TextView) findViewById(R.id.auto_erase_text);
        eraserText = (TextView) findViewById(R.id.eraser_text);
        zoomText = (TextView) findViewById(R.id.zoom_text);
        repairText = (TextView) findViewById(R.id.repair_text);
        undoText = (TextView) findViewById(R.id.undo_text);
        redoText = (TextView) findViewById(R.id.redo_text);
        backLayout = (LinearLayout) findViewById(R.id.llback);
        brushOffsetLayout = (LinearLayout) findViewById(R.id.brush_offset_layout);
        thresholdLayout = (RelativeLayout) findViewById(R.id.threshold_layout);
        smoothnessLayout = (RelativeLayout) findViewById(R.id.smoothness_layout);
        brushSeekBar = (SeekBar) findViewById(R.id.seek_brush);
        offsetSeekBar = (SeekBar) findViewById(R.id.seek_offset);
        thresholdSeekBar = (SeekBar) findViewById(R.id.seek_threshold);
        smoothnessSeekBar = (SeekBar) findViewById(R.id.seek_smoothness);
        undoLayout = (LinearLayout) findViewById(R.id.ll_undo);
        redoLayout = (LinearLayout) findViewById(R.id.ll_redo);
        autoEraserLayout = (LinearLayout) findViewById(R.id.ll_autoeraser);
        eraserLayout = (LinearLayout) findViewById(R.id.ll_eraser);
        repairLayout = (LinearLayout) findViewById(R.id.ll_repair);
        zoomLayout = (LinearLayout) findViewById(R.id.ll_zoom);
        // Both rows are found through the parent of an icon and cast, so the layout must keep
        // those icons directly inside LinearLayouts, or the cast throws.
        zoomRow = (LinearLayout) findViewById(R.id.zoom).getParent();

        undoRow = (LinearLayout) findViewById(R.id.undo).getParent();
        undoRow.setBackgroundResource(R.color.button_default);


        // Both extras are read without defaults; the path is checked only indirectly, through the
        // decode result below.
        eraserCategory = getIntent().getExtras().getInt("eraser_cat_no");
        imagePath = getIntent().getExtras().getString("erase_image_Uri");

        sourceBitmap = BitmapFactory.decodeFile(imagePath);
        if (sourceBitmap == null) {
            finish();
        }
        // Scale the bitmap to fit the screen, keeping 120dp of height free
        Bitmap bitmap = sourceBitmap;
        // The height budget leaves 120dp free. For example, a 1080x2340 screen at density 3 gives
        // maxWidth 1080 and maxHeight 2340 - 360 = 1980.
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDisplayMetrics().density * 120.0f));
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float targetWidth = maxWidth;
            float targetHeight = maxHeight;
            // Scaling runs only when the bitmap does not already match both bounds. Otherwise the
            // target stays maxWidth x maxHeight, which equals the bitmap size.
            if (height != maxHeight || width != maxWidth) {
                float bitmapWidth = width;
                float scale = targetWidth / bitmapWidth;
                float bitmapHeight = height;
                float heightScale = targetHeight / bitmapHeight;
                // This keeps the smaller of the two ratios, so the result fits both bounds and
                // keeps its aspect ratio. For example, 2000x1000 against 1080x1980 gives 0.54 and
                // 1.98, so 0.54 is kept and the result is 1080x540. A small image is scaled up the
                // same way.
                if (!(scale < heightScale)) {
                    scale = heightScale;
                }
                targetHeight = bitmapHeight * scale;
                targetWidth = bitmapWidth * scale;
            }
            // The int casts truncate. If a side truncates to 0, createScaledBitmap throws
            // IllegalArgumentException, the catch swallows it, and the unscaled bitmap is used.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) targetWidth, (int) targetHeight, true);
        } catch (Exception e) {
        }
        sourceBitmap = bitmap;
        // The view starts with only panZoomMode set, the same flags the zoom button sets. setMode
        // is not called until a drawing tool is chosen.
        eraserView = new EraserView(ImageEraser.this, sourceBitmap);
        rootLayout.addView(eraserView);
        eraserView.setCursorColors(false,false);
        eraserView.bririNexMode = false;
        eraserView.freehandMode = false;
        eraserView.panZoomMode = true;
        eraserView.repairMode = false;
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Undo highlights its own icon and label, then steps back one saved state if there is one
        // to go back to.
        undoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undoIcon.setBackgroundResource(R.drawable.ic_undo);
                redoIcon.setBackgroundResource(R.drawable.ic_redo_press);
                autoEraserIcon.setBackgroundResource(R.drawable.ic_auto_eraser_press);
                eraserIcon.setBackgroundResource(R.drawable.ic_eraser_crop_press);
                repairIcon.setBackgroundResource(R.drawable.ic_repair_press);
                zoomIcon.setBackgroundResource(R.drawable.ic_zoom_press);

                undoText.setTextColor(getResources().getColor(R.color.text_color));
                redoText.setTextColor(getResources().getColor(R.color.start_color));
                bririNexText.setTextColor(getResources().getColor(R.color.start_color));
                eraserText.setTextColor(getResources().getColor(R.color.start_color));
                repairText.setTextColor(getResources().getColor(R.color.start_color));
                zoomText.setTextColor(getResources().getColor(R.color.start_color));


                System.out.println("%%%%%% BririNex_undo.size() " + eraserView.undoList.size());
                // The last undo entry is the state currently shown, so at least two are needed
                if (eraserView.undoList.size() > 1) {
                    // The top entry moves to savedStates so redo can bring it back. For example,
                    // undoList [A,B,C] becomes [A,B], savedStates gains C, and B is decoded and
                    // shown.
                    String lastState = eraserView.undoList.remove(eraserView.undoList.size() - 1);
                    System.out.println("%%%%%% BririNex_undo.size()-1  ==  " + eraserView.undoList.size());
                    eraserView.savedStates.add(lastState);
                    // This check always passes here, because the list had at least two entries
                    // before one was removed.
                    if (eraserView.undoList.size() > 0) {
                        String previousState = eraserView.undoList.get(eraserView.undoList.size() - 1);
                        System.out.println("%%%%%% BririNex_undo.size()-1 show  ==  " + (eraserView.undoList.size() - 1));
                        // currentBitmap is replaced before resetWorkBitmap runs. The redraw then
                        // draws workBitmap onto eraseCanvas at full alpha and invalidates, so
                        // onDraw shows the restored state.
                        eraserView.currentBitmap = eraserView.decodeBase64Bitmap(previousState);
                        eraserView.erasePaint.setXfermode(null);
                        eraserView.resetWorkBitmap();
                        eraserView.bitmapPaint.setAlpha(255);
                        eraserView.eraseCanvas.drawBitmap(eraserView.workBitmap, 0.0f, 0.0f, eraserView.bitmapPaint);
                        eraserView.invalidate();
                    }
                }
                handler.postDelayed(new Runnable() {
                    public void run() {

                    }
                }, 300);

            }
        });

        // Redo is last-in, first-out. Continuing the example, savedStates [C] becomes empty,
        // undoList returns to [A,B,C], and C is decoded and shown.
        redoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redoIcon.setBackgroundResource(R.drawable.ic_redo);
                undoIcon.setBackgroundResource(R.drawable.ic_undo_press);
                autoEraserIcon.setBackgroundResource(R.drawable.ic_auto_eraser_press);
                eraserIcon.setBackgroundResource(R.drawable.ic_eraser_crop_press);
                repairIcon.setBackgroundResource(R.drawable.ic_repair_press);
                zoomIcon.setBackgroundResource(R.drawable.ic_zoom_press);

                redoText.setTextColor(getResources().getColor(R.color.text_color));
                undoText.setTextColor(getResources().getColor(R.color.start_color));
                bririNexText.setTextColor(getResources().getColor(R.color.start_color));
                eraserText.setTextColor(getResources().getColor(R.color.start_color));
                repairText.setTextColor(getResources().getColor(R.color.start_color));
                zoomText.setTextColor(getResources().getColor(R.color.start_color));


                System.out.println("%%%%%% BririNex_redo.size() " + eraserView.savedStates.size());
                if (eraserView.savedStates.size() > 0) {
                    String state = eraserView.savedStates.remove(eraserView.savedStates.size() - 1);
                    System.out.println("%%%%%% BririNex_redo.size()-1  ==  " + eraserView.savedStates.size());
                    eraserView.undoList.add(state);
                    System.out.println("%%%%%% BririNex_redo.size()-1 show ==  " + (eraserView.savedStates.size() - 1));
                    // Unlike undo, this path does not reset erasePaint's transfer mode before
                    // redrawing.
                    eraserView.currentBitmap = eraserView.decodeBase64Bitmap(state);
                    eraserView.resetWorkBitmap();
                    eraserView.bitmapPaint.setAlpha(255);
                    eraserView.eraseCanvas.drawBitmap(eraserView.workBitmap, 0.0f, 0.0f, eraserView.bitmapPaint);
                    eraserView.invalidate();
                }
                handler.postDelayed(new Runnable() {
                    public void run() {

                    }
                }, 300);
            }
        });

        // Done shows a progress dialog, then after 500ms either shows the interstitial and saves
        // only when it is closed, or saves at once.
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressDialog = ProgressDialog.show(ImageEraser.this, "Please Wait", "Image is processing");

                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            // The listener is attached after show(), and the save, result and
                            // finish all run inside onAdClosed, so they wait for the user to close
                            // the ad.
                            interstitialAd.setAdListener(new AdListener() {
                                public void onAdClosed() {

                                    sourceBitmap = eraserView.getBitmap();
                                    File filePath = saveTempImage(sourceBitmap);
                                    // On a failed save, the dialog is dismissed and the activity
                                    // stays open so the user can try again. A toast appears only
                                    // when the file write itself failed.
                                    if (filePath == null) {
                                        progressDialog.dismiss();
                                        return;
                                    }
                                    // The launching intent is reused as the result, so the caller
                                    // gets back its own extras plus "out_put_eraser".
                                    Intent returnIntent = getIntent();
                                    returnIntent.putExtra("out_put_eraser", filePath.toString());
                                    setResult(RESULT_OK, returnIntent);
                                    progressDialog.dismiss();
                                    finish();
                                    interstitialAd.loadAd(new AdRequest.Builder().build());

                                }
                            });
                        } else {
                            // Same steps as the ad-closed path, run at once because no
                            // interstitial is loaded.
                            sourceBitmap = eraserView.getBitmap();
                            File filePath = saveTempImage(sourceBitmap);
                            if (filePath == null) {
                                progressDialog.dismiss();
                                return;
                            }
                            Intent returnIntent = getIntent();
                            returnIntent.putExtra("out_put_eraser", filePath.toString());
                            setResult(RESULT_OK, returnIntent);
                            progressDialog.dismiss();
                            finish();
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    }
                }, 500);

            }
        });


        // Auto-erase uses mode 2 and shows the threshold and brush/offset controls; smoothness is
        // hidden.
        autoEraserLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            public void onClick(View v) {

                autoEraserIcon.setBackgroundResource(R.drawable.ic_auto_eraser);
                undoIcon.setBackgroundResource(R.drawable.ic_undo_press);
                redoIcon.setBackgroundResource(R.drawable.ic_redo_press);
                eraserIcon.setBackgroundResource(R.drawable.ic_eraser_crop_press);
                repairIcon.setBackgroundResource(R.drawable.ic_repair_press);
                zoomIcon.setBackgroundResource(R.drawable.ic_zoom_press);

                bririNexText.setTextColor(getResources().getColor(R.color.text_color));
                undoText.setTextColor(getResources().getColor(R.color.start_color));
                redoText.setTextColor(getResources().getColor(R.color.start_color));
                eraserText.setTextColor(getResources().getColor(R.color.start_color));
                repairText.setTextColor(getResources().getColor(R.color.start_color));
                zoomText.setTextColor(getResources().getColor(R.color.start_color));

                eraserView.bririNexMode = true;
                eraserView.freehandMode = false;
                eraserView.panZoomMode = false;
                eraserView.repairMode = false;

                // Each drawing tool sets its boolean flags and also calls setMode with its own
                // number: 2 here, 0 for erase and 1 for repair.
                eraserView.setMode(2);

                eraserView.setCursorColors(false, true);

                thresholdLayout.setVisibility(View.VISIBLE);
                brushOffsetLayout.setVisibility(View.VISIBLE);
                smoothnessLayout.setVisibility(View.INVISIBLE);
            }
        });


        // Manual erase uses mode 0 and shows the brush/offset and smoothness controls; threshold
        // is hidden.
        eraserLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            public void onClick(View v) {

                eraserIcon.setBackgroundResource(R.drawable.ic_eraser_crop);
                undoIcon.setBackgroundResource(R.drawable.ic_undo_press);
                redoIcon.setBackgroundResource(R.drawable.ic_redo_press);
                autoEraserIcon.setBackgroundResource(R.drawable.ic_auto_eraser_press);
                repairIcon.setBackgroundResource(R.drawable.ic_repair_press);
                zoomIcon.setBackgroundResource(R.drawable.ic_zoom_press);

                eraserText.setTextColor(getResources().getColor(R.color.text_color));
                undoText.setTextColor(getResources().getColor(R.color.start_color));
                redoText.setTextColor(getResources().getColor(R.color.start_color));
                bririNexText.setTextColor(getResources().getColor(R.color.start_color));
                repairText.setTextColor(getResources().getColor(R.color.start_color));
                zoomText.setTextColor(getResources().getColor(R.color.start_color));

                eraserView.bririNexMode = false;
                eraserView.freehandMode = true;
                eraserView.panZoomMode = false;
                eraserView.repairMode = false;

                eraserView.setMode(0);

                eraserView.setCursorColors(true, false);

                thresholdLayout.setVisibility(View.INVISIBLE);
                brushOffsetLayout.setVisibility(View.VISIBLE);
                smoothnessLayout.setVisibility(View.VISIBLE);

            }
        });


        // Repair uses mode 1 and shows only the brush/offset controls.
        repairLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            public void onClick(View v) {

                repairIcon.setBackgroundResource(R.drawable.ic_repair);
                undoIcon.setBackgroundResource(R.drawable.ic_undo_press);
                redoIcon.setBackgroundResource(R.drawable.ic_redo_press);
                autoEraserIcon.setBackgroundResource(R.drawable.ic_auto_eraser_press);
                eraserIcon.setBackgroundResource(R.drawable.ic_eraser_crop_press);
                zoomIcon.setBackgroundResource(R.drawable.ic_zoom_press);

                repairText.setTextColor(getResources().getColor(R.color.text_color));
                undoText.setTextColor(getResources().getColor(R.color.start_color));
                redoText.setTextColor(getResources().getColor(R.color.start_color));
                bririNexText.setTextColor(getResources().getColor(R.color.start_color));
                eraserText.setTextColor(getResources().getColor(R.color.start_color));
                zoomText.setTextColor(getResources().getColor(R.color.start_color));

                eraserView.bririNexMode = false;
                eraserView.freehandMode = false;
                eraserView.panZoomMode = false;
                eraserView.repairMode = true;

                eraserView.setMode(1);

                eraserView.setCursorColors(true, false);

                thresholdLayout.setVisibility(View.INVISIBLE);
                brushOffsetLayout.setVisibility(View.VISIBLE);
                smoothnessLayout.setVisibility(View.INVISIBLE);

            }
        });

        // Zoom sets only panZoomMode and does not call setMode, so the last drawing mode number
        // stays set in the view. All three control panels are hidden.
        zoomLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            public void onClick(View v) {

                zoomIcon.setBackgroundResource(R.drawable.ic_zoom);
                undoIcon.setBackgroundResource(R.drawable.ic_undo_press);
                redoIcon.setBackgroundResource(R.drawable.ic_redo_press);
                autoEraserIcon.setBackgroundResource(R.drawable.ic_auto_eraser_press);
                eraserIcon.setBackgroundResource(R.drawable.ic_eraser_crop_press);
                repairIcon.setBackgroundResource(R.drawable.ic_repair_press);

                zoomText.setTextColor(getResources().getColor(R.color.text_color));
                undoText.setTextColor(getResources().getColor(R.color.start_color));

                redoText.setTextColor(getResources().getColor(R.color.start_color));
                bririNexText.setTextColor(getResources().getColor(R.color.start_color));
                eraserText.setTextColor(getResources().getColor(R.color.start_color));
                repairText.setTextColor(getResources().getColor(R.color.start_color));

                eraserView.bririNexMode = false;
                eraserView.freehandMode = false;
                eraserView.panZoomMode = true;
                eraserView.repairMode = false;

                thresholdLayout.setVisibility(View.INVISIBLE);
                brushOffsetLayout.setVisibility(View.INVISIBLE);
                smoothnessLayout.setVisibility(View.INVISIBLE);

            }
        });

        // All panels start hidden to match the initial pan/zoom state.
        thresholdLayout.setVisibility(View.INVISIBLE);
        brushOffsetLayout.setVisibility(View.INVISIBLE);
        smoothnessLayout.setVisibility(View.INVISIBLE);

        brushSeekBar.setMax(100);
        // The default progress is set before the listener is attached, so it is not passed to the
        // view; the view keeps its own value until the user moves a bar. The same holds for the
        // other three bars.
        brushSeekBar.setProgress(30);
        brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stroke width is progress + 8, so the range 0..100 maps to a width of 8..108.
                eraserView.setPaintStrokeWidth(progress + 8);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        offsetSeekBar.setMax(200);
        offsetSeekBar.setProgress(100);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Offset runs 0..200. The cursor is placed that many pixels above the last touch
                // point. For example, touch (300,800) with progress 100 puts the cursor at
                // (300,700).
                eraserView.offsetY = progress;
                eraserView.baseOffsetY = progress;
                eraserView.cursorX = eraserView.touchX;
                eraserView.cursorY = eraserView.touchY - progress;
                eraserView.updateCursorOffset();
                eraserView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        thresholdSeekBar.setMax(50);
        thresholdSeekBar.setProgress(20);
        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Threshold is passed unchanged, in the range 0..50.
                eraserView.setThresholdSize(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        smoothnessSeekBar.setMax(40);
        smoothnessSeekBar.setProgress(15);
        smoothnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Smoothness is progress + 2, so the range 0..40 maps to 2..42.
                eraserView.setSmoothness(progress + 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Frees the bitmaps held by the activity and the view, empties both history lists, and deletes
     * the cache directory. Views are removed from the container before their bitmaps are recycled,
     * so nothing draws a recycled bitmap.
     */
    @Override
    public void onDestroy() {
        Runtime.getRuntime().gc();
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        // rootLayout is reassigned here to a different container id before its children are
        // removed.
        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative12);
        rootLayout.removeAllViews();
        eraserView.undoList.clear();
        eraserView.savedStates.clear();

        if (eraserView.currentBitmap != null) {
            eraserView.currentBitmap.recycle();
            eraserView.currentBitmap = null;
        }
        if (eraserView.originalBitmap != null) {
            eraserView.originalBitmap.recycle();
            eraserView.originalBitmap = null;
        }

        if (eraserView.workBitmap != null) {
            eraserView.workBitmap.recycle();
            eraserView.workBitmap = null;
        }
        try {
            // The cache directory itself is deleted along with its contents. Any exception is
            // swallowed so destruction still reaches super.onDestroy.
            deleteRecursive(getCacheDir());

        } catch (Exception e) {
        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();

    }

    /**
     * Deletes depth-first and returns true only if every entry and the root were deleted. The
     * first failure stops the walk and leaves later entries in place. A null, missing or
     * non-regular path returns false.
     */
    public static boolean deleteRecursive(File file) {
        if ((file != null) && (file.isDirectory())) {
            for (String child : file.list()) {
                if (!deleteRecursive(new File(file, child))) {
                    return false;
                }
            }
            return file.delete();
        } else if ((file != null) && (file.isFile())) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Back opens a cancelable confirmation sheet instead of leaving at once. "Yes" finishes
     * without setting a result, so the caller sees the default RESULT_CANCELED; "No" only closes
     * the sheet.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(ImageEraser.this, R.style.ios_sheet_style);
        dialog.setContentView(R.layout.unsaved_work);
        dialog.setCancelable(true);

        dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Writes the bitmap as PNG under <external storage>/<app name>/Temp. Returns null if the
     * bitmap is null or already recycled, or, after saying so, if the file can't be written.
     */
    public File saveTempImage(Bitmap sourceBitmap) {
        File mediaFile = null;

        // A null or recycled bitmap skips everything below and returns null without a toast.
        if ((sourceBitmap != null) && (!sourceBitmap.isRecycled())) {
            String savePath = String.valueOf(Environment.getExternalStorageDirectory());
            String appDirectory = "/" + getResources().getString(R.string.app_name) + "/";
            String saveDir = savePath + appDirectory + "/Temp";
            File filePath = new File(saveDir);
            // The result of mkdirs is ignored. If the directory is missing, the FileOutputStream
            // constructor throws, and the catch below reports the failure.
            filePath.mkdirs();

            // Category 1 always writes temp_101.png and category 2 writes temp_102.png, so each
            // save overwrites the previous file for that category. Any other category leaves
            // mediaFile null, and the write fails.
            if (eraserCategory == 1) {
                String filename = String.format("%s_%d.png", "temp", 101);
                mediaFile = new File(filePath, filename);
            } else if (eraserCategory == 2) {
                String filename = String.format("%s_%d.png", "temp", 102);
                mediaFile = new File(filePath, filename);
            }
            try {
                FileOutputStream fos = new FileOutputStream(mediaFile);
                // The quality value is ignored for PNG, which is lossless. The stream is closed
                // before the result is checked, and a false result is turned into an exception so
                // it reaches the same toast-and-null path.
                boolean written = sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                if (!written) {
                    throw new IOException("The image was not written");
                }
            } catch (Exception e) {
                Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
                return null;
            }
            // The written file is registered with MediaStore through its absolute path in the DATA
            // column, with MIME type image/png.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.MediaColumns.TITLE, "temp");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.DATA, mediaFile.getAbsolutePath());
            Uri.fromFile(mediaFile.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        // Returns the written file, or null when the bitmap was unusable or the write failed.
        return mediaFile;
    }
}
