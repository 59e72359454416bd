package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rentelix.android.todoapp.R;
import com.rentelix.android.todoapp.feature.ads.AdsBannerView;

/**
 * Binding of the main screen (layout task_main): the list tabs, the ads banner and the pager of
 * lists. It binds no variables; the fragment fills the views.
 */
public class TaskMainBinding extends ViewDataBinding {
  /**
   * Maps view ids to slots of the view array built in the constructor. Slot 0 is the root.
   */
  public static final SparseIntArray sViewsWithIds;
  public long mDirtyFlags;
  public final LinearLayout mboundView0;
  public final TabLayout tabs;
  public final AdsBannerView adsBanner;
  public final ViewPager pager;

  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    sparseIntArray.put(R.id.task_main_tabs, 1);
    sparseIntArray.put(R.id.task_main_ads, 2);
    sparseIntArray.put(R.id.task_main_pager, 3);
  }

  public TaskMainBinding(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
  }

  private TaskMainBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
    super(bindingComponent, view, 0);
    this.mboundView0 = (LinearLayout) objArr[0];
    this.mboundView0.setTag(null);
    this.tabs = (TabLayout) objArr[1];
    this.adsBanner = (AdsBannerView) objArr[2];
    this.pager = (ViewPager) objArr[3];
    view.setTag(R.id.dataBinding, this);
    synchronized (this) {
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }

  /**
   * This layout observes no fields, so no change can mark it dirty.
   */
  @Override // androidx.databinding.ViewDataBinding
  public boolean onFieldChange(int i, Object obj, int i2) {
    return false;
  }

  @Override // androidx.databinding.ViewDataBinding
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override // androidx.databinding.ViewDataBinding
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }

  /**
   * There are no bound expressions. A pass only clears the flags.
   */
  @Override // androidx.databinding.ViewDataBinding
  public void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    }
  }

  @Override // androidx.databinding.ViewDataBinding
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.mDirtyFlags != 0;
    }
  }
}
