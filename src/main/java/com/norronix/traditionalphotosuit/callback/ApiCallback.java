/*
 * Turns a catalogue response into a tabbed gallery. onResponse passes a non-null body to
 * showCatalogue on the UI thread, and a failure or empty body ends in a single toast.
 * showCatalogue builds one pager page per category, each a three-column grid of ImageAdapter
 * cells, and binds the tabs to the pager. Taps come back through onItemClick, which branches on
 * the tag given at construction; for "Frame", every URL is also copied into
 * FrameActivity.frameList.
 */
package com.norronix.traditionalphotosuit.callback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.norronix.traditionalphotosuit.Activity.CoupleTraditionalLayout;
import com.norronix.traditionalphotosuit.Activity.EffectsAndStickers;
import com.norronix.traditionalphotosuit.Activity.FrameActivity;
import com.norronix.traditionalphotosuit.R;
import com.xiaopo.flying.sticker.DrawableSticker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives a catalogue from the content server and fills the screen's TabLayout and ViewPager: one
 * tab per category, each page a grid of its images. The tag says what a tap does: "Frame" opens the
 * couple screen with that frame, "Suit" sets the couple screen's background, "Hair" adds a sticker.
 */
public class ApiCallback implements Callback<Map<String, List<String>>> {
    public Activity activity;
    /**
     * Compared with equals, so case matters; a tag other than "Frame", "Suit" or "Hair" still
     * shows the gallery but ignores taps.
     */
    public String tag;

    public ApiCallback(Activity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onResponse(Call<Map<String, List<String>>> call, final Response<Map<String, List<String>>> response) {
        // Retrofit gives a null body for non-2xx replies, so those take the failure path with the
        // status code as the message.
        if (response.body() == null) {
            // onFailure posts its toast to the UI thread, so calling it from here works whatever
            // thread this runs on.
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so views
        // are only touched there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCatalogue(response.body());
            }
        });
    }

    @Override
    public void onFailure(Call<Map<String, List<String>>> call, Throwable t) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Could not load the list, please check the connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showCatalogue(final Map<String, List<String>> catalogue) {
        // Tab order, page order and titles all follow the map's key iteration order; Gson builds
        // an insertion-ordered map, so this matches the order in the JSON.
        final List<String> categories = new ArrayList<>(catalogue.keySet());
        if (tag.equals("Frame")) {
            // Cleared before refilling, so a repeated load replaces the list instead of appending
            // to it. The result is every category's URLs concatenated in key order: {A:[a1,a2],
            // B:[b1]} gives [a1, a2, b1].
            FrameActivity.frameList.clear();
            for (List<String> urls : catalogue.values()) {
                FrameActivity.frameList.addAll(urls);
            }
        }
        // Each cell gets a third of the screen width to match the three-column grid, so a
        // 1080-pixel screen gives 360-pixel squares.
        final int size = activity.getResources().getDisplayMetrics().widthPixels / 3;
        ViewPager viewPager = activity.findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the grid view itself as the page key, so identity is the
                // test.
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The pager builds pages on demand and destroyItem tears them down, so a new grid
                // and adapter are made each time a page is recreated.
                RecyclerView grid = new RecyclerView(activity);
                grid.setLayoutManager(new GridLayoutManager(activity, 3));
                grid.setAdapter(new ImageAdapter(catalogue.get(categories.get(position)), size, new ImageAdapter.OnImageClickListener() {
                    @Override
                    public void onImageClick(String url) {
                        onItemClick(url);
                    }
                }));
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        ((TabLayout) activity.findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
    }

    /**
     * Decides what a tapped URL does, based on the tag alone.
     */
    public void onItemClick(String url) {
        if (tag.equals("Frame")) {
            // For "Frame", the frame URL itself travels under the extra named "position".
            Intent intent = new Intent(activity, CoupleTraditionalLayout.class);
            intent.putExtra("position", url);
            activity.startActivity(intent);
        } else if (tag.equals("Suit")) {
            // "Suit" writes into CoupleTraditionalLayout's static views, so that screen must have
            // set them. The panel hides at once while Glide loads the image asynchronously.
            Glide.with(activity).load(url).into(CoupleTraditionalLayout.bgImageView);
            CoupleTraditionalLayout.backgroundLayout.setVisibility(View.GONE);
        } else if (tag.equals("Hair")) {
            Glide.with(activity).load(url).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    EffectsAndStickers.stickerView.addStickerImmediately(new DrawableSticker(resource), 1);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
            // The sticker panel hides right after the load starts. The sticker is added only once
            // Glide delivers the drawable, and nothing is added if the load fails.
            EffectsAndStickers.stickerLayout.setVisibility(View.GONE);
        }
    }
}
