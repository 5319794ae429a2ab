package com.norronix.traditionalphotosuit.api;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The content server's catalogues. Each maps a category name to the URLs of its images.
 */
public interface ApiService {
    /**
     * Paths are relative to the Retrofit base URL. Each response is a JSON object mapping category
     * names to lists of URLs.
     */
    @GET("frames.json")
    Call<Map<String, List<String>>> getFrames();

    @GET("suits.json")
    Call<Map<String, List<String>>> getSuits();

    @GET("stickers.json")
    Call<Map<String, List<String>>> getStickers();
}
