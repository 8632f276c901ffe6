// Stands in for the app's REST backend (not available): serves every APIService call over in-memory
// data seeded from seed.json, pictures under /pictures/, and the FCM send endpoint FirebaseUtiles posts to.
package app.mera.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ApiServer {
    private static final int PAGE_LIMIT = 10;
    private static final String[] NEW_USER_KEYS = {"Fullname", "Email", "Password", "Phone", "Status", "IqamaNo", "Gender",
            "Type_ID", "FCM", "City", "Address", "BuildingInfo", "Location", "Skills", "Note", "Picture"};
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, Set<String>> favorites = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<String, List<JsonObject>> pushes = new HashMap<>();
    private int code;
    private String fileName;
    private byte[] file;

    private ApiServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(ApiServer.class.getResourceAsStream("/app/mera/server/seed.json"), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        for (JsonElement u : seed.getAsJsonArray("users")) users.add(u.getAsJsonObject());
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, 0x3F51B5);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        for (JsonElement s : seed.getAsJsonArray("sliders")) pictures.put(str(s.getAsJsonObject(), "Slide_Image"), png.toByteArray());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The data objects pushed so far to this FCM token, oldest first. */
    public synchronized List<JsonObject> pushesFor(String token) {
        return new ArrayList<>(pushes.getOrDefault(token, Collections.emptyList()));
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ApiServer on http://127.0.0.1:" + s.getPort() + "/");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        System.out.println(ex.getRequestMethod() + " " + path);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = "application/json; charset=utf-8";
        byte[] out;
        code = 200;
        try {
            if (path.startsWith("/pictures/")) {
                out = pictures.get(path.substring(10));
                type = "image/png";
                if (out == null) {
                    code = 404;
                    out = new byte[0];
                }
            } else if (path.equals("/fcm/send")) {
                JsonObject msg = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject data = msg.has("data") ? msg.getAsJsonObject("data") : new JsonObject();
                // Here a push is only recorded under its "to" token and answered with
                // {"success":1}, with no Authorization header checked. The FCM legacy send
                // endpoint refuses a request without a valid server key with status 401, and its
                // success answer also carries multicast_id, failure and results fields.
                pushes.computeIfAbsent(str(msg, "to"), k -> new ArrayList<>()).add(data);
                out = "{\"success\":1}".getBytes(StandardCharsets.UTF_8);
            } else {
                Map<String, String> p = new HashMap<>();
                fileName = null;
                file = null;
                form(ex.getRequestURI().getRawQuery(), p);
                String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (ct.startsWith("multipart/form-data")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p);
                else form(new String(body, StandardCharsets.ISO_8859_1), p);
                out = gson.toJson(call(path.substring(path.lastIndexOf('/') + 1), p)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 500;
            out = gson.toJson(error(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String boundary, Map<String, String> p) {
        String s = new String(body, StandardCharsets.ISO_8859_1), d = "--" + boundary;
        for (int i = s.indexOf(d); i >= 0 && !s.startsWith("--", i + d.length()); ) {
            int next = s.indexOf(d, i + d.length());
            String part = s.substring(i + d.length() + 2, next - 2);
            int h = part.indexOf("\r\n\r\n");
            String head = part.substring(0, h);
            byte[] content = part.substring(h + 4).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(head), fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fn.find()) {
                fileName = fn.group(1);
                file = content;
            } else if (name.find()) {
                p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    private JsonObject call(String name, Map<String, String> p) {
        String uid = p.getOrDefault("User_ID", "");
        JsonObject u = find("User_ID", uid);
        switch (name) {
            case "GetUserData":
                return user(u);
            case "UserLogin": {
                JsonObject f = find("Email", p.get("Email"));
                if (f != null && str(f, "Password").equals(p.get("Password"))) return user(f);
                code = 401;
                return user(null, "401");
            }
            case "LoginSocialMedia": {
                JsonObject f = find("Email", p.get("Email"));
                if (f == null) return user(add(p));
                return str(f, "Password").equals(p.get("Password")) ? user(f) : user(null, "403");
            }
            case "UserRegister":
                if (find("Email", p.get("Email")) != null) return user(null, "403");
                if (find("Phone", p.get("Phone")) != null) return user(null, "405");
                return user(add(p));
            case "UpdateUserDetail":
                return update(u, p, "City", "City_ID", "Address", "City_Name", "BuildingInfo", "Address",
                        "Location", "Location", "Skills", "Skills", "Note", "Note");
            case "UpdateUserBasicData":
                if (u != null && file != null) {
                    String pic = "user" + uid + "_" + System.currentTimeMillis() + fileName.replaceAll("^[^.]*", "");
                    pictures.put(pic, file);
                    u.addProperty("Picture", pic);
                }
                return update(u, p, "Fullname", "Fullname", "Email", "Email", "Phone", "Phone", "IqamaNo", "IqamaNo", "Gender", "Gender");
            case "ChangeUserPassword":
                return update(find("Email", p.get("Email")), p, "Password", "Password");
            case "ChangeUserStatus":
                return update(u, p, "Status", "Status");
            case "GetSliders": {
                JsonArray a = seed.getAsJsonArray("sliders").deepCopy();
                for (JsonElement s : a) s.getAsJsonObject().addProperty("Slide_Image", pictureUrl(str(s.getAsJsonObject(), "Slide_Image")));
                return result(a);
            }
            case "UserTrems":
                return result(seed.get("terms"));
            case "GetCities":
                return result(seed.get("cities"));
            case "GetSkills":
                return result(seed.get("skills"));
            case "GetAppFaq":
                return result(seed.get("faq"));
            case "GetProvidersList": {
                String city = p.getOrDefault("City_ID", "");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : users)
                    if (x != u && str(x, "Type_ID").equals("2") && (city.isEmpty() || city.equals(str(x, "City")))) l.add(x);
                int page = Math.max(1, Integer.parseInt(p.getOrDefault("Page", "1")));
                JsonArray a = new JsonArray();
                for (int i = (page - 1) * PAGE_LIMIT; i < Math.min(l.size(), page * PAGE_LIMIT); i++) a.add(view(l.get(i), uid));
                JsonObject r = new JsonObject();
                r.addProperty("current_page", page);
                r.addProperty("page_limit", PAGE_LIMIT);
                r.addProperty("total_pages", (l.size() + PAGE_LIMIT - 1) / PAGE_LIMIT);
                r.addProperty("total_providers", l.size());
                r.add("providers", a);
                return result(r);
            }
            case "GetFavoriteList": {
                JsonArray a = new JsonArray();
                for (String id : favs(uid)) a.add(view(find("User_ID", id), uid));
                return result(a);
            }
            case "AddUserFavorite":
            case "RemoveUserFavorite": {
                String fid = p.get("Favorite_User_ID");
                boolean changed = u != null && find("User_ID", fid) != null
                        && (name.startsWith("Add") ? favs(uid).add(fid) : favs(uid).remove(fid));
                return result(new JsonPrimitive(changed ? 1 : 0));
            }
            case "UserComments": {
                JsonArray a = new JsonArray();
                for (JsonObject c : comments)
                    if (str(c, "User_ID").equals(uid)) {
                        JsonObject v = c.deepCopy();
                        v.add("user", view(find("User_ID", str(c, "Comment_User_ID")), uid));
                        a.add(v);
                    }
                return result(a);
            }
            case "AddUserComment": {
                if (u == null || find("User_ID", p.get("Comment_User_ID")) == null) return error("404");
                JsonObject c = new JsonObject();
                c.addProperty("ID", String.valueOf(comments.size() + 1));
                c.addProperty("Comment", p.getOrDefault("Comment", ""));
                c.addProperty("User_ID", uid);
                c.addProperty("Comment_User_ID", p.get("Comment_User_ID"));
                c.addProperty("Timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                comments.add(c);
                return result(c);
            }
            case "GetUserConversions": {
                JsonObject r = new JsonObject();
                r.addProperty("current_page", p.getOrDefault("Page", "1"));
                r.addProperty("page_limit", p.getOrDefault("Limit", ""));
                r.addProperty("total_pages", 0);
                r.addProperty("total_conversations", 0);
                r.add("conversations", new JsonArray());
                return result(r);
            }
            default:
                code = 404;
                return error("unknown call " + name);
        }
    }

    private JsonObject find(String key, String value) {
        for (JsonObject u : users) if (value != null && str(u, key).equals(value)) return u;
        return null;
    }

    private Set<String> favs(String userId) {
        return favorites.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private JsonObject add(Map<String, String> p) {
        JsonObject n = new JsonObject();
        int id = 0;
        for (JsonObject u : users) id = Math.max(id, Integer.parseInt(str(u, "User_ID")));
        n.addProperty("User_ID", String.valueOf(id + 1));
        for (String k : NEW_USER_KEYS) n.addProperty(k, p.getOrDefault(k, ""));
        users.add(n);
        return n;
    }

    /** Copies the named parameters into the user's fields (pairs: field, parameter); absent ones stay. */
    private JsonObject update(JsonObject u, Map<String, String> p, String... pairs) {
        if (u == null) return user(null, "404");
        for (int i = 0; i < pairs.length; i += 2) if (p.containsKey(pairs[i + 1])) u.addProperty(pairs[i], p.get(pairs[i + 1]));
        return user(u);
    }

    /** The user as the app reads it: skills as objects, picture as a URL, favourite count and flag for the asker. */
    private JsonObject view(JsonObject u, String askerId) {
        JsonObject v = u.deepCopy();
        v.remove("Password");
        v.remove("FCM");
        String id = str(u, "User_ID");
        JsonArray skills = new JsonArray();
        for (String sid : str(u, "Skills").split(","))
            for (JsonElement s : seed.getAsJsonArray("skills")) if (str(s.getAsJsonObject(), "Skill_ID").equals(sid.trim())) skills.add(s);
        v.add("Skills", skills);
        v.addProperty("Picture", str(u, "Picture").isEmpty() ? "" : pictureUrl(str(u, "Picture")));
        int count = 0;
        for (Set<String> f : favorites.values()) if (f.contains(id)) count++;
        v.addProperty("FavoritesCount", String.valueOf(count));
        v.addProperty("IsFavorite", favs(askerId).contains(id) ? "1" : "0");
        return v;
    }

    private String pictureUrl(String name) {
        return "http://127.0.0.1:" + getPort() + "/pictures/" + name;
    }

    private JsonObject user(JsonObject u) {
        return u == null ? user(null, "404") : user(u, null);
    }

    private JsonObject user(JsonObject u, String error) {
        JsonObject r = error(error);
        r.add("user", u == null ? JsonNull.INSTANCE : view(u, ""));
        return r;
    }

    private static JsonObject result(JsonElement e) {
        JsonObject r = error(null);
        r.add("result", e);
        return r;
    }

    private static JsonObject error(String error) {
        JsonObject r = new JsonObject();
        r.addProperty("error", error);
        return r;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
