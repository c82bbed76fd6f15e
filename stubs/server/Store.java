package server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the app's API server, which cannot be reached here. The server's data,
 * kept in memory: loaded from seed.json at start, then changed by what the app sends (users and
 * their devices, likes, wishlists, visits, ratings, comments, profiles, feedback, new
 * destinations, hashtags, uploads, vouchers). Records are plain maps whose keys are the field
 * names of the API; ids are numeric strings. Callers hold the store's lock while they use it.
 */
public final class Store {
    static final String SEED_RESOURCE = "/server/seed.json";
    static final String SEED_FILE = "stubs/server/seed.json";

    String version;
    final List<Map<String, Object>> categories = new ArrayList<>();
    final List<Map<String, Object>> subcategories = new ArrayList<>();
    final List<Map<String, Object>> facilities = new ArrayList<>();
    final List<Map<String, Object>> ratingQuestions = new ArrayList<>();
    final Map<String, Map<String, Object>> regions = new LinkedHashMap<>();
    final List<Map<String, Object>> hashtags = new ArrayList<>();
    final Map<String, Long> searches = new HashMap<>();
    final List<Map<String, Object>> users = new ArrayList<>();
    final List<Map<String, Object>> destinations = new ArrayList<>();
    final List<Map<String, Object>> gallery = new ArrayList<>();
    final List<Map<String, Object>> promos = new ArrayList<>();
    final List<Map<String, Object>> ads = new ArrayList<>();
    final List<Map<String, Object>> posts = new ArrayList<>();
    final List<Map<String, Object>> events = new ArrayList<>();
    final List<Map<String, Object>> holidays = new ArrayList<>();
    final List<Map<String, Object>> ratings = new ArrayList<>();
    final List<Map<String, Object>> wishlist = new ArrayList<>();
    final List<Map<String, Object>> visited = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> comments = new ArrayList<>();
    final List<Map<String, Object>> shares = new ArrayList<>();
    final List<Map<String, Object>> redemptions = new ArrayList<>();
    final List<Map<String, Object>> uploads = new ArrayList<>();
    final Map<String, String> deviceUsers = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    private Store() {
    }

    /**
     * Loads seed.json from the class path (as /server/seed.json) or else from the file
     * stubs/server/seed.json under the working directory.
     */
    public static Store load() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(SEED_RESOURCE)) {
            if (in != null) return fromJson(new String(Request.readAll(in), StandardCharsets.UTF_8));
        }
        Path file = Paths.get(SEED_FILE);
        if (!Files.exists(file)) throw new IOException("seed data not found: " + SEED_RESOURCE + " on the class path or " + file.toAbsolutePath());
        return fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    static Store fromJson(String json) {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(json);
        Store store = new Store();
        store.version = str(seed, "version");
        for (Map<String, Object> category : list(seed, "kategori")) {
            Map<String, Object> copy = new LinkedHashMap<>(category);
            List<Map<String, Object>> subs = list(category, "sub");
            copy.remove("sub");
            store.categories.add(copy);
            for (Map<String, Object> sub : subs) {
                Map<String, Object> s = new LinkedHashMap<>(sub);
                s.put("id_kategori", str(category, "id_kategori"));
                store.subcategories.add(s);
            }
        }
        store.facilities.addAll(list(seed, "fasilitas"));
        store.ratingQuestions.addAll(list(seed, "pertanyaan_rating"));
        for (Map<String, Object> province : list(seed, "daerah")) store.addRegion(province, "", 0);
        store.hashtags.addAll(list(seed, "hashtag"));
        Object searched = seed.get("pencarian");
        if (searched instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) searched).entrySet()) {
                store.searches.put(e.getKey(), ((Number) e.getValue()).longValue());
            }
        }
        for (Map<String, Object> user : list(seed, "users")) {
            Map<String, Object> u = new LinkedHashMap<>(user);
            u.put("profile_sent", Boolean.TRUE);
            store.users.add(u);
        }
        for (Map<String, Object> d : list(seed, "destinasi")) store.destinations.add(store.seedDestination(d));
        store.gallery.addAll(list(seed, "galeri"));
        store.promos.addAll(list(seed, "promo"));
        store.ads.addAll(list(seed, "iklan"));
        for (Map<String, Object> post : list(seed, "trendline")) {
            Map<String, Object> p = new LinkedHashMap<>(post);
            Object likes = post.get("likes");
            p.put("likes", likes instanceof List ? new ArrayList<>((List<Object>) likes) : new ArrayList<>());
            store.posts.add(p);
        }
        store.events.addAll(list(seed, "kalender"));
        store.holidays.addAll(list(seed, "libur_nasional"));
        store.ratings.addAll(list(seed, "rating"));
        store.wishlist.addAll(list(seed, "wishlist"));
        store.visited.addAll(list(seed, "visited"));
        store.feedback.addAll(list(seed, "kritik_saran"));
        return store;
    }

    private void addRegion(Map<String, Object> node, String parent, int level) {
        Map<String, Object> region = new LinkedHashMap<>();
        region.put("id", str(node, "id"));
        region.put("name", str(node, "name"));
        region.put("parent", parent);
        region.put("level", level);
        regions.put(str(node, "id"), region);
        for (Map<String, Object> child : list(node, "sub")) addRegion(child, str(node, "id"), level + 1);
    }

    /** A seed destination names only its village; the district, city and province follow from it. */
    private Map<String, Object> seedDestination(Map<String, Object> seed) {
        Map<String, Object> d = new LinkedHashMap<>(seed);
        String village = str(seed, "desa");
        d.remove("desa");
        String district = regionParent(village), city = regionParent(district), province = regionParent(city);
        setRegions(d, province, city, district, village);
        d.put("status_validasi", "1");
        d.put("id_user", "1");
        d.put("jadwal", parseSchedule(str(seed, "id_destinasi"), str(seed, "htm")));
        d.put("menus", parseMenus(str(seed, "id_destinasi"), str(seed, "menu")));
        d.remove("htm");
        d.remove("menu");
        for (Map<String, Object> menu : list(d, "menus")) {
            // Seed menu pictures are drawn by the server under /img/.
            if (!str(menu, "namagambar").isEmpty()) menu.put("gambar", "/img/" + str(menu, "namagambar"));
        }
        return d;
    }

    /**
     * Stores the region ids and their names; a value that is no known id is kept as a name, so a
     * typed place still shows.
     */
    void setRegions(Map<String, Object> d, String province, String city, String district, String village) {
        d.put("id_provinsi", province);
        d.put("id_kota", city);
        d.put("id_kecamatan", district);
        d.put("id_desa", village);
        d.put("loc_provinsi", regionName(province));
        d.put("loc_kota", regionName(city));
        d.put("loc_kecamatan", regionName(district));
        d.put("loc_desa", regionName(village));
    }

    /**
     * Opening hours in the form the app sends them: entries joined with "@", each
     * "days|open|close|fullday", where the days may be joined with "," or "|". The days come
     * back "|"-joined, as the app's schedule list reads them.
     */
    List<Map<String, Object>> parseSchedule(String idDestination, String htm) {
        List<Map<String, Object>> schedule = new ArrayList<>();
        if (htm == null || htm.trim().isEmpty()) return schedule;
        for (String entry : htm.split("@")) {
            String[] f = entry.split("\\|", -1);
            if (f.length < 4) continue;
            int n = f.length;
            String days = String.join("|", java.util.Arrays.copyOfRange(f, 0, n - 3)).replace(",", "|");
            if (days.isEmpty() || days.equals("null")) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("idjadwal", nextId("jadwal"));
            row.put("id_destinasi", idDestination);
            row.put("hari", days);
            row.put("jam_buka", clean(f[n - 3]));
            row.put("jam_tutup", clean(f[n - 2]));
            row.put("fullday", clean(f[n - 1]).equals("1") ? "1" : "0");
            schedule.add(row);
        }
        return schedule;
    }

    /**
     * Menus in the form the app sends them: entries joined with "@", each
     * "name|description|price|kind|picture file name".
     */
    List<Map<String, Object>> parseMenus(String idDestination, String text) {
        List<Map<String, Object>> menus = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) return menus;
        for (String entry : text.split("@")) {
            String[] f = entry.split("\\|", -1);
            if (f.length == 0 || clean(f[0]).isEmpty()) continue;
            int n = f.length;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("idmenu", nextId("menu"));
            row.put("id_destinasi", idDestination);
            row.put("nama_menu", clean(f[0]));
            row.put("deskripsi_menu", n >= 5 ? clean(String.join("|", java.util.Arrays.copyOfRange(f, 1, n - 3))) : (n > 1 ? clean(f[1]) : ""));
            row.put("harga", n >= 5 ? clean(f[n - 3]) : (n > 2 ? clean(f[2]) : ""));
            row.put("kategori_menu", n >= 5 ? clean(f[n - 2]) : (n > 3 ? clean(f[3]) : ""));
            row.put("namagambar", n >= 5 ? clean(f[n - 1]) : "");
            row.put("gambar", "");
            menus.add(row);
        }
        return menus;
    }

    private static String clean(String s) {
        String t = s == null ? "" : s.trim();
        return t.equals("null") ? "" : t;
    }

    // ---------------------------------------------------------------- ids and lookups

    /** The next free id of a kind: one above the largest id used so far. */
    String nextId(String kind) {
        Integer last = lastIds.get(kind);
        if (last == null) {
            last = 0;
            List<Map<String, Object>> records = recordsOf(kind);
            String key = keyOf(kind);
            if (records != null) {
                for (Map<String, Object> r : records) last = Math.max(last, (int) num(str(r, key)));
            }
        }
        lastIds.put(kind, last + 1);
        return String.valueOf(last + 1);
    }

    private List<Map<String, Object>> recordsOf(String kind) {
        switch (kind) {
            case "user": return users;
            case "destinasi": return destinations;
            case "galeri": return gallery;
            case "hashtag": return hashtags;
            case "wishlist": return wishlist;
            case "visited": return visited;
            case "komentar": return comments;
            case "upload": return uploads;
            case "jadwal": case "menu": {
                // Schedule and menu ids run over the rows of every destination.
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> d : destinations) rows.addAll(list(d, kind.equals("menu") ? "menus" : "jadwal"));
                return rows;
            }
            default: return null;
        }
    }

    private static String keyOf(String kind) {
        switch (kind) {
            case "user": return "id_user";
            case "destinasi": return "id_destinasi";
            case "galeri": return "id_gallery";
            case "hashtag": return "id_hashtag";
            case "wishlist": return "id_wishlist";
            case "visited": return "id_visited";
            case "komentar": return "id_komentar";
            case "upload": return "id_upload";
            case "jadwal": return "idjadwal";
            case "menu": return "idmenu";
            default: return "id";
        }
    }

    static Map<String, Object> find(List<Map<String, Object>> records, String key, String value) {
        if (value == null) return null;
        for (Map<String, Object> r : records) {
            if (value.equals(str(r, key))) return r;
        }
        return null;
    }

    static List<Map<String, Object>> filter(List<Map<String, Object>> records, String key, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : records) {
            if (value.equals(str(r, key))) found.add(r);
        }
        return found;
    }

    public synchronized Map<String, Object> destination(String id) {
        return find(destinations, "id_destinasi", id);
    }

    Map<String, Object> subcategory(String id) {
        return find(subcategories, "id_subkategori", id);
    }

    Map<String, Object> category(String id) {
        return find(categories, "id_kategori", id);
    }

    String categoryOf(Map<String, Object> destination) {
        return str(subcategory(str(destination, "id_subkategori")), "id_kategori");
    }

    String regionName(String id) {
        Map<String, Object> region = regions.get(id);
        return region == null ? (id == null ? "" : id) : str(region, "name");
    }

    String regionParent(String id) {
        Map<String, Object> region = regions.get(id);
        return region == null ? "" : str(region, "parent");
    }

    /** The child regions of a parent one level down (level 0 = provinces, parent ""). */
    List<Map<String, Object>> regionsUnder(String parent, int level) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> region : regions.values()) {
            if (((Number) region.get("level")).intValue() == level && parent.equals(str(region, "parent"))) found.add(region);
        }
        return found;
    }

    public synchronized Map<String, Object> user(String email) {
        if (email == null || email.trim().isEmpty()) return null;
        for (Map<String, Object> u : users) {
            if (str(u, "email").equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    Map<String, Object> userById(String id) {
        return find(users, "id_user", id);
    }

    /** The user of this email, made on first sight: sign-in itself happens at Google, not here. */
    Map<String, Object> userForEmail(String email) {
        Map<String, Object> u = user(email);
        if (u != null) return u;
        u = new LinkedHashMap<>();
        String id = nextId("user");
        String trimmed = email.trim();
        u.put("id_user", id);
        u.put("email", trimmed);
        u.put("nama", trimmed.contains("@") ? trimmed.substring(0, trimmed.indexOf('@')) : trimmed);
        u.put("img_profile", "/img/user-" + id + ".png");
        u.put("profile_sent", Boolean.FALSE);
        users.add(u);
        return u;
    }

    /** The user that signed in or synced last from this device id, or null. */
    public synchronized Map<String, Object> userForDevice(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) return null;
        return userById(deviceUsers.get(deviceId));
    }

    void bindDevice(String deviceId, Map<String, Object> user) {
        if (deviceId != null && !deviceId.isEmpty()) deviceUsers.put(deviceId, str(user, "id_user"));
    }

    boolean visibleTo(Map<String, Object> destination, Map<String, Object> user) {
        return "1".equals(str(destination, "status_validasi"))
                || (user != null && str(user, "id_user").equals(str(destination, "id_user")));
    }

    boolean hasPromo(Map<String, Object> destination) {
        return find(promos, "id_destinasi", str(destination, "id_destinasi")) != null;
    }

    Map<String, Object> wish(Map<String, Object> user, String idDestination) {
        for (Map<String, Object> w : wishlist) {
            if (str(w, "id_user").equals(str(user, "id_user")) && str(w, "id_destinasi").equals(idDestination)) return w;
        }
        return null;
    }

    Map<String, Object> visit(Map<String, Object> user, String idDestination) {
        for (Map<String, Object> v : visited) {
            if (str(v, "id_user").equals(str(user, "id_user")) && str(v, "id_destinasi").equals(idDestination)) return v;
        }
        return null;
    }

    Map<String, Object> rating(Map<String, Object> user, String idDestination) {
        for (Map<String, Object> r : ratings) {
            if (str(r, "id_user").equals(str(user, "id_user")) && str(r, "id_destinasi").equals(idDestination)) return r;
        }
        return null;
    }

    /** Hashtag by name, without a leading '#', ignoring case. */
    Map<String, Object> hashtagNamed(String name) {
        String wanted = hashtagText(name);
        for (Map<String, Object> h : hashtags) {
            if (str(h, "nama").equalsIgnoreCase(wanted)) return h;
        }
        return null;
    }

    static String hashtagText(String name) {
        String n = name == null ? "" : name.trim();
        while (n.startsWith("#")) n = n.substring(1);
        return n.trim();
    }

    /** Sorts newest first: larger numeric ids first. */
    static void sortByIdDescending(List<Map<String, Object>> records, String key) {
        records.sort(Comparator.comparingLong((Map<String, Object> r) -> num(str(r, key))).reversed());
    }

    // ---------------------------------------------------------------- read access for tests

    public synchronized List<Map<String, Object>> wishlistOf(String email) {
        Map<String, Object> u = user(email);
        return u == null ? Collections.emptyList() : copies(filter(wishlist, "id_user", str(u, "id_user")));
    }

    public synchronized List<Map<String, Object>> visitedOf(String email) {
        Map<String, Object> u = user(email);
        return u == null ? Collections.emptyList() : copies(filter(visited, "id_user", str(u, "id_user")));
    }

    public synchronized List<Map<String, Object>> destinationsNamed(String name) {
        return copies(filter(destinations, "nama_destinasi", name));
    }

    public synchronized List<Map<String, Object>> feedback() {
        return copies(feedback);
    }

    public synchronized List<Map<String, Object>> comments() {
        return copies(comments);
    }

    public synchronized List<Map<String, Object>> ratings() {
        return copies(ratings);
    }

    public synchronized List<Map<String, Object>> redemptions() {
        return copies(redemptions);
    }

    /** Interactions logged by code 23 (id_destinasi, tipe, ig_profile, id_user, tanggal). */
    public synchronized List<Map<String, Object>> shares() {
        return copies(shares);
    }

    /** Uploaded files (id_upload, id_destinasi, file_name, content_type, path, size; no bytes). */
    public synchronized List<Map<String, Object>> uploads() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : uploads) {
            Map<String, Object> copy = new LinkedHashMap<>(u);
            copy.remove("bytes");
            list.add(copy);
        }
        return list;
    }

    private static List<Map<String, Object>> copies(List<Map<String, Object>> records) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : records) list.add(new LinkedHashMap<>(r));
        return list;
    }

    // ---------------------------------------------------------------- small helpers

    static String str(Map<String, Object> map, String key) {
        if (map == null) return "";
        Object v = map.get(key);
        return v == null ? "" : v.toString();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> map, String key) {
        Object v = map == null ? null : map.get(key);
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    /** A numeric id or value, or -1 when it is not a number. */
    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }
}
