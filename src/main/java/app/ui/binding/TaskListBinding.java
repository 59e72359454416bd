/*
 * Defines the base binding type for the task list screen. It keeps only the progress bar and the
 * recycler as fields, and setViewModel() is left to a subclass that also fills sViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel;

public abstract class TaskListBinding extends ViewDataBinding {

  public final ProgressBar progressBar;

  public final RecyclerView taskRecycler;

  public TaskListViewModel sViewModel;

  /**
   * The empty-list button, description and title are accepted but not stored here. The subclass
   * reaches the empty state through its own container field.
   */
  public TaskListBinding(Object component, View root, int sLocalFieldId, Button emptyListBtn, TextView emptyListDescription, TextView emptyListTitle, ProgressBar progressBar, RecyclerView taskRecycler) {
    super(component, root, sLocalFieldId);
    this.progressBar = progressBar;
    this.taskRecycler = taskRecycler;
  }

  public abstract void setViewModel(TaskListViewModel viewmodel);

  /**
   * Returns whatever setViewModel() last stored, or null before it is called.
   */
  public TaskListViewModel getViewModel() {
    return sViewModel;
  }
}
