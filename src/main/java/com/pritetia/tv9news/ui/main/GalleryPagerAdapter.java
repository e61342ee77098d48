/*
 * Feeds a ViewPager2 one NewsItemFragment per post in the list it was given. When a post already
 * has content, createFragment passes the whole post. Otherwise it passes only the post's ID and
 * the language, so the page loads the post itself.
 */
package com.pritetia.tv9news.ui.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.pritetia.tv9news.models.Post;
import com.pritetia.tv9news.models.SearchPost;

import java.util.ArrayList;

public class GalleryPagerAdapter extends FragmentStateAdapter
{
	/**
	 * Only grows: each InitPosts call appends, so calling one twice shows every post twice.
	 */
	private final ArrayList<Post> posts = new ArrayList<>();
	private int languageID;

	public GalleryPagerAdapter(Fragment fragment)
	{
		super(fragment);
	}

	@Override
	public Fragment createFragment(int position)
	{
		Bundle bundle = new Bundle();
		Fragment fragment;
		// Content is the test: a post that came without it is sent by ID.
		if( posts.get( position ).content != null )
		{
			bundle.putParcelable("post", posts.get( position ));
			fragment = new NewsItemFragment();
			fragment.setArguments(bundle);
		}
		else
		{
			bundle.putInt("postID", posts.get( position ).getId());
			bundle.putInt("languageID", languageID);
			fragment = new NewsItemFragment();
			fragment.setArguments(bundle);
		}

		return fragment;
	}

	public void InitPosts(ArrayList<Post> posts, int languageID)
	{
		this.posts.addAll(posts);
		this.languageID = languageID;
	}

	/**
	 * Converts each search result to a Post. isSearch is never read; it is there because both
	 * overloads would otherwise erase to the same signature.
	 */
	public void InitPosts(ArrayList<SearchPost> posts, int languageID, boolean isSearch)
	{
		for( SearchPost post : posts )
			this.posts.add(new Post(post));
		this.languageID = languageID;
	}

	@Override
	public int getItemCount()
	{
		return posts.size();
	}
}
