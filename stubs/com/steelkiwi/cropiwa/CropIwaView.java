// Replacement for CropIwa (an image-crop widget the registry doesn't serve), written from the app's callers.
// Shows the image centre-cropped and saves the centred region of the overlay's aspect ratio.
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;
import com.steelkiwi.cropiwa.config.InitialPosition;
import com.steelkiwi.cropiwa.shape.CropIwaRectShape;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropIwaView extends FrameLayout {
    private final ImageView imageView;
    private final OverlayConfig overlayConfig = new OverlayConfig();
    private final ImageConfig imageConfig = new ImageConfig();
    private Uri imageUri;
    private CropSaveCompleteListener saveListener;
    private ErrorListener errorListener;

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public OverlayConfig configureOverlay() {
        return overlayConfig;
    }

    public ImageConfig configureImage() {
        return imageConfig;
    }

    /** A picture that cannot be read leaves the view empty; crop then reports the error. */
    public void setImageUri(Uri uri) {
        imageUri = uri;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            imageView.setImageDrawable(null);
        }
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        saveListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /** Crops on a worker thread; the listeners are told on the main thread. */
    public void crop(final CropIwaSaveConfig config) {
        final Context context = getContext();
        final Uri source = imageUri;
        final AspectRatio ratio = overlayConfig.aspectRatio;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap;
                    try (InputStream in = context.getContentResolver().openInputStream(source)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap == null) {
                        throw new IllegalArgumentException("Cannot decode " + source);
                    }
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    int cw = w;
                    int ch = w * ratio.height / ratio.width;
                    if (ch > h) {
                        ch = h;
                        cw = h * ratio.width / ratio.height;
                    }
                    Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
                    try (OutputStream out = "file".equals(config.destination.getScheme())
                            ? new FileOutputStream(config.destination.getPath())
                            : context.getContentResolver().openOutputStream(config.destination)) {
                        cropped.compress(config.compressFormat, config.quality, out);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (saveListener != null) {
                                saveListener.onCroppedRegionSaved(config.destination);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorListener != null) {
                                errorListener.onError(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri bitmapUri);
    }

    public interface ErrorListener {
        void onError(Throwable e);
    }

    public class OverlayConfig {
        AspectRatio aspectRatio = new AspectRatio(1, 1);

        public OverlayConfig setDynamicCrop(boolean dynamicCrop) {
            return this;
        }

        public OverlayConfig setShouldDrawGrid(boolean shouldDrawGrid) {
            return this;
        }

        public OverlayConfig setBorderStrokeWidth(int width) {
            return this;
        }

        public OverlayConfig setCropScale(float scale) {
            return this;
        }

        public OverlayConfig setBorderColor(int color) {
            return this;
        }

        public OverlayConfig setAspectRatio(AspectRatio ratio) {
            aspectRatio = ratio;
            return this;
        }

        public OverlayConfig setCropShape(CropIwaRectShape shape) {
            return this;
        }

        public void apply() {
            invalidate();
        }
    }

    public class ImageConfig {
        public ImageConfig setImageInitialPosition(InitialPosition position) {
            return this;
        }

        public ImageConfig setImageScaleEnabled(boolean enabled) {
            return this;
        }

        public ImageConfig setImageTranslationEnabled(boolean enabled) {
            return this;
        }

        public ImageConfig setMaxScale(float scale) {
            return this;
        }

        public void apply() {
            invalidate();
        }
    }
}
