/*
 * Opens a post by id, taps its tag chip and then its category chip, and checks the bottom sheet
 * each tap opens. The sheet lists that tag's or category's posts in pages of ten. A page that
 * fails to load is retried on the next scroll, and tapping a row shows that post inside the sheet.
 * openSheet and chipText hold the waits that make the sheet ready before each check.
 */
package com.pritetia.tv9news.ui.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonArray;
import com.pritetia.tv9news.AppHost;
import com.pritetia.tv9news.MainActivity;
import com.pritetia.tv9news.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SheetTest {
    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    private static String chipText(View view, int group) {
        ChipGroup chips = view.findViewById(group);
        // Returns null unless the group holds exactly one chip, so it also serves as a readiness
        // check.
        return chips.getChildCount() == 1 ? ((Chip) chips.getChildAt(0)).getText().toString() : null;
    }

    /** Taps the post's only chip in the group and gives the sheet's view once its list is there. */
    private static View openSheet(NewsItemFragment item, int group) {
        // Waits for the chip first, because chips fill in after the post loads.
        AppHost.waitUntil(() -> chipText(item.getView(), group) != null);
        ((ChipGroup) item.getView().findViewById(group)).getChildAt(0).performClick();
        AppHost.waitUntil(() -> {
            // The sheet is found by its "modalBottom" tag in the item's child manager; it counts
            // as ready only once its list shows a row.
            Fragment sheet = item.getChildFragmentManager().findFragmentByTag("modalBottom");
            return sheet != null && sheet.getView() != null
                    && !AppHost.titles(sheet.getView().findViewById(R.id.sheet_post_recycler)).isEmpty();
        });
        return item.getChildFragmentManager().findFragmentByTag("modalBottom").getView();
    }

    /** On a short screen, where a page of ten posts has to be scrolled to its end. */
    @Test
    @Config(qualifiers = "h240dp")
    public void chipsOpenTheirTagsAndCategorysPosts() throws Exception {
        MainActivity activity = AppHost.launch(new Intent().putExtra("postID", 1010).putExtra("languageID", 0));
        // Opened by id, the item sits straight in the container, with no gallery around it.
        AppHost.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsItemFragment);
        NewsItemFragment item = (NewsItemFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);

        View tagSheet = openSheet(item, R.id.tags_chip_group);
        // The sheet's own chip names the tag it lists.
        AppHost.waitUntil(() -> "Election".equals(chipText(tagSheet, R.id.bottom_tag_chip_group)));
        RecyclerView list = tagSheet.findViewById(R.id.sheet_post_recycler);
        assertEquals("Bangla story 15", AppHost.titles(list).get(0));
        assertEquals(10, list.getAdapter().getItemCount());
        // The second page first fails, then comes on the next scroll.
        JsonArray posts = AppHost.read(AppHost.SITE0, "posts");
        // With the site's posts emptied, the next page request finds nothing; the saved array is
        // written back below.
        AppHost.write(AppHost.SITE0, "posts", new JsonArray());
        View progress = tagSheet.findViewById(R.id.progressBar);
        list.scrollToPosition(9);
        // The one-pixel back-and-forth re-runs the end-of-list check on each poll until the
        // progress bar shows the load.
        AppHost.waitUntil(() -> {
            list.scrollBy(0, -1);
            list.scrollBy(0, 1);
            return progress.getVisibility() == View.VISIBLE;
        });
        // The bar hides again once the empty load is over.
        AppHost.waitUntil(() -> progress.getVisibility() == View.GONE);
        AppHost.write(AppHost.SITE0, "posts", posts);
        AppHost.waitUntil(() -> {
            list.scrollBy(0, -1);
            list.scrollBy(0, 1);
            // 15 rows are the first ten plus the remaining five, fetched once the posts are back.
            return list.getAdapter().getItemCount() == 15;
        });

        list.getChildAt(0).performClick();
        // A tapped row opens its post inside the sheet's bottom_container, and the wait lasts
        // until that post's title is filled.
        AppHost.waitUntil(() -> tagSheet.findViewById(R.id.bottom_container) != null
                && ((android.view.ViewGroup) tagSheet.findViewById(R.id.bottom_container)).getChildCount() > 0
                && !((TextView) tagSheet.findViewById(R.id.news_title)).getText().toString().isEmpty());
        assertEquals(AppHost.titles(list).get(0), ((TextView) tagSheet.findViewById(R.id.news_title)).getText().toString());

        View categorySheet = openSheet(item, R.id.cats_chip_group);
        AppHost.waitUntil(() -> "Politics".equals(chipText(categorySheet, R.id.bottom_tag_chip_group)));
        // The category sheet lists "Bangla story 60" first, then "Bangla story 58".
        assertEquals(List.of("Bangla story 60", "Bangla story 58"),
                AppHost.titles(categorySheet.findViewById(R.id.sheet_post_recycler)).subList(0, 2));
    }
}
