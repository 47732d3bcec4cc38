package com.galdalix.bdschool.util;

/**
 * Loads pictures from the SD card sized for the screen; the head screen only creates it.
 */
public class SDCardImageLoader {
    private final int screenWidth;
    private final int screenHeight;

    public SDCardImageLoader(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
}
