package com.pritetia.tv9news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.WordPressStandIn;

/**
 * What the tests need around the app: the language sites' WordPress stand-in serving generated
 * sites, the manifest's content providers (Android creates them when the process starts,
 * Robolectric does not), and waiting for the app's background work.
 */
public final class AppHost {
    /** The site of language 0: 60 posts, ids 1001 to 1060, newest last. */
    public static final String SITE0 = "site6.newsportal.example";
    /** The site of language 1: 3 posts, ids 2001 to 2003. */
    public static final String SITE1 = "site1.newsportal.example";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final Gson GSON = new Gson();
    private static Path data;

    private AppHost() {
    }

    /**
     * Serves fresh sites and starts the app's process. Language 0's posts are in category 1
     * (Politics, even ids) or 2 (Sports, odd ids) and have tag 11 (Election, ids up to 1015) or 12
     * (Cricket); language 1's are in category 3 (Business) with tag 13 (Markets).
     */
    public static void start() throws IOException {
        data = Files.createTempDirectory("sites");
        JsonArray posts0 = new JsonArray();
        for (int i = 1; i <= 60; i++)
            posts0.add(post(SITE0, 1000 + i, i, "Bangla story " + i, i % 2 == 0 ? 1 : 2, i <= 15 ? 11 : 12));
        write(SITE0, posts0, terms(1, "Politics", 2, "Sports", 9814, "Editors pick"), terms(11, "Election", 12, "Cricket"));
        JsonArray posts1 = new JsonArray();
        for (int i = 1; i <= 3; i++)
            posts1.add(post(SITE1, 2000 + i, i, "Gujarati story " + i, 3, 13));
        write(SITE1, posts1, terms(3, "Business"), terms(13, "Markets"));
        startWith(data);
    }

    /** Starts the app's process with the stand-in serving the sites in the given folder. */
    public static void startWith(Path sites) {
        WordPressStandIn.start(sites);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.pritetia.tv9news.androidx-startup");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.pritetia.tv9news.com.squareup.picasso");
    }

    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** A post published i hours into December 2026, with featured media 1. */
    public static JsonObject post(String site, int id, int hour, String title, int category, int tag) {
        String date = LocalDateTime.of(2026, 12, 1, 0, 0).plusHours(hour).toString() + ":00";
        String slug = title.toLowerCase().replace(' ', '-');
        return GSON.fromJson("{\"id\":" + id + ",\"date_gmt\":\"" + date + "\",\"modified_gmt\":\"" + date
                + "\",\"slug\":\"" + slug + "\",\"link\":\"https://" + site + "/" + slug + "/\",\"title\":{\"rendered\":\""
                + title + "\"},\"excerpt\":{\"rendered\":\"<p>About " + title + "</p>\"},\"content\":{\"rendered\":\"<p>Text of "
                + title + "</p>\"},\"categories\":[" + category + "],\"tags\":[" + tag + "],\"featured_media\":1,\"author\":1}",
                JsonObject.class);
    }

    /** A site's posts, media, tags or categories. */
    public static JsonArray read(String site, String type) throws IOException {
        return GSON.fromJson(Files.readString(data.resolve(site).resolve(type + ".json")), JsonArray.class);
    }

    /** Replaces a site's posts, media, tags or categories at once, as the stand-in reads them. */
    public static void write(String site, String type, JsonArray items) throws IOException {
        Path file = data.resolve(site).resolve(type + ".json");
        Files.writeString(file.resolveSibling(type + ".tmp"), items.toString());
        Files.move(file.resolveSibling(type + ".tmp"), file, StandardCopyOption.REPLACE_EXISTING);
    }

    private static JsonArray terms(Object... idsAndNames) {
        JsonArray terms = new JsonArray();
        for (int i = 0; i < idsAndNames.length; i += 2)
            terms.add(GSON.fromJson("{\"id\":" + idsAndNames[i] + ",\"name\":\"" + idsAndNames[i + 1]
                    + "\",\"description\":\"\",\"count\":1}", JsonObject.class));
        return terms;
    }

    private static void write(String site, JsonArray posts, JsonArray categories, JsonArray tags) throws IOException {
        Path folder = Files.createDirectories(data.resolve(site));
        write(site, "posts", posts);
        write(site, "categories", categories);
        write(site, "tags", tags);
        Files.writeString(folder.resolve("media.json"), "[{\"id\":1,\"source_url\":\"https://" + site
                + "/img.png\",\"guid\":{\"rendered\":\"https://" + site + "/img.png\"}}]");
        Files.write(folder.resolve("img.png"), PNG);
    }

    /** Runs a blocking call off the main thread, as the app does, and hands on what it throws. */
    public static <T> T offMain(Callable<T> call) throws Exception {
        try {
            return Executors.newSingleThreadExecutor().submit(call).get(20, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw (Exception) (e.getCause() instanceof AssertionError ? new Exception(e.getCause()) : e.getCause());
        }
    }

    /** The titles of a list's rows on screen, top first; ad rows have none. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Runs the main looper, 20 ms of its time at a go, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
