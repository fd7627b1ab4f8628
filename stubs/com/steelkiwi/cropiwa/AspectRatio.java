// Replacement for CropIwa (an image-crop widget the registry doesn't serve), written from the app's callers.
package com.steelkiwi.cropiwa;

public class AspectRatio {
    final int width;
    final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
