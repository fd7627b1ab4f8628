package com.vallano.criptoo.newdesign.aux;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.vallano.criptoo.R;
import com.vallano.criptoo.databinding.FragmentDialogGeneralconditionsBinding;

/**
 * Full-screen dialog that shows the legal and terms html in a web view. The url is the local
 * "file://" path of the downloaded legal file; the back button closes the dialog.
 */
public class GeneralConditionsFragment extends DialogFragment {
    private static final String ARG_URL = "url";
    private FragmentDialogGeneralconditionsBinding mBinding;
    private String url;

    /**
     * Used by the system to recreate the dialog. The url travels in the arguments.
     */
    public GeneralConditionsFragment() {
    }

    public GeneralConditionsFragment(String url) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_URL, url);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_FullScreenDialog);
        url = getArguments().getString(ARG_URL);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_generalconditions, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.ivBackButton.setOnClickListener(v -> dismiss());
        // The legal file is a local file, so the web view needs file access to open it.
        mBinding.wvTerms.getSettings().setAllowFileAccess(true);
        mBinding.wvTerms.getSettings().setAllowContentAccess(true);
        if (url != null) {
            mBinding.wvTerms.loadUrl(url);
        }
    }
}
