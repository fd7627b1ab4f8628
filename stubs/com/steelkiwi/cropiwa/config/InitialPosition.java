// Replacement for CropIwa (an image-crop widget the registry doesn't serve), written from the app's callers.
package com.steelkiwi.cropiwa.config;

public enum InitialPosition {
    CENTER_CROP
}
