/*
 * Runs the settings screen's account and data actions by forwarding each one to a repository. The
 * Firebase repository handles remote changes such as offline mode, read receipts, profile images,
 * block lists and account deletion. The legal repository supplies the terms file, and the local
 * database repository reads contacts and wipes stored data. Every public method returns a LiveData
 * at once, and the caller observes it for the result. The two database methods do their work on a
 * one-off background thread and post the result when it is done.
 */
package com.vallano.criptoo.newdesign.main.settings;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.contacts.PreferenceUserItem;
import com.vallano.criptoo.data.repository.DatabaseRepository;
import com.vallano.criptoo.newdesign.repository.FirebaseRepository;
import com.vallano.criptoo.newdesign.repository.LegalAndTermsRepository;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class SettingsViewModel extends ViewModel {

    private static final String TAG = "SettingsViewModel";
    /**
     * Only the injected constructor sets this, so getContacts and deleteDatabaseItems must be
     * called on an instance built that way.
     */
    private DatabaseRepository mDatabaseRepository;
    private FirebaseRepository mFirebaseRepository;
    private LegalAndTermsRepository mLegalAndTermsRepository;


    @Inject
    public SettingsViewModel(DatabaseRepository databaseRepository, FirebaseRepository firebaseRepository) {
        mFirebaseRepository = firebaseRepository;
        this.mDatabaseRepository = databaseRepository;
        // The legal repository is always built here rather than injected, so both constructors get
        // a separate instance.
        mLegalAndTermsRepository = new LegalAndTermsRepository();
    }

    public SettingsViewModel() {
        mFirebaseRepository = new FirebaseRepository();
        mLegalAndTermsRepository = new LegalAndTermsRepository();
    }

    /**
     * Returns the repository's LiveData unchanged; the observer gets the Exception the repository
     * posts for this request.
     */
    public LiveData<Exception> settOfflineMode(String userPhone, String mode) {
        return mFirebaseRepository.setOfflineMode(userPhone, mode);

    }

    public LiveData<Exception> setReadReceiptsStatus(String userPhone, String status) {
        return mFirebaseRepository.setReadReceiptsStatus(userPhone, status);
    }

    public LiveData<File> getLegalAndTermsFile(Context requireContext) {
        return mLegalAndTermsRepository.getLegalAndTermsFile(requireContext);
    }

    public LiveData<String> uploadImagesForProfile(String fileImageBig, String fileImageSmall,
                                                   Context requireContext, String userID,
                                                   String existingImage) {
        // The call passes userID before the context, which is the reverse of this method's
        // parameter order, so keep both orders in mind when changing either signature.
        return mFirebaseRepository.uploadProfileImages(fileImageBig, fileImageSmall, userID, requireContext, existingImage);
    }

    public LiveData<String> removeImageForProfile(String existingImage, String userID) {
        return mFirebaseRepository.removeProfileImage(existingImage, userID);
    }


    /**
     * Each call creates its own single-thread executor, so two quick calls may read the database
     * concurrently and post in either order.
     */
    public LiveData<List<ContactItem>> getContacts() {
        MutableLiveData<List<ContactItem>> observable = new MutableLiveData<>();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<ContactItem> contactItemList = mDatabaseRepository.getContactItemList();
                // postValue is required because this runs off the main thread; setValue would
                // throw here.
                observable.postValue(contactItemList);
            }
        });
        // shutdown only stops new submissions; the task already queued still runs, and the thread
        // ends after it.
        executor.shutdown();

        return   observable;
    }

    public LiveData<HashMap<String, PreferenceUserItem>> updateBlockedAndUnblockedUsers
            (String blockedUnBlokedUserNumber, HashMap<String, PreferenceUserItem> finalBlockList,
             HashMap<String, PreferenceUserItem> finalUnBlock, Context context) {
        // Both maps are handed to the repository as they are; the result LiveData comes straight
        // from it.
        return  mFirebaseRepository.updateBlockedAndUnblockedUsers(blockedUnBlokedUserNumber, finalBlockList,  finalUnBlock, context);
    }

    public LiveData<String> deleteUserAccount(String userID) {
       return mFirebaseRepository.deleteUserAccount(userID);
    }

    /**
     * Clears contacts, chats, chat lists and groups in that order, on one background thread. The
     * method returns before the deletes run; "OK" is posted once they are done.
     */
    public LiveData<String> deleteDatabaseItems() {
        MutableLiveData<String> data = new MutableLiveData<>();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                mDatabaseRepository.deleteAllContactItems();
                mDatabaseRepository.deleteAllChatItems() ;
                mDatabaseRepository.deleteAllChatListItems() ;
                mDatabaseRepository.deleteAllGroupItems()  ;
                data.postValue("OK");

            }

        });
        // As in getContacts, shutdown lets the queued deletes finish and then lets the thread end.
        executor.shutdown();

        return data;
    }
}
