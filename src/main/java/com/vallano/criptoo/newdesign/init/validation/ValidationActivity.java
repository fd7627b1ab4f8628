/*
 * Hosts the validation screen: onCreate inflates the data-bound layout, locks portrait, installs
 * the included toolbar as a bare action bar, and only then runs Dagger injection on the activity.
 * Injection fills the fragment injector that supportFragmentInjector hands out, so fragments
 * hosted here can be injected through this activity.
 */
package com.vallano.criptoo.newdesign.init.validation;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.vallano.criptoo.R;
import com.vallano.criptoo.databinding.ActivityValidationNewBinding;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;

public class ValidationActivity extends AppCompatActivity implements HasSupportFragmentInjector {
    private static final String TAG = "ValidationActivity";
    /**
     * Binding for activity_validation_new, kept so the included app bar's toolbar can be reached.
     */
    private ActivityValidationNewBinding mBinding;

    @Inject
    DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupUI();
        configureDagger();
    }

    private void configureDagger(){
        AndroidInjection.inject(this);
    }

    @Override
    public DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
        return dispatchingAndroidInjector;
    }

    /**
     * setSupportActionBar must run before getSupportActionBar, which then returns the
     * toolbar-backed bar; clearing home, up and title leaves an empty toolbar.
     */
    private void setupUI(){
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_validation_new);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setSupportActionBar(mBinding.includeAppbar.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
    }
}
