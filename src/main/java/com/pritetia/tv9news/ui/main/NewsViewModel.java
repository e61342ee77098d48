package com.pritetia.tv9news.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.pritetia.tv9news.R;
import com.pritetia.tv9news.models.Post;

public class NewsViewModel extends ViewModel {

    /**
     * A link to a post on one of the language sites opens that post, by its slug, in the app. Any
     * other link opens outside the app.
     */
    public WebViewClient GetModifiedWVClient(FragmentActivity activity) {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                // Post.getLanguageID knows the language sites by the host of a post's link.
                Post linked = new Post();
                linked.setLink(url.toString());
                int languageID = linked.getLanguageID();
                String slug = url.getLastPathSegment();
                if (languageID == -1 || slug == null) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, url));
                    return true;
                }
                Bundle bundle = new Bundle();
                bundle.putString("postSLUG", slug);
                bundle.putInt("languageID", languageID);
                Fragment fragment = new NewsItemFragment();
                fragment.setArguments(bundle);
                activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, fragment)
                        .addToBackStack(null)
                        .setReorderingAllowed(true)
                        .commit();
                return true;
            }
        };
    }
}
