/*
 * Uses Dagger's Android support to give each of five screens its own injector subcomponent. These
 * are SplashActivity, ValidationActivity, MigrationActivity, MainActivity and ShareActivity. The
 * component that includes this module can then inject those activities by class.
 */
package com.vallano.criptoo.di.activities;

import com.vallano.criptoo.newdesign.init.SplashActivity;
import com.vallano.criptoo.newdesign.init.migration.MigrationActivity;
import com.vallano.criptoo.newdesign.init.validation.ValidationActivity;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.main.ShareActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ActivityModule {

    /**
     * These abstract methods are never called. The annotation alone makes Dagger create a
     * subcomponent and an injector factory keyed by the returned activity type.
     */
    @ContributesAndroidInjector
    abstract SplashActivity contributeSplashActivity();

    @ContributesAndroidInjector
    abstract ValidationActivity contributeValidationActivity();

    @ContributesAndroidInjector
    abstract MigrationActivity contributeMigrationActivity();

    @ContributesAndroidInjector
    abstract MainActivity contributeMainActivity();

    @ContributesAndroidInjector
    abstract ShareActivity contributeShareActivity();

}
