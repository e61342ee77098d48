package com.pritetia.tv9news.repository;

import com.pritetia.tv9news.models.SearchPost;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Searches a language's posts through its WordPress REST API, on the same sites as
 * CategoryTagService. Blocking, like PostRepository.
 */
public class SearchRepository {
    private final CategoryTagService sites = new CategoryTagService();
    private final AtomicInteger runningRequests = new AtomicInteger();

    public boolean IsRepoExecuting() {
        return runningRequests.get() > 0;
    }

    /**
     * A failed request gives an empty list.
     */
    public ArrayList<SearchPost> SearchPosts(String query, int page, int perPage, int languageID) {
        runningRequests.incrementAndGet();
        try {
            ArrayList<SearchPost> posts = sites.languageAwareRetrofit(languageID).create(IPostSearchService.class)
                    .QuerySearch(query, page, perPage).execute().body();
            return posts == null ? new ArrayList<>() : posts;
        } catch (Exception e) {
            return new ArrayList<>();
        } finally {
            runningRequests.decrementAndGet();
        }
    }
}
