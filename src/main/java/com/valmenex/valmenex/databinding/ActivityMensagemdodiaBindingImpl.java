/*
 * Concrete binding for activity_mensagemdodia that finds the layout's views once, casts them into
 * the parent's fields, and uses a single dirty-flag word to track whether a rebind is pending. The
 * public constructor has ViewDataBinding.mapBindings walk the root into a twelve-slot array. Slot
 * 0 holds the root ConstraintLayout, and sViewsWithIds places each view that has an id at a fixed
 * index. The private constructor then routes those slots into the superclass fields and marks the
 * binding dirty. Because executeBindings sets no view properties, a rebind only clears the flag.
 */
package com.valmenex.valmenex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valmenex.valmenex.R;

public class ActivityMensagemdodiaBindingImpl extends ActivityMensagemdodiaBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each entry maps a view id to its slot in the bindings array. For example, R.id.webview maps
    // to 7, so bindings[7] becomes the webview field. Indices 1 to 11 must stay unique and below
    // the array size of 12 passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nested_scroll_view, 1);
    sViewsWithIds.put(R.id.ad_view_container, 2);
    sViewsWithIds.put(R.id.linear_notificacao, 3);
    sViewsWithIds.put(R.id.switch_notificacao, 4);
    sViewsWithIds.put(R.id.textView4, 5);
    sViewsWithIds.put(R.id.spinner_hour_notification, 6);
    sViewsWithIds.put(R.id.webview, 7);
    sViewsWithIds.put(R.id.guideline, 8);
    sViewsWithIds.put(R.id.ad_view_container2, 9);
    sViewsWithIds.put(R.id.AppLovinBanner300x250_top, 10);
    sViewsWithIds.put(R.id.progress, 11);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ActivityMensagemdodiaBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private ActivityMensagemdodiaBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means no observable fields are tracked. Each cast relies on the id
    // at that slot naming a view of the matching class in the layout.
    super(bindingComponent, root, 0
        , (com.applovin.mediation.ads.MaxAdView) bindings[10]
        , (android.widget.FrameLayout) bindings[2]
        , (com.google.android.gms.ads.AdView) bindings[9]
        , (androidx.constraintlayout.widget.Guideline) bindings[8]
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.core.widget.NestedScrollView) bindings[1]
        , (android.widget.ProgressBar) bindings[11]
        , (android.widget.Spinner) bindings[6]
        , (androidx.appcompat.widget.SwitchCompat) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.webkit.WebView) bindings[7]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The tag is cleared before setRootTag runs. If this ConstraintLayout is the root, the later
    // call leaves the binding as its tag, whereas the reverse order would wipe it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 1 is the only dirty bit used here. Any nonzero value makes hasPendingBindings report
        // true until executeBindings resets the flag to 0.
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
    // Accepts any id and object and returns true without storing anything.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
