/*
 * Holds the navigation layout's bottom navigation bar and its frame container as typed final
 * fields. The generated subclass fills them through the protected constructor once ViewDataBinding
 * has the root. The layout declares no variables, so the class has no setters.
 */
package com.pritetia.tv9news.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding for R.layout.nav_fragment. Each field is the view with the matching id in that layout.
 */
public abstract class NavFragmentBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationView bottomNavigationBar;

  @NonNull
  public final FrameLayout navFragment;

  protected NavFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNavigationBar, FrameLayout navFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigationBar = bottomNavigationBar;
    this.navFragment = navFragment;
  }
}
