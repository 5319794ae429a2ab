package com.norronix.traditionalphotosuit.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norronix.traditionalphotosuit.R;
import com.norronix.traditionalphotosuit.api.ApiService;
import com.norronix.traditionalphotosuit.callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The launcher: lists the suit frames from the content server in tabs. A tap on a frame opens the
 * couple screen with that frame's URL; the couple screen's frames panel lists frameList.
 */
public class FrameActivity extends AppCompatActivity {
    /**
     * Static so the couple screen can read it. ApiCallback refills it with every frame URL each
     * time the frames catalogue arrives.
     */
    public static List<String> frameList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // Retrofit's baseUrl rejects a URL that does not end in a slash, so server_url must end
        // with one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // enqueue runs the request off the main thread. ApiCallback fills this screen's tabs on
        // the UI thread.
        retrofit.create(ApiService.class).getFrames().enqueue(new ApiCallback(this, "Frame"));
    }
}
