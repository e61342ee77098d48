package com.pritetia.tv9news.ui.main;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.pritetia.tv9news.models.Post;
import com.pritetia.tv9news.models.entities.CachedPost;
import com.pritetia.tv9news.repository.CachePostRepository;
import com.pritetia.tv9news.repository.PostRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Holds the home list and its page counter. Unfiltered posts reach the list only through the cache
 * observer, while category posts are posted straight from PostRepository.
 */
public class HomeViewModel extends ViewModel
{
	private final PostRepository postRepository;
	private final CachePostRepository cachePostRepository;
	private final MutableLiveData<ArrayList<Post>> mutablePosts;
	private LiveData<List<CachedPost>> cachedPosts;
	private LifecycleOwner owner;
	/**
	 * 1-based and shared by all three list modes.
	 */
	private int page = 1;

	public HomeViewModel()
	{
		postRepository = new PostRepository();
		cachePostRepository = CachePostRepository.GetInstance();
		mutablePosts = new MutableLiveData<>();
	}

	public boolean isExecuting()
	{
		return postRepository.IsRepoExecuting();
	}

	public MutableLiveData<ArrayList<Post>> GetMutableObject()
	{
		return mutablePosts;
	}

	public ArrayList<Post> GetPosts()
	{
		return mutablePosts.getValue();
	}

	/**
	 * The fetch results are not used here, and mutablePosts is filled only by the observer set up
	 * in setupCachedPosts.
	 */
	public MutableLiveData<ArrayList<Post>> GetMutablePosts(LifecycleOwner parentOwner, int languageID)
	{
		this.owner = parentOwner;

		new Thread( () -> {
			try
			{
				postRepository.GetPosts( page, 10, languageID, true );
			}
			catch (Exception e)
			{
			}
		} ).start();

		// Also requests pages 1 to 4 at 25 each, up to 100 posts, independent of page.
		new Thread( () -> {
			for ( int i = 1; i < 5; i++ )
			{
				try
				{
					postRepository.GetPosts( i, 25, languageID, true );
				}
				catch (Exception e)
				{
				}
			}
		} ).start();

		setupCachedPosts(languageID);

		return mutablePosts;
	}

	public MutableLiveData<ArrayList<Post>> GetPostsByCategory (LifecycleOwner parentOwner, int catID, int languageID)
	{
		this.owner = parentOwner;

		new Thread( () -> {
			try
			{
				// load the current page of posts for the category
				ArrayList<Post> posts = postRepository.GetPostsByCategoryID( page, catID, languageID );
				// Replaces the whole list with this page.
				mutablePosts.postValue( posts );
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		} ).start();

		return mutablePosts;
	}

	public MutableLiveData<ArrayList<Post>> GetPostsByCategories (LifecycleOwner parentOwner, ArrayList<Integer> catIDs, int languageID)
	{
		this.owner = parentOwner;

		new Thread( () -> {
			try
			{
				// load the current page of posts for the categories
				Integer[] ints = new Integer[catIDs.size()];
				ints = catIDs.toArray(ints);
				ArrayList<Post> posts = postRepository.GetPostsByCategoriesID( page, ints, languageID );
				mutablePosts.postValue( posts );
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		} ).start();

		return mutablePosts;
	}

	/**
	 * Each call observes a new cached LiveData and merges its rows into the existing list, which
	 * is never cleared.
	 */
	private void setupCachedPosts(int languageID)
	{
		// get cached posts...
		cachedPosts = cachePostRepository.GetCachedPosts( page, 50, languageID );
		Observer<List<CachedPost>> observer = cachedRows -> {
			try
			{
				// check if mutablePosts is initialized or not...
				if( mutablePosts.getValue() == null )
					mutablePosts.setValue( new ArrayList<>() );

				// this list will be appended with a list of posts loaded from the current list or empty...
				List<Post> posts = mutablePosts.getValue();

				// for each cached posts convert into usual post and add them to the current list...
				for ( CachedPost cachedPost : cachedRows )
				{
					try
					{
						posts.add( new Post( cachedPost ) );
					}
					catch ( Exception e )
					{
						e.printStackTrace();
					}
				}

				// remove duplicates and order by date
				posts = posts.stream()
						.collect( Collectors.toMap(Post::getId, post -> post, (post1, post2) -> post1))
						.values()
						.stream()
						.collect(Collectors.toList());

				ArrayList<Post> p = new ArrayList<>(posts);

				// Ascending by date_gmt, then reversed, gives newest first.
				p.sort((Post c1, Post c2) -> c1.date_gmt.compareTo(c2.date_gmt));

				Collections.reverse(p);

				// set the new list to the mutable list of posts...
				mutablePosts.postValue( p );
			}
			catch ( Exception ignored ) { }
		};

		// beginning the observer..
		cachedPosts.observe(owner, observer);
	}

	public void IncrementPage(int languageID)
	{
		try
		{
			page++;
			// The thread fetches the page of this call, even when another increment follows.
			final int nextPage = page;

			new Thread(() -> {
				try
				{
					int count = cachePostRepository.GetCacheCount(languageID);
					// Fetches only when the cache holds fewer than (page + 2) * 25 posts. At page
					// 2 that is 100, so pages 2 and 3 are requested.
					if (count < ((nextPage + 2) * 25))
					{
						try
						{
							postRepository.GetPosts(nextPage, 25, languageID, true);
							postRepository.GetPosts(nextPage + 1, 25, languageID, true);
						}
						catch ( Exception e )
						{
							e.printStackTrace();
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}).start();

			setupCachedPosts(languageID);
		}
		catch (Exception e)
		{
			// Reached only from the synchronous part. Errors in the thread never reset page.
			page = 1;
		}
	}

	public void IncrementPage (int catID, int languageID)
	{
		try
		{
			page++;
			final int nextPage = page;

			new Thread(() -> {
				try
				{
					// aggregate current list of posts
					ArrayList<Post> posts = postRepository.GetPostsByCategoryID( nextPage, catID, languageID );
					// Appends to a copy of the current list, so the list being shown is never changed
					// here, then dedupes keeping the earlier entry per ID and sorts newest first.
					List<Post> temp = new ArrayList<>( mutablePosts.getValue() );
					temp.addAll( posts );
					// A page that brings nothing, as after a network error, is asked for again on
					// the next scroll.
					if( posts.isEmpty() )
						page--;

					temp = temp.stream().collect( Collectors.toMap( Post::getId, post -> post, (post1, post2) -> post1) )
							.values()
							.stream()
							.collect( Collectors.toList() );

					ArrayList<Post> p = new ArrayList<Post>(temp);

					p.sort((Post c1, Post c2) -> c1.date_gmt.compareTo(c2.date_gmt));

					Collections.reverse(p);

					mutablePosts.postValue( p );
				}
				catch (Exception e)
				{
					page--;
				}
			}).start();
		}
		catch ( Exception e )
		{
			page = 1;
		}
	}

	public void IncrementPage (ArrayList<Integer> catIDs, int languageID)
	{
		try
		{
			page++;
			final int nextPage = page;

			new Thread(() -> {
				try
				{
					// aggregate current list of posts
					Integer[] ints = new Integer[catIDs.size()];
					ints = catIDs.toArray(ints);
					ArrayList<Post> posts = postRepository.GetPostsByCategoriesID( nextPage, ints, languageID );
					List<Post> temp = new ArrayList<>( mutablePosts.getValue() );
					temp.addAll( posts );
					if( posts.isEmpty() )
						page--;

					temp = temp.stream().collect( Collectors.toMap( Post::getId, post -> post, (post1, post2) -> post1) )
							.values()
							.stream()
							.collect( Collectors.toList() );

					ArrayList<Post> p = new ArrayList<Post>(temp);

					p.sort((Post c1, Post c2) -> c1.date_gmt.compareTo(c2.date_gmt));

					Collections.reverse(p);

					mutablePosts.postValue( p );
				}
				catch (Exception e)
				{
					page--;
				}
			}).start();
		}
		catch ( Exception e )
		{
			page = 1;
		}
	}
}
