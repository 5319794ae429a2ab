/*
 * Shows a photo decoded from the file path passed in the launching intent, lets the user tint it
 * with one of twenty filter presets (button 0 restores the original), place stickers and text over
 * it, and save the composed result as a PNG. onCreate builds the views, the filter button strip
 * and the sticker controls, and starts the ad and sticker-list requests. After a 200 ms delay it
 * scales the photo to fit the screen and prepares filterSourceBitmap, which every filter preset
 * starts from. Saving locks the sticker view, asks for confirmation, may show an interstitial,
 * then captures the root layout, writes it to external storage and the media store, and opens the
 * share screen if this app is still in front. onDestroy recycles the bitmaps and empties the cache
 * directory.
 */
package com.norronix.traditionalphotosuit.Activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.norronix.traditionalphotosuit.R;
import com.norronix.traditionalphotosuit.api.ApiService;
import com.norronix.traditionalphotosuit.callback.ApiCallback;
import com.norronix.traditionalphotosuit.utils.EffectsHelper;
import com.norronix.traditionalphotosuit.utils.EffectsScreenHolder;
import com.xiaopo.flying.sticker.AddStickerTask;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import app.photo.editor.data.EditorData;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EffectsAndStickers extends AppCompatActivity{
	/**
	 * Set to 1 only when the sticker tab is tapped; nothing in this class reads it.
	 */
	public int selectedTool;
	/**
	 * Drawing-cache copy made by captureRootView; only its size is used there, and it is kept so
	 * onDestroy can recycle it.
	 */
	public Bitmap rootSnapshot;
	public int screenWidth;
	public LinearLayout effectTab,stickerTab,textTab;
	public TabLayout tabLayout;
	public ViewPager viewPager;
	public ImageView effectsIcon, textIcon, stickersIcon, saveButton;
	public LinearLayout backLayout;
	public RelativeLayout adTextLayout;
	public HorizontalScrollView effectsScroll;
	public TextView effectsLabel, textLabel, stickersLabel;
	public int screenHeight;
	public int iconSize = 0;

	/**
	 * Static, so these views stay reachable without an instance; they are reassigned on every
	 * onCreate.
	 */
	public static RelativeLayout rootLayout, stickerLayout;
	public String imagePath;
	public ImageView previewImage;
	/**
	 * originalBitmap is the decoded photo, replaced by its screen-fitted copy once the delayed
	 * setup runs; filterSourceBitmap is a separate ARGB_8888 copy drawn from it, so filters never
	 * alter the image that button 0 restores.
	 */
	public Bitmap originalBitmap, filterSourceBitmap;

	// stickers
	public static StickerView stickerView;
	public int firstStickerIndex = 1, maxStickerIndex;
	/**
	 * Filled with the numbers firstStickerIndex through maxStickerIndex inclusive in onCreate.
	 */
	public ArrayList<Integer> stickerIndexes = new ArrayList<>();

	/**
	 * Holds 21 buttons; each button's index is also its tag, and applyFilter switches on that tag.
	 */
	public ImageButton[] filterButtons;
	public AdView bannerAd;
	public InterstitialAd interstitialAd;
	public boolean adLoaded = false;
	/**
	 * Created when the class loads, so the delayed photo setup posted in onCreate runs on the
	 * thread that loaded the class.
	 */
	public static Handler uiHandler = new Handler();

	// effect
	public String resourcePrefix = "effects_";
	public ImageButton selectedFilterButton;




	/**
	 * Shared by all filter buttons: it removes the highlight from the previously chosen button,
	 * highlights the tapped one, then applies that button's filter.
	 */
	public View.OnClickListener filterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ImageButton button = (ImageButton) v;

			if (selectedFilterButton != null)
				selectedFilterButton.setBackgroundResource(0);

			selectedFilterButton = button;
			button.setBackgroundResource(R.drawable.bg_shape);
			applyFilter(v);
		}
	};


	/**
	 * Builds a new filter stack for the tapped button's tag, appends one preset sub-filter, and
	 * runs the stack over filterSourceBitmap. Each call starts again from filterSourceBitmap, so
	 * presets replace one another rather than adding up.
	 */
	public void applyFilter(View filterButton) {
		Filter filtersStack;
		SubFilter subFilter;
		int tag = (Integer) filterButton.getTag();

		switch (tag) {
			case 0:
				// Tag 0 shows the fitted original with no processing.
				previewImage.setImageBitmap(originalBitmap);
				return;

			case 1:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new SaturationSubFilter(2.3f);
				break;
			case 2:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new ColorOverlaySubFilter(100, 0.7f, 0.0f, 1.0f);
				break;


			case 3:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new ColorOverlaySubFilter(100, 0.2f, 0.2f, 0.0f);
				break;

			case 4:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new ContrastSubFilter(1.2f);
				break;

			case 5:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new BrightnessSubFilter(30);
				break;

			case 6:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new ColorOverlaySubFilter(100, 0.0f, 0.4f, 1.0f);
				break;

			case 7:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new ColorOverlaySubFilter(100, 0.5f, 0.5f, 0.5f);
				break;

			case 8:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new ColorOverlaySubFilter(100, 0.1f, 1.0f, 0.8f);
				break;

			case 9:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new ColorOverlaySubFilter(100, 0.3f, 0.5f, 0.0f);
				break;

			case 10:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new ColorOverlaySubFilter(100, 0.8f, 0.0f, 0.5f);
				break;

			case 11:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new ColorOverlaySubFilter(100, 1.0f, 0.5f, 0.0f);
				break;

			case 12:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new ColorOverlaySubFilter(100, 0.0f, 0.0f, 1.0f);
				break;


			case 13:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new ColorOverlaySubFilter(100, 1.0f, 0.5f, 0.0f);
				break;


			case 14:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new ColorOverlaySubFilter(100, 0.3f, 0.0f, 0.8f);
				break;


			case 15:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new VignetteSubFilter(getApplicationContext(), 200);
				break;


			case 16:
				filtersStack = EffectsHelper.newFilter(this);
				// The RGB curve passes through (0,0), (100,159) and (255,255): input 100 comes out
				// as 159, lifting mid-tones while black and white stay fixed.
				subFilter = new ToneCurveSubFilter(new Point[]{
								new Point(0f, 0f),
								new Point(100f, 159f),
								new Point(255f, 255f)},null,null,null);
				break;


			case 17:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new ColorOverlaySubFilter(100, 0.8f, 0.0f, 0.0f);
				break;

			case 18:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new ColorOverlaySubFilter(100, 0.0f, 0.6f, 0.0f);
				break;


			case 19:
				filtersStack = EffectsHelper.newFilter(this);
				// Same shape as tag 16 but steeper, so input 100 comes out as 200.
				subFilter = new ToneCurveSubFilter(new Point[]{
								new Point(0f, 0f),
								new Point(100f, 200f),
								new Point(255f, 255f)},null,null,null);
				break;

			case 20:
				filtersStack = EffectsHelper.newFilter(this);
				subFilter = new SaturationSubFilter(4.3f);
				break;
			// Any tag outside 0 to 20 leaves the preview unchanged.
			default:
				return;
		}

		// Appended after whatever sub-filters EffectsHelper.newFilter already placed in the stack,
		// so it runs last.
		filtersStack.subFilters.add(subFilter);

		ImageView image = previewImage;

		Bitmap src = filterSourceBitmap;

		// filterSourceBitmap is null until the delayed setup in onCreate has run; a tap before
		// then sets the preview to null.
		if (src != null) {
			// iterate all filters
			for (SubFilter filter : filtersStack.subFilters) {
				try {
					src = filter.process(src);
				} catch (OutOfMemoryError e) {
					System.gc();
					try {
						src = filter.process(src);
					} catch (OutOfMemoryError e2) {
					}
				}
			}
		}

		image.setImageBitmap(src);
	}

	/**
	 * Request code 111 is the one the text tab uses to start ActivityTextEditor. On success, the
	 * text bitmap left in EditorData is wrapped as a drawable sticker and added to stickerView.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 111) && (resultCode == RESULT_OK)) {

			DrawableSticker sticker = new DrawableSticker(new BitmapDrawable(getResources(), EditorData.getInstance().textBitmap));

			// add the sticker right away once the view is laid out, otherwise after layout
			if (ViewCompat.isLaidOut(stickerView)) {
				stickerView.addStickerImmediately(sticker, 1);
			} else {
				stickerView.post(new AddStickerTask(stickerView, sticker, 1));
			}
		}

	}

	/**
	 * Registered in onCreate only when this app's task is on top, and unregistered in onDestroy.
	 */
	public BroadcastReceiver adLoadedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			Boolean isAdLoadedValue = intent.getExtras().getBoolean("adLoaded");
			System.out.println("Ad loaded ***********************");
			if (isAdLoadedValue && !adLoaded) {

			}
		}
	};

	/**
	 * The order matters: views are looked up before listeners and sticker settings use them, and
	 * the filter buttons are built before being added to effectsScroll. The photo fitting is
	 * deferred 200 ms.
	 */
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effects_and_stickers);


		// A first interstitial is requested right away, so it may already be loaded when the user
		// saves.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		EffectsHelper.requestNewInterstitial(interstitialAd);


		
		// Banner creation and loading are wrapped so any exception while building or attaching the
		// banner does not stop onCreate.
		try {
			bannerAd = new AdView(this);
			bannerAd.setAdSize(AdSize.f_4);
			 bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			LinearLayout layout = (LinearLayout) findViewById(R.id.banner_container1);
			layout.addView(bannerAd);
			AdRequest adRequest = new AdRequest.Builder().build();
			 bannerAd.loadAd(adRequest);
		} catch (Exception ex) {

		}
		adTextLayout = (RelativeLayout) findViewById(R.id.adtext);
		// The placeholder text area is hidden once a banner ad has loaded.
		bannerAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				adTextLayout.setVisibility(View.GONE);

			}

		});


		System.gc();
		if (!isOtherAppOnTop(getApplicationContext())) {
			LocalBroadcastManager.getInstance(
					EffectsAndStickers.this).registerReceiver(adLoadedReceiver, new IntentFilter("AdLoadedNotification_share"));
		}




		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;


		previewImage = (ImageView) findViewById(R.id.effects_imageview);
		rootLayout = (RelativeLayout) findViewById(R.id.rootRelative1);
		effectsIcon = (ImageView) findViewById(R.id.effects);
		textIcon = (ImageView) findViewById(R.id.add_On_text);
		stickersIcon = (ImageView) findViewById(R.id.stickers);
		saveButton = (ImageView) findViewById(R.id.save);
		effectsLabel = (TextView) findViewById(R.id.effects_text);
		textLabel = (TextView) findViewById(R.id.add_text);
		stickersLabel = (TextView) findViewById(R.id.sticker_text);
		effectsScroll = (HorizontalScrollView) findViewById(R.id.filter_effects);
		stickerLayout = (RelativeLayout) findViewById(R.id.stickers_layout);
		backLayout = (LinearLayout) findViewById(R.id.llback);
		stickerView = (StickerView) findViewById(R.id.sticker_view);
		adTextLayout = (RelativeLayout) findViewById(R.id.adtext);
		effectTab= findViewById(R.id.ll_effect);
		stickerTab= findViewById(R.id.ll_sticker);
		textTab= findViewById(R.id.ll_text);
		tabLayout= findViewById(R.id.tablayout);
		viewPager= findViewById(R.id.viewpager);

		// Fetches the sticker list asynchronously from the configured server; ApiCallback handles
		// the response with the "Hair" argument.
		Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
				.baseUrl(getString(R.string.server_url))
				.addConverterFactory(GsonConverterFactory.create());
		retrofitBuilder.build().create(ApiService.class).getStickers().enqueue(new ApiCallback(this, "Hair"));


		 Drawable close = ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp);
		  BitmapStickerIcon deleteIcon = new BitmapStickerIcon(close, 0);
		   deleteIcon.iconEvent = new DeleteIconEvent();

		  Drawable zoom  = ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp);
		   BitmapStickerIcon zoomIcon = new BitmapStickerIcon(zoom, 3);
		    zoomIcon.iconEvent = new ZoomIconEvent();

		Drawable flip = ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp);
		 BitmapStickerIcon flipIcon = new BitmapStickerIcon(flip, 1);
		  flipIcon.iconEvent = new FlipHorizontallyEvent();

		 // These three icons are drawn on the selected sticker and trigger delete, zoom and
		 // horizontal flip.
		 stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));


        // A fully transparent background lets the photo underneath show through the sticker layer.
        stickerView.setBackgroundColor(Color.parseColor("#00000000"));
         stickerView.locked =false;
           stickerView. invalidate();
		 stickerView. constrained =true;
		stickerView. postInvalidate();

		// Both tool panels start hidden; the tab listeners below toggle them.
		stickerLayout.setVisibility(View.GONE);
		effectsScroll.setVisibility(View.INVISIBLE);



		final Bundle extras = getIntent().getExtras();
		imagePath = extras.getString("image_Uri");

		// If the path cannot be decoded, originalBitmap is null and the delayed setup finishes the
		// activity.
		originalBitmap = BitmapFactory.decodeFile(imagePath);
		
		// Each filter button is a square one seventh of the screen width, e.g. 1080 / 7 = 154 px,
		// so about seven thumbnails span the screen.
		iconSize = screenWidth/7;

		LinearLayout iconsHolder = new LinearLayout(getApplicationContext());
		iconsHolder.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams params;
		// The same params object is shared by the holder and all 21 buttons.
		params = new LinearLayout.LayoutParams(iconSize, iconSize);

		System.out.println("!!!!!!!!!!!!!! density 0.0");

		iconsHolder.setLayoutParams(params);

		filterButtons = new ImageButton[21];
		for (int i = 0; i <21; i++) {
			// getIdentifier looks up drawable resources "effects_0" to "effects_20" by name in
			// this package.
			int imageId = getApplicationContext().getResources().getIdentifier(
					resourcePrefix + i, "drawable",
					getApplicationContext().getPackageName());
			filterButtons[i] = new ImageButton(getApplicationContext());
			System.out.print("$$$$$$$$$ D_width," + screenWidth + " height "
					+ screenHeight);

			filterButtons[i].setLayoutParams(params);

			if (i == 0)
				filterButtons[i].setLayoutParams(params);
			else
				filterButtons[i].setLayoutParams(params);

			filterButtons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			filterButtons[i].setPadding(8, 8, 8, 8);
			filterButtons[i].setBackgroundColor(Color.TRANSPARENT);
			filterButtons[i].setTag(i);
			filterButtons[i].setId(i);
			filterButtons[i].setImageResource(imageId);
			System.out.println("********************* id  " + imageId);
			filterButtons[i].setOnClickListener(filterClickListener);
			iconsHolder.addView(filterButtons[i]);

		}

		effectsScroll.addView(iconsHolder);









		// Publishes this activity in a static field for code outside this class.
		EffectsScreenHolder.activity = this;


		maxStickerIndex = 52;

        // With first index 1 and max 52 this adds 52 numbers, 1 through 52.
        for (int a = firstStickerIndex; a <= maxStickerIndex; a++) {
			stickerIndexes.add(a);
			System.out.println("!!!!!!!!!! size " + stickerIndexes.size()
					+ " no " + a);
		}

		// Runs 200 ms later on uiHandler. It fits the photo to the screen, resizes rootLayout to
		// match, and prepares filterSourceBitmap.
		uiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {


				Bitmap bit = originalBitmap;
				if (bit != null) {
					Bitmap scaledBitmap = bit;
					int screenWidth = EffectsAndStickers.this.screenWidth;
					int screenHeight = EffectsAndStickers.this.screenHeight;
					try {

						int bitmapWidth = scaledBitmap.getWidth();
						int bitmapHeight = scaledBitmap.getHeight();

						if (bitmapHeight != screenHeight
								|| bitmapWidth != screenWidth) {
							float widthRatio = (float) screenWidth
									/ (float) bitmapWidth;
							float heightRatio = (float) screenHeight
									/ (float) bitmapHeight;

							// The smaller ratio keeps the aspect ratio and fits both sides.
							// Example: a 2000 x 3000 photo on a 1080 x 1920 screen gives
							// widthRatio 0.54 and heightRatio 0.64, so 0.54 is used and the result
							// is 1080 x 1620. Smaller photos are scaled up the same way.
							float appliedRatio = widthRatio < heightRatio ? widthRatio
									: heightRatio;

							// The compound assignment truncates each product back to int.
							bitmapHeight *= appliedRatio;
							bitmapWidth *= appliedRatio;
						}

						// If scaling throws, scaledBitmap is still the unscaled original and is used as
						// is.
						scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap,
								bitmapWidth, bitmapHeight, true);

					} catch (Exception ex) {
					}

					originalBitmap = scaledBitmap;

					previewImage.setImageBitmap(originalBitmap);

					// rootLayout takes the size of the fitted photo, so captureRootView later
					// captures exactly the image area with its stickers.
					rootLayout.getLayoutParams().width = originalBitmap
							.getWidth();
					rootLayout.getLayoutParams().height = originalBitmap
							.getHeight();
					// Must follow setting originalBitmap, because it copies from the drawable the
					// preview now shows.
					prepareFilterSource();

				} else {
					EffectsAndStickers.this.finish();
				}

			
			}
		}, 200);


		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		// Toggles the filter strip between VISIBLE and INVISIBLE, always closes the sticker panel,
		// and highlights the effects tab only while the strip is shown.
		effectTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				stickerLayout.setVisibility(View.GONE);






				if (effectsScroll.getVisibility() == View.INVISIBLE) {

					effectsIcon.setBackgroundResource(R.drawable.ic_effect);
					effectsLabel.setTextColor(getResources().getColor(R.color.text_color));
					stickersIcon.setBackgroundResource(R.drawable.ic_sticker_press);
					stickersLabel.setTextColor(getResources().getColor(R.color.start_color));
					textIcon.setBackgroundResource(R.drawable.icon_text_press);
					textLabel.setTextColor(getResources().getColor(R.color.start_color));

					effectsScroll.setVisibility(View.VISIBLE);
				} else {


					effectsIcon.setBackgroundResource(R.drawable.ic_effect_press);
					effectsLabel.setTextColor(getResources().getColor(R.color.start_color));
					stickersIcon.setBackgroundResource(R.drawable.ic_sticker_press);
					stickersLabel.setTextColor(getResources().getColor(R.color.start_color));
					textIcon.setBackgroundResource(R.drawable.icon_text_press);
					textLabel.setTextColor(getResources().getColor(R.color.start_color));



					effectsScroll.setVisibility(View.INVISIBLE);
				}

			}
		});


		// Toggles the sticker panel between GONE and VISIBLE and always hides the filter strip.
		stickerTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				effectsScroll.setVisibility(View.INVISIBLE);


				selectedTool = 1;
				if (stickerLayout.getVisibility() == View.GONE) {

					stickersIcon.setBackgroundResource(R.drawable.ic_sticker);
					stickersLabel.setTextColor(getResources().getColor(R.color.text_color));

					effectsIcon.setBackgroundResource(R.drawable.ic_effect_press);
					effectsLabel.setTextColor(getResources().getColor(R.color.start_color));
					textIcon.setBackgroundResource(R.drawable.icon_text_press);
					textLabel.setTextColor(getResources().getColor(R.color.start_color));



					stickerLayout.setVisibility(View.VISIBLE);
				} else {

					stickersIcon.setBackgroundResource(R.drawable.ic_sticker_press);
					stickersLabel.setTextColor(getResources().getColor(R.color.start_color));

					effectsIcon.setBackgroundResource(R.drawable.ic_effect_press);
					effectsLabel.setTextColor(getResources().getColor(R.color.start_color));
					textIcon.setBackgroundResource(R.drawable.icon_text_press);
					textLabel.setTextColor(getResources().getColor(R.color.start_color));

					stickerLayout.setVisibility(View.GONE);

				}



			}



		});

		// Closes both panels, highlights the text tab, and opens the text editor with the "text"
		// extra forwarded from this activity's own intent.
		textTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				stickerLayout.setVisibility(View.GONE);

				effectsScroll.setVisibility(View.INVISIBLE);

				textIcon.setBackgroundResource(R.drawable.icon_text);
				textLabel.setTextColor(getResources().getColor(R.color.text_color));
				stickersIcon.setBackgroundResource(R.drawable.ic_sticker_press);
				stickersLabel.setTextColor(getResources().getColor( R.color.start_color));
				effectsIcon.setBackgroundResource(R.drawable.ic_effect_press);
				effectsLabel.setTextColor(getResources().getColor( R.color.start_color));
				Intent intent = new Intent(EffectsAndStickers.this,
						ActivityTextEditor.class);
				intent.putExtra("text",
						getIntent().getStringExtra("text"));
				// 111 matches the request code checked in onActivityResult.
				startActivityForResult(intent, 111);
			}
		});

	}

	@Override
	public void onDestroy() {
		if (filterSourceBitmap != null) {
			filterSourceBitmap.recycle();
			filterSourceBitmap = null;
		}
		if (originalBitmap != null) {
			originalBitmap.recycle();
			originalBitmap = null;
		}
		if (rootSnapshot != null) {
			rootSnapshot.recycle();
			rootSnapshot = null;
		}

		LocalBroadcastManager.getInstance(this).unregisterReceiver(adLoadedReceiver);
		try {
			// Deletes the whole cache directory, including the directory itself; any exception is
			// ignored so onDestroy still completes.
			deleteRecursively(getCacheDir());
		} catch (Exception ex) {
		}

		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}

	/**
	 * Setting locked to true before capture changes how the sticker view draws; onCreate sets it to
	 * false while editing, and so do cancelling the dialog and the end of the capture.
	 */
	public void saveImage(View view) {
		stickerView. locked =true;
		stickerView. invalidate();

		// A confirmation sheet reusing the unsaved-work layout with new header and message text.
		final Dialog dialog = new Dialog(EffectsAndStickers.this, R.style.ios_sheet_style);
		dialog.setContentView(R.layout.unsaved_work);
		TextView header=dialog.findViewById(R.id.header_text);
		header.setText("Save Image");
		TextView message=dialog.findViewById(R.id.msg);
		message.setText("Are your sure " +" save Image?");
		dialog.setCancelable(true);
		// Cancelling by back, by a touch outside, or with the "no" button unlocks the stickers
		// again. The "yes" path only dismisses, which does not fire this listener; captureRootView
		// unlocks instead.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				stickerView.locked = false;
				stickerView.invalidate();
			}
		});

		dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				Handler handler = new Handler();
				// Saving starts 500 ms after the "yes" tap, and the dialog is dismissed at once.
				handler.postDelayed(new Runnable() {
					public void run() {

						// With an interstitial loaded, saving waits until the user closes the ad;
						// otherwise it happens right away. Both paths run the same steps.
						if (interstitialAd.isLoaded()) {
							interstitialAd.show();
							interstitialAd.setAdListener(

									new AdListener() {

										@Override
										public void onAdClosed() {
											// Captures the root layout and writes it out; a null
											// URI means the write failed and a message has already
											// been shown.
											final Uri uri = saveBitmapToGallery(captureRootView());
											if (uri == null) {
												return;
											}
											if (!isOtherAppOnTop(getApplicationContext())) {
												Intent intent = new Intent(
														EffectsAndStickers.this,
														ShareImage.class);
												// savedImageUri is the field saveBitmapToGallery
												// just set, so it is the same as uri here.
												intent.putExtra(
														"imageToShare-uri",
														savedImageUri
																.toString());
												startActivity(intent);
												System.gc();
											} else {

												// When another app is in front, the saved file is
												// deleted in the background, the media scanner is
												// told about the path, and a fresh interstitial is
												// requested.
												final File file = new File(uri.getPath());
												new AsyncTask() {

													@Override
													public Object doInBackground(Object... arg0) {

														String path = uri.getPath();

														        file.delete();
														if (file.exists()) {
																file.delete();
														}

														MediaScannerConnection.scanFile(getApplicationContext(),
																new String[]{path}, null, null);

														return null;
													}
												}.execute();

												EffectsHelper.requestNewInterstitial(interstitialAd);
											}
										}
									});

						} 
						
						else {
							final Uri uri = saveBitmapToGallery(captureRootView());
							if (uri == null) {
								return;
							}
							if (!isOtherAppOnTop(getApplicationContext())) {
								Intent intent = new Intent(
										EffectsAndStickers.this,
										ShareImage.class);
								intent.putExtra(
										"imageToShare-uri",
										savedImageUri
												.toString());
								startActivity(intent);
								System.gc();
							} else {

								final File file = new File(uri.getPath());
								new AsyncTask() {

									@Override
									public Object doInBackground(Object... arg0) {

										String path = uri.getPath();

										file.delete();
										if (file.exists()) {
											file.delete();
										}

										MediaScannerConnection.scanFile(getApplicationContext(),
												new String[]{path}, null, null);

										return null;
									}
								}.execute();

								EffectsHelper.requestNewInterstitial(interstitialAd);
							}
						}
					}
				}, 500);
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Deletes a file, or a directory after all of its contents depth first. Returns false for null
	 * or a missing path, and stops at the first child that can't be deleted, leaving the remaining
	 * entries in place.
	 */
	public static boolean deleteRecursively(File directory) {
		if (directory != null && directory.isDirectory()) {
			for (String child : directory.list()) {
				boolean status = deleteRecursively(new File(directory, child));
				if (!status) {
					return false;

				}
			}

			return directory.delete();
		} else if (directory != null && directory.isFile()) {
			return directory.delete();
		} else {
			return false;
		}
	}

	public Uri savedImageUri;

	/**
	 * Writes the bitmap as a PNG into a folder named after the app at the root of external
	 * storage, registers it in the media store, and records its file URI in savedImageUri.
	 */
	public Uri saveBitmapToGallery(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			// The folder is created on first use, e.g. <external storage>/<app name>/.
			String shareImgPath = String.valueOf(Environment.getExternalStorageDirectory())
					+ "/" + getResources().getString(R.string.app_name) + "/";
			File destinationFolder = new File(shareImgPath);
			boolean exists = destinationFolder.exists();
			if (!exists)
				destinationFolder.mkdirs();

			// The name uses the time of the save in milliseconds, so it doesn't clash with an
			// earlier save; any existing file with that name is replaced.
			File savedimage = new File(destinationFolder, String.format(
					"%s_%d.png", "couple_traditional_dress", System.currentTimeMillis()));
			if (savedimage.exists()) {
				if (savedimage.delete()) {
					try {
						savedimage.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				FileOutputStream out = new FileOutputStream(savedimage);
				// PNG is lossless, so the quality value 100 has no effect. A false result is
				// turned into an IOException so it takes the same toast-and-null path as a stream
				// error.
				boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				if (!written) {
					throw new IOException("The image was not written");
				}
			} catch (Exception e) {
				Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
				return null;
			}

			ContentValues values = new ContentValues(3);
			values.put(MediaStore.MediaColumns.TITLE, "couple_traditional_dress");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
			values.put(MediaStore.MediaColumns.DATA, savedimage.getAbsolutePath());
			// When the bitmap is null or recycled, the URI from an earlier save is returned
			// unchanged; when the file can't be written, null is returned after saying so.
			savedImageUri = Uri.fromFile(savedimage.getAbsoluteFile());
			// The media store row carries the title, MIME type and absolute file path so gallery
			// apps can list the image.
			getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					values);
		}
		return savedImageUri;
	}

	/**
	 * Back first closes an open sticker panel. Only when the panel is already gone does it ask
	 * whether to leave, and "yes" finishes the activity.
	 */
	@Override
	@SuppressLint("WrongConstant")
	public void onBackPressed() {

		if (stickerLayout.getVisibility() != View.GONE) {

			stickerLayout.setVisibility(View.GONE);
			stickersIcon.setBackgroundResource(R.drawable.ic_sticker_press);
			stickersLabel.setTextColor(getResources().getColor(R.color.start_color));
			return;

		} else {

			final Dialog dialog = new Dialog(EffectsAndStickers.this,
					R.style.ios_sheet_style);
			dialog.setContentView(R.layout.unsaved_work);
			dialog.setCancelable(true);

			dialog.findViewById(R.id.no).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.findViewById(R.id.yes).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							EffectsAndStickers.this.finish();
							dialog.dismiss();
						}
					});
			dialog.show();
		}
	}

	/**
	 * Copies the preview's drawable into a new mutable ARGB_8888 bitmap of the drawable's
	 * intrinsic size, so filters work on a copy separate from originalBitmap.
	 */
	public void prepareFilterSource() {

		previewImage.setImageBitmap(originalBitmap);
		Drawable drawable = previewImage.getDrawable();
		filterSourceBitmap = Bitmap
				.createBitmap(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(filterSourceBitmap);
		drawable.draw(canvas);

	}

	/**
	 * Renders the root layout, with the photo and the locked stickers, into a new ARGB_8888
	 * bitmap, then unlocks the stickers for further editing.
	 */
	public Bitmap captureRootView() {

		View rootView = findViewById(R.id.rootRelative1);

		rootView.setDrawingCacheEnabled(true);
		// The drawing cache is copied before caching is turned off; only the copy's width and
		// height are used, to size the output bitmap.
		rootSnapshot = Bitmap.createBitmap(rootView.getDrawingCache());
		rootView.setDrawingCacheEnabled(false);

		Bitmap denseClone = Bitmap.createBitmap(rootSnapshot.getWidth(),
				rootSnapshot.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(denseClone);
		// Drawing the view directly into the new canvas produces the saved pixels.
		rootView.draw(canvas);
		stickerView.locked = false;
		stickerView.invalidate();

		return denseClone;
	}

	static {
		// Loaded once when the class is first used, before any instance can apply a filter.
		System.loadLibrary("NativeImageProcessor");
	}

	/**
	 * Compares the package of the top activity in the most recent running task with this app's
	 * package. An empty task list or any exception counts as this app being on top.
	 */
	public boolean isOtherAppOnTop(Context context) {
		try {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> services = activityManager
					.getRunningTasks(1);
			if (!services.isEmpty()) {
				if (!services
						.get(0)
						.topActivity
						.getPackageName()
						.equals(
								context.getPackageName())) {

					return true;
				}
			}

			return false;
		} catch (Exception e) {
		}
		return false;
	}
}
