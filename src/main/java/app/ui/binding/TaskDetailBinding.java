/*
 * Defines the base binding type for the task detail screen. It holds the view-model fields and a
 * subset of the views it is built with, and setViewModel() is left to a concrete subclass. The
 * constructor stores most of the views twice, under two sets of field names, so several public
 * fields refer to the same view object. The back icon, app bar, guidelines, extra buttons, body
 * layout, scroll view, chip group and toolbar are accepted but not kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.rentelix.android.todoapp.feature.task.detail.TaskDetailViewModel;

public abstract class TaskDetailBinding extends ViewDataBinding {

  public final TextInputEditText titleEdit;

  public final ImageView dateIcon;

  public final ImageButton dateClearButton;

  public final TextView dateText;

  public final ImageButton clearButton;

  public final MaterialButtonToggleGroup priorityToggleGroup;

  public final ImageView reminderIcon;

  public final ConstraintLayout reminderLayout;

  public final Button reminderButton;

  public final ImageView repeatIcon;

  public final TextView repeatText;

  public final Button repeatButton;

  public final ConstraintLayout tagsLayout;

  public final ImageView tagsIcon;

  public final TextView tagsText;

  public final TextView taskListText;

  public final TextView descriptionText;

  public final RecyclerView subtasksRecycler;

  public final TextInputEditText descriptionEdit;

  public TaskDetailViewModel sViewModel;

  /**
   * The bound views under the names the implementation uses, each the constructor argument of
   * the same slot of the layout (see TaskDetailBindingImpl's constructor).
   */
  public final ConstraintLayout addSubTaskButton;

  public final ImageView descriptionIcon;

  public final ImageButton clearDateButton;

  public final TextView listNameView;

  public final ImageButton clearIndexButton;

  public final MaterialButtonToggleGroup priorityGroup;

  public final ImageView priorityIcon;

  public final ConstraintLayout dateContainer;

  public final TextView dateHint;

  public final Button deadlineButton;

  public final ConstraintLayout repeatContainer;

  public final TextView repeatLabel;

  public final TextView weekDaysText;

  public final TextView footerText;

  public final RecyclerView subTaskList;

  public TaskDetailViewModel viewModel;

  public TaskDetailBinding(Object component, View root, int sLocalFieldId, ConstraintLayout container, ImageView backIcon, TextView dateShowTitle, AppBarLayout appbar, TextInputEditText titleEdit, TextView dateDueText, ImageView dateIcon, ImageButton dateClearButton, Guideline dateGuidelineEnd, Guideline dateGuidelineStart, TextView dateText, ImageButton clearButton, Button datesDueBtn, MaterialButtonToggleGroup priorityToggleGroup, Button dueDateBtn, ImageView reminderIcon, Button reminderDoneBtn, Button reminderDropBtn, ConstraintLayout reminderLayout, Button reminderButton, ImageView repeatIcon, TextView repeatShowText, Button repeatButton, ConstraintLayout tagsLayout, ImageView tagsIcon, TextView tagsShowText, TextView taskListShowText, ConstraintLayout bodyLayout, NestedScrollView scroll, TextView descriptionShowText, RecyclerView subtasksRecycler, ChipGroup chipGroup, TextInputEditText descriptionEdit, Toolbar toolbar) {
    // sLocalFieldId goes straight to ViewDataBinding as the number of observable fields this
    // binding may register.
    super(component, root, sLocalFieldId);
    // The parameters' names do not match their slots: titleEdit receives the description edit
    // (slot 9) and descriptionEdit the title edit (slot 5), repeatIcon the date icon (slot 11) and
    // tagsIcon the repeat icon (slot 17); the fields below are named for what they hold.
    this.titleEdit = descriptionEdit;
    this.dateIcon = repeatIcon;
    this.dateClearButton = dateClearButton;
    this.dateText = dateText;
    this.clearButton = clearButton;
    this.priorityToggleGroup = priorityToggleGroup;
    this.reminderIcon = reminderIcon;
    this.reminderLayout = reminderLayout;
    this.reminderButton = reminderButton;
    // The tagsIcon argument is assigned here and again to tagsIcon below, so repeatIcon and
    // tagsIcon refer to one ImageView.
    this.repeatIcon = tagsIcon;
    this.repeatText = repeatShowText;
    this.repeatButton = repeatButton;
    this.tagsLayout = tagsLayout;
    this.tagsIcon = tagsIcon;
    this.tagsText = tagsShowText;
    this.taskListText = taskListShowText;
    this.descriptionText = descriptionShowText;
    this.subtasksRecycler = subtasksRecycler;
    this.descriptionEdit = titleEdit;
    // In this second block, most fields are the same object as a field in the first block. For
    // example, clearDateButton is dateClearButton, priorityGroup is priorityToggleGroup, and
    // dateHint is repeatText, so a listener or visibility set through either name acts on one
    // view. addSubTaskButton and descriptionIcon are the exceptions: their arguments, container
    // and dateIcon, are not kept in the first block.
    this.addSubTaskButton = container;
    this.descriptionIcon = dateIcon;
    this.clearDateButton = dateClearButton;
    this.listNameView = dateText;
    this.clearIndexButton = clearButton;
    this.priorityGroup = priorityToggleGroup;
    this.priorityIcon = reminderIcon;
    this.dateContainer = reminderLayout;
    this.dateHint = repeatShowText;
    this.deadlineButton = repeatButton;
    this.repeatContainer = tagsLayout;
    this.repeatLabel = tagsShowText;
    this.weekDaysText = taskListShowText;
    this.footerText = descriptionShowText;
    this.subTaskList = subtasksRecycler;
  }

  public abstract void setViewModel(TaskDetailViewModel viewmodel);
}
