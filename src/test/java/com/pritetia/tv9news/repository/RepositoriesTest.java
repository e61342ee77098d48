/*
 * Checks PostRepository, CachePostRepository and SearchRepository against the generated sites.
 * Each test builds a cache over the application context and a repository over that cache. Every
 * blocking call goes through offMain, which runs it off the main thread with a 20-second limit.
 * Expected ids follow from the data: language 0 has 1001 to 1060, with even ids in category 1 and
 * ids up to 1015 in tag 11; language 1 has 2001 to 2003; lists come newest first.
 */
package com.pritetia.tv9news.repository;

import static com.pritetia.tv9news.AppHost.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pritetia.tv9news.AppHost;
import com.pritetia.tv9news.models.Post;
import com.pritetia.tv9news.models.SearchPost;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {
    private CachePostRepository cache;
    private PostRepository posts;

    @Before
    public void start() throws Exception {
        AppHost.start();
        cache = new CachePostRepository(RuntimeEnvironment.getApplication());
        posts = new PostRepository(cache);
    }

    private static List<Integer> ids(List<Post> posts) {
        return posts.stream().map(Post::getId).collect(Collectors.toList());
    }

    @Test
    public void fetchesAPageWithPreviewImageAndLanguageAndCachesIt() throws Exception {
        // Asks for page 1 at two per page in language 1 with caching on, so the newest two, 2003
        // and 2002, come back and are cached.
        List<Post> page = offMain(() -> posts.GetPosts(1, 2, 1, true));
        assertEquals(List.of(2003, 2002), ids(page));
        // Every post has featured media 1, whose source URL becomes the preview image.
        assertEquals("https://site1.newsportal.example/img.png", page.get(0).previewIMG);
        assertEquals(1, page.get(0).getLangID());
        assertTrue(offMain(() -> cache.IsCached(2003, 1)));
        assertEquals(2, (int) offMain(() -> cache.GetCacheCount(1)));
        // The executing flag is clear once the blocking call has returned.
        assertFalse(posts.IsRepoExecuting());
    }

    @Test
    public void failedRequestsGiveAnEmptyListOrNull() throws Exception {
        // Language 1 has three posts, so page 2 at five per page lies past the end; language 3 has
        // no site among those served. Both calls give an empty list, not null.
        assertEquals(0, offMain(() -> posts.GetPosts(2, 5, 1, true)).size());
        assertEquals(0, offMain(() -> posts.GetPosts(1, 5, 3, true)).size());
        // Single-post lookups give null instead: 99 is no post id in language 0.
        assertNull(offMain(() -> posts.GetPost(99, 0)));
        assertNull(offMain(() -> posts.GetPostBySlug("no-such-story", 0)));
    }

    @Test
    public void filtersByCategoriesTagAndSlug() throws Exception {
        // Category 1 holds only even ids, so its newest two are 1060 and 1058. Categories 1 and 2
        // together cover every post, giving 1060 and 1059.
        assertEquals(List.of(1060, 1058), ids(offMain(() -> posts.GetPostsByCategoryID(1, 1, 0)).subList(0, 2)));
        assertEquals(List.of(1060, 1059), ids(offMain(() -> posts.GetPostsByCategoriesID(1, new Integer[]{1, 2}, 0)).subList(0, 2)));
        // Tag 11 has fifteen posts. The expected list implies ten per page, so page 1 takes 1015
        // to 1006 and page 2 the remaining five.
        assertEquals(List.of(1005, 1004, 1003, 1002, 1001), ids(offMain(() -> posts.GetPostsByTagID(2, 11, 0))));
        assertEquals(1007, offMain(() -> posts.GetPostBySlug("bangla-story-7", 0)).getId());
        assertEquals(1, offMain(() -> posts.GetPost(2001, 1)).getLangID());
    }

    @Test
    public void searchFindsAPostByAWordOfItsTitle() throws Exception {
        SearchRepository search = new SearchRepository();
        // All three of language 1's titles contain "Gujarati" in another case. Only story 2 also
        // matches the number, so exactly one result is expected.
        List<SearchPost> found = offMain(() -> search.SearchPosts("gujarati 2", 1, 10, 1));
        assertEquals(1, found.size());
        assertEquals(2002, found.get(0).getId());
        assertEquals("Gujarati story 2", found.get(0).title);
        assertEquals(0, offMain(() -> search.SearchPosts("nothing", 1, 10, 1)).size());
    }
}
