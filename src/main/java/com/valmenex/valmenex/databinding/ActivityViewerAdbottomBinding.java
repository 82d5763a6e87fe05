/*
 * Exposes the views of the activity_viewer_adbottom layout as typed final fields on a
 * ViewDataBinding: two MaxAdView banners, two FrameLayout containers, a NestedScrollView, a
 * ProgressBar and a WebView. The protected constructor passes the component, root and local field
 * count to ViewDataBinding, then stores each view argument in its field. The inflate overloads
 * without a component fetch DataBindingUtil's default and delegate to overloads that call
 * ViewDataBinding.inflateInternal with R.layout.activity_viewer_adbottom. Binding works the same
 * way through ViewDataBinding.bind, with the result cast to this type.
 */
package com.valmenex.valmenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.applovin.mediation.ads.MaxAdView;
import com.valmenex.valmenex.R;

public abstract class ActivityViewerAdbottomBinding extends ViewDataBinding {
  @NonNull
  public final MaxAdView AppLovinBanner300x250Bot;

  @NonNull
  public final MaxAdView AppLovinBanner300x250Top;

  @NonNull
  public final FrameLayout adViewContainerBottom;

  @NonNull
  public final FrameLayout adViewContainerTop;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final WebView webview;

  /**
   * Parameter order matters here. Both banners share the MaxAdView type and both containers share
   * FrameLayout, so swapping the Bot and Top arguments still compiles but puts each view in the
   * other's field.
   */
  protected ActivityViewerAdbottomBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaxAdView AppLovinBanner300x250Bot, MaxAdView AppLovinBanner300x250Top,
      FrameLayout adViewContainerBottom, FrameLayout adViewContainerTop,
      NestedScrollView nestedScrollView, ProgressBar progress, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.AppLovinBanner300x250Bot = AppLovinBanner300x250Bot;
    this.AppLovinBanner300x250Top = AppLovinBanner300x250Top;
    this.adViewContainerBottom = adViewContainerBottom;
    this.adViewContainerTop = adViewContainerTop;
    this.nestedScrollView = nestedScrollView;
    this.progress = progress;
    this.webview = webview;
  }

  @NonNull
  public static ActivityViewerAdbottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityViewerAdbottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given, it supplies layout params for the inflated view even if attachToRoot is
    // false. The view is added to root only when attachToRoot is true.
    return ViewDataBinding.<ActivityViewerAdbottomBinding>inflateInternal(inflater, R.layout.activity_viewer_adbottom, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityViewerAdbottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityViewerAdbottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must place the returned binding's
    // root into a hierarchy.
    return ViewDataBinding.<ActivityViewerAdbottomBinding>inflateInternal(inflater, R.layout.activity_viewer_adbottom, null, false, component);
  }

  public static ActivityViewerAdbottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityViewerAdbottomBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an activity_viewer_adbottom inflation.
    return (ActivityViewerAdbottomBinding)bind(component, view, R.layout.activity_viewer_adbottom);
  }
}
