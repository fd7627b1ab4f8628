/*
 * Builds and shows AppCompat alert dialogs, all themed with R.style.AlertDialogStyle, plus one
 * Snackbar helper, as static calls that return nothing and report the user's choice only through
 * the listener passed in. Plain OK, OK/cancel and yes/no dialogs hand the button listener straight
 * to the builder. Input dialogs wrap an EditText in a padded LinearLayout and pass its text to an
 * InputDialogInterface. List dialogs map the tapped item, by position or by comparing its label
 * with option constants of the calling fragments, to one method of a small callback interface. The
 * nested interfaces are those callbacks, and dpToPx sizes the input margins for the screen
 * density.
 */
package com.vallano.criptoo.newdesign.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.conversation.ConversationFragment;
import com.vallano.criptoo.newdesign.main.settings.SettingsFragment;
import com.vallano.criptoo.newdesign.profile.ProfileFragment;
import com.google.android.material.snackbar.Snackbar;

public class DialogHelper {

    private static final String TAG = DialogHelper.class.getSimpleName();

    /**
     * The OK button is neutral and the dialog can't be closed by back press or an outside tap, so
     * the user must press it to continue.
     */
    public static void showOkDialog(Context context, int title, int message, int OkText, DialogInterface.OnClickListener okClickListener) {
        // Either int resource may be -1 to mean absent: with both set the dialog shows title and
        // message, with only the title at -1 it shows just the message, and otherwise it shows
        // just the title.
        if (message != -1 && title != -1) {
            AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                    .setTitle(title)
                    .setMessage(message)
                    .setNeutralButton(OkText, okClickListener)
                    .setCancelable(false)
                    .create();
            alertDialog.show();
        } else if (title == -1 && message != -1) {
            AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                    .setMessage(message)
                    .setNeutralButton(OkText, okClickListener)
                    .setCancelable(false)
                    .create();
            alertDialog.show();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                    .setTitle(title)
                    .setNeutralButton(OkText, okClickListener)
                    .setCancelable(false)
                    .create();
            alertDialog.show();
        }
    }

    /**
     * Same neutral OK layout as showOkDialog, but the message is a runtime String rather than a
     * resource and no -1 check is made, so title and message are both always set.
     */
    public static void showOkDialogWithString(Context context, int title, String message, int OkText, DialogInterface.OnClickListener okClickListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle)
            .setTitle(title)
            .setMessage(message)
            .setNeutralButton(OkText, okClickListener)
            .setCancelable(false)
            .create();
        alertDialog.show();
    }

    /**
     * A null negative listener still closes the dialog, because AlertDialog dismisses itself after
     * a button press; only the positive button reaches the caller.
     */
    public static void showOkCancelDialog(Context context, int title, int message, int okText, int cancelText, DialogInterface.OnClickListener okClickListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okClickListener)
                .setNegativeButton(cancelText, null)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    /**
     * Message-only variant of showOkCancelDialog that takes a runtime String and has no title.
     */
    public static void showOkCancelDialogMessage(Context context, String message, int okText, int cancelText, DialogInterface.OnClickListener okClickListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setMessage(message)
                .setPositiveButton(okText, okClickListener)
                .setNegativeButton(cancelText, null)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    /**
     * Shows a single-line text field capped at 25 characters by the LengthFilter and passes its
     * text to listener.onPositiveButtonClick when the positive button is pressed; cancel only
     * dismisses, and the listener hears nothing.
     */
    public static void showInputDialog(final Context context, int title, int message, int okText, int cancelText, final InputDialogInterface listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);

        final LinearLayout linearLayoutMessage = new LinearLayout(context);
        linearLayoutMessage.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 20dp at the sides and 5dp above and below keep the field off the dialog
        // edges; at density 2 that is 40px and 10px.
        params.setMargins(dpToPx(20, context), dpToPx(5, context), dpToPx(20, context), dpToPx(5, context));
        final EditText titleInput = new EditText(context);
        titleInput.setInputType(InputType.TYPE_CLASS_TEXT);
        titleInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});

        linearLayoutMessage.addView(titleInput, params);
        builder.setView(linearLayoutMessage);

        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The text is read at click time, so it is whatever the user typed, possibly
                    // empty.
                    listener.onPositiveButtonClick(titleInput.getText().toString());
                }
            }
        });

        builder.setNegativeButton(cancelText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(false);
        builder.create();

        builder.show();
    }

    /**
     * Like showInputDialog, but the field starts with text and accepts up to 5000 characters, for
     * editing an existing value; the title, message and callback flow are the same.
     */
    public static void showInputLimitedWithMessageDialog(final Context context, int title, int message, int okText, int cancelText, String text, final InputDialogInterface listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);

        final LinearLayout linearLayoutMessage = new LinearLayout(context);
        linearLayoutMessage.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dpToPx(20, context), dpToPx(5, context), dpToPx(20, context), dpToPx(5, context));
        final EditText titleInput = new EditText(context);
        titleInput.setInputType(InputType.TYPE_CLASS_TEXT);
        titleInput.setText(text);
        titleInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});

        linearLayoutMessage.addView(titleInput, params);
        builder.setView(linearLayoutMessage);

        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPositiveButtonClick(titleInput.getText().toString());
                }
            }
        });

        builder.setNegativeButton(cancelText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(false);
        builder.create();

        builder.show();
    }

    /**
     * Same as showInputLimitedWithMessageDialog without the message line, so only the title sits
     * above the prefilled field.
     */
    public static void showInputLimitedDialog(final Context context, int title, int okText, int cancelText, String text, final InputDialogInterface listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        builder.setTitle(title);

        final LinearLayout linearLayoutMessage = new LinearLayout(context);
        linearLayoutMessage.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dpToPx(20, context), dpToPx(5, context), dpToPx(20, context), dpToPx(5, context));
        final EditText titleInput = new EditText(context);
        titleInput.setInputType(InputType.TYPE_CLASS_TEXT);
        titleInput.setText(text);
        titleInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});

        linearLayoutMessage.addView(titleInput, params);
        builder.setView(linearLayoutMessage);

        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPositiveButtonClick(titleInput.getText().toString());
                }
            }
        });

        builder.setNegativeButton(cancelText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Not cancelable, so the two buttons are the only way out, and the listener fires only for
        // the positive one.
        builder.setCancelable(false);
        builder.create();

        builder.show();
    }

    /**
     * Both buttons share one listener, which must tell them apart by its which argument,
     * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public static void showYesNoDialog(Activity activity, int title, int message, int yesText, int noText, DialogInterface.OnClickListener yesNoButtonsClickListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yesText, yesNoButtonsClickListener)
                .setNegativeButton(noText, yesNoButtonsClickListener)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    public static void showYesNoDialogCancelable(Activity activity, int title, int message, int yesText, int noText, DialogInterface.OnClickListener yesNoButtonsClickListener) {
        // With message -1 the neutral cancel button also goes to the shared listener and arrives
        // as DialogInterface.BUTTON_NEUTRAL; when a message is shown, cancel just dismisses and
        // the listener is not told.
        if(message == -1){
            AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                    .setTitle(title)
                    .setPositiveButton(yesText, yesNoButtonsClickListener)
                    .setNegativeButton(noText, yesNoButtonsClickListener)
                    .setNeutralButton(android.R.string.cancel, yesNoButtonsClickListener)
                    .setCancelable(false)
                    .create();
            alertDialog.show();
        }else{
            AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(yesText, yesNoButtonsClickListener)
                    .setNegativeButton(noText, yesNoButtonsClickListener)
                    .setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Cancel
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .create();
            alertDialog.show();
        }
    }

    /**
     * Items are matched by position, so the options array must list default, allow and don't-allow
     * in that order: index 0 calls onDefault, 1 onAllow, 2 onDontAllow, and any later item only
     * dismisses. This dialog is cancelable, and a back press closes it with no callback, since
     * onCancel is not called here.
     */
    public static void showReadConfirmationDialog(Activity activity, CharSequence[] options, final ProfileReadConfirmationInterface listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                .setTitle(R.string.preference_title_readconfirmation)
                .setItems(options, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int option)
                    {
                        if (option == 0) {
                            if (listener != null)
                                listener.onDefault();
                        } else if (option == 1){
                            if (listener != null)
                                listener.onAllow();
                        }else if (option == 2){
                            if (listener != null)
                                listener.onDontAllow();
                        }else{
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Items are matched by label, not position: a tap fires onCameraClicked or onGalleryClicked
     * only if its label equals ConversationFragment.optionCamera or optionGallery, so callers may
     * order or omit items freely, and any other label, such as a cancel entry, just dismisses.
     */
    public static void showOpenMediaDialog(Activity activity, final CharSequence[] options, final MediaDialogInterface listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                .setTitle(R.string.txt_title_mediamessage_options)
                .setItems(options, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int option)
                    {
                        if (options[option].equals(ConversationFragment.optionCamera)) {
                            if (listener != null)
                                listener.onCameraClicked();
                        } else if (options[option].equals(ConversationFragment.optionGallery)){
                            if (listener != null)
                                listener.onGalleryClicked();
                        }else{
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Same label matching as showOpenMediaDialog, with a third action for erase; labels are
     * compared with SettingsFragment's option constants, so the options passed in must use those
     * same values.
     */
    public static void showOpenProfileDialog(Activity activity, final CharSequence[] options, final ProfilePhotoInterface listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                .setTitle(R.string.txt_title_mediamessage_options)
                .setItems(options, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int option)
                    {
                        if (options[option].equals(SettingsFragment.optionCamera)) {
                            if (listener != null)
                                listener.onCameraClicked();
                        } else if (options[option].equals(SettingsFragment.optionGallery)){
                            if (listener != null)
                                listener.onGalleryClicked();
                        }else if (options[option].equals(SettingsFragment.optionErase)) {
                            if (listener != null)
                                listener.onDeleteClicked();
                        }else{
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Identical to showOpenProfileDialog except that labels are compared with ProfileFragment's
     * option constants.
     */
    public static void showOpenGroupProfileDialog(Activity activity, final CharSequence[] options, final ProfilePhotoInterface listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                .setTitle(R.string.txt_title_mediamessage_options)
                .setItems(options, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int option)
                    {
                        if (options[option].equals(ProfileFragment.optionCamera)) {
                            if (listener != null)
                                listener.onCameraClicked();
                        } else if (options[option].equals(ProfileFragment.optionGallery)){
                            if (listener != null)
                                listener.onGalleryClicked();
                        }else if (options[option].equals(ProfileFragment.optionErase)) {
                            if (listener != null)
                                listener.onDeleteClicked();
                        }else{
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Takes the title as a String and maps each tapped label, compared with ProfileFragment's
     * constants, to view profile, send message, make admin or remove user; the first matching test
     * wins, and unmatched labels dismiss.
     */
    public static void showGroupOptionsDialog(Activity activity, String title, final CharSequence[] options, final GroupProfileInterface listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                .setTitle(title)
                .setItems(options, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int option)
                    {
                        if (options[option].equals(ProfileFragment.optionViewProfile)) {
                            if (listener != null)
                                listener.onProfileClicked();
                        } else if (options[option].equals(ProfileFragment.optionSendMessage)){
                            if (listener != null)
                                listener.onSendMessageClicked();
                        }else if (options[option].equals(ProfileFragment.optionMakeAdmin)){
                            if (listener != null)
                                listener.onMakeAdminClicked();
                        } else if (options[option].equals(ProfileFragment.optionRemoveUser)) {
                            if (listener != null)
                                listener.onKickFromGroupClicked();
                        }else{
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Converts with DisplayMetrics.density. Example: density 2 turns 20dp into 40px.
     */
    private static int dpToPx(int dp, Context mContext) {
        final DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        final float f = displayMetrics.density;
        // Math.round gives the nearest pixel, so 5dp at density 1.5 is 7.5 and becomes 8px.
        return Math.round(dp * f);
    }

    /**
     * The parameter named activity is the View the Snackbar attaches to, and res is the string
     * resource shown for Snackbar.LENGTH_SHORT. Only the background color depends on
     * isDarkModeActive: colorDarkModeBackground when true, black otherwise.
     */
    public static void showSnackbar(View activity, int res, boolean isDarkModeActive, Context context){
        Snackbar snackbar =  Snackbar.make(activity, res, Snackbar.LENGTH_SHORT);
        View view = snackbar.getView();
        if(isDarkModeActive)
            view.setBackgroundColor(context.getResources().getColor(R.color.colorDarkModeBackground));
        else
            view.setBackgroundColor(context.getResources().getColor(R.color.black));
        snackbar.show();
    }

    /**
     * Receives the EditText contents when the positive button of one of the input dialogs is
     * pressed.
     */
    public interface InputDialogInterface{
        void onPositiveButtonClick(String btnText);
    }

    /**
     * Callbacks for the two photo option dialogs; only the method matching the tapped label is
     * called.
     */
    public interface ProfilePhotoInterface{
        void onCameraClicked();
        void onGalleryClicked();
        void onDeleteClicked();
    }

    public interface MediaDialogInterface{
        void onCameraClicked();
        void onGalleryClicked();
    }

    /**
     * Callbacks for showGroupOptionsDialog, one per recognised option label.
     */
    public interface GroupProfileInterface{
        void onProfileClicked();
        void onSendMessageClicked();
        void onMakeAdminClicked();
        void onKickFromGroupClicked();
    }

    /**
     * Callbacks for showReadConfirmationDialog, where onDefault, onAllow and onDontAllow match
     * item positions 0, 1 and 2.
     */
    public interface ProfileReadConfirmationInterface{
        void onAllow();
        void onDontAllow();
        void onDefault();
        void onCancel();
    }
}
