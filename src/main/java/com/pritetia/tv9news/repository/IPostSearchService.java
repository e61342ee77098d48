/*
 * Retrofit interface for paged search: the text, page number and page size are sent as the search,
 * page and per_page query parameters.
 */
package com.pritetia.tv9news.repository;

import com.pritetia.tv9news.models.SearchPost;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IPostSearchService {

    @GET("search")
    Call<ArrayList<SearchPost>> QuerySearch(
            @Query("search") String query,
            @Query("page") int page,
            @Query("per_page") int postsPerPage
    ) ;

}
