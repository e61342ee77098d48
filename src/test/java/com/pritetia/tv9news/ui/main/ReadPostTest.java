/*
 * Robolectric tests for opening a single post three ways: from the home list into a gallery, by an
 * id in the launch intent, and by a link tapped inside an article. Each test drives real views and
 * waits on conditions, because the post's fields, chips and body arrive asynchronously. The static
 * helpers find the topmost resumed item fragment and read its title, chip labels and the cache row
 * count. The tests then check what the page shows, what the cache stores, and the intents its web
 * and share buttons start.
 */
package com.pritetia.tv9news.ui.main;

import static com.pritetia.tv9news.AppHost.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pritetia.tv9news.AppHost;
import com.pritetia.tv9news.MainActivity;
import com.pritetia.tv9news.R;
import com.pritetia.tv9news.models.entities.CachedPost;
import com.pritetia.tv9news.repository.CachePostRepository;
import com.pritetia.tv9news.repository.DBCatsRepository;
import com.pritetia.tv9news.repository.DBTagsRepository;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ReadPostTest {
    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    /** The item fragment on top: the last resumed one, in the activity or in a gallery. */
    private static NewsItemFragment shownItem(MainActivity activity) {
        // Looks one level deep, at the activity's fragments and their child fragments, so an item
        // hosted in a gallery pager is found too.
        List<NewsItemFragment> items = new ArrayList<>();
        activity.getSupportFragmentManager().getFragments().forEach(fragment -> {
            if (fragment instanceof NewsItemFragment && fragment.isResumed()) items.add((NewsItemFragment) fragment);
            fragment.getChildFragmentManager().getFragments().forEach(child -> {
                if (child instanceof NewsItemFragment && child.isResumed()) items.add((NewsItemFragment) child);
            });
        });
        // The last match in list order is taken as the one on top; null when none is resumed,
        // which is why callers check for null before using it.
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    private static String text(View view, int id) {
        // Trimmed, so whitespace around the text never fails an equality check.
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    private static List<String> chips(View view, int id) {
        ChipGroup group = view.findViewById(id);
        List<String> names = new ArrayList<>();
        // Labels come back in the group's child order, and every child is cast to Chip.
        for (int i = 0; i < group.getChildCount(); i++) names.add(((Chip) group.getChildAt(i)).getText().toString());
        return names;
    }

    private static int cacheCount() {
        try {
            // The count is read through offMain, which keeps this repository call off the main
            // thread.
            return offMain(() -> CachePostRepository.GetInstance().GetCacheCount(0));
        } catch (Exception e) {
            // Wrapping the failure lets this helper run inside wait lambdas with no throws clause,
            // while an error still fails the test.
            throw new AssertionError(e);
        }
    }

    /**
     * Calls the installed WebViewClient directly, as a tap on a link would. The request is a
     * dynamic proxy that answers the parsed Uri to every method, so it only suits a client that
     * reads getUrl.
     */
    private void follow(WebView content, String link) {
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, (WebResourceRequest) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(link)));
    }

    @Test
    public void tappingAPostOpensItInTheGallery() throws Exception {
        JsonArray posts = AppHost.read(AppHost.SITE0, "posts");
        // Index 58 is the post that the second list row opens, as the later title check and the
        // cache check for ID 1059 show.
        JsonObject edited = posts.get(58).getAsJsonObject();
        MainActivity activity = AppHost.launch();
        RecyclerView list = activity.findViewById(R.id.home_post_recycler);
        AppHost.waitUntil(() -> AppHost.titles(list).size() == 4);
        // The list's first load writes the whole site to the cache; the edit comes after it.
        AppHost.waitUntil(() -> cacheCount() == 60);
        // The newer modified time and the new body are what the opened page should show and the
        // cache should store.
        edited.addProperty("modified_gmt", "2026-12-05T00:00:00");
        edited.getAsJsonObject("content").addProperty("rendered", "<p>Corrected text</p>");
        AppHost.write(AppHost.SITE0, "posts", posts);

        // Child 1 is the second visible row.
        list.getChildAt(1).performClick();
        // Tag chips are the readiness signal, so the title, excerpt and time checks that follow
        // run on a filled page.
        AppHost.waitUntil(() -> shownItem(activity) != null && chips(shownItem(activity).getView(), R.id.tags_chip_group).size() > 0);
        NewsItemFragment item = shownItem(activity);
        View page = item.getView();
        assertEquals("Bangla story 59", text(page, R.id.news_title));
        assertEquals("About Bangla story 59", text(page, R.id.excerpt));
        assertTrue(text(page, R.id.time_text).startsWith("Thu, 3 Dec 2026 16:30:00 IST"));
        ShadowWebView content = shadowOf((WebView) page.findViewById(R.id.content_web_view));
        // The body reaches the WebView through loadDataWithBaseURL, and the shadow records only
        // the last such call.
        AppHost.waitUntil(() -> content.getLastLoadDataWithBaseURL().data.contains("Corrected text"));
        LiveData<List<CachedPost>> cached = CachePostRepository.GetInstance().GetCachedPosts(1, 60, 0);
        // LiveData delivers no value while nothing observes it, so an empty observer keeps the
        // query live for the wait below.
        cached.observeForever(rows -> { });
        AppHost.waitUntil(() -> cached.getValue() != null && cached.getValue().stream()
                .anyMatch(row -> row.ID == 1059 && row.content.equals("<p>Corrected text</p>")));
        assertEquals(List.of("Sports"), chips(page, R.id.cats_chip_group));
        assertEquals(List.of("Cricket"), chips(page, R.id.tags_chip_group));
        // Category 2 and tag 12 must also be stored locally, and the check runs off the main
        // thread.
        assertTrue(offMain(() -> DBCatsRepository.GetInstance().CategoryExists(2, 0) && DBTagsRepository.GetInstance().TagExists(12, 0)));

        page.findViewById(R.id.www_button).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The "p" query parameter of the opened link carries the post id, 1059.
        assertEquals("1059", web.getData().getQueryParameter("p"));
        page.findViewById(R.id.share_button).performClick();
        // Share starts a chooser, and the share intent itself is nested in its EXTRA_INTENT extra;
        // its text must be the same link the web button opened.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(web.getData().toString(), share.getStringExtra(Intent.EXTRA_TEXT));

        // The neighbour's tag is named from the cache now, whatever the site calls it.
        AppHost.write(AppHost.SITE0, "tags", new JsonArray());
        ViewPager2 gallery = activity.findViewById(R.id.gallery_pager);
        // Page 2 of the gallery holds the neighbouring post, "Bangla story 58".
        gallery.setCurrentItem(2);
        // Waits for a different fragment than the first item, so the neighbour's own chips are the
        // ones read.
        AppHost.waitUntil(() -> shownItem(activity) != item && chips(shownItem(activity).getView(), R.id.cats_chip_group).size() > 0);
        View neighbour = shownItem(activity).getView();
        assertEquals("Bangla story 58", text(neighbour, R.id.news_title));
        assertEquals(List.of("Politics"), chips(neighbour, R.id.cats_chip_group));
        // With the site's tags now empty, "Cricket" can only come from stored tag data.
        AppHost.waitUntil(() -> chips(neighbour, R.id.tags_chip_group).equals(List.of("Cricket")));
    }

    @Test
    public void postsOpenByIdAndByALinkInAnArticle() throws Exception {
        // The postID and languageID extras open one post directly.
        MainActivity activity = AppHost.launch(new Intent().putExtra("postID", 1005).putExtra("languageID", 0));
        AppHost.waitUntil(() -> shownItem(activity) != null && !text(shownItem(activity).getView(), R.id.news_title).isEmpty());
        NewsItemFragment item = shownItem(activity);
        assertEquals("Bangla story 5", text(item.getView(), R.id.news_title));

        WebView content = item.getView().findViewById(R.id.content_web_view);
        // The link is the item's base URL plus a slug; the site has to resolve it to post 7 for
        // the wait to pass.
        follow(content, item.getBaseUrl() + "/bangla-story-7/");
        AppHost.waitUntil(() -> shownItem(activity) != null && shownItem(activity) != item
                && text(shownItem(activity).getView(), R.id.news_title).equals("Bangla story 7"));

        // Going back before a linked post has been looked up is no crash.
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        // The handler collects crashes from any thread, so the list is synchronized against
        // concurrent adds.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        follow(content, item.getBaseUrl() + "/bangla-story-8/");
        // Pops at once, before the lookup for story 8 can finish.
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Polls at most 50 times, 40 ms apart (about 2 s), and stops early once a crash is
        // recorded.
        for (int i = 0; i < 50 && crashes.isEmpty(); i++) Thread.sleep(40);
        assertEquals(List.of(), crashes);

        // Asked for id 99, a fresh activity still shows an item page, but with an empty title.
        MainActivity unknown = AppHost.launch(new Intent().putExtra("postID", 99).putExtra("languageID", 0));
        AppHost.waitUntil(() -> shownItem(unknown) != null);
        assertEquals("", text(shownItem(unknown).getView(), R.id.news_title));
    }
}
