/*
 * Retrofit interface that fetches one media item, with the ID substituted into the media path.
 */
package com.pritetia.tv9news.repository;

import com.pritetia.tv9news.models.PostMedia;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IMediaService {

    @GET("media/{id}")
    Call<PostMedia> GetMedia(@Path("id") int mediaID) ;

}
