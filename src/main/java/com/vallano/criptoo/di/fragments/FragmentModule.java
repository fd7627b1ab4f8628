/*
 * Lists the fragment types that dagger.android can inject. Each abstract
 * @ContributesAndroidInjector method names one fragment by its return type. Each is matched by a
 * FragmentModule_Bind class that declares that fragment's subcomponent and binds the
 * subcomponent's builder into a map keyed by the fragment class.
 */
package com.vallano.criptoo.di.fragments;

import com.vallano.criptoo.newdesign.conversation.ConversationFragment;
import com.vallano.criptoo.newdesign.init.validation.ValidationFragment;
import com.vallano.criptoo.newdesign.main.chats.ChatsFragment;
import com.vallano.criptoo.newdesign.main.contacts.ContactsFragment;
import com.vallano.criptoo.newdesign.main.contacts.CreateGroupFragment;
import com.vallano.criptoo.newdesign.main.settings.SettingsFragment;
import com.vallano.criptoo.newdesign.profile.ProfileFragment;
import com.vallano.criptoo.newdesign.profile.gallery.MediaGalleryDetailFragment;
import com.vallano.criptoo.newdesign.profile.gallery.MediaGalleryFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class FragmentModule {

    /**
     * Methods here are never called; only the return type matters. A fragment missing from this
     * list has no entry in the injector map, so injecting it fails at run time.
     */
    @ContributesAndroidInjector
    abstract ChatsFragment bindChatsFragment();

    @ContributesAndroidInjector
    abstract ContactsFragment bindContactsFragment();

    @ContributesAndroidInjector
    abstract CreateGroupFragment bindCreateGroupFragment();

    @ContributesAndroidInjector
    abstract ConversationFragment bindConversationFragment();

    @ContributesAndroidInjector
    abstract SettingsFragment bindSettingsFragment();

    @ContributesAndroidInjector
    abstract ProfileFragment bindProfileFragment();

    @ContributesAndroidInjector
    abstract ValidationFragment bindValidationFragment();

    @ContributesAndroidInjector
    abstract MediaGalleryFragment bindMediaGalleryFragment();

    @ContributesAndroidInjector
    abstract MediaGalleryDetailFragment bindMediaGalleryDetailFragment();
}
