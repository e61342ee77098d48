package com.pritetia.tv9news.repository;

import com.pritetia.tv9news.models.Post;
import com.pritetia.tv9news.models.PostMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import retrofit2.Call;

/**
 * Fetches posts from a language's WordPress REST API, on the same sites as CategoryTagService.
 * Every call blocks, so it must not run on Android's main thread. A failed request gives an empty
 * list, or null for a single post.
 */
public class PostRepository {
    private final CategoryTagService sites = new CategoryTagService();
    private final AtomicInteger runningRequests = new AtomicInteger();
    private CachePostRepository cacheRepository;

    public PostRepository() {
    }

    /**
     * For callers that run without MainActivity, such as the workers.
     */
    public PostRepository(CachePostRepository cacheRepository) {
        this.cacheRepository = cacheRepository;
    }

    public boolean IsRepoExecuting() {
        return runningRequests.get() > 0;
    }

    /**
     * With cache true, posts not cached yet are added and cached ones are written again, which
     * updates those whose modified_gmt changed.
     */
    public ArrayList<Post> GetPosts(int page, int perPage, int languageID, boolean cache) {
        ArrayList<Post> posts = complete(execute(service(languageID).GetPosts(page, perPage)), languageID);
        if (cache) {
            if (cacheRepository == null) cacheRepository = CachePostRepository.GetInstance();
            for (Post post : posts) {
                if (cacheRepository.IsCached(post.getId(), languageID))
                    cacheRepository.UpdatePostInCache(post);
                else
                    cacheRepository.AddToCache(post);
            }
        }
        return posts;
    }

    public ArrayList<Post> GetPostsByCategoryID(int page, int catID, int languageID) {
        return complete(execute(service(languageID).GetPostsByCategoryID(catID, page, 10)), languageID);
    }

    public ArrayList<Post> GetPostsByCategoriesID(int page, Integer[] catIDs, int languageID) {
        String ids = Arrays.stream(catIDs).map(String::valueOf).collect(Collectors.joining(","));
        return complete(execute(service(languageID).GetPostsByCategoriesID(ids, page, 10)), languageID);
    }

    public ArrayList<Post> GetPostsByTagID(int page, int tagID, int languageID) {
        return complete(execute(service(languageID).GetPostsByTagID(tagID, page)), languageID);
    }

    public Post GetPost(int postID, int languageID) {
        Post post = execute(service(languageID).GetPost(postID));
        return post == null ? null : complete(post, languageID, mediaService(languageID));
    }

    public Post GetPostBySlug(String slug, int languageID) {
        ArrayList<Post> posts = execute(service(languageID).GetPostBySlug(slug));
        return posts == null || posts.isEmpty() ? null : complete(posts.get(0), languageID, mediaService(languageID));
    }

    private IPostService service(int languageID) {
        return sites.languageAwareRetrofit(languageID).create(IPostService.class);
    }

    /**
     * Runs one request. A network error or an error status gives null.
     */
    private <T> T execute(Call<T> call) {
        runningRequests.incrementAndGet();
        try {
            return call.execute().body();
        } catch (Exception e) {
            return null;
        } finally {
            runningRequests.decrementAndGet();
        }
    }

    private ArrayList<Post> complete(ArrayList<Post> posts, int languageID) {
        if (posts == null) return new ArrayList<>();
        // One client serves the whole page's media requests.
        IMediaService mediaService = mediaService(languageID);
        for (Post post : posts) complete(post, languageID, mediaService);
        return posts;
    }

    private IMediaService mediaService(int languageID) {
        return sites.languageAwareRetrofit(languageID).create(IMediaService.class);
    }

    /**
     * Sets the language the post was fetched for and its preview image, the source URL of its
     * featured media. Without that media the image stays unset.
     */
    private Post complete(Post post, int languageID, IMediaService mediaService) {
        post.setLangID(languageID);
        PostMedia media = execute(mediaService.GetMedia(post.getFeatured_media()));
        if (media != null) post.previewIMG = media.source_url;
        return post;
    }
}
