/*
 * Holds the four views of the bottom sheet layout (a chip group, a progress bar, a post list and a
 * container) as typed final fields. The generated subclass finds the views and passes them to the
 * protected constructor. That constructor hands the root and field count to ViewDataBinding, then
 * stores each view in its field.
 */
package com.pritetia.tv9news.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

/**
 * Binding for R.layout.bottom_cat_tag_search_fragment. Each field is the view with the matching
 * id in that layout.
 */
public abstract class BottomCatTagSearchFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final ChipGroup bottomTagChipGroup;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView sheetPostRecycler;

  protected BottomCatTagSearchFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout bottomContainer, ChipGroup bottomTagChipGroup,
      ProgressBar progressBar, RecyclerView sheetPostRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomContainer = bottomContainer;
    this.bottomTagChipGroup = bottomTagChipGroup;
    this.progressBar = progressBar;
    this.sheetPostRecycler = sheetPostRecycler;
  }
}
