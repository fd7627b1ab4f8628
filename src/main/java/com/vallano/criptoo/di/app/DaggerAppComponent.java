/*
 * Builds and holds the app's dependency graph and hands it out through dagger-android injection.
 * When initialize runs, it fills provider fields for one shared FirebaseRepository, four databases
 * with their DAOs, and a DatabaseRepository built from those DAOs, all cached after first use. It
 * also creates unscoped factories for five view models. App receives a dispatching injector keyed
 * by five activity classes. Looking up an activity yields a fresh subcomponent builder; that
 * subcomponent injects the activity with its own nine-entry fragment injector and, for four of the
 * five activities, a view-model factory. Fragment subcomponents set a field only for the settings
 * and validation fragments. Everything here reads provider fields, so initialize must finish
 * before any injector or map is built.
 */
package com.vallano.criptoo.di.app;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.vallano.criptoo.App;
import com.vallano.criptoo.App_MembersInjector;
import com.vallano.criptoo.FactoryViewModel;
import com.vallano.criptoo.data.chat.ChatDatabase;
import com.vallano.criptoo.data.chat.ChatItemDao;
import com.vallano.criptoo.data.chatlist.ChatListItemDao;
import com.vallano.criptoo.data.chatlist.ChatListItemDatabase;
import com.vallano.criptoo.data.contacts.ContactItemDao;
import com.vallano.criptoo.data.contacts.ContactItemDatabase;
import com.vallano.criptoo.data.group.GroupDatabase;
import com.vallano.criptoo.data.group.GroupItemDao;
import com.vallano.criptoo.data.repository.DatabaseRepository;
import com.vallano.criptoo.di.activities.ActivityModule_ContributeMainActivity;
import com.vallano.criptoo.di.activities.ActivityModule_ContributeMigrationActivity;
import com.vallano.criptoo.di.activities.ActivityModule_ContributeShareActivity;
import com.vallano.criptoo.di.activities.ActivityModule_ContributeSplashActivity;
import com.vallano.criptoo.di.activities.ActivityModule_ContributeValidationActivity;
import com.vallano.criptoo.di.fragments.FragmentModule_BindChatsFragment;
import com.vallano.criptoo.di.fragments.FragmentModule_BindContactsFragment;
import com.vallano.criptoo.di.fragments.FragmentModule_BindConversationFragment;
import com.vallano.criptoo.di.fragments.FragmentModule_BindCreateGroupFragment;
import com.vallano.criptoo.di.fragments.FragmentModule_BindMediaGalleryDetailFragment;
import com.vallano.criptoo.di.fragments.FragmentModule_BindMediaGalleryFragment;
import com.vallano.criptoo.di.fragments.FragmentModule_BindProfileFragment;
import com.vallano.criptoo.di.fragments.FragmentModule_BindSettingsFragment;
import com.vallano.criptoo.di.fragments.FragmentModule_BindValidationFragment;
import com.vallano.criptoo.newdesign.conversation.ConversationFragment;
import com.vallano.criptoo.newdesign.init.SplashActivity;
import com.vallano.criptoo.newdesign.init.SplashActivity_MembersInjector;
import com.vallano.criptoo.newdesign.init.SplashViewModel;
import com.vallano.criptoo.newdesign.init.SplashViewModel_Factory;
import com.vallano.criptoo.newdesign.init.migration.MigrationActivity;
import com.vallano.criptoo.newdesign.init.migration.MigrationActivity_MembersInjector;
import com.vallano.criptoo.newdesign.init.migration.MigrationViewModel;
import com.vallano.criptoo.newdesign.init.migration.MigrationViewModel_Factory;
import com.vallano.criptoo.newdesign.init.validation.ValidationActivity;
import com.vallano.criptoo.newdesign.init.validation.ValidationActivity_MembersInjector;
import com.vallano.criptoo.newdesign.init.validation.ValidationFragment;
import com.vallano.criptoo.newdesign.init.validation.ValidationFragment_MembersInjector;
import com.vallano.criptoo.newdesign.init.validation.ValidationViewModel;
import com.vallano.criptoo.newdesign.init.validation.ValidationViewModel_Factory;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.main.MainActivity_MembersInjector;
import com.vallano.criptoo.newdesign.main.MainSharedViewModel;
import com.vallano.criptoo.newdesign.main.MainSharedViewModel_Factory;
import com.vallano.criptoo.newdesign.main.ShareActivity;
import com.vallano.criptoo.newdesign.main.ShareActivity_MembersInjector;
import com.vallano.criptoo.newdesign.main.chats.ChatsFragment;
import com.vallano.criptoo.newdesign.main.contacts.ContactsFragment;
import com.vallano.criptoo.newdesign.main.contacts.CreateGroupFragment;
import com.vallano.criptoo.newdesign.main.settings.SettingsFragment;
import com.vallano.criptoo.newdesign.main.settings.SettingsFragment_MembersInjector;
import com.vallano.criptoo.newdesign.main.settings.SettingsViewModel;
import com.vallano.criptoo.newdesign.main.settings.SettingsViewModel_Factory;
import com.vallano.criptoo.newdesign.profile.ProfileFragment;
import com.vallano.criptoo.newdesign.profile.gallery.MediaGalleryDetailFragment;
import com.vallano.criptoo.newdesign.profile.gallery.MediaGalleryFragment;
import com.vallano.criptoo.newdesign.repository.FirebaseRepository;
import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Root component: the caching providers here live as long as this object, and every activity and
 * fragment subcomponent is a non-static inner class that reaches back into it through
 * DaggerAppComponent.this for the view-model factory.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Chat database, wrapped in DoubleCheck so it is created at most once for this component's life.
   * Its factory reads applicationProvider, so that field is assigned before this one in
   * initialize.
   */
  private Provider<ChatDatabase> provideChatItemDatabaseProvider;

  /**
   * FirebaseRepository, created at most once and shared. The validation, settings, migration and
   * main-shared view-model factories all read this same provider, so those four view models see
   * one repository instance.
   */
  private Provider<FirebaseRepository> provideFirebaseRepositoryProvider;

  /**
   * Unscoped factory: each get builds a new validation view model around the cached
   * FirebaseRepository. It keeps its concrete factory type until the view-model map widens it to
   * Provider<ViewModel>.
   */
  private ValidationViewModel_Factory validationViewModelProvider;

  /**
   * Value for ValidationActivity in the activity table. Each get returns a brand-new builder, so
   * every activity instance is injected by its own subcomponent instead of a shared one.
   */
  private Provider<ActivityModule_ContributeValidationActivity.ValidationActivitySubcomponent.Builder>
      validationActivitySubcomponentBuilderProvider;

  /**
   * Activity-table value for SplashActivity; a new SplashActivitySubcomponentBuilder comes back
   * from each get.
   */
  private Provider<ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent.Builder>
      splashActivitySubcomponentBuilderProvider;

  /**
   * Activity-table value for MainActivity. Because get never reuses a builder, two MainActivity
   * instances, for example after a recreation, each get separate fragment injectors.
   */
  private Provider<ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Builder>
      mainActivitySubcomponentBuilderProvider;

  /**
   * Activity-table value for MigrationActivity, returning a fresh builder per lookup.
   */
  private Provider<ActivityModule_ContributeMigrationActivity.MigrationActivitySubcomponent.Builder>
      migrationActivitySubcomponentBuilderProvider;

  /**
   * Activity-table value for ShareActivity, one new builder per lookup.
   */
  private Provider<ActivityModule_ContributeShareActivity.ShareActivitySubcomponent.Builder>
      shareActivitySubcomponentBuilderProvider;

  /**
   * Chat DAO, cached after first use and drawn from the cached chat database. It is one of the
   * four DAO providers the database repository needs.
   */
  private Provider<ChatItemDao> provideChatItemDaoProvider;

  /**
   * Exposes the Application given to the builder as a Provider, so the four database factories can
   * take it as a dependency; every get returns that same object.
   */
  private Provider<Application> applicationProvider;

  /**
   * Chat-list database, opened from the Application at most once per component.
   */
  private Provider<ChatListItemDatabase> provideChatListItemDatabaseProvider;

  /**
   * Chat-list DAO, cached and taken from the chat-list database provider just above.
   */
  private Provider<ChatListItemDao> provideChatListItemDaoProvider;

  /**
   * Contact database, opened from the Application at most once per component.
   */
  private Provider<ContactItemDatabase> provideContactItemDatabaseProvider;

  /**
   * Contact DAO, cached and derived from the contact database provider.
   */
  private Provider<ContactItemDao> provideContactItemDaoProvider;

  /**
   * Group database, opened from the Application at most once per component.
   */
  private Provider<GroupDatabase> provideGroupItemDatabaseProvider;

  /**
   * Group DAO, cached and derived from the group database provider.
   */
  private Provider<GroupItemDao> provideGroupItemDaoProvider;

  /**
   * Single DatabaseRepository over the four DAOs. The settings, migration, main-shared and splash
   * view-model factories all receive this one instance.
   */
  private Provider<DatabaseRepository> provideDatabaseRepositoryProvider;

  /**
   * Settings view-model factory; each get makes a new view model from the cached database and
   * Firebase repositories.
   */
  private SettingsViewModel_Factory settingsViewModelProvider;

  /**
   * Migration view-model factory; each get makes a new view model from the same two cached
   * repositories.
   */
  private MigrationViewModel_Factory migrationViewModelProvider;

  /**
   * Main shared view-model factory; each get makes a new instance from the two cached
   * repositories.
   */
  private MainSharedViewModel_Factory mainSharedViewModelProvider;

  /**
   * Splash view-model factory. It needs only the database repository, and each get makes a new
   * instance.
   */
  private SplashViewModel_Factory splashViewModelProvider;

  /**
   * Reached only from Builder.build, which has already rejected a missing Application. Running
   * initialize here guarantees every provider field is set before the component is returned to a
   * caller.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Starting point for callers. The returned builder must be given an Application before build;
   * otherwise build throws IllegalStateException.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Table that the activity injector uses to find a factory by the runtime class of the activity
   * being injected. A new map is built on each call, but its values are the same provider fields,
   * so repeated calls give equal tables.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    // Size hint 5 matches the five puts. An extra put still works, but putting the same class
    // twice makes build throw IllegalArgumentException. The raw (Provider) casts drop the specific
    // builder types so the providers fit the map's value type.
    return ImmutableMap
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
            builderWithExpectedSize(5)
        .put(ValidationActivity.class, (Provider) validationActivitySubcomponentBuilderProvider)
        .put(SplashActivity.class, (Provider) splashActivitySubcomponentBuilderProvider)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider)
        .put(MigrationActivity.class, (Provider) migrationActivitySubcomponentBuilderProvider)
        .put(ShareActivity.class, (Provider) shareActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * Wraps the activity table into the injector that App stores. It is called only from injectApp,
   * so one injector is built per inject(App) call.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    // The second argument is an empty map, so it adds no entries; every supported activity must
    // appear in the class-keyed table above.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf(), ImmutableMap.of());
  }

  /**
   * Five-entry table from view-model class to the factory that creates it. getFactoryViewModel is
   * its only caller here, and it passes the table to FactoryViewModel.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>>
      getMapOfClassOfAndProviderOfViewModel() {
    // Each value is cast to raw Provider and then to Provider<ViewModel>, because a Provider of a
    // concrete view-model type is not a Provider<ViewModel> under Java generics. The keys compile
    // as Class<? extends ViewModel>, which confirms each class really extends ViewModel.
    return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>builderWithExpectedSize(5)
        .put(
            ValidationViewModel.class,
            (Provider<ViewModel>) (Provider) validationViewModelProvider)
        .put(
            SettingsViewModel.class,
            (Provider<ViewModel>) (Provider) settingsViewModelProvider)
        .put(
            MigrationViewModel.class,
            (Provider<ViewModel>) (Provider) migrationViewModelProvider)
        .put(
            MainSharedViewModel.class,
            (Provider<ViewModel>) (Provider) mainSharedViewModelProvider)
        .put(
            SplashViewModel.class,
            (Provider<ViewModel>) (Provider) splashViewModelProvider)
        .build();
  }

  /**
   * Each call returns a new FactoryViewModel over a newly built table. The providers inside are
   * shared, so two such objects create view models from the same cached repositories.
   */
  private FactoryViewModel getFactoryViewModel() {
    return new FactoryViewModel(getMapOfClassOfAndProviderOfViewModel());
  }

  /**
   * Fills the provider fields in dependency order. Each create call reads its argument fields at
   * that moment, so a dependency assigned later would be passed in while still null. For example,
   * the repository has to come after all four DAO providers, and each DAO after its database.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Anonymous Provider whose get constructs a new builder. The builder is an inner class bound
    // to this component, which is how the resulting subcomponent can reach getFactoryViewModel.
    this.validationActivitySubcomponentBuilderProvider =
        new Provider<ActivityModule_ContributeValidationActivity.ValidationActivitySubcomponent
            .Builder>() {
          @Override
          public ActivityModule_ContributeValidationActivity.ValidationActivitySubcomponent.Builder
              get() {
            return new ValidationActivitySubcomponentBuilder();
          }
        };
    // Same pattern for SplashActivity: every get returns a new, unseeded builder.
    this.splashActivitySubcomponentBuilderProvider =
        new Provider<ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent.Builder get() {
            return new SplashActivitySubcomponentBuilder();
          }
        };
    // Builder provider for MainActivity; a new builder on every get keeps activity instances from
    // sharing seeds.
    this.mainActivitySubcomponentBuilderProvider =
        new Provider<ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Builder get() {
            return new MainActivitySubcomponentBuilder();
          }
        };
    // Builder provider for MigrationActivity, with a new builder on every get.
    this.migrationActivitySubcomponentBuilderProvider =
        new Provider<ActivityModule_ContributeMigrationActivity.MigrationActivitySubcomponent
            .Builder>() {
          @Override
          public ActivityModule_ContributeMigrationActivity.MigrationActivitySubcomponent.Builder
              get() {
            return new MigrationActivitySubcomponentBuilder();
          }
        };
    // Builder provider for ShareActivity, with a new builder on every get.
    this.shareActivitySubcomponentBuilderProvider =
        new Provider<ActivityModule_ContributeShareActivity.ShareActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeShareActivity.ShareActivitySubcomponent.Builder get() {
            return new ShareActivitySubcomponentBuilder();
          }
        };
    // DoubleCheck caches the first result, so AppModule's FirebaseRepository method runs at most
    // once even if several threads ask at the same time.
    this.provideFirebaseRepositoryProvider =
        DoubleCheck.provider(
            AppModule_ProvideFirebaseRepositoryFactory.create(builder.appModule));
    // Placed after the FirebaseRepository provider because create reads that field now; the other
    // three factories that need it come later, after the database repository.
    this.validationViewModelProvider =
        ValidationViewModel_Factory.create(provideFirebaseRepositoryProvider);
    // Wraps the Application that the builder has already null-checked. The four database providers
    // below take it as an argument, so it must be assigned first.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // The chat database is not opened here; the cached provider calls the module only on the first
    // get, for example when the first database-backed view model is requested.
    this.provideChatItemDatabaseProvider =
        DoubleCheck.provider(
            AppModule_ProvideChatItemDatabaseFactory.create(builder.appModule, applicationProvider));
    // Takes the database provider, not a database, so asking for the DAO is what first opens the
    // chat database. After that, both the database and the DAO are cached.
    this.provideChatItemDaoProvider =
        DoubleCheck.provider(
            AppModule_ProvideChatItemDaoFactory.create(
                builder.appModule, provideChatItemDatabaseProvider));
    // Chat-list database provider, assigned after applicationProvider, which it reads.
    this.provideChatListItemDatabaseProvider =
        DoubleCheck.provider(
            AppModule_ProvideChatListItemDatabaseFactory.create(
                builder.appModule, applicationProvider));
    // Chat-list DAO, assigned after the chat-list database provider it wraps.
    this.provideChatListItemDaoProvider =
        DoubleCheck.provider(
            AppModule_ProvideChatListItemDaoFactory.create(
                builder.appModule, provideChatListItemDatabaseProvider));
    // Contact database provider, assigned after applicationProvider.
    this.provideContactItemDatabaseProvider =
        DoubleCheck.provider(
            AppModule_ProvideContactItemDatabaseFactory.create(
                builder.appModule, applicationProvider));
    // Contact DAO, assigned after the contact database provider.
    this.provideContactItemDaoProvider =
        DoubleCheck.provider(
            AppModule_ProvideContactItemDaoFactory.create(
                builder.appModule, provideContactItemDatabaseProvider));
    // Group database provider, assigned after applicationProvider.
    this.provideGroupItemDatabaseProvider =
        DoubleCheck.provider(
            AppModule_ProvideGroupItemDatabaseFactory.create(
                builder.appModule, applicationProvider));
    // Group DAO, assigned after the group database provider.
    this.provideGroupItemDaoProvider =
        DoubleCheck.provider(
            AppModule_ProvideGroupItemDaoFactory.create(
                builder.appModule, provideGroupItemDatabaseProvider));
    // Needs all four DAO providers assigned above. Trace of a first request: the repository's get
    // pulls the chat, chat-list, contact and group DAOs, each of which opens its database once,
    // and everything is then cached.
    this.provideDatabaseRepositoryProvider =
        DoubleCheck.provider(
            AppModule_ProvideDatabaseRepositoryFactory.create(
                builder.appModule,
                provideChatItemDaoProvider,
                provideChatListItemDaoProvider,
                provideContactItemDaoProvider,
                provideGroupItemDaoProvider));
    // Settings view model depends on both repositories, so it is created only after both cached
    // providers exist.
    this.settingsViewModelProvider =
        SettingsViewModel_Factory.create(
            provideDatabaseRepositoryProvider, provideFirebaseRepositoryProvider);
    // Migration view model takes the same two repository providers as settings, in the same order.
    this.migrationViewModelProvider =
        MigrationViewModel_Factory.create(
            provideDatabaseRepositoryProvider, provideFirebaseRepositoryProvider);
    // Main shared view model takes the same two repository providers.
    this.mainSharedViewModelProvider =
        MainSharedViewModel_Factory.create(
            provideDatabaseRepositoryProvider, provideFirebaseRepositoryProvider);
    // Splash view model takes only the database repository. It is the last assignment, and the
    // view-model table reads all five factories once initialize has finished.
    this.splashViewModelProvider =
        SplashViewModel_Factory.create(provideDatabaseRepositoryProvider);
  }

  /**
   * Called with the App instance; delegates to injectApp and ignores the returned reference.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Sets App's dispatching activity injector. The constructor has already run initialize, so the
   * five builder providers that the table reads are non-null.
   */
  private App injectApp(App instance) {
    // The injector is built fresh here, and App holds it from now on; later activity injections go
    // through its five-entry table.
    App_MembersInjector.injectDispatchingAndroidInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    // Returns the same object it received, so a caller could chain on it; inject(App) does not use
    // it.
    return instance;
  }

  /**
   * Root-level subcomponent type for the gallery-detail fragment. Its inject has an empty body, so
   * the fragment gets no fields from it.
   */
  private final class MediaGalleryDetailFragmentSubcomponentImpl
      implements FragmentModule_BindMediaGalleryDetailFragment
          .MediaGalleryDetailFragmentSubcomponent {
    private MediaGalleryDetailFragmentSubcomponentImpl(
        MediaGalleryDetailFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(MediaGalleryDetailFragment arg0) {}
  }

  /**
   * Collects the gallery-detail fragment through seedInstance before build. Being a non-static
   * inner class, it can only be created from an instance of this component.
   */
  private final class MediaGalleryDetailFragmentSubcomponentBuilder
      extends FragmentModule_BindMediaGalleryDetailFragment
          .MediaGalleryDetailFragmentSubcomponent.Builder {
    /**
     * Null until seedInstance runs; build refuses to continue while it is null.
     */
    private MediaGalleryDetailFragment seedInstance;

    @Override
    public FragmentModule_BindMediaGalleryDetailFragment.MediaGalleryDetailFragmentSubcomponent
        build() {
      // Catches a build call that was never seeded, for example a builder fresh from a provider;
      // the message is the fragment's canonical class name followed by " must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(
            MediaGalleryDetailFragment.class.getCanonicalName() + " must be set");
      }
      return new MediaGalleryDetailFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MediaGalleryDetailFragment instance) {
      // checkNotNull throws NullPointerException for a null fragment, so a null seed fails at this
      // call rather than later in build.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Root-level gallery fragment subcomponent; inject leaves the fragment as it is.
   */
  private final class MediaGalleryFragmentSubcomponentImpl
      implements FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent {
    private MediaGalleryFragmentSubcomponentImpl(
        MediaGalleryFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(MediaGalleryFragment arg0) {}
  }

  private final class MediaGalleryFragmentSubcomponentBuilder
      extends FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.Builder {
    /**
     * Seed slot for the gallery fragment, checked by build.
     */
    private MediaGalleryFragment seedInstance;

    @Override
    public FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent build() {
      // An unseeded builder fails here with IllegalStateException instead of producing a
      // subcomponent.
      if (seedInstance == null) {
        throw new IllegalStateException(
            MediaGalleryFragment.class.getCanonicalName() + " must be set");
      }
      return new MediaGalleryFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MediaGalleryFragment instance) {
      // A null gallery fragment is rejected immediately with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Root-level profile fragment subcomponent with an empty inject body.
   */
  private final class ProfileFragmentSubcomponentImpl
      implements FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent {
    private ProfileFragmentSubcomponentImpl(ProfileFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(ProfileFragment arg0) {}
  }

  private final class ProfileFragmentSubcomponentBuilder
      extends FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder {
    private ProfileFragment seedInstance;

    @Override
    public FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent build() {
      // Build is allowed only after a non-null profile fragment has been seeded.
      if (seedInstance == null) {
        throw new IllegalStateException(
            ProfileFragment.class.getCanonicalName() + " must be set");
      }
      return new ProfileFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ProfileFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Root-level conversation fragment subcomponent; injection sets nothing.
   */
  private final class ConversationFragmentSubcomponentImpl
      implements FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent {
    private ConversationFragmentSubcomponentImpl(
        ConversationFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(ConversationFragment arg0) {}
  }

  private final class ConversationFragmentSubcomponentBuilder
      extends FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.Builder {
    private ConversationFragment seedInstance;

    @Override
    public FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent build() {
      // Rejects a build without a conversation fragment, using the class's canonical name in the
      // message.
      if (seedInstance == null) {
        throw new IllegalStateException(
            ConversationFragment.class.getCanonicalName() + " must be set");
      }
      return new ConversationFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ConversationFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Root-level create-group fragment subcomponent; injection sets nothing.
   */
  private final class CreateGroupFragmentSubcomponentImpl
      implements FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent {
    private CreateGroupFragmentSubcomponentImpl(CreateGroupFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(CreateGroupFragment arg0) {}
  }

  private final class CreateGroupFragmentSubcomponentBuilder
      extends FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.Builder {
    private CreateGroupFragment seedInstance;

    @Override
    public FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent build() {
      // Without a seeded create-group fragment, build throws IllegalStateException.
      if (seedInstance == null) {
        throw new IllegalStateException(
            CreateGroupFragment.class.getCanonicalName() + " must be set");
      }
      return new CreateGroupFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CreateGroupFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Root-level chats fragment subcomponent; injection sets nothing.
   */
  private final class ChatsFragmentSubcomponentImpl
      implements FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent {
    private ChatsFragmentSubcomponentImpl(ChatsFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(ChatsFragment arg0) {}
  }

  private final class ChatsFragmentSubcomponentBuilder
      extends FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder {
    private ChatsFragment seedInstance;

    @Override
    public FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent build() {
      // Without a seeded chats fragment, build throws IllegalStateException.
      if (seedInstance == null) {
        throw new IllegalStateException(ChatsFragment.class.getCanonicalName() + " must be set");
      }
      return new ChatsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChatsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Root-level contacts fragment subcomponent; injection sets nothing.
   */
  private final class ContactsFragmentSubcomponentImpl
      implements FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent {
    private ContactsFragmentSubcomponentImpl(ContactsFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(ContactsFragment arg0) {}
  }

  private final class ContactsFragmentSubcomponentBuilder
      extends FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder {
    private ContactsFragment seedInstance;

    @Override
    public FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent build() {
      // Without a seeded contacts fragment, build throws IllegalStateException.
      if (seedInstance == null) {
        throw new IllegalStateException(
            ContactsFragment.class.getCanonicalName() + " must be set");
      }
      return new ContactsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ContactsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Root-level settings fragment subcomponent. Unlike most fragment subcomponents here, its inject
   * does set a field: the view-model factory.
   */
  private final class SettingsFragmentSubcomponentImpl
      implements FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent {
    private SettingsFragmentSubcomponentImpl(SettingsFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(SettingsFragment arg0) {
      injectSettingsFragment(arg0);
    }

    /**
     * Builds a new FactoryViewModel through the enclosing component for each injected fragment.
     * Two settings fragments therefore receive distinct factory objects that share the same cached
     * repositories.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.getFactoryViewModel());
      return instance;
    }
  }

  /**
   * Seeds and builds the root-level settings fragment subcomponent, with the usual null checks.
   */
  private final class SettingsFragmentSubcomponentBuilder
      extends FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder {
    private SettingsFragment seedInstance;

    @Override
    public FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            SettingsFragment.class.getCanonicalName() + " must be set");
      }
      return new SettingsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SettingsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Root-level validation fragment subcomponent; like the settings one, its inject sets the
   * view-model factory.
   */
  private final class ValidationFragmentSubcomponentImpl
      implements FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent {
    private ValidationFragmentSubcomponentImpl(ValidationFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(ValidationFragment arg0) {
      injectValidationFragment(arg0);
    }

    /**
     * Hands the fragment a new FactoryViewModel, whose five-entry table includes the validation
     * view model.
     */
    private ValidationFragment injectValidationFragment(ValidationFragment instance) {
      ValidationFragment_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.getFactoryViewModel());
      return instance;
    }
  }

  /**
   * Seeds and builds the root-level validation fragment subcomponent.
   */
  private final class ValidationFragmentSubcomponentBuilder
      extends FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.Builder {
    private ValidationFragment seedInstance;

    @Override
    public FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ValidationFragment.class.getCanonicalName() + " must be set");
      }
      return new ValidationFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ValidationFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Builder behind the ValidationActivity entry of the activity table. Used in order: the provider
   * creates it, the activity is seeded, then build creates the subcomponent that performs the
   * injection.
   */
  private final class ValidationActivitySubcomponentBuilder
      extends ActivityModule_ContributeValidationActivity.ValidationActivitySubcomponent.Builder {
    /**
     * Holds the activity between seedInstance and build; null means not yet seeded.
     */
    private ValidationActivity seedInstance;

    @Override
    public ActivityModule_ContributeValidationActivity.ValidationActivitySubcomponent build() {
      // Example: build on a new builder with no seed throws IllegalStateException naming
      // ValidationActivity's canonical class, followed by " must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(ValidationActivity.class.getCanonicalName() + " must be set");
      }
      // Passes itself to the subcomponent, which takes nothing from it and sets up its own
      // fragment providers.
      return new ValidationActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ValidationActivity instance) {
      // Null-checks the activity before storing it, so a null activity fails at seeding time.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for one ValidationActivity. It declares its own nine fragment builder classes;
   * inside it, those names resolve to the nested classes rather than the like-named root-level
   * ones, under Java's scoping rules.
   */
  private final class ValidationActivitySubcomponentImpl
      implements ActivityModule_ContributeValidationActivity.ValidationActivitySubcomponent {
    /**
     * Like the eight fields after it, this starts null and is set by initialize from the
     * constructor; the fragment table must not be built before that.
     */
    private Provider<FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.Builder>
        validationFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder>
        settingsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder>
        contactsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder>
        chatsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.Builder>
        createGroupFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.Builder>
        conversationFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder>
        profileFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.Builder>
        mediaGalleryFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindMediaGalleryDetailFragment.MediaGalleryDetailFragmentSubcomponent.Builder>
        mediaGalleryDetailFragmentSubcomponentBuilderProvider;

    /**
     * Runs initialize right away, so any later inject call sees every fragment provider set.
     */
    private ValidationActivitySubcomponentImpl(ValidationActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Fragment-class table with nine entries, rebuilt on each call. A fragment whose class is not
     * listed cannot be injected through this activity's injector.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // The size hint 9 matches the puts. Duplicate keys would make build throw, and the raw casts
      // let the specific builder providers be stored as injector-factory providers.
      return ImmutableMap
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              builderWithExpectedSize(9)
          .put(
              ValidationFragment.class,
              (Provider) validationFragmentSubcomponentBuilderProvider)
          .put(
              SettingsFragment.class,
              (Provider) settingsFragmentSubcomponentBuilderProvider)
          .put(
              ContactsFragment.class,
              (Provider) contactsFragmentSubcomponentBuilderProvider)
          .put(
              ChatsFragment.class,
              (Provider) chatsFragmentSubcomponentBuilderProvider)
          .put(
              CreateGroupFragment.class,
              (Provider) createGroupFragmentSubcomponentBuilderProvider)
          .put(
              ConversationFragment.class,
              (Provider) conversationFragmentSubcomponentBuilderProvider)
          .put(
              ProfileFragment.class,
              (Provider) profileFragmentSubcomponentBuilderProvider)
          .put(
              MediaGalleryFragment.class,
              (Provider) mediaGalleryFragmentSubcomponentBuilderProvider)
          .put(
              MediaGalleryDetailFragment.class,
              (Provider) mediaGalleryDetailFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * Fragment injector that the activity stores; it is built once per inject of a
     * ValidationActivity.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // The empty second map adds no entries, so lookups depend only on the nine class keys.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf(), ImmutableMap.of());
    }

    /**
     * None of these providers depends on another, so their order is free. Each anonymous provider
     * is bound to this subcomponent and creates this subcomponent's nested builders.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ValidationActivitySubcomponentBuilder builder) {

      // A validation fragment hosted by this activity gets a new nested builder on each lookup.
      this.validationFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.Builder
                get() {
              return new ValidationFragmentSubcomponentBuilder();
            }
          };
      // A settings fragment gets a new nested builder on each lookup.
      this.settingsFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder get() {
              return new SettingsFragmentSubcomponentBuilder();
            }
          };
      // Contacts fragment builder provider.
      this.contactsFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder get() {
              return new ContactsFragmentSubcomponentBuilder();
            }
          };
      // Chats fragment builder provider.
      this.chatsFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder get() {
              return new ChatsFragmentSubcomponentBuilder();
            }
          };
      // Create-group fragment builder provider.
      this.createGroupFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.Builder
                get() {
              return new CreateGroupFragmentSubcomponentBuilder();
            }
          };
      // Conversation fragment builder provider.
      this.conversationFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.Builder
                get() {
              return new ConversationFragmentSubcomponentBuilder();
            }
          };
      // Profile fragment builder provider.
      this.profileFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder get() {
              return new ProfileFragmentSubcomponentBuilder();
            }
          };
      // Gallery fragment builder provider.
      this.mediaGalleryFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.Builder
                get() {
              return new MediaGalleryFragmentSubcomponentBuilder();
            }
          };
      // Gallery-detail fragment builder provider; this is the last of the nine entries the table
      // reads.
      this.mediaGalleryDetailFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindMediaGalleryDetailFragment
              .MediaGalleryDetailFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindMediaGalleryDetailFragment
                .MediaGalleryDetailFragmentSubcomponent.Builder get() {
              return new MediaGalleryDetailFragmentSubcomponentBuilder();
            }
          };
    }

    /**
     * Entry point that the dispatching activity injector reaches after building this subcomponent
     * for a seeded activity.
     */
    @Override
    public void inject(ValidationActivity arg0) {
      injectValidationActivity(arg0);
    }

    /**
     * Sets only the fragment injector. Unlike the splash, main, migration and share subcomponents,
     * no view-model factory is injected into ValidationActivity here.
     */
    private ValidationActivity injectValidationActivity(ValidationActivity instance) {
      // The injector is created at this moment from the nine providers that initialize assigned.
      ValidationActivity_MembersInjector.injectDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * Validation fragment subcomponent used when the fragment sits in a ValidationActivity;
     * injecting sets the fragment's view-model factory.
     */
    private final class ValidationFragmentSubcomponentImpl
        implements FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent {
      private ValidationFragmentSubcomponentImpl(ValidationFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ValidationFragment arg0) {
        injectValidationFragment(arg0);
      }

      /**
       * Reaches up two levels with DaggerAppComponent.this to build a new FactoryViewModel, so the
       * fragment uses the root component's cached repositories.
       */
      private ValidationFragment injectValidationFragment(ValidationFragment instance) {
        ValidationFragment_MembersInjector.injectViewModelFactory(
            instance, DaggerAppComponent.this.getFactoryViewModel());
        return instance;
      }
    }

    /**
     * Nested builder that this activity's validation-fragment provider returns; it needs a
     * non-null seed before build.
     */
    private final class ValidationFragmentSubcomponentBuilder
        extends FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.Builder {
      private ValidationFragment seedInstance;

      @Override
      public FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent build() {
        // An unseeded build throws IllegalStateException naming ValidationFragment.
        if (seedInstance == null) {
          throw new IllegalStateException(
              ValidationFragment.class.getCanonicalName() + " must be set");
        }
        return new ValidationFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ValidationFragment instance) {
        // A null fragment is rejected with NullPointerException before it is stored.
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Settings fragment subcomponent for this activity; injecting sets the view-model factory.
     */
    private final class SettingsFragmentSubcomponentImpl
        implements FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent {
      private SettingsFragmentSubcomponentImpl(SettingsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(SettingsFragment arg0) {
        injectSettingsFragment(arg0);
      }

      /**
       * Each call produces a separate FactoryViewModel whose table holds five view-model
       * providers.
       */
      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        SettingsFragment_MembersInjector.injectViewModelFactory(
            instance, DaggerAppComponent.this.getFactoryViewModel());
        return instance;
      }
    }

    /**
     * Builder for the settings fragment subcomponent, with null checks on both seeding and build.
     */
    private final class SettingsFragmentSubcomponentBuilder
        extends FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder {
      private SettingsFragment seedInstance;

      @Override
      public FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              SettingsFragment.class.getCanonicalName() + " must be set");
        }
        return new SettingsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SettingsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Contacts fragment subcomponent for this activity; inject sets nothing.
     */
    private final class ContactsFragmentSubcomponentImpl
        implements FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent {
      private ContactsFragmentSubcomponentImpl(ContactsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ContactsFragment arg0) {}
    }

    /**
     * Contacts builder: seeding a null fragment or building without a seed throws.
     */
    private final class ContactsFragmentSubcomponentBuilder
        extends FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder {
      private ContactsFragment seedInstance;

      @Override
      public FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ContactsFragment.class.getCanonicalName() + " must be set");
        }
        return new ContactsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ContactsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Chats fragment subcomponent for this activity; inject sets nothing.
     */
    private final class ChatsFragmentSubcomponentImpl
        implements FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent {
      private ChatsFragmentSubcomponentImpl(ChatsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ChatsFragment arg0) {}
    }

    /**
     * Chats builder, with the same seed checks.
     */
    private final class ChatsFragmentSubcomponentBuilder
        extends FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder {
      private ChatsFragment seedInstance;

      @Override
      public FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(ChatsFragment.class.getCanonicalName() + " must be set");
        }
        return new ChatsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ChatsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Create-group fragment subcomponent for this activity; inject sets nothing.
     */
    private final class CreateGroupFragmentSubcomponentImpl
        implements FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent {
      private CreateGroupFragmentSubcomponentImpl(CreateGroupFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(CreateGroupFragment arg0) {}
    }

    /**
     * Create-group builder, with the same seed checks.
     */
    private final class CreateGroupFragmentSubcomponentBuilder
        extends FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.Builder {
      private CreateGroupFragment seedInstance;

      @Override
      public FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              CreateGroupFragment.class.getCanonicalName() + " must be set");
        }
        return new CreateGroupFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(CreateGroupFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Conversation fragment subcomponent for this activity; inject sets nothing.
     */
    private final class ConversationFragmentSubcomponentImpl
        implements FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent {
      private ConversationFragmentSubcomponentImpl(
          ConversationFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ConversationFragment arg0) {}
    }

    /**
     * Conversation builder, with the same seed checks.
     */
    private final class ConversationFragmentSubcomponentBuilder
        extends FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.Builder {
      private ConversationFragment seedInstance;

      @Override
      public FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ConversationFragment.class.getCanonicalName() + " must be set");
        }
        return new ConversationFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ConversationFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Profile fragment subcomponent for this activity; inject sets nothing.
     */
    private final class ProfileFragmentSubcomponentImpl
        implements FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent {
      private ProfileFragmentSubcomponentImpl(ProfileFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ProfileFragment arg0) {}
    }

    /**
     * Profile builder, with the same seed checks.
     */
    private final class ProfileFragmentSubcomponentBuilder
        extends FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder {
      private ProfileFragment seedInstance;

      @Override
      public FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ProfileFragment.class.getCanonicalName() + " must be set");
        }
        return new ProfileFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ProfileFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Gallery fragment subcomponent for this activity; inject sets nothing.
     */
    private final class MediaGalleryFragmentSubcomponentImpl
        implements FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent {
      private MediaGalleryFragmentSubcomponentImpl(
          MediaGalleryFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(MediaGalleryFragment arg0) {}
    }

    /**
     * Gallery builder, with the same seed checks.
     */
    private final class MediaGalleryFragmentSubcomponentBuilder
        extends FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.Builder {
      private MediaGalleryFragment seedInstance;

      @Override
      public FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              MediaGalleryFragment.class.getCanonicalName() + " must be set");
        }
        return new MediaGalleryFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MediaGalleryFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Gallery-detail fragment subcomponent for this activity; inject sets nothing.
     */
    private final class MediaGalleryDetailFragmentSubcomponentImpl
        implements FragmentModule_BindMediaGalleryDetailFragment
            .MediaGalleryDetailFragmentSubcomponent {
      private MediaGalleryDetailFragmentSubcomponentImpl(
          MediaGalleryDetailFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(MediaGalleryDetailFragment arg0) {}
    }

    /**
     * Gallery-detail builder; build fails unless seedInstance has stored a non-null fragment.
     */
    private final class MediaGalleryDetailFragmentSubcomponentBuilder
        extends FragmentModule_BindMediaGalleryDetailFragment
            .MediaGalleryDetailFragmentSubcomponent.Builder {
      private MediaGalleryDetailFragment seedInstance;

      @Override
      public FragmentModule_BindMediaGalleryDetailFragment.MediaGalleryDetailFragmentSubcomponent
          build() {
        // For example, a lookup that skipped seeding would stop here with an IllegalStateException
        // naming MediaGalleryDetailFragment.
        if (seedInstance == null) {
          throw new IllegalStateException(
              MediaGalleryDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new MediaGalleryDetailFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MediaGalleryDetailFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }
  }

  /**
   * Builder behind the SplashActivity entry of the activity table; one is created for each splash
   * activity being injected.
   */
  private final class SplashActivitySubcomponentBuilder
      extends ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent.Builder {
    private SplashActivity seedInstance;

    @Override
    public ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent build() {
      // An unseeded build throws IllegalStateException naming SplashActivity.
      if (seedInstance == null) {
        throw new IllegalStateException(SplashActivity.class.getCanonicalName() + " must be set");
      }
      return new SplashActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SplashActivity instance) {
      // Rejects a null splash activity at seeding time.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for one SplashActivity. Its nested fragment classes mirror the validation
   * activity's, and its injection adds a view-model factory.
   */
  private final class SplashActivitySubcomponentImpl
      implements ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent {
    /**
     * Nine fragment builder providers follow, all null until initialize runs in the constructor.
     */
    private Provider<FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.Builder>
        validationFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder>
        settingsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder>
        contactsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder>
        chatsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.Builder>
        createGroupFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.Builder>
        conversationFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder>
        profileFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.Builder>
        mediaGalleryFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindMediaGalleryDetailFragment.MediaGalleryDetailFragmentSubcomponent.Builder>
        mediaGalleryDetailFragmentSubcomponentBuilderProvider;

    /**
     * Fills the nine fragment providers before the subcomponent is handed back to the caller.
     */
    private SplashActivitySubcomponentImpl(SplashActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Nine-entry fragment table for fragments hosted by a SplashActivity, rebuilt on each call.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // The nine puts match the size hint; a repeated fragment class would make build throw
      // IllegalArgumentException.
      return ImmutableMap
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              builderWithExpectedSize(9)
          .put(
              ValidationFragment.class,
              (Provider) validationFragmentSubcomponentBuilderProvider)
          .put(
              SettingsFragment.class,
              (Provider) settingsFragmentSubcomponentBuilderProvider)
          .put(
              ContactsFragment.class,
              (Provider) contactsFragmentSubcomponentBuilderProvider)
          .put(
              ChatsFragment.class,
              (Provider) chatsFragmentSubcomponentBuilderProvider)
          .put(
              CreateGroupFragment.class,
              (Provider) createGroupFragmentSubcomponentBuilderProvider)
          .put(
              ConversationFragment.class,
              (Provider) conversationFragmentSubcomponentBuilderProvider)
          .put(
              ProfileFragment.class,
              (Provider) profileFragmentSubcomponentBuilderProvider)
          .put(
              MediaGalleryFragment.class,
              (Provider) mediaGalleryFragmentSubcomponentBuilderProvider)
          .put(
              MediaGalleryDetailFragment.class,
              (Provider) mediaGalleryDetailFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * Fragment injector for the splash activity, built once per inject call; the empty second map
     * adds no entries.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf(), ImmutableMap.of());
    }

    /**
     * Order is free here, since none of the nine providers reads another; each returns a new
     * builder bound to this subcomponent.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SplashActivitySubcomponentBuilder builder) {

      // Returns this subcomponent's own nested validation fragment builder, not the root-level
      // class of the same name.
      this.validationFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.Builder
                get() {
              return new ValidationFragmentSubcomponentBuilder();
            }
          };
      // Settings fragment builder provider for splash-hosted fragments.
      this.settingsFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder get() {
              return new SettingsFragmentSubcomponentBuilder();
            }
          };
      this.contactsFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder get() {
              return new ContactsFragmentSubcomponentBuilder();
            }
          };
      this.chatsFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder get() {
              return new ChatsFragmentSubcomponentBuilder();
            }
          };
      this.createGroupFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.Builder
                get() {
              return new CreateGroupFragmentSubcomponentBuilder();
            }
          };
      this.conversationFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.Builder
                get() {
              return new ConversationFragmentSubcomponentBuilder();
            }
          };
      this.profileFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder get() {
              return new ProfileFragmentSubcomponentBuilder();
            }
          };
      // Gallery fragment builder provider for splash-hosted fragments.
      this.mediaGalleryFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.Builder
                get() {
              return new MediaGalleryFragmentSubcomponentBuilder();
            }
          };
      // Gallery-detail builder provider, the last one the table reads.
      this.mediaGalleryDetailFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindMediaGalleryDetailFragment
              .MediaGalleryDetailFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindMediaGalleryDetailFragment
                .MediaGalleryDetailFragmentSubcomponent.Builder get() {
              return new MediaGalleryDetailFragmentSubcomponentBuilder();
            }
          };
    }

    /**
     * Called after the dispatching activity injector has seeded and built this subcomponent.
     */
    @Override
    public void inject(SplashActivity arg0) {
      injectSplashActivity(arg0);
    }

    /**
     * Sets two fields, the fragment injector first and then a new FactoryViewModel; the order is
     * unconstrained because neither value depends on the other.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      SplashActivity_MembersInjector.injectDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      // The view-model factory comes from the root component, so the splash view model it creates
      // shares the one cached DatabaseRepository.
      SplashActivity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.getFactoryViewModel());
      return instance;
    }

    /**
     * Validation fragment subcomponent for splash-hosted fragments; injecting sets the view-model
     * factory.
     */
    private final class ValidationFragmentSubcomponentImpl
        implements FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent {
      private ValidationFragmentSubcomponentImpl(ValidationFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ValidationFragment arg0) {
        injectValidationFragment(arg0);
      }

      /**
       * Builds a new FactoryViewModel from the root component for this fragment instance.
       */
      private ValidationFragment injectValidationFragment(ValidationFragment instance) {
        ValidationFragment_MembersInjector.injectViewModelFactory(
            instance, DaggerAppComponent.this.getFactoryViewModel());
        return instance;
      }
    }

    /**
     * Builder with a seed slot; build throws if the slot is still null.
     */
    private final class ValidationFragmentSubcomponentBuilder
        extends FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.Builder {
      private ValidationFragment seedInstance;

      @Override
      public FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ValidationFragment.class.getCanonicalName() + " must be set");
        }
        return new ValidationFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ValidationFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Settings fragment subcomponent for splash-hosted fragments; injecting sets the view-model
     * factory.
     */
    private final class SettingsFragmentSubcomponentImpl
        implements FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent {
      private SettingsFragmentSubcomponentImpl(SettingsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(SettingsFragment arg0) {
        injectSettingsFragment(arg0);
      }

      /**
       * Each settings fragment gets its own FactoryViewModel object, backed by shared providers.
       */
      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        SettingsFragment_MembersInjector.injectViewModelFactory(
            instance, DaggerAppComponent.this.getFactoryViewModel());
        return instance;
      }
    }

    /**
     * Settings builder; seeding null or building without a seed throws.
     */
    private final class SettingsFragmentSubcomponentBuilder
        extends FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder {
      private SettingsFragment seedInstance;

      @Override
      public FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              SettingsFragment.class.getCanonicalName() + " must be set");
        }
        return new SettingsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SettingsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Contacts fragment subcomponent for splash-hosted fragments; inject has no body.
     */
    private final class ContactsFragmentSubcomponentImpl
        implements FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent {
      private ContactsFragmentSubcomponentImpl(ContactsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ContactsFragment arg0) {}
    }

    /**
     * Contacts builder guarding the seed.
     */
    private final class ContactsFragmentSubcomponentBuilder
        extends FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder {
      private ContactsFragment seedInstance;

      @Override
      public FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ContactsFragment.class.getCanonicalName() + " must be set");
        }
        return new ContactsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ContactsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Chats fragment subcomponent for splash-hosted fragments; inject has no body.
     */
    private final class ChatsFragmentSubcomponentImpl
        implements FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent {
      private ChatsFragmentSubcomponentImpl(ChatsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ChatsFragment arg0) {}
    }

    /**
     * Chats builder guarding the seed.
     */
    private final class ChatsFragmentSubcomponentBuilder
        extends FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder {
      private ChatsFragment seedInstance;

      @Override
      public FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(ChatsFragment.class.getCanonicalName() + " must be set");
        }
        return new ChatsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ChatsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Create-group fragment subcomponent for splash-hosted fragments; inject has no body.
     */
    private final class CreateGroupFragmentSubcomponentImpl
        implements FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent {
      private CreateGroupFragmentSubcomponentImpl(CreateGroupFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(CreateGroupFragment arg0) {}
    }

    /**
     * Create-group builder guarding the seed.
     */
    private final class CreateGroupFragmentSubcomponentBuilder
        extends FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.Builder {
      private CreateGroupFragment seedInstance;

      @Override
      public FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              CreateGroupFragment.class.getCanonicalName() + " must be set");
        }
        return new CreateGroupFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(CreateGroupFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Conversation fragment subcomponent for splash-hosted fragments; inject has no body.
     */
    private final class ConversationFragmentSubcomponentImpl
        implements FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent {
      private ConversationFragmentSubcomponentImpl(
          ConversationFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ConversationFragment arg0) {}
    }

    /**
     * Conversation builder guarding the seed.
     */
    private final class ConversationFragmentSubcomponentBuilder
        extends FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.Builder {
      private ConversationFragment seedInstance;

      @Override
      public FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ConversationFragment.class.getCanonicalName() + " must be set");
        }
        return new ConversationFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ConversationFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Profile fragment subcomponent for splash-hosted fragments; inject has no body.
     */
    private final class ProfileFragmentSubcomponentImpl
        implements FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent {
      private ProfileFragmentSubcomponentImpl(ProfileFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ProfileFragment arg0) {}
    }

    /**
     * Profile builder guarding the seed.
     */
    private final class ProfileFragmentSubcomponentBuilder
        extends FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder {
      private ProfileFragment seedInstance;

      @Override
      public FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ProfileFragment.class.getCanonicalName() + " must be set");
        }
        return new ProfileFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ProfileFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Gallery fragment subcomponent for splash-hosted fragments; inject has no body.
     */
    private final class MediaGalleryFragmentSubcomponentImpl
        implements FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent {
      private MediaGalleryFragmentSubcomponentImpl(
          MediaGalleryFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(MediaGalleryFragment arg0) {}
    }

    /**
     * Gallery builder guarding the seed.
     */
    private final class MediaGalleryFragmentSubcomponentBuilder
        extends FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.Builder {
      private MediaGalleryFragment seedInstance;

      @Override
      public FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              MediaGalleryFragment.class.getCanonicalName() + " must be set");
        }
        return new MediaGalleryFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MediaGalleryFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Gallery-detail fragment subcomponent for splash-hosted fragments; inject has no body.
     */
    private final class MediaGalleryDetailFragmentSubcomponentImpl
        implements FragmentModule_BindMediaGalleryDetailFragment
            .MediaGalleryDetailFragmentSubcomponent {
      private MediaGalleryDetailFragmentSubcomponentImpl(
          MediaGalleryDetailFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(MediaGalleryDetailFragment arg0) {}
    }

    /**
     * Gallery-detail builder guarding the seed.
     */
    private final class MediaGalleryDetailFragmentSubcomponentBuilder
        extends FragmentModule_BindMediaGalleryDetailFragment
            .MediaGalleryDetailFragmentSubcomponent.Builder {
      private MediaGalleryDetailFragment seedInstance;

      @Override
      public FragmentModule_BindMediaGalleryDetailFragment.MediaGalleryDetailFragmentSubcomponent
          build() {
        // An unseeded build here throws IllegalStateException naming MediaGalleryDetailFragment.
        if (seedInstance == null) {
          throw new IllegalStateException(
              MediaGalleryDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new MediaGalleryDetailFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MediaGalleryDetailFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }
  }

  /**
   * Builder behind the MainActivity entry. Example: when a MainActivity is injected, the activity
   * table finds MainActivity.class and this builder is created, seeded and built; the
   * subcomponent's inject then runs.
   */
  private final class MainActivitySubcomponentBuilder
      extends ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Builder {
    private MainActivity seedInstance;

    @Override
    public ActivityModule_ContributeMainActivity.MainActivitySubcomponent build() {
      // An unseeded build throws IllegalStateException naming MainActivity.
      if (seedInstance == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity instance) {
      // A null main activity is refused at seeding.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for one MainActivity. It holds nine fragment builder providers and nested classes
   * of its own, and it injects both the fragment injector and a view-model factory.
   */
  private final class MainActivitySubcomponentImpl
      implements ActivityModule_ContributeMainActivity.MainActivitySubcomponent {
    /**
     * This and the next eight provider fields are null until initialize runs in the constructor.
     */
    private Provider<FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.Builder>
        validationFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder>
        settingsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder>
        contactsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder>
        chatsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.Builder>
        createGroupFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.Builder>
        conversationFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder>
        profileFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.Builder>
        mediaGalleryFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindMediaGalleryDetailFragment.MediaGalleryDetailFragmentSubcomponent.Builder>
        mediaGalleryDetailFragmentSubcomponentBuilderProvider;

    /**
     * Runs initialize before the object escapes, so the fragment table never sees a null provider.
     */
    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Nine-entry table for fragments hosted by a MainActivity; each call builds a new map over the
     * same provider fields.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // The size hint 9 matches the nine puts; a duplicated class key would make build throw
      // IllegalArgumentException.
      return ImmutableMap
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              builderWithExpectedSize(9)
          .put(
              ValidationFragment.class,
              (Provider) validationFragmentSubcomponentBuilderProvider)
          .put(
              SettingsFragment.class,
              (Provider) settingsFragmentSubcomponentBuilderProvider)
          .put(
              ContactsFragment.class,
              (Provider) contactsFragmentSubcomponentBuilderProvider)
          .put(
              ChatsFragment.class,
              (Provider) chatsFragmentSubcomponentBuilderProvider)
          .put(
              CreateGroupFragment.class,
              (Provider) createGroupFragmentSubcomponentBuilderProvider)
          .put(
              ConversationFragment.class,
              (Provider) conversationFragmentSubcomponentBuilderProvider)
          .put(
              ProfileFragment.class,
              (Provider) profileFragmentSubcomponentBuilderProvider)
          .put(
              MediaGalleryFragment.class,
              (Provider) mediaGalleryFragmentSubcomponentBuilderProvider)
          .put(
              MediaGalleryDetailFragment.class,
              (Provider) mediaGalleryDetailFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * Built once per MainActivity injection; the empty second map contributes no lookups.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf(), ImmutableMap.of());
    }

    /**
     * The nine providers are independent, so their order does not matter; each get returns a new
     * builder bound to this subcomponent.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainActivitySubcomponentBuilder builder) {

      // Within MainActivitySubcomponentImpl, this name resolves to the nested validation fragment
      // builder.
      this.validationFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.Builder
                get() {
              return new ValidationFragmentSubcomponentBuilder();
            }
          };
      this.settingsFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder get() {
              return new SettingsFragmentSubcomponentBuilder();
            }
          };
      this.contactsFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder get() {
              return new ContactsFragmentSubcomponentBuilder();
            }
          };
      // Chats fragment builder provider for main-hosted fragments.
      this.chatsFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder get() {
              return new ChatsFragmentSubcomponentBuilder();
            }
          };
      // Create-group fragment builder provider for main-hosted fragments.
      this.createGroupFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.Builder
                get() {
              return new CreateGroupFragmentSubcomponentBuilder();
            }
          };
      // Conversation fragment builder provider for main-hosted fragments.
      this.conversationFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.Builder
                get() {
              return new ConversationFragmentSubcomponentBuilder();
            }
          };
      this.profileFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder get() {
              return new ProfileFragmentSubcomponentBuilder();
            }
          };
      this.mediaGalleryFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.Builder
                get() {
              return new MediaGalleryFragmentSubcomponentBuilder();
            }
          };
      // Gallery-detail builder provider, the last of the nine.
      this.mediaGalleryDetailFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindMediaGalleryDetailFragment
              .MediaGalleryDetailFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindMediaGalleryDetailFragment
                .MediaGalleryDetailFragmentSubcomponent.Builder get() {
              return new MediaGalleryDetailFragmentSubcomponentBuilder();
            }
          };
    }

    /**
     * Entry point reached after this subcomponent is built for a seeded MainActivity.
     */
    @Override
    public void inject(MainActivity arg0) {
      injectMainActivity(arg0);
    }

    /**
     * Sets the fragment injector and then a new FactoryViewModel. The second one reaches the root
     * component, so the main shared view model it creates uses both cached repositories.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      MainActivity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.getFactoryViewModel());
      return instance;
    }

    /**
     * Validation fragment subcomponent for main-hosted fragments; injecting sets the view-model
     * factory.
     */
    private final class ValidationFragmentSubcomponentImpl
        implements FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent {
      private ValidationFragmentSubcomponentImpl(ValidationFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ValidationFragment arg0) {
        injectValidationFragment(arg0);
      }

      /**
       * Builds a new FactoryViewModel from the root component for this fragment.
       */
      private ValidationFragment injectValidationFragment(ValidationFragment instance) {
        ValidationFragment_MembersInjector.injectViewModelFactory(
            instance, DaggerAppComponent.this.getFactoryViewModel());
        return instance;
      }
    }

    /**
     * Builder that needs a non-null seed before build.
     */
    private final class ValidationFragmentSubcomponentBuilder
        extends FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.Builder {
      private ValidationFragment seedInstance;

      @Override
      public FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ValidationFragment.class.getCanonicalName() + " must be set");
        }
        return new ValidationFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ValidationFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Settings fragment subcomponent for main-hosted fragments; injecting sets the view-model
     * factory.
     */
    private final class SettingsFragmentSubcomponentImpl
        implements FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent {
      private SettingsFragmentSubcomponentImpl(SettingsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(SettingsFragment arg0) {
        injectSettingsFragment(arg0);
      }

      /**
       * Each call hands the fragment a new FactoryViewModel over the same five providers.
       */
      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        SettingsFragment_MembersInjector.injectViewModelFactory(
            instance, DaggerAppComponent.this.getFactoryViewModel());
        return instance;
      }
    }

    /**
     * Settings builder; seeding null or building without a seed throws.
     */
    private final class SettingsFragmentSubcomponentBuilder
        extends FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder {
      private SettingsFragment seedInstance;

      @Override
      public FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              SettingsFragment.class.getCanonicalName() + " must be set");
        }
        return new SettingsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SettingsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Contacts fragment subcomponent for main-hosted fragments; inject sets nothing.
     */
    private final class ContactsFragmentSubcomponentImpl
        implements FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent {
      private ContactsFragmentSubcomponentImpl(ContactsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ContactsFragment arg0) {}
    }

    /**
     * Contacts builder guarding the seed.
     */
    private final class ContactsFragmentSubcomponentBuilder
        extends FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder {
      private ContactsFragment seedInstance;

      @Override
      public FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ContactsFragment.class.getCanonicalName() + " must be set");
        }
        return new ContactsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ContactsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Chats fragment subcomponent for main-hosted fragments; inject sets nothing.
     */
    private final class ChatsFragmentSubcomponentImpl
        implements FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent {
      private ChatsFragmentSubcomponentImpl(ChatsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ChatsFragment arg0) {}
    }

    /**
     * Chats builder guarding the seed.
     */
    private final class ChatsFragmentSubcomponentBuilder
        extends FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder {
      private ChatsFragment seedInstance;

      @Override
      public FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(ChatsFragment.class.getCanonicalName() + " must be set");
        }
        return new ChatsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ChatsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Create-group fragment subcomponent for main-hosted fragments; inject sets nothing.
     */
    private final class CreateGroupFragmentSubcomponentImpl
        implements FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent {
      private CreateGroupFragmentSubcomponentImpl(CreateGroupFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(CreateGroupFragment arg0) {}
    }

    /**
     * Create-group builder guarding the seed.
     */
    private final class CreateGroupFragmentSubcomponentBuilder
        extends FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.Builder {
      private CreateGroupFragment seedInstance;

      @Override
      public FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              CreateGroupFragment.class.getCanonicalName() + " must be set");
        }
        return new CreateGroupFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(CreateGroupFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Conversation fragment subcomponent for main-hosted fragments; inject sets nothing.
     */
    private final class ConversationFragmentSubcomponentImpl
        implements FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent {
      private ConversationFragmentSubcomponentImpl(
          ConversationFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ConversationFragment arg0) {}
    }

    /**
     * Conversation builder guarding the seed.
     */
    private final class ConversationFragmentSubcomponentBuilder
        extends FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.Builder {
      private ConversationFragment seedInstance;

      @Override
      public FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ConversationFragment.class.getCanonicalName() + " must be set");
        }
        return new ConversationFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ConversationFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Profile fragment subcomponent for main-hosted fragments; inject sets nothing.
     */
    private final class ProfileFragmentSubcomponentImpl
        implements FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent {
      private ProfileFragmentSubcomponentImpl(ProfileFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ProfileFragment arg0) {}
    }

    /**
     * Profile builder guarding the seed.
     */
    private final class ProfileFragmentSubcomponentBuilder
        extends FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder {
      private ProfileFragment seedInstance;

      @Override
      public FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ProfileFragment.class.getCanonicalName() + " must be set");
        }
        return new ProfileFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ProfileFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Gallery fragment subcomponent for main-hosted fragments; inject sets nothing.
     */
    private final class MediaGalleryFragmentSubcomponentImpl
        implements FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent {
      private MediaGalleryFragmentSubcomponentImpl(
          MediaGalleryFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(MediaGalleryFragment arg0) {}
    }

    /**
     * Gallery builder guarding the seed.
     */
    private final class MediaGalleryFragmentSubcomponentBuilder
        extends FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.Builder {
      private MediaGalleryFragment seedInstance;

      @Override
      public FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              MediaGalleryFragment.class.getCanonicalName() + " must be set");
        }
        return new MediaGalleryFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MediaGalleryFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Gallery-detail fragment subcomponent for main-hosted fragments; inject sets nothing.
     */
    private final class MediaGalleryDetailFragmentSubcomponentImpl
        implements FragmentModule_BindMediaGalleryDetailFragment
            .MediaGalleryDetailFragmentSubcomponent {
      private MediaGalleryDetailFragmentSubcomponentImpl(
          MediaGalleryDetailFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(MediaGalleryDetailFragment arg0) {}
    }

    /**
     * Gallery-detail builder guarding the seed.
     */
    private final class MediaGalleryDetailFragmentSubcomponentBuilder
        extends FragmentModule_BindMediaGalleryDetailFragment
            .MediaGalleryDetailFragmentSubcomponent.Builder {
      private MediaGalleryDetailFragment seedInstance;

      @Override
      public FragmentModule_BindMediaGalleryDetailFragment.MediaGalleryDetailFragmentSubcomponent
          build() {
        // Stops an unseeded build with IllegalStateException before any subcomponent exists.
        if (seedInstance == null) {
          throw new IllegalStateException(
              MediaGalleryDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new MediaGalleryDetailFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MediaGalleryDetailFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }
  }

  /**
   * Builder behind the MigrationActivity entry; a new one is created per migration activity being
   * injected.
   */
  private final class MigrationActivitySubcomponentBuilder
      extends ActivityModule_ContributeMigrationActivity.MigrationActivitySubcomponent.Builder {
    private MigrationActivity seedInstance;

    @Override
    public ActivityModule_ContributeMigrationActivity.MigrationActivitySubcomponent build() {
      // An unseeded build throws IllegalStateException naming MigrationActivity.
      if (seedInstance == null) {
        throw new IllegalStateException(
            MigrationActivity.class.getCanonicalName() + " must be set");
      }
      return new MigrationActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MigrationActivity instance) {
      // A null migration activity is refused at seeding.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for one MigrationActivity, with its own nine fragment builder providers and
   * nested classes; its injection sets the fragment injector and a view-model factory.
   */
  private final class MigrationActivitySubcomponentImpl
      implements ActivityModule_ContributeMigrationActivity.MigrationActivitySubcomponent {
    /**
     * Null until initialize, like the other eight provider fields.
     */
    private Provider<FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.Builder>
        validationFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder>
        settingsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder>
        contactsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder>
        chatsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.Builder>
        createGroupFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.Builder>
        conversationFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder>
        profileFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.Builder>
        mediaGalleryFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindMediaGalleryDetailFragment.MediaGalleryDetailFragmentSubcomponent.Builder>
        mediaGalleryDetailFragmentSubcomponentBuilderProvider;

    /**
     * Fills the nine fragment providers before returning.
     */
    private MigrationActivitySubcomponentImpl(MigrationActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Nine-entry fragment table for fragments hosted by a MigrationActivity, rebuilt on each call.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // The size hint 9 matches the puts; a repeated key would make build throw.
      return ImmutableMap
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              builderWithExpectedSize(9)
          .put(
              ValidationFragment.class,
              (Provider) validationFragmentSubcomponentBuilderProvider)
          .put(
              SettingsFragment.class,
              (Provider) settingsFragmentSubcomponentBuilderProvider)
          .put(
              ContactsFragment.class,
              (Provider) contactsFragmentSubcomponentBuilderProvider)
          .put(
              ChatsFragment.class,
              (Provider) chatsFragmentSubcomponentBuilderProvider)
          .put(
              CreateGroupFragment.class,
              (Provider) createGroupFragmentSubcomponentBuilderProvider)
          .put(
              ConversationFragment.class,
              (Provider) conversationFragmentSubcomponentBuilderProvider)
          .put(
              ProfileFragment.class,
              (Provider) profileFragmentSubcomponentBuilderProvider)
          .put(
              MediaGalleryFragment.class,
              (Provider) mediaGalleryFragmentSubcomponentBuilderProvider)
          .put(
              MediaGalleryDetailFragment.class,
              (Provider) mediaGalleryDetailFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * Built once per MigrationActivity injection; the empty second map adds no entries.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf(), ImmutableMap.of());
    }

    /**
     * Independent providers, so order is free; each creates this subcomponent's nested builders.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MigrationActivitySubcomponentBuilder builder) {

      // Resolves to the validation fragment builder nested in this migration subcomponent.
      this.validationFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.Builder
                get() {
              return new ValidationFragmentSubcomponentBuilder();
            }
          };
      this.settingsFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder get() {
              return new SettingsFragmentSubcomponentBuilder();
            }
          };
      this.contactsFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder get() {
              return new ContactsFragmentSubcomponentBuilder();
            }
          };
      this.chatsFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder get() {
              return new ChatsFragmentSubcomponentBuilder();
            }
          };
      this.createGroupFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.Builder
                get() {
              return new CreateGroupFragmentSubcomponentBuilder();
            }
          };
      this.conversationFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.Builder
                get() {
              return new ConversationFragmentSubcomponentBuilder();
            }
          };
      this.profileFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder get() {
              return new ProfileFragmentSubcomponentBuilder();
            }
          };
      this.mediaGalleryFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.Builder
                get() {
              return new MediaGalleryFragmentSubcomponentBuilder();
            }
          };
      // Gallery-detail builder provider, the ninth entry.
      this.mediaGalleryDetailFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindMediaGalleryDetailFragment
              .MediaGalleryDetailFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindMediaGalleryDetailFragment
                .MediaGalleryDetailFragmentSubcomponent.Builder get() {
              return new MediaGalleryDetailFragmentSubcomponentBuilder();
            }
          };
    }

    /**
     * Reached after the activity injector has seeded and built this subcomponent.
     */
    @Override
    public void inject(MigrationActivity arg0) {
      injectMigrationActivity(arg0);
    }

    /**
     * Sets the fragment injector, then a new FactoryViewModel. The migration view model created
     * through it gets both cached repositories.
     */
    private MigrationActivity injectMigrationActivity(MigrationActivity instance) {
      MigrationActivity_MembersInjector.injectDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      MigrationActivity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.getFactoryViewModel());
      return instance;
    }

    /**
     * Validation fragment subcomponent for migration-hosted fragments; injecting sets the
     * view-model factory.
     */
    private final class ValidationFragmentSubcomponentImpl
        implements FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent {
      private ValidationFragmentSubcomponentImpl(ValidationFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ValidationFragment arg0) {
        injectValidationFragment(arg0);
      }

      /**
       * Creates the FactoryViewModel through the root component.
       */
      private ValidationFragment injectValidationFragment(ValidationFragment instance) {
        ValidationFragment_MembersInjector.injectViewModelFactory(
            instance, DaggerAppComponent.this.getFactoryViewModel());
        return instance;
      }
    }

    /**
     * Builder needing a non-null seed before build.
     */
    private final class ValidationFragmentSubcomponentBuilder
        extends FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.Builder {
      private ValidationFragment seedInstance;

      @Override
      public FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ValidationFragment.class.getCanonicalName() + " must be set");
        }
        return new ValidationFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ValidationFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Settings fragment subcomponent for migration-hosted fragments; injecting sets the view-model
     * factory.
     */
    private final class SettingsFragmentSubcomponentImpl
        implements FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent {
      private SettingsFragmentSubcomponentImpl(SettingsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(SettingsFragment arg0) {
        injectSettingsFragment(arg0);
      }

      /**
       * A new FactoryViewModel for each injected settings fragment.
       */
      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        SettingsFragment_MembersInjector.injectViewModelFactory(
            instance, DaggerAppComponent.this.getFactoryViewModel());
        return instance;
      }
    }

    /**
     * Settings builder with the usual seed checks.
     */
    private final class SettingsFragmentSubcomponentBuilder
        extends FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder {
      private SettingsFragment seedInstance;

      @Override
      public FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              SettingsFragment.class.getCanonicalName() + " must be set");
        }
        return new SettingsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SettingsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Contacts fragment subcomponent for migration-hosted fragments; nothing is set.
     */
    private final class ContactsFragmentSubcomponentImpl
        implements FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent {
      private ContactsFragmentSubcomponentImpl(ContactsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ContactsFragment arg0) {}
    }

    /**
     * Contacts builder with the usual seed checks.
     */
    private final class ContactsFragmentSubcomponentBuilder
        extends FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder {
      private ContactsFragment seedInstance;

      @Override
      public FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ContactsFragment.class.getCanonicalName() + " must be set");
        }
        return new ContactsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ContactsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Chats fragment subcomponent for migration-hosted fragments; nothing is set.
     */
    private final class ChatsFragmentSubcomponentImpl
        implements FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent {
      private ChatsFragmentSubcomponentImpl(ChatsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ChatsFragment arg0) {}
    }

    /**
     * Chats builder with the usual seed checks.
     */
    private final class ChatsFragmentSubcomponentBuilder
        extends FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder {
      private ChatsFragment seedInstance;

      @Override
      public FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(ChatsFragment.class.getCanonicalName() + " must be set");
        }
        return new ChatsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ChatsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Create-group fragment subcomponent for migration-hosted fragments; nothing is set.
     */
    private final class CreateGroupFragmentSubcomponentImpl
        implements FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent {
      private CreateGroupFragmentSubcomponentImpl(CreateGroupFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(CreateGroupFragment arg0) {}
    }

    /**
     * Create-group builder with the usual seed checks.
     */
    private final class CreateGroupFragmentSubcomponentBuilder
        extends FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.Builder {
      private CreateGroupFragment seedInstance;

      @Override
      public FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              CreateGroupFragment.class.getCanonicalName() + " must be set");
        }
        return new CreateGroupFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(CreateGroupFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Conversation fragment subcomponent for migration-hosted fragments; nothing is set.
     */
    private final class ConversationFragmentSubcomponentImpl
        implements FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent {
      private ConversationFragmentSubcomponentImpl(
          ConversationFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ConversationFragment arg0) {}
    }

    /**
     * Conversation builder with the usual seed checks.
     */
    private final class ConversationFragmentSubcomponentBuilder
        extends FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.Builder {
      private ConversationFragment seedInstance;

      @Override
      public FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ConversationFragment.class.getCanonicalName() + " must be set");
        }
        return new ConversationFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ConversationFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Profile fragment subcomponent for migration-hosted fragments; nothing is set.
     */
    private final class ProfileFragmentSubcomponentImpl
        implements FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent {
      private ProfileFragmentSubcomponentImpl(ProfileFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ProfileFragment arg0) {}
    }

    /**
     * Profile builder with the usual seed checks.
     */
    private final class ProfileFragmentSubcomponentBuilder
        extends FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder {
      private ProfileFragment seedInstance;

      @Override
      public FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ProfileFragment.class.getCanonicalName() + " must be set");
        }
        return new ProfileFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ProfileFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Gallery fragment subcomponent for migration-hosted fragments; nothing is set.
     */
    private final class MediaGalleryFragmentSubcomponentImpl
        implements FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent {
      private MediaGalleryFragmentSubcomponentImpl(
          MediaGalleryFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(MediaGalleryFragment arg0) {}
    }

    /**
     * Gallery builder with the usual seed checks.
     */
    private final class MediaGalleryFragmentSubcomponentBuilder
        extends FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.Builder {
      private MediaGalleryFragment seedInstance;

      @Override
      public FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              MediaGalleryFragment.class.getCanonicalName() + " must be set");
        }
        return new MediaGalleryFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MediaGalleryFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Gallery-detail fragment subcomponent for migration-hosted fragments; nothing is set.
     */
    private final class MediaGalleryDetailFragmentSubcomponentImpl
        implements FragmentModule_BindMediaGalleryDetailFragment
            .MediaGalleryDetailFragmentSubcomponent {
      private MediaGalleryDetailFragmentSubcomponentImpl(
          MediaGalleryDetailFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(MediaGalleryDetailFragment arg0) {}
    }

    /**
     * Gallery-detail builder with the usual seed checks.
     */
    private final class MediaGalleryDetailFragmentSubcomponentBuilder
        extends FragmentModule_BindMediaGalleryDetailFragment
            .MediaGalleryDetailFragmentSubcomponent.Builder {
      private MediaGalleryDetailFragment seedInstance;

      @Override
      public FragmentModule_BindMediaGalleryDetailFragment.MediaGalleryDetailFragmentSubcomponent
          build() {
        // Throws IllegalStateException if seedInstance was never called.
        if (seedInstance == null) {
          throw new IllegalStateException(
              MediaGalleryDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new MediaGalleryDetailFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MediaGalleryDetailFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }
  }

  /**
   * Builder behind the ShareActivity entry, the fifth and last key in the activity table.
   */
  private final class ShareActivitySubcomponentBuilder
      extends ActivityModule_ContributeShareActivity.ShareActivitySubcomponent.Builder {
    private ShareActivity seedInstance;

    @Override
    public ActivityModule_ContributeShareActivity.ShareActivitySubcomponent build() {
      // An unseeded build throws IllegalStateException naming ShareActivity.
      if (seedInstance == null) {
        throw new IllegalStateException(
            ShareActivity.class.getCanonicalName() + " must be set");
      }
      return new ShareActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ShareActivity instance) {
      // A null share activity is refused at seeding.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for one ShareActivity, with its own nine fragment builder providers and nested
   * classes; its injection sets the fragment injector and a view-model factory.
   */
  private final class ShareActivitySubcomponentImpl
      implements ActivityModule_ContributeShareActivity.ShareActivitySubcomponent {
    /**
     * Null until initialize runs from the constructor, like the eight fields after it.
     */
    private Provider<FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.Builder>
        validationFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder>
        settingsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder>
        contactsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder>
        chatsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.Builder>
        createGroupFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.Builder>
        conversationFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder>
        profileFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.Builder>
        mediaGalleryFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_BindMediaGalleryDetailFragment.MediaGalleryDetailFragmentSubcomponent.Builder>
        mediaGalleryDetailFragmentSubcomponentBuilderProvider;

    /**
     * Fills the nine fragment providers before returning.
     */
    private ShareActivitySubcomponentImpl(ShareActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Nine-entry table for fragments hosted by a ShareActivity, rebuilt on each call.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // Nine puts against a size hint of 9; a duplicated fragment class would make build throw.
      return ImmutableMap
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              builderWithExpectedSize(9)
          .put(
              ValidationFragment.class,
              (Provider) validationFragmentSubcomponentBuilderProvider)
          .put(
              SettingsFragment.class,
              (Provider) settingsFragmentSubcomponentBuilderProvider)
          .put(
              ContactsFragment.class,
              (Provider) contactsFragmentSubcomponentBuilderProvider)
          .put(
              ChatsFragment.class,
              (Provider) chatsFragmentSubcomponentBuilderProvider)
          .put(
              CreateGroupFragment.class,
              (Provider) createGroupFragmentSubcomponentBuilderProvider)
          .put(
              ConversationFragment.class,
              (Provider) conversationFragmentSubcomponentBuilderProvider)
          .put(
              ProfileFragment.class,
              (Provider) profileFragmentSubcomponentBuilderProvider)
          .put(
              MediaGalleryFragment.class,
              (Provider) mediaGalleryFragmentSubcomponentBuilderProvider)
          .put(
              MediaGalleryDetailFragment.class,
              (Provider) mediaGalleryDetailFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * Built once per ShareActivity injection; the empty second map adds no entries.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf(), ImmutableMap.of());
    }

    /**
     * Independent providers, so order is free; each returns a new builder nested in this
     * subcomponent.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ShareActivitySubcomponentBuilder builder) {

      // Resolves to the validation fragment builder nested in this share subcomponent.
      this.validationFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.Builder
                get() {
              return new ValidationFragmentSubcomponentBuilder();
            }
          };
      this.settingsFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder get() {
              return new SettingsFragmentSubcomponentBuilder();
            }
          };
      this.contactsFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder get() {
              return new ContactsFragmentSubcomponentBuilder();
            }
          };
      this.chatsFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder get() {
              return new ChatsFragmentSubcomponentBuilder();
            }
          };
      this.createGroupFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.Builder
                get() {
              return new CreateGroupFragmentSubcomponentBuilder();
            }
          };
      this.conversationFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.Builder
                get() {
              return new ConversationFragmentSubcomponentBuilder();
            }
          };
      this.profileFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder get() {
              return new ProfileFragmentSubcomponentBuilder();
            }
          };
      this.mediaGalleryFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent
              .Builder>() {
            @Override
            public FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.Builder
                get() {
              return new MediaGalleryFragmentSubcomponentBuilder();
            }
          };
      // Gallery-detail builder provider, the ninth entry.
      this.mediaGalleryDetailFragmentSubcomponentBuilderProvider =
          new Provider<FragmentModule_BindMediaGalleryDetailFragment
              .MediaGalleryDetailFragmentSubcomponent.Builder>() {
            @Override
            public FragmentModule_BindMediaGalleryDetailFragment
                .MediaGalleryDetailFragmentSubcomponent.Builder get() {
              return new MediaGalleryDetailFragmentSubcomponentBuilder();
            }
          };
    }

    /**
     * Reached once the share subcomponent has been built for a seeded activity.
     */
    @Override
    public void inject(ShareActivity arg0) {
      injectShareActivity(arg0);
    }

    /**
     * Sets the fragment injector, then a new FactoryViewModel from the root component; neither
     * value depends on the other.
     */
    private ShareActivity injectShareActivity(ShareActivity instance) {
      ShareActivity_MembersInjector.injectDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      ShareActivity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.getFactoryViewModel());
      return instance;
    }

    /**
     * Validation fragment subcomponent for share-hosted fragments; injecting sets the view-model
     * factory.
     */
    private final class ValidationFragmentSubcomponentImpl
        implements FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent {
      private ValidationFragmentSubcomponentImpl(ValidationFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ValidationFragment arg0) {
        injectValidationFragment(arg0);
      }

      /**
       * Creates the FactoryViewModel through the root component.
       */
      private ValidationFragment injectValidationFragment(ValidationFragment instance) {
        ValidationFragment_MembersInjector.injectViewModelFactory(
            instance, DaggerAppComponent.this.getFactoryViewModel());
        return instance;
      }
    }

    /**
     * Builder needing a non-null seed before build.
     */
    private final class ValidationFragmentSubcomponentBuilder
        extends FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.Builder {
      private ValidationFragment seedInstance;

      @Override
      public FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ValidationFragment.class.getCanonicalName() + " must be set");
        }
        return new ValidationFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ValidationFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Settings fragment subcomponent for share-hosted fragments; injecting sets the view-model
     * factory.
     */
    private final class SettingsFragmentSubcomponentImpl
        implements FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent {
      private SettingsFragmentSubcomponentImpl(SettingsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(SettingsFragment arg0) {
        injectSettingsFragment(arg0);
      }

      /**
       * A new FactoryViewModel for each injected settings fragment.
       */
      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        SettingsFragment_MembersInjector.injectViewModelFactory(
            instance, DaggerAppComponent.this.getFactoryViewModel());
        return instance;
      }
    }

    /**
     * Settings builder with the usual seed checks.
     */
    private final class SettingsFragmentSubcomponentBuilder
        extends FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent.Builder {
      private SettingsFragment seedInstance;

      @Override
      public FragmentModule_BindSettingsFragment.SettingsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              SettingsFragment.class.getCanonicalName() + " must be set");
        }
        return new SettingsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SettingsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Contacts fragment subcomponent for share-hosted fragments; nothing is set.
     */
    private final class ContactsFragmentSubcomponentImpl
        implements FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent {
      private ContactsFragmentSubcomponentImpl(ContactsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ContactsFragment arg0) {}
    }

    private final class ContactsFragmentSubcomponentBuilder
        extends FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.Builder {
      private ContactsFragment seedInstance;

      @Override
      public FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ContactsFragment.class.getCanonicalName() + " must be set");
        }
        return new ContactsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ContactsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Chats fragment subcomponent for share-hosted fragments; nothing is set.
     */
    private final class ChatsFragmentSubcomponentImpl
        implements FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent {
      private ChatsFragmentSubcomponentImpl(ChatsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ChatsFragment arg0) {}
    }

    private final class ChatsFragmentSubcomponentBuilder
        extends FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.Builder {
      private ChatsFragment seedInstance;

      @Override
      public FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(ChatsFragment.class.getCanonicalName() + " must be set");
        }
        return new ChatsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ChatsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Create-group fragment subcomponent for share-hosted fragments; nothing is set.
     */
    private final class CreateGroupFragmentSubcomponentImpl
        implements FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent {
      private CreateGroupFragmentSubcomponentImpl(CreateGroupFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(CreateGroupFragment arg0) {}
    }

    private final class CreateGroupFragmentSubcomponentBuilder
        extends FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.Builder {
      private CreateGroupFragment seedInstance;

      @Override
      public FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              CreateGroupFragment.class.getCanonicalName() + " must be set");
        }
        return new CreateGroupFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(CreateGroupFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Conversation fragment subcomponent for share-hosted fragments; nothing is set.
     */
    private final class ConversationFragmentSubcomponentImpl
        implements FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent {
      private ConversationFragmentSubcomponentImpl(
          ConversationFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ConversationFragment arg0) {}
    }

    private final class ConversationFragmentSubcomponentBuilder
        extends FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.Builder {
      private ConversationFragment seedInstance;

      @Override
      public FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ConversationFragment.class.getCanonicalName() + " must be set");
        }
        return new ConversationFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ConversationFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Profile fragment subcomponent for share-hosted fragments; nothing is set.
     */
    private final class ProfileFragmentSubcomponentImpl
        implements FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent {
      private ProfileFragmentSubcomponentImpl(ProfileFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ProfileFragment arg0) {}
    }

    private final class ProfileFragmentSubcomponentBuilder
        extends FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent.Builder {
      private ProfileFragment seedInstance;

      @Override
      public FragmentModule_BindProfileFragment.ProfileFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              ProfileFragment.class.getCanonicalName() + " must be set");
        }
        return new ProfileFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ProfileFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Gallery fragment subcomponent for share-hosted fragments; nothing is set.
     */
    private final class MediaGalleryFragmentSubcomponentImpl
        implements FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent {
      private MediaGalleryFragmentSubcomponentImpl(
          MediaGalleryFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(MediaGalleryFragment arg0) {}
    }

    private final class MediaGalleryFragmentSubcomponentBuilder
        extends FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.Builder {
      private MediaGalleryFragment seedInstance;

      @Override
      public FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              MediaGalleryFragment.class.getCanonicalName() + " must be set");
        }
        return new MediaGalleryFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MediaGalleryFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Gallery-detail fragment subcomponent for share-hosted fragments; nothing is set.
     */
    private final class MediaGalleryDetailFragmentSubcomponentImpl
        implements FragmentModule_BindMediaGalleryDetailFragment
            .MediaGalleryDetailFragmentSubcomponent {
      private MediaGalleryDetailFragmentSubcomponentImpl(
          MediaGalleryDetailFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(MediaGalleryDetailFragment arg0) {}
    }

    /**
     * Gallery-detail builder with the usual seed checks.
     */
    private final class MediaGalleryDetailFragmentSubcomponentBuilder
        extends FragmentModule_BindMediaGalleryDetailFragment
            .MediaGalleryDetailFragmentSubcomponent.Builder {
      private MediaGalleryDetailFragment seedInstance;

      @Override
      public FragmentModule_BindMediaGalleryDetailFragment.MediaGalleryDetailFragmentSubcomponent
          build() {
        // Throws IllegalStateException when no fragment was seeded.
        if (seedInstance == null) {
          throw new IllegalStateException(
              MediaGalleryDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new MediaGalleryDetailFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MediaGalleryDetailFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }
  }

  /**
   * Collects what the root component needs. It is a static nested class, so it can exist before
   * any component does; build then passes it to the private constructor.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Required input: build throws while this is null, and it becomes the value behind
     * applicationProvider.
     */
    private Application application;

    /**
     * Nothing in this class assigns it before build, so build always supplies a new AppModule,
     * which every module-backed factory in initialize receives.
     */
    private AppModule appModule;

    /**
     * Returns this builder so calls can be chained, for example
     * builder().application(app).build().
     */
    @Override
    public Builder application(Application application) {
      // A null Application is rejected here with NullPointerException instead of surfacing later
      // in build.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    /**
     * Checks inputs, then creates the component, which runs initialize at once.
     */
    @Override
    public AppComponent build() {
      // Fills in a default AppModule first; because this happens before the Application check, a
      // failed build still leaves a module set on this builder.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // Example: builder().build() with no application call throws IllegalStateException naming
      // Application's canonical class, followed by " must be set".
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      // Passes this builder so initialize can read both application and appModule.
      return new DaggerAppComponent(this);
    }
  }
}
