/*
 * Runs the search screen: it reads the stored language id, wires a results list to a
 * SearchPostsRecyclerAdapter and hands queries and page requests to a SearchViewModel. The view
 * model publishes result lists through LiveData. The observer here pushes each list into the
 * adapter and hides the loading shimmer and progress bar. New pages are requested in two ways: by
 * scrolling until the adapter reports being near the end, or by the more button. A banner ad is
 * loaded at the bottom.
 */
package com.pritetia.tv9news.ui.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.tv9news.R;
import com.pritetia.tv9news.models.SearchPost;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class SearchFragment extends Fragment {

    private SearchViewModel mViewModel;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ViewModelProvider(this) returns the same model while this fragment lives, so held query,
        // page and results survive a recreated view and are not fetched again.
        mViewModel = new ViewModelProvider(this).get(SearchViewModel.class);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The language id is stored as a string preference and read as "0" when unset; the same
        // value goes to the adapter, for opening articles, and to the view model, for searches.
        int languageID = Integer.parseInt(prefs.getString("languageID", "0"));

        RecyclerView recyclerView = getView().findViewById(R.id.searchRecycler);
        ShimmerFrameLayout shimmerFrameLayout = getView().findViewById(R.id.shimmer_rv);
        ProgressBar progressBar = getView().findViewById(R.id.progressBar);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must be set here, before the scroll listener and the observer, because both
        // cast getAdapter() to this type.
        recyclerView.setAdapter(new SearchPostsRecyclerAdapter(languageID));

        //endless scrolling event
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // While the repository is still fetching, scroll events queue no further
                    // pages, so one scroll gesture does not request several pages at once.
                    if (!mViewModel.isExecuting()) {
                        View childAt = recyclerView.getChildAt(0);

                        // Passes the adapter position of the first child laid out. For example,
                        // with 10 results, a first visible row at 2 or later asks for the next
                        // page.
                        if (((SearchPostsRecyclerAdapter) recyclerView.getAdapter()).NearEndOfList(recyclerView.getChildAdapterPosition(childAt))) {
                            progressBar.setVisibility(View.VISIBLE);
                            mViewModel.IncrementPage();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });

        EditText editText = getView().findViewById(R.id.searchEditText);
        Button button = getView().findViewById(R.id.searchButton);

        editText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // SetQuery resets paging to page 1 and replaces the shown results rather than
                // appending to them.
                mViewModel.SetQuery(editText.getText().toString());
                return true;
            }
            return false;
        });

        button.setOnClickListener(view1 -> {
            view1.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_popup_enter));
            mViewModel.SetQuery(editText.getText().toString());
        });

        //bind posts to recyclerView using viewModel
        final Observer<List<SearchPost>> searchPostsObserver = (searchPosts) -> {

            ((SearchPostsRecyclerAdapter) recyclerView.getAdapter()).SetPosts(searchPosts);

            // Shimmer and progress are hidden for any result, an empty one included.
            if (searchPosts != null) {
                recyclerView.setVisibility(View.VISIBLE);
                shimmerFrameLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        };

        // Tied to the view's lifecycle, so the observer goes away with the view and not with the
        // fragment; this call also records the language id and starts a first-page fetch if
        // nothing is held yet.
        mViewModel.GetMutablePosts(languageID).observe(getViewLifecycleOwner(), searchPostsObserver);

        FloatingActionButton moreButton = view.findViewById(R.id.more_button);
        moreButton.setOnClickListener(v -> {
            v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_popup_enter));
            progressBar.setVisibility(View.VISIBLE);
            // Unlike scrolling, this button asks for the next page even while a fetch is still
            // running.
            mViewModel.IncrementPage();
        });

        AdView adView = getView().findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
