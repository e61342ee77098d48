/*
 * Checks the news lists of HomeFragment and HomeViewModel. The first test launches on the saved
 * language, checks the newest rows and their local time, and scrolls until all 60 posts are
 * loaded. It then empties the site and relaunches in each language to show rows still come from
 * the cache. The second swaps in category fragments built from one id or a list of ids. The third
 * drives HomeViewModel directly to show that a page that brings nothing is asked for again.
 */
package com.pritetia.tv9news.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.tv9news.AppHost;
import com.pritetia.tv9news.MainActivity;
import com.pritetia.tv9news.R;
import com.google.gson.JsonArray;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @Test
    public void listsTheSavedLanguageFromTheCacheNewestFirstAndPagesOn() throws Exception {
        MainActivity activity = AppHost.launch();
        RecyclerView list = activity.findViewById(R.id.home_post_recycler);
        // The test waits for both the item count and visible rows, because the adapter can hold
        // items before any rows are laid out.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 50 && !AppHost.titles(list).isEmpty());
        assertEquals(List.of("Bangla story 60", "Bangla story 59", "Bangla story 58", "Bangla story 57"), AppHost.titles(list));
        TextView time = list.getChildAt(0).findViewById(R.id.time);
        // Story 60 is published 60 hours after the first midnight, which is noon UTC two days
        // later. The row shows that instant in the default zone using this pattern.
        assertEquals(DateTimeFormatter.ofPattern("EEEE, MMM dd, hh:mm a")
                .format(Instant.parse("2026-12-03T12:00:00Z").atZone(ZoneId.systemDefault())), time.getText().toString());

        list.scrollToPosition(40);
        // Each poll nudges the list by one pixel so its scroll handling runs again, until the
        // remaining ten posts arrive and the count reaches 60.
        AppHost.waitUntil(() -> {
            list.scrollBy(0, 1);
            return list.getAdapter().getItemCount() == 60;
        });
        // With no ad loaded, no row is kept for one: the oldest post is the last row.
        list.scrollToPosition(59);
        AppHost.waitUntil(() -> AppHost.titles(list).contains("Bangla story 1"));

        // Read back from the cache once the site has nothing to give.
        AppHost.write(AppHost.SITE0, "posts", new JsonArray());
        // commit() writes synchronously, so the next launch already reads language 1.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("languageID", "1").commit();
        RecyclerView other = AppHost.launch().findViewById(R.id.home_post_recycler);
        // Only language 0's site was emptied, so language 1 still lists its three posts.
        AppHost.waitUntil(() -> AppHost.titles(other).size() == 3);
        assertEquals(List.of("Gujarati story 3", "Gujarati story 2", "Gujarati story 1"), AppHost.titles(other));
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("languageID", "0").commit();
        // Back on language 0 with its site empty, the first 50 rows can come only from what
        // earlier loads cached.
        RecyclerView cached = AppHost.launch().findViewById(R.id.home_post_recycler);
        AppHost.waitUntil(() -> cached.getAdapter().getItemCount() == 50 && !AppHost.titles(cached).isEmpty());
        assertEquals("Bangla story 60", AppHost.titles(cached).get(0));
    }

    @Test
    public void categoryListsHoldOnlyTheirCategories() {
        MainActivity activity = AppHost.launch();
        HomeFragment politics = HomeFragment.newInstance(1);
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, politics).commitNow();
        RecyclerView list = politics.getView().findViewById(R.id.home_post_recycler);
        AppHost.waitUntil(() -> !AppHost.titles(list).isEmpty());
        assertEquals(List.of("Bangla story 60", "Bangla story 58", "Bangla story 56"), AppHost.titles(list).subList(0, 3));

        HomeFragment sports = HomeFragment.newInstance(List.of(2));
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, sports).commitNow();
        RecyclerView sportsList = sports.getView().findViewById(R.id.home_post_recycler);
        AppHost.waitUntil(() -> !AppHost.titles(sportsList).isEmpty());
        assertEquals(List.of("Bangla story 59", "Bangla story 57", "Bangla story 55"), AppHost.titles(sportsList).subList(0, 3));
        // substring(13) drops the 13 characters of "Bangla story " and leaves the number. Every
        // number must be odd, which is category 2.
        assertTrue(AppHost.titles(sportsList).stream().allMatch(title -> Integer.parseInt(title.substring(13)) % 2 == 1));
    }

    /** A page that brings nothing, as when the site fails, is asked for again on the next scroll. */
    @Test
    public void aCategoryPageThatFailsIsAskedForAgain() throws Exception {
        MainActivity activity = AppHost.launch();
        HomeViewModel politics = new HomeViewModel();
        // The single-category and several-categories paths go through the same steps, each with a
        // new model.
        askAgainAfterAFailedPage(politics, () -> politics.GetPostsByCategory(activity, 1, 0), () -> politics.IncrementPage(1, 0));
        HomeViewModel several = new HomeViewModel();
        ArrayList<Integer> ids = new ArrayList<>(List.of(1));
        askAgainAfterAFailedPage(several, () -> several.GetPostsByCategories(activity, ids, 0), () -> several.IncrementPage(ids, 0));
    }

    private static void askAgainAfterAFailedPage(HomeViewModel model, Runnable load, Runnable nextPage) throws Exception {
        List<Integer> sizes = new ArrayList<>();
        // observeForever needs no lifecycle owner. Each emission appends the list's size, so the
        // list's length counts emissions.
        model.GetMutableObject().observeForever(posts -> sizes.add(posts.size()));
        load.run();
        // The first page of category 1 holds ten posts.
        AppHost.waitUntil(() -> sizes.equals(List.of(10)));
        JsonArray posts = AppHost.read(AppHost.SITE0, "posts");
        // With the site empty, the next page request brings nothing back.
        AppHost.write(AppHost.SITE0, "posts", new JsonArray());
        nextPage.run();
        AppHost.waitUntil(() -> sizes.size() == 2);
        AppHost.write(AppHost.SITE0, "posts", posts);
        nextPage.run();
        // Had the empty reply still advanced the page, this request would be page 3, starting at
        // 1020, and 1040 would never arrive.
        AppHost.waitUntil(() -> sizes.size() == 3);
        // Page 2 of the even ids from 1060 down starts at 1040.
        assertTrue(model.GetPosts().stream().anyMatch(post -> post.getId() == 1040));
    }
}
