/*
 * Settings preference that shows a circular profile image and forwards taps on it to a listener.
 * Both the image file and the listener are kept in fields and applied on every bind. setImageView
 * stores the file and calls notifyChanged, which makes the list rebind this row with the new
 * image. The row's layout must contain a CircularImageView with id ivImage.
 */
package com.vallano.criptoo.newdesign.main.settings;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.bumptech.glide.Glide;
import com.vallano.criptoo.R;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.File;

public class ProfilePreference extends Preference {

    private static final String TAG = "ProfilePreference";
    private View.OnClickListener imageClickListener;      // Click listener imagen peq
    private CircularImageView imageView;                                // Imagen peq
    /**
     * Null means the default profile drawable is shown.
     */
    private File imageFile = null;

    public ProfilePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        //Constructor
    }

    //Sobrecarga de onBindViewHolder -> carga el diseño del item
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        //Vistas
        imageView = (CircularImageView) holder.findViewById(R.id.ivImage);
        // The listener may be null, which leaves the image without a click action.
        imageView.setOnClickListener(imageClickListener);
        //Coger la imagen del archivo y ponerla en la imagen
        if (imageFile != null) {
            // The file is loaded as a file URI and scaled with fitCenter inside the circular view.
            Glide.with(getContext()).load(Uri.fromFile(imageFile)).fitCenter().into(imageView);
        } else {
            imageView.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.img_foto_perfil_default, null));
        }
    }

    public void setImageClickListener(View.OnClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setImageView(File file) {
        this.imageFile = file;
        // notifyChanged makes the preference list call onBindViewHolder again, which applies the
        // new file.
        notifyChanged();
    }

}
