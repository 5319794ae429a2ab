/*
 * Builds a two-person photo composition on top of a frame image. The frame is loaded by Glide from
 * the "position" extra. A gallery pick is fitted to the screen and shown in the crop overlay. For
 * the man or woman, the crop is saved as a temp PNG and sent to CropView (request 21 or 22), and
 * optionally to ImageEraser (23 or 24). Each result is decoded into a touch-movable image view
 * that can be mirrored. A background crop goes straight into the static background view. The
 * `category` field is shared state: it must be set before `pickImage`, and it decides how the pick
 * result is cropped, routed and named on disk. Done snapshots `rootLayout` to a PNG and opens
 * EffectsAndStickers.
 */
package com.norronix.traditionalphotosuit.Activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.norronix.traditionalphotosuit.R;
import com.norronix.traditionalphotosuit.api.ApiService;
import com.norronix.traditionalphotosuit.callback.ApiCallback;
import com.norronix.traditionalphotosuit.callback.ImageAdapter;
import com.norronix.traditionalphotosuit.utils.MultiTouchListener;
import com.norronix.traditionalphotosuit.utils.SelectedImages;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every view reference is looked up in `onCreate`, so the click listeners and `onActivityResult`
 * depend on `onCreate` having run first.
 */
public class CoupleTraditionalLayout extends AppCompatActivity {

    public ImageView menImageView;
    public ImageView womenImageView;
    /**
     * Selects what the current pick or save belongs to: 1 is the man, 2 the woman, 3 the
     * background, and Done sets 4. In `saveTempImage` this gives the file names temp_101, temp_102
     * and temp_100 (used for 3, 4 and anything else).
     */
    public int category;
    /**
     * When true, `ScaleListener.onScale` leaves `scaleMatrix` unchanged.
     */
    public boolean scaleLocked;
    /**
     * Display width in pixels, read in `onCreate`. Half of it, with half of `screenHeight`, is the
     * box that man and woman results are fitted into.
     */
    public int screenWidth;

    public ImageView frameImage;
    public ImageView colorTarget;
    public LinearLayout headerLayout;
    public LinearLayout headerLayout2;
    /**
     * Bitmap currently shown for the man. It is recycled before each new result replaces it, and
     * again in `onDestroy`.
     */
    public Bitmap menBitmap;
    public Bitmap womenBitmap;
    /**
     * The current background crop set on `bgImageView`. It is recycled before the next background
     * crop replaces it.
     */
    public Bitmap croppedBitmap;
    public ImageView flipIcon;
    public LinearLayout doneButton;
    public ImageView eraserIcon;
    public LinearLayout eraserTypeLayout;
    public LinearLayout flipTypeLayout;
    public ImageView boyImageView;
    public ImageView girlImageView;
    public TextView framesText;
    public TextView backgroundText;
    public TextView flipText;
    public TextView eraserText;
    public ImageView framesIcon;
    public ImageView backgroundIcon;
    public String lastColor;
    public LinearLayout backLayout;
    public RecyclerView frameRecycler;
    public RelativeLayout frameLayout;
    /**
     * Becomes true after the first CropView result for the man (request 21). `eraseBoyButton`
     * refuses to open the eraser until then.
     */
    public boolean manReady = false;
    public boolean womanReady = false;
    /**
     * Keeps a second MultiTouchListener from being created when the man is picked again; the first
     * one stays on the view.
     */
    public boolean menListenerAttached = false;
    public boolean womenListenerAttached = false;
    /**
     * Read by `colorClickListener`: 1 tints the man's view and 2 the woman's.
     */
    public int editTarget = 0;
    public TextView freeSizeText;
    public TextView squareText;
    public TextView rotateText;
    public TextView doneCropText;
    public LinearLayout framesPanel;
    public LinearLayout backgroundPanel;
    public LinearLayout flipPanel;
    public LinearLayout eraserPanel;
    /**
     * Request code for the gallery pick. The later steps use the literal codes 21 and 22 (CropView
     * for man and woman) and 23 and 24 (ImageEraser for man and woman).
     */
    private static final int REQ_PICK_IMAGE = 20;
    public ProgressDialog pdBar;
    public int buttonWidth; //Width of the color button in pixel
    public int buttonHeight; //Height of the color button in pixel
    /**
     * Reused for several bitmaps in turn: the decoded gallery pick, the cropped and fitted image,
     * and the Done snapshot.
     */
    public Bitmap resultBitmap;
    public float density;
    public Bitmap extraBitmap;
    public Bitmap composedBitmap;
    /**
     * File URI of the last temp PNG written by `saveTempImage`. It is put into the saved-instance
     * bundle under "picUri".
     */
    public Uri imageUri = null;
    public int selectedColor;
    public boolean adLoaded = false;

    /**
     * Hex colour strings without the leading '#', filled in order by the loop in `onCreate`.
     * Colour button i uses entry i - 1.
     */
    public ArrayList<String> colorCodes = new ArrayList<>();
    /**
     * Holds one more entry than `colorCodes`, because index 0 is the transparent-circle button
     * that has no colour of its own.
     */
    public ImageButton[] colorButtons;
    /**
     * True while the man's view shows `menOriginalBitmap` as it is, and false while it shows the
     * mirrored copy; `flipBoyButton` toggles it.
     */
    public Boolean menFlipped = true;
    public Boolean womenFlipped = true;
    public ImageButton flipBoyButton;
    public ImageButton flipGirlButton;

    public ImageButton eraseBoyButton;
    public ImageButton eraseGirlButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Static, so these two views belong to the class rather than to one activity instance, and
     * code outside it can reach them.
     */
    public static RelativeLayout backgroundLayout;
    public RelativeLayout cropLayout;
    public RelativeLayout topAdLayout, bigAdLayout;
    public static ImageView bgImageView;
    /**
     * Base angle for the rotate buttons of the crop overlay; 90 is added to it on each click.
     */
    public int rotation = 0;
    /**
     * Blend mode used for every colour filter applied by the colour buttons.
     */
    public PorterDuff.Mode colorMode = PorterDuff.Mode.MULTIPLY;
    public AdView topAdView;
    public AdView bottomAdView;
    public ImageButton flipBoyImageButton;
    public ImageButton flipGirlImageButton;

    /**
     * The last file chosen by `saveTempImage`. It is kept between calls and returned again when a
     * call is given a null or recycled bitmap.
     */
    public File tempFile;
    public RelativeLayout rootLayout;
    public LottieAnimationView loadingAnimation;
    public CropImageView cropView;
    public int screenHeight;
    public RelativeLayout menSelectLayout;
    /**
     * After each CropView or ImageEraser result this is the same object as `menBitmap`. The flip
     * toggle mirrors from it, so flipping twice restores the original instead of mirroring a
     * mirror.
     */
    public Bitmap menOriginalBitmap;
    public Bitmap womenOriginalBitmap;
    public RelativeLayout womenSelectLayout;
    public InterstitialAd interstitialAd;
    /**
     * Fed from `onTouchEvent`, so it only sees touches that no child view consumed.
     */
    public ScaleGestureDetector scaleDetector;
    /**
     * Created during construction on the main thread, so the delayed runnables posted here run on
     * the UI thread and may touch views.
     */
    public Handler handler = new Handler();
    /**
     * Replaced by `setScale` on each pinch while `scaleLocked` is false. `onCreate` recreates it,
     * together with `tempMatrix`.
     */
    public Matrix scaleMatrix = new Matrix();
    public Matrix tempMatrix = new Matrix();

    //Function that will flip the bitmap
    public static Bitmap flipBitmap(Bitmap input, int flipType) {
        // flipType 1 mirrors top to bottom with preScale(1, -1), and 2 mirrors left to right with
        // preScale(-1, 1). Any other value returns null. The input is not recycled, so the caller
        // owns both bitmaps.
        Bitmap output = null;
        Matrix matrix = new Matrix();
        switch (flipType) {
            case 1:
                matrix.preScale(1, -1);
                // createBitmap with the whole source rectangle and a pure mirror matrix keeps the
                // size; for example 300x500 in gives a mirrored 300x500 out.
                output = Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);
                break;
            case 2:
                matrix.preScale(-1, 1);
                output = Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);
                break;
        }

        return output;
    }


    //Function for resizing the bitmap
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        // Fits the bitmap inside wantedWidth x wantedHeight while keeping its aspect ratio. The
        // smaller of the two ratios wins, and the bitmap can grow as well as shrink. Any exception
        // is swallowed and the input is returned unscaled, which includes a null input.
        try {


            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (height != wantedHeight || width != wantedWidth) {

                float widthRatio = wantedWidth / (float) width;
                float heightRatio = wantedHeight / (float) height;
                // Example: 4000x3000 into 1080x1920 gives widthRatio 0.27 and heightRatio 0.64.
                // The ratio is 0.27, so the result is 1080x810.
                float ratio = Math.min(widthRatio, heightRatio);
                float maxHeight = ratio * height;
                float maxWidth = ratio * width;


                // Casting truncates. A very thin image whose scaled side falls below 1 becomes 0,
                // `createScaledBitmap` throws, and the catch returns the original bitmap.
                width = (int) maxWidth;
                height = (int) maxHeight;

            }
            // This runs even when the size already matches; the bitmap keeps the same dimensions
            // in that case.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * Deletes children depth-first and stops at the first child that can't be deleted, returning
     * false. It returns false for null, and for a path that is neither a directory nor a file (for
     * example one that doesn't exist). It returns true only when the top entry itself was removed.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                for (String child : fileOrDirectory.list()) {
                    boolean status = deleteRecursive(new File(fileOrDirectory, child));
                    if (!status) {
                        return false;
                    }
                }
                // A directory can only be deleted once it is empty, which is why the children go
                // first.
                return fileOrDirectory.delete();
            } else if (fileOrDirectory.isFile()) {
                return fileOrDirectory.delete();
            }
        }
        return false;
    }


    @Override
    public void onDestroy() {


        // Frees each bitmap this activity holds and nulls the field. Because the "original" fields
        // alias the current man and woman bitmaps, several fields can point at the same bitmap.
        if (menBitmap != null) {

            menBitmap.recycle();
            menBitmap = null;
        }
        if (womenBitmap != null) {

            womenBitmap.recycle();
            womenBitmap = null;
        }
        if (resultBitmap != null) {

            resultBitmap.recycle();
            resultBitmap = null;
        }
        if (croppedBitmap != null) {

            croppedBitmap.recycle();
            croppedBitmap = null;
        }
        if (composedBitmap != null) {

            composedBitmap.recycle();
            composedBitmap = null;
        }
        if (menOriginalBitmap != null) {


            menOriginalBitmap.recycle();
            menOriginalBitmap = null;

        }
        if (womenOriginalBitmap != null) {


            womenOriginalBitmap.recycle();
            womenOriginalBitmap = null;

        }
        if (extraBitmap != null) {


            extraBitmap.recycle();
            extraBitmap = null;

        }
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(adReceiver);
        try {
            // Removes the cache directory and everything in it, not only its contents. Any
            // exception is ignored, so a failure doesn't stop `super.onDestroy`.
            deleteRecursive(getCacheDir());
        } catch (Exception e) {

        }


        // Only asks the runtime to run finalizers and collect; neither call is guaranteed to free
        // anything.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Routes each result by request code. 20 is the gallery pick, 21 and 22 are the CropView
        // results for man and woman, and 23 and 24 are the ImageEraser results. A cancelled
        // result, or one without data, is ignored.
        if (requestCode == REQ_PICK_IMAGE && resultCode == Activity.RESULT_OK && intent != null) {
            Uri selectedImage = intent.getData();

            if (selectedImage != null) {
                try {
                    InputStream imageStream = null;
                    // The previous pick or crop is freed before a new image is decoded into the
                    // same field.
                    if (resultBitmap != null) {
                        resultBitmap.recycle();
                        resultBitmap = null;
                    }
                    try {
                        // If the URI can't be opened the stream stays null, decoding then yields
                        // null, and the size check below shows the "Incompatible image" toast.
                        imageStream = getContentResolver().openInputStream(selectedImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    resultBitmap = BitmapFactory.decodeStream(imageStream);
                    if (imageStream != null) {
                        imageStream.close();
                    }

                    // Rejects an image that failed to decode or has either side of 10 px or less.
                    // For example, a 10x800 image is refused.
                    if (resultBitmap == null || resultBitmap.getWidth() <= 10 || resultBitmap.getHeight() <= 10) {
                        Toast.makeText(this, "Incompatible image,Please select another image", Toast.LENGTH_SHORT).show();
                    } else {
                        cropLayout.setVisibility(View.VISIBLE);
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        // Fits the pick to the full display before cropping; the crop view is then
                        // sized to exactly that bitmap.
                        resultBitmap = scaleBitmap(resultBitmap, metrics.widthPixels, metrics.heightPixels);
                        cropView.getLayoutParams().width = resultBitmap.getWidth();
                        cropView.getLayoutParams().height = resultBitmap.getHeight();
                        System.out.println("###################" + resultBitmap.getWidth() + " ### " + resultBitmap.getHeight());
                        cropView.setImageBitmap(resultBitmap);
                        // The background crop (category 3) uses a 480:800 ratio. Its fixed-ratio
                        // flag is turned on 300 ms later on the handler, and it gets the second
                        // toolbar (`headerLayout2`). Man and woman start free-form at 5:5 with the
                        // first toolbar.
                        if (category == 3) {
                            cropView.setAspectRatio(480, 800);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cropView.setFixedAspectRatio(true);

                                }
                            }, 300);
                            headerLayout2.setVisibility(View.VISIBLE);

                        } else {
                            cropView.setAspectRatio(5, 5);
                            cropView.setFixedAspectRatio(false);
                            headerLayout.setVisibility(View.VISIBLE);
                        }


                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Incompatible image,Please select another image", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == 21 && resultCode == Activity.RESULT_OK && intent != null) {
            System.out.println("################### MEnCRop ");

            // Request 21: the "out_put" extra is a file path written by CropView. It is decoded
            // and fitted into half the screen; for example, on 1080x1920 the box is 540x960.
            if (menBitmap != null) {
                menBitmap.recycle();
                menBitmap = null;
            }
            menBitmap = BitmapFactory.decodeFile(intent.getStringExtra("out_put"));
            menBitmap = scaleBitmap(menBitmap, screenWidth / 2, screenHeight / 2);
            menImageView.setImageBitmap(menBitmap);

            // Aliasing the original to the current bitmap makes the flip toggle start from this
            // new result.
            menOriginalBitmap = menBitmap;
            menOriginalBitmap.getWidth();
            menOriginalBitmap.getHeight();
            // Only this result for the man sets `manReady`. That makes the eraser reachable only
            // after a crop has gone through CropView.
            manReady = true;
            if (!menListenerAttached) {

                menImageView.setOnTouchListener(new MultiTouchListener());
            }
            menListenerAttached = true;

        } else if (requestCode == 22 && resultCode == Activity.RESULT_OK && intent != null) {


            if (womenBitmap != null) {
                womenBitmap.recycle();
                womenBitmap = null;
            }
            womenBitmap = BitmapFactory.decodeFile(intent.getStringExtra("out_put"));
            womenBitmap = scaleBitmap(womenBitmap, screenWidth / 2, screenHeight / 2);
            womenImageView.setImageBitmap(womenBitmap);
            womenOriginalBitmap = womenBitmap;
            womenOriginalBitmap.getWidth();
            womenOriginalBitmap.getHeight();
            womanReady = true;
            if (!womenListenerAttached) {
                womenImageView.setOnTouchListener(new MultiTouchListener());
            }
            womenListenerAttached = true;
        } else if (requestCode == 23 && resultCode == Activity.RESULT_OK && intent != null) {
            // Request 23 returns the ImageEraser output in the "out_put_eraser" extra. It replaces
            // the man's bitmap in the same way, without touching the ready or listener flags,
            // which request 21 already set.
            System.out.println("################### men eraser ");

            if (menBitmap != null) {
                menBitmap.recycle();
                menBitmap = null;
            }
            menBitmap = BitmapFactory.decodeFile(intent.getStringExtra("out_put_eraser"));
            menBitmap = scaleBitmap(menBitmap, screenWidth / 2, screenHeight / 2);
            menImageView.setImageBitmap(menBitmap);
            menOriginalBitmap = menBitmap;
            menOriginalBitmap.getWidth();
            menOriginalBitmap.getHeight();


        } else if (requestCode == 24 && resultCode == Activity.RESULT_OK && intent != null) {


            if (womenBitmap != null) {
                womenBitmap.recycle();
                womenBitmap = null;
            }
            womenBitmap = BitmapFactory.decodeFile(intent.getStringExtra("out_put_eraser"));
            womenBitmap = scaleBitmap(womenBitmap, screenWidth / 2, screenHeight / 2);
            womenImageView.setImageBitmap(womenBitmap);
            womenOriginalBitmap = womenBitmap;
            womenOriginalBitmap.getWidth();
            womenOriginalBitmap.getHeight();
        }


    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_couple_traditional_layout);
        // One interstitial is created and starts loading here. Done shows it if it has finished
        // loading, and loads another after each use.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());


        try {
            topAdView = new AdView(this);
            topAdView.setAdSize(AdSize.f_4);
            topAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            LinearLayout ll = findViewById(R.id.banner_container1);
            ll.addView(topAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            topAdView.loadAd(adRequest);
        } catch (Exception e) {

        }
        topAdLayout = findViewById(R.id.adtext1);
        // The placeholder text layout stays visible until the top banner reports it has loaded,
        // and is then hidden.
        topAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                topAdLayout.setVisibility(View.GONE);
            }
        });


        try {
            bottomAdView = new AdView(this);
            bottomAdView.setAdSize(AdSize.h);
            bottomAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            LinearLayout ll = findViewById(R.id.banner_container);
            ll.addView(bottomAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            bottomAdView.loadAd(adRequest);
        } catch (Exception e) {

        }
        bigAdLayout = findViewById(R.id.adtextbig);
        bottomAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bigAdLayout.setVisibility(View.GONE);
            }
        });
        loadingAnimation = findViewById(R.id.lotti);
        // The "position" extra is the model Glide loads into the frame view. The loading animation
        // is hidden only on success; on failure it stays visible, and returning false leaves the
        // failure to Glide's default handling.
        String url = getIntent().getStringExtra("position");
        frameImage = findViewById(R.id.frame);
        loadingAnimation.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loadingAnimation.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(frameImage);

        // The ad receiver is registered only when this app's activity is on top of the running
        // task; otherwise it is never registered here.
        if (!isAnotherAppOnTop(getApplicationContext())) {

            LocalBroadcastManager.getInstance(this).registerReceiver(adReceiver, new IntentFilter("AdLoadedNotification_share"));

        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = CoupleTraditionalLayout.this.getResources().getDisplayMetrics().density;
        menSelectLayout = findViewById(R.id.men_select_layout);
        womenSelectLayout = findViewById(R.id.women_select_layout);
        // One Animation instance is started on both selection layouts, so the two pulse together.
        Animation pulse = AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);
        menSelectLayout.startAnimation(pulse);
        womenSelectLayout.startAnimation(pulse);
        menImageView = findViewById(R.id.men);
        womenImageView = findViewById(R.id.women);
        bgImageView = findViewById(R.id.bg_imagevView);
        framesIcon = findViewById(R.id.frames);
        backgroundIcon = findViewById(R.id.background);
        flipIcon = findViewById(R.id.flip);
        doneButton = findViewById(R.id.done);
        eraserIcon = findViewById(R.id.eraser);
        flipBoyButton = findViewById(R.id.flip_boy);
        flipGirlButton = findViewById(R.id.flip_girl);
        eraseBoyButton = findViewById(R.id.erase_boy);
        eraseGirlButton = findViewById(R.id.erse_girl);

        boyImageView = findViewById(R.id.boy_imageview);
        girlImageView = findViewById(R.id.girl_imageview);
        framesText = findViewById(R.id.frames_text);
        backgroundText = findViewById(R.id.background_text);
        flipText = findViewById(R.id.flip_text);
        eraserText = findViewById(R.id.eraser_text);
        flipTypeLayout = findViewById(R.id.flip_type_layout);
        eraserTypeLayout = findViewById(R.id.erser_type_layout);
        headerLayout = findViewById(R.id.Header_Layout);
        headerLayout2 = findViewById(R.id.Header_Layout2);
        flipBoyImageButton = findViewById(R.id.flip_boy_image);
        flipGirlImageButton = findViewById(R.id.flip_girl_image);
        backLayout = findViewById(R.id.llback);
        frameRecycler = findViewById(R.id.Rvframe);
        frameLayout = findViewById(R.id.rlframe);
        backgroundLayout = findViewById(R.id.rlbackground);
        freeSizeText = findViewById(R.id.free_size);
        squareText = findViewById(R.id.square);
        rotateText = findViewById(R.id.rotate);
        doneCropText = findViewById(R.id.done_crop);
        framesPanel = findViewById(R.id.ll_frames);
        backgroundPanel = findViewById(R.id.ll_bg);
        flipPanel = findViewById(R.id.ll_flip);


        eraserPanel = findViewById(R.id.ll_eraser);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        headerLayout.setVisibility(View.INVISIBLE);
        headerLayout2.setVisibility(View.INVISIBLE);

        // Each colour button is a square one seventh of the screen width; for example, 1080 px
        // gives 154x154.
        buttonWidth = screenWidth / 7;
        buttonHeight = screenWidth / 7;


        // Requests the suit list from the server whose base URL comes from a string resource. Gson
        // converts the response, and the call runs asynchronously, with ApiCallback tagged "Suit"
        // receiving the result.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        ApiService object = retrofit.create(ApiService.class);
        object.getSuits().enqueue(new ApiCallback(this, "Suit"));


        rootLayout = findViewById(R.id.rootLayout);


        // Each pass picks one hex string by index and appends it, so `colorCodes` ends up with 41
        // entries in case order. `lastColor` keeps the last one added.
        for (int i = 0; i < 41; i++) {
            switch (i) {
                case 0:
                    lastColor = "FFDBAC";
                    break;
                case 1:
                    lastColor = "DBB399";
                    break;
                case 2:
                    lastColor = "F1C27D";
                    break;
                case 3:
                    lastColor = "E0AC69";
                    break;
                case 4:
                    lastColor = "E1AC88";
                    break;
                case 5:
                    lastColor = "FFDFC4";
                    break;
                case 6:
                    lastColor = "E5B08D";
                    break;
                case 7:
                    lastColor = "F0D5BE";
                    break;
                case 8:
                    lastColor = "FFC299";
                    break;
                case 9:
                    lastColor = "EECEB3";
                    break;

                case 10:
                    lastColor = "E1B899";
                    break;
                case 11:
                    lastColor = "FFD3B5";
                    break;
                case 12:
                    lastColor = "C1A692";
                    break;
                case 13:
                    lastColor = "DBCCC1";
                    break;
                case 14:
                    lastColor = "E5C298";
                    break;
                case 15:
                    lastColor = "FFDCB2";
                    break;
                case 16:
                    lastColor = "D7BFAE";
                    break;
                case 17:
                    lastColor = "EFD2BD";
                    break;
                case 18:
                    lastColor = "F4E1D4";
                    break;

                case 19:
                    lastColor = "E5B887";
                    break;
                case 20:
                    lastColor = "E7CEC9";
                    break;
                case 21:
                    lastColor = "F6E4DD";
                    break;
                case 22:
                    lastColor = "E7955A";
                    break;
                case 23:
                    lastColor = "F0DDD0";
                    break;
                case 24:
                    lastColor = "F0D0CA";
                    break;
                case 25:
                    lastColor = "E1BFBF";
                    break;
                case 26:
                    lastColor = "FCDDF2";
                    break;
                case 27:
                    lastColor = "FFE0BD";
                    break;

                case 28:
                    lastColor = "EAC086";
                    break;
                case 29:
                    lastColor = "E0AB8B";
                    break;
                case 30:
                    lastColor = "FFE39F";
                    break;
                case 31:
                    lastColor = "A3866A";
                    break;
                case 32:
                    lastColor = "efe0ce";
                    break;

                case 33:
                    lastColor = "FFE6DE";
                    break;
                case 34:
                    lastColor = "F0C8C9";
                    break;
                case 35:
                    lastColor = "FEB6B7";
                    break;
                case 36:
                    lastColor = "FCCABF";
                    break;
                case 37:
                    lastColor = "FAFAFA";
                    break;

                case 38:
                    lastColor = "F5F5F5";
                    break;
                case 39:
                    lastColor = "BDBDBD";
                    break;
                case 40:
                    lastColor = "E0E0E0";
                    break;


            }
            colorCodes.add(lastColor);
        }


        //Create color buttons dynamically
        Context context = CoupleTraditionalLayout.this.getApplicationContext();
        LinearLayout colorbuttonsParent; // Parent layout of the color buttons
        LinearLayout.LayoutParams colorButtonLayout;
        colorbuttonsParent = new LinearLayout(context);
        colorbuttonsParent.setOrientation(LinearLayout.HORIZONTAL);
        // On screens 1100 px wide or more the buttons shrink to 70%; for example, 1440 px gives
        // 205, and 205 × 0.7 is 143.5, so 143.
        if (screenWidth < 1100) {
            colorButtonLayout = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        } else {
            colorButtonLayout = new LinearLayout.LayoutParams((int) (buttonWidth * 0.7), (int) (buttonHeight * 0.7));
        }
        System.out.println("!!!!!!!!!!!!!! density " + density);
        colorbuttonsParent.setLayoutParams(colorButtonLayout);


        // 42 buttons are made for 41 colours. Each button's id and tag equal its index, which
        // `colorClickListener` maps back to `colorCodes.get(id - 1)`.
        colorButtons = new ImageButton[colorCodes.size() + 1];
        for (int i = 0; i < colorCodes.size() + 1; i++) {
            LinearLayout colorParent;
            colorParent = new LinearLayout(CoupleTraditionalLayout.this);
            colorParent.setOrientation(LinearLayout.HORIZONTAL);
            // The string is in #AARRGGBB form, with the leading pair as alpha, so the tile behind
            // each button is a partly transparent grey.
            colorParent.setBackgroundColor(Color.parseColor("#" + "90" + "212121"));
            colorParent.setTag(i);

            colorButtons[i] = new ImageButton(CoupleTraditionalLayout.this.getApplicationContext());
            colorButtons[i].setLayoutParams(colorButtonLayout);
            colorButtons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            colorButtons[i].setPadding(5, 5, 5, 5);
            colorButtons[i].setBackgroundColor(Color.TRANSPARENT);
            colorButtons[i].setTag(i);
            colorButtons[i].setId(i);
            //sets the button image if its the first button then set differnt image
            if (i == 0)
                colorButtons[i].setImageResource(R.drawable.circle_trans);
            else {
                colorButtons[i].setImageResource(R.drawable.circle);
                // MULTIPLY over the circle drawable paints it in the matching colour from the
                // list.
                colorButtons[i].setColorFilter(Color.parseColor("#" + colorCodes.get(i - 1)), PorterDuff.Mode.MULTIPLY);


            }
            //Set on click listener for every button
            colorButtons[i].setOnClickListener(colorClickListener);

            colorParent.addView(colorButtons[i]);
            colorbuttonsParent.addView(colorParent);
        }


        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Toggles the frame picker. The other three panels are closed first so that only one shows
        // at a time, and the four tab icons and labels are set to match the new state.
        framesPanel.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                flipTypeLayout.setVisibility(View.GONE);
                eraserTypeLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                if (frameLayout.getVisibility() == View.GONE) {

                    framesIcon.setBackgroundResource(R.drawable.ic_frames);
                    framesText.setTextColor(getResources().getColor(R.color.text_color));
                    backgroundIcon.setBackgroundResource(R.drawable.ic_background_press);
                    backgroundText.setTextColor(getResources().getColor(R.color.start_color));
                    flipIcon.setBackgroundResource(R.drawable.ic_flip_press);
                    flipText.setTextColor(getResources().getColor(R.color.start_color));
                    eraserIcon.setBackgroundResource(R.drawable.ic_eraser_press);
                    eraserText.setTextColor(getResources().getColor(R.color.start_color));
                    frameLayout.setVisibility(View.VISIBLE);
                    // The list shows only when `FrameActivity.frameList` is non-empty. Each cell
                    // is a quarter of the screen wide, and tapping one loads that URL into
                    // `frameImage` in place of the current frame.
                    if (FrameActivity.frameList.size() > 0) {
                        if (FrameActivity.frameList.get(0) != null) {
                            frameRecycler.setLayoutManager(new LinearLayoutManager(CoupleTraditionalLayout.this, LinearLayoutManager.HORIZONTAL, false));
                        }
                        frameRecycler.setAdapter(new ImageAdapter(FrameActivity.frameList, screenWidth / 4, new ImageAdapter.OnImageClickListener() {
                            @Override
                            public void onImageClick(String url) {
                                Glide.with(CoupleTraditionalLayout.this).load(url).into(frameImage);
                            }
                        }));
                    }
                } else {
                    framesIcon.setBackgroundResource(R.drawable.ic_frame_press);
                    framesText.setTextColor(getResources().getColor(R.color.start_color));
                    backgroundIcon.setBackgroundResource(R.drawable.ic_background_press);
                    backgroundText.setTextColor(getResources().getColor(R.color.start_color));
                    flipIcon.setBackgroundResource(R.drawable.ic_flip_press);
                    flipText.setTextColor(getResources().getColor(R.color.start_color));
                    eraserIcon.setBackgroundResource(R.drawable.ic_eraser_press);
                    eraserText.setTextColor(getResources().getColor(R.color.start_color));
                    frameLayout.setVisibility(View.GONE);
                }
            }
        });


        // Toggles the background panel in the same exclusive way as the frames tab; its
        // highlighted state uses the unpressed background icon.
        backgroundPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipTypeLayout.setVisibility(View.GONE);
                eraserTypeLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                if (backgroundLayout.getVisibility() == View.GONE) {
                    backgroundIcon.setBackgroundResource(R.drawable.ic_background);
                    backgroundText.setTextColor(getResources().getColor(R.color.text_color));

                    framesIcon.setBackgroundResource(R.drawable.ic_frame_press);
                    framesText.setTextColor(getResources().getColor(R.color.start_color));
                    flipIcon.setBackgroundResource(R.drawable.ic_flip_press);
                    flipText.setTextColor(getResources().getColor(R.color.start_color));
                    eraserIcon.setBackgroundResource(R.drawable.ic_eraser_press);
                    eraserText.setTextColor(getResources().getColor(R.color.start_color));
                    backgroundLayout.setVisibility(View.VISIBLE);

                } else {
                    backgroundIcon.setBackgroundResource(R.drawable.ic_background_press);
                    backgroundText.setTextColor(getResources().getColor(R.color.start_color));
                    framesIcon.setBackgroundResource(R.drawable.ic_frame_press);
                    framesText.setTextColor(getResources().getColor(R.color.start_color));
                    flipIcon.setBackgroundResource(R.drawable.ic_flip_press);
                    flipText.setTextColor(getResources().getColor(R.color.start_color));
                    eraserIcon.setBackgroundResource(R.drawable.ic_eraser_press);
                    eraserText.setTextColor(getResources().getColor(R.color.start_color));
                    backgroundLayout.setVisibility(View.GONE);
                }
            }
        });
        // Toggles the panel holding the two flip buttons, closing the frame, background and eraser
        // panels first.
        flipPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eraserTypeLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                if (flipTypeLayout.getVisibility() == View.GONE) {
                    flipIcon.setBackgroundResource(R.drawable.ic_flip);
                    flipText.setTextColor(getResources().getColor(R.color.text_color));
                    backgroundIcon.setBackgroundResource(R.drawable.ic_background_press);
                    backgroundText.setTextColor(getResources().getColor(R.color.start_color));
                    framesIcon.setBackgroundResource(R.drawable.ic_frame_press);
                    framesText.setTextColor(getResources().getColor(R.color.start_color));
                    eraserIcon.setBackgroundResource(R.drawable.ic_eraser_press);
                    eraserText.setTextColor(getResources().getColor(R.color.start_color));
                    flipTypeLayout.setVisibility(View.VISIBLE);
                } else {

                    flipIcon.setBackgroundResource(R.drawable.ic_flip_press);
                    flipText.setTextColor(getResources().getColor(R.color.start_color));
                    backgroundIcon.setBackgroundResource(R.drawable.ic_background_press);
                    backgroundText.setTextColor(getResources().getColor(R.color.start_color));
                    framesIcon.setBackgroundResource(R.drawable.ic_frame_press);
                    framesText.setTextColor(getResources().getColor(R.color.start_color));
                    eraserIcon.setBackgroundResource(R.drawable.ic_eraser_press);
                    eraserText.setTextColor(getResources().getColor(R.color.start_color));
                    flipTypeLayout.setVisibility(View.GONE);
                }
            }
        });
        eraserPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menImageView.getDrawable() == null) {
                    Toast.makeText(getApplicationContext(), "Please select men image", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (menFlipped) {
                    menFlipped = false;
                    menImageView.setImageBitmap(flipBitmap(menOriginalBitmap, 2));
                    flipBoyImageButton.setImageResource(R.drawable.flip_boy_2);
                } else {
                    menFlipped = true;
                    menImageView.setImageBitmap(menOriginalBitmap);
                    flipBoyImageButton.setImageResource(R.drawable.flip_boy_1);
                }
            }
        });
        // Does nothing but show a toast until the woman's view has a drawable. Each flip mirrors
        // `womenOriginalBitmap` afresh rather than the image on screen, and the button icon shows
        // which state is active.
        flipGirlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (womenImageView.getDrawable() == null) {
                    Toast.makeText(getApplicationContext(), "Please select women image", Toast.LENGTH_SHORT).show();
                    return;
                }


                if (womenFlipped) {
                    womenFlipped = false;
                    womenImageView.setImageBitmap(flipBitmap(womenOriginalBitmap, 2));
                    flipGirlImageButton.setImageResource(R.drawable.flip_girl_2);

                } else {
                    womenFlipped = true;
                    womenImageView.setImageBitmap(womenOriginalBitmap);
                    flipGirlImageButton.setImageResource(R.drawable.flip_girl_1);
                }

            }
        });
        // Toggles the panel holding the two erase buttons, closing the flip, frame and background
        // panels first, and updates the tab icons.
        eraserPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                flipTypeLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                if (eraserTypeLayout.getVisibility() == View.GONE) {
                    eraserIcon.setBackgroundResource(R.drawable.ic_eraser);
                    eraserText.setTextColor(getResources().getColor(R.color.text_color));
                    flipIcon.setBackgroundResource(R.drawable.ic_flip_press);
                    flipText.setTextColor(getResources().getColor(R.color.start_color));
                    backgroundIcon.setBackgroundResource(R.drawable.ic_background_press);
                    backgroundText.setTextColor(getResources().getColor(R.color.start_color));
                    framesIcon.setBackgroundResource(R.drawable.ic_frame_press);
                    framesText.setTextColor(getResources().getColor(R.color.start_color));
                    eraserTypeLayout.setVisibility(View.VISIBLE);

                } else {
                    eraserIcon.setBackgroundResource(R.drawable.ic_eraser_press);
                    eraserText.setTextColor(getResources().getColor(R.color.start_color));
                    flipIcon.setBackgroundResource(R.drawable.ic_flip_press);
                    flipText.setTextColor(getResources().getColor(R.color.start_color));
                    backgroundIcon.setBackgroundResource(R.drawable.ic_background_press);
                    backgroundText.setTextColor(getResources().getColor(R.color.start_color));
                    framesIcon.setBackgroundResource(R.drawable.ic_frame_press);
                    framesText.setTextColor(getResources().getColor(R.color.start_color));
                    eraserTypeLayout.setVisibility(View.GONE);
                }
            }
        });


        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The dialog is shown at once and the capture is posted 500 ms later. Clearing the
                // image views' backgrounds to fully transparent and hiding the two tool panels
                // first keeps them out of the snapshot.
                pdBar = ProgressDialog.show(CoupleTraditionalLayout.this, "Please Wait", "Image is processing");
                menImageView.setBackgroundColor(Color.parseColor("#" + "00" + "ffffff"));
                womenImageView.setBackgroundColor(Color.parseColor("#" + "00" + "ffffff"));
                flipTypeLayout.setVisibility(View.GONE);

                eraserTypeLayout.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Category 4 makes `saveTempImage` fall through to the temp_100 file name.
                        category = 4;


                        View view = findViewById(R.id.rootLayout);
                        view.setDrawingCacheEnabled(true);
                        // The drawing-cache copy supplies the width and height. The composed image
                        // is then drawn again with `view.draw` into a fresh ARGB_8888 bitmap of
                        // the same size.
                        resultBitmap = Bitmap.createBitmap(view.getDrawingCache());
                        view.setDrawingCacheEnabled(false);

                        composedBitmap = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        view.draw(new Canvas(composedBitmap));
                        final File imageFile = saveTempImage(composedBitmap);
                        // A failed save has already shown its own toast, so the only step left is
                        // to close the dialog.
                        if (imageFile == null) {
                            pdBar.dismiss();
                            return;
                        }
                        System.out.println("############# image " + imageFile);

                        // When the ad is ready, the editor opens only after the ad is closed.
                        // Otherwise it opens at once. Either way it receives the PNG path as
                        // "image_Uri", and another ad starts loading.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {


                                    if (!isAnotherAppOnTop(getApplicationContext())) {

                                        Intent i = new Intent(CoupleTraditionalLayout.this, EffectsAndStickers.class);
                                        i.putExtra("image_Uri", imageFile.toString());
                                        startActivity(i);

                                    }

                                    interstitialAd.loadAd(new AdRequest.Builder().build());
                                }
                            });
                        } else {

                            if (!isAnotherAppOnTop(getApplicationContext())) {

                                Intent i = new Intent(CoupleTraditionalLayout.this, EffectsAndStickers.class);
                                i.putExtra("image_Uri", imageFile.toString());
                                startActivity(i);

                            }
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                        // Runs right after the ad is shown or the editor is started, without
                        // waiting for the ad to close.
                        pdBar.dismiss();
                        System.gc();


                    }
                }, 500);
            }
        });


        eraseBoyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires both a finished CropView result and the saved crop file in
                // `SelectedImages.menImage`, since that file is what the eraser opens.
                if (!manReady || SelectedImages.menImage == null) {
                    Toast.makeText(getApplicationContext(), "Please select man image", Toast.LENGTH_SHORT).show();
                    return;
                }
                pdBar = ProgressDialog.show(CoupleTraditionalLayout.this, "Please Wait", "Image is processing");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAnotherAppOnTop(getApplicationContext())) {
                            // Passes the crop file path and category 1. The result comes back as
                            // request 23 and replaces the man's bitmap.
                            Intent i = new Intent(CoupleTraditionalLayout.this, ImageEraser.class);
                            i.putExtra("erase_image_Uri", SelectedImages.menImage.toString());
                            i.putExtra("eraser_cat_no", 1);
                            startActivityForResult(i, 23);

                        }

                        pdBar.dismiss();

                    }
                }, 300);
            }
        });
        // Same flow as for the man, using `SelectedImages.womenImage`, category 2 and request 24.
        eraseGirlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!womanReady || SelectedImages.womenImage == null) {
                    Toast.makeText(getApplicationContext(), "Please select woman image", Toast.LENGTH_SHORT).show();
                    return;
                }
                pdBar = ProgressDialog.show(CoupleTraditionalLayout.this, "Please Wait", "Image is processing");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAnotherAppOnTop(getApplicationContext())) {
                            Intent i = new Intent(CoupleTraditionalLayout.this, ImageEraser.class);
                            i.putExtra("erase_image_Uri", SelectedImages.womenImage.toString());
                            i.putExtra("eraser_cat_no", 2);
                            startActivityForResult(i, 24);

                        }

                        pdBar.dismiss();

                    }
                }, 300);
            }
        });

        // Picking sets category 1 before the gallery opens, so the shared `REQ_PICK_IMAGE` result is
        // treated as the man.
        boyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category = 1;
                boyImageView.setImageResource(R.drawable.ic_men);
                girlImageView.setImageResource(R.drawable.ic_women_press);
                pickImage();
            }
        });

        girlImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category 2 routes the next pick and its crop to the woman.
                category = 2;
                girlImageView.setImageResource(R.drawable.ic_women);
                boyImageView.setImageResource(R.drawable.ic_men_press);
                pickImage();

            }
        });

        // Same horizontal flip toggle for the man as `flipGirlButton`'s for the woman above.
        flipBoyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menImageView.getDrawable() == null) {
                    Toast.makeText(getApplicationContext(), "Please select men image", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (menFlipped) {
                    menFlipped = false;
                    menImageView.setImageBitmap(flipBitmap(menOriginalBitmap, 2));
                    flipBoyImageButton.setImageResource(R.drawable.flip_boy_2);

                } else {
                    menFlipped = true;
                    menImageView.setImageBitmap(menOriginalBitmap);
                    flipBoyImageButton.setImageResource(R.drawable.flip_boy_1);
                }
            }

        });

        cropLayout = findViewById(R.id.Crop_Activity);
        cropLayout.setVisibility(View.GONE);
        cropView = findViewById(R.id.CropImageView);
        // Frees the crop rectangle from any fixed ratio and highlights this option.
        freeSizeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeSizeText.setTextColor(getResources().getColor(R.color.text_color));

                doneCropText.setTextColor(getResources().getColor(R.color.start_color));
                rotateText.setTextColor(getResources().getColor(R.color.start_color));
                squareText.setTextColor(getResources().getColor(R.color.start_color));
                cropView.setFixedAspectRatio(false);


            }
        });

        // Fixes the crop to the ratio last set. For man and woman that is the 5:5 set after the
        // pick, so the rectangle becomes square.
        squareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                squareText.setTextColor(getResources().getColor(R.color.text_color));
                rotateText.setTextColor(getResources().getColor(R.color.start_color));

                freeSizeText.setTextColor(getResources().getColor(R.color.start_color));
                doneCropText.setTextColor(getResources().getColor(R.color.start_color));
                cropView.setFixedAspectRatio(true);

            }
        });

        // Highlights the rotate option and passes `rotation + 90` to the crop view.
        rotateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateText.setTextColor(getResources().getColor(R.color.text_color));

                freeSizeText.setTextColor(getResources().getColor(R.color.start_color));
                doneCropText.setTextColor(getResources().getColor(R.color.start_color));
                squareText.setTextColor(getResources().getColor(R.color.start_color));

                int current = rotation;
                if (rotation == 360)
                    rotation = 0;
                cropView.f(current + 90);

            }
        });
        doneCropText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneCropText.setTextColor(getResources().getColor(R.color.text_color));
                squareText.setTextColor(getResources().getColor(R.color.start_color));
                rotateText.setTextColor(getResources().getColor(R.color.start_color));
                freeSizeText.setTextColor(getResources().getColor(R.color.start_color));
                // The cropped area is fitted to the screen and written to temp_101 or temp_102
                // according to `category`. If the save fails, the overlay stays open.
                resultBitmap = cropView.getCroppedImage();
                resultBitmap = scaleBitmap(resultBitmap, screenWidth, screenHeight);
                final File f = saveTempImage(resultBitmap);
                if (f == null) {
                    return;
                }
                Handler handler = null;
                Runnable runnable = null;
                // Man and woman each get their own request code, so `onActivityResult` knows which
                // view the CropView output belongs to.
                if (category == 1) {
                    pdBar = ProgressDialog.show(CoupleTraditionalLayout.this, "Please Wait", "Image is processing");
                    handler = CoupleTraditionalLayout.this.handler;
                    runnable = new Runnable() {
                        @Override
                        public void run() {


                            // The static holder is set only when the runnable runs, 300 ms later,
                            // just before CropView is started with the path and category.
                            SelectedImages.menImage = f;
                            if (!isAnotherAppOnTop(getApplicationContext())) {
                                Intent i = new Intent(CoupleTraditionalLayout.this, CropView.class);
                                i.putExtra("crop_image", SelectedImages.menImage.toString());
                                i.putExtra("Cat_no", category);
                                startActivityForResult(i, 21);

                            }

                            pdBar.dismiss();


                        }
                    };

                } else if (category == 2) {
                    pdBar = ProgressDialog.show(CoupleTraditionalLayout.this, "Please Wait", "Image is processing");
                    handler = CoupleTraditionalLayout.this.handler;
                    runnable = new Runnable() {
                        @Override
                        public void run() {

                            SelectedImages.womenImage = f;
                            if (!isAnotherAppOnTop(getApplicationContext())) {
                                Intent i = new Intent(CoupleTraditionalLayout.this, CropView.class);
                                i.putExtra("crop_image", SelectedImages.womenImage.toString());
                                i.putExtra("Cat_no", category);
                                startActivityForResult(i, 22);

                            }

                            pdBar.dismiss();
                        }
                    };
                }
                handler.postDelayed(runnable, 300);
                // The overlay and its toolbar close straight away, while the CropView launch is
                // still pending on the handler.
                cropLayout.setVisibility(View.GONE);
                headerLayout.setVisibility(View.INVISIBLE);


            }
        });


        // The background panel's gallery choice: category 3 opens the pick in the background crop.
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category 3 makes the pick open the crop overlay with the 480:800 ratio and the
                // second toolbar.
                category = 3;
                backgroundLayout.setVisibility(View.GONE);
                pickImage();
            }
        });
        // Rotate button of the background toolbar; it passes the same `rotation + 90` as the first
        // toolbar's rotate.
        findViewById(R.id.rotate2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = rotation;
                if (rotation == 360)
                    rotation = 0;
                cropView.f(current + 90);


            }
        });
        findViewById(R.id.done_crop2).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onClick(View v) {
                if (croppedBitmap != null) {
                    croppedBitmap.recycle();
                    croppedBitmap = null;
                }
                // The background crop goes straight onto the background view, fitted to the
                // screen. Unlike man and woman, it is not saved to a file and not sent to another
                // activity.
                croppedBitmap = cropView.getCroppedImage();
                croppedBitmap = scaleBitmap(croppedBitmap, screenWidth, screenHeight);

                bgImageView.setImageBitmap(croppedBitmap);
                cropLayout.setVisibility(View.GONE);
                headerLayout2.setVisibility(View.INVISIBLE);
            }
        });
        scaleMatrix = new Matrix();
        tempMatrix = new Matrix();
        // The detector reports pinches to ScaleListener, which writes into `scaleMatrix`.
        ScaleListener scaleL = new ScaleListener();
        scaleDetector = new ScaleGestureDetector(this, scaleL);

        // Removes the plain files inside the shared Temp folder left from earlier runs, then the
        // folder itself. `delete` only succeeds on an empty directory and just returns false
        // otherwise.
        File dir = new File(String.valueOf(Environment.getExternalStorageDirectory()) + "/" + getResources().getString(R.string.app_name) + "/" + "/" + "Temp");
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                new File(dir, aChildren).delete();
            }
        }
        dir.delete();
    }

    /**
     * Handles all colour buttons through the one listener instance attached to each button in
     * `onCreate`.
     */
    public View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageButton btn = (ImageButton) v;
            blinkAnimation(btn);
            // The id was set to the button's index. 0 is the transparent button, and any other id
            // picks `colorCodes.get(id - 1)`; for example, button 3 takes entry 2.
            int clr = btn.getId();
            if (editTarget == 1) {
                colorTarget = menImageView;
                if (clr != 0) {

                    colorTarget.setColorFilter((Color.parseColor("#" + colorCodes.get(clr - 1))), colorMode);
                    selectedColor = clr;


                }
            } else if (editTarget == 2) {
                colorTarget = womenImageView;
                if (clr != 0) {

                    colorTarget.setColorFilter((Color.parseColor("#" + colorCodes.get(clr - 1))), colorMode);

                }

            }

            colorTarget.setColorFilter(Color.parseColor("#FFFFFF"), colorMode);


            selectedColor = clr;


        }
    };


    /**
     * Animates the view's background from white to cyan to transparent over 500 ms. ArgbEvaluator
     * blends each colour channel separately instead of interpolating the packed int, which would
     * produce unrelated colours.
     */
    @SuppressLint("WrongConstant")
    public void blinkAnimation(View v) {

        //Call given view blink animation

        ObjectAnimator anim = ObjectAnimator.ofInt(v, "backgroundColor", Color.WHITE, Color.CYAN, Color.TRANSPARENT);
        anim.setDuration(500);
        anim.setEvaluator(new ArgbEvaluator());
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.start();
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {


        // Back first closes an open crop overlay. Otherwise it shows the unsaved-work sheet, where
        // "no" only closes the sheet and "yes" finishes the activity.
        if (cropLayout.getVisibility() == View.VISIBLE) {
            cropLayout.setVisibility(View.GONE);
        } else {
            final Dialog dialog = new Dialog(CoupleTraditionalLayout.this, R.style.ios_sheet_style);
            dialog.setContentView(R.layout.unsaved_work);
            dialog.setCancelable(true);
            final View no = dialog.findViewById(R.id.no);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            View yes = dialog.findViewById(R.id.yes);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    finish();
                    dialog.dismiss();

                }
            });


            dialog.show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {


        // A null `imageUri` (nothing saved yet) is stored as it is.
        savedInstanceState.putParcelable("picUri", imageUri);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Gets only touches that no child handled, and returns true so that the whole gesture keeps
     * arriving here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Clamps each pinch factor to between 0.1 and 0.5; for example, 1.2 gives 0.5 and 0.05 gives
     * 0.1. `setScale` replaces the matrix rather than adding to it. Returning true marks the event
     * as handled, so the detector starts measuring the factor afresh from there.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = Math.max(0.1f,
                    Math.min(detector.getScaleFactor(), 0.5f));
            if (!scaleLocked) {
                scaleMatrix.setScale(scaleFactor, scaleFactor);

                System.out.println("sf" + scaleFactor);
            } else {
                System.out.println("sf" + scaleFactor);
            }
            return true;
        }
    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package.
     * Any exception, such as a missing top activity, leaves the result false, so callers go ahead
     * with navigation.
     */
    public boolean isAnotherAppOnTop(Context context) { // returns true if any other app is on top of this app, else false
        boolean appOnTop = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (!taskInfo.isEmpty()) {
                if (!taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                    appOnTop = true;
                }
            }
        } catch (Exception e) {
        }
        return appOnTop;
    }

    public BroadcastReceiver adReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the "adLoaded" flag from the local broadcast; a missing key reads as false.
            Bundle extras = intent.getExtras();


            boolean value = extras.getBoolean("adLoaded");
            System.out.println("Ad loaded ***********************");
            if (value && !adLoaded) {
            }


        }


    };


    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The picker starts at the public Pictures folder and accepts any image type. The result
        // comes back under `REQ_PICK_IMAGE`.
        intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(intent, REQ_PICK_IMAGE);
    }

    public File saveTempImage(Bitmap bitmap) {

        // For a null or recycled bitmap nothing is written, and the previous `tempFile` is
        // returned, which may be null. A file that can't be written gives null, after saying so.
        if (bitmap != null && !bitmap.isRecycled()) {

            // The folder is Temp under an app-named directory in external storage. java.io.File
            // collapses the doubled slash, so the path works. If `mkdirs` fails, opening the
            // stream below fails and the method returns null.
            String path = String.valueOf(Environment.getExternalStorageDirectory()) + "/" + getResources().getString(R.string.app_name) + "/" + "/" + "Temp";
            File destination = new File(path);

            if (!destination.exists()) {
                destination.mkdirs();
            }


            // The names are fixed per category, so each save overwrites the last file of the same
            // kind. For example, every man crop goes to temp_101.png.
            if (category == 1) {


                tempFile = new File(destination, String.format("%s_%d.png", "temp", 101));

            } else if (category == 2) {


                tempFile = new File(destination, String.format("%s_%d.png", "temp", 102));

            } else {
                tempFile = new File(destination, String.format("%s_%d.png", "temp", 100));
            }
            System.out.println("~~~~~~~~~~ imageFile " + tempFile);
            // Deletes and recreates an existing file before it is written; writing through the new
            // stream replaces its contents in either case.
            if (tempFile.exists()) {
                if (tempFile.delete()) {
                    try {
                        tempFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                FileOutputStream out = new FileOutputStream(tempFile);
                // PNG is lossless, so the quality value of 100 has no effect. A false return is
                // turned into the same failure path as an I/O error.
                boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                if (!written) {
                    throw new IOException("The image was not written");
                }
            } catch (Exception e) {
                Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
                return null;
            }

            // Inserts a row for the PNG's absolute path into the external images table, so the
            // gallery can list it. The URI returned by the insert is not used; `imageUri` is built
            // from the file itself.
            final ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "temp");
            values.put("mime_type", "image/png");
            values.put(MediaStore.Images.ImageColumns.DATA, tempFile.getAbsolutePath());
            imageUri = Uri.fromFile(tempFile.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            System.out.println("~~~~~~~~~ imageFile" + tempFile);
        }
        return tempFile;


    }
}
