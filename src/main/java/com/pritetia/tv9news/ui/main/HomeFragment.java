/*
 * Lists posts for the whole feed, for one category or for a set of categories, chosen by what
 * newInstance stored: no key means the whole feed, "catID" one category and "catIDs" several. The
 * list, the page and the loading all live in HomeViewModel. The fragment observes its LiveData,
 * starts the matching load through reObserve, and calls the matching IncrementPage when scrolling
 * nears the end. The language is parsed from a string preference, and a preference listener
 * rereads it and loads again while the view exists. Tapping a post opens a gallery in the
 * activity's container.
 */
package com.pritetia.tv9news.ui.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.tv9news.R;
import com.pritetia.tv9news.databinding.HomeFragmentBinding;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment
{
	HomeFragmentBinding binding;
	private HomeViewModel homeViewModel;
	/**
	 * Reread from preferences on each onViewCreated and on each preference change; 0 when unset.
	 */
	private int languageID = 0;
	/**
	 * catID -1 together with catIDs null means the whole feed.
	 */
	private int catID = -1;
	private ArrayList<Integer> catIDs = null;
	/**
	 * Registered while the view exists; SharedPreferences holds its listeners only weakly.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

	public static HomeFragment newInstance()
	{
		return new HomeFragment();
	}

	public static HomeFragment newInstance(int catID)
	{
		HomeFragment fragment = new HomeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("catID", catID);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static HomeFragment newInstance(List<Integer> catIDs)
	{
		HomeFragment fragment = new HomeFragment();
		Bundle bundle = new Bundle();
		// Copied into an ArrayList because that is the list type Bundle stores for integers.
		bundle.putIntegerArrayList("catIDs", new ArrayList<>(catIDs));
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if( bundle != null  )
		{
			// A single catID takes precedence if both keys are present.
			if( bundle.containsKey("catID") )
				catID = bundle.getInt("catID");
			else if( bundle.containsKey("catIDs") )
				catIDs = bundle.getIntegerArrayList("catIDs");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		binding = DataBindingUtil.inflate( inflater, R.layout.home_fragment, container, false );
		binding.setLifecycleOwner(this);
		return binding.getRoot();
	}

	/**
	 * Chooses the load by the same rule as the scroll listener; for example, catID 5 with catIDs
	 * null calls GetPostsByCategory with 5. Every branch posts into the one LiveData observed in
	 * onViewCreated.
	 */
	void reObserve()
	{
		if( catID < 0 && catIDs == null )
		{
			homeViewModel.GetMutablePosts(getViewLifecycleOwner(), languageID);
		}
		else if( catIDs != null )
		{
			homeViewModel.GetPostsByCategories( getViewLifecycleOwner(), catIDs, languageID );
		}
		else
		{
			homeViewModel.GetPostsByCategory( getViewLifecycleOwner(), catID, languageID );
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		// The preference is stored as a string, so it is parsed; "0" is used when it is absent.
		languageID = Integer.parseInt(preferences.getString("languageID", "0"));

		// Scoped to this fragment, so the viewmodel, its page and its list outlive a recreated
		// view within the same fragment.
		homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
		binding.setVM(homeViewModel);

		RecyclerView recyclerView = binding.homePostRecycler;
		recyclerView.setLayoutManager( new LinearLayoutManager( getContext() ) );

		PostsRecyclerAdapter.IPostClickListener listener = position ->
		{
			Fragment fragment = NewsGalleryFragment.newInstance();
			Bundle bundle = new Bundle();
			// Passes the whole list the viewmodel holds at the time of the tap.
			bundle.putParcelableArrayList("postsList", homeViewModel.GetPosts());
			bundle.putInt("position", position);
			bundle.putInt("languageID", languageID);
			fragment.setArguments(bundle);

			// Unlike the bottom sheet's gallery, this one is added to the activity's fragment
			// manager, in R.id.container.
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.container, fragment);
			transaction.addToBackStack(null);
			transaction.setReorderingAllowed(true);
			transaction.commit();
		};

		recyclerView.setAdapter( new PostsRecyclerAdapter( listener ) );

		recyclerView.addOnScrollListener( new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);

				// skip while the viewmodel is still executing a task...
				if(homeViewModel.isExecuting())
					return;

				// the first visible item on list...
				final View child = recyclerView.getChildAt(0);
				// the current adapter of the list...
				PostsRecyclerAdapter adapter = (PostsRecyclerAdapter) recyclerView.getAdapter();
				// get the index of the list item and check if its getting near end of the list...
				int i = recyclerView.getChildAdapterPosition( child );
				// The IncrementPage overload is chosen by the same rule reObserve uses.
				if( adapter.NearEndOfList( i ) )
				{
					// if getting near the end, attempt for new items...
					if( catID < 0 && catIDs == null )
						homeViewModel.IncrementPage(languageID);
					else if( catIDs != null )
						homeViewModel.IncrementPage(catIDs, languageID);
					else
						homeViewModel.IncrementPage(catID, languageID);

					// show view of new list loading...
					binding.progressBar.setVisibility( View.VISIBLE );
				}
			}
		} );

		// Each emission replaces the adapter's list, swaps the shimmer placeholder for the list
		// and hides the progress bar.
		Observer<ArrayList> observer = posts -> {
			PostsRecyclerAdapter adapter = (PostsRecyclerAdapter) recyclerView.getAdapter();
			adapter.SetPosts( posts );
			binding.shimmerRv.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			binding.progressBar.setVisibility(View.GONE);
		};

		// Tied to the view's lifecycle, so updates stop when the view is destroyed.
		homeViewModel.GetMutableObject().observe(getViewLifecycleOwner(), observer);
		reObserve();

		// Fires on a change to any key, not only languageID, and each call starts a new load.
		preferenceListener = ( sharedPreferences, key ) ->
				{
					languageID = Integer.parseInt(sharedPreferences.getString("languageID", "0"));
					reObserve();
				};
		PreferenceManager.getDefaultSharedPreferences(getContext())
				.registerOnSharedPreferenceChangeListener( preferenceListener );
	}

	/**
	 * A list whose tab was left has no view: it stops following the preferences and its ad
	 * refresh, and reads the language again when shown.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		PreferenceManager.getDefaultSharedPreferences(getContext())
				.unregisterOnSharedPreferenceChangeListener( preferenceListener );
		// A new adapter is set on the next onViewCreated.
		binding.homePostRecycler.setAdapter( null );
	}
}
