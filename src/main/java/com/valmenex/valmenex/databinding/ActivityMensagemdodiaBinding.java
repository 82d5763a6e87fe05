/*
 * Exposes the views of the activity_mensagemdodia layout as typed final fields on a
 * ViewDataBinding, and offers static factories that either inflate that layout or attach to a view
 * that is already inflated. A subclass supplies the views through the protected constructor, which
 * passes the binding component, root and local field count to ViewDataBinding before storing each
 * view. Every inflate overload ends in ViewDataBinding.inflateInternal, and both bind overloads
 * end in ViewDataBinding.bind, each with R.layout.activity_mensagemdodia. The layout id is
 * therefore fixed for this type.
 */
package com.valmenex.valmenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.valmenex.valmenex.R;

public abstract class ActivityMensagemdodiaBinding extends ViewDataBinding {
  @NonNull
  public final MaxAdView AppLovinBanner300x250Top;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final AdView adViewContainer2;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayout linearNotificacao;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Spinner spinnerHourNotification;

  @NonNull
  public final SwitchCompat switchNotificacao;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final WebView webview;

  /**
   * Views arrive in a fixed parameter order that a subclass must match exactly, because each
   * argument is stored straight into its same-named field with no checks. The local field count
   * goes to ViewDataBinding unchanged.
   */
  protected ActivityMensagemdodiaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaxAdView AppLovinBanner300x250Top, FrameLayout adViewContainer, AdView adViewContainer2,
      Guideline guideline, LinearLayout linearNotificacao, NestedScrollView nestedScrollView,
      ProgressBar progress, Spinner spinnerHourNotification, SwitchCompat switchNotificacao,
      TextView textView4, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.AppLovinBanner300x250Top = AppLovinBanner300x250Top;
    this.adViewContainer = adViewContainer;
    this.adViewContainer2 = adViewContainer2;
    this.guideline = guideline;
    this.linearNotificacao = linearNotificacao;
    this.nestedScrollView = nestedScrollView;
    this.progress = progress;
    this.spinnerHourNotification = spinnerHourNotification;
    this.switchNotificacao = switchNotificacao;
    this.textView4 = textView4;
    this.webview = webview;
  }

  @NonNull
  public static ActivityMensagemdodiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes whatever default component DataBindingUtil currently holds, so these overloads and
    // the explicit-component ones build the binding the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMensagemdodiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMensagemdodiaBinding>inflateInternal(inflater, R.layout.activity_mensagemdodia, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMensagemdodiaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMensagemdodiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the root gets no layout params from a
    // container and the caller must add it to a view hierarchy itself.
    return ViewDataBinding.<ActivityMensagemdodiaBinding>inflateInternal(inflater, R.layout.activity_mensagemdodia, null, false, component);
  }

  public static ActivityMensagemdodiaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMensagemdodiaBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type, so the view must be the root of an
    // activity_mensagemdodia inflation.
    return (ActivityMensagemdodiaBinding)bind(component, view, R.layout.activity_mensagemdodia);
  }
}
