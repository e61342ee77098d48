/*
 * Shows a tab row over a pager of news lists for the language saved in preferences. onCreateView
 * inflates the layout. onViewCreated then reads the language, builds the pager adapter for it and
 * links the tabs to the pages.
 */
package com.pritetia.tv9news.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.pritetia.tv9news.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * The news tab: a row of tabs over a pager of the saved language's lists.
 */
public class NewsFragment extends Fragment {

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to its container.
        return inflater.inflate(R.layout.news_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The language is stored as a string, defaulting to "0"; a stored "3" gives 3, and a
        // non-numeric value makes parseInt throw.
        int languageID = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("languageID", "0"));
        NewsTabPagerAdapter adapter = new NewsTabPagerAdapter(this, languageID);
        ViewPager2 pager = view.findViewById(R.id.news_pager);
        pager.setAdapter(adapter);
        TabLayout tabs = view.findViewById(R.id.news_tabs);
        // attach needs the pager's adapter set first; each tab's text comes from the adapter's
        // GetTabTitle for that position.
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(adapter.GetTabTitle(position))).attach();
    }
}
