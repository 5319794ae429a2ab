package com.norronix.traditionalphotosuit.utils;

import com.norronix.traditionalphotosuit.Activity.EffectsAndStickers;

/**
 * Holds the running effects screen.
 */
public class EffectsScreenHolder {
    /**
     * Static, so it stays set until something assigns it again.
     */
    public static EffectsAndStickers activity;
}
