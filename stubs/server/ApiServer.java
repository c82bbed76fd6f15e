package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Store.filter;
import static server.Store.find;
import static server.Store.list;
import static server.Store.num;
import static server.Store.str;

/**
 * Stands in for the app's API server, which cannot be reached here. Plain JDK HTTP server on
 * 127.0.0.1 with one handler per path that the app's LocalConf names, all under /api/; every
 * reply is computed from the in-memory {@link Store}. Replies are JSON objects with "status":
 * "0" on success; otherwise a numeric status and a "message" the app shows:
 * "1" only for a sync without an email (the app revokes the sign-in), "2" for a missing or bad
 * field or an unknown caller, "3" for something that does not exist, "4" for a request a rule
 * refuses (voucher already used, wrong outlet code).
 * Also serves /img/NAME.png (a drawn picture), /uploads/ID/NAME (uploaded files) and the site
 * page at / (shared links "?id=N").
 */
public final class ApiServer {
    /** Rows per page of every paged list, the app's LocalConf.defaultLimit. */
    static final int PAGE_SIZE = 6;
    /** How far getDataDestinationNearby looks, in kilometres. */
    static final double NEARBY_KM = 25;

    private interface Handler {
        Map<String, Object> handle(Request r);
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private volatile boolean verbose;

    private ApiServer(Store store, int port) throws IOException {
        this.store = store;
        handlers.put("login", this::login);
        handlers.put("version", this::version);
        handlers.put("version2", this::version2);
        handlers.put("destination", this::destination);
        handlers.put("loadNextDestination", this::loadNextDestination);
        handlers.put("destinationPublishedDetail", this::destinationPublishedDetail);
        handlers.put("loadNextGallery", this::loadNextGallery);
        handlers.put("getOnlyGallery", this::getOnlyGallery);
        handlers.put("getDetailIklan", this::getDetailIklan);
        handlers.put("searchDestinationKategori", this::searchDestinationKategori);
        handlers.put("searchGlobal", this::searchGlobal);
        handlers.put("getTopHashtag", this::getTopHashtag);
        handlers.put("loadNextTrendline", this::loadNextTrendline);
        handlers.put("refreshTrendline", this::refreshTrendline);
        handlers.put("sendLike", this::sendLike);
        handlers.put("getDataListLike", this::getDataListLike);
        handlers.put("updateUserToken", this::updateUserToken);
        handlers.put("getMonthCalendarEvent", this::getMonthCalendarEvent);
        handlers.put("sendLocation", this::sendLocation);
        handlers.put("getDataDestinationNearby", this::getDataDestinationNearby);
        handlers.put("getListIklanDestinasi", this::getListIklanDestinasi);
        handlers.put("getPromoId", this::getPromoId);
        handlers.put("sendDataShare", this::sendDataShare);
        handlers.put("setDataWishlist", this::setDataWishlist);
        handlers.put("setDataVisitedDestination", this::setDataVisitedDestination);
        handlers.put("getDataWishlist", this::getDataWishlist);
        handlers.put("getDataVisitedDestination", this::getDataVisitedDestination);
        handlers.put("getDataRatingDestination", this::getDataRatingDestination);
        handlers.put("sendRating", this::sendRating);
        handlers.put("tambahKomentar", this::tambahKomentar);
        handlers.put("getAllDataUserWished", this::getAllDataUserWished);
        handlers.put("getUserProfil", this::getUserProfil);
        handlers.put("updateProfile", this::updateProfile);
        handlers.put("getdestinationlist", this::getdestinationlist);
        handlers.put("getDataDaerah", this::getDataDaerah);
        handlers.put("getHashtag", this::getHashtag);
        handlers.put("getHashtagId", this::getHashtagId);
        handlers.put("sendDataNewDestination", this::sendDataNewDestination);
        handlers.put("addDestinationGallery", this::addDestinationGallery);
        handlers.put("sendDataKritiksaran", this::sendDataKritiksaran);
        handlers.put("getDataKritikSaran", this::getDataKritikSaran);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread t = new Thread(runnable, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/api/", this::serveApi);
        http.createContext("/img/", this::serveImage);
        http.createContext("/uploads/", this::serveUpload);
        http.createContext("/", this::serveSite);
        http.start();
    }

    /** Starts a server with the seed data on 127.0.0.1; port 0 takes a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(Store.load(), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for LocalConf.apiBaseUrl: "http://127.0.0.1:PORT/api/" (ends with "/"). */
    public String baseUrl() {
        return siteUrl() + "api/";
    }

    /** The value for LocalConf.siteUrl: "http://127.0.0.1:PORT/". */
    public String siteUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server for trying the app by hand: port from the first argument, default 8080. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = start(port);
        server.verbose = true;
        System.out.println("API server: " + server.baseUrl() + "   site: " + server.siteUrl());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serveApi(HttpExchange exchange) throws IOException {
        try {
            String origin = "http://127.0.0.1:" + port();
            Request request = new Request(exchange, origin);
            String name = request.path.substring("/api/".length());
            if (name.endsWith("/")) name = name.substring(0, name.length() - 1);
            Handler handler = handlers.get(name);
            Map<String, Object> reply;
            int code = 200;
            if (handler == null) {
                reply = fail("3", "Alamat tidak dikenal: " + name);
                code = 404;
            } else {
                synchronized (store) {
                    reply = handler.handle(request);
                }
            }
            if (verbose) System.out.println(name + " " + request.params.keySet() + " -> " + reply.get("status"));
            send(exchange, code, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    Json.write(fail("5", "Kesalahan server: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveImage(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().close();
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        if (name.isEmpty()) {
            send(exchange, 404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Images.png(name));
    }

    private void serveUpload(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().close();
        String rest = exchange.getRequestURI().getPath().substring("/uploads/".length());
        String id = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
        Map<String, Object> upload;
        synchronized (store) {
            upload = find(store.uploads, "id_upload", id);
        }
        if (upload == null) {
            send(exchange, 404, "text/plain", "no upload".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, str(upload, "content_type"), (byte[]) upload.get("bytes"));
    }

    /** The site behind LocalConf.siteUrl; a shared link "?id=N" names the destination. */
    private void serveSite(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().close();
        if (!exchange.getRequestURI().getPath().equals("/")) {
            send(exchange, 404, "text/plain; charset=utf-8", "Tidak ditemukan".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String title = "Mbois";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (!pair.startsWith("id=")) continue;
                synchronized (store) {
                    Map<String, Object> d = store.destination(URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8));
                    if (d != null && "1".equals(str(d, "status_validasi"))) title = str(d, "nama_destinasi") + " - Mbois";
                }
            }
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head>"
                + "<body><h1>" + html(title) + "</h1><p>Buka aplikasi Mbois untuk melihat selengkapnya.</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- reply helpers

    private static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "0");
        return reply;
    }

    private static Map<String, Object> fail(String status, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        return reply;
    }

    private static Map<String, Object> notSignedIn() {
        return fail("2", "Sobat belum masuk. Silakan masuk dengan akun Google terlebih dahulu.");
    }

    private static Map<String, Object> noDestination() {
        return fail("3", "Destinasi tidak ditemukan.");
    }

    /**
     * The caller: the user of the email the app sends, else the user last bound to the request's
     * X-Id-Device; null when neither is known.
     */
    private Map<String, Object> caller(Request r) {
        String email = r.get("email");
        if (!email.isEmpty() && !email.equalsIgnoreCase("null")) return store.userForEmail(email);
        return store.userForDevice(r.deviceId);
    }

    /** A visible destination by id, or null. */
    private Map<String, Object> visibleDestination(String id, Map<String, Object> user) {
        Map<String, Object> d = store.destination(id);
        return d != null && store.visibleTo(d, user) ? d : null;
    }

    /** Stored picture paths ("/img/..", "/uploads/..") become links to this server. */
    private static String url(Request r, String path) {
        if (path == null || path.isEmpty()) return "";
        return path.startsWith("/") ? r.origin + path : path;
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** A destination as the lists read it (CatalogueItem fields, plus its subcategory name). */
    private Map<String, Object> destinationRow(Request r, Map<String, Object> d) {
        Map<String, Object> sub = store.subcategory(str(d, "id_subkategori"));
        String image = str(d, "image_maskot");
        return row("id_destinasi", str(d, "id_destinasi"),
                "id_subkategori", str(d, "id_subkategori"),
                "nama_sub", str(sub, "nama_sub"),
                "id_kategori", str(sub, "id_kategori"),
                "nama_destinasi", str(d, "nama_destinasi"),
                "loc_address", str(d, "loc_address"),
                "loc_desa", str(d, "loc_desa"),
                "loc_kecamatan", str(d, "loc_kecamatan"),
                "image_maskot", image.isEmpty() ? "null" : url(r, image),
                "loc_latitude", str(d, "loc_latitude"),
                "loc_longitude", str(d, "loc_longitude"),
                "status_validasi", str(d, "status_validasi"),
                "event", store.hasPromo(d) ? "1" : "0");
    }

    /** A destination as the detail screen reads it. */
    private Map<String, Object> detailRow(Request r, Map<String, Object> d) {
        Map<String, Object> m = row("id_destinasi", str(d, "id_destinasi"),
                "nama_destinasi", str(d, "nama_destinasi"),
                "id_kategori", store.categoryOf(d),
                "id_subkategori", str(d, "id_subkategori"),
                "image_maskot", url(r, str(d, "image_maskot")),
                "status_validasi", str(d, "status_validasi"));
        for (String key : new String[]{"website", "sos_phone", "sos_email", "sos_wa", "sis_fb", "sos_ig", "sos_twitter", "sos_bbm",
                "loc_latitude", "loc_longitude", "loc_address", "loc_desa", "loc_kecamatan", "loc_kota", "loc_provinsi",
                "loc_kode_pos", "special_content", "loc_direction", "fasilitas"}) {
            m.put(key, str(d, key));
        }
        // The older detail screen reads the hours as "day type (1 weekdays, 2 weekend)|days|open|close|price", joined with "@".
        List<String> hours = new ArrayList<>();
        for (Map<String, Object> j : list(d, "jadwal")) {
            String days = str(j, "hari");
            hours.add((days.matches("[67](\\|[67])*") ? "2" : "1") + "|" + days.replace("|", ",") + "|" + str(j, "jam_buka")
                    + "|" + str(j, "jam_tutup") + "|0");
        }
        m.put("htm_schedule", String.join("@", hours));
        return m;
    }

    /** A gallery picture; account_name is the poster's Instagram name (the app opens it), else the poster's name. */
    private Map<String, Object> galleryRow(Request r, Map<String, Object> g) {
        Map<String, Object> owner = store.userById(str(g, "id_user"));
        return row("id_gallery", str(g, "id_gallery"),
                "id_destinasi", str(g, "id_destinasi"),
                "account_name", owner == null ? "Sobat Mbois" : str(owner, "instagram").isEmpty() ? str(owner, "nama") : str(owner, "instagram"),
                "image_url", url(r, str(g, "image_url")),
                "profile_pict_url", owner == null ? "" : url(r, str(owner, "img_profile")),
                "status_header", str(g, "status_header"));
    }

    /**
     * A timeline post; username is the poster's Instagram name (the app opens it), else the
     * poster's name; status "1" when the caller likes it, "-1" otherwise.
     */
    private Map<String, Object> postRow(Request r, Map<String, Object> p, Map<String, Object> user) {
        Map<String, Object> author = store.userById(str(p, "id_user"));
        Map<String, Object> d = store.destination(str(p, "id_destinasi"));
        List<Object> likes = likesOf(p);
        StringBuilder profiles = new StringBuilder();
        for (int i = 0; i < likes.size() && i < 3; i++) {
            Map<String, Object> liker = store.userById(String.valueOf(likes.get(i)));
            if (liker == null) continue;
            if (profiles.length() > 0) profiles.append(',');
            profiles.append(str(liker, "email")).append('|').append(url(r, str(liker, "img_profile")));
        }
        boolean liked = user != null && likes.contains(str(user, "id_user"));
        return row("id_trendline", str(p, "id_trendline"),
                "id_destinasi", str(p, "id_destinasi"),
                "nama_destinasi", str(d, "nama_destinasi"),
                "username", str(author, "instagram").isEmpty() ? str(author, "nama") : str(author, "instagram"),
                "url_dp", url(r, str(author, "img_profile")),
                "url_photo", url(r, str(p, "url_photo")),
                "caption", str(p, "caption"),
                "tanggal_input", str(p, "tanggal_input"),
                "status", liked ? "1" : "-1",
                "jumlike", String.valueOf(likes.size()),
                "profile_like", profiles.toString());
    }

    @SuppressWarnings("unchecked")
    private static List<Object> likesOf(Map<String, Object> post) {
        return (List<Object>) post.get("likes");
    }

    private Map<String, Object> eventRow(Request r, Map<String, Object> e) {
        return row("id_kalendar", str(e, "id_kalendar"),
                "id_iklan", str(e, "id_iklan"),
                "tanggal_start", str(e, "tanggal_start"),
                "tanggal_end", str(e, "tanggal_end"),
                "jam", str(e, "jam"),
                "nama_event", str(e, "nama_event"),
                "lokasi_event", str(e, "lokasi_event"),
                "url_photo", url(r, str(e, "url_photo")),
                "kategori", str(e, "kategori"));
    }

    /** Visible destinations of one subcategory below a cursor id, newest first, one page. */
    private List<Object> destinationPage(Request r, String idSubcategory, long belowId, Map<String, Object> user) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> d : filter(store.destinations, "id_subkategori", idSubcategory)) {
            if (store.visibleTo(d, user) && num(str(d, "id_destinasi")) < belowId) found.add(d);
        }
        Store.sortByIdDescending(found, "id_destinasi");
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < found.size() && i < PAGE_SIZE; i++) rows.add(destinationRow(r, found.get(i)));
        return rows;
    }

    /** Posts below a cursor id, newest first, one page. */
    private List<Object> postPage(Request r, long belowId, Map<String, Object> user) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : store.posts) {
            if (num(str(p, "id_trendline")) < belowId) found.add(p);
        }
        Store.sortByIdDescending(found, "id_trendline");
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < found.size() && i < PAGE_SIZE; i++) rows.add(postRow(r, found.get(i), user));
        return rows;
    }

    /** A cursor id sent by the app; "" means "from the top". Returns -1 when it is no number. */
    private static long cursor(String value) {
        return value.isEmpty() ? Long.MAX_VALUE : num(value);
    }

    // ---------------------------------------------------------------- sign-in and sync

    /** Code 1: email, token. Makes the user known, binds the device and keeps the push token. */
    private Map<String, Object> login(Request r) {
        String email = r.get("email");
        if (email.isEmpty() || email.equalsIgnoreCase("null")) return fail("2", "Email belum dikirim.");
        Map<String, Object> user = store.userForEmail(email);
        store.bindDevice(r.deviceId, user);
        if (r.has("token")) user.put("token", r.get("token"));
        return ok();
    }

    /**
     * Code 2: email, dataversion. The data sync. Categories, subcategories and facilities are
     * sent only when the app's data version differs from the server's; the rest always.
     */
    private Map<String, Object> version(Request r) {
        String email = r.get("email");
        if (email.isEmpty() || email.equalsIgnoreCase("null")) {
            return fail("1", "Sesi sobat sudah berakhir. Silakan masuk kembali.");
        }
        Map<String, Object> user = store.userForEmail(email);
        store.bindDevice(r.deviceId, user);
        Map<String, Object> reply = ok();
        reply.put("version", store.version);
        if (!store.version.equals(r.get("dataversion"))) {
            List<Object> categories = new ArrayList<>();
            for (Map<String, Object> c : store.categories) {
                categories.add(row("id_kategori", str(c, "id_kategori"), "nama_kategori", str(c, "nama_kategori"),
                        "url_image", url(r, str(c, "url_image"))));
            }
            reply.put("kategori", categories);
            List<Object> subs = new ArrayList<>();
            for (Map<String, Object> s : store.subcategories) {
                subs.add(row("id_subkategori", str(s, "id_subkategori"), "id_kategori", str(s, "id_kategori"),
                        "nama_sub", str(s, "nama_sub")));
            }
            reply.put("subkategori", subs);
            List<Object> facilities = new ArrayList<>();
            for (Map<String, Object> f : store.facilities) {
                facilities.add(row("id_fasilitas", str(f, "id_fasilitas"), "nama_fasilitas", str(f, "nama_fasilitas"),
                        "url_img", url(r, str(f, "url_img"))));
            }
            reply.put("fasilitas", facilities);
        }
        reply.put("top_kategori", topCategories(r));
        List<Object> ads = new ArrayList<>();
        for (Map<String, Object> ad : store.ads) ads.add(row("id_iklan", str(ad, "id_iklan"), "url_photo", url(r, str(ad, "url_photo"))));
        reply.put("trendlineads", ads);
        reply.put("trendline", postPage(r, Long.MAX_VALUE, user));
        List<Map<String, Object>> events = new ArrayList<>(store.events);
        events.sort(Comparator.comparing((Map<String, Object> e) -> str(e, "tanggal_start")));
        List<Object> calendar = new ArrayList<>();
        for (Map<String, Object> e : events) calendar.add(eventRow(r, e));
        reply.put("calendar", calendar);
        reply.put("code_profile", Boolean.TRUE.equals(user.get("profile_sent")) ? "0" : "1");
        return reply;
    }

    /** Up to three validated destinations per category, most wished and visited first. */
    private List<Object> topCategories(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : store.categories) {
            String idCategory = str(c, "id_kategori");
            List<Map<String, Object>> inCategory = new ArrayList<>();
            for (Map<String, Object> d : store.destinations) {
                if ("1".equals(str(d, "status_validasi")) && idCategory.equals(store.categoryOf(d))) inCategory.add(d);
            }
            inCategory.sort(Comparator.comparingInt((Map<String, Object> d) -> -popularity(d))
                    .thenComparingLong(d -> num(str(d, "id_destinasi"))));
            for (int i = 0; i < inCategory.size() && i < 3; i++) {
                Map<String, Object> d = inCategory.get(i);
                String image = str(d, "image_maskot");
                rows.add(row("id_kategori", idCategory, "id_destinasi", str(d, "id_destinasi"),
                        "nama_destinasi", str(d, "nama_destinasi"), "image_maskot", image.isEmpty() ? "null" : url(r, image),
                        "event", store.hasPromo(d) ? "1" : "0"));
            }
        }
        return rows;
    }

    private int popularity(Map<String, Object> d) {
        String id = str(d, "id_destinasi");
        return filter(store.wishlist, "id_destinasi", id).size() + filter(store.visited, "id_destinasi", id).size();
    }

    /** Code 22: email, photourl, displayname. The profile from the sign-in; code_profile becomes "0". */
    private Map<String, Object> version2(Request r) {
        String email = r.get("email");
        if (email.isEmpty() || email.equalsIgnoreCase("null")) return fail("2", "Email belum dikirim.");
        Map<String, Object> user = store.userForEmail(email);
        store.bindDevice(r.deviceId, user);
        String name = r.get("displayname"), photo = r.get("photourl");
        if (!name.isEmpty() && !name.equalsIgnoreCase("null")) user.put("nama", name);
        if (!photo.isEmpty() && !photo.equalsIgnoreCase("null")) user.put("img_profile", photo);
        user.put("profile_sent", Boolean.TRUE);
        return ok();
    }

    /** Code 11: token, email. A new push token for the caller. */
    private Map<String, Object> updateUserToken(Request r) {
        if (r.get("token").isEmpty()) return fail("2", "Token belum dikirim.");
        Map<String, Object> user = caller(r);
        if (user == null) return notSignedIn();
        user.put("token", r.get("token"));
        return ok();
    }

    /** Code 16: email, latitude, longitude. */
    private Map<String, Object> sendLocation(Request r) {
        Double lat = coordinate(r.get("latitude")), lon = coordinate(r.get("longitude"));
        if (lat == null || lon == null) return fail("2", "Lokasi tidak valid.");
        Map<String, Object> user = caller(r);
        if (user == null) return notSignedIn();
        user.put("latitude", String.valueOf(lat));
        user.put("longitude", String.valueOf(lon));
        user.put("tanggal_lokasi", Store.now());
        return ok();
    }

    private static Double coordinate(String value) {
        try {
            double v = Double.parseDouble(value);
            return Double.isNaN(v) || Double.isInfinite(v) ? null : v;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- destinations

    /** Code 3: id_kategori. The first page of every subcategory of the category. */
    private Map<String, Object> destination(Request r) {
        String idCategory = r.get("id_kategori");
        if (store.category(idCategory) == null) return fail("3", "Kategori tidak ditemukan.");
        Map<String, Object> user = caller(r);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> sub : filter(store.subcategories, "id_kategori", idCategory)) {
            rows.addAll(destinationPage(r, str(sub, "id_subkategori"), Long.MAX_VALUE, user));
        }
        Map<String, Object> reply = ok();
        reply.put("id_kategori", idCategory);
        reply.put("destinations", rows);
        return reply;
    }

    /** Code 5: last_id_destination, id_subkategori. The next page below the last id; [] at the end. */
    private Map<String, Object> loadNextDestination(Request r) {
        long below = cursor(r.get("last_id_destination"));
        if (below < 0) return fail("2", "Id destinasi terakhir tidak valid.");
        if (store.subcategory(r.get("id_subkategori")) == null) return fail("3", "Subkategori tidak ditemukan.");
        Map<String, Object> reply = ok();
        reply.put("detail", destinationPage(r, r.get("id_subkategori"), below, caller(r)));
        return reply;
    }

    /** Code 6: id_destination. Everything the detail screen shows, with the caller's flags. */
    private Map<String, Object> destinationPublishedDetail(Request r) {
        String id = r.has("id_destination") ? r.get("id_destination") : r.get("id_destinasi");
        Map<String, Object> user = caller(r);
        Map<String, Object> d = visibleDestination(id, user);
        if (d == null) return noDestination();
        Map<String, Object> reply = ok();
        List<Object> detail = new ArrayList<>();
        detail.add(detailRow(r, d));
        reply.put("detail", detail);
        List<Object> promo = new ArrayList<>();
        for (Map<String, Object> p : filter(store.promos, "id_destinasi", id)) {
            promo.add(row("id_event", str(p, "id_event"), "image_event", url(r, str(p, "image_event")),
                    "deskripsi", str(p, "deskripsi"), "batas_pemakaian", str(p, "batas_pemakaian")));
        }
        reply.put("promo", promo);
        List<Object> schedule = new ArrayList<>();
        for (Map<String, Object> j : list(d, "jadwal")) schedule.add(new LinkedHashMap<>(j));
        reply.put("jadwalbuka", schedule);
        List<Object> menus = new ArrayList<>();
        for (Map<String, Object> m : list(d, "menus")) {
            Map<String, Object> menu = new LinkedHashMap<>(m);
            menu.put("gambar", url(r, str(m, "gambar")));
            menus.add(menu);
        }
        reply.put("menu", menus);
        reply.put("iswhised", user != null && store.wish(user, id) != null ? "1" : "0");
        reply.put("isvisited", user != null && store.visit(user, id) != null ? "1" : "0");
        reply.put("isdonerating", user != null && store.rating(user, id) != null ? "1" : "0");
        reply.put("rating", ratingSummary(id));
        return reply;
    }

    /**
     * [{ratarata, participant}] over every rating of the destination, or [] when there is none.
     * Each answer is 0 (kurang), 1 (cukup) or 2 (bagus), counted as 1, 3 or 5 stars.
     */
    private List<Object> ratingSummary(String idDestination) {
        List<Object> summary = new ArrayList<>();
        double total = 0;
        int participants = 0;
        for (Map<String, Object> rating : filter(store.ratings, "id_destinasi", idDestination)) {
            double stars = 0;
            int answers = 0;
            Object given = rating.get("jawaban");
            if (!(given instanceof Map)) continue;
            for (Map.Entry<?, ?> answer : ((Map<?, ?>) given).entrySet()) {
                long value = num(String.valueOf(answer.getValue()));
                if (value < 0 || value > 2) continue;
                stars += 1 + 2 * value;
                answers++;
            }
            if (answers == 0) continue;
            total += stars / answers;
            participants++;
        }
        if (participants > 0) {
            summary.add(row("ratarata", String.format(Locale.ROOT, "%.2f", total / participants),
                    "participant", String.valueOf(participants)));
        }
        return summary;
    }

    /** Code 45: no fields. Every visible destination by name, for picking one. */
    private Map<String, Object> getdestinationlist(Request r) {
        Map<String, Object> user = caller(r);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> d : store.destinations) if (store.visibleTo(d, user)) found.add(d);
        found.sort(Comparator.comparing((Map<String, Object> d) -> str(d, "nama_destinasi").toLowerCase(Locale.ROOT)));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> d : found) rows.add(row("id_destinasi", str(d, "id_destinasi"), "nama_destinasi", str(d, "nama_destinasi")));
        Map<String, Object> reply = ok();
        reply.put("detail", rows);
        return reply;
    }

    /** Code 30: latitude, longitude. Destinations within NEARBY_KM, grouped by category, nearest first. */
    private Map<String, Object> getDataDestinationNearby(Request r) {
        Double lat = coordinate(r.get("latitude")), lon = coordinate(r.get("longitude"));
        if (lat == null || lon == null) return fail("2", "Lokasi tidak valid.");
        Map<String, Object> user = caller(r);
        Map<String, Double> distances = new LinkedHashMap<>();
        Map<String, Double> nearestOfCategory = new LinkedHashMap<>();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> d : store.destinations) {
            Double dLat = coordinate(str(d, "loc_latitude")), dLon = coordinate(str(d, "loc_longitude"));
            if (dLat == null || dLon == null || !store.visibleTo(d, user)) continue;
            double km = haversineKm(lat, lon, dLat, dLon);
            if (km > NEARBY_KM) continue;
            found.add(d);
            distances.put(str(d, "id_destinasi"), km);
            nearestOfCategory.merge(store.categoryOf(d), km, Math::min);
        }
        found.sort(Comparator.comparingDouble((Map<String, Object> d) -> nearestOfCategory.get(store.categoryOf(d)))
                .thenComparing(d -> store.categoryOf(d))
                .thenComparingDouble(d -> distances.get(str(d, "id_destinasi"))));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> d : found) {
            rows.add(row("id_destinasi", str(d, "id_destinasi"), "nama_destinasi", str(d, "nama_destinasi"),
                    "id_kategori", store.categoryOf(d), "image_maskot", url(r, str(d, "image_maskot")),
                    "distance", String.format(Locale.ROOT, "%.2f", distances.get(str(d, "id_destinasi")))));
        }
        Map<String, Object> reply = ok();
        reply.put("data", rows);
        return reply;
    }

    static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- search and hashtags

    /** Visible destinations whose name, hashtags or subcategory name hold the keyword. */
    private List<Map<String, Object>> search(String keyword, String idCategory, Map<String, Object> user) {
        String kw = Store.hashtagText(keyword).toLowerCase(Locale.ROOT);
        boolean anyCategory = idCategory.isEmpty() || idCategory.equals("0");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> d : store.destinations) {
            if (!store.visibleTo(d, user)) continue;
            if (!anyCategory && !idCategory.equals(store.categoryOf(d))) continue;
            if (kw.isEmpty() || matches(d, kw)) found.add(d);
        }
        return found;
    }

    private boolean matches(Map<String, Object> d, String kw) {
        if (str(d, "nama_destinasi").toLowerCase(Locale.ROOT).contains(kw)) return true;
        if (str(store.subcategory(str(d, "id_subkategori")), "nama_sub").toLowerCase(Locale.ROOT).contains(kw)) return true;
        for (String idTag : str(d, "hashtag").split("\\|")) {
            Map<String, Object> tag = find(store.hashtags, "id_hashtag", idTag);
            if (tag != null && str(tag, "nama").toLowerCase(Locale.ROOT).contains(kw)) return true;
        }
        return false;
    }

    /**
     * Code 9: keyword, id_kategori ("" = all). Matches ordered by subcategory, as the app draws a
     * heading whenever nama_sub changes. The keyword is counted for the top search list.
     */
    private Map<String, Object> searchDestinationKategori(Request r) {
        String idCategory = r.get("id_kategori");
        if (!idCategory.isEmpty() && !idCategory.equals("0") && store.category(idCategory) == null) {
            return fail("3", "Kategori tidak ditemukan.");
        }
        List<Map<String, Object>> found = search(r.get("keyword"), idCategory, caller(r));
        found.sort(Comparator.comparingInt((Map<String, Object> d) -> store.subcategories.indexOf(store.subcategory(str(d, "id_subkategori"))))
                .thenComparing(d -> str(d, "nama_destinasi").toLowerCase(Locale.ROOT)));
        String kw = Store.hashtagText(r.get("keyword")).toLowerCase(Locale.ROOT);
        if (kw.length() >= 3) store.searches.merge(kw, 1L, Long::sum);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> d : found) rows.add(destinationRow(r, d));
        Map<String, Object> reply = ok();
        reply.put("detail", rows);
        return reply;
    }

    /** Code 20: keyword, id_kategori. Matching hashtags (up to 10) and destinations by name. */
    private Map<String, Object> searchGlobal(Request r) {
        String idCategory = r.get("id_kategori");
        if (!idCategory.isEmpty() && !idCategory.equals("0") && store.category(idCategory) == null) {
            return fail("3", "Kategori tidak ditemukan.");
        }
        List<Map<String, Object>> found = search(r.get("keyword"), idCategory, caller(r));
        found.sort(Comparator.comparing((Map<String, Object> d) -> str(d, "nama_destinasi").toLowerCase(Locale.ROOT)));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> d : found) rows.add(destinationRow(r, d));
        Map<String, Object> reply = ok();
        reply.put("hashtag", hashtagsLike(r.get("keyword")));
        reply.put("destination", rows);
        return reply;
    }

    private List<Object> hashtagsLike(String keyword) {
        String kw = Store.hashtagText(keyword).toLowerCase(Locale.ROOT);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> h : store.hashtags) {
            if (rows.size() >= 10) break;
            if (str(h, "nama").toLowerCase(Locale.ROOT).contains(kw)) {
                rows.add(row("id_hashtag", str(h, "id_hashtag"), "nama", str(h, "nama")));
            }
        }
        return rows;
    }

    /**
     * Code 19: email. The most searched keywords; when fewer than five were searched, the
     * hashtags with most destinations fill the list up to ten.
     */
    private Map<String, Object> getTopHashtag(Request r) {
        List<Map.Entry<String, Long>> searched = new ArrayList<>(store.searches.entrySet());
        searched.sort(Map.Entry.<String, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        List<String> words = new ArrayList<>();
        for (Map.Entry<String, Long> e : searched) {
            if (words.size() >= 10) break;
            words.add(e.getKey());
        }
        if (words.size() < 5) {
            List<Map<String, Object>> tags = new ArrayList<>(store.hashtags);
            tags.sort(Comparator.comparingInt((Map<String, Object> h) -> -linkedDestinations(str(h, "id_hashtag"))));
            for (Map<String, Object> h : tags) {
                if (words.size() >= 10) break;
                if (!words.contains(str(h, "nama"))) words.add(str(h, "nama"));
            }
        }
        List<Object> rows = new ArrayList<>();
        for (String w : words) rows.add(row("kata_kunci", w));
        Map<String, Object> reply = ok();
        reply.put("tophashtag", rows);
        return reply;
    }

    private int linkedDestinations(String idHashtag) {
        int n = 0;
        for (Map<String, Object> d : store.destinations) {
            for (String id : str(d, "hashtag").split("\\|")) if (id.equals(idHashtag)) n++;
        }
        return n;
    }

    /** Code 38: keyword. Hashtags holding the keyword, up to 10. */
    private Map<String, Object> getHashtag(Request r) {
        Map<String, Object> reply = ok();
        reply.put("detail", hashtagsLike(r.get("keyword")));
        return reply;
    }

    /** Code 37: hashtagname. The hashtag's id and name; a new name becomes a new hashtag. */
    private Map<String, Object> getHashtagId(Request r) {
        String name = Store.hashtagText(r.get("hashtagname"));
        if (name.isEmpty()) return fail("2", "Nama hashtag belum diisi.");
        Map<String, Object> tag = store.hashtagNamed(name);
        if (tag == null) {
            tag = row("id_hashtag", store.nextId("hashtag"), "nama", name);
            store.hashtags.add(tag);
        }
        Map<String, Object> reply = ok();
        reply.put("id", str(tag, "id_hashtag"));
        reply.put("name", str(tag, "nama"));
        return reply;
    }

    // ---------------------------------------------------------------- gallery and uploads

    /** Code 24: id_destinasi. Every header picture, then the first page of the others. */
    private Map<String, Object> getOnlyGallery(Request r) {
        Map<String, Object> d = visibleDestination(r.get("id_destinasi"), caller(r));
        if (d == null) return noDestination();
        List<Map<String, Object>> items = filter(store.gallery, "id_destinasi", r.get("id_destinasi"));
        Store.sortByIdDescending(items, "id_gallery");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> g : items) if ("1".equals(str(g, "status_header"))) rows.add(galleryRow(r, g));
        int others = 0;
        for (Map<String, Object> g : items) {
            if ("1".equals(str(g, "status_header")) || others >= PAGE_SIZE) continue;
            rows.add(galleryRow(r, g));
            others++;
        }
        Map<String, Object> reply = ok();
        reply.put("detail", rows);
        return reply;
    }

    /** Code 7: last_id_gallery, id_destinasi. Non-header pictures below the last id; [] at the end. */
    private Map<String, Object> loadNextGallery(Request r) {
        long below = cursor(r.get("last_id_gallery"));
        if (below < 0) return fail("2", "Id galeri terakhir tidak valid.");
        Map<String, Object> d = visibleDestination(r.get("id_destinasi"), caller(r));
        if (d == null) return noDestination();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> g : filter(store.gallery, "id_destinasi", r.get("id_destinasi"))) {
            if (!"1".equals(str(g, "status_header")) && num(str(g, "id_gallery")) < below) items.add(g);
        }
        Store.sortByIdDescending(items, "id_gallery");
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < items.size() && i < PAGE_SIZE; i++) rows.add(galleryRow(r, items.get(i)));
        Map<String, Object> reply = ok();
        reply.put("detail", rows);
        return reply;
    }

    /**
     * Code 40: a multipart body with the destination id (field id_destinasi) and one file part
     * under any name. A file named like a menu picture of that destination becomes the menu's
     * picture; any other file joins its gallery (as the header and the destination's picture
     * when it has none yet).
     */
    private Map<String, Object> addDestinationGallery(Request r) {
        String id = "";
        for (String key : new String[]{"id_destinasi", "id_destination", "iddestinasi", "id"}) {
            if (!r.get(key).isEmpty()) { id = r.get(key); break; }
        }
        if (id.isEmpty()) return fail("2", "Id destinasi belum dikirim.");
        Map<String, Object> d = store.destination(id);
        if (d == null) return noDestination();
        if (r.uploads.isEmpty() || r.uploads.get(0).bytes.length == 0) return fail("2", "Foto belum dikirim.");
        Request.Upload file = r.uploads.get(0);
        Map<String, Object> user = caller(r);
        if (user == null) user = store.userById(str(d, "id_user"));

        String idUpload = store.nextId("upload");
        String fileName = baseName(file.fileName);
        String safeName = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        if (safeName.isEmpty()) safeName = "foto";
        String path = "/uploads/" + idUpload + "/" + safeName;
        String type = file.contentType.isEmpty() || file.contentType.equals("application/octet-stream") ? guessType(safeName) : file.contentType;
        store.uploads.add(row("id_upload", idUpload, "id_destinasi", id, "id_user", str(user, "id_user"), "field", file.field,
                "file_name", fileName, "content_type", type, "path", path, "size", file.bytes.length,
                "tanggal", Store.now(), "bytes", file.bytes));

        Map<String, Object> reply = ok();
        reply.put("url", url(r, path));
        for (Map<String, Object> menu : list(d, "menus")) {
            if (!fileName.isEmpty() && fileName.equals(baseName(str(menu, "namagambar"))) && str(menu, "gambar").isEmpty()) {
                menu.put("gambar", path);
                reply.put("message", "Foto menu tersimpan.");
                return reply;
            }
        }
        boolean hasHeader = false;
        for (Map<String, Object> g : filter(store.gallery, "id_destinasi", id)) hasHeader |= "1".equals(str(g, "status_header"));
        store.gallery.add(row("id_gallery", store.nextId("galeri"), "id_destinasi", id, "id_user", str(user, "id_user"),
                "image_url", path, "status_header", hasHeader ? "0" : "1"));
        if (str(d, "image_maskot").isEmpty()) d.put("image_maskot", path);
        reply.put("message", "Foto tersimpan.");
        return reply;
    }

    private static String baseName(String path) {
        String p = path == null ? "" : path.trim();
        if (p.equals("null")) return "";
        int slash = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        return slash >= 0 ? p.substring(slash + 1) : p;
    }

    private static String guessType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- timeline and ads

    /** Code 13: email. The first page of the timeline. */
    private Map<String, Object> refreshTrendline(Request r) {
        Map<String, Object> reply = ok();
        reply.put("trendline", postPage(r, Long.MAX_VALUE, caller(r)));
        return reply;
    }

    /** Code 10: email, last_id_trendline. The next page below the last id; [] at the end. */
    private Map<String, Object> loadNextTrendline(Request r) {
        long below = cursor(r.get("last_id_trendline"));
        if (below < 0) return fail("2", "Id momen terakhir tidak valid.");
        Map<String, Object> reply = ok();
        reply.put("detail", postPage(r, below, caller(r)));
        return reply;
    }

    /** Code 15: email, id_trendline, status ("1" like, "-1" unlike; anything else toggles). */
    private Map<String, Object> sendLike(Request r) {
        Map<String, Object> post = find(store.posts, "id_trendline", r.get("id_trendline"));
        if (post == null) return fail("3", "Momen tidak ditemukan.");
        Map<String, Object> user = caller(r);
        if (user == null) return notSignedIn();
        List<Object> likes = likesOf(post);
        String idUser = str(user, "id_user");
        boolean like = r.get("status").equals("1") || (!r.get("status").equals("-1") && !r.get("status").equals("0") && !likes.contains(idUser));
        likes.remove(idUser);
        if (like) likes.add(idUser);
        Map<String, Object> reply = ok();
        List<Object> data = new ArrayList<>();
        data.add(postRow(r, post, user));
        reply.put("datatrendline", data);
        return reply;
    }

    /** Code 21: email, id_trendline. Who likes the post, and the post itself. */
    private Map<String, Object> getDataListLike(Request r) {
        Map<String, Object> post = find(store.posts, "id_trendline", r.get("id_trendline"));
        if (post == null) return fail("3", "Momen tidak ditemukan.");
        List<Object> likers = new ArrayList<>();
        for (Object idUser : likesOf(post)) {
            Map<String, Object> u = store.userById(String.valueOf(idUser));
            if (u == null) continue;
            likers.add(row("email", str(u, "email"), "nama", str(u, "nama"), "img_profile", url(r, str(u, "img_profile")),
                    "id_user", str(u, "id_user")));
        }
        Map<String, Object> reply = ok();
        reply.put("jumlike", likers);
        List<Object> data = new ArrayList<>();
        data.add(postRow(r, post, caller(r)));
        reply.put("datatrendline", data);
        return reply;
    }

    /** Code 8: id_iklan, email. One ad. */
    private Map<String, Object> getDetailIklan(Request r) {
        Map<String, Object> ad = find(store.ads, "id_iklan", r.get("id_iklan"));
        if (ad == null) return fail("3", "Iklan tidak ditemukan.");
        Map<String, Object> item = new LinkedHashMap<>(ad);
        item.put("url_photo", url(r, str(ad, "url_photo")));
        List<Object> detail = new ArrayList<>();
        detail.add(item);
        Map<String, Object> reply = ok();
        reply.put("detail", detail);
        return reply;
    }

    /** Code 17: email. The banner pictures of the home tab. */
    private Map<String, Object> getListIklanDestinasi(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> ad : store.ads) rows.add(row("id_iklan", str(ad, "id_iklan"), "url_img", url(r, str(ad, "url_photo"))));
        Map<String, Object> reply = ok();
        reply.put("iklandestinasi", rows);
        return reply;
    }

    /**
     * Code 12: month, year, current_filter ("0" or "" = every kind; otherwise event kinds
     * "1" ad, "2" culinary, "3" festival, several joined with "," or "|"). Events touching the
     * month and the month's national holidays.
     */
    private Map<String, Object> getMonthCalendarEvent(Request r) {
        long month = num(r.get("month")), year = num(r.get("year"));
        if (month < 1 || month > 12 || year < 1900 || year > 9999) return fail("2", "Bulan atau tahun tidak valid.");
        YearMonth ym = YearMonth.of((int) year, (int) month);
        String first = ym.atDay(1).toString(), last = ym.atEndOfMonth().toString();
        Set<String> kinds = new HashSet<>();
        for (String k : r.get("current_filter").split("[,|; ]")) {
            if (!k.trim().isEmpty() && !k.trim().equals("0")) kinds.add(k.trim());
        }
        List<Map<String, Object>> events = new ArrayList<>();
        for (Map<String, Object> e : store.events) {
            boolean inMonth = str(e, "tanggal_start").compareTo(last) <= 0 && str(e, "tanggal_end").compareTo(first) >= 0;
            if (inMonth && (kinds.isEmpty() || kinds.contains(str(e, "kategori")))) events.add(e);
        }
        events.sort(Comparator.comparing((Map<String, Object> e) -> str(e, "tanggal_start")));
        List<Object> calendar = new ArrayList<>();
        for (Map<String, Object> e : events) calendar.add(eventRow(r, e));
        List<Object> holidays = new ArrayList<>();
        for (Map<String, Object> h : store.holidays) {
            String day = str(h, "tanggal_libur");
            if (day.compareTo(first) >= 0 && day.compareTo(last) <= 0) {
                holidays.add(row("tanggal_libur", day, "keterangan", str(h, "keterangan")));
            }
        }
        Map<String, Object> reply = ok();
        reply.put("calendar", calendar);
        reply.put("libur_nasional", holidays);
        return reply;
    }

    // ---------------------------------------------------------------- vouchers and shares

    /**
     * Code 18: email, id_promo, id_destinasi (the outlet code typed or scanned). Gives a voucher
     * when the code is one of the promo's outlets; a once-only promo gives one voucher per user.
     */
    private Map<String, Object> getPromoId(Request r) {
        Map<String, Object> user = caller(r);
        if (user == null) return notSignedIn();
        Map<String, Object> promo = find(store.promos, "id_event", r.get("id_promo"));
        if (promo == null) return fail("3", "Promo tidak ditemukan.");
        String code = r.get("id_destinasi");
        if (code.isEmpty()) return fail("2", "Kode outlet belum diisi.");
        String outletName = null;
        Object outlets = promo.get("outlet");
        if (outlets instanceof Map) {
            for (Map.Entry<?, ?> outlet : ((Map<?, ?>) outlets).entrySet()) {
                if (String.valueOf(outlet.getKey()).equalsIgnoreCase(code)) {
                    code = String.valueOf(outlet.getKey());
                    outletName = String.valueOf(outlet.getValue());
                }
            }
        }
        if (outletName == null) return fail("4", "Kode outlet tidak sesuai dengan promo ini.");
        int used = 0;
        for (Map<String, Object> redeemed : filter(store.redemptions, "id_promo", str(promo, "id_event"))) {
            if (str(redeemed, "id_user").equals(str(user, "id_user"))) used++;
        }
        if (used > 0 && "1".equals(str(promo, "batas_pemakaian"))) {
            return fail("4", "Voucher ini hanya bisa dipakai sekali dan sudah sobat gunakan.");
        }
        String voucher = "MBOIS-" + str(promo, "id_event") + "-" + str(user, "id_user") + "-" + (store.redemptions.size() + 1);
        store.redemptions.add(row("id_promo", str(promo, "id_event"), "id_user", str(user, "id_user"), "kode_outlet", code,
                "outlet_name", outletName, "voucher", voucher, "tanggal", Store.now()));
        Map<String, Object> reply = ok();
        reply.put("voucher", voucher);
        reply.put("outlet_name", outletName);
        return reply;
    }

    /** Code 23: id_destinasi ("" allowed), tipe (S share, U website, P phone, W WhatsApp, I Instagram), ig_profile. */
    private Map<String, Object> sendDataShare(Request r) {
        String type = r.get("tipe");
        if (!type.matches("[SUPWI]")) return fail("2", "Tipe interaksi tidak dikenal.");
        String id = r.get("id_destinasi");
        if (!id.isEmpty() && store.destination(id) == null) return noDestination();
        Map<String, Object> user = caller(r);
        store.shares.add(row("id_destinasi", id, "tipe", type, "ig_profile", r.get("ig_profile"),
                "id_user", str(user, "id_user"), "tanggal", Store.now()));
        return ok();
    }

    // ---------------------------------------------------------------- wishlist, visits, ratings, comments

    /** Code 26: id_destinasi. Toggles the caller's wish; iswished is the new state. */
    private Map<String, Object> setDataWishlist(Request r) {
        Map<String, Object> user = caller(r);
        if (user == null) return notSignedIn();
        String id = r.get("id_destinasi");
        if (visibleDestination(id, user) == null) return noDestination();
        Map<String, Object> wish = store.wish(user, id);
        if (wish != null) {
            store.wishlist.remove(wish);
        } else {
            store.wishlist.add(row("id_wishlist", store.nextId("wishlist"), "id_user", str(user, "id_user"), "id_destinasi", id,
                    "tanggal", Store.today()));
        }
        Map<String, Object> reply = ok();
        reply.put("iswished", wish == null ? "1" : "0");
        reply.put("jumlahuser", String.valueOf(filter(store.wishlist, "id_destinasi", id).size()));
        return reply;
    }

    /** Code 27: id_destinasi. Marks the destination visited by the caller (once). */
    private Map<String, Object> setDataVisitedDestination(Request r) {
        Map<String, Object> user = caller(r);
        if (user == null) return notSignedIn();
        String id = r.get("id_destinasi");
        if (visibleDestination(id, user) == null) return noDestination();
        if (store.visit(user, id) == null) {
            store.visited.add(row("id_visited", store.nextId("visited"), "id_user", str(user, "id_user"), "id_destinasi", id,
                    "tanggal", Store.today()));
        }
        return ok();
    }

    /** The user an id_user field names; "" is the caller. */
    private Map<String, Object> namedUser(Request r) {
        String id = r.get("id_user");
        return id.isEmpty() ? caller(r) : store.userById(id);
    }

    /** Code 28: id_user ("" = the caller). Newest wish first; jumlahuser counts everyone wishing it. */
    private Map<String, Object> getDataWishlist(Request r) {
        Map<String, Object> user = namedUser(r);
        if (user == null) return r.get("id_user").isEmpty() ? notSignedIn() : fail("3", "Pengguna tidak ditemukan.");
        List<Map<String, Object>> wishes = filter(store.wishlist, "id_user", str(user, "id_user"));
        Store.sortByIdDescending(wishes, "id_wishlist");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> w : wishes) {
            Map<String, Object> d = store.destination(str(w, "id_destinasi"));
            if (d == null) continue;
            rows.add(row("id_wishlist", str(w, "id_wishlist"), "id_destinasi", str(d, "id_destinasi"),
                    "nama_destinasi", str(d, "nama_destinasi"), "tanggal", str(w, "tanggal"),
                    "image_maskot", url(r, str(d, "image_maskot")),
                    "jumlahuser", String.valueOf(filter(store.wishlist, "id_destinasi", str(d, "id_destinasi")).size())));
        }
        Map<String, Object> reply = ok();
        reply.put("data_wishlist", rows);
        return reply;
    }

    /** Code 29: id_user ("" = the caller). Newest visit first. */
    private Map<String, Object> getDataVisitedDestination(Request r) {
        Map<String, Object> user = namedUser(r);
        if (user == null) return r.get("id_user").isEmpty() ? notSignedIn() : fail("3", "Pengguna tidak ditemukan.");
        List<Map<String, Object>> visits = filter(store.visited, "id_user", str(user, "id_user"));
        Store.sortByIdDescending(visits, "id_visited");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> v : visits) {
            Map<String, Object> d = store.destination(str(v, "id_destinasi"));
            if (d == null) continue;
            rows.add(row("id_visited", str(v, "id_visited"), "id_destinasi", str(d, "id_destinasi"),
                    "nama_destinasi", str(d, "nama_destinasi"), "tanggal", str(v, "tanggal"),
                    "image_maskot", url(r, str(d, "image_maskot"))));
        }
        Map<String, Object> reply = ok();
        reply.put("data_visited", rows);
        return reply;
    }

    /** Code 41: id_destinasi. Everyone who wished the destination. */
    private Map<String, Object> getAllDataUserWished(Request r) {
        String id = r.get("id_destinasi");
        Map<String, Object> d = visibleDestination(id, caller(r));
        if (d == null) return noDestination();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> w : filter(store.wishlist, "id_destinasi", id)) {
            Map<String, Object> u = store.userById(str(w, "id_user"));
            if (u == null) continue;
            rows.add(row("id_user", str(u, "id_user"), "nama", str(u, "nama"), "nama_destinasi", str(d, "nama_destinasi"),
                    "img_profile", url(r, str(u, "img_profile"))));
        }
        Map<String, Object> reply = ok();
        reply.put("data_userswishlist", rows);
        return reply;
    }

    /** Code 31: id_kategori. The rating questions of the category (and those for every category). */
    private Map<String, Object> getDataRatingDestination(Request r) {
        String idCategory = r.get("id_kategori");
        if (store.category(idCategory) == null) return fail("3", "Kategori tidak ditemukan.");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> q : store.ratingQuestions) {
            List<String> kinds = List.of(str(q, "kategori").split("\\|"));
            if (kinds.contains("0") || kinds.contains(idCategory)) {
                rows.add(row("id_rating", str(q, "id_rating"), "pertanyaan", str(q, "pertanyaan")));
            }
        }
        Map<String, Object> reply = ok();
        reply.put("data_rating", rows);
        return reply;
    }

    /** Code 34: id_destinasi, datarating (JSON object: rating id -> "0".."2", "-1" -> comment). */
    private Map<String, Object> sendRating(Request r) {
        Map<String, Object> user = caller(r);
        if (user == null) return notSignedIn();
        String id = r.get("id_destinasi");
        if (visibleDestination(id, user) == null) return noDestination();
        Map<String, Object> answers = answersIn(r.get("datarating"));
        if (answers == null) return fail("2", "Data rating tidak valid.");
        return saveRating(user, id, answers);
    }

    /** Code 44: id_destinasi, komentar. A comment on the destination. */
    private Map<String, Object> tambahKomentar(Request r) {
        Map<String, Object> user = caller(r);
        if (user == null) return notSignedIn();
        String id = r.get("id_destinasi");
        if (visibleDestination(id, user) == null) return noDestination();
        String text = r.get("komentar");
        if (text.isEmpty()) return fail("2", "Komentar masih kosong.");
        store.comments.add(row("id_komentar", store.nextId("komentar"), "id_user", str(user, "id_user"), "id_destinasi", id,
                "komentar", text, "tanggal", Store.now()));
        Map<String, Object> reply = ok();
        reply.put("message", "Terima kasih, komentar sobat sudah terkirim.");
        return reply;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> answersIn(String json) {
        try {
            Object parsed = Json.parse(json);
            return parsed instanceof Map ? (Map<String, Object>) parsed : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Keeps the answers 0..2 per rating id and the comment under "-1"; a new rating replaces the old. */
    private Map<String, Object> saveRating(Map<String, Object> user, String idDestination, Map<String, Object> given) {
        Map<String, Object> answers = new LinkedHashMap<>();
        String comment = "";
        for (Map.Entry<String, Object> e : given.entrySet()) {
            String value = String.valueOf(e.getValue()).trim();
            if (e.getKey().equals("-1")) {
                comment = value;
            } else if (num(value) >= 0 && num(value) <= 2) {
                answers.put(e.getKey(), value);
            }
        }
        if (answers.isEmpty() && comment.isEmpty()) return fail("2", "Belum ada penilaian yang diisi.");
        Map<String, Object> old = store.rating(user, idDestination);
        if (old != null) store.ratings.remove(old);
        store.ratings.add(row("id_user", str(user, "id_user"), "id_destinasi", idDestination, "jawaban", answers,
                "komentar", comment, "tanggal", Store.now()));
        if (!comment.isEmpty()) {
            store.comments.add(row("id_komentar", store.nextId("komentar"), "id_user", str(user, "id_user"),
                    "id_destinasi", idDestination, "komentar", comment, "tanggal", Store.now()));
        }
        Map<String, Object> reply = ok();
        reply.put("message", old == null ? "Terima kasih, penilaian sobat sudah tersimpan." : "Penilaian sobat sudah diperbarui.");
        return reply;
    }

    // ---------------------------------------------------------------- profiles and regions

    /**
     * Code 42: id_user ("" = the caller), isedit ("1" for the edit form: gender as the spinner
     * index; otherwise gender as text).
     */
    private Map<String, Object> getUserProfil(Request r) {
        Map<String, Object> user = namedUser(r);
        if (user == null) return r.get("id_user").isEmpty() ? notSignedIn() : fail("3", "Pengguna tidak ditemukan.");
        boolean edit = r.get("isedit").equals("1");
        String gender = str(user, "gender");
        if (!edit) gender = gender.equals("1") ? "Laki - laki" : gender.equals("2") ? "Perempuan" : "-";
        String city = str(user, "kota");
        Map<String, Object> profile = row("id_user", str(user, "id_user"), "nama", str(user, "nama"),
                "img_profile", url(r, str(user, "img_profile")), "gender", gender, "umur", age(str(user, "tanggal_lahir")),
                "tanggal_lahir", str(user, "tanggal_lahir"));
        for (String key : new String[]{"instagram", "youtube", "facebook", "twitter", "website"}) profile.put(key, str(user, key));
        profile.put("namakota", city.isEmpty() ? "" : store.regionName(city));
        profile.put("kota", city);
        List<Object> data = new ArrayList<>();
        data.add(profile);
        Map<String, Object> reply = ok();
        reply.put("data", data);
        return reply;
    }

    private static final Pattern DATE = Pattern.compile("(\\d{1,4})\\D+(\\d{1,2})\\D+(\\d{1,4})");

    /** Whole years since a birth date written y-m-d or d-m-y (any separators), or "-". */
    private static String age(String birthDate) {
        Matcher m = DATE.matcher(birthDate);
        if (!m.find()) return "-";
        try {
            LocalDate born = m.group(1).length() == 4
                    ? LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)))
                    : LocalDate.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1)));
            int years = Period.between(born, LocalDate.now()).getYears();
            return years >= 0 ? String.valueOf(years) : "-";
        } catch (RuntimeException e) {
            return "-";
        }
    }

    /** Code 43: tanggal_lahir, gender, instagram, youtube, facebook, twitter, website, kota (region id). */
    private Map<String, Object> updateProfile(Request r) {
        Map<String, Object> user = caller(r);
        if (user == null) return notSignedIn();
        for (String key : new String[]{"tanggal_lahir", "gender", "instagram", "youtube", "facebook", "twitter", "website", "kota"}) {
            if (r.has(key)) user.put(key, r.get(key));
        }
        return ok();
    }

    /** Codes 32/33/35/36: kode 0 provinces, 1 cities (idprovinsi), 2 districts (idkota), 3 villages (idkecamatan). */
    private Map<String, Object> getDataDaerah(Request r) {
        String[] parentField = {"", "idprovinsi", "idkota", "idkecamatan"};
        long level = num(r.get("kode"));
        if (level < 0 || level > 3) return fail("2", "Kode daerah tidak valid.");
        String parent = level == 0 ? "" : r.get(parentField[(int) level]);
        if (level > 0) {
            Map<String, Object> region = store.regions.get(parent);
            if (region == null || ((Number) region.get("level")).intValue() != level - 1) return fail("3", "Daerah tidak ditemukan.");
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> region : store.regionsUnder(parent, (int) level)) {
            rows.add(row("id", str(region, "id"), "name", str(region, "name")));
        }
        Map<String, Object> reply = ok();
        reply.put("detail", rows);
        return reply;
    }

    // ---------------------------------------------------------------- new destinations

    /**
     * Code 39: the add-destination form. Kept with status_validasi as sent ("-1", awaiting
     * validation): only its sender sees it until an admin validates it.
     */
    private Map<String, Object> sendDataNewDestination(Request r) {
        Map<String, Object> user = caller(r);
        if (user == null) return notSignedIn();
        String name = r.get("namadestinasi").replace("''", "'");
        if (name.isEmpty()) return fail("2", "Nama destinasi belum diisi.");
        if (store.subcategory(r.get("id_subkategori")) == null) return fail("3", "Kategori destinasi tidak ditemukan.");
        Double lat = coordinate(r.get("latitude")), lon = coordinate(r.get("longitude"));
        if (lat == null || lon == null) return fail("2", "Koordinat tidak valid.");

        String id = store.nextId("destinasi");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id_destinasi", id);
        d.put("id_subkategori", r.get("id_subkategori"));
        d.put("nama_destinasi", name);
        d.put("loc_latitude", r.get("latitude"));
        d.put("loc_longitude", r.get("longitude"));
        d.put("loc_address", r.get("textaddr"));
        store.setRegions(d, r.get("textprov"), r.get("textkota"), r.get("textkecamatan"), r.get("textdesa"));
        d.put("loc_kode_pos", r.get("textpos"));
        Set<String> facilityIds = new HashSet<>();
        for (Map<String, Object> f : store.facilities) facilityIds.add(str(f, "id_fasilitas"));
        List<String> facilities = new ArrayList<>();
        for (String f : r.get("fasilitas").split("\\|")) if (facilityIds.contains(f.trim())) facilities.add(f.trim());
        d.put("fasilitas", String.join("|", facilities));
        List<String> tags = new ArrayList<>();
        for (String t : r.get("hashtag").split("\\|")) if (find(store.hashtags, "id_hashtag", t.trim()) != null) tags.add(t.trim());
        d.put("hashtag", String.join("|", tags));
        d.put("image_maskot", "");
        d.put("special_content", r.get("special_content").replace("''", "'"));
        d.put("loc_direction", "");
        d.put("website", r.get("cp_website"));
        d.put("sos_phone", phone(r.get("sos_phone")));
        d.put("sos_email", r.get("sos_email"));
        d.put("sos_wa", phone(r.get("cp_wa")));
        d.put("sis_fb", r.get("cp_fb"));
        d.put("sos_ig", r.get("cp_ig"));
        d.put("sos_twitter", r.get("cp_twitter"));
        d.put("sos_bbm", r.get("cp_bbm"));
        d.put("cp_name", r.get("cp_name"));
        d.put("cp_contact", phone(r.get("cp_contact")));
        d.put("cp_email", r.get("cp_email"));
        d.put("status_validasi", r.get("status_validasi").isEmpty() ? "-1" : r.get("status_validasi"));
        d.put("id_user", str(user, "id_user"));
        d.put("tanggal_insert", Store.now());
        d.put("jadwal", store.parseSchedule(id, r.get("htm")));
        d.put("menus", store.parseMenus(id, r.get("menu")));
        store.destinations.add(d);

        Map<String, Object> reply = ok();
        reply.put("id", id);
        reply.put("message", "Destinasi terkirim dan menunggu validasi admin.");
        return reply;
    }

    /** The app puts "62" before what was typed; "62" alone means no number. */
    private static String phone(String value) {
        return value.equals("62") ? "" : value;
    }

    // ---------------------------------------------------------------- feedback chat

    /** Code 14: kritiksaran, email. A message from the caller to the admin. */
    private Map<String, Object> sendDataKritiksaran(Request r) {
        Map<String, Object> user = caller(r);
        if (user == null) return notSignedIn();
        String text = r.get("kritiksaran");
        if (text.isEmpty()) return fail("2", "Pesan masih kosong.");
        store.feedback.add(row("email", str(user, "email"), "tanggal", Store.now(), "kritiksaran", text, "status_isadmin", "0"));
        return ok();
    }

    /** Code 25: no fields (the caller comes from X-Id-Device). The caller's chat with the admin, oldest first. */
    private Map<String, Object> getDataKritikSaran(Request r) {
        Map<String, Object> user = caller(r);
        if (user == null) return notSignedIn();
        List<Map<String, Object>> messages = new ArrayList<>();
        for (Map<String, Object> m : store.feedback) {
            if (str(m, "email").equals("*") || str(m, "email").equalsIgnoreCase(str(user, "email"))) messages.add(m);
        }
        messages.sort(Comparator.comparing((Map<String, Object> m) -> str(m, "tanggal")));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            rows.add(row("tanggal", str(m, "tanggal"), "kritiksaran", str(m, "kritiksaran"), "status_isadmin", str(m, "status_isadmin")));
        }
        Map<String, Object> reply = ok();
        reply.put("data_messages", rows);
        return reply;
    }
}
