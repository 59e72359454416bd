/*
 * Builds a TagEditorViewModel from a TagRepository and a Router; each get() reads both providers
 * and makes a new view model, so two calls never share one.
 */
package app.feature.tags.editor;

import com.rentelix.android.todoapp.feature.tags.editor.TagEditorViewModel;

import app.injection.data.TagRepository;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class TagEditorViewModelFactory implements Provider<TagEditorViewModel> {
  public final Provider<TagRepository> repositoryProvider;

  /**
   * RouterFactory can supply this from the module's Cicerone.
   */
  public final Provider<Router> routerProvider;

  public TagEditorViewModelFactory(Provider<TagRepository> repositoryProvider,
      Provider<Router> routerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public TagEditorViewModel get() {
    return new TagEditorViewModel(repositoryProvider.get(), routerProvider.get());
  }
}
