/*
 * Defines the base binding type for one task row. It keeps the row's views and three variables:
 * two raw Function1 label callbacks and a TaskListItem. Their setters are abstract and implemented
 * by a concrete binding. The title, list-name and tags views are also exposed under their id-based
 * names, which alias tagsView, subtitleView and categoryView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.tasklist.actions.TaskListItem;

import kotlin.jvm.functions.Function1;

import com.rentelix.android.todoapp.common.view.CategoryView;

public abstract class TaskItemBinding extends ViewDataBinding {

  public final CheckBox doneCheckBox;

  public final ConstraintLayout itemLayout;

  public final TextView titleView;

  public final TextView subtitleView;

  public final View divider;

  public final TextView dateView;

  public final CategoryView categoryView;

  public final TextView tagsView;

  /**
   * These are raw Function1 fields, so the argument and result types are not checked at compile
   * time, and any caller has to cast.
   */
  public Function1 primaryLabels;

  public Function1 secondaryLabels;

  public TaskListItem detailsBinding;

  /**
   * The row's views under their ids (item_task_preview_title, _list_name, _tags): the constructor
   * takes the views in the order of their ids, so the title comes as tagsView, the list name as
   * subtitleView and the tags as categoryView.
   */
  public final TextView itemTaskPreviewTitle;

  public final TextView itemTaskPreviewListName;

  public final CategoryView itemTaskPreviewTags;

  /**
   * The four guidelines and labelsLayout are accepted but not stored, and sLocalFieldId goes
   * straight to ViewDataBinding.
   */
  public TaskItemBinding(Object component, View root, int sLocalFieldId, Guideline leftGuideline, Guideline rightGuideline, Guideline topGuideline, Guideline bottomGuideline, CheckBox doneCheckBox, ConstraintLayout itemLayout, TextView titleView, LinearLayout labelsLayout, TextView subtitleView, View divider, TextView dateView, CategoryView categoryView, TextView tagsView) {
    super(component, root, sLocalFieldId);
    this.doneCheckBox = doneCheckBox;
    this.itemLayout = itemLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.divider = divider;
    this.dateView = dateView;
    this.categoryView = categoryView;
    this.tagsView = tagsView;
    this.itemTaskPreviewTitle = tagsView;
    this.itemTaskPreviewListName = subtitleView;
    this.itemTaskPreviewTags = categoryView;
  }

  /**
   * Returns the detailsBinding field as it stands. It is null until something assigns it, and
   * setDetailsItem() is the setter declared for that field.
   */
  public TaskListItem getDetailsItem() {
    return detailsBinding;
  }

  public abstract void setPrimaryItem(Function1 primaryItem);

  public abstract void setSecondaryItem(Function1 secondaryItem);

  public abstract void setDetailsItem(TaskListItem detailsItem);
}
