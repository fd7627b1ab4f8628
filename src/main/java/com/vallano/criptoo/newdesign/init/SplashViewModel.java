/*
 * Provides the local database step of the splash account move. updateGroupItemToDb passes a group
 * item to DatabaseRepository.insertGroupItem on a background AsyncTask and returns LiveData that
 * receives the same item once the insert has run; SplashActivity observes it to count finished
 * groups.
 */
package com.vallano.criptoo.newdesign.init;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.repository.DatabaseRepository;

import javax.inject.Inject;

public class SplashViewModel extends ViewModel {
    private DatabaseRepository databaseRepository;

    //Mark the constructor in order to let Dagger know it should be used to create the SplashViewModel
    @Inject
    public SplashViewModel(DatabaseRepository databaseRepository) {
        this.databaseRepository = databaseRepository;
    }

    public LiveData<GroupItem> updateGroupItemToDb(GroupItem groupItem) {
        MutableLiveData<GroupItem> observable = new MutableLiveData<>();
        // Each call starts a new task with its own LiveData, which stays empty until the
        // background insert returns.
        new UpdateGroupItemsToDB(databaseRepository, observable).execute(groupItem);
        return observable;
    }

    private static class UpdateGroupItemsToDB extends AsyncTask<GroupItem, Void, Void> {

        private final DatabaseRepository databaseRepository;
        private MutableLiveData<GroupItem> observable;
        private GroupItem groupItem;

        UpdateGroupItemsToDB(DatabaseRepository databaseRepository, MutableLiveData<GroupItem> observable) {
            this.databaseRepository = databaseRepository;
            this.observable = observable;
        }

        @Override
        protected Void doInBackground(GroupItem... params) {
            // Kept in a field because onPostExecute receives only the Void result, not the input.
            groupItem = params[0];
            databaseRepository.insertGroupItem(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread, which setValue requires.
            observable.setValue(groupItem);
        }
    }
}
