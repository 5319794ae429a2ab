package com.norronix.traditionalphotosuit.utils;

import java.io.File;

/**
 * The cut-out files of the man and the woman, shared between the couple screen and the eraser.
 */
public class SelectedImages {
    /**
     * Each field is null until assigned. Whatever one screen stores here is what the other screen
     * reads.
     */
    public static File menImage;
    public static File womenImage;
}
