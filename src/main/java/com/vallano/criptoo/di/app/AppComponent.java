/*
 * Builds the singleton graph from the Android injection support, the activity and fragment
 * contributions and AppModule's providers. App is its only injection target.
 */
package com.vallano.criptoo.di.app;

import android.app.Application;

import com.vallano.criptoo.App;
import com.vallano.criptoo.di.activities.ActivityModule;
import com.vallano.criptoo.di.fragments.FragmentModule;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AndroidSupportInjectionModule.class,
        ActivityModule.class,
        FragmentModule.class,
        AppModule.class})
public interface AppComponent {
    @Component.Builder
    interface Builder {

        /**
         * The Application must be supplied before build(), because AppModule's database providers
         * take it as a parameter.
         */
        @BindsInstance
        Builder application(Application app);

        AppComponent build();
    }

    void inject(App app);
}
