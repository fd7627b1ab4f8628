/*
 * Gives the validation screen one ViewModel that forwards phone sign-in, registration, legal-terms
 * file loading and debug logging to two repositories, returning their LiveData unchanged. The
 * Firebase repository arrives through the constructor, while the legal-terms repository is created
 * here, so it cannot be swapped through injection.
 */
package com.vallano.criptoo.newdesign.init.validation;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.vallano.criptoo.data.contacts.CustomFirebaseUser;
import com.vallano.criptoo.newdesign.repository.FirebaseRepository;
import com.vallano.criptoo.newdesign.repository.LegalAndTermsRepository;
import com.google.firebase.auth.PhoneAuthCredential;

import java.io.File;

import javax.inject.Inject;

public class ValidationViewModel extends ViewModel {

    private FirebaseRepository mFirebaseRepository;
    private LegalAndTermsRepository mLegalAndTermsRepository;

    @Inject
    public ValidationViewModel(FirebaseRepository firebaseRepository){
        mFirebaseRepository = firebaseRepository;
        mLegalAndTermsRepository = new LegalAndTermsRepository();
    }

    /**
     * The returned LiveData carries an Exception type; what it holds on success is decided by
     * FirebaseRepository.signinWithPhoneAuthCredential.
     */
    public LiveData<Exception> signinWithPhoneCredential(PhoneAuthCredential credential, String phoneNumber, String password){
        return mFirebaseRepository.signinWithPhoneAuthCredential(credential, phoneNumber, password);
    }

    public LiveData<CustomFirebaseUser> registerUser(String userNanme, String email, String password, String promoCode){
        return mFirebaseRepository.performRegistration(userNanme, email, password, promoCode);
    }

    public LiveData<File> getLegalAndTermsFile(Context context){
        return mLegalAndTermsRepository.getLegalAndTermsFile(context);
    }

    /**
     * The debug calls return nothing; debugMessage goes through debugString, while
     * debugStringNoAuth maps to the repository method of the same name.
     */
    public void debugMessage(String user, String message, String type){
        mFirebaseRepository.debugString(user, message, type);
    }

    public void debugStringNoAuth(String user, String message, String type) {
        mFirebaseRepository.debugStringNoAuth(user, message, type);
    }

    public void deleteDebug(String user){
        mFirebaseRepository.deleteUserDebug(user);
    }
}
