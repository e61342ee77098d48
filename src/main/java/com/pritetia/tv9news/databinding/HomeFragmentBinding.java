/*
 * Holds the home layout's post list, progress bar and shimmer placeholder as typed final fields,
 * plus the VM view model. The generated subclass passes the found views to the protected
 * constructor and implements setVM, which stores the model in mVM.
 */
package com.pritetia.tv9news.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pritetia.tv9news.ui.main.HomeViewModel;

/**
 * Binding for R.layout.home_fragment. Each field is the view with the matching id in that layout.
 */
public abstract class HomeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView homePostRecycler;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ShimmerFrameLayout shimmerRv;

  @Bindable
  protected HomeViewModel mVM;

  protected HomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView homePostRecycler, ProgressBar progressBar, ShimmerFrameLayout shimmerRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homePostRecycler = homePostRecycler;
    this.progressBar = progressBar;
    this.shimmerRv = shimmerRv;
  }

  public abstract void setVM(@Nullable HomeViewModel VM);
}
