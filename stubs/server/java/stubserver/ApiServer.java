// Stand-in for the app's own REST server, which cannot be had here: a small in-memory server on
// 127.0.0.1 (JDK HttpServer) doing the work of every route the app calls, mounted at the host root.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static stubserver.Entries.date;
import static stubserver.Entries.id;
import static stubserver.Entries.kindOf;
import static stubserver.Entries.owner;
import static stubserver.Json.*;
import static stubserver.Store.err;

public final class ApiServer {
    private interface Handler {
        Object handle(Http.Req r) throws IOException;
    }

    private static final class Route {
        final String method;
        final String[] template;
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.template = path.substring(1).split("/");
            this.open = open;
            this.handler = handler;
        }

        boolean matches(Http.Req r) {
            if (r.segs.size() != template.length) return false;
            for (int i = 0; i < template.length; i++) {
                if (!template[i].startsWith("{") && !template[i].equals(r.segs.get(i))) return false;
            }
            r.path.clear();
            for (int i = 0; i < template.length; i++) {
                if (template[i].startsWith("{")) r.path.put(template[i].substring(1, template[i].length() - 1), r.segs.get(i));
            }
            return true;
        }
    }

    /** A non-JSON answer (files, GPX). */
    private static final class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store st;
    private final Entries en;
    private final List<Route> routes = new ArrayList<>();

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        st = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        en = new Entries(st);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        routes();
    }

    public static ApiServer start() {
        try {
            ApiServer s = new ApiServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server", e);
        }
    }

    public String baseUrl() {
        return st.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The token of the last password reset asked for this email (the server would mail it). */
    public String resetToken(String email) {
        synchronized (st) {
            return st.resetTokens.entrySet().stream().filter(e -> e.getValue().equalsIgnoreCase(email))
                    .map(java.util.Map.Entry::getKey).reduce((a, b) -> b).orElse(null);
        }
    }

    /** A copy of the rows the server keeps in one table, for tests to see what a request stored. */
    public List<JsonObject> rows(String table) {
        synchronized (st) {
            return st.all(table);
        }
    }

    /** Sets the minimum app version announced for a flavour (valleria, parempi_vire, marsmars), as its operator would. */
    public void minimumAppVersion(String flavour, int version, boolean force) {
        synchronized (st) {
            config("minimum_app_version").add(flavour, obj("version", String.valueOf(version), "force", force));
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().baseUrl());
        Thread.currentThread().join();
    }

    // ---- transport ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        try {
            Http.Req r = new Http.Req(ex);
            Route route = null;
            boolean pathKnown = false;
            for (Route c : routes) {
                if (!c.matches(r)) continue;
                pathKnown = true;
                if (c.method.equals(r.method)) {
                    route = c;
                    break;
                }
            }
            // A 405 here sends no Allow header, although HTTP requires a server answering 405 to
            // list the methods the path does accept.
            if (route == null) throw err(pathKnown ? 405 : 404, "No route for " + r.method + " " + ex.getRequestURI().getPath());
            synchronized (st) {
                String token = r.bearer != null ? r.bearer : r.q("access_token");
                Long uid = token == null ? null : st.tokens.get(token);
                if (uid != null && st.get("users", uid) != null) r.uid = uid;
                if (!route.open && r.uid < 0) throw err(401, "Authorization required");
                result = route.handler.handle(r);
            }
        } catch (Store.ApiError e) {
            status = e.status;
            // At /oauth/token a rejected grant is answered 401 with invalid_grant, and an unknown
            // grant_type 400 with invalid_request, while OAuth 2.0 answers invalid_grant with 400
            // and names the second case unsupported_grant_type.
            String code = e.status == 401 ? ("/oauth/token".equals(ex.getRequestURI().getPath()) ? "invalid_grant" : "unauthorized")
                    : e.status == 403 ? "forbidden" : e.status == 404 ? "not_found" : "invalid_request";
            result = obj("error", code, "error_description", e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            result = obj("error", "server_error", "error_description", String.valueOf(e));
            e.printStackTrace();
        }
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (result == null) {
            ex.sendResponseHeaders(204, -1);
            ex.close();
            return;
        }
        byte[] data;
        if (result instanceof Raw) {
            ex.getResponseHeaders().set("Content-Type", ((Raw) result).type);
            data = ((Raw) result).data;
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            data = GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private void on(String method, String path, Handler h) {
        routes.add(new Route(method, path, false, h));
    }

    private void open(String method, String path, Handler h) {
        routes.add(new Route(method, path, true, h));
    }

    /** One page ("page" 1-based, "per_page"); without per_page the whole list. */
    private static JsonArray page(List<? extends JsonElement> list, Http.Req r) {
        int per = (int) r.ql("per_page", 0), page = (int) Math.max(1, r.ql("page", 1));
        List<? extends JsonElement> part = per <= 0 ? list : list.subList(Math.min(list.size(), (page - 1) * per), Math.min(list.size(), page * per));
        JsonArray a = new JsonArray();
        part.forEach(a::add);
        return a;
    }

    private List<JsonObject> rendered(List<JsonObject> entries, long viewer) {
        return entries.stream().map(e -> en.render(e, viewer)).collect(Collectors.toList());
    }

    private static LocalDate qdate(Http.Req r, String name) {
        try {
            return Json.date(r.q(name));
        } catch (RuntimeException e) {
            throw err(400, "Bad date for " + name + ": " + r.q(name));
        }
    }

    /** The entry filters the list routes share: status, date (yyyyMMdd), year, sport_id, survey_id. */
    private Predicate<JsonObject> filters(Http.Req r) {
        LocalDate day = qdate(r, "date");
        long year = r.ql("year", -1), sport = r.ql("sport_id", -1), survey = r.ql("survey_id", -1);
        String status = r.q("status");
        return e -> (day == null || date(e).equals(day)) && (year < 0 || date(e).getYear() == year)
                && (sport < 0 || l(e, "_sport_id", -1) == sport) && (survey < 0 || l(e, "_survey_id", -1) == survey)
                && (status == null || status.isEmpty() || status.equals(s(e, "status", "regular")));
    }

    private JsonObject user(long id) {
        return st.user(id);
    }

    // ---- routes: literal paths first, generic /v2/{kind} routes last ----

    private void routes() {
        authRoutes();
        userRoutes();
        socialRoutes();
        organisationRoutes();
        libraryRoutes();
        statsRoutes();
        entryRoutes();
    }

    private void authRoutes() {
        open("POST", "/oauth/token", r -> {
            String grant = r.q("grant_type") != null ? r.q("grant_type") : r.f("grant_type");
            JsonObject u;
            if ("password".equals(grant)) {
                String email = r.f("username"), password = r.f("password");
                if (email == null || email.isBlank() || password == null || password.isEmpty()) throw err(401, "Email and password are required");
                u = st.userByEmail(email);
                // An email the store does not know is signed up on the spot with the given
                // password, whereas an OAuth 2.0 password grant rejects credentials it cannot
                // verify.
                if (u == null) u = st.createUser(email.trim(), password, null, null);
                else if (!password.equals(s(u, "_password", null))) throw err(401, "Invalid email or password");
            } else if ("access_token".equals(grant)) {
                Long id = st.tokens.get(String.valueOf(r.f("access_token")));
                if (id == null || st.get("users", id) == null) throw err(401, "Invalid access token");
                u = user(id);
            } else if ("facebook".equals(grant)) {
                String email = r.f("email");
                // Only the presence of the Facebook access_token is checked; it is never sent to
                // Facebook for validation, so any value paired with an email signs that email in
                // or up.
                if (r.f("access_token") == null || email == null || email.isBlank()) throw err(401, "Facebook token and email are required");
                u = st.userByEmail(email);
                if (u == null) u = st.createUser(email.trim(), null, null, null);
            } else {
                throw err(400, "Unsupported grant_type: " + grant);
            }
            long uid = id(u);
            if (r.f("tz_offset") != null) u.addProperty("tz_offset", Long.parseLong(r.f("tz_offset")));
            if (r.f("consent_rewards") != null) u.addProperty("consent_rewards", Boolean.parseBoolean(r.f("consent_rewards")));
            useInvite(uid, r.f("invite_id"));
            if (r.f("company_code") != null && !r.f("company_code").isEmpty()) {
                JsonObject org = st.first("organisations", o -> r.f("company_code").equalsIgnoreCase(s(o, "code", "")));
                if (org != null) st.joinOrganisation(uid, id(org));
            }
            String email = s(u, "email", "");
            for (JsonObject inv : st.where("invitations", i -> "approved".equals(s(i, "status", "")) && email.equalsIgnoreCase(s(i, "email", "")))) {
                st.joinOrganisation(uid, l(inv, "organisation_id", 0));
                inv.addProperty("status", "accepted");
            }
            // expires_in is sent as a string, while OAuth 2.0 gives it as a number of seconds; the
            // refresh_token is a fresh random value that is stored nowhere, and no refresh_token
            // grant is handled, so it cannot be exchanged for a new access token.
            return obj("access_token", st.token(uid), "token_type", "bearer", "expires_in", "31536000",
                    "refresh_token", UUID.randomUUID().toString().replace("-", ""));
        });
        open("POST", "/v2/reset_password", r -> {
            JsonObject u = st.userByEmail(r.f("email"));
            if (u == null) throw err(404, "This email is not registered");
            st.resetTokens.put(UUID.randomUUID().toString().replace("-", ""), s(u, "email", ""));
            return null;
        });
        open("PUT", "/v2/reset_password", r -> {
            String email = st.resetTokens.remove(String.valueOf(r.f("token")));
            if (email == null || st.userByEmail(email) == null) throw err(404, "Invalid or used reset token");
            if (r.f("password") == null || r.f("password").isEmpty()) throw err(422, "Password is required");
            st.userByEmail(email).addProperty("_password", r.f("password"));
            return null;
        });
        open("GET", "/v2/invites/{id}/status", r -> {
            JsonObject inv = st.need("invitations", r.pl("id"));
            return obj("id", id(inv), "status", s(inv, "status", "new"));
        });
        open("GET", "/v2/invites/{code}", r -> {
            JsonObject inv = st.first("invitations", i -> r.p("code").equalsIgnoreCase(s(i, "code", "")));
            if (inv == null) throw err(404, "Unknown invitation code");
            JsonObject u = st.userByEmail(s(inv, "email", null));
            JsonObject res = obj("id", id(inv), "status", u == null ? "new" : "existing", "email", s(inv, "email", ""),
                    "organisation_id", l(inv, "organisation_id", 0));
            if (u != null) res.add("user", st.compactUser(id(u), r.uid));
            return res;
        });
        open("GET", "/v2/company_codes/{code}", r -> {
            JsonObject org = st.first("organisations", o -> r.p("code").equalsIgnoreCase(s(o, "code", "")));
            if (org == null) throw err(404, "Unknown company code");
            return obj("id", id(org), "name", s(org, "name", ""));
        });
        open("POST", "/v2/invites", r -> {
            JsonObject org = st.first("organisations", o -> String.valueOf(r.f("company_code")).equalsIgnoreCase(s(o, "code", "")));
            if (org == null) throw err(404, "Unknown company code");
            String email = r.f("email");
            if (email == null || email.isBlank()) throw err(422, "Email is required");
            if (st.userByEmail(email) != null) return obj("status", "existing");
            JsonObject inv = st.insert("invitations", obj("code", UUID.randomUUID().toString().substring(0, 8), "email", email.trim(),
                    "first_name", r.f("first_name"), "last_name", r.f("last_name"), "organisation_id", id(org), "status", "new"));
            String who = (s(inv, "first_name", "") + " " + s(inv, "last_name", "")).trim();
            for (long admin : st.orgAdmins(id(org))) {
                st.request(admin, -1, "invitation", who + " wants to join " + s(org, "name", ""), email, obj("invitation_id", id(inv)));
            }
            return obj("id", id(inv), "status", "new");
        });
        on("POST", "/push_tokens", r -> {
            String token = r.f("token");
            if (token == null || token.isEmpty()) throw err(422, "token is required");
            st.t("push_tokens").values().removeIf(p -> token.equals(s(p, "token", "")));
            st.insert("push_tokens", obj("user_id", r.uid, "token", token, "platform", r.q("platform")));
            return null;
        });
        open("DELETE", "/push_tokens", r -> {
            st.t("push_tokens").values().removeIf(p -> String.valueOf(r.q("token")).equals(s(p, "token", "")));
            return null;
        });
        open("GET", "/minimum_app_version.json", r -> {
            JsonObject android = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> v : config("minimum_app_version").entrySet()) {
                JsonObject o = v.getValue().getAsJsonObject();
                android.add("version_" + v.getKey(), obj("version", s(o, "version", "0"), "force", b(o, "force", false)));
            }
            return obj("android", android);
        });
        open("GET", "/video/{id}/config", r -> {
            JsonObject v = st.first("videos", x -> "vimeo".equals(s(x, "provider", "")) && r.p("id").equals(s(x, "video_id", "")));
            if (v == null) throw err(404, "No such video");
            JsonObject urls = has(v, "_vimeo") ? o(v, "_vimeo") : v; // Vimeo's urls of a video the app's server gives none for
            String thumb = s(urls, "thumbnail_url", "");
            return obj("video", obj("id", Long.parseLong(r.p("id")), "title", s(v, "title", ""), "duration", l(v, "duration", 0),
                            "thumbs", obj("1280", thumb, "960", thumb)),
                    "request", obj("files", obj("hls", obj("cdns", obj("local", obj("url", s(urls, "stream_url", ""))), "default_cdn", "local"))));
        });
        open("GET", "/files/{id}", r -> {
            byte[] data = st.files.get(r.pl("id"));
            if (data == null) throw err(404, "No such file");
            return new Raw(s(st.get("files", r.pl("id")), "content_type", "application/octet-stream"), data);
        });
        open("GET", "/icons/{file}", r -> picture("icons/" + r.p("file"), true));
        open("GET", "/icons/{kind}/{file}", r -> picture(r.p("kind") + "/" + r.p("file"), true));
        open("GET", "/images/{file}", r -> picture("images/" + r.p("file"), false));
        open("GET", "/wearables/{provider}/confirm", r -> { // the partner's page, opened in the user's browser
            JsonObject w = provider(r), state = wearableState(w, r.ql("user", -1));
            if (!"requested".equals(s(state, "status", ""))) throw err(404, "Nothing to confirm");
            state.addProperty("status", "connected");
            return obj("status", "connected");
        });
        open("GET", "/email_subscriptions/{id}", r -> { // the page that manage_subscriptions links to, opened in a WebView
            JsonObject u = user(r.pl("id"));
            StringBuilder lists = new StringBuilder();
            for (JsonObject list : st.all("email_lists")) {
                boolean on = has(u, "_email_lists") ? a(u, "_email_lists").contains(list.get("id")) : b(list, "subscribed_by_default", false);
                lists.append("<li>").append(html(s(list, "title", ""))).append(": ").append(on ? "subscribed" : "not subscribed").append("</li>");
            }
            return htmlPage("Email notifications", "<ul>" + lists + "</ul>"); // no address: the page needs no sign-in
        });
        open("GET", "/share/{kind}/{id}", r -> { // the public page of an entry's share_url
            JsonObject e = st.get("entries", r.pl("id"));
            if (e == null || !Entries.kind(r.p("kind")).equals(kindOf(e)) || b(e, "private", false)) throw err(404, "No such shared entry");
            String sport = s(st.get("sports", l(e, "_sport_id", 0)), "name", null);
            long minutes = Entries.seconds(e) / 60;
            return htmlPage(s(e, "title", ""), "<p>" + html(st.name(owner(e))) + ", " + date(e) + "</p>"
                    + (sport == null ? "" : "<p>" + html(sport) + (minutes > 0 ? ", " + minutes + " min" : "") + "</p>")
                    + "<p>" + html(s(e, "description", "")) + "</p>");
        });
        open("GET", "/gpx/{file}", r -> {
            JsonObject e = st.get("entries", Long.parseLong(r.p("file").replace(".gpx", "")));
            if (e == null || !has(e, "_gpx")) throw err(404, "No track");
            return new Raw("application/gpx+xml", s(e, "_gpx", "").getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A plain placeholder PNG for an icon (a disc) or image (a filled 16:9 frame), its colour taken from its path. */
    private static Raw picture(String path, boolean icon) throws IOException {
        int w = icon ? 64 : 640, h = icon ? 64 : 360;
        int rgb = java.awt.Color.HSBtoRGB((float) ((path.hashCode() & 0x7fffffff) * 0.618033988749895 % 1), 0.6f, 0.85f);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (!icon || (x - 31.5) * (x - 31.5) + (y - 31.5) * (y - 31.5) <= 30 * 30) image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Raw("image/png", png.toByteArray());
    }

    /** A plain HTML page with the title as its heading. */
    private static Raw htmlPage(String title, String body) {
        return new Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title)
                + "</title></head><body><h1>" + html(title) + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private JsonObject config(String key) {
        JsonObject o = o(st.config, key);
        return o == null ? new JsonObject() : o;
    }

    private void useInvite(long uid, String code) {
        if (code == null || code.isEmpty()) return;
        JsonObject inv = st.first("invitations", i -> code.equalsIgnoreCase(s(i, "code", "")));
        if (inv == null) throw err(404, "Unknown invitation code");
        st.joinOrganisation(uid, l(inv, "organisation_id", 0));
        inv.addProperty("status", "accepted");
    }

    private void userRoutes() {
        on("GET", "/v2/me", r -> st.fullUser(r.uid, r.uid, en));
        on("PUT", "/v2/me", r -> {
            JsonObject u = user(r.uid), b = r.body();
            copy(b, u, "first_name", "last_name", "measurement_units", "privacy", "gender", "my_sports", "records_and_highlights",
                    "daily_steps_target", "sleep_target", "tz_offset", "locale", "consent_rewards", "location_privacy", "country", "city", "training_for");
            for (String k : b.keySet()) if (b.get(k).isJsonNull()) u.remove(k);
            if (has(b, "birthdate")) u.addProperty("birthday", Json.date(s(b, "birthdate", "")).toString());
            return st.fullUser(r.uid, r.uid, en);
        });
        on("PUT", "/v2/me/avatar", r -> {
            Http.Part image = r.parts.get("image");
            if (image == null) throw err(422, "image part is required");
            user(r.uid).addProperty("avatar_url", st.url("/files/" + id(st.file(image)) + "?size={size}"));
            return st.compactUser(r.uid, r.uid);
        });
        on("DELETE", "/v2/me", r -> {
            st.deleteUser(r.uid);
            return null;
        });
        on("POST", "/v2/me/manage_subscriptions", r -> obj("url", st.url("/email_subscriptions/" + r.uid)));
        on("POST", "/v2/app_uses", r -> {
            JsonObject u = user(r.uid);
            u.addProperty("_app_uses", l(u, "_app_uses", 0) + 1);
            return null;
        });
        on("GET", "/v2/users/search", r -> {
            String q = String.valueOf(r.q("q")).toLowerCase();
            boolean colleagues = "true".equals(r.q("colleagues"));
            List<JsonObject> found = st.where("users", u -> id(u) != r.uid
                    && (s(u, "first_name", "") + " " + s(u, "last_name", "") + " " + s(u, "email", "")).toLowerCase().contains(q)
                    && (!colleagues || st.colleagues(r.uid, id(u))));
            return page(found.stream().map(u -> st.compactUser(id(u), r.uid)).collect(Collectors.toList()), r);
        });
        on("POST", "/v2/users/invite", r -> {
            String email = r.f("email");
            if (email == null || !email.contains("@")) throw err(422, "A valid email is required");
            st.insert("user_invites", obj("user_id", r.uid, "email", email, "subject", r.f("subject"), "created_at", now()));
            return null;
        });
        on("GET", "/v2/users/{id}", r -> {
            long id = user(r.pl("id")).get("id").getAsLong();
            if (!st.canSee(r.uid, id)) throw err(403, "This profile is not public");
            return st.fullUser(id, r.uid, en);
        });
    }

    private void socialRoutes() {
        on("GET", "/v2/friends/requests", r -> page(st.where("friendships", f -> l(f, "to", 0) == r.uid && "requested".equals(s(f, "status", "")))
                .stream().map(f -> st.compactUser(l(f, "from", 0), r.uid)).collect(Collectors.toList()), r));
        on("GET", "/v2/friends", r -> page(st.friendIds(r.uid).stream().map(id -> st.compactUser(id, r.uid)).collect(Collectors.toList()), r));
        on("PUT", "/v2/friends/{id}", r -> {
            long other = id(user(r.pl("id")));
            if (other == r.uid) throw err(422, "You cannot befriend yourself");
            JsonObject f = st.friendship(r.uid, other);
            if (f == null) {
                st.insert("friendships", obj("from", r.uid, "to", other, "status", "requested", "created_at", now()));
                st.notify(other, r.uid, "requested_friendship", st.name(r.uid) + " wants to be your friend",
                        obj("id", r.uid, "kind", "User", "url", st.url("/v2/users/" + r.uid)), null);
            } else if (l(f, "to", 0) == r.uid && "requested".equals(s(f, "status", ""))) {
                f.addProperty("status", "friend");
                st.notify(other, r.uid, "accepted_friendship", st.name(r.uid) + " accepted your friend request",
                        obj("id", r.uid, "kind", "User", "url", st.url("/v2/users/" + r.uid)), null);
            }
            return st.compactUser(other, r.uid);
        });
        on("DELETE", "/v2/friends/{id}", r -> {
            JsonObject f = st.friendship(r.uid, r.pl("id"));
            if (f != null) st.t("friendships").remove(id(f));
            return null;
        });
        on("GET", "/v2/pymk", r -> {
            List<Long> friends = st.friendIds(r.uid);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : st.all("users")) {
                long id = id(u);
                if (id == r.uid || st.friendship(r.uid, id) != null
                        || st.first("pymk_hidden", h -> l(h, "user_id", 0) == r.uid && l(h, "hidden_id", 0) == id) != null) continue;
                long mutual = st.friendIds(id).stream().filter(friends::contains).count();
                JsonObject c = st.compactUser(id, r.uid);
                c.addProperty("pymk_reason", st.colleagues(r.uid, id) ? "Colleague" : mutual > 0 ? mutual + " mutual friends" : "New member");
                list.add(c);
            }
            return page(list, r);
        });
        on("DELETE", "/v2/pymk/{id}", r -> {
            st.insert("pymk_hidden", obj("user_id", r.uid, "hidden_id", r.pl("id")));
            return null;
        });
        // generic requests
        on("GET", "/v2/requests", r -> page(Store.newestFirst(st.where("requests", q -> l(q, "_user", 0) == r.uid
                && (r.q("status") == null || r.q("status").equals(s(q, "status", ""))))).stream().map(this::request).collect(Collectors.toList()), r));
        on("PATCH", "/v2/requests/{id}/accept", r -> decide(r, true));
        on("PATCH", "/v2/requests/{id}/reject", r -> decide(r, false));
        // notifications
        on("GET", "/v2/notifications/unread", r -> page(conversations(r.uid, true), r));
        on("GET", "/v2/notifications", r -> {
            weeklySummaryNotice(r.uid);
            long before = r.ql("before", 0), after = r.ql("after", -1);
            LocalDate since = qdate(r, "created_after");
            boolean unread = "true".equals(r.q("unread"));
            List<JsonObject> list = Store.newestFirst(st.where("notifications", n -> l(n, "_user", 0) == r.uid
                    && (before <= 0 || id(n) < before) && id(n) > after && (!unread || b(n, "unread", false))
                    && (since == null || !createdDate(n).isBefore(since))));
            return page(list.stream().map(n -> notification(n, r.uid)).collect(Collectors.toList()), r);
        });
        on("PUT", "/v2/notifications/{id}", r -> {
            JsonObject n = st.need("notifications", r.pl("id"));
            if (l(n, "_user", 0) != r.uid) throw err(404, "No such notification");
            n.addProperty("unread", false);
            return notification(n, r.uid);
        });
        // conversations
        on("GET", "/v2/conversations/unread", r -> page(conversations(r.uid, true), r));
        on("GET", "/v2/conversations", r -> page(conversations(r.uid, false), r));
        on("POST", "/v2/conversations", r -> {
            JsonObject b = r.body();
            JsonObject c;
            if (has(b, "group_id")) {
                long team = id(st.need("teams", l(b, "group_id", 0)));
                if (!members(obj("_team", team)).contains(r.uid)) throw err(403, "Only team members can chat in the team");
                c = st.first("conversations", x -> l(x, "_team", -1) == team);
                if (c == null) c = st.insert("conversations", obj("_team", team, "user_id", r.uid, "_read", new JsonObject(), "_muted", new JsonArray()));
            } else {
                long other = id(user(l(b, "user_id", 0)));
                c = st.first("conversations", x -> members(x).contains(r.uid) && members(x).contains(other) && !has(x, "_team"));
                if (c == null) c = st.insert("conversations", obj("_members", List.of(r.uid, other), "user_id", r.uid,
                        "_read", new JsonObject(), "_muted", new JsonArray()));
            }
            return conversation(c, r.uid);
        });
        on("PUT", "/v2/conversations/{id}", r -> {
            JsonObject c = myConversation(r), b = r.body();
            if (has(b, "unread")) o(c, "_read").addProperty(String.valueOf(r.uid), b(b, "unread", false) ? 0 : lastMessageId(c));
            if (has(b, "muted")) {
                JsonArray muted = new JsonArray();
                for (JsonElement m : a(c, "_muted")) if (m.getAsLong() != r.uid) muted.add(m);
                if (b(b, "muted", false)) muted.add(r.uid);
                c.add("_muted", muted);
            }
            return conversation(c, r.uid);
        });
        on("GET", "/v2/conversations/{id}/messages", r -> {
            JsonObject c = myConversation(r);
            return page(Store.newestFirst(st.where("messages", m -> l(m, "_conversation", 0) == id(c)))
                    .stream().map(m -> message(m, c, r.uid)).collect(Collectors.toList()), r);
        });
        on("POST", "/v2/conversations/{id}/messages", r -> {
            JsonObject c = myConversation(r);
            Http.Part image = r.parts.get("image");
            String body = r.f("body");
            if (image == null && (body == null || body.isBlank())) throw err(422, "A message needs a body or an image");
            JsonObject m = st.insert("messages", obj("_conversation", id(c), "_from", r.uid, "body", body == null ? "" : body, "created_at", now()));
            if (image != null) {
                m.addProperty("image_url", st.url("/files/" + id(st.file(image)) + "?size={size}"));
                m.addProperty("type", "INTERNAL_IMAGE");
            }
            o(c, "_read").addProperty(String.valueOf(r.uid), id(m));
            for (long to : members(c)) {
                st.notify(to, r.uid, "sent_message", st.name(r.uid) + " sent you a message", obj("id", id(m), "kind", "Message",
                        "url", st.url("/v2/conversations/" + id(c) + "/messages/" + id(m))), id(c));
            }
            return message(m, c, r.uid);
        });
    }

    private JsonObject request(JsonObject q) {
        String base = st.url("/v2/requests/" + id(q));
        JsonObject r = pub(q);
        r.add("actor", st.compactUser(l(q, "_actor", -1), l(q, "_user", 0)));
        r.add("actions", arr(List.of(obj("title", "Accept", "url", base + "/accept", "type", "accept"),
                obj("title", "Reject", "url", base + "/reject", "type", "reject"))));
        return r;
    }

    private JsonObject decide(Http.Req r, boolean accept) {
        JsonObject q = st.need("requests", r.pl("id"));
        if (l(q, "_user", 0) != r.uid) throw err(404, "No such request");
        if (!"open".equals(s(q, "status", ""))) throw err(422, "This request was already handled");
        q.addProperty("status", accept ? "accepted" : "rejected");
        JsonObject effect = o(q, "_effect");
        if (has(effect, "invitation_id")) {
            JsonObject inv = st.get("invitations", l(effect, "invitation_id", 0));
            if (inv != null) inv.addProperty("status", accept ? "approved" : "rejected");
        }
        if (has(effect, "membership_id")) {
            JsonObject m = st.get("memberships", l(effect, "membership_id", 0));
            if (m != null && accept) m.addProperty("status", "accepted");
            if (m != null && !accept) st.t("memberships").remove(id(m));
        }
        if (has(effect, "organisation_id") && accept) st.joinOrganisation(r.uid, l(effect, "organisation_id", 0));
        return request(q);
    }

    private JsonObject notification(JsonObject n, long viewer) {
        JsonObject r = pub(n);
        r.addProperty("url", st.url("/v2/notifications/" + id(n)));
        r.add("actors", has(n, "_actor") && st.get("users", l(n, "_actor", 0)) != null
                ? arr(List.of(st.compactUser(l(n, "_actor", 0), viewer))) : new JsonArray());
        JsonObject c = st.get("conversations", l(n, "_conversation", 0));
        if (c != null) r.add("conversation", conversation(c, viewer));
        return r;
    }

    /** Adds a got_weekly_summary notification and a feed item for last week once, if the user logged anything then. */
    private void weeklySummaryNotice(long uid) {
        LocalDate monday = LocalDate.now().minusWeeks(1).with(java.time.DayOfWeek.MONDAY);
        long sid = monday.get(IsoFields.WEEK_BASED_YEAR) * 100L + monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        boolean logged = !st.where("entries", e -> owner(e) == uid && !date(e).isBefore(monday) && !date(e).isAfter(monday.plusDays(6))).isEmpty();
        boolean told = st.first("notifications", n -> l(n, "_user", 0) == uid && "got_weekly_summary".equals(s(n, "action", ""))
                && l(o(n, "object"), "id", 0) == sid) != null;
        if (logged && !told) {
            st.insert("notifications", obj("_user", uid, "action", "got_weekly_summary", "unread", true, "created_at", now(),
                    "message", "Your weekly summary is ready", "object", obj("id", sid, "kind", "WeeklySummary", "url", st.url("/v2/weekly_summaries/" + sid))));
            st.insert("items", obj("_user", uid, "_summary", sid, "kind", "WeeklySummary", "created_at", now()));
        }
    }

    /** Plans the recurring survey of each of the user's organisations once a week: dated Monday, sticky all week. */
    private void planRecurringSurveys(long uid) {
        LocalDate monday = LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        for (long org : st.orgIds(uid)) {
            JsonObject survey = st.get("surveys", l(st.get("organisations", org), "_recurring_survey_id", -1));
            if (survey == null || st.first("entries", e -> owner(e) == uid && "planned_surveys".equals(kindOf(e))
                    && l(e, "_survey_id", 0) == id(survey) && !date(e).isBefore(monday)) != null) continue;
            en.add("planned_surveys", uid, obj("_survey_id", id(survey), "title", s(survey, "title", ""), "date", monday.toString(),
                    "sticky_days", 7, "status", "planned", "private", true));
        }
    }

    private List<Long> members(JsonObject c) {
        if (has(c, "_team")) {
            return st.where("memberships", m -> l(m, "team_id", 0) == l(c, "_team", 0) && "accepted".equals(s(m, "status", "")))
                    .stream().map(m -> l(m, "user_id", 0)).collect(Collectors.toList());
        }
        List<Long> r = new ArrayList<>();
        for (JsonElement e : a(c, "_members")) r.add(e.getAsLong());
        return r;
    }

    private JsonObject myConversation(Http.Req r) {
        JsonObject c = st.need("conversations", r.pl("id"));
        if (!members(c).contains(r.uid)) throw err(404, "No such conversation");
        return c;
    }

    private long lastMessageId(JsonObject c) {
        return st.where("messages", m -> l(m, "_conversation", 0) == id(c)).stream().mapToLong(Entries::id).max().orElse(0);
    }

    private boolean unread(JsonObject c, long viewer) {
        return st.where("messages", m -> l(m, "_conversation", 0) == id(c) && l(m, "_from", 0) != viewer
                && id(m) > l(o(c, "_read"), String.valueOf(viewer), 0)).size() > 0;
    }

    private List<JsonObject> conversations(long uid, boolean unreadOnly) {
        return st.where("conversations", c -> members(c).contains(uid) && lastMessageId(c) > 0 && (!unreadOnly || unread(c, uid))).stream()
                .sorted(Comparator.comparingLong(this::lastMessageId).reversed()).map(c -> conversation(c, uid)).collect(Collectors.toList());
    }

    private JsonObject conversation(JsonObject c, long viewer) {
        JsonObject r = pub(c);
        r.addProperty("url", st.url("/v2/conversations/" + id(c)));
        r.addProperty("user_id", viewer);
        if (has(c, "_team")) r.add("group", st.team(st.need("teams", l(c, "_team", 0)), viewer));
        else members(c).stream().filter(m -> m != viewer).findFirst().ifPresent(p -> r.add("partner", st.compactUser(p, viewer)));
        JsonObject last = st.get("messages", lastMessageId(c));
        if (last != null) r.add("last_message", message(last, c, viewer));
        r.addProperty("unread", unread(c, viewer));
        boolean muted = false;
        for (JsonElement m : a(c, "_muted")) muted |= m.getAsLong() == viewer;
        r.addProperty("muted", muted);
        return r;
    }

    private JsonObject message(JsonObject m, JsonObject c, long viewer) {
        JsonObject r = pub(m);
        long from = l(m, "_from", 0);
        r.addProperty("url", st.url("/v2/conversations/" + id(c) + "/messages/" + id(m)));
        r.addProperty("conversation_url", st.url("/v2/conversations/" + id(c)));
        r.add("from", st.compactUser(from, viewer));
        if (!has(c, "_team")) members(c).stream().filter(x -> x != from).findFirst().ifPresent(t -> r.add("to", st.compactUser(t, viewer)));
        r.addProperty("unread", from != viewer && id(m) > l(o(c, "_read"), String.valueOf(viewer), 0));
        return r;
    }

    private void organisationRoutes() {
        on("GET", "/v2/organisations", r -> arr(st.orgIds(r.uid).stream().map(st::organisation).collect(Collectors.toList())));
        on("POST", "/v2/organisations", r -> {
            String code = String.valueOf(r.f("code"));
            JsonObject org = st.first("organisations", o -> code.equalsIgnoreCase(s(o, "code", "")));
            if (org == null) {
                JsonObject inv = st.first("invitations", i -> code.equalsIgnoreCase(s(i, "code", "")));
                if (inv == null) throw err(404, "Unknown code");
                useInvite(r.uid, code);
                org = st.need("organisations", l(inv, "organisation_id", 0));
            }
            st.joinOrganisation(r.uid, id(org));
            return st.organisation(id(org));
        });
        on("DELETE", "/v2/organisations/{id}", r -> {
            long org = r.pl("id");
            st.t("org_members").values().removeIf(m -> l(m, "user_id", 0) == r.uid && l(m, "organisation_id", 0) == org);
            st.t("memberships").values().removeIf(m -> l(m, "user_id", 0) == r.uid && l(st.get("teams", l(m, "team_id", 0)), "organisation_id", 0) == org);
            return null;
        });
        on("GET", "/v2/organisations/{id}/teams", r -> {
            boolean wizard = "true".equals(r.q("for_wizard"));
            return page(st.where("teams", t -> l(t, "organisation_id", 0) == r.pl("id") && !(wizard && b(t, "managed", false)))
                    .stream().map(t -> st.team(t, r.uid)).collect(Collectors.toList()), r);
        });
        on("GET", "/v2/organisations/{orgId}/teams/{teamId}/members", r -> {
            JsonObject team = st.need("teams", r.pl("teamId"));
            if (l(team, "organisation_id", 0) != r.pl("orgId")) throw err(404, "No such team in this organisation");
            return page(members(obj("_team", id(team))).stream().map(u -> copy(user(u), new JsonObject(), "id", "first_name", "last_name", "avatar_url"))
                    .collect(Collectors.toList()), r);
        });
        on("GET", "/v2/organisations/{id}/megaphones/years", r -> Entries.years(orgMegaphones(r)));
        on("GET", "/v2/organisations/{id}/megaphones", r -> {
            long year = r.ql("year", -1);
            return page(rendered(Entries.byDateDesc(orgMegaphones(r).stream().filter(e -> year < 0 || date(e).getYear() == year)
                    .collect(Collectors.toList())), r.uid), r);
        });
        on("GET", "/v2/organisations/{id}/paths", r -> {
            JsonObject org = st.need("organisations", r.pl("id"));
            JsonObject paths = o(org, "_paths");
            JsonObject res = paths == null ? obj("title", s(org, "name", "")) : copy(paths, new JsonObject(), "background_image_url", "title", "description");
            JsonArray entries = new JsonArray();
            if (paths != null) for (JsonElement p : a(paths, "entries")) entries.add(contentPath(id(org), p.getAsJsonObject(), r.uid));
            res.add("entries", entries);
            return res;
        });
        on("PUT", "/v2/organisations/{id}/paths/{path_id}", r -> {
            JsonObject org = st.need("organisations", r.pl("id"));
            JsonObject path = null;
            for (JsonElement p : a(o(org, "_paths"), "entries")) if (id(p.getAsJsonObject()) == r.pl("path_id")) path = p.getAsJsonObject();
            if (path == null) throw err(404, "No such content path");
            st.t("path_selections").values().removeIf(x -> l(x, "user_id", 0) == r.uid && l(x, "organisation_id", 0) == id(org));
            st.insert("path_selections", obj("user_id", r.uid, "organisation_id", id(org), "path_id", id(path)));
            return contentPath(id(org), path, r.uid);
        });
        on("GET", "/v2/organisations/{id}", r -> st.organisation(r.pl("id")));
        on("GET", "/v2/banners", r -> {
            List<Long> orgs = st.orgIds(r.uid);
            return arr(Store.newestFirst(st.where("banners", x -> !has(x, "organisation_id") || orgs.contains(l(x, "organisation_id", 0))))
                    .stream().map(Json::pub).collect(Collectors.toList()));
        });
        on("GET", "/v2/users/{id}/team_memberships", r -> {
            long org = r.ql("organisation_id", -1);
            return page(st.where("memberships", m -> l(m, "user_id", 0) == r.pl("id")
                    && (org < 0 || l(st.get("teams", l(m, "team_id", 0)), "organisation_id", 0) == org))
                    .stream().map(m -> st.membership(m, r.uid)).collect(Collectors.toList()), r);
        });
        on("POST", "/v2/users/{id}/team_memberships", r -> {
            if (r.pl("id") != r.uid) throw err(403, "You can only join teams yourself");
            JsonObject team = st.need("teams", Long.parseLong(String.valueOf(r.f("team_id"))));
            if (b(team, "managed", false)) throw err(403, "This team is managed by the organisation");
            if (!st.orgIds(r.uid).contains(l(team, "organisation_id", 0))) throw err(403, "Join the organisation first");
            JsonObject m = st.first("memberships", x -> l(x, "user_id", 0) == r.uid && l(x, "team_id", 0) == id(team));
            if (m != null) return st.membership(m, r.uid);
            boolean open = "public".equalsIgnoreCase(s(team, "access_type", ""));
            JsonObject nm = st.insert("memberships", obj("user_id", r.uid, "team_id", id(team), "status", open ? "accepted" : "pending"));
            if (!open) for (long admin : st.orgAdmins(l(team, "organisation_id", 0))) {
                st.request(admin, r.uid, "team_membership", st.name(r.uid) + " wants to join " + s(team, "name", ""), "", obj("membership_id", id(nm)));
                st.notify(admin, r.uid, "requested_to_join_team", st.name(r.uid) + " wants to join " + s(team, "name", ""),
                        obj("id", id(team), "kind", "Team", "url", st.url("/v2/teams/" + id(team))), null);
            }
            return st.membership(nm, r.uid);
        });
        on("DELETE", "/v2/users/{user_id}/team_memberships/{membership_id}", r -> {
            JsonObject m = st.need("memberships", r.pl("membership_id"));
            if (l(m, "user_id", 0) != r.uid || r.pl("user_id") != r.uid) throw err(403, "Not your membership");
            if (b(st.get("teams", l(m, "team_id", 0)), "managed", false)) throw err(403, "This team is managed by the organisation");
            st.t("memberships").remove(id(m));
            return null;
        });
        on("GET", "/v2/point_systems", r -> arr(st.all("point_systems").stream().map(p -> {
            JsonObject o = pub(p);
            o.addProperty("points_total", l(en.points(p, r.uid, null, null), "sum", 0));
            return o;
        }).collect(Collectors.toList())));
        on("GET", "/v2/weekly_point_system_summaries", r -> {
            LocalDate monday = LocalDate.now().with(java.time.DayOfWeek.MONDAY);
            return page(st.all("point_systems").stream().map(p -> myPoints(p, r.uid, monday)).collect(Collectors.toList()), r);
        });
        on("GET", "/v2/weekly_summaries/{id}", r -> weeklySummary(r.uid, r.pl("id")));
    }

    /** The user's summary of week sid (weekyear * 100 + week), counted from the entries stored for that week. */
    private JsonObject weeklySummary(long uid, long sid) {
        LocalDate monday = Entries.weekStart((int) (sid / 100), (int) (sid % 100));
        LocalDate sunday = monday.plusDays(6);
        List<JsonObject> week = st.where("entries", e -> owner(e) == uid && !"planned".equals(s(e, "status", ""))
                && !date(e).isBefore(monday) && !date(e).isAfter(sunday));
        JsonArray breakdown = new JsonArray();
        week.stream().collect(Collectors.groupingBy(Entries::kindOf, java.util.TreeMap::new, Collectors.counting())).forEach((k, n) ->
                breakdown.add(obj("kind", Entries.CLASS.get(k), "title", Entries.TITLE.get(k), "description", "", "result", String.valueOf(n))));
        JsonObject ex = en.weeklyExercises(uid, (int) (sid / 100), (int) (sid % 100));
        JsonArray points = new JsonArray();
        st.all("point_systems").forEach(p -> points.add(myPoints(p, uid, monday)));
        return obj("id", sid, "url", st.url("/v2/weekly_summaries/" + sid), "user", st.compactUser(uid, uid),
                "title", "Week " + (sid % 100), "date", sunday.toString(), "created_at", now(), "start_date", monday.toString(),
                "end_date", sunday.toString(), "highlight", week.size() + " entries, " + (l(ex, "endurance_count", 0) + l(ex, "strength_and_mobility_count", 0))
                        + " exercises", "breakdown", breakdown, "point_systems", points, "media", new JsonArray(), "cheers", new JsonArray(),
                "latest_comments", new JsonArray());
    }

    private List<JsonObject> orgMegaphones(Http.Req r) {
        long org = r.pl("id");
        if (!st.orgIds(r.uid).contains(org)) throw err(403, "Not a member of this organisation");
        return st.where("entries", e -> "megaphones".equals(kindOf(e)) && l(e, "_org_id", -1) == org);
    }

    private JsonObject contentPath(long org, JsonObject p, long uid) {
        JsonObject r = obj("id", id(p), "organisation_id", org, "title", s(p, "title", ""),
                "selected", st.first("path_selections", x -> l(x, "user_id", 0) == uid && l(x, "organisation_id", 0) == org && l(x, "path_id", 0) == id(p)) != null);
        if (has(p, "_survey_id")) r.add("mandatory_survey", en.survey(st.need("surveys", l(p, "_survey_id", 0))));
        if (has(p, "_program_id")) r.add("mandatory_program", en.program(st.need("programs", l(p, "_program_id", 0))));
        return r;
    }

    private JsonObject myPoints(JsonObject system, long uid, LocalDate monday) {
        JsonObject week = en.points(system, uid, monday, monday.plusDays(6)), all = en.points(system, uid, null, null);
        JsonArray history = new JsonArray();
        for (int i = 1; i <= 4; i++) {
            LocalDate m = monday.minusWeeks(i);
            history.add(obj("start_date", m.toString(), "end_date", m.plusDays(6).toString(),
                    "points_total", l(en.points(system, uid, null, m.plusDays(6)), "sum", 0),
                    "points_earned", l(en.points(system, uid, m, m.plusDays(6)), "sum", 0), "points_expired", 0));
        }
        return obj("id", id(system), "title", s(system, "title", ""), "image_url", s(system, "image_url", ""), "start_date", monday.toString(),
                "end_date", monday.plusDays(6).toString(), "points_balance", String.valueOf(l(all, "sum", 0)), "points_total", l(all, "sum", 0),
                "points_earned", l(week, "sum", 0), "points_expired", 0, "points_breakdown", week.get("breakdown"), "points_history", history);
    }

    private void libraryRoutes() {
        on("GET", "/v2/libraries", r -> page(st.all("libraries").stream().map(this::library).collect(Collectors.toList()), r));
        on("GET", "/v2/libraries/search", r -> {
            String q = String.valueOf(r.q("q")).toLowerCase();
            return page(st.all("library_items").stream().map(this::libraryItem).filter(i -> {
                JsonObject e = o(i, "entry");
                return e != null && (s(e, "title", "") + " " + s(e, "name", "") + " " + s(e, "description", "")).toLowerCase().contains(q);
            }).collect(Collectors.toList()), r);
        });
        on("GET", "/v2/libraries/workouts", r -> arr(st.all("workouts").stream().map(this::workout).collect(Collectors.toList())));
        on("GET", "/v2/libraries/{id}", r -> library(st.need("libraries", r.pl("id"))));
        on("GET", "/v2/libraries/{library_id}/folders", r -> page(st.where("folders", f -> l(f, "library_id", 0) == r.pl("library_id"))
                .stream().map(this::folder).collect(Collectors.toList()), r));
        on("GET", "/v2/libraries/{library_id}/folders/{id}", r -> folder(inLibrary("folders", r.pl("id"), r.pl("library_id"))));
        on("GET", "/v2/libraries/{library_id}/folders/{folder_id}/items", r -> page(st.where("library_items", i -> l(i, "library_id", 0) == r.pl("library_id")
                && l(i, "folder_id", -1) == r.pl("folder_id")).stream().map(this::libraryItem).collect(Collectors.toList()), r));
        on("GET", "/v2/libraries/{library_id}/folders/{folder_id}/items/{id}", r -> {
            JsonObject i = inLibrary("library_items", r.pl("id"), r.pl("library_id"));
            if (l(i, "folder_id", -1) != r.pl("folder_id")) throw err(404, "No such item in this folder");
            return libraryItem(i);
        });
        on("GET", "/v2/libraries/{library_id}/items", r -> page(st.where("library_items", i -> l(i, "library_id", 0) == r.pl("library_id"))
                .stream().map(this::libraryItem).collect(Collectors.toList()), r));
        on("GET", "/v2/libraries/{library_id}/items/{id}", r -> libraryItem(inLibrary("library_items", r.pl("id"), r.pl("library_id"))));
        on("GET", "/v2/programs", r -> page(st.all("programs").stream().map(en::program).collect(Collectors.toList()), r));
        on("GET", "/v2/programs/{id}", r -> en.program(st.need("programs", r.pl("id"))));
        on("GET", "/v2/program_folders", r -> arr(st.all("program_folders").stream().map(f -> programFolder(f, r.uid)).collect(Collectors.toList())));
        on("GET", "/v2/program_folders/{id}", r -> programFolder(st.need("program_folders", r.pl("id")), r.uid));
        on("POST", "/v2/personal_programs", r -> startProgram(r));
        on("POST", "/v2/surveys/{id}/personal_programs", r -> {
            st.need("surveys", r.pl("id"));
            return startProgram(r);
        });
        on("GET", "/v2/personal_programs/{id}/items", r -> en.programItems(en.entry("personal_programs", r.pl("id"), r.uid), r.uid));
        on("GET", "/v2/surveys/{id}", r -> en.survey(st.need("surveys", r.pl("id"))));
        on("GET", "/v2/surveys/{id}/programs", r -> page(surveyPrograms(st.need("surveys", r.pl("id"))), r));
        on("GET", "/v2/survey_results/{id}/programs", r ->
                page(surveyPrograms(st.need("surveys", l(en.entry("survey_results", r.pl("id"), r.uid), "_survey_id", 0))), r));
        on("GET", "/v2/recurring_surveys", r -> {
            List<JsonObject> latest = new ArrayList<>();
            for (JsonObject survey : st.where("surveys", x -> b(x, "recurring", false))) {
                Entries.byDateDesc(st.where("entries", e -> "survey_results".equals(kindOf(e)) && owner(e) == r.uid && l(e, "_survey_id", 0) == id(survey)))
                        .stream().findFirst().ifPresent(latest::add);
            }
            return page(rendered(latest, r.uid), r);
        });
        on("GET", "/v2/wearables", r -> arr(st.all("wearables").stream().map(w -> wearable(w, r.uid, false)).collect(Collectors.toList())));
        on("GET", "/v2/wearables/{provider}", r -> wearable(provider(r), r.uid, "true".equals(r.q("prepare_auth"))));
        on("PUT", "/v2/wearables/{provider}", r -> {
            JsonObject w = provider(r), b = r.body(), state = wearableState(w, r.uid);
            String status = s(b, "status", "disconnected");
            if ("connected".equals(status) && "oauth".equals(s(w, "connection_mechanism", ""))) {
                // An oauth_redirect_url that matches the provider's pattern counts as a finished
                // authorisation; no authorization code is exchanged with the provider, as an OAuth
                // authorization-code flow would do.
                if (!s(b, "oauth_redirect_url", "").matches(s(w, "oauth_redirect_url_pattern", ".*"))) throw err(422, "The authorisation was not completed");
                state.addProperty("last_sync_time", now());
            }
            if ("requested".equals(status)) {
                if (!s(b, "email", "").contains("@")) throw err(422, "A valid email is required");
                state.addProperty("email", s(b, "email", ""));
                state.addProperty("confirm_url", st.url("/wearables/" + r.p("provider") + "/confirm?user=" + r.uid));
            }
            if (!List.of("connected", "requested", "disconnected").contains(status)) throw err(422, "Unknown status " + status);
            state.addProperty("status", status);
            return wearable(w, r.uid, false);
        });
        on("DELETE", "/v2/wearables/{provider}", r -> {
            JsonObject w = provider(r);
            if (!b(w, "disconnectable", true)) throw err(403, "This wearable cannot be disconnected");
            st.t("wearable_states").values().removeIf(x -> l(x, "user_id", 0) == r.uid && s(w, "provider", "").equals(s(x, "provider", "")));
            return wearable(w, r.uid, false);
        });
    }

    private JsonObject startProgram(Http.Req r) {
        JsonObject pp = en.startProgram(r.uid, r.ql("program_id", -1), qdate(r, "start_date"), r.ql("parent_personal_program_id", -1));
        return en.render(pp, r.uid);
    }

    private JsonObject provider(Http.Req r) {
        JsonObject w = st.first("wearables", x -> r.p("provider").equals(s(x, "provider", "")));
        if (w == null) throw err(404, "Unknown wearable " + r.p("provider"));
        return w;
    }

    private JsonObject wearableState(JsonObject w, long uid) {
        JsonObject state = st.first("wearable_states", x -> l(x, "user_id", 0) == uid && s(w, "provider", "").equals(s(x, "provider", "")));
        return state != null ? state : st.insert("wearable_states", obj("user_id", uid, "provider", s(w, "provider", ""), "status", "disconnected"));
    }

    private JsonObject wearable(JsonObject w, long uid, boolean prepareAuth) {
        JsonObject r = pub(w);
        JsonObject state = st.first("wearable_states", x -> l(x, "user_id", 0) == uid && s(w, "provider", "").equals(s(x, "provider", "")));
        r.addProperty("status", s(state, "status", "disconnected"));
        copy(state == null ? new JsonObject() : state, r, "email", "last_sync_time", "confirm_url");
        if (prepareAuth && has(r, "oauth_url")) r.addProperty("oauth_url", s(r, "oauth_url", "") + "?state=" + uid + "&redirect_uri=" + s(r, "oauth_redirect_url", ""));
        return r;
    }

    private JsonObject inLibrary(String table, long id, long library) {
        JsonObject o = st.need(table, id);
        if (l(o, "library_id", 0) != library) throw err(404, "Not in library " + library);
        return o;
    }

    private JsonObject library(JsonObject lib) {
        JsonObject r = pub(lib);
        r.addProperty("url", st.url("/v2/libraries/" + id(lib)));
        r.add("root_folders_ids", arr(st.where("folders", f -> l(f, "library_id", 0) == id(lib) && !has(f, "parent_folder_id"))
                .stream().map(Entries::id).collect(Collectors.toList())));
        return r;
    }

    private JsonObject folder(JsonObject f) {
        JsonObject r = pub(f);
        r.addProperty("url", st.url("/v2/libraries/" + l(f, "library_id", 0) + "/folders/" + id(f)));
        r.add("subfolders_ids", arr(st.where("folders", x -> l(x, "parent_folder_id", -1) == id(f)).stream().map(Entries::id).collect(Collectors.toList())));
        List<JsonObject> items = st.where("library_items", i -> l(i, "folder_id", -1) == id(f));
        for (String[] k : new String[][]{{"program_count", "Program"}, {"survey_count", "Survey"}, {"video_count", "Video"}}) {
            r.addProperty(k[0], items.stream().filter(i -> k[1].equals(s(i, "kind", ""))).count());
        }
        return r;
    }

    private JsonObject libraryItem(JsonObject i) {
        String path = "/v2/libraries/" + l(i, "library_id", 0) + "/items/" + id(i);
        JsonObject r = obj("id", id(i), "kind", s(i, "kind", ""), "url", st.url(path), "canonical_url", st.url(path), "folder_id", l(i, "folder_id", -1));
        long ref = l(i, "_ref", 0);
        switch (s(i, "kind", "")) {
            case "Program": r.add("entry", en.program(st.need("programs", ref))); break;
            case "Survey": r.add("entry", en.survey(st.need("surveys", ref))); break;
            case "Video": r.add("entry", video(st.need("videos", ref))); break;
            case "WorkoutPackage": r.add("entry", workout(st.need("workouts", ref))); break;
            default:
        }
        return r;
    }

    private JsonObject video(JsonObject v) {
        JsonObject r = pub(v);
        r.addProperty("url", st.url("/v2/videos/" + id(v)));
        return r;
    }

    /** A workout package; exercises name their videos by id ("_video_ids"). */
    private JsonObject workout(JsonObject w) {
        JsonObject r = pub(w);
        JsonArray cols = a(w, "collections");
        for (int c = 0; c < cols.size(); c++) {
            JsonArray workouts = a(cols.get(c).getAsJsonObject(), "workouts");
            for (int k = 0; k < workouts.size(); k++) {
                JsonArray exs = a(workouts.get(k).getAsJsonObject(), "exercises");
                for (int x = 0; x < exs.size(); x++) {
                    JsonArray videos = new JsonArray();
                    for (JsonElement vid : a(exs.get(x).getAsJsonObject(), "_video_ids")) videos.add(video(st.need("videos", vid.getAsLong())));
                    a(a(a(r, "collections").get(c).getAsJsonObject(), "workouts").get(k).getAsJsonObject(), "exercises").get(x).getAsJsonObject().add("videos", videos);
                }
            }
        }
        return r;
    }

    private JsonObject programFolder(JsonObject f, long uid) {
        JsonObject r = pub(f);
        List<Long> ids = new ArrayList<>();
        a(f, "_program_ids").forEach(e -> ids.add(e.getAsLong()));
        r.add("programs", arr(ids.stream().map(id -> en.program(st.need("programs", id))).collect(Collectors.toList())));
        r.add("started_personal_programs", arr(st.where("entries", e -> "personal_programs".equals(kindOf(e)) && owner(e) == uid
                && ids.contains(l(e, "_program_id", 0))).stream().map(e -> en.render(e, uid)).collect(Collectors.toList())));
        return r;
    }

    private List<JsonObject> surveyPrograms(JsonObject survey) {
        List<JsonObject> r = new ArrayList<>();
        a(survey, "_program_ids").forEach(id -> r.add(en.program(st.need("programs", id.getAsLong()))));
        return r;
    }

    private void statsRoutes() {
        on("GET", "/v2/sport_categories/all", r -> arr(st.all("sport_categories").stream().map(c -> {
            JsonObject o = pub(c);
            JsonArray sports = new JsonArray();
            a(c, "sports").forEach(x -> sports.add(en.sport(st.need("sports", id(x.getAsJsonObject())), r.uid)));
            o.add("sports", sports);
            return o;
        }).collect(Collectors.toList())));
        on("GET", "/v2/sports/recommended", r -> {
            List<Long> ids = en.topSports(r.uid, r.uid, null, null).stream().map(t -> id(o(t, "sport"))).collect(Collectors.toList());
            st.where("sports", x -> b(x, "_recommended", false)).forEach(x -> {
                if (!ids.contains(id(x))) ids.add(id(x));
            });
            return arr(ids.stream().limit(8).map(id -> en.sport(st.need("sports", id), r.uid)).collect(Collectors.toList()));
        });
        on("GET", "/v2/top_sports/years", r -> Entries.years(en.exercises(r.uid, r.uid)));
        on("GET", "/v2/top_sports/{sportId}", r -> {
            List<JsonObject> t = en.topSports(r.uid, r.uid, null, r.pl("sportId"));
            if (!t.isEmpty()) return t.get(0);
            return obj("sport", en.sport(st.need("sports", r.pl("sportId")), r.uid), "url", st.url("/v2/top_sports/" + r.pl("sportId")),
                    "count", 0, "hours", 0, "minutes", 0, "distance", 0);
        });
        on("GET", "/v2/top_sports", r -> page(en.topSports(r.uid, r.uid, year(r), null), r));
        on("GET", "/v2/users/{id}/top_sports/years", r -> Entries.years(en.exercises(visibleUser(r), r.uid)));
        on("GET", "/v2/users/{id}/top_sports", r -> page(en.topSports(visibleUser(r), r.uid, year(r), null), r));
        on("GET", "/v2/wellness_types/all", r -> arr(st.all("wellness_types").stream().map(en::wellnessType).collect(Collectors.toList())));
        on("GET", "/v2/wellness_types/{id}", r -> en.wellnessType(st.need("wellness_types", r.pl("id"))));
        on("GET", "/v2/tags", r -> arr(st.where("tags", t -> l(t, "_user", r.uid) == r.uid).stream().map(Json::pub).collect(Collectors.toList())));
        on("GET", "/v2/places/search", r -> {
            double lat = Double.parseDouble(String.valueOf(r.q("latitude"))), lon = Double.parseDouble(String.valueOf(r.q("longitude")));
            List<JsonObject> near = st.where("places", p -> km(lat, lon, d(p, "latitude", 0), d(p, "longitude", 0)) < 50);
            near.sort(Comparator.comparingDouble(p -> km(lat, lon, d(p, "latitude", 0), d(p, "longitude", 0))));
            return page(near.stream().map(Json::pub).collect(Collectors.toList()), r);
        });
        on("POST", "/v2/places", r -> {
            String name = r.f("name");
            if (name == null || name.isBlank()) throw err(422, "name is required");
            return pub(st.insert("places", obj("name", name, "latitude", Double.parseDouble(r.f("latitude")),
                    "longitude", Double.parseDouble(r.f("longitude")), "_user", r.uid)));
        });
        on("GET", "/v2/users/{userId}/daily_stats", r -> {
            LocalDate since = qdate(r, "since");
            return en.dailyStats(visibleUser(r), since == null ? LocalDate.now() : since, (int) Math.min(400, r.ql("days", 1)));
        });
        on("GET", "/v2/users/{userId}/monthly_stats", r -> en.monthlyStats(visibleUser(r),
                r.q("since") == null ? LocalDate.now().getYear() + "-" + LocalDate.now().getMonthValue() : r.q("since"), (int) Math.min(120, r.ql("months", 1))));
        on("GET", "/v2/users/{userId}/weekly_targets", r -> {
            long uid = visibleUser(r);
            String[] since = String.valueOf(r.q("since")).split("-");
            LocalDate monday = since.length == 2 ? Entries.weekStart(Integer.parseInt(since[0]), Integer.parseInt(since[1])) : LocalDate.now().with(java.time.DayOfWeek.MONDAY);
            JsonArray res = new JsonArray();
            for (int i = 0; i < Math.min(60, r.ql("weeks", 1)); i++) res.add(en.weeklyTarget(uid, monday.plusWeeks(i)));
            return res;
        });
        on("PUT", "/v2/users/{userId}/weekly_targets/current", r -> {
            long uid = visibleUser(r);
            if (uid != r.uid) throw err(403, "Only your own target can be set");
            JsonObject b = r.body();
            String unit = s(b, "unit", "hours");
            if (!List.of("hours", "exercises", "distance").contains(unit)) throw err(422, "Unknown unit " + unit);
            String monday = LocalDate.now().with(java.time.DayOfWeek.MONDAY).toString();
            st.t("weekly_targets").values().removeIf(t -> l(t, "_user", 0) == uid && monday.equals(s(t, "_monday", "")));
            st.insert("weekly_targets", obj("_user", uid, "_monday", monday, "unit", unit, "target_amount", d(b, "target_amount", 0)));
            return en.weeklyTarget(uid, LocalDate.parse(monday));
        });
        on("GET", "/v2/weekly_exercises/{year}", r -> {
            int year = (int) r.pl("year");
            LocalDate now = LocalDate.now();
            int last = now.get(IsoFields.WEEK_BASED_YEAR) == year ? now.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                    : LocalDate.of(year, 12, 28).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            JsonArray res = new JsonArray();
            for (int w = 1; w <= last; w++) res.add(en.weeklyExercises(r.uid, year, w));
            return res;
        });
        on("GET", "/v2/weekly_exercises", r -> {
            LocalDate now = LocalDate.now();
            return en.weeklyExercises(r.uid, (int) r.ql("year", now.get(IsoFields.WEEK_BASED_YEAR)), (int) r.ql("week", now.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)));
        });
    }

    private static Integer year(Http.Req r) {
        return r.q("year") == null ? null : (int) r.ql("year", 0);
    }

    /** The user named in the path ("id" or "userId"), if the caller may see that profile. */
    private long visibleUser(Http.Req r) {
        long id = id(user(r.pl(r.path.containsKey("userId") ? "userId" : "id")));
        if (!st.canSee(r.uid, id)) throw err(403, "This profile is not public");
        return id;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private void entryRoutes() {
        on("GET", "/v2/cheer_types", r -> st.cheerTypes());
        on("GET", "/v2/feeds", r -> {
            long since = r.ql("since", 0);
            weeklySummaryNotice(r.uid);
            List<Long> friends = st.friendIds(r.uid);
            List<JsonObject> items = Store.newestFirst(st.where("items", i -> {
                if (has(i, "_summary")) return l(i, "_user", 0) == r.uid && (since <= 0 || id(i) < since);
                JsonObject e = st.get("entries", l(i, "_entry", 0));
                return e != null && (since <= 0 || id(i) < since) && !"planned".equals(s(e, "status", ""))
                        && !"planned_surveys".equals(kindOf(e)) && en.visible(e, r.uid)
                        && (owner(e) == r.uid || friends.contains(owner(e)) || "megaphones".equals(kindOf(e)));
            }));
            return page(items.stream().map(i -> !has(i, "_summary") ? en.item(i, r.uid) : obj("id", id(i), "url", st.url("/v2/items/" + id(i)),
                    "kind", "WeeklySummary", "created_at", s(i, "created_at", ""), "entry", weeklySummary(r.uid, l(i, "_summary", 0)))).collect(Collectors.toList()), r);
        });
        on("GET", "/v2/items/agenda", r -> {
            LocalDate from = qdate(r, "start_date"), to = qdate(r, "end_date");
            planRecurringSurveys(r.uid);
            // a planned survey stays on the agenda while it is sticky
            List<JsonObject> list = st.where("entries", e -> owner(e) == r.uid && !List.of("personal_programs", "megaphones", "medals", "training_goals").contains(kindOf(e))
                    && (from == null || !date(e).isBefore(from) || "planned_surveys".equals(kindOf(e)) && "planned".equals(s(e, "status", ""))
                    && date(e).plusDays(l(e, "sticky_days", 3)).isAfter(from)) && (to == null || !date(e).isAfter(to)));
            list.sort(Comparator.comparing(Entries::date).thenComparingLong(Entries::id));
            return page(list.stream().map(e -> en.item(en.itemOf(e), r.uid)).collect(Collectors.toList()), r);
        });
        on("GET", "/v2/items/{id}", r -> {
            JsonObject i = st.need("items", r.pl("id"));
            JsonObject e = st.get("entries", l(i, "_entry", 0));
            if (e == null || !en.visible(e, r.uid)) throw err(404, "No such item");
            return en.item(i, r.uid);
        });
        on("DELETE", "/v2/comments/{id}", r -> {
            JsonObject c = st.need("comments", r.pl("id"));
            JsonObject e = st.get("entries", l(c, "_entry", 0));
            if (l(c, "_user", 0) != r.uid && (e == null || owner(e) != r.uid)) throw err(403, "Not your comment");
            st.t("comments").remove(id(c));
            return null;
        });
        on("POST", "/v2/media", r -> {
            Http.Part file = r.parts.get("file");
            if (file == null) throw err(422, "file part is required");
            JsonObject e = st.need("entries", Long.parseLong(String.valueOf(r.f("entry_id")).trim()));
            if (owner(e) != r.uid) throw err(403, "Not your entry");
            String type = file.contentType == null ? "image" : file.contentType.split("/")[0];
            JsonObject m = st.insert("media", obj("type", type, "notes", r.f("notes") == null ? "" : r.f("notes"), "created_at", now(),
                    "_file", id(st.file(file)), "_entry", id(e), "_user", r.uid));
            JsonArray media = a(e, "_media");
            media.add(id(m));
            e.add("_media", media);
            return en.media(m);
        });
        on("GET", "/v2/media/{id}", r -> en.media(st.need("media", r.pl("id"))));
        on("DELETE", "/v2/media/{id}", r -> {
            JsonObject m = st.need("media", r.pl("id"));
            if (l(m, "_user", 0) != r.uid) throw err(403, "Not your picture");
            st.t("media").remove(id(m));
            JsonObject e = st.get("entries", l(m, "_entry", 0));
            if (e != null) {
                JsonArray left = new JsonArray();
                a(e, "_media").forEach(x -> {
                    if (x.getAsLong() != id(m)) left.add(x);
                });
                e.add("_media", left);
            }
            return null;
        });
        // another user's logs
        on("GET", "/v2/users/{id}/{kind}/years", r -> {
            String kind = Entries.kind(r.p("kind"));
            return Entries.years(en.own(visibleUser(r), kind, r.uid).stream().filter(filters(r)).collect(Collectors.toList()));
        });
        on("GET", "/v2/users/{id}/{kind}", r -> {
            String kind = Entries.kind(r.p("kind"));
            return page(rendered(Entries.byDateDesc(en.own(visibleUser(r), kind, r.uid).stream().filter(filters(r)).collect(Collectors.toList())), r.uid), r);
        });
        // generic entries
        on("GET", "/v2/{kind}/years", r -> Entries.years(en.own(r.uid, Entries.kind(r.p("kind")), r.uid)));
        on("GET", "/v2/{kind}", r -> {
            String kind = Entries.kind(r.p("kind"));
            Predicate<JsonObject> keep = filters(r);
            // "ongoing" is every program started and not stopped (a stop deletes it): the client tells an ended one by its end date
            if ("personal_programs".equals(kind)) keep = e -> true;
            if ("planned_surveys".equals(kind)) {
                planRecurringSurveys(r.uid);
                LocalDate day = qdate(r, "date");
                keep = e -> "planned".equals(s(e, "status", "")) && (day == null || (!date(e).isAfter(day) && !date(e).plusDays(l(e, "sticky_days", 3)).isBefore(day)));
            }
            return page(rendered(Entries.byDateDesc(en.own(r.uid, kind, r.uid).stream().filter(keep).collect(Collectors.toList())), r.uid), r);
        });
        on("POST", "/v2/{kind}", r -> en.render(en.create(Entries.kind(r.p("kind")), r.body(), r.uid), r.uid));
        on("GET", "/v2/{kind}/{id}", r -> en.render(en.entry(Entries.kind(r.p("kind")), r.pl("id"), r.uid), r.uid));
        on("PUT", "/v2/{kind}/{id}", r -> en.render(en.update(en.mine(Entries.kind(r.p("kind")), r.pl("id"), r.uid), r.body(), r.uid), r.uid));
        on("DELETE", "/v2/{kind}/{id}", r -> {
            en.delete(en.mine(Entries.kind(r.p("kind")), r.pl("id"), r.uid));
            return null;
        });
        on("GET", "/v2/{kind}/{id}/comments", r -> {
            JsonObject e = en.entry(Entries.kind(r.p("kind")), r.pl("id"), r.uid);
            return page(en.comments(id(e)).stream().map(c -> en.comment(c, r.uid)).collect(Collectors.toList()), r);
        });
        on("POST", "/v2/{kind}/{id}/comments", r -> {
            JsonObject e = en.entry(Entries.kind(r.p("kind")), r.pl("id"), r.uid);
            String notes = r.f("notes");
            if (notes == null || notes.isBlank()) throw err(422, "A comment needs text");
            JsonObject c = st.insert("comments", obj("_entry", id(e), "_user", r.uid, "notes", notes, "created_at", now()));
            st.notify(owner(e), r.uid, "commented_on", st.name(r.uid) + " commented on your entry", en.objectRef(e), null);
            return en.comment(c, r.uid);
        });
        on("GET", "/v2/{kind}/{id}/cheers", r -> {
            JsonObject e = en.entry(Entries.kind(r.p("kind")), r.pl("id"), r.uid);
            return page(st.where("cheers", c -> l(c, "_entry", 0) == id(e)).stream().map(c -> en.cheer(c, r.uid)).collect(Collectors.toList()), r);
        });
        on("POST", "/v2/{kind}/{id}/cheers", r -> {
            JsonObject e = en.entry(Entries.kind(r.p("kind")), r.pl("id"), r.uid);
            long type = id(st.need("cheer_types", Long.parseLong(String.valueOf(r.f("cheer_type_id")))));
            JsonObject c = st.first("cheers", x -> l(x, "_entry", 0) == id(e) && l(x, "_user", 0) == r.uid);
            if (c == null) {
                c = st.insert("cheers", obj("_entry", id(e), "_user", r.uid, "cheer_type_id", type, "created_at", now()));
                st.notify(owner(e), r.uid, "cheered_for", st.name(r.uid) + " cheered for your entry", en.objectRef(e), null);
            } else {
                c.addProperty("cheer_type_id", type);
            }
            return en.cheer(c, r.uid);
        });
    }
}
