/*
 * Shows, in a bottom sheet, the posts of one tag or one category, with a single non-clickable chip
 * naming it. The arguments decide which: "tagID" is checked before "catID". onViewCreated reads
 * the arguments, starts a background load of page 1 into mutablePosts, and observes the tag or
 * category record to build the chip. It then wires the list's adapter, a paging scroll listener
 * and an observer. The scroll listener's threads share page and mutablePosts: each near-end scroll
 * appends the next page to a copy of the current list and posts it back, and the observer hands
 * that list to the adapter. Tapping a post opens a gallery of the loaded list inside this sheet.
 */
package com.pritetia.tv9news.ui.main;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.tv9news.R;
import com.pritetia.tv9news.databinding.BottomCatTagSearchFragmentBinding;
import com.pritetia.tv9news.models.Post;
import com.pritetia.tv9news.repository.DBCatsRepository;
import com.pritetia.tv9news.repository.DBTagsRepository;
import com.pritetia.tv9news.repository.PostRepository;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.List;

public class BottomCatTagSearchFragment extends BottomSheetDialogFragment
{
	/**
	 * Set in onCreateView and read by every later step, including the loader threads and
	 * onDestroyView.
	 */
	BottomCatTagSearchFragmentBinding binding;
	PostRepository postRepository;
	MutableLiveData<ArrayList<Post>> mutablePosts;
	int languageID;
	DBTagsRepository dbTagsRepository;
	DBCatsRepository dbCatsRepository;
	/**
	 * -1 means "not given"; the arguments set at most one of tagID and catID. page is the last
	 * page asked for, starting at 1.
	 */
	int tagID = -1, catID = -1, page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		binding = DataBindingUtil.inflate( inflater, R.layout.bottom_cat_tag_search_fragment, container, false );
		binding.setLifecycleOwner( this );
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated( view, savedInstanceState );

		Bundle bundle = getArguments();
		if ( bundle != null )
		{
			// The tag key is checked first, so a bundle holding both keys shows the tag and
			// ignores the category.
			if( bundle.containsKey("tagID") )
			{
				tagID = bundle.getInt("tagID");
				dbTagsRepository = DBTagsRepository.GetInstance();
			}
			else if( bundle.containsKey("catID") )
			{
				catID = bundle.getInt("catID");
				dbCatsRepository = DBCatsRepository.GetInstance();
			}

			// Bundle.getInt gives 0 when the key is absent.
			languageID = bundle.getInt("languageID");

			// The LiveData and the repository are created here, only when arguments exist; every
			// later step uses them.
			mutablePosts = new MutableLiveData<>();
			postRepository = new PostRepository();
		}

		// Seeds an empty list, so a scroll loader that copies getValue() before page 1 arrives has
		// a list to copy.
		if( mutablePosts.getValue() == null )
			mutablePosts.setValue( new ArrayList<>() );

		// Page 1 is fetched off the main thread, and postValue hands the result to observers on
		// the main thread.
		if( tagID != -1 )
			new Thread( () -> mutablePosts.postValue( postRepository.GetPostsByTagID( page, tagID, languageID ) ) ).start();
		else if( catID != -1 )
			new Thread( () -> mutablePosts.postValue(postRepository.GetPostsByCategoryID( page, catID, languageID ) ) ).start();

		if( tagID != -1 )
		{
			// The record is observed, so it can emit more than once; the chip is added only while
			// the group is empty, which keeps it to one chip.
			dbTagsRepository.GetTag(tagID, languageID).observe(getViewLifecycleOwner(), postTag -> {
				try
				{
					if (binding.bottomTagChipGroup.getChildCount() <= 0)
					{
						Chip chip = new Chip(getContext());
						chip.setText(postTag.name);
						chip.setTextColor(ColorStateList.valueOf(Color.parseColor("#ffffff")));
						chip.setChipBackgroundColor(ColorStateList.valueOf( Color.parseColor( "#008080") ));
						chip.setClickable(false);

						// The add is run through the activity's UI thread.
						getActivity().runOnUiThread(() ->
						{
							try
							{
								binding.bottomTagChipGroup.addView(chip);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						});
					}
				}
				catch (Exception e) { }
			});
		}
		else if( catID != -1 )
		{
			// Same chip logic as the tag branch, with its own background color.
			dbCatsRepository.GetCategory(catID, languageID).observe(getViewLifecycleOwner(), postCategory -> {
				try
				{
					if (binding.bottomTagChipGroup.getChildCount() <= 0)
					{
						Chip chip = new Chip(getContext());
						chip.setText(postCategory.name);
						chip.setTextColor(ColorStateList.valueOf(Color.parseColor("#ffffff")));
						chip.setChipBackgroundColor(ColorStateList.valueOf( Color.parseColor( "#370E62") ));
						chip.setClickable(false);

						getActivity().runOnUiThread(() -> {
							try
							{
								binding.bottomTagChipGroup.addView(chip);
							}
							catch (Exception e) { }
						});
					}
				}
				catch (Exception e) { }
			});
		}

		RecyclerView sheetPostRecycler = binding.sheetPostRecycler;
		sheetPostRecycler.setLayoutManager( new LinearLayoutManager( getContext() ) );

		// The tapped position indexes into the whole current list, which is passed to the gallery
		// with the position and the language.
		PostsRecyclerAdapter.IPostClickListener listener = position ->
		{
			Fragment fragment = NewsGalleryFragment.newInstance();
			Bundle args = new Bundle();
			args.putParcelableArrayList("postsList", mutablePosts.getValue());
			args.putInt("position", position);
			args.putInt("languageID", languageID);
			fragment.setArguments(args);

			// The gallery goes into bottom_container through the child fragment manager. Because
			// it is on the back stack, Back returns to the list.
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.add(R.id.bottom_container, fragment);
			transaction.addToBackStack(null);
			transaction.setReorderingAllowed(true);
			transaction.commit();
		};

		sheetPostRecycler.setAdapter( new PostsRecyclerAdapter( listener ) );

		sheetPostRecycler.addOnScrollListener( new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);

				// Scrolls are ignored while the repository is loading, so that one near-end
				// position does not start several page loads.
				if( postRepository.IsRepoExecuting() )
					return;

				// The first child on screen gives the adapter position that NearEndOfList tests.
				final View child = recyclerView.getChildAt(0);
				PostsRecyclerAdapter adapter = (PostsRecyclerAdapter) recyclerView.getAdapter();
				int i = recyclerView.getChildAdapterPosition( child );
				if( adapter.NearEndOfList( i ) )
				{
					// page is incremented before the thread starts, so the first scroll-triggered
					// load fetches page 2, and each thread keeps the page it was started for.
					page++;
					final int nextPage = page;
					// Hidden again by the observer once a non-empty list arrives, or in the catch
					// below.
					binding.progressBar.setVisibility( View.VISIBLE );

					new Thread( () ->
					{
						try
						{
							if (tagID != -1)
							{
								ArrayList<Post> posts = postRepository.GetPostsByTagID(nextPage, tagID, languageID);
								// A page that brings nothing, as after a network error, is asked
								// for again on the next scroll.
								if (posts.isEmpty())
									page--;
								// Appends to a copy, so the list being shown is not changed in
								// place; for example, 10 shown plus 10 fetched posts 20.
								ArrayList<Post> temp = new ArrayList<>(mutablePosts.getValue());
								temp.addAll(posts);
								mutablePosts.postValue(temp);
							}
							else if (catID != -1)
							{
								ArrayList<Post> posts = postRepository.GetPostsByCategoryID(nextPage, catID, languageID);
								if (posts.isEmpty())
									page--;
								ArrayList<Post> temp = new ArrayList<>(mutablePosts.getValue());
								temp.addAll(posts);
								mutablePosts.postValue(temp);
							}
						}
						catch (Exception e)
						{
							// On an exception the page is stepped back: from 3 to 2, so the next
							// near-end scroll asks for page 3 again.
							page--;
							binding.progressBar.post( () -> binding.progressBar.setVisibility( View.GONE ) );
						}
					}).start();
				}
			}
		} );

		// The adapter gets every emission, but the progress bar is hidden only for a non-empty
		// list.
		Observer<List<Post>> observer = posts -> {
			try
			{
				PostsRecyclerAdapter adapter = (PostsRecyclerAdapter) sheetPostRecycler.getAdapter();
				adapter.SetPosts( posts );
				if( posts != null && posts.size() > 0 )
					binding.progressBar.setVisibility(View.GONE);
			}
			catch ( Exception ignored ) { }
		};

		mutablePosts.observe(getViewLifecycleOwner(), observer);
	}

	/**
	 * Stops the list's ad refresh with the view.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// A fresh adapter is set on each onViewCreated.
		binding.sheetPostRecycler.setAdapter( null );
	}

	@Override
	public void onDismiss( @NonNull DialogInterface dialog )
	{
		super.onDismiss(dialog);
		// Runs the fragment's onDestroy as soon as the sheet is dismissed.
		onDestroy();
	}
}
