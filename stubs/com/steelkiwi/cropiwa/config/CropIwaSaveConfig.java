// Replacement for CropIwa (an image-crop widget the registry doesn't serve), written from the app's callers.
package com.steelkiwi.cropiwa.config;

import android.graphics.Bitmap;
import android.net.Uri;

public class CropIwaSaveConfig {
    public final Uri destination;
    public final Bitmap.CompressFormat compressFormat;
    public final int quality;

    private CropIwaSaveConfig(Builder b) {
        destination = b.destination;
        compressFormat = b.compressFormat;
        quality = b.quality;
    }

    public static class Builder {
        private Uri destination;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
        private int quality = 90;

        public Builder(Uri destination) {
            this.destination = destination;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public Builder saveToFile(Uri destination) {
            this.destination = destination;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public CropIwaSaveConfig build() {
            return new CropIwaSaveConfig(this);
        }
    }
}
