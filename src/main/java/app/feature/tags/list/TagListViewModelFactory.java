/*
 * Builds a TagListViewModel from an EventLogger, a Router and a TagRepository; each get() reads
 * the three providers once and constructs a new view model.
 */
package app.feature.tags.list;

import com.rentelix.android.todoapp.feature.tags.list.TagListViewModel;

import app.analytics.EventLogger;
import app.injection.data.TagRepository;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class TagListViewModelFactory implements Provider<TagListViewModel> {
  public final Provider<EventLogger> sessionProvider;

  public final Provider<Router> routerProvider;

  public final Provider<TagRepository> repositoryProvider;

  public TagListViewModelFactory(Provider<EventLogger> sessionProvider, Provider<Router> routerProvider,
      Provider<TagRepository> repositoryProvider) {
    this.sessionProvider = sessionProvider;
    this.routerProvider = routerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TagListViewModel get() {
    // The arguments go logger, router, repository, unlike the editor view model, where the
    // repository comes first.
    return new TagListViewModel(sessionProvider.get(), routerProvider.get(), repositoryProvider.get());
  }
}
