/*
 * Tests for the search tab: pages of ten results, a further page from the more button or from
 * scrolling to the end, an empty result set, opening a result into the gallery, and survival of
 * the tab and its results across activity recreation. Every step waits on adapter counts, because
 * searches run asynchronously.
 */
package com.pritetia.tv9news.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pritetia.tv9news.AppHost;
import com.pritetia.tv9news.MainActivity;
import com.pritetia.tv9news.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @Test
    public void searchListsMatchesPagesOnAndOpensAResult() {
        MainActivity activity = AppHost.launch();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.nav_search);
        // The tab's fragment is created after the selection, so its views are looked up only once
        // they exist.
        AppHost.waitUntil(() -> activity.findViewById(R.id.searchRecycler) != null);
        RecyclerView results = activity.findViewById(R.id.searchRecycler);
        EditText words = activity.findViewById(R.id.searchEditText);
        // Before any words are typed, the tab already lists a first page of ten.
        AppHost.waitUntil(() -> results.getAdapter().getItemCount() == 10);

        words.setText("story 4");
        // The keyboard's search action starts a search just as the button does.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitUntil(() -> !AppHost.titles(results).isEmpty() && AppHost.titles(results).get(0).equals("Bangla story 54"));
        assertEquals(List.of("Bangla story 54", "Bangla story 49"), AppHost.titles(results).subList(0, 2));
        activity.findViewById(R.id.more_button).performClick();
        // 15 is the number of titles from 1 to 60 that contain "story 4" (4, 14, 24, 34, 40 to 49,
        // and 54), so the more button loads the last 5.
        AppHost.waitUntil(() -> results.getAdapter().getItemCount() == 15);

        words.setText("gujarati");
        activity.findViewById(R.id.searchButton).performClick();
        // No result matches "gujarati", so the adapter empties.
        AppHost.waitUntil(() -> results.getAdapter().getItemCount() == 0);

        words.setText("story");
        activity.findViewById(R.id.searchButton).performClick();
        AppHost.waitUntil(() -> results.getAdapter().getItemCount() == 10);
        results.scrollToPosition(9);
        // Each poll nudges the list by one pixel, so the end-of-list check fires again until the
        // next ten arrive.
        AppHost.waitUntil(() -> {
            results.scrollBy(0, 1);
            return results.getAdapter().getItemCount() >= 20;
        });

        results.getChildAt(0).performClick();
        // The title is read after the click; the wait below compares it with the gallery page's
        // title.
        String tapped = AppHost.titles(results).get(0);
        AppHost.waitUntil(() -> activity.findViewById(R.id.gallery_pager) != null
                && tapped.equals(((TextView) activity.findViewById(R.id.news_title)).getText().toString()));
    }

    @Test
    public void aRecreatedActivityKeepsTheSearchTabAndItsResults() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.nav_search);
        AppHost.waitUntil(() -> controller.get().findViewById(R.id.searchRecycler) != null
                && ((RecyclerView) controller.get().findViewById(R.id.searchRecycler)).getAdapter().getItemCount() == 10);

        // Recreation rebuilds the activity and restores its fragments from saved state.
        controller.recreate();
        Fragment nav = controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        Fragment tab = nav.getChildFragmentManager().findFragmentById(R.id.nav_fragment);
        assertTrue(tab instanceof SearchFragment);
        // The restored child manager must still hold both back-stack entries; the search tab must
        // still be the fragment on top.
        assertEquals(2, nav.getChildFragmentManager().getBackStackEntryCount());
        RecyclerView results = tab.getView().findViewById(R.id.searchRecycler);
        AppHost.waitUntil(() -> results.getAdapter().getItemCount() == 10);
        // Scoped to the restored tab, so this is the view model that survived recreation.
        SearchViewModel search = new ViewModelProvider(tab).get(SearchViewModel.class);
        // Gives any restarted search time to begin, so the isExecuting wait cannot pass before
        // that search has started.
        Thread.sleep(300);
        AppHost.waitUntil(() -> !search.isExecuting());

        tab.getView().findViewById(R.id.more_button).performClick();
        AppHost.waitUntil(() -> results.getAdapter().getItemCount() >= 20 && !search.isExecuting());
        // Exactly 20 rows means the restored ten plus one new page, with no duplicate load.
        assertEquals(20, search.GetPosts().size());
    }
}
