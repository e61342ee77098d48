package com.pritetia.tv9news.ui.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pritetia.tv9news.models.SearchPost;
import com.pritetia.tv9news.repository.SearchRepository;

import java.util.ArrayList;

/**
 * Holds the query, page and language for one search. Each fetch runs on a new thread and publishes
 * with postValue, so observers get it on the main thread.
 */
public class SearchViewModel extends ViewModel {

    private final SearchRepository searchRepository = new SearchRepository(); //initialize a new search instance for fragment

    public boolean isExecuting(){
        return searchRepository.IsRepoExecuting();
    }

    private final MutableLiveData<ArrayList<SearchPost>> mutablePosts = new MutableLiveData<>();
    private int page = 1;
    private String query = "";
    private int languageID = 1;

    public ArrayList<SearchPost> GetPosts() {
        return mutablePosts.getValue();
    }

    /**
     * Records the language id used by later page and query calls, then fetches the current page
     * unless results are already held: a new observer gets those as they are.
     */
    public MutableLiveData<ArrayList<SearchPost>> GetMutablePosts(int languageID) {
        this.languageID = languageID;

        new Thread(() -> {

            if (mutablePosts.getValue() == null)
                mutablePosts.postValue(searchRepository.SearchPosts(query, page, 10,languageID));

        }).start();

        return mutablePosts;
    }

    public void IncrementPage(){
        // The page is raised before the thread starts, so the fetch uses the new page number.
        page++;
        final int nextPage = page;
        final String pageQuery = query;

        new Thread(() -> {
            try {
                ArrayList<SearchPost> nextPosts = searchRepository.SearchPosts(pageQuery, nextPage, 10,languageID);
                // The page is added to a copy of the list shown. If nothing has been published
                // yet, this is null, and the resulting exception is caught and printed.
                ArrayList<SearchPost> searchPostArrayList = new ArrayList<>(GetPosts());
                searchPostArrayList.addAll(nextPosts);
                // A page of a query that a new search has replaced is dropped.
                if (pageQuery.equals(query))
                    mutablePosts.postValue(searchPostArrayList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public void SetQuery(String newQuery) {
        this.query = newQuery;
        // A new query starts again at page 1, and its result replaces the list instead of adding
        // to it.
        this.page = 1;

        new Thread(() -> {
            ArrayList<SearchPost> results = searchRepository.SearchPosts(newQuery, 1, 10,languageID);
            // An older query's results that arrive after a newer query's are dropped.
            if (newQuery.equals(query))
                mutablePosts.postValue(results);
        }).start();
    }

}
