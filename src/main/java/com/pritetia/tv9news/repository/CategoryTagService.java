/*
 * Fetches single tags and categories from a WordPress REST API whose site is chosen by language
 * ID. Every fetch builds a Retrofit instance for the matching base address, with a new OkHttp
 * client from the shared builder and Gson conversion, then runs the request synchronously on the
 * caller's thread. The returned entity is stamped with the requested language ID so it fits the
 * composite key of the cached tag and category tables. Any failure, including an empty response
 * body, is swallowed and returns null.
 */
package com.pritetia.tv9news.repository;

import com.pritetia.tv9news.models.entities.PostCategory;
import com.pritetia.tv9news.models.entities.PostTag;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CategoryTagService {

    /**
     * Shared builder with 30-second connect, read and write timeouts; each build() call produces a
     * separate client carrying these settings.
     */
    private final OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS);

    /**
     * IDs 1 to 5 each map to their own site; the base addresses end in a slash, which Retrofit
     * requires for relative endpoint paths.
     */
    Retrofit languageAwareRetrofit(int languageID){
        switch (languageID) {
            case 1:
                return new Retrofit.Builder()
                        .baseUrl("https://site1.newsportal.example/wp-json/wp/v2/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build())
                        .build();
            case 2:
                return new Retrofit.Builder()
                        .baseUrl("https://site2.newsportal.example/wp-json/wp/v2/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build())
                        .build();
            case 3:
                return new Retrofit.Builder()
                        .baseUrl("https://site3.newsportal.example/wp-json/wp/v2/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build())
                        .build();
            case 4:
                return new Retrofit.Builder()
                        .baseUrl("https://site4.newsportal.example/wp-json/wp/v2/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build())
                        .build();
            case 5:
                return new Retrofit.Builder()
                         .baseUrl("https://site5.newsportal.example/wp-json/wp/v2/")
                         .addConverterFactory(GsonConverterFactory.create())
                         .client(httpClient.build())
                         .build();
            // Any other ID, including 0 or negative values, falls back to a sixth site.
            default:
                return new Retrofit.Builder()
                        .baseUrl("https://site6.newsportal.example/wp-json/wp/v2/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build())
                        .build();
        }

    }

    /**
     * A new Retrofit and service proxy are made per call; nothing is cached between requests.
     */
    private ICategoryTagService languageAwareServiceProvider(int languageID){
        return languageAwareRetrofit(languageID).create(ICategoryTagService.class);
    }

    /**
     * A failed call, a non-success response with a null body, or a thread that forbids network
     * access all end in the catch and return null.
     */
    public PostTag GetTag(int tagID, int languageID) {
        try {
            PostTag tag = languageAwareServiceProvider(languageID).GetTag(tagID).execute().body();
            // The language is not taken from the response; it is set here so the tag pairs with
            // its id as the row key.
            tag.languageID = languageID;
            return tag;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Same flow as GetTag: any exception or null body gives null, otherwise the requested language
     * is stamped on the result.
     */
    public PostCategory GetCategory(int categoryID, int languageID) {
        try {
            PostCategory category = languageAwareServiceProvider(languageID).GetCategory(categoryID).execute().body();
            category.languageID = languageID;
            return category;
        } catch (Exception ignored) {
        }
        return null;
    }

}
