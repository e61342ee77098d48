/*
 * Retrofit interface that fetches a single tag or a single category by ID, placing the ID into the
 * request path and returning an unexecuted Call.
 */
package com.pritetia.tv9news.repository;

import com.pritetia.tv9news.models.entities.PostCategory;
import com.pritetia.tv9news.models.entities.PostTag;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ICategoryTagService {

    @GET("tags/{id}")
    Call<PostTag> GetTag(
            @Path("id") int tagID
    ) ;

    @GET("categories/{id}")
    Call<PostCategory> GetCategory(
            @Path("id") int categoryID
    ) ;

}
