/*
 * Holds the news item layout's ten views as typed final fields: image, time, title, excerpt,
 * category and tag chip groups, link and share buttons, web view and ad view. It also keeps the
 * Post model. The generated subclass passes the found views to the protected constructor in
 * alphabetical field order. It also implements setModel, which stores the post in mModel.
 */
package com.pritetia.tv9news.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.google.android.material.chip.ChipGroup;
import com.pritetia.tv9news.models.Post;

/**
 * Binding for R.layout.news_item_fragment. Each field is the view with the matching id in that layout.
 */
public abstract class NewsItemFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AdView adView;

  @NonNull
  public final ChipGroup catsChipGroup;

  @NonNull
  public final WebView contentWebView;

  @NonNull
  public final TextView excerpt;

  @NonNull
  public final ImageView newsImage;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final ChipGroup tagsChipGroup;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final Button wwwButton;

  @Bindable
  protected Post mModel;

  /**
   * The arguments follow field names, not layout order. Two ChipGroups and three TextViews share
   * types, so swapping two of them would still compile and silently bind the wrong view.
   */
  protected NewsItemFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adView, ChipGroup catsChipGroup, WebView contentWebView, TextView excerpt, ImageView newsImage, TextView newsTitle, Button shareButton, ChipGroup tagsChipGroup, TextView timeText, Button wwwButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.catsChipGroup = catsChipGroup;
    this.contentWebView = contentWebView;
    this.excerpt = excerpt;
    this.newsImage = newsImage;
    this.newsTitle = newsTitle;
    this.shareButton = shareButton;
    this.tagsChipGroup = tagsChipGroup;
    this.timeText = timeText;
    this.wwwButton = wwwButton;
  }

  public abstract void setModel(@Nullable Post model);
}
