/*
 * Gives a ViewPager2 exactly one page. Every position gets a new HomeFragment and the title
 * "Latest". The languageID passed in is kept in a final field.
 */
package com.pritetia.tv9news.ui.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class NewsTabPagerAdapter extends FragmentStateAdapter {
    private final int languageID;
    public NewsTabPagerAdapter(@NonNull Fragment fragment, int languageID) {
        super(fragment);
        this.languageID = languageID;
    }
    @NonNull
    @Override
    public Fragment createFragment(int tabPosition) {
        return HomeFragment.newInstance();
    }
    public String GetTabTitle(int tabPosition){
        return "Latest";
    }
    @Override
    public int getItemCount() {
        return 1;
    }
}
