package com.vallano.criptoo.di.app;

import android.app.Application;

import com.vallano.criptoo.data.repository.DatabaseRepository;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** Test fixture: the app's local databases as AppModule opens them, and a worker to reach them (Room refuses the main thread). */
public final class LocalData {

    private LocalData() {
    }

    public static DatabaseRepository repository() {
        Application app = RuntimeEnvironment.getApplication();
        AppModule module = new AppModule();
        return module.provideDatabaseRepository(
                module.provideChatItemDao(module.provideChatItemDatabase(app)),
                module.provideChatListItemDao(module.provideChatListItemDatabase(app)),
                module.provideContactItemDao(module.provideContactItemDatabase(app)),
                module.provideGroupItemDao(module.provideGroupItemDatabase(app)));
    }

    public static <T> T onWorker(Callable<T> step) throws Exception {
        return Executors.newSingleThreadExecutor().submit(step).get();
    }
}
