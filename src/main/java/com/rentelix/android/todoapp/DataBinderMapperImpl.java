/*
 * Resolves a layout resource id, or a root view's tag, to the binding class for one of twelve
 * layouts. INTERNAL_LAYOUT_ID_LOOKUP turns the layout id into a case number. getDataBinder then
 * checks the root view's tag against that layout's "layout/<name>_0" string before it constructs
 * the binding. getLayoutId maps a tag back to the layout id, so its strings must stay in step with
 * those in getDataBinder. collectDependencies returns the data binding library's base adapters
 * mapper as the one extra mapper.
 */
package com.rentelix.android.todoapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.binding.FragmentBackupInfoBindingImpl;
import app.ui.binding.FragmentCompletedTaskListBindingImpl;
import app.ui.binding.FragmentEulaBindingImpl;
import app.ui.binding.FragmentTaskListOrderBindingImpl;
import app.ui.binding.LoginBinding;
import app.ui.binding.MainLayoutBindingImpl;
import app.ui.binding.TagEditorBindingImpl;
import app.ui.binding.TaskDetailBindingImpl;
import app.ui.binding.TaskListBindingImpl;
import app.ui.binding.TaskListCreatorBindingImpl;
import app.ui.binding.TaskListItemBinding;
import app.ui.binding.TaskMainBinding;

import java.util.ArrayList;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

/**
 * All lookups here are static or plain switches, so the class keeps no per-instance state and one
 * instance can serve every call.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps layout ids to the cases 1 to 12 in getDataBinder. SparseIntArray.get returns 0 for a
   * missing key, so numbering starts at 1 and 0 means an unknown layout. A new layout needs a put
   * here and a matching case in getDataBinder with the same number.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.backup_info, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.completed_task_list, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.eula, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_order, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tag_editor, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_creator, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_detail, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_list, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_list_item, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_main, 12);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 fits the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For R.layout.eula this gives 4 and the switch reaches case 4. For a layout id that was never
    // put, get returns 0, the test below fails and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is compared to one exact string per layout. A view inflated from another layout
      // fails here even when the layout id is known.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout id with an untagged root view is an error, not a null result.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // equals is called on the literal, so a tag that is not a String simply fails to match
          // and leads to the exception below, with no cast error.
          if ("layout/activity_main_0".equals(tag)) {
            return new MainLayoutBindingImpl(bindingComponent, view);
          }
          // The message includes the tag that was received, which shows which layout the view
          // really came from.
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/backup_info_0".equals(tag)) {
            return new FragmentBackupInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for backup_info is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/completed_task_list_0".equals(tag)) {
            return new FragmentCompletedTaskListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for completed_task_list is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/eula_0".equals(tag)) {
            return new FragmentEulaBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for eula is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/list_order_0".equals(tag)) {
            return new FragmentTaskListOrderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_order is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/login_0".equals(tag)) {
            // Most layouts build a class ending in Impl, but login, task_list_item and task_main
            // build the classes named here as they stand.
            return new LoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for login is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/tag_editor_0".equals(tag)) {
            return new TagEditorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tag_editor is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/task_creator_0".equals(tag)) {
            return new TaskListCreatorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for task_creator is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/task_detail_0".equals(tag)) {
            return new TaskDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for task_detail is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/task_list_0".equals(tag)) {
            return new TaskListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for task_list is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/task_list_item_0".equals(tag)) {
            return new TaskListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for task_list_item is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/task_main_0".equals(tag)) {
            return new TaskMainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for task_main is invalid. Received: " + tag);
        }
      }
    }
    // Each case from 1 to 12 either returns or throws, so only a layout id missing from the lookup
    // gets here.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. A known layout id with an untagged first view throws as
      // in the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The layout id for a root tag of the form "layout/<name>_0", as DataBindingUtil.bind needs it;
   * 0 for a tag of no layout of this app.
   */
  @Override
  public int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException, so null is turned into 0 before the
    // switch.
    if (tag == null) {
      return 0;
    }
    // Matching is exact. "layout/eula_0" gives R.layout.eula, while "layout/eula_1" or "eula" fall
    // to default and give 0.
    switch (tag) {
      case "layout/activity_main_0": return R.layout.activity_main;
      case "layout/backup_info_0": return R.layout.backup_info;
      case "layout/completed_task_list_0": return R.layout.completed_task_list;
      case "layout/eula_0": return R.layout.eula;
      case "layout/list_order_0": return R.layout.list_order;
      case "layout/login_0": return R.layout.login;
      case "layout/tag_editor_0": return R.layout.tag_editor;
      case "layout/task_creator_0": return R.layout.task_creator;
      case "layout/task_detail_0": return R.layout.task_detail;
      case "layout/task_list_0": return R.layout.task_list;
      case "layout/task_list_item_0": return R.layout.task_list_item;
      case "layout/task_main_0": return R.layout.task_main;
      default: return 0;
    }
  }

  /**
   * The app's layouts bind their variables through typed setters, so no variable id has a name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
