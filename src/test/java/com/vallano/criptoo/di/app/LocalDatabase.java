package com.vallano.criptoo.di.app;

import android.app.Application;

import com.vallano.criptoo.data.repository.DatabaseRepository;

/** The app's DatabaseRepository as AppModule builds it, for tests outside this package. */
public final class LocalDatabase {

    private LocalDatabase() {
    }

    public static DatabaseRepository repository(Application app) {
        AppModule module = new AppModule();
        return module.provideDatabaseRepository(
                module.provideChatItemDao(module.provideChatItemDatabase(app)),
                module.provideChatListItemDao(module.provideChatListItemDatabase(app)),
                module.provideContactItemDao(module.provideContactItemDatabase(app)),
                module.provideGroupItemDao(module.provideGroupItemDatabase(app)));
    }
}
