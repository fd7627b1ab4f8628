/*
 * Shows the capture held in ResultHolder and hands it back to the caller. onCreate shows either
 * the bitmap with its resolution, approximate size and latency, or the video in an ExoPlayer, and
 * wires the done and cancel buttons. Done returns a copied photo path or the video path as extras,
 * with media_type "1" or "2". The internal_transition preference marks an exit made from inside
 * the app. onCreate and onPause read it to tell such an exit from leaving the app, in which case
 * they may set locked and close the preview.
 */
package com.vallano.criptoo.libraries.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallano.criptoo.R;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.ImageUtils;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class PreviewActivity extends AppCompatActivity {

    private static final String TAG = "PreviewActivity";

    @BindView(R.id.actualResolution) TextView actualResolution;
    @BindView(R.id.approxUncompressedSize) TextView approxUncompressedSize;
    @BindView(R.id.captureLatency) TextView captureLatency;
    @BindView(R.id.button_done) ImageView buttonDone;
    @BindView(R.id.button_cancel) ImageView buttonCancel;
    @BindView(R.id.video) PlayerView videoView;
    @BindView(R.id.image) ImageView imageView;

    /**
     * Created only for a video result, and released and cleared in onDestroy.
     */
    private SimpleExoPlayer videoPlayer;
    /**
     * Holds this Activity so the anonymous listener can pass it where a Context is required.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ButterKnife.bind(this);

        // The bitmap is tested first everywhere, so it wins if both are set; with neither, the
        // final else branch below runs.
        final Bitmap bitmap = ResultHolder.getImage();
        final File video = ResultHolder.getVideo();

        context = this;

        buttonDone.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                final Intent intent;
                // Stays "0" when there is neither image nor video, and done still returns
                // RESULT_OK carrying that type.
                String mediaType = "0";
                // Acts on the press rather than the release, yet returns true for every event so
                // all touches are consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    intent = new Intent();
                    if (bitmap != null) {

                        // Chains the helpers: the scaled bitmap yields a URI, the URI a file path,
                        // and that path is copied; only the copy's path goes into the result.
                        Bitmap scaledBitmap = ImageUtils.saveScaledPhotoToFile(ResultHolder.getImage());
                        Uri scaledUri = ImageUtils.getImageUri(context, scaledBitmap);
                        String photoPath = ImageUtils.getRealPathFromURI(context, scaledUri);
                        String copiedPath = FileUtils.copyCaptureToFolder(context, Uri.parse(photoPath));
                        // The scaled temporary file is removed once it has been copied
                        File imageFile = new File(photoPath);
                        imageFile.delete();

                        intent.putExtra("media_bitmap", copiedPath);
                        mediaType = "1";
                    } else if (video != null) {
                        intent.putExtra("media_video", video.getAbsolutePath());
                        mediaType = "2";
                    }
                    // Marks this exit as in-app so the onPause that follows finish does not lock
                    // or record the screen.
                    new SharedPrefUtil(getApplicationContext()).saveBoolean("internal_transition", true);
                    intent.putExtra("media_type", mediaType);
                    setResult(RESULT_OK, intent);
                    finish();

                }
                return true;
            }
        });
        buttonCancel.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Goes through onBackPressed so cancel also sets internal_transition.
                    PreviewActivity.this.onBackPressed();
                }
                return true;
            }
        });

        if (bitmap != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
            actualResolution.setText(String.format("%s x %s", bitmap.getWidth(), bitmap.getHeight()));
            approxUncompressedSize.setText(String.format("%sMB", getApproximateFileMegabytes(bitmap)));
            captureLatency.setText(String.format("%s milliseconds", ResultHolder.getTimeToCallback()));
        } else if (video != null) {
            videoView.setVisibility(View.VISIBLE);

            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
            videoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory));

            videoView.setPlayer(videoPlayer);
            // The player stays paused with its controls shown, so playback starts only when the
            // user presses play.
            videoPlayer.setPlayWhenReady(false);
            videoView.showController();

            ExtractorsFactory videoExtractorsFactory = new DefaultExtractorsFactory();
            DataSource.Factory mediaFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, ""), new DefaultBandwidthMeter());
            // The two nulls are the event handler and listener, so no load events are reported.
            MediaSource videoSource = new ExtractorMediaSource(Uri.parse(video.getAbsolutePath()), mediaFactory, videoExtractorsFactory, null, null);

            videoPlayer.prepare(videoSource);
        } else {
            // Reached with no capture: unless an in-app transition led here, record 5 as
            // prev_fragment_v and close, first setting locked unless the stored string checked is
            // "1".
            if (!new SharedPrefUtil(getApplicationContext()).getBoolean("internal_transition", false)) {
                if (!new SharedPrefUtil(getApplicationContext()).getString("", "").equals("1"))
                    new SharedPrefUtil(getApplicationContext()).saveBoolean("locked", true);
                new SharedPrefUtil(getApplicationContext()).saveInt("prev_fragment_v", 5);
                finish();
            }
            // Cleared in every case so the flag covers only one transition.
            new SharedPrefUtil(getApplicationContext()).saveBoolean("internal_transition", false);
        }



    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause not preceded by done or cancel counts as leaving the app, so the preview closes
        // with the same steps as the empty case in onCreate.
        if (!new SharedPrefUtil(getApplicationContext()).getBoolean("internal_transition", false)) {
            if (!new SharedPrefUtil(getApplicationContext()).getString("", "").equals("1"))
                new SharedPrefUtil(getApplicationContext()).saveBoolean("locked", true);
            new SharedPrefUtil(getApplicationContext()).saveInt("prev_fragment_v", 5);
            finish();
        }
        new SharedPrefUtil(getApplicationContext()).saveBoolean("internal_transition", false);
    }

    @Override
    protected void onDestroy() {
        // Frees the player's resources; for an image result the field is null and this is skipped.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super has started finishing; the onPause that follows still sees the flag
        // because it runs later.
        new SharedPrefUtil(getApplicationContext()).saveBoolean("internal_transition", true);
    }

    private static float getApproximateFileMegabytes(Bitmap bitmap) {
        // Integer division truncates at each step. For example, row bytes 16000 times height 3000
        // gives 48,000,000; divided by 1024 that is 46875, and again 45, shown as "45.0MB". Any
        // bitmap under 1 MB shows 0.0.
        return (((bitmap.getRowBytes()) * (bitmap.getHeight())) / 1024) / 1024;
    }

}
