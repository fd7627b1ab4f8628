package com.vallano.criptoo.newdesign.pincode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.vallano.criptoo.R;
import com.vallano.criptoo.databinding.ActivityPinCodeBinding;
import com.vallano.criptoo.libraries.pincode.views.KeyboardView;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

/**
 * PIN screen. The "type" extra picks the flow:
 * 0 creates a PIN (typed twice, then stored), 1 confirms the PIN before the account is deleted,
 * 2 changes it (current PIN, then the new one twice), 4 unlocks the hidden content.
 * The result is RESULT_OK only when the right PIN was typed (or the new one stored); cancel and
 * back leave RESULT_CANCELED. With the "enable_fingerprint" extra, a recognised fingerprint
 * counts as the current PIN.
 */
public class PinLockActivity extends AppCompatActivity implements KeyboardView.KeyboardButtonClickedListener {
    private static final String TAG = "PinLockActivity";

    private static final int TYPE_CREATE = 0;
    private static final int TYPE_CONFIRM = 1;
    private static final int TYPE_CHANGE = 2;
    private static final int TYPE_UNLOCK = 4;

    private static final int PIN_LENGTH = 4;
    /**
     * Shared-preferences key of the stored PIN, kept encoded with StringUtils.encodeString.
     */
    private static final String PIN_CODE_KEY = "pin_code";

    // Steps of the flow: check the current PIN, type a new one, type the new one again
    private static final int STEP_CURRENT = 1;
    private static final int STEP_NEW = 2;
    private static final int STEP_NEW_CONFIRM = 3;

    private ActivityPinCodeBinding mBinding;
    private SharedPrefUtil sharedPrefUtil;
    private int type;
    private boolean enableFingerprint;
    private int step;
    private String pinCode = "";
    private String newPinCode;
    private CancellationSignal fingerprintCancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityPinCodeBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        sharedPrefUtil = new SharedPrefUtil(this);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", TYPE_UNLOCK);
        enableFingerprint = intent.getBooleanExtra("enable_fingerprint", false);
        Print.log(TAG, "[ PIN ] --- Type: " + type + " || Fingerprint: " + enableFingerprint);

        mBinding.pinCodeRoundView.setPinLength(PIN_LENGTH);
        mBinding.pinCodeKeyboardView.setKeyboardButtonClickedListener(this);
        mBinding.btnCancel.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        if (type == TYPE_CREATE) {
            setStep(STEP_NEW, R.string.txt_pincode_create);
        } else {
            setStep(STEP_CURRENT, type == TYPE_CHANGE ? R.string.txt_pincode_enter_current : R.string.txt_pincode_enter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startFingerprintIfAvailable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopFingerprint();
    }

    @Override
    public void onKeyboardClick(int key) {
        if (key == KeyboardView.KEY_CLEAR) {
            if (!pinCode.isEmpty()) {
                pinCode = pinCode.substring(0, pinCode.length() - 1);
            }
        } else if (pinCode.length() < PIN_LENGTH) {
            pinCode = pinCode + key;
        }
        mBinding.pinCodeRoundView.refresh(pinCode.length());
        if (pinCode.length() == PIN_LENGTH) {
            onPinCodeTyped(pinCode);
        }
    }

    /**
     * Runs when all the digits are typed; the typed PIN is then cleared for the next step.
     */
    private void onPinCodeTyped(String typedPin) {
        pinCode = "";
        mBinding.pinCodeRoundView.refresh(0);
        switch (step) {
            case STEP_CURRENT:
                if (isStoredPin(typedPin)) {
                    onCurrentPinAccepted();
                } else {
                    Print.log(TAG, "[ PIN ] --- Wrong pin");
                    mBinding.pinCodeStepTextview.setText(R.string.txt_pincode_wrong);
                }
                break;
            case STEP_NEW:
                newPinCode = typedPin;
                setStep(STEP_NEW_CONFIRM, R.string.txt_pincode_create_confirm);
                break;
            case STEP_NEW_CONFIRM:
                if (typedPin.equals(newPinCode)) {
                    sharedPrefUtil.saveString(PIN_CODE_KEY, StringUtils.encodeString(typedPin));
                    Print.log(TAG, "[ PIN ] --- New pin stored");
                    finishWithResult(RESULT_OK);
                } else {
                    newPinCode = null;
                    setStep(STEP_NEW, R.string.txt_pincode_create_mismatch);
                }
                break;
        }
    }

    /**
     * The current PIN (or fingerprint) was right: changing goes on to the new PIN, the other
     * types are done.
     */
    private void onCurrentPinAccepted() {
        if (type == TYPE_CHANGE) {
            stopFingerprint();
            setStep(STEP_NEW, R.string.txt_pincode_create);
        } else {
            finishWithResult(RESULT_OK);
        }
    }

    /**
     * With no PIN stored, no PIN matches.
     */
    private boolean isStoredPin(String typedPin) {
        String storedPin = sharedPrefUtil.getString(PIN_CODE_KEY);
        return storedPin != null && storedPin.equals(StringUtils.encodeString(typedPin));
    }

    private void setStep(int newStep, int textResId) {
        step = newStep;
        mBinding.pinCodeStepTextview.setText(textResId);
        if (step != STEP_CURRENT) {
            mBinding.pinCodeFingerprintImageview.setVisibility(View.GONE);
            mBinding.pinCodeFingerprintTextview.setVisibility(View.GONE);
        }
    }

    private void finishWithResult(int resultCode) {
        stopFingerprint();
        setResult(resultCode);
        finish();
    }

    /**
     * The fingerprint is offered only while the current PIN is asked for, when the caller enabled
     * it and the device has a sensor with enrolled fingerprints and the permission is granted.
     */
    private void startFingerprintIfAvailable() {
        if (!enableFingerprint || step != STEP_CURRENT || Build.VERSION.SDK_INT < 23) {
            return;
        }
        FingerprintManager fm = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        if (fm == null || ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (!fm.isHardwareDetected() || !fm.hasEnrolledFingerprints()) {
            return;
        }
        mBinding.pinCodeFingerprintImageview.setVisibility(View.VISIBLE);
        mBinding.pinCodeFingerprintTextview.setVisibility(View.VISIBLE);
        mBinding.pinCodeFingerprintTextview.setText(R.string.txt_pincode_fingerprint);
        final CancellationSignal signal = new CancellationSignal();
        fingerprintCancellationSignal = signal;
        fm.authenticate(null, fingerprintCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                Print.log(TAG, "[ PIN ] --- Fingerprint recognised");
                fingerprintCancellationSignal = null;
                onCurrentPinAccepted();
            }

            @Override
            public void onAuthenticationFailed() {
                mBinding.pinCodeFingerprintTextview.setText(R.string.txt_pincode_fingerprint_failed);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Cancelled or locked out: the PIN keyboard stays available.
                Print.log(TAG, "[ PIN ] --- Fingerprint error: " + errorCode + " " + errString);
                if (fingerprintCancellationSignal != signal) {
                    return;
                }
                fingerprintCancellationSignal = null;
                mBinding.pinCodeFingerprintImageview.setVisibility(View.GONE);
                mBinding.pinCodeFingerprintTextview.setVisibility(View.GONE);
            }
        }, null);
    }

    private void stopFingerprint() {
        if (fingerprintCancellationSignal != null) {
            fingerprintCancellationSignal.cancel();
            fingerprintCancellationSignal = null;
        }
    }
}
