/*
 * Retrofit interface for fetching posts. Every list method calls the same posts endpoint and
 * differs only in its query parameters, while GetPost requests one post with its ID in the path.
 */
package com.pritetia.tv9news.repository;

import com.pritetia.tv9news.models.Post;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IPostService {

    @GET("posts")
    Call<ArrayList<Post>> GetPosts(
            @Query("page") int page,
            @Query("per_page") int itemPerPage
    ) ;

    @GET("posts")
    Call<ArrayList<Post>> GetPostsByCategoryID(
            @Query("categories") int categoryID,
            @Query("page") int page,
            @Query("per_page") int itemPerPage
    ) ;

    /**
     * categoriesID is sent unchanged as a single query value.
     */
    @GET("posts")
    Call<ArrayList<Post>> GetPostsByCategoriesID(
            @Query("categories") String categoriesID,
            @Query("page") int page,
            @Query("per_page") int itemPerPage
    ) ;

    /**
     * No per_page is sent here, so the page size is left to the server.
     */
    @GET("posts")
    Call<ArrayList<Post>> GetPostsByTagID(
            @Query("tags") int tagID,
            @Query("page") int page
    ) ;

    /**
     * Lookup by slug still returns a list.
     */
    @GET("posts")
    Call<ArrayList<Post>> GetPostBySlug(
            @Query("slug") String postSlug
    ) ;

    @GET("posts/{id}")
    Call<Post> GetPost(
            @Path("id") int postID
    ) ;

}
