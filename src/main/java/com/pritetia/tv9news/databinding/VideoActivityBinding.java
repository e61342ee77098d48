/*
 * Declares the typed view holder for the video screen's layout: one non-null field per identified
 * view, plus static factories that either inflate that layout or wrap an already inflated view.
 * Each short inflate or bind overload passes DataBindingUtil's default component to its deprecated
 * counterpart, which hands the layout resource to ViewDataBinding's inflate or bind machinery. The
 * concrete subclass fills the fields through the protected constructor, so callers read views
 * straight from the fields instead of looking them up by id.
 */
package com.pritetia.tv9news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pritetia.tv9news.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class VideoActivityBinding extends ViewDataBinding {
  @NonNull
  public final AdView adView;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final TextView description;

  @NonNull
  public final FloatingActionButton exitFullscreenButton;

  @NonNull
  public final Button fullscreenButton;

  @NonNull
  public final FloatingActionButton pipButton;

  @NonNull
  public final WebView playerWebView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final View titleLine;

  /**
   * Subclasses pass the views already resolved from the layout; the base class keeps the
   * component, root and local field count, and each view is stored in a final field.
   */
  protected VideoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adView, RelativeLayout bottomBar, TextView description,
      FloatingActionButton exitFullscreenButton, Button fullscreenButton,
      FloatingActionButton pipButton, WebView playerWebView, ScrollView scrollView, TextView time,
      TextView title, View titleLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.bottomBar = bottomBar;
    this.description = description;
    this.exitFullscreenButton = exitFullscreenButton;
    this.fullscreenButton = fullscreenButton;
    this.pipButton = pipButton;
    this.playerWebView = playerWebView;
    this.scrollView = scrollView;
    this.time = time;
    this.title = title;
    this.titleLine = titleLine;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters and the caller attaches the view later.
   */
  @NonNull
  public static VideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path ends here or in the root-less variant, both naming the same layout
   * resource.
   */
  @Deprecated
  @NonNull
  public static VideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VideoActivityBinding>inflateInternal(inflater, R.layout.video_activity, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root carries no parent layout parameters until the
   * caller adds it to a container.
   */
  @NonNull
  public static VideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the four-argument form with a null parent and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static VideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VideoActivityBinding>inflateInternal(inflater, R.layout.video_activity, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than inflating a new one.
   */
  @NonNull
  public static VideoActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only if the view came from this layout; the layout resource is passed so the
   * binding machinery can match it.
   */
  @Deprecated
  @NonNull
  public static VideoActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (VideoActivityBinding)bind(component, view, R.layout.video_activity);
  }
}
