/*
 * Shows a ViewPager2 of posts built from the fragment's arguments. onViewCreated gives the
 * parcelable list and language id to GalleryPagerAdapter, using the three-argument InitPosts for
 * search results. It attaches the adapter, then jumps to the given position.
 */
package com.pritetia.tv9news.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.pritetia.tv9news.R;

/**
 * Swipes through a list of posts, opened at the tapped one. The arguments are postsList, position
 * and languageID; with isSearch true the list holds SearchPost.
 */
public class NewsGalleryFragment extends Fragment {

    /**
     * Returns a fragment with no arguments, so the caller must call setArguments before the view
     * is created or requireArguments will throw.
     */
    public static NewsGalleryFragment newInstance() {
        return new NewsGalleryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_gallery_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = requireArguments();
        // Missing int or boolean keys read as 0 or false, so a bundle without them opens language
        // 0's list as ordinary posts at the first page.
        int languageID = arguments.getInt("languageID");
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(this);
        if (arguments.getBoolean("isSearch"))
            adapter.InitPosts(arguments.getParcelableArrayList("postsList"), languageID, true);
        else
            adapter.InitPosts(arguments.getParcelableArrayList("postsList"), languageID);
        ViewPager2 pager = view.findViewById(R.id.gallery_pager);
        pager.setAdapter(adapter);
        // Passing false jumps straight to the page without smooth-scrolling through the earlier
        // ones.
        pager.setCurrentItem(arguments.getInt("position"), false);
    }
}
