/*
 * Shows search results as a list of titles, one row per SearchPost. Tapping a row opens
 * NewsGalleryFragment over the main container and passes it the whole result list, the tapped
 * position, a search flag and the language id. The adapter's contents are replaced through
 * SetPosts. NearEndOfList tells the hosting fragment when to load another page.
 */
package com.pritetia.tv9news.ui.main;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.tv9news.MainActivity;
import com.pritetia.tv9news.R;
import com.pritetia.tv9news.models.SearchPost;

import java.util.ArrayList;
import java.util.List;

public class SearchPostsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * SetPosts copies elements into this list, so later changes to the caller's list show only
     * after the next SetPosts.
     */
    private final ArrayList<SearchPost> posts = new ArrayList<>();
    private final int languageID;

    public SearchPostsRecyclerAdapter(int languageID) {
        this.languageID = languageID;
    }

    static class SearchPostViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public SearchPostViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item, parent, false);
        final SearchPostViewHolder searchViewHolder = new SearchPostViewHolder(view);
        searchViewHolder.itemView.setOnClickListener(view1 -> {
            // Each row is exactly one post, so the adapter position is also the index into posts.
            int itemPosition = searchViewHolder.getAdapterPosition();

            Fragment fragment = NewsGalleryFragment.newInstance();
            Bundle args = new Bundle();
            // The full result list goes to the gallery together with the position, so the gallery
            // can open at the tapped item and move through the others.
            args.putParcelableArrayList("postsList", posts);
            args.putBoolean("isSearch", true);
            args.putInt("position", itemPosition);
            args.putInt("languageID", languageID);
            fragment.setArguments(args);

            FragmentTransaction transaction = MainActivity.mainActivity.getSupportFragmentManager().beginTransaction();

            // The fragment is added, not replaced, so the search screen stays underneath; the
            // back-stack entry returns to it on Back.
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.setReorderingAllowed(true);

            transaction.commit();
        });
        return searchViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchPostViewHolder searchPostViewHolder = (SearchPostViewHolder) holder;
        searchPostViewHolder.title.setText(Html.fromHtml(posts.get(position).title));
    }

    @Override
    public int getItemCount() {

        return posts.size();
    }

    public void SetPosts(List<SearchPost> posts) {
        if (posts != null) {
            this.posts.clear();
            this.posts.addAll(posts);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true once the position reaches 20% of the list, and false at or past its end. For
     * example, with 10 posts, 10 - 2 = 8 <= 8 is true and 10 - 1 = 9 is false. A position of -1
     * gives 11 > 8, which is false.
     */
    public boolean NearEndOfList(int lastVisibleChild) {

        //near the end once the given position reaches 20% of the list
        if (posts.size() < lastVisibleChild) return false;

        return posts.size() > lastVisibleChild && posts.size() - lastVisibleChild <= posts.size() * .8;
    }
}
