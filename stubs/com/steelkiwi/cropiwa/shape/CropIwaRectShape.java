// Replacement for CropIwa (an image-crop widget the registry doesn't serve), written from the app's callers.
package com.steelkiwi.cropiwa.shape;

import com.steelkiwi.cropiwa.CropIwaView;

public class CropIwaRectShape {
    public CropIwaRectShape(CropIwaView.OverlayConfig config) {
    }
}
