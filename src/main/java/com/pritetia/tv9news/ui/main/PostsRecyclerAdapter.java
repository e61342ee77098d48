package com.pritetia.tv9news.ui.main;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.tv9news.MainActivity;
import com.pritetia.tv9news.R;
import com.pritetia.tv9news.models.Post;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows posts with a native ad row at every fifth position from 5 on. Ad rows are only counted,
 * typed and skipped while an ad is loaded.
 */
public class PostsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<Post> posts = new ArrayList<>();
    private final IPostClickListener postClickListener;
    private Context context;

    //Native Ad
    private NativeAd nativeAd;
    private final Handler nativeHandler;

    /**
     * The ids are the values returned by getItemViewType and passed back to onCreateViewHolder.
     */
    enum VIEW_TYPE {
        ARTICLE(0),
        SPOTLIGHT_ARTICLE(1),
        NATIVE_AD(2),
        HORIZONTAL_SCROLL(3);

        int id;

        VIEW_TYPE(int id) {
            this.id = id;
        }

        /**
         * Any id other than 0, 1 or 2 maps to HORIZONTAL_SCROLL, including negative ids.
         */
        static VIEW_TYPE GET(int id) {
            if (id == 0) return ARTICLE;
            else if (id == 1) return SPOTLIGHT_ARTICLE;
            else if (id == 2) return NATIVE_AD;
            else return HORIZONTAL_SCROLL;
        }
    }

    /**
     * Requires MainActivity.mainActivity to be set before construction. Loads one ad at once, then
     * reloads every 15000 ms on this thread's looper.
     */
    public PostsRecyclerAdapter(IPostClickListener postClickListener) {
        this.postClickListener = postClickListener;
        if (context == null) context = MainActivity.mainActivity.getApplicationContext();
        AdLoader.Builder builder = new AdLoader.Builder(MainActivity.mainActivity.getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");

        // Destroys the previous ad before replacing it, so a later load does not keep the old one
        // alive.
        builder.forNativeAd(nativeAd -> {
            if (this.nativeAd != null) {
                this.nativeAd.destroy();
            }
            this.nativeAd = nativeAd;
            // The first ad adds rows, and a new one is bound at once.
            notifyDataSetChanged();
        });
        builder.build().loadAd(new AdRequest.Builder().build());

        nativeHandler = new Handler();

        //refresh ads every 15 seconds
        nativeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdLoader.Builder builder = new AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000");

                builder.forNativeAd(nativeAd -> {
                    // The old ad is destroyed and the new one is bound at once.
                    if (PostsRecyclerAdapter.this.nativeAd != null)
                        PostsRecyclerAdapter.this.nativeAd.destroy();
                    PostsRecyclerAdapter.this.nativeAd = nativeAd;//update nativeAd object reference
                    notifyDataSetChanged();
                    Log.println(Log.INFO, "ADN", "AD LOADED");
                });
                builder.build().loadAd(new AdRequest.Builder().build());

                // Reschedules itself, so the reload repeats until the adapter leaves its list.
                nativeHandler.postDelayed(this, 15000);
            }
        }, 15000);
    }

    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title, time;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
        }
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        NativeAdView nativeAdView;
        ImageView ad_app_icon;
        TextView ad_advertiser, ad_body, ad_headline, ad_price, ad_store;
        RatingBar ad_stars;
        MediaView ad_media;
        Button ad_call_to_action;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            nativeAdView = itemView.findViewById(R.id.nativeParent);
            ad_app_icon = itemView.findViewById(R.id.ad_app_icon);
            ad_headline = itemView.findViewById(R.id.ad_headline);
            ad_advertiser = itemView.findViewById(R.id.ad_advertiser);
            ad_body = itemView.findViewById(R.id.ad_body);
            ad_price = itemView.findViewById(R.id.ad_price);
            ad_store = itemView.findViewById(R.id.ad_store);
            ad_stars = itemView.findViewById(R.id.ad_stars);
            ad_media = itemView.findViewById(R.id.ad_media);
            ad_call_to_action = itemView.findViewById(R.id.ad_call_to_action);
        }
    }

    /**
     * Article and spotlight types get an article layout. Every other type, including
     * HORIZONTAL_SCROLL, gets the ad layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VIEW_TYPE view_type = VIEW_TYPE.GET(viewType);

        if (context == null) context = parent.getContext();

        if (view_type == VIEW_TYPE.ARTICLE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
            final ArticleViewHolder viewHolder = new ArticleViewHolder(view);
            viewHolder.itemView.setOnClickListener(view1 -> {
                // Maps the list position to a post index, so the listener gets an index into
                // posts, not a row index.
                int itemPosition = viewHolder.getAdapterPosition();
                if (postClickListener != null) postClickListener.onItemClick(getPostPos(itemPosition));
            });
            return viewHolder;

        } else if (view_type == VIEW_TYPE.SPOTLIGHT_ARTICLE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_spotlight, parent, false);
            final ArticleViewHolder viewHolder = new ArticleViewHolder(view);
            viewHolder.itemView.setOnClickListener(view1 -> {
                int itemPosition = viewHolder.getAdapterPosition();
                if (postClickListener != null) postClickListener.onItemClick(getPostPos(itemPosition));
            });
            return viewHolder;

        } else {

            // The cast requires the root of ad_unified to be a NativeAdView.
            NativeAdView adView = (NativeAdView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_unified, parent, false);
            return new AdViewHolder(adView);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == VIEW_TYPE.NATIVE_AD.id) {

            Log.println(Log.INFO, "ADN", "AD BINDING TRY");
            AdViewHolder adViewHolder = (AdViewHolder) holder;

            // With no ad loaded yet, the row is hidden so no empty ad fields are shown.
            if (nativeAd != null) {

                NativeAdView nativeAdView = (NativeAdView) adViewHolder.itemView;
                nativeAdView.setVisibility(View.VISIBLE);
                adViewHolder.ad_headline.setText(nativeAd.getHeadline());
                adViewHolder.ad_advertiser.setText(nativeAd.getAdvertiser());
                adViewHolder.ad_body.setText(nativeAd.getBody());
                adViewHolder.ad_price.setText(nativeAd.getPrice());
                adViewHolder.ad_store.setText(nativeAd.getStore());
                adViewHolder.ad_call_to_action.setText(nativeAd.getCallToAction());

                // Icon and star rating are optional ad assets, so they are set only when present.
                if (nativeAd.getIcon() != null)
                    adViewHolder.ad_app_icon.setImageDrawable(nativeAd.getIcon().getDrawable());

                if (nativeAd.getStarRating() != null)
                    adViewHolder.ad_stars.setRating(nativeAd.getStarRating().floatValue());

                if (nativeAd.getMediaContent() != null) {
                    adViewHolder.ad_media.setMediaContent(nativeAd.getMediaContent());
                    nativeAdView.setMediaView(adViewHolder.ad_media);
                }

                // Asset views are registered before setNativeAd, so the ad is attached with its
                // views already known.
                nativeAdView.setCallToActionView(adViewHolder.ad_call_to_action);
                nativeAdView.setNativeAd(nativeAd);

            } else {
                Log.println(Log.INFO, "ADN", "AD NULL");
                adViewHolder.nativeAdView.setVisibility(View.GONE);
            }

        } else {

            // With an ad loaded, positions 5, 10, 15 and so on are ad slots, so they are left
            // unbound here.
            if (nativeAd != null && position > 0 && position % 5 == 0) //every fifth position is reserved for an ad
                return;

            final ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            final Post post = posts.get(getPostPos(position));

            // Image load errors are ignored so that title and time still get set.
            try {

                Picasso.get().load(post.previewIMG).into(articleViewHolder.image);

            } catch (Exception e) {
            }

            articleViewHolder.title.setText(Html.fromHtml(post.title.rendered));
            articleViewHolder.time.setText(post.getShortTime());

        }

    }

    /**
     * With an ad loaded, subtracts the ad slots at or before the position. For example, 6 becomes 5
     * and 11 becomes 9, because rows 5 and 10 are ads.
     */
    private int getPostPos(int itemPosition) {
        if (nativeAd == null) return itemPosition;
        return itemPosition - (itemPosition / 5);
    }

    /**
     * With an ad loaded, one row follows the first five posts and one every four posts after. For
     * example, 12 posts give 12 + 2 = 14 rows, and 22 posts 22 + 5 = 27.
     */
    @Override
    public int getItemCount() {
        if (nativeAd != null) //if ad loaded
            return posts.size() + Math.max(posts.size() - 1, 0) / 4;
        else
            return posts.size();
    }

    /**
     * A null list is ignored. The posts are copied into this adapter's own list, so later changes
     * to the caller's list do not show.
     */
    public void SetPosts(List<Post> posts) {
        if (posts != null) {
            this.posts.clear();
            this.posts.addAll(posts);
            notifyDataSetChanged();
        }
    }

    /**
     * Position 0 is never an ad, since only multiples of 5 above 4 qualify, and no row is one
     * before an ad has loaded.
     */
    @Override
    public int getItemViewType(int position) {
        if (nativeAd != null && position > 4 && position % 5 == 0) {
            return VIEW_TYPE.NATIVE_AD.id;
        } else {
            return VIEW_TYPE.ARTICLE.id;
        }
    }

    /**
     * The list's screen is gone: the ad refresh stops.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        nativeHandler.removeCallbacksAndMessages(null);
    }

    public boolean NearEndOfList(int lastVisibleChild) {
        //near the end once the given position is past 40% of the list
        if (posts.size() < lastVisibleChild) return false;

        // With 20 posts, positions 9 to 19 return true (20 - 9 = 11 < 12), and 8 does not (12 is
        // not < 12). Positions at or beyond posts.size() always return false.
        return posts.size() > lastVisibleChild && posts.size() - lastVisibleChild < posts.size() * .6;
    }

    /**
     * Receives a post index that has already been mapped past the ad rows.
     */
    public interface IPostClickListener {
        void onItemClick(int position);
    }
}
