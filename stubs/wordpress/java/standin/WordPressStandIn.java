// A small stand-in for the language sites' WordPress REST API (wp-json/wp/v2), used by the tests and
// by the README's start. It answers from JSON files in a data folder; it is not the real server.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.Collectors;
import javax.net.ssl.*;

/**
 * HTTPS server on 127.0.0.1:443 answering the wp/v2 routes the app uses. The data folder holds one
 * folder per site host name with posts.json, media.json, tags.json, categories.json and static files
 * (images); they are read on every request, so tests may edit them between requests.
 */
public final class WordPressStandIn {
    private static final String API = "/wp-json/wp/v2/";
    /**
     * Matches the route left after the prefix and any trailing slash are removed, such as
     * "posts/42": group 1 names the JSON file to search and group 2 the id. At most nine digits
     * keeps Integer.parseInt within int range, since 999999999 is below 2147483647.
     */
    private static final Pattern ITEM = Pattern.compile("(posts|media|tags|categories)/(\\d{1,9})");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * The same alias names the key entry keytool creates and the certificate entry copied into the
     * trust store; listen relies on both to find the certificate.
     */
    private static final String ALIAS = "wordpress-standin";
    /**
     * Serves as both the store and the key password for keytool, and is used again to load the
     * store and to initialise the key manager.
     */
    private static final char[] KEY_PASSWORD = "standin".toCharArray();
    // Robolectric may load this class once per sandbox class loader, so the data folder and the
    // "already listening" mark live in JVM-wide system properties; only the first loader binds the port.
    private static final String DATA_DIR_PROPERTY = "standin.wordpress.dataDir";
    /**
     * Properties.putIfAbsent is atomic, so among all loaders only the first to set this mark binds
     * the port.
     */
    private static final String STARTED_PROPERTY = "standin.wordpress.started";
    /**
     * Each class loader keeps its own instance; in loaders that did not bind, it never listens,
     * but requests still reach the one running server, which reads the data folder from the system
     * property.
     */
    private static WordPressStandIn instance;

    /** Starts the server once per JVM; later calls only switch it to {@code dataDir}. */
    public static synchronized WordPressStandIn start(Path dataDir) {
        // Set on every call and before the instance check, because siteFolder reads this property
        // on each request; a later start therefore redirects the server that is already running.
        System.setProperty(DATA_DIR_PROPERTY, dataDir.toAbsolutePath().normalize().toString());
        if (instance == null) {
            instance = new WordPressStandIn();
            if (System.getProperties().putIfAbsent(STARTED_PROPERTY, "true") == null) {
                try {
                    instance.listen();
                } catch (IOException | GeneralSecurityException | InterruptedException e) {
                    // Clearing both the mark and the instance lets a later start try again instead
                    // of returning an object that never listened.
                    System.getProperties().remove(STARTED_PROPERTY);
                    instance = null;
                    throw new IllegalStateException("WordPress stand-in failed to start", e);
                }
            }
        }
        return instance;
    }

    private void listen() throws IOException, GeneralSecurityException, InterruptedException {
        KeyStore keys = makeKeyStore(hostNames());
        // load(null, null) creates an empty store, which is then given only the server's own
        // certificate as a trusted entry.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry(ALIAS, keys.getCertificate(ALIAS));
        // Written to the file named by javax.net.ssl.trustStore, so clients using the JVM's
        // default trust settings accept the self-signed certificate; the default settings read
        // this file when they are first set up, so the file must exist by then.
        Path trustFile = Path.of(required("javax.net.ssl.trustStore")).toAbsolutePath();
        Files.createDirectories(trustFile.getParent());
        try (OutputStream out = Files.newOutputStream(trustFile)) {
            trust.store(out, required("javax.net.ssl.trustStorePassword").toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEY_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        // Passing null trust managers and a null random source selects the defaults; only the
        // server's key material is supplied.
        tls.init(keyManagers.getKeyManagers(), null, null);
        // Daemon threads keep the four-thread pool from holding the JVM open once the tests end.
        ExecutorService executor = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "wordpress-standin");
            thread.setDaemon(true);
            return thread;
        });
        // Binds to loopback on the standard HTTPS port, so https URLs without a port reach this
        // server once the hosts file maps the site names to 127.0.0.1. A backlog of 0 selects the
        // system default.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(executor);
        // A single context for "/" receives every path; route then separates API calls from static
        // files.
        server.createContext("/", WordPressStandIn::handle);
        server.start();
    }

    /** Every name in the hosts file ("127.0.0.1 name1 name2 ...", # comments). */
    private static List<String> hostNames() throws IOException {
        Set<String> names = new LinkedHashSet<>();
        // The same file the JDK resolver reads via jdk.net.hosts.file, so the certificate covers
        // exactly the names that resolve here.
        for (String line : Files.readAllLines(Path.of(required("jdk.net.hosts.file")))) {
            String[] fields = line.replaceFirst("#.*", "").trim().split("\\s+");
            // Skips the first field, the address. A blank line splits to [""], and subList(1, 1)
            // is then empty, so it adds nothing; duplicates collapse in the set while first-seen
            // order is kept.
            names.addAll(Arrays.asList(fields).subList(Math.min(1, fields.length), fields.length));
        }
        // Raised as an IOException so that start clears its state and reports the failure.
        if (names.isEmpty()) {
            throw new IOException("No host names in " + System.getProperty("jdk.net.hosts.file"));
        }
        return new ArrayList<>(names);
    }

    /** A fresh self-signed RSA key and certificate naming every host, made by the JDK's keytool. */
    private static KeyStore makeKeyStore(List<String> names) throws IOException, GeneralSecurityException, InterruptedException {
        Path dir = Files.createTempDirectory("wordpress-standin");
        Path file = dir.resolve("server.p12");
        // Builds keytool's subject-alternative-name list, for example "dns:a.test,dns:b.test"; the
        // first name also becomes the certificate's CN.
        String san = names.stream().map(name -> "dns:" + name).collect(Collectors.joining(","));
        String password = new String(KEY_PASSWORD);
        // Runs the keytool of the running JDK. The start date is one day back, so the certificate
        // is already valid even against a clock that is slightly behind.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", file.toString(), "-storetype", "PKCS12", "-storepass", password, "-keypass", password,
                "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-startdate", "-1d",
                "-dname", "CN=" + names.get(0), "-ext", "SAN=" + san).redirectErrorStream(true).start();
        // All output is read before waitFor, so keytool cannot stall on a full pipe; stderr is
        // merged in so the failure text ends up in the exception.
        String output = new String(keytool.getInputStream().readAllBytes(), UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            keys.load(in, KEY_PASSWORD);
        }
        // The store is already loaded into memory, so the file can go; the folder is deleted after
        // it because it must be empty first.
        Files.delete(file);
        Files.delete(dir);
        return keys;
    }

    private static String required(String property) {
        String value = System.getProperty(property);
        if (value == null || value.isEmpty()) {
            throw new IllegalStateException("The WordPress stand-in needs -D" + property);
        }
        return value;
    }

    private static void handle(HttpExchange exchange) {
        // Closing the exchange through try-with-resources ends every answer, error answers
        // included.
        try (exchange) {
            try {
                route(exchange);
            } catch (WpError e) {
                sendJson(exchange, e.status, error(e.code, e.getMessage(), e.status));
            } catch (RuntimeException e) {
                // Any other runtime failure becomes a 500 response in the WordPress error shape,
                // carrying the exception's text.
                sendJson(exchange, 500, error("internal_server_error", e.toString(), 500));
            }
        } catch (IOException e) {
            // The client went away; there is no one left to answer.
        }
    }

    private static void route(HttpExchange exchange) throws IOException, WpError {
        // The site is resolved before the method check, so an unknown host gets rest_unknown_site
        // even for a non-GET request.
        Path site = siteFolder(exchange.getRequestHeaders().getFirst("Host"));
        String path = exchange.getRequestURI().getPath();
        if (!exchange.getRequestMethod().equals("GET")) {
            throw noRoute();
        }
        if (!path.startsWith(API)) {
            sendFile(exchange, site, path);
            return;
        }
        // Drops a single trailing slash, so "posts/" is treated the same as "posts".
        String route = path.substring(API.length()).replaceFirst("/$", "");
        Map<String, String> query = query(exchange.getRequestURI());
        Matcher item = ITEM.matcher(route);
        if (route.equals("posts")) {
            sendPage(exchange, posts(site, query), query, "rest_post_invalid_page_number");
        } else if (route.equals("search")) {
            sendPage(exchange, search(site, query), query, "rest_search_invalid_page_number");
        } else if (item.matches()) {
            // Sends the stored object unchanged, exactly as it appears in the site's JSON file.
            sendJson(exchange, 200, find(site, item.group(1), Integer.parseInt(item.group(2))));
        } else {
            throw noRoute();
        }
    }

    private static Path siteFolder(String hostHeader) throws WpError {
        // Removes any port and lowercases the name: "A.Test:443" becomes "a.test". A missing
        // header gives "".
        String host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d*$", "").toLowerCase(Locale.ROOT);
        Path folder = Path.of(System.getProperty(DATA_DIR_PROPERTY)).resolve(host);
        // The empty-host check is needed because resolve("") returns the data folder itself, which
        // is a directory.
        if (host.isEmpty() || !Files.isDirectory(folder)) {
            throw new WpError(404, "rest_unknown_site", "No site folder for host \"" + host + "\".");
        }
        return folder;
    }

    /** GET posts: newest first, filtered by categories / tags (any of a comma list) and slug. */
    private static List<JsonObject> posts(Path site, Map<String, String> query) throws IOException, WpError {
        Set<Integer> categories = ids(query, "categories");
        Set<Integer> tags = ids(query, "tags");
        String slugs = query.get("slug");
        // A post must pass both the category and the tag filter; within one filter, any single
        // listed id is enough.
        return newestFirst(read(site, "posts")).stream()
                .filter(post -> hasAny(post, "categories", categories) && hasAny(post, "tags", tags))
                .filter(post -> slugs == null || Arrays.asList(slugs.split(",")).contains(text(post, "slug")))
                .collect(Collectors.toList());
    }

    /** GET search: posts whose title or content hold every word (an empty search holds one "" word). */
    private static List<JsonObject> search(Path site, Map<String, String> query) throws IOException {
        // An empty or blank search splits to [""], and every text contains "", so every post
        // matches.
        String[] words = query.getOrDefault("search", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<JsonObject> results = new ArrayList<>();
        for (JsonObject post : newestFirst(read(site, "posts"))) {
            // Markup is replaced by spaces so that words on either side of a tag stay apart:
            // "a<br>b" becomes "a  b".
            String text = (rendered(post, "title") + " " + rendered(post, "content")).replaceAll("<[^>]*>", " ");
            // Each word only has to appear as a substring, not as a whole word, so "cat" matches
            // "category".
            if (Arrays.stream(words).allMatch(text.toLowerCase(Locale.ROOT)::contains)) {
                JsonObject result = new JsonObject();
                result.addProperty("id", post.get("id").getAsInt());
                result.addProperty("title", rendered(post, "title"));
                result.addProperty("url", text(post, "link"));
                result.addProperty("type", "post");
                result.addProperty("subtype", "post");
                results.add(result);
            }
        }
        return results;
    }

    private static JsonObject find(Path site, String type, int id) throws IOException, WpError {
        // A linear scan that returns the first object with the id; the file is read fresh on each
        // request.
        for (JsonObject object : read(site, type)) {
            if (object.get("id").getAsInt() == id) {
                return object;
            }
        }
        boolean term = type.equals("tags") || type.equals("categories");
        throw new WpError(404, term ? "rest_term_invalid" : "rest_post_invalid_id", term ? "Term does not exist." : "Invalid post ID.");
    }

    private static void sendFile(HttpExchange exchange, Path site, String path) throws IOException, WpError {
        // Drops the leading slash so the path resolves inside the site folder, for example
        // "/img/x.png" becomes site/img/x.png.
        Path file = site.resolve(path.substring(1));
        if (!Files.isRegularFile(file)) {
            throw new WpError(404, "not_found", "No file at " + path);
        }
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        // Looks only at the text after the last dot; a name with no dot is taken whole and falls
        // through to the default.
        String type = switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif" -> "image/gif";
            default -> "application/octet-stream";
        };
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    /** One page of results with WordPress's paging headers; 400 past the end of a non-empty result. */
    private static void sendPage(HttpExchange exchange, List<JsonObject> items, Map<String, String> query, String pastEndCode)
            throws IOException, WpError {
        // page must lie in 1..Integer.MAX_VALUE and defaults to 1; per_page must lie in 1..100 and
        // defaults to 10.
        int page = number(query, "page", 1, Integer.MAX_VALUE);
        int perPage = number(query, "per_page", 10, 100);
        // Ceiling division: 25 items at 10 per page gives 3 pages, and 0 items gives 0 pages.
        int pages = (items.size() + perPage - 1) / perPage;
        // An empty result never fails here: any page of it returns an empty array with both totals
        // set to 0.
        if (page > pages && !items.isEmpty()) {
            throw new WpError(400, pastEndCode, "The page number requested is larger than the number of pages available.");
        }
        exchange.getResponseHeaders().set("X-WP-Total", String.valueOf(items.size()));
        exchange.getResponseHeaders().set("X-WP-TotalPages", String.valueOf(pages));
        JsonArray array = new JsonArray();
        // The long cast matters because page is unbounded when the result is empty:
        // (Integer.MAX_VALUE - 1) * 10 would overflow int and give skip a negative count.
        items.stream().skip((long) (page - 1) * perPage).limit(perPage).forEach(array::add);
        sendJson(exchange, 200, array);
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange there is no body, whereas 0 would select chunked
        // encoding; writing an empty array afterwards adds nothing.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }

    private static JsonObject error(String code, String message, int status) {
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("data", data);
        return error;
    }

    private static WpError noRoute() {
        return new WpError(404, "rest_no_route", "No route was found matching the URL and request method.");
    }

    private static List<JsonObject> read(Path site, String type) throws IOException {
        Path file = site.resolve(type + ".json");
        // A missing file, and an empty file (which Gson parses to null), both yield an empty list.
        JsonArray array = Files.exists(file) ? GSON.fromJson(Files.readString(file), JsonArray.class) : null;
        List<JsonObject> objects = new ArrayList<>();
        if (array != null) {
            array.forEach(element -> objects.add(element.getAsJsonObject()));
        }
        return objects;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> posts) {
        // Compares date_gmt as strings, then id, and reverses the whole order: the newest date
        // comes first, and the higher id wins a tie. Posts without a date read as "" and sort
        // last. The given list is sorted in place.
        posts.sort(Comparator.comparing((JsonObject post) -> text(post, "date_gmt"))
                .thenComparingInt(post -> post.get("id").getAsInt()).reversed());
        return posts;
    }

    private static boolean hasAny(JsonObject post, String field, Set<Integer> wanted) {
        // null means the parameter was absent, so there is no filter; a post lacking the field
        // matches no listed id.
        if (wanted == null) {
            return true;
        }
        JsonArray values = post.has(field) ? post.getAsJsonArray(field) : new JsonArray();
        for (JsonElement value : values) {
            if (wanted.contains(value.getAsInt())) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String rendered(JsonObject post, String field) {
        // WordPress keeps title and content as {"rendered": ...} objects; any other shape reads as
        // "".
        return post.has(field) && post.get(field).isJsonObject() ? text(post.getAsJsonObject(field), "rendered") : "";
    }

    /** The query's parameters, decoded; empty values count as absent. */
    private static Map<String, String> query(URI uri) {
        Map<String, String> query = new HashMap<>();
        // The raw query is split before decoding, so an encoded "&" or "=" stays inside its value:
        // "slug=a%2Cb" gives the slug "a,b".
        for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
            String[] parts = pair.split("=", 2);
            // "page=" and a bare "page" are both dropped; for a repeated key, the later value
            // wins.
            if (parts.length == 2 && !parts[1].isEmpty()) {
                query.put(URLDecoder.decode(parts[0], UTF_8), URLDecoder.decode(parts[1], UTF_8));
            }
        }
        return query;
    }

    private static int number(Map<String, String> query, String name, int fallback, int max) throws WpError {
        try {
            // Whitespace around the value is trimmed; a non-number and a value outside 1..max both
            // end in the same 400 error below.
            int number = query.containsKey(name) ? Integer.parseInt(query.get(name).trim()) : fallback;
            if (number >= 1 && number <= max) {
                return number;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new WpError(400, "rest_invalid_param", "Invalid parameter(s): " + name);
    }

    private static Set<Integer> ids(Map<String, String> query, String name) throws WpError {
        if (!query.containsKey(name)) {
            return null;
        }
        try {
            // "1, 2" gives {1, 2}, while an empty piece, as in "1,,2", fails Integer.valueOf and
            // produces a 400 error.
            return Arrays.stream(query.get(name).split(",")).map(id -> Integer.valueOf(id.trim())).collect(Collectors.toSet());
        } catch (NumberFormatException e) {
            throw new WpError(400, "rest_invalid_param", "Invalid parameter(s): " + name);
        }
    }

    /** A WordPress-style error answer: {"code": ..., "message": ..., "data": {"status": ...}}. */
    private static final class WpError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        WpError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
