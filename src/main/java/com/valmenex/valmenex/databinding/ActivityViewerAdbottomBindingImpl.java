/*
 * Concrete binding for activity_viewer_adbottom that finds the layout's views once through
 * ViewDataBinding.mapBindings into an eight-slot array and assigns them to the parent's fields.
 * Slot 0 is the root ConstraintLayout, and slots 1 to 7 follow sViewsWithIds. A dirty-flag word
 * records whether a rebind is pending. Because executeBindings writes nothing to the views, a
 * pending rebind only resets that flag.
 */
package com.valmenex.valmenex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valmenex.valmenex.R;

public class ActivityViewerAdbottomBindingImpl extends ActivityViewerAdbottomBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // The slot numbers feed the casts in the private constructor. For example,
    // R.id.AppLovinBanner300x250_bot maps to 6, and bindings[6] is passed first so it lands in
    // AppLovinBanner300x250Bot. Adding a view means raising the array size of 8 as well.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nested_scroll_view, 1);
    sViewsWithIds.put(R.id.ad_view_container_top, 2);
    sViewsWithIds.put(R.id.webview, 3);
    sViewsWithIds.put(R.id.AppLovinBanner300x250_top, 4);
    sViewsWithIds.put(R.id.ad_view_container_bottom, 5);
    sViewsWithIds.put(R.id.AppLovinBanner300x250_bot, 6);
    sViewsWithIds.put(R.id.progress, 7);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ActivityViewerAdbottomBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The size 8 covers slot 0 plus the seven mapped ids. Any view without an entry in
    // sViewsWithIds gets no slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ActivityViewerAdbottomBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.applovin.mediation.ads.MaxAdView) bindings[6]
        , (com.applovin.mediation.ads.MaxAdView) bindings[4]
        , (android.widget.FrameLayout) bindings[5]
        , (android.widget.FrameLayout) bindings[2]
        , (androidx.core.widget.NestedScrollView) bindings[1]
        , (android.widget.ProgressBar) bindings[7]
        , (android.webkit.WebView) bindings[3]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Runs after mboundView0's tag is cleared, so if that ConstraintLayout is the root, it keeps
    // this binding as its tag.
    setRootTag(root);
    // Sets the dirty flag to 1 and requests a rebind right after construction, so
    // hasPendingBindings is true until executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false tells ViewDataBinding that no field change ever needs a rebind, which
    // matches the local field count of 0.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
