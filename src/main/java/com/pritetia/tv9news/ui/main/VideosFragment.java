/*
 * Shows a grid of six image tiles, each opening VideoActivity to play a fixed live stream with its
 * title. Each tile's listener comes from getVideoClickListener, which picks an address and a title
 * from the tile's id. A banner ad is loaded with the view.
 */
package com.pritetia.tv9news.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.pritetia.tv9news.R;
import com.pritetia.tv9news.VideoActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class VideosFragment extends Fragment {

    private VideosViewModel mViewModel;

    public static VideosFragment newInstance() {
        return new VideosFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.videos_fragment, container, false);
    }

    /**
     * The switch maps ids 1 to 5 to one address and title each. Any other id, 6 included, falls to
     * the default pair. The returned lambda captures that pair, so each tile keeps its own even
     * though one method builds them all. The pair travels as the "vidID" and "title" extras, and
     * the activity is started for a result with request code 69.
     */
    View.OnClickListener getVideoClickListener(int id) {

        String url;
        String title;
        switch (id) {
            case 1:
                url = "https://vidcdn.vidgyor.com/tv9bangla-origin/live/playlist.m3u8";
                title = "TV9 বাংলা";
                break;

            case 2:
                url = "https://vidcdn.vidgyor.com/tv9gujarati-origin/live/playlist.m3u8";
                title = "TV9 ગુજરાતી";
                break;

            case 3:
                url = "https://vidcdn.vidgyor.com/tv9bharatvarsh-origin/live/playlist.m3u8";
                title = "TV9 भारतवर्ष";
                break;

            case 4:
                url = "https://vidcdn.vidgyor.com/tv9kannada-origin/live/playlist.m3u8";
                title = "ಟಿವಿ9 ಕನ್ನಡ";
                break;

            case 5:
                url = "https://vidcdn.vidgyor.com/tv9marathi-origin/live/playlist.m3u8";
                title = "TV9 मराठी";
                break;

            default:
                url = "https://vidcdn.vidgyor.com/tv9telugu-origin/live/playlist.m3u8";
                title = "TV9 తెలుగు";
        }

        return view -> {
            Intent videoIntent = new Intent(getContext(), VideoActivity.class);
            Bundle extras = new Bundle();
            extras.putString("vidID", url);
            extras.putString("title", title);
            videoIntent.putExtras(extras);
            startActivityForResult(videoIntent, 69);
        };
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(VideosViewModel.class);

        ImageView img1, img2, img3, img4, img5, img6;
        img1 = view.findViewById(R.id.TV1);
        img2 = view.findViewById(R.id.TV2);
        img3 = view.findViewById(R.id.TV3);
        img4 = view.findViewById(R.id.TV4);
        img5 = view.findViewById(R.id.TV5);
        img6 = view.findViewById(R.id.TV6);

        // Tile n gets id n, so the sixth tile plays the default stream.
        img1.setOnClickListener(getVideoClickListener(1));
        img2.setOnClickListener(getVideoClickListener(2));
        img3.setOnClickListener(getVideoClickListener(3));
        img4.setOnClickListener(getVideoClickListener(4));
        img5.setOnClickListener(getVideoClickListener(5));
        img6.setOnClickListener(getVideoClickListener(6));

        AdView adView = getView().findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

}
