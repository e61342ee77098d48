/*
 * Shows a single news post. The post arrives in one of three ways: whole in the arguments, or
 * fetched by numeric ID or by slug on a background thread. Its title, excerpt, preview image, time
 * and HTML body are then bound into the data-bound layout. The body goes into a WebView, wrapped
 * by getDecorHTML. Background threads run fillChips to add category and tag chips, reading the
 * local store first and falling back to the remote service. post and languageID must be set before
 * fillChips, getBaseUrl or getPostLink run, since all three read them.
 */
package com.pritetia.tv9news.ui.main;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.pritetia.tv9news.MainActivity;
import com.pritetia.tv9news.R;
import com.pritetia.tv9news.databinding.NewsItemFragmentBinding;
import com.pritetia.tv9news.models.Post;
import com.pritetia.tv9news.models.entities.PostCategory;
import com.pritetia.tv9news.models.entities.PostTag;
import com.pritetia.tv9news.repository.CachePostRepository;
import com.pritetia.tv9news.repository.CategoryTagService;
import com.pritetia.tv9news.repository.DBCatsRepository;
import com.pritetia.tv9news.repository.DBTagsRepository;
import com.pritetia.tv9news.repository.PostRepository;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.chip.Chip;
import com.squareup.picasso.Picasso;

import java.time.ZoneId;
import java.util.TimeZone;

/**
 * Has no state of its own at construction. Everything it shows comes from the arguments bundle,
 * which onViewCreated reads.
 */
public class NewsItemFragment extends Fragment {

    /**
     * Created in onCreateView. Every UI update in this class goes through it, including updates
     * posted back from worker threads.
     */
    private NewsItemFragmentBinding binding;
    /**
     * Passed to every repository and service look-up, and chooses the site in getBaseUrl. It stays
     * 0 until a post or a "languageID" argument sets it, and 0 falls into the default case of
     * getBaseUrl.
     */
    private int languageID = 0;
    /**
     * Provides the WebViewClient that is set on the content view before any page is loaded.
     */
    private NewsViewModel viewModel;
    /**
     * Fetches posts by ID or slug, and checks for a newer copy of a post that came from the
     * arguments.
     */
    private PostRepository repository;
    /**
     * Post being shown. It is null until onViewCreated sets it, either at once from the arguments
     * or after a background fetch, so anything that reads it before then gets null.
     */
    private Post post;
    /**
     * Builds a full HTML page around the post body. The page has a viewport meta tag, CSS that
     * stretches images, videos, tables and iframes to the screen width and sets the body font,
     * line height and word spacing, and an async external widgets script for embedded posts. The
     * content string is concatenated between the body tags as given.
     */
    private String getDecorHTML(String content) {
        return "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0'><style>img{width: 100% !important; height:auto; overflow:hidden} video{width: 99vw;height:auto} body{line-height:24px; font-size: 18px;word-spacing: 2px;} table{width: 99vw;height:auto} iframe{width: 99vw;height:auto;} a{color:#00adef;} </style><script async src='https://platform.twitter.com/widgets.js' charset='utf-8'></script> </head><body style='color:black;background:#f1f1f1;font-family:\"Times New Roman\", Serif;'>" + content + "</body></html>";
    }
    /**
     * Takes no arguments, so the framework can recreate the fragment. Data reaches it only through
     * setArguments.
     */
    public NewsItemFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the inflated root is not attached to the container here; the fragment
        // manager attaches the returned view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.news_item_fragment, container, false);
        // Ties binding observers to the view lifecycle, so they stop when the view is destroyed
        // even if the fragment object stays.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }
    /**
     * Adds one chip per category ID and per tag ID of post, and runs on a worker thread. Each ID's
     * LiveData is requested on that thread and then observed on the main thread. A stored entry
     * becomes a chip at once. A null value starts another thread that fetches the entry from
     * CategoryTagService, posts the chip to the main thread and then stores the entry. Exceptions
     * at each step are caught and ignored, so one failing ID gets no chip while the others go on.
     * Chips appear in the order their look-ups finish, which can differ from the order of the IDs.
     */
    void fillChips(){
        try {
            // Category chips and tag chips get different background colours; both use white text.
            ColorStateList categoryChipColor = ColorStateList.valueOf(Color.parseColor("#370E62"));
            ColorStateList tagChipColor = ColorStateList.valueOf(Color.parseColor("#008080"));
            ColorStateList textColor = ColorStateList.valueOf(Color.parseColor("#ffffff"));
            DBTagsRepository dbTagsRepository = DBTagsRepository.GetInstance();
            DBCatsRepository dbCatsRepository = DBCatsRepository.GetInstance();
            CategoryTagService catTagService = new CategoryTagService();
            // categoryId is captured by the click listeners below, so each chip opens the search
            // sheet for its own category.
            for (int categoryId : post.categories) {
                //Get category from database
                try {
                    LiveData<PostCategory> data = dbCatsRepository.GetCategory(categoryId, languageID);
                    // LiveData.observe has to be called on the main thread, while this loop runs
                    // on a worker thread.
                    MainActivity.mainActivity.runOnUiThread(() -> {
                        try {
                            data.observe(getViewLifecycleOwner(), (postCategory) -> {
                                // One look-up per chip: storing a fetched category must not add it again.
                                data.removeObservers(getViewLifecycleOwner());
                                // A null value means no category is stored yet for this ID and
                                // language.
                                if (postCategory != null) {
                                    //Category found in database
                                    Chip chip = new Chip(getContext());
                                    chip.setText(postCategory.name);
                                    chip.setChipBackgroundColor(categoryChipColor);
                                    chip.setTextColor(textColor);
                                    chip.setOnClickListener(view -> {
                                        // Opens a bottom sheet whose arguments carry the category
                                        // ID under "catID" plus the language. Tag chips use
                                        // "tagID" instead.
                                        BottomCatTagSearchFragment bottomCatTagSearchFragment = new BottomCatTagSearchFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("catID", categoryId);
                                        bundle.putInt("languageID", languageID);
                                        bottomCatTagSearchFragment.setArguments(bundle);
                                        bottomCatTagSearchFragment.show(getChildFragmentManager(), "modalBottom");
                                    });
                                    binding.catsChipGroup.addView(chip);
                                } else {
                                    //Category not found in database, fetch it from the service and store it
                                    new Thread(() -> {
                                        try {
                                            PostCategory fetchedCategory = catTagService.GetCategory(categoryId, languageID);
                                            // An ID the service cannot resolve gets no chip and is
                                            // not stored.
                                            if (fetchedCategory == null)
                                                return;
                                            try {
                                                Chip chip = new Chip(getContext());
                                                chip.setText(fetchedCategory.name);
                                                chip.setChipBackgroundColor(categoryChipColor);
                                                chip.setTextColor(textColor);
                                                chip.setOnClickListener(view -> {
                                                    BottomCatTagSearchFragment bottomCatTagSearchFragment = new BottomCatTagSearchFragment();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("catID", categoryId);
                                                    bundle.putInt("languageID", languageID);
                                                    bottomCatTagSearchFragment.setArguments(bundle);
                                                    bottomCatTagSearchFragment.show(getChildFragmentManager(), "modalBottom");
                                                });
                                                // Only adding the chip to the group is posted to the
                                                // main thread.
                                                MainActivity.mainActivity.runOnUiThread(() -> {
                                                    try {
                                                        binding.catsChipGroup.addView(chip);
                                                    } catch (Exception ignored) {
                                                    }
                                                });
                                                // Stored after the chip is queued, so a later
                                                // look-up of this category and language can find it
                                                // locally.
                                                dbCatsRepository.InsertCategory(fetchedCategory);
                                            } catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }).start();
                                }
                            });
                        } catch (Exception e) {
                        }
                    });
                } catch (Exception ignored) {
                }
            }
            // Works like the category loop, with tag colours, the "tagID" key,
            // DBTagsRepository.GetTag and CategoryTagService.GetTag.
            for (int tagId : post.tags) {
                //get tag
                try {
                    LiveData<PostTag> data = dbTagsRepository.GetTag(tagId, languageID);
                    MainActivity.mainActivity.runOnUiThread(() -> {
                        try {
                            if(getViewLifecycleOwner()==null)
                                return;
                            data.observe(getViewLifecycleOwner(), (postTag) -> {
                                data.removeObservers(getViewLifecycleOwner());
                                try {
                                    if (postTag != null) {
                                        Chip chip = new Chip(getContext());
                                        chip.setText(postTag.name);
                                        chip.setChipBackgroundColor(tagChipColor);
                                        chip.setTextColor(textColor);
                                        chip.setOnClickListener(view -> {
                                            BottomCatTagSearchFragment bottomCatTagSearchFragment = new BottomCatTagSearchFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("tagID", tagId);
                                            bundle.putInt("languageID", languageID);
                                            bottomCatTagSearchFragment.setArguments(bundle);
                                            bottomCatTagSearchFragment.show(getChildFragmentManager(), "modalBottom");
                                        });
                                        binding.tagsChipGroup.addView(chip);
                                    } else {
                                        //Tag not found in database, fetch it from the service and store it
                                        new Thread(() -> {
                                            try {
                                                // Same fallback as for categories: fetch from the
                                                // service, show the chip, then store the tag.
                                                PostTag fetchedTag = catTagService.GetTag(tagId, languageID);
                                                if (fetchedTag == null)
                                                    return;
                                                Chip chip = new Chip(getContext());
                                                chip.setText(fetchedTag.name);
                                                chip.setChipBackgroundColor(tagChipColor);
                                                chip.setTextColor(textColor);
                                                chip.setOnClickListener(view -> {
                                                    BottomCatTagSearchFragment bottomCatTagSearchFragment = new BottomCatTagSearchFragment();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("tagID", tagId);
                                                    bundle.putInt("languageID", languageID);
                                                    bottomCatTagSearchFragment.setArguments(bundle);
                                                    bottomCatTagSearchFragment.show(getChildFragmentManager(), "modalBottom");
                                                });
                                                MainActivity.mainActivity.runOnUiThread(() -> {
                                                    try {
                                                        binding.tagsChipGroup.addView(chip);
                                                    } catch (Exception ignored) {
                                                    }
                                                });
                                                dbTagsRepository.InsertTag(fetchedTag);
                                            } catch (Exception ignored) {
                                            }
                                        }).start();
                                    }
                                } catch (Exception ignored) {}
                            });
                        } catch (Exception ignored) { }
                    });
                }catch(Exception ignored){}
            }
        } catch (Exception ignored) {

        }
    }
    /**
     * Maps languageID 1 to 5 each to its own site base address. Any other value, including the
     * starting 0, takes the default. The result is the WebView base URL for relative links in the
     * content and the start of getPostLink.
     */
    String getBaseUrl() {
        switch (languageID) {
            case 1:
                return "https://tv9gujarati.com";
            case 2:
                return "https://www.tv9hindi.com";
            case 3:
                return "https://tv9kannada.com";
            case 4:
                return "https://www.tv9marathi.com";
            case 5:
                return "https://tv9telugu.com";
            default:
                return "https://tv9bangla.com";
        }
    }
    /**
     * Appends a "?p=" query holding the numeric post ID to the language's base address. For a post
     * with ID 42, the query part is "?p=42".
     */
    Uri getPostLink() {
        return Uri.parse(getBaseUrl() + "?p=" + post.getId());
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, before any branch's thread can use it.
        repository = new PostRepository();
        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("post")) {
            post = bundle.getParcelable("post");
            // languageID must be set before fillChips starts and before getBaseUrl is used below.
            languageID = post.getLanguageID();
            binding.setModel(post);
            Picasso.get().load(post.previewIMG).into(binding.newsImage);
            // Started only after post and languageID are set, since fillChips reads both.
            new Thread(this::fillChips).start();
            // When the default zone has the rules of the "IST" zone, the short time is shown above
            // the IST string. Otherwise the IST string comes first. Below it is the local string
            // with everything from its first '+' removed, followed by the zone ID. For example,
            // "08:00 +0100" becomes "08:00" plus the ID.
            if(TimeZone.getDefault().hasSameRules(TimeZone.getTimeZone(ZoneId.of("IST", ZoneId.SHORT_IDS))))
                binding.timeText.setText(post.getShortTime() + "\n" + post.getISTTimeString());
            else
                binding.timeText.setText(post.getISTTimeString() + "\n" + post.getLocalTimeString().split("\\+")[0].trim() + " " + TimeZone.getDefault().getID());
            // Each "%" becomes " percent" before HTML parsing. For example, "5% rise" becomes "5
            // percent rise". The excerpt and the body below get the same replacement.
            binding.newsTitle.setText(Html.fromHtml(post.title.rendered.replaceAll("%", " percent")));
            binding.excerpt.setText(Html.fromHtml(post.excerpt.rendered.replaceAll("%", " percent")));
            // Set before loading, so the view model's client handles navigation from inside the
            // content.
            binding.contentWebView.setWebViewClient(viewModel.GetModifiedWVClient(getActivity()));
            WebSettings webSettings = binding.contentWebView.getSettings();
            // Enables JavaScript so the widgets script added by getDecorHTML, and any scripts in
            // the body, can run.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAppCacheEnabled(true);
            // Sends a fixed user-agent string with every request from this WebView.
            webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 7.0; SM-G892A Build/NRD90M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Mobile Safari/537.36 Edge/15.15063");
            // Uses the language's site as the base URL, so relative links and images in the body
            // resolve against it.
            binding.contentWebView.loadDataWithBaseURL(getBaseUrl(), getDecorHTML(post.content.rendered.replaceAll("%", " percent")), "text/html; charset=utf-8", "UTF-8", null);
            // Reload the content if the post was modified since it was cached
            new Thread(()->{
                try {
                    // Runs on a worker thread. A null result keeps the content already shown.
                    Post latestPost = repository.GetPost(post.getId(), languageID);
                    if(latestPost == null)
                        return;
                    // Compares the modified_gmt strings. Only a difference leads to the cache
                    // update and the reload.
                    if(!post.modified_gmt.equals(latestPost.modified_gmt)) {
                        // The cache is updated before the reload, so a later opening gets the
                        // newer post.
                        CachePostRepository.GetInstance().UpdatePostInCache(latestPost);
                        // The WebView is touched only from the main thread.
                        getActivity().runOnUiThread(()->{
                            try {
                                binding.contentWebView.loadDataWithBaseURL(getBaseUrl(), getDecorHTML(latestPost.content.rendered), "text/html; charset=utf-8", "UTF-8", null);
                            } catch (Exception ignored) { }
                        });
                    }
                } catch (Exception ignored) { }
            }).start();
            // Plays a short pop-up animation on the button, then opens the post link in whatever
            // app handles VIEW for that URI.
            binding.wwwButton.setOnClickListener(button -> {
                button.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_popup_enter));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(getPostLink());
                startActivity(intent);
            });
            // Shares the post link as plain text through the system chooser. The chooser title
            // uses the post title with its HTML markup turned into text.
            binding.shareButton.setOnClickListener(button -> {
                button.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_popup_enter));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, getPostLink().toString());
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "Link for " + Html.fromHtml(post.title.rendered)));
            });
        } else if(bundle != null && bundle.containsKey("postID")){
            // The fetch by ID runs off the main thread.
            new Thread(()->{
                try {
                    // The language argument is optional. Without it, the fetch uses the current
                    // languageID, which is 0 on a new fragment.
                    if(bundle.containsKey("languageID"))
                        languageID = bundle.getInt("languageID");
                    // If this returns null, the later reads of post throw, the catch blocks end
                    // the setup, and the view stays unfilled.
                    post = repository.GetPost(bundle.getInt("postID"), languageID);
                    binding.setModel(post);
                    new Thread(this::fillChips).start();
                    // Posts all view work to the main thread. It repeats the setup of the "post"
                    // branch but has no check for a modified version.
                    getActivity().runOnUiThread(()->{
                        try {
                            Picasso.get().load(post.previewIMG).into(binding.newsImage);
                            if(TimeZone.getDefault().hasSameRules(TimeZone.getTimeZone(ZoneId.of("IST", ZoneId.SHORT_IDS))))
                                binding.timeText.setText(post.getShortTime() + "\n" + post.getISTTimeString());
                            else
                                binding.timeText.setText(post.getISTTimeString() + "\n" + post.getLocalTimeString().split("\\+")[0].trim() + " " + TimeZone.getDefault().getID());
                            binding.newsTitle.setText(Html.fromHtml(post.title.rendered.replaceAll("%", " percent")));
                            binding.excerpt.setText(Html.fromHtml(post.excerpt.rendered.replaceAll("%", " percent")));
                            binding.contentWebView.setWebViewClient(viewModel.GetModifiedWVClient(getActivity()));
                            WebSettings webSettings = binding.contentWebView.getSettings();
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                            webSettings.setAppCacheEnabled(true);
                            webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 7.0; SM-G892A Build/NRD90M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Mobile Safari/537.36 Edge/15.15063");
                            binding.contentWebView.loadDataWithBaseURL(getBaseUrl(), getDecorHTML(post.content.rendered.replaceAll("%", " percent")), "text/html; charset=utf-8", "UTF-8", null);
                            binding.wwwButton.setOnClickListener(button -> {
                                button.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_popup_enter));
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(getPostLink());
                                startActivity(intent);
                            });
                            binding.shareButton.setOnClickListener(button -> {
                                button.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_popup_enter));
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT, getPostLink().toString());
                                intent.setType("text/plain");
                                startActivity(Intent.createChooser(intent, "Link for " + Html.fromHtml(post.title.rendered)));
                            });
                        } catch (Exception ignored) { }
                    });
                } catch (Exception ignored) {}
            }).start();
        } else if(bundle != null && bundle.containsKey("postSLUG")) {
            // Same as the "postID" branch, except the post is looked up by its slug string.
            new Thread(()->{
                try {
                    if(bundle.containsKey("languageID"))
                        languageID = bundle.getInt("languageID");
                    post = repository.GetPostBySlug(bundle.getString("postSLUG"), languageID);
                    binding.setModel(post);
                    new Thread(this::fillChips).start();
                    getActivity().runOnUiThread(()->{
                        try {
                            Picasso.get().load(post.previewIMG).into(binding.newsImage);
                            if(TimeZone.getDefault().hasSameRules(TimeZone.getTimeZone(ZoneId.of("IST", ZoneId.SHORT_IDS))))
                                binding.timeText.setText(post.getShortTime() + "\n" + post.getISTTimeString());
                            else
                                binding.timeText.setText(post.getISTTimeString() + "\n" + post.getLocalTimeString().split("\\+")[0].trim() + " " + TimeZone.getDefault().getID());
                            binding.newsTitle.setText(Html.fromHtml(post.title.rendered.replaceAll("%", " percent")));
                            binding.excerpt.setText(Html.fromHtml(post.excerpt.rendered.replaceAll("%", " percent")));
                            binding.contentWebView.setWebViewClient(viewModel.GetModifiedWVClient(getActivity()));
                            WebSettings webSettings = binding.contentWebView.getSettings();
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                            webSettings.setAppCacheEnabled(true);
                            webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 7.0; SM-G892A Build/NRD90M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Mobile Safari/537.36 Edge/15.15063");
                            binding.contentWebView.loadDataWithBaseURL(getBaseUrl(), getDecorHTML(post.content.rendered.replaceAll("%", " percent")), "text/html; charset=utf-8", "UTF-8", null);
                            binding.wwwButton.setOnClickListener(button -> {
                                button.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_popup_enter));
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(getPostLink());
                                startActivity(intent);
                            });
                            binding.shareButton.setOnClickListener(button -> {
                                button.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_popup_enter));
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT, getPostLink().toString());
                                intent.setType("text/plain");
                                startActivity(Intent.createChooser(intent, "Link for " + Html.fromHtml(post.title.rendered)));
                            });
                        } catch (Exception ignored){}
                    });
                } catch (Exception ignored) {}
            }).start();
        }
        // Runs for every branch, including when no argument key matched.
        AdRequest adRequest = new AdRequest.Builder().build();
        binding.adView.loadAd(adRequest);
    }
}
