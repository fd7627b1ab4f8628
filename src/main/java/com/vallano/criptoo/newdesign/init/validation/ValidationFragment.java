package com.vallano.criptoo.newdesign.init.validation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.contacts.CustomFirebaseUser;
import com.vallano.criptoo.databinding.FragmentValidationNewBinding;
import com.vallano.criptoo.libraries.countrypicker.Country;
import com.vallano.criptoo.libraries.countrypicker.CountryPicker;
import com.vallano.criptoo.libraries.countrypicker.OnCountryPickerListener;
import com.vallano.criptoo.newdesign.init.migration.MigrationActivity;
import com.vallano.criptoo.newdesign.pincode.PinLockActivity;
import com.vallano.criptoo.newdesign.utils.DialogHelper;
import com.vallano.criptoo.newdesign.utils.FirebaseAnalyticsUtils;
import com.vallano.criptoo.newdesign.utils.UIUtils;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.RandomString;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import dagger.android.support.AndroidSupportInjection;

import java.io.File;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

//Fragment to input information about phone, pincode, and register

public class ValidationFragment extends Fragment {
    private static final String TAG = "ValidationFragment";
    /**
     * Seconds handed to PhoneAuthOptions.setTimeout. When it elapses without auto retrieval,
     * onCodeAutoRetrievalTimeOut runs.
     */
    private static long PHONE_VERITICATION_TIMEOUT = 60L;
    //Global variables thrown when phone verification starts, and needed for setting up pincode
    private PhoneAuthCredential phoneAuthCredential = null;
    private String phoneNumber;
    private String password;
    private FragmentValidationNewBinding mBinding;
    //ViewModel
    private ValidationViewModel viewmodel;

    /**
     * These values are persisted under the "status" key and read back in onStart. Changing them
     * makes states saved earlier restore the wrong screen.
     */
    private static final int WEBVIEW = 1;
    private static final int ENTERPHONE = 2;
    private static final int ENTERPIN = 3;

    //Phone number date needed for formatting
    private PhoneNumberFormattingTextWatcher phoneNumberWatcher = null;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private String verificationId;
    // Information of button next (we need to keep it)
    private String btnNextBaseString = "";

    //Variable with the request to launch the pin activity
    private int PINCODE_NEW_REQUEST = 134;

    //Request for permission
    private static final int REQUEST_READ_STORAGE = 146;

    //Local variable with the timeInMillis
    private long millis;

    //Other information related to integration
    private static final int PHONE_VERIFICATION_ERROR_WRONGNUMBER = 11;
    private static final int PHONE_VERIFICATION_ERROR_WRONGPIN = 12;
    private static final int PHONE_VERIFICATION_ERROR_TOMANYREQUESTS = 13;
    private static final int PHONE_VERIFICATION_COMPLETED = 14;
    private static final int PHONE_VERIFICATION_ERROR_GENERIC = 15;
    private int status = 0;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    //Empty constructor
    public ValidationFragment() {
    }

    //Listener to check if activity has been created
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Print.log(TAG, "[ ON ACTIVITY CREATED ]");
        //Setup dagger and viewmodel
        configureDagger();
        setupViewModel();
        btnNextBaseString = getResources().getString(R.string.btn_validate_next);
    }

    //Listener when starting the fragment
    @Override
    public void onStart() {
        super.onStart();
        Print.log(TAG, "[[ ON START");
        //Retrieve information from shared preferences
        if (getContext() != null) {
            // Restores the verification id, phone number and screen saved in shared preferences,
            // so a fragment recreated mid-flow resumes on the same step. The restored screen is
            // shown with resetText false, because true on ENTERPIN would erase the restored
            // verification id.
            if (new SharedPrefUtil(getContext()).getString("verificationId", null) != null) {
                Print.log(TAG, "[[ HERE VERIFICATION ID ]] : " + new SharedPrefUtil(getContext()).getString("verificationId"));
                setVerificationId(new SharedPrefUtil(getContext()).getString("verificationId"));
            }
            if (new SharedPrefUtil(getContext()).getString("phoneNumber", null) != null) {
                Print.log(TAG, "[[ HERE PHONE NUMBER: " + new SharedPrefUtil(getContext()).getString("phoneNumber"));
                setPhoneNumber(new SharedPrefUtil(getContext()).getString("phoneNumber"));
            }
            // 9999 is only the default meaning no status was ever stored; the stored values are
            // WEBVIEW, ENTERPHONE or ENTERPIN (1 to 3).
            if (new SharedPrefUtil(getContext()).getInt("status", 9999) != 9999) {
                Print.log(TAG, "[[ HERE STATUS ]] " + new SharedPrefUtil(getContext()).getInt("status"));
                status = new SharedPrefUtil(getContext()).getInt("status");
                switchBetweenViews(status, false);
            }
        }
    }

    //Inflate the layout with data binding
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_validation_new, container, false);
        return mBinding.getRoot();
    }

    //Listener for view creation
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Print.log(TAG, "[ ON VIEW CREATED FOR VALIDATION ]");

        //Before anything setup the UI
        setupUI();
    }

    //Listener when coming back from an activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful PIN setup moves on. Any other result leaves the user on this screen.
        if (requestCode == PINCODE_NEW_REQUEST && resultCode == Activity.RESULT_OK) {
            // Check if password created OK
            Print.log(TAG, "[ PIN SET UP ] --- Pin stored successfully, so now time to go to MainActivity");
            //Launch the migration activity, the PIN is stored at this moment automatically
            if (getActivity() != null) {
                Intent i = new Intent(getContext(), MigrationActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        }
    }

    //Listener when asked for permissions and results of permission
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_READ_STORAGE) {
            boolean permissionWas = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionWas = true;
                loadLegalAndTermsWebView();
            } else {
                if (getView() != null) {
                    Snackbar.make(getView(), getResources().getString(R.string.txt_permission_denied_storage), Snackbar.LENGTH_SHORT).show();
                }
            }
            // The flag is written only when the permission was granted. A denial shows a message
            // and lets the next tap ask again.
            if (permissionWas) {
                new SharedPrefUtil(getContext()).saveBoolean("read_storage_permission_asked", true);
            }
        }
    }

    //Listener when stopping the fragment
    @Override
    public void onStop() {
        super.onStop();
    }

    //Create the view Model
    private void setupViewModel() {
        viewmodel = new ViewModelProvider(this, viewModelFactory).get(ValidationViewModel.class);
    }

    //Setup dagger
    private void configureDagger() {
        AndroidSupportInjection.inject(this);
    }

    //Setup the UI
    private void setupUI() {
        setupUIElements();
        setupTermsView();
        // Retaining the instance keeps fields such as the credential, password and phone number
        // across configuration changes.
        setRetainInstance(true);
    }

    //Method to handle exceptions in phone verification and notify the user in each step
    private void handleVerificationResult(int result, String messageException) {
        // Maps a verification outcome to a dialog; every outcome is also logged to analytics and
        // the debug record. 99 is a local marker meaning "show the exception text", not a resource
        // id. 0 (any unmapped result, including PHONE_VERIFICATION_COMPLETED) shows no dialog when
        // an activity is present.
        Print.log(TAG, "[ PHONE VALIDATION ] --- Handle result error: " + result);
        //Set up parameters for firebase analytics
        FirebaseAnalyticsUtils.logRegistrationInfo(getContext(), "verification_failed", result, phoneAuthCredential + "||" + messageException);
        viewmodel.debugMessage(getPhoneNumber(), phoneAuthCredential + "||" + messageException, result + "");
        int errorResource;
        switch (result) {
            case PHONE_VERIFICATION_ERROR_WRONGNUMBER:
                errorResource = R.string.txt_error_validation_wrongnumber;
                break;
            case PHONE_VERIFICATION_ERROR_WRONGPIN:
                errorResource = R.string.txt_error_validation_phoneerror;
                break;
            case PHONE_VERIFICATION_ERROR_TOMANYREQUESTS:
                errorResource = R.string.txt_error_validation_toomanyrequest;
                break;
            case PHONE_VERIFICATION_ERROR_GENERIC:
                errorResource = 99;
                break;
            default:
                errorResource = 0;
                break;
        }
        if (getActivity() != null) {
            if (errorResource == 99 || errorResource == 0) {
                //Show dialog with generic error and go back view
                if (errorResource == 99) {
                    DialogHelper.showOkDialogWithString(getActivity(), R.string.ab_title_checkmobi_error1, messageException,
                            android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switchBetweenViews(ENTERPHONE, true);
                                    setVerificationId("");
                                    setPhoneNumber("");
                                }
                            });
                }
            } else {
                //Show dialog with specific error and go back to the view
                DialogHelper.showOkDialog(getActivity(), R.string.ab_title_checkmobi_error1, errorResource,
                        android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A wrong code keeps the verification and only clears the PIN
                                // field so the user can type again. Any other error drops the id
                                // and number and returns to the phone screen.
                                if (result == PHONE_VERIFICATION_ERROR_WRONGPIN) {
                                    mBinding.etPinCode.setText("");
                                } else {
                                    setVerificationId("");
                                    setPhoneNumber("");
                                    switchBetweenViews(ENTERPHONE, false);
                                }
                            }
                        });
            }
        } else {
            // Without an activity no dialog can be shown, so the same recovery runs directly. In
            // this branch the saved id and number are kept.
            if (result == PHONE_VERIFICATION_ERROR_WRONGPIN) {
                mBinding.etPinCode.setText("");
            } else {
                switchBetweenViews(ENTERPHONE, false);
            }
        }
    }

    //Method to start phone number validation
    private void startPhoneValidation(String phone) {
        // Drops any previous id and credential before requesting a new code, so a stale id from
        // shared preferences or an old credential is never paired with the new SMS.
        setVerificationId("");
        setPhoneAuthCredential(null);
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Called when the number is verified without typing a code, either by automatic SMS
            // retrieval or instant verification. The view is switched with resetText false so the
            // current id survives.
            @Override
            public void onVerificationCompleted(final PhoneAuthCredential credentialtemp) {
                Print.log(TAG, "[ PHONE VALIDATION ] --- Verification completed" +
                        "|| SMS Code present: " + (credentialtemp.getSmsCode() != null));
                viewmodel.debugMessage(ValidationFragment.this.getPhoneNumber(),
                        "SMS Code present: " + (credentialtemp.getSmsCode() != null),
                        "verification_completed");

                //Set up parameters for firebase analytics
                FirebaseAnalyticsUtils.logRegistrationInfo(getContext(), "verification_completed", -1, "SMS Code present: " + (credentialtemp.getSmsCode() != null));
                switchBetweenViews(ENTERPIN, false);

                if (getActivity() != null) {
                    mBinding.btnNext.setText(getActivity().getResources().getString(R.string.btn_validate_next));
                }
                //If play services provides the sms code no need to set up the phoneAuthCredential object,
                // as it will be used in a different case
                if (credentialtemp.getSmsCode() != null) {
                    // When an SMS code came with the credential, it is shown in the PIN field and
                    // the stored credential is dropped. The next tap on btnNextCode then builds a
                    // credential from the verification id and that code.
                    mBinding.etPinCode.setText(credentialtemp.getSmsCode());
                    setPhoneAuthCredential(null);
                } else {
                    //Keep the auth credential
                    setPhoneAuthCredential(credentialtemp);
                    mBinding.etPinCode.setEnabled(false);
                    mBinding.etPinCode.clearFocus();
                    // No SMS code is available, so the field is disabled and filled with a random
                    // six-character value only to pass the non-empty check on btnNextCode. The
                    // stored credential is what gets used.
                    RandomString rs = new RandomString(6, new SecureRandom(), "01234567891234567890");
                    mBinding.etPinCode.setText(rs.nextString());
                }
                mBinding.btnNext.setEnabled(true);
                mBinding.etPhoneNumber.setEnabled(true);
            }

            @Override
            public void onVerificationFailed(final FirebaseException e) {
                Print.log(TAG, "[ PHONE VALIDATION ] --- Verification failed: " + e.getClass() + "||" + e.getLocalizedMessage());
                viewmodel.debugMessage(ValidationFragment.this.getPhoneNumber(), e.getClass() + "||" + e.getLocalizedMessage(), "verification_failed");

                // FirebaseAuthInvalidCredentialsException is a subclass of FirebaseAuthException,
                // so this check must stay above the FirebaseAuthException branch or wrong codes
                // would be reported as generic errors. A FirebaseException matching none of the
                // branches shows no dialog, but the form is still re-enabled below.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    handleVerificationResult(PHONE_VERIFICATION_ERROR_WRONGPIN, e.getLocalizedMessage());
                } else if (e instanceof FirebaseAuthException) {
                    // firebase is not setup correctly for this app
                    handleVerificationResult(PHONE_VERIFICATION_ERROR_GENERIC, e.getLocalizedMessage());
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // Too many requests to the server
                    handleVerificationResult(PHONE_VERIFICATION_ERROR_TOMANYREQUESTS, e.getLocalizedMessage());
                } else if (e instanceof FirebaseApiNotAvailableException) {
                    // Play services not available or out of date
                    handleVerificationResult(PHONE_VERIFICATION_ERROR_GENERIC, e.getLocalizedMessage());
                }
                mBinding.btnNext.setEnabled(true);
                mBinding.etPhoneNumber.setEnabled(true);
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                Print.log(TAG, "[ PHONE VALIDATION ] --- On code sent: " + verificationId);
                viewmodel.debugMessage(ValidationFragment.this.getPhoneNumber(), "On code sent: " + verificationId,
                        "on_code_sent");
                switchBetweenViews(ENTERPIN, true);
                setVerificationId(verificationId);
            }

            // The string received here is passed on as the verification id, so a manually typed
            // code can still be checked after auto retrieval gives up.
            @Override
            public void onCodeAutoRetrievalTimeOut(String s) {
                Print.log(TAG, "[ PHONE VALIDATION ] --- On code autoretrieval: " + s);
                FirebaseAnalyticsUtils.logRegistrationInfo(getContext(), "code_auto_timeout", -1, phoneAuthCredential + "||" + s);
                viewmodel.debugMessage(ValidationFragment.this.getPhoneNumber(), "Code timeout: " + phoneAuthCredential, "on_code_auto_timeout");
                setVerificationId(s);
                //Reenable the form
                switchBetweenViews(ENTERPIN, false);
                mBinding.etPhoneNumber.setEnabled(true);
                mBinding.btnNext.setEnabled(true);
            }
        };
        // requireActivity throws if the fragment is no longer attached when verification starts.
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(mAuth)
                .setTimeout(PHONE_VERITICATION_TIMEOUT, TimeUnit.SECONDS)
                .setActivity(requireActivity())
                .setPhoneNumber(phone)
                .setCallbacks(mCallbacks)
                .build());
        Print.log(TAG, "[ PHONE VALIDATION ] --- Phone: " + phone + " --- " + getActivity());
    }

    //A few more elements to configure
    private void setupTermsView() {
        mBinding.ivBackButton.setOnClickListener(view -> switchBetweenViews(ENTERPHONE, false));
        //Override behavior of terms
        mBinding.tvTerms.setPaintFlags(mBinding.tvTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mBinding.tvTerms.setOnClickListener(view -> loadLegalAndTermsWebView());
        //Override behavior of webview
        mBinding.wvTerms.getSettings().setAllowFileAccess(true);
        mBinding.wvTerms.getSettings().setAllowContentAccess(true);
        //Let the view control the back button
        if (getView() != null) {
            //set the view as focused to process the onKey listener.
            getView().setFocusableInTouchMode(true);
            // The root view needs focus for its key listener to receive the back key.
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    //Check if i'm watching the legal and terms view or not to go back to phone
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        // Only ACTION_UP is handled so one press acts once. Back from the terms
                        // returns to the phone screen; otherwise it goes to the activity.
                        if (mBinding.clLegalContainer.getVisibility() == View.VISIBLE) {
                            switchBetweenViews(ENTERPHONE, false);
                        } else {
                            requireActivity().onBackPressed();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    //Method to load legal and terms webview
    private void loadLegalAndTermsWebView() {
        switchBetweenViews(WEBVIEW, false);
        // Observing with the view lifecycle owner stops updates once the view is destroyed. A null
        // file leaves the web view unchanged.
        viewmodel.getLegalAndTermsFile(getContext()).observe(getViewLifecycleOwner(), new Observer<File>() {
            @Override
            public void onChanged(File file) {
                if (file != null) {
                    mBinding.wvTerms.loadUrl("file://" + file.getPath());
                }
            }
        });
    }

    //Initialize the UI elements (country picker and next buttons)
    private void setupUIElements() {
        //Start the UI with the phone screen, unless a code was requested and onStart restores its step
        if (getContext() == null || new SharedPrefUtil(getContext()).getString("verificationId", null) == null) {
            switchBetweenViews(ENTERPHONE, true);
        }
        //Setup country picker
        setupCountryPicker();
        //Setup next buttons
        setupNextButtonForPhoneInput();
        setupNextButtonForPinInput();
    }

    //Handle the switch between views
    private void switchBetweenViews(int viewToShow, boolean resetText) {
        // Every switch is written to shared preferences so onStart can reopen the same screen.
        // Without a context only the field changes.
        status = viewToShow;
        if (getContext() != null) {
            new SharedPrefUtil(getContext()).saveInt("status", viewToShow);
        }
        if (viewToShow == WEBVIEW) {
            mBinding.clEnterPhoneContainer.setVisibility(View.GONE);
            mBinding.clEnterPinContainer.setVisibility(View.GONE);
            mBinding.clLegalContainer.setVisibility(View.VISIBLE);
        } else if (viewToShow == ENTERPHONE) {
            mBinding.clEnterPhoneContainer.setVisibility(View.VISIBLE);
            mBinding.clEnterPinContainer.setVisibility(View.GONE);
            mBinding.clLegalContainer.setVisibility(View.GONE);
            // Returning to the phone screen always unchecks the terms, so they must be accepted
            // again before each attempt.
            mBinding.cbTerms.setChecked(false);
            mBinding.btnNext.setEnabled(true);
            if (resetText) {
                mBinding.etPhoneNumber.setText("");
                mBinding.etPhoneNumber.setEnabled(true);
            }
        } else if (viewToShow == ENTERPIN) {
            mBinding.clEnterPhoneContainer.setVisibility(View.GONE);
            mBinding.clEnterPinContainer.setVisibility(View.VISIBLE);
            mBinding.clLegalContainer.setVisibility(View.GONE);
            mBinding.etPromoCode.setEnabled(true);
            mBinding.etPinCode.setEnabled(true);
            mBinding.btnNextCode.setEnabled(true);
            if (resetText) {
                // On ENTERPIN with resetText true, the saved verification id is removed as well as
                // the generated password and both input fields. Callers that already hold a fresh
                // id must set it after this call.
                setPassword("");
                setVerificationId("");
                setPassword("");
                mBinding.etPinCode.setText("");
                mBinding.etPromoCode.setText("");
            }
        }
    }

    //Initialize all listeners for next button in phone input scene
    private void setupNextButtonForPhoneInput() {
        mBinding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                UIUtils.hideKeyboard((AppCompatActivity) requireActivity());
                // The button is disabled at once so a second tap cannot start a second
                // verification. Every path that does not start one re-enables it, and the
                // verification callbacks re-enable it later.
                mBinding.btnNext.setEnabled(false);
                //Check if terms are accepted
                if (mBinding.cbTerms.isChecked()) {
                    //Validate if the information provided is correct to proceed
                    if (validatePhoneNumberAndCode(view)) {
                        //Get full phone number with prefix
                        final String prefix = Objects.requireNonNull(mBinding.etPrefix.getText()).toString();
                        // Formatting characters are stripped and "+" becomes "00". For example,
                        // "(612) 345-678" becomes "612 345678", since spaces are left in place.
                        final String phoneNumber = Objects.requireNonNull(mBinding.etPhoneNumber.getText()).toString()
                                .replace("-", "").replace("(", "").replace(")", "").replace("+", "00").replace("N", "")
                                .replace(",", "").replace(";", "").replace("@", "").replace(".", "").replace("/", "")
                                .replace("#", "").replace("$", "").replace("[", "").replace("]", "");
                        // Writes the cleaned number back into the field, which the formatting
                        // watcher observes.
                        mBinding.etPhoneNumber.setText(phoneNumber);
                        // With a saved verification id for the same prefix plus number, no new SMS
                        // is requested and the PIN screen is shown again. Any other number, or an
                        // empty or missing id, starts a fresh verification.
                        if (getVerificationId() != null) {
                            if (!getVerificationId().equals("")) {
                                // The comparison uses the same prefix plus number string that
                                // setPhoneNumber stores. For example, prefix "+34" and number
                                // "612345678" match a saved "+34612345678".
                                Print.log(TAG, "[[ HERE THERE WAS A VERIFICATION ]] - " + getPhoneNumber() + "||" + prefix + phoneNumber);
                                viewmodel.debugMessage(ValidationFragment.this.getPhoneNumber(), "Verification here" + ValidationFragment.this.getPhoneNumber() + "||" + prefix + phoneNumber,
                                        "verification_existing");
                                //Check if the phone and number still match, if it matches ignore it and go to next and if not
                                //start new verification
                                if (getPhoneNumber().equals(prefix + phoneNumber)) {
                                    //The phone number matches, so just let it as it is
                                    switchBetweenViews(ENTERPIN, false);
                                } else {
                                    //No match, so delete data   from shared pref and start new verification
                                    Print.log(TAG, "[[ NOT MATCHING THE PHONE NUMBER ]]");
                                    setPhoneNumber(prefix + phoneNumber);
                                    startPhoneValidation(getPhoneNumber());
                                    //Set up parameters for firebase analytics
                                    viewmodel.debugMessage(ValidationFragment.this.getPhoneNumber(), "Verification case 1 (not matching the phone number):: " + ValidationFragment.this.getPhoneNumber() +
                                            "|| prefix: " + prefix + "|| Number: " + phoneNumber, "start_verification");
                                }
                            } else {
                                //Same as before, start new verification
                                Print.log(TAG, "[[ THERE WASN'T A VERIFICATION ]]");
                                setPhoneNumber(prefix + phoneNumber);
                                startPhoneValidation(getPhoneNumber());
                                //Set up parameters for firebase analytics
                                viewmodel.debugMessage(ValidationFragment.this.getPhoneNumber(), "Verification case 2 (there wasn't a verification):: " + ValidationFragment.this.getPhoneNumber() +
                                        "|| prefix: " + prefix + "|| Number: " + phoneNumber, "start_verification");
                            }
                        } else {
                            //Completely new verification procedure
                            setPhoneNumber(prefix + phoneNumber);
                            startPhoneValidation(getPhoneNumber());
                            viewmodel.debugMessage(ValidationFragment.this.getPhoneNumber(), "Verification case 3:: " + ValidationFragment.this.getPhoneNumber() +
                                    "|| prefix: " + prefix + "|| Number: " + phoneNumber, "start_verification");
                        }
                    }
                } else {
                    Print.log(TAG, "[ VALIDATION ] --- Terms are not accepted, so show message");
                    //Show snackbar saying that it is needed to accept terms and conditions
                    Snackbar.make(view, getResources().getString(R.string.ab_acceptterms),
                            Snackbar.LENGTH_LONG).show();
                    mBinding.btnNext.setEnabled(true);
                    mBinding.etPhoneNumber.setEnabled(true);
                }
            }
        });

        mBinding.cbTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBinding.cbTerms.setChecked(isChecked);
            }
        });
    }

    //Initialize elements needed for next button in pin input scene
    private void setupNextButtonForPinInput() {
        //Check what to do when pressing the next - Confirm the code got in the sms
        mBinding.btnNextCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Final fly, check the pin and promocode, and proceed to setup the main activity
                if (!mBinding.etPinCode.getText().toString().isEmpty()) {
                    // A credential kept from onVerificationCompleted wins over the typed code.
                    // Otherwise one is built from the saved verification id and the field text.
                    // With neither, null is passed on to sign-in.
                    PhoneAuthCredential credentialToProcess = null;
                    if (getPhoneAuthCredential() != null) {
                        credentialToProcess = getPhoneAuthCredential();
                        viewmodel.debugStringNoAuth(ValidationFragment.this.getPhoneNumber(), "Verification credential here: " + getPhoneAuthCredential()
                                , "verification_id_here");
                    } else {
                        Print.log(TAG, "[[ VERIFICATION ID HERE: " + getVerificationId());
                        viewmodel.debugStringNoAuth(ValidationFragment.this.getPhoneNumber(), "Verification id here: " + getVerificationId()
                                , "verification_id_here");
                        if (getVerificationId() != null && !getVerificationId().equals("")) {
                            credentialToProcess = PhoneAuthProvider.getCredential(getVerificationId(), Objects.requireNonNull(mBinding.etPinCode.getText()).toString());
                        }
                    }
                    //Sign in and proceed to load the main processes of registration
                    verifyPhoneNumberWithCode(credentialToProcess);
                }
            }
        });
        mBinding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPhoneNumber("");
                setVerificationId("");
                switchBetweenViews(ENTERPHONE, true);
            }
        });
    }

    //Initialize the country picker
    private void setupCountryPicker() {
        final CountryPicker picker = new CountryPicker.Builder().with(requireContext()).listener(new OnCountryPickerListener() {
            @Override
            public void onSelectCountry(Country country) {
                if (country != null) {
                    Print.log(TAG, "[ VALIDATION ] --- Country selected: " + country.getName());
                    setupCountrySelectorForCountry(country);
                }
            }
        }).build();
        //On country text click show country picker
        mBinding.ctvCountrySelector.setOnClickListener(view -> picker.showDialog(requireActivity()));
        // The country comes from the SIM, then the device locale, then the ISO code "ES". If all
        // three fail, no country is set and the prefix field keeps its previous text.
        Country countryTemp = picker.getCountryFromSIM();
        if (countryTemp == null) {
            countryTemp = picker.getCountryByLocale(getResources().getConfiguration().locale);
            if (countryTemp == null) {
                countryTemp = picker.getCountryByISO("ES");
                if (countryTemp != null) {
                    Print.log(TAG, "[ VALIDATION ] --- Set up picker with default country: " + countryTemp.getName());
                    setupCountrySelectorForCountry(countryTemp);
                }
            } else {
                Print.log(TAG, "[ VALIDATION ] --- Set up picker with locale country: " + countryTemp.getName());
                setupCountrySelectorForCountry(countryTemp);
            }
        } else {
            Print.log(TAG, "[ VALIDATION ] --- Set up picker with sim country: " + countryTemp.getName());
            setupCountrySelectorForCountry(countryTemp);
        }
    }

    //Change the country in the edit text and change the formatting of the phone number
    private void setupCountrySelectorForCountry(final Country country) {
        // Remove previous text change listener
        if (phoneNumberWatcher != null) {
            // The old watcher must be removed first. Otherwise two watchers formatting for
            // different countries would both rewrite the number.
            mBinding.etPhoneNumber.removeTextChangedListener(phoneNumberWatcher);
        }
        // Add new watcher
        phoneNumberWatcher = new PhoneNumberFormattingTextWatcher(country.getCode());
        // Set country name and prefix
        mBinding.ctvCountrySelector.setText(country.getName());
        mBinding.etPrefix.setText(country.getDialCode());
        mBinding.etPhoneNumber.addTextChangedListener(phoneNumberWatcher);
    }

    //Validate phone number
    private boolean validatePhoneNumberAndCode(final View v) {
        //Check if text is empty
        if (TextUtils.isEmpty(mBinding.etPhoneNumber.getText().toString())) {
            // Only emptiness is checked here; whether the number is valid is decided by the
            // verification request.
            Print.log(TAG, "[ VALIDATION ] --- Phone number is not a valid number");
            Snackbar.make(v, getResources().getString(R.string.ab_title_checkmobi_invalidnumber) + " " + getResources().getString(R.string.ab_checkmobi_invalidnumber_providevalidnumber),
                    Snackbar.LENGTH_LONG).show();
            mBinding.btnNext.setEnabled(true);
            return false;
        }
        return true;
    }

    //Validate promocode
    private String validatePromocode() {
        // Strips spaces, Unicode separators (\p{Z}) and punctuation, and turns "+" into "00". For
        // example, " AB-12 " becomes "AB12". An empty result is returned as null, not "".
        final String text = Objects.requireNonNull(mBinding.etPromoCode.getText()).toString().replaceAll(" ", "").replaceAll("@", "")
                .replaceAll("\\p{Z}", "").replace("-", "").replace("(", "").replace(")", "").replace("+", "00").replace(".", "").replace("#", "")
                .replace("$", "").replace("[", "").replace("]", "");
        String returnString = null;
        if (!TextUtils.isEmpty(text)) {
            returnString = text;
        } else {
            returnString = null;
        }
        return returnString;
    }

    //Verify phone number according to the code
    private void verifyPhoneNumberWithCode(final PhoneAuthCredential credential) {
        UIUtils.hideKeyboard((AppCompatActivity) requireActivity());
        mBinding.etPromoCode.clearFocus();
        mBinding.etPinCode.clearFocus();
        mBinding.etPromoCode.setEnabled(false);
        mBinding.etPinCode.setEnabled(false);
        mBinding.btnNextCode.setEnabled(false);
        //Setup password and phone number
        final RandomString password = new RandomString(32, new SecureRandom(), "0123456789" +
                "ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx123456789");
        // A fresh 32-character password is generated on each attempt and kept in the field.
        // registerUser later stores it and passes it on.
        setPassword(password.nextString());

        // A null exception means sign-in succeeded. The observer is bound to the fragment's
        // lifecycle, not the view's.
        viewmodel.signinWithPhoneCredential(credential, getPhoneNumber(), getPassword()).observe(ValidationFragment.this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception exception) {
                // On failure the id and number are cleared so the next attempt starts a new
                // verification, with or without the dialog.
                if (exception != null) {
                    Print.log(TAG, "[ PHONE VALIDATION ] --- Error validating phone, exception: " + exception.getLocalizedMessage());
                    viewmodel.debugStringNoAuth(ValidationFragment.this.getPhoneNumber(), getPhoneAuthCredential() + "|| Error validating phone, exception: " + exception.getLocalizedMessage(),
                            "sign_in_with_phone_credential");
                    //Show dialog of error
                    if (getActivity() != null) {
                        DialogHelper.showOkDialogWithString(getActivity(), R.string.ab_title_checkmobi_error2, exception.getLocalizedMessage(),
                                android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        viewmodel.debugStringNoAuth(ValidationFragment.this.getPhoneNumber(), "Reset parameters to retry after dialog click",
                                                "sign_in_with_phone_credential");
                                        //User will try again
                                        switchBetweenViews(ENTERPHONE, true);
                                        setPhoneNumber("");
                                        setVerificationId("");
                                    }
                                });
                    } else {
                        viewmodel.debugStringNoAuth(ValidationFragment.this.getPhoneNumber(), "Reset parameters without dialog click",
                                "sign_in_with_phone_credential");
                        //User will try again
                        switchBetweenViews(ENTERPHONE, true);
                        setPhoneNumber("");
                        setVerificationId("");
                    }
                    viewmodel.debugStringNoAuth(ValidationFragment.this.getPhoneNumber(), "Error validating phone, exception: " + exception.getLocalizedMessage(),
                            "validation_error");
                    //Set up parameters for firebase analytics for registration with errors
                    FirebaseAnalyticsUtils.logRegistrationInfo(getContext(), "user_error_registered", 99, exception.getLocalizedMessage());
                } else {
                    Print.log(TAG, "[ PHONE VALIDATION ] --- Succes validating phone!: " + getPhoneNumber());
                    viewmodel.debugStringNoAuth(ValidationFragment.this.getPhoneNumber(), "Succes validating phone!: " + getPhoneNumber(),
                            "-1");
                    FirebaseAnalyticsUtils.logRegistrationInfo(getContext(), "user_registered", -1, "");
                    //If the error does not exist at this point, then create the necessary credentials to register the user
                    registerUser(getPhoneNumber(), getPassword());
                }
            }
        });
    }

    //Method to create firebase credentials and register user
    private void registerUser(final String phone, final String password) {
        //Create final Objects of phone and prefix and username that will be registered once the user has been verified
        final String phoneF = phone.replace("+", "00").replace(" ", "");
        // The phone is normalised with "+" turned into "00" and spaces removed, and the username
        // is that value plus a fixed email-style suffix. For example, "+34612345678" gives
        // "0034612345678" before the suffix.
        final String usernameF = phoneF + "@app.example";
        final String prefixF = Objects.requireNonNull(mBinding.etPrefix.getText()).toString()
                .replace("+", "00").replace(" ", "");
        //Encode strings
        final String emailEncoded = StringUtils.encodeString(usernameF);
        final String phoneEncoded = StringUtils.encodeString(phoneF);
        //Now store username and password in shared preferences
        final SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(getContext());
        // These values are written before the registration result arrives, so they remain stored
        // even when registration fails.
        sharedPrefUtil.saveString("user_name_phone_1", emailEncoded);
        sharedPrefUtil.saveString("user_phone_number", phoneEncoded);
        sharedPrefUtil.saveString("user_password_1", password);
        sharedPrefUtil.saveString("user_prefix_1", prefixF);
        Print.log(TAG, "[ REGISTRATION ] --- Started registration with following parameters: --- Username: " + usernameF + "||" + emailEncoded +
                "||  Prefix: " + prefixF);
        viewmodel.registerUser(" ", usernameF, password, validatePromocode()).observe(ValidationFragment.this, new Observer<CustomFirebaseUser>() {
            @Override
            public void onChanged(CustomFirebaseUser customFirebaseUser) {
                if (customFirebaseUser != null) {
                    // Codes -1 and 3 both continue to PIN setup; 1, 2 and 4 show a generic error.
                    // Any other code, or a null response, leaves the screen as it is.
                    switch (customFirebaseUser.getErrorCode()) {
                        case -1:
                        case 3:
                            //In this case, continue to register the user and create a pin
                            FirebaseAnalyticsUtils.initFirebaseAnalytics(requireContext(), phoneEncoded);
                            Print.log(TAG, "[ REGISTRATION ] --- Registration completed with no error, so proceed to setting up the pin");
                            //Before switching to PinActivity clean information in database
                            viewmodel.deleteDebug(ValidationFragment.this.getPhoneNumber());
                            //Delete verification id from shared preferences
                            setPhoneNumber("");
                            // Clearing the saved id and number stops a later onStart from resuming
                            // this verification.
                            setVerificationId("");
                            //New activity to provide a password and confirm that password
                            final Intent newIntent = new Intent(getActivity(), PinLockActivity.class);
                            newIntent.putExtra("type", 0);
                            //Start the activity to store pin, once it's done the main activity will be
                            //called, so go no further after this method
                            startActivityForResult(newIntent, PINCODE_NEW_REQUEST);
                            // The result comes back to onActivityResult under PINCODE_NEW_REQUEST,
                            // and that method opens MigrationActivity.
                            break;
                        case 1:
                        case 2:
                        case 4:
                            //In this other case show message to the user that he can still try again later
                            Print.log(TAG, "[ REGISTRATION ] --- Registration completed with error. Error code: " + customFirebaseUser.getErrorCode());
                            viewmodel.debugStringNoAuth(ValidationFragment.this.getPhoneNumber(), "Registration completed with error. Error code: " + customFirebaseUser.getErrorCode(),
                                    "register_user");
                            if (getActivity() != null) {
                                DialogHelper.showOkDialog(getActivity(), R.string.ab_title_checkmobi_error3, R.string.txt_error_generic,
                                        android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                //User will try again
                                                switchBetweenViews(ENTERPHONE, true);
                                            }
                                        });
                            } else {
                                switchBetweenViews(ENTERPHONE, true);
                            }
                            break;
                    }
                } else {
                    viewmodel.debugStringNoAuth(ValidationFragment.this.getPhoneNumber(), "Response from repository was null",
                            "register_user");
                    Print.log(TAG, "[ REGISTRATION ] --- Response from repository was null");
                }
            }
        });
    }

    //Setter and getter for verification id
    private void setVerificationId(String verificationId) {
        // An empty id removes the key instead of storing "", so onStart's null check treats it as
        // absent. The argument must not be null, since equals is called on it whenever a context
        // exists.
        if (getContext() != null) {
            Print.log(TAG, "[ SAVE NEW VERIFICATION ID ] - " + verificationId);
            if (verificationId.equals("")) {
                new SharedPrefUtil(getContext()).removeKey("verificationId");
            } else {
                new SharedPrefUtil(getContext()).saveString("verificationId", verificationId);
            }

        }
        // The field is updated even without a context; only the persisted copy is skipped then.
        this.verificationId = verificationId;
    }

    private String getVerificationId() {
        return verificationId;
    }

    //Setter and getter for phone number
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phone) {
        // Same rule as setVerificationId: "" deletes the saved number, and null must not be passed
        // while attached.
        if (getContext() != null) {
            Print.log(TAG, "[ SAVE NEW PHONE NUMBER ID ] - " + phone);
            if (phone.equals("")) {
                new SharedPrefUtil(getContext()).removeKey("phoneNumber");
            } else {
                new SharedPrefUtil(getContext()).saveString("phoneNumber", phone);
            }
        }
        // Must not be null for later use: the button handlers call equals on the stored number.
        this.phoneNumber = phone;
    }

    //Setter and getter for password
    public String getPassword() {
        return password;
    }

    public void setPassword(final String pass) {
        this.password = pass;
    }

    //Setter and getter for phoneAuth Credential
    public PhoneAuthCredential getPhoneAuthCredential() {
        return phoneAuthCredential;
    }

    public void setPhoneAuthCredential(final PhoneAuthCredential phoneAuthCre) {
        this.phoneAuthCredential = phoneAuthCre;
    }
}
