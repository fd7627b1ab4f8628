// Replacement for LightCompressor (a video transcoder the registry doesn't serve), written from the app's callers.
package com.abedelazizshe.lightcompressorlibrary;

public enum VideoQuality {
    VERY_HIGH
}
