/*
 * Chooses the second language in the settings dialog, then checks that it is stored as the
 * "languageID" preference and that the news tab now lists that language's three stories, newest
 * first.
 */
package com.pritetia.tv9news.ui.main;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pritetia.tv9news.AppHost;
import com.pritetia.tv9news.MainActivity;
import com.pritetia.tv9news.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @Test
    public void choosingALanguageStoresItAndTheNewsListFollows() {
        MainActivity activity = AppHost.launch();
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation_bar);
        tabs.setSelectedItemId(R.id.nav_settings);
        // The tab fragment lives in the child manager of the container fragment, not in the
        // activity's manager.
        AppHost.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.nav_fragment) instanceof SettingsFragment);
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.nav_fragment);

        settings.findPreference("languageID").performClick();
        // Clicking the preference shows its choices in an AlertDialog.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Gujarati", languages.getListView().getAdapter().getItem(1).toString());
        // Position 1, the second entry, is the one whose label was just checked as Gujarati.
        languages.getListView().performItemClick(null, 1, 1);
        AppHost.waitUntil(() -> !languages.isShowing());
        // The choice is stored as the string "1", its position.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("languageID", null));

        tabs.setSelectedItemId(R.id.nav_news);
        AppHost.waitUntil(() -> activity.findViewById(R.id.home_post_recycler) != null
                && AppHost.titles(activity.findViewById(R.id.home_post_recycler)).size() == 3);
        RecyclerView list = activity.findViewById(R.id.home_post_recycler);
        assertEquals(List.of("Gujarati story 3", "Gujarati story 2", "Gujarati story 1"), AppHost.titles(list));
    }
}
