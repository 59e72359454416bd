/*
 * Builds the TaskMainViewModel, the widest of these factories, from fourteen providers. They span
 * task and list repositories, navigation, preferences and settings, licensing, discounts, update
 * control, in-app review, feedback, feature flags, analytics logging and a Firestore migration.
 * The constructor just records the providers. Each get() call resolves every provider exactly
 * once, in the order the fields are declared, and passes the results positionally into a newly
 * created view model.
 */
package app.task.main;

import com.rentelix.android.todoapp.feature.task.main.TaskMainViewModel;

import javax.inject.Provider;

import app.analytics.EventLogger;
import app.billing.license.LicenseRepository;
import app.consent.AppSettings;
import app.consent.FeedbackSender;
import app.consent.PreferenceStore;
import app.di.cache.UpdateController;
import app.di.config.DiscountPolicy;
import app.data.firestore.FirestoreMigration;
import app.feature.remote.FeatureManager;
import app.injection.misc.RateUsTrigger;
import app.injection.providers.InAppReviewRepository;
import app.task.data.TaskRepository;
import tasklist.data.TaskListRepository;
import ru.terrakok.cicerone.Router;

public final class TaskMainViewModelProvider implements Provider<TaskMainViewModel> {

  /**
   * Field names do not describe their types here: filterProvider yields the DiscountPolicy,
   * sortProvider the UpdateController, clockProvider the InAppReviewRepository and
   * analyticsProvider the FirestoreMigration.
   */
  public final Provider<TaskListRepository> orderUseCaseProvider;
  public final Provider<Router> dispatcherProvider;
  public final Provider<TaskRepository> taskListProvider;
  public final Provider<PreferenceStore> viewStateProvider;
  public final Provider<LicenseRepository> reminderProvider;
  public final Provider<RateUsTrigger> noteProvider;
  public final Provider<EventLogger> settingsProvider;
  public final Provider<FeedbackSender> navigatorProvider;
  public final Provider<DiscountPolicy> filterProvider;
  public final Provider<UpdateController> sortProvider;
  public final Provider<InAppReviewRepository> clockProvider;
  public final Provider<AppSettings> preferencesProvider;
  public final Provider<FeatureManager> appProvider;
  public final Provider<FirestoreMigration> analyticsProvider;

  public TaskMainViewModelProvider(
      Provider<TaskListRepository> orderUseCaseProvider,
      Provider<Router> dispatcherProvider,
      Provider<TaskRepository> taskListProvider,
      Provider<PreferenceStore> viewStateProvider,
      Provider<LicenseRepository> reminderProvider,
      Provider<RateUsTrigger> noteProvider,
      Provider<EventLogger> settingsProvider,
      Provider<FeedbackSender> navigatorProvider,
      Provider<DiscountPolicy> filterProvider,
      Provider<UpdateController> sortProvider,
      Provider<InAppReviewRepository> clockProvider,
      Provider<AppSettings> preferencesProvider,
      Provider<FeatureManager> appProvider,
      Provider<FirestoreMigration> analyticsProvider
            ) {
    // Storing the providers instead of their values defers creation of all fourteen dependencies
    // until a view model is actually requested.
    this.orderUseCaseProvider = orderUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.taskListProvider = taskListProvider;
    this.viewStateProvider = viewStateProvider;
    this.reminderProvider = reminderProvider;
    this.noteProvider = noteProvider;
    this.settingsProvider = settingsProvider;
    this.navigatorProvider = navigatorProvider;
    this.filterProvider = filterProvider;
    this.sortProvider = sortProvider;
    this.clockProvider = clockProvider;
    this.preferencesProvider = preferencesProvider;
    this.appProvider = appProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public TaskMainViewModel get() {
    // Both PreferenceStore and AppSettings are passed, from viewStateProvider and
    // preferencesProvider. The argument list must follow TaskMainViewModel's constructor order, so
    // adding a dependency means changing the field, the constructor parameter, the assignment and
    // this call together.
    return new TaskMainViewModel(orderUseCaseProvider.get(),
            dispatcherProvider.get(), taskListProvider.get(),
            viewStateProvider.get(), reminderProvider.get(),
            noteProvider.get(), settingsProvider.get(),
            navigatorProvider.get(), filterProvider.get(),
            sortProvider.get(), clockProvider.get(),
            preferencesProvider.get(), appProvider.get(),
            analyticsProvider.get()
    );
  }
}
