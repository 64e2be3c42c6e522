/*
 * Stand-in for the app's backend (its JSON API can't be had here): an HTTP server on the loopback
 * address with its own in-memory store, seeded from seed.json. Run the app with
 * -Dapp.domain=http://localhost:<port>/ . Nobody can pay here: every balance stays "0".
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.*;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final String NO_PHOTO = "images/photos/user.jpg", ANY = "-தேர்வு செய்க-";
    /** The keys the registration forms send (and the id); a stored profile holds each of them. */
    private static final String[] FIELDS = ("id name gender dob age marital children noc fname fwork mname mwork"
            + " brother tbrother mbro mtbro sister tsister msis mtsis differntly differntlytype innam subcaste"
            + " location native education menedu occupation menocc place income height weight color address"
            + " city state mobile mobile2 mobile3 email password expect notice rel_name rel_name2 rel_name3").split(" ");
    /** Reply key, then the stored key it is read from. */
    private static final String[] RENAMED = {"birthday", "dob", "status", "marital", "handicap", "differntly",
            "work", "occupation", "fathername", "fname", "fatherwork", "fwork", "mothername", "mname", "motherwork", "mwork"};

    private final HttpServer server;
    private final Path photos;
    private final JSONArray castes;
    private final List<JSONObject> profiles = new ArrayList<>(); // newest first
    /** Entries are {by id, of id, date}, oldest first. */
    private final List<String[]> likes = new ArrayList<>(), views = new ArrayList<>();

    private StubServer(int port) throws Exception {
        JSONObject seed;
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), UTF_8));
        }
        castes = seed.getJSONArray("castes");
        JSONArray ps = seed.getJSONArray("profiles");
        for (int i = 0; i < ps.length(); i++) profiles.add(0, profile(ps.getJSONObject(i)));
        for (int i = 0; i < seed.getJSONArray("likes").length(); i++) likes.add(seed.getJSONArray("likes").getString(i).split(" "));
        for (int i = 0; i < seed.getJSONArray("views").length(); i++) views.add(seed.getJSONArray("views").getString(i).split(" "));
        photos = Files.createTempDirectory("stub-photos");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on localhost:port with a fresh store from seed.json. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        for (File f : photos.toFile().listFiles()) f.delete();
        photos.toFile().delete();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.getInteger("stub.port", 18765);
        Runtime.getRuntime().addShutdownHook(new Thread(start(port)::stop));
        System.out.println("Stand-in backend on http://localhost:" + port + "/ (run the app with -Dapp.domain=http://localhost:" + port + "/)");
        Thread.currentThread().join();
    }

    private synchronized void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=UTF-8";
        byte[] out = null;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/images/photos/")) {
                Path f = photos.resolve(path.substring(path.lastIndexOf('/') + 1));
                out = Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
                type = "image/jpeg";
            } else if (path.startsWith("/api/")) {
                JSONObject reply = path.equals("/api/register_img.php") ? upload(body, ex.getRequestHeaders().getFirst("Content-Type"))
                        : api(path.substring(5), new JSONObject(body.length == 0 ? "{}" : new String(body, UTF_8)));
                out = reply == null ? null : new JSONArray().put(reply).toString().getBytes(UTF_8);
            }
        } catch (Exception e) {
            out = ("[{\"Status\":\"Failure\",\"Response\":" + JSONObject.quote("Server error: " + e) + "}]").getBytes(UTF_8);
        }
        try (ex) {
            ex.getResponseHeaders().set("Content-Type", out == null ? "text/plain" : type);
            ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
            if (out != null) ex.getResponseBody().write(out);
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private JSONObject api(String name, JSONObject in) throws Exception {
        switch (name) {
            case "login.php": {
                JSONObject p = find(in.optString("mobile"));
                if (p == null || !p.getString("password").equals(in.optString("password"))) return fail("Bad Credentials.");
                JSONObject r = ok(null);
                for (String k : "name id image balance gender innam marital".split(" ")) r.put(k, p.getString(k));
                return r;
            }
            case "profiles_home.php":
                return page(profiles, in);
            case "search.php": {
                List<JSONObject> hits = new ArrayList<>();
                for (JSONObject p : profiles) if (matches(p, in)) hits.add(p);
                return page(hits, in);
            }
            case "single_profile.php": {
                JSONObject p = find(in.optString("id")), viewer = find(in.optString("mobile"));
                if (p == null) return fail("Profile not found.");
                if (viewer != null && viewer != p) record(views, viewer, p);
                boolean liked = viewer != null && likes.stream().anyMatch(e -> e[0].equals(viewer.optString("id")) && e[1].equals(p.optString("id")));
                return ok(new JSONArray().put(view(p, true))).put("liker", liked ? 1 : 0);
            }
            case "like_profile.php": {
                JSONObject user = find(in.optString("userid")), p = find(in.optString("viewid"));
                if (user == null || p == null || user == p) return fail("Failed to shortlist.");
                record(likes, user, p);
                return ok("Shortlisted.");
            }
            case "like_view.php":
                return likeView(find(in.optString("userid")), in.optString("message"));
            case "my_profile.php": {
                JSONObject p = find(in.optString("id"));
                if (p == null) return fail("Profile not found.");
                long viewed = views.stream().filter(v -> v[0].equals(p.optString("id"))).count();
                return ok(new JSONArray().put(view(p, true).put("viewed", "" + viewed)
                        .put("total", "" + (viewed + num(p.getString("balance"))))));
            }
            case "work_place.php": {
                TreeSet<String> places = new TreeSet<>();
                for (JSONObject p : profiles) if (!p.getString("place").isEmpty()) places.add(p.getString("place"));
                JSONArray r = new JSONArray();
                for (String place : places) r.put(new JSONObject().put("place", place));
                return places.isEmpty() ? fail("No work places.") : ok(r);
            }
            case "register.php": {
                if (find(in.optString("mobile")) != null) return fail("Mobile number already registered.");
                String id = "" + (num(profiles.get(0).getString("id")) + 1);
                profiles.add(0, profile(in).put("id", id));
                return ok(id);
            }
            case "version.php":
                return ok(new JSONArray().put(new JSONObject().put("version", System.getProperty("stub.version", "1"))));
            default:
                return null;
        }
    }

    /** Reads the multipart/form-data parts "id" and "file", stores the photo and records its path. */
    private JSONObject upload(byte[] body, String contentType) throws Exception {
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), id = "";
        byte[] file = null;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n"), end = part.lastIndexOf("\r\n");
            if (split < 0 || end < split + 4) continue;
            String head = part.substring(0, split), data = part.substring(split + 4, end);
            if (head.contains("name=\"id\"")) id = data.trim();
            if (head.contains("name=\"file\"") && head.contains("filename=")) file = data.getBytes(ISO_8859_1);
        }
        JSONObject p = find(id);
        if (p == null || file == null || file.length == 0) return fail("Image upload failed.");
        Files.write(photos.resolve(p.getString("id") + ".jpg"), file);
        p.put("image", "images/photos/" + p.getString("id") + ".jpg");
        return ok("Image uploaded successfully.");
    }

    private JSONObject likeView(JSONObject user, String message) throws JSONException {
        if (user == null || !message.matches("(liked|view)_by_(me|others)")) return fail("Unknown list.");
        List<String[]> list = message.startsWith("liked") ? likes : views;
        int me = message.endsWith("_me") ? 0 : 1;
        JSONArray r = new JSONArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            String[] e = list.get(i);
            JSONObject other = find(e[1 - me]);
            if (e[me].equals(user.getString("id")) && other != null) {
                r.put(new JSONObject().put("reg_id", other.getString("id")).put("name", other.getString("name"))
                        .put("mobile", other.getString("mobile")).put("date", e[2]));
            }
        }
        return r.length() == 0 ? fail("No data.") : ok(r);
    }

    /** Each filter the list sends; empty or the spinners' prompt means "any". */
    private boolean matches(JSONObject p, JSONObject in) throws JSONException {
        String[] equal = {"regno", p.getString("id"), "gender", p.getString("gender"), "city", p.getString("city"),
                "edu", p.getString("education"), "work", p.getString("occupation"), "place", p.getString("place"),
                "sub", casteName(p), "stat", p.getString("marital")};
        for (int i = 0; i < equal.length; i += 2) {
            String want = filter(in, equal[i]);
            if (want.equals("Maried")) want = "Married";
            if (!want.isEmpty() && !want.equalsIgnoreCase(equal[i + 1])) return false;
        }
        String from = filter(in, "agef"), to = filter(in, "aget");
        return (from.isEmpty() || age(p) >= num(from)) && (to.isEmpty() || age(p) <= num(to));
    }

    private static String filter(JSONObject in, String key) {
        String v = in.optString(key).trim();
        return v.equals(ANY) ? "" : v;
    }

    /** The profile as the screens read it; full adds the family, contact and other form fields. */
    private JSONObject view(JSONObject p, boolean full) throws JSONException {
        JSONObject o = full ? new JSONObject(p.toString()) : new JSONObject();
        o.remove("password");
        for (String k : "id name gender image education place height income".split(" ")) o.put(k, p.getString(k));
        for (int i = 0; i < RENAMED.length; i += 2) o.put(RENAMED[i], p.getString(RENAMED[i + 1]));
        int bro = num(p.getString("brother")) + num(p.getString("tbrother")), sis = num(p.getString("sister")) + num(p.getString("tsister"));
        int mbro = num(p.getString("mbro")) + num(p.getString("mtbro")), msis = num(p.getString("msis")) + num(p.getString("mtsis"));
        return o.put("age", "" + age(p)).put("caste", full ? p.getString("subcaste") : casteName(p))
                .put("brother", "" + bro).put("sister", "" + sis).put("bro_sis", "" + (bro + sis))
                .put("married_bro", "" + mbro).put("married_sis", "" + msis).put("married", "" + (mbro + msis));
    }

    private JSONObject page(List<JSONObject> list, JSONObject in) throws JSONException {
        int start = num(in.optString("start")), limit = num(in.optString("limit"));
        JSONArray r = new JSONArray();
        for (int i = start; i < Math.min(list.size(), start + (limit > 0 ? limit : 10)); i++) r.put(view(list.get(i), false));
        return r.length() == 0 ? fail("No profiles found.") : ok(r).put("Total", list.size());
    }

    /** Age in whole years from the d-M-yyyy birthday, else the stored age. */
    private static int age(JSONObject p) throws JSONException {
        try {
            return Period.between(LocalDate.parse(p.getString("dob"), DateTimeFormatter.ofPattern("d-M-yyyy")), LocalDate.now()).getYears();
        } catch (DateTimeException e) {
            return num(p.getString("age"));
        }
    }

    /** The register forms send innam 5 for the third caste. */
    private String casteName(JSONObject p) throws JSONException {
        int i = p.getString("innam").equals("5") ? 3 : num(p.getString("innam"));
        return i > 0 && i < castes.length() ? castes.getString(i) : "";
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() || d.length() > 9 ? 0 : Integer.parseInt(d);
    }

    private static JSONObject profile(JSONObject from) throws JSONException {
        JSONObject p = new JSONObject();
        for (String k : FIELDS) p.put(k, from.optString(k).trim());
        return p.put("image", NO_PHOTO).put("balance", "0");
    }

    /** The profile with this register id or mobile number (the login takes either). */
    private JSONObject find(String key) throws JSONException {
        String k = key.trim();
        for (JSONObject p : profiles) if (!k.isEmpty() && (p.getString("id").equalsIgnoreCase(k) || p.getString("mobile").equals(k))) return p;
        return null;
    }

    private static void record(List<String[]> list, JSONObject by, JSONObject of) throws JSONException {
        list.removeIf(e -> e[0].equals(by.optString("id")) && e[1].equals(of.optString("id")));
        list.add(new String[]{by.getString("id"), of.getString("id"), LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))});
    }

    private static JSONObject ok(Object response) throws JSONException {
        JSONObject o = new JSONObject().put("Status", "Success");
        return response == null ? o : o.put("Response", response);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("Status", "Failure").put("Response", message);
    }
}
