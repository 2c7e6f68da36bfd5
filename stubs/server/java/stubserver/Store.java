// Stand-in for the app's own REST server, which cannot be had here: the in-memory state (tables of
// JSON objects with ids), loaded from seed.json, plus users, friendships and notifications.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.Json.*;

final class Store {
    /** An HTTP error with the body {"error", "error_description"}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final String base;
    final JsonObject config = new JsonObject();
    private final Map<String, LinkedHashMap<Long, JsonObject>> tables = new HashMap<>();
    private final Map<String, Long> seq = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> resetTokens = new HashMap<>();
    final Map<Long, byte[]> files = new HashMap<>();

    Store(String base) {
        this.base = base;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            JsonObject seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (!e.getValue().isJsonArray()) {
                    config.add(e.getKey(), e.getValue());
                    continue;
                }
                for (JsonElement x : e.getValue().getAsJsonArray()) insert(e.getKey(), x.getAsJsonObject());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
        for (JsonObject c : all("sport_categories")) for (JsonElement s : a(c, "sports")) insert("sports", s.getAsJsonObject());
    }

    static ApiError err(int status, String message) {
        return new ApiError(status, message);
    }

    // ---- tables ----

    LinkedHashMap<Long, JsonObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** Gives the object an id (increasing per table) unless it has one, and stores it. */
    JsonObject insert(String table, JsonObject o) {
        long id = has(o, "id") ? o.get("id").getAsLong() : seq.getOrDefault(table, 1000L) + 1;
        seq.put(table, Math.max(seq.getOrDefault(table, 1000L), id));
        o.addProperty("id", id);
        t(table).put(id, o);
        return o;
    }

    JsonObject get(String table, long id) {
        return t(table).get(id);
    }

    JsonObject need(String table, long id) {
        JsonObject o = get(table, id);
        if (o == null) throw err(404, "No such " + table.replaceAll("s$", "") + ": " + id);
        return o;
    }

    List<JsonObject> all(String table) {
        return new ArrayList<>(t(table).values());
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return t(table).values().stream().filter(p).collect(Collectors.toList());
    }

    JsonObject first(String table, Predicate<JsonObject> p) {
        return t(table).values().stream().filter(p).findFirst().orElse(null);
    }

    static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("id").getAsLong()).reversed());
        return list;
    }

    String url(String path) {
        return base + path;
    }

    String token(long userId) {
        String tok = UUID.randomUUID().toString().replace("-", "");
        tokens.put(tok, userId);
        return tok;
    }

    /** Stores an uploaded file; it is served without auth at /files/{id}. */
    JsonObject file(Http.Part part) {
        JsonObject f = insert("files", obj("content_type", part.contentType == null ? "application/octet-stream" : part.contentType,
                "filename", part.filename));
        files.put(f.get("id").getAsLong(), part.data);
        return f;
    }

    // ---- users and friendships ----

    JsonObject user(long id) {
        return need("users", id);
    }

    JsonObject userByEmail(String email) {
        return email == null ? null : first("users", u -> email.equalsIgnoreCase(s(u, "email", "")));
    }

    JsonObject friendship(long a, long b) {
        return first("friendships", f -> (l(f, "from", 0) == a && l(f, "to", 0) == b) || (l(f, "from", 0) == b && l(f, "to", 0) == a));
    }

    String friendshipStatus(long viewer, long other) {
        JsonObject f = friendship(viewer, other);
        if (f == null || viewer == other) return "not_friend";
        if ("friend".equals(s(f, "status", ""))) return "friend";
        return l(f, "from", 0) == viewer ? "pending" : "requested";
    }

    List<Long> friendIds(long uid) {
        List<Long> r = new ArrayList<>();
        for (JsonObject f : where("friendships", f -> "friend".equals(s(f, "status", "")))) {
            if (l(f, "from", 0) == uid) r.add(l(f, "to", 0));
            else if (l(f, "to", 0) == uid) r.add(l(f, "from", 0));
        }
        return r;
    }

    List<Long> orgIds(long uid) {
        return where("org_members", m -> l(m, "user_id", 0) == uid).stream().map(m -> l(m, "organisation_id", 0)).collect(Collectors.toList());
    }

    boolean colleagues(long a, long b) {
        List<Long> orgs = orgIds(a);
        return orgIds(b).stream().anyMatch(orgs::contains);
    }

    /** Whether {@code viewer} may see the profile and public entries of {@code owner}. */
    boolean canSee(long viewer, long owner) {
        if (viewer == owner) return true;
        String privacy = s(get("users", owner), "privacy", "all_users");
        boolean friend = "friend".equals(friendshipStatus(viewer, owner));
        if ("friends".equals(privacy)) return friend;
        if ("friends_and_colleagues".equals(privacy)) return friend || colleagues(viewer, owner);
        return true;
    }

    JsonObject compactUser(long id, long viewer) {
        JsonObject u = get("users", id);
        if (u == null) return obj("id", id, "first_name", "", "last_name", "", "url", url("/v2/users/" + id));
        JsonObject c = copy(u, new JsonObject(), "id", "first_name", "last_name", "avatar_url", "country", "city", "training_for");
        c.addProperty("url", url("/v2/users/" + id));
        c.addProperty("friendship_status", friendshipStatus(viewer, id));
        return c;
    }

    JsonObject fullUser(long id, long viewer, Entries entries) {
        JsonObject u = pub(user(id));
        if (id != viewer) for (String k : new String[]{"email", "birthday", "tz_offset", "consent_rewards"}) u.remove(k);
        u.addProperty("url", url("/v2/users/" + id));
        u.addProperty("friendship_status", friendshipStatus(viewer, id));
        u.addProperty("training_logs_url", url("/v2/users/" + id + "/training_logs"));
        u.addProperty("training_logs_count", entries.own(id, "training_logs", viewer).size());
        u.addProperty("medals_count", entries.own(id, "medals", viewer).size());
        u.addProperty("friends_count", friendIds(id).size());
        List<JsonObject> goals = newestFirst(entries.own(id, "training_goals", viewer));
        if (!goals.isEmpty()) u.add("training_goal", entries.render(goals.get(0), viewer));
        return u;
    }

    JsonObject createUser(String email, String password, String firstName, String lastName) {
        return insert("users", obj("email", email, "_password", password, "first_name", firstName == null ? "" : firstName,
                "last_name", lastName == null ? "" : lastName, "avatar_url", "", "country", "", "city", "", "training_for", "",
                "level", 1, "created_at", now(), "locale", "en", "measurement_units", "metric", "gender", "", "my_sports", "",
                "records_and_highlights", "", "privacy", "friends_and_colleagues", "daily_steps_target", 10000,
                "sleep_target", 450, "consent_rewards", false, "location_privacy", "inherit"));
    }

    void joinOrganisation(long uid, long orgId) {
        need("organisations", orgId);
        if (first("org_members", m -> l(m, "user_id", 0) == uid && l(m, "organisation_id", 0) == orgId) == null) {
            insert("org_members", obj("user_id", uid, "organisation_id", orgId));
        }
    }

    void deleteUser(long uid) {
        t("users").remove(uid);
        tokens.values().removeIf(v -> v == uid);
        for (String table : new String[]{"friendships", "org_members", "memberships", "push_tokens"}) {
            t(table).values().removeIf(o -> l(o, "from", -1) == uid || l(o, "to", -1) == uid || l(o, "user_id", -1) == uid);
        }
        t("entries").values().removeIf(e -> l(e, "_user", 0) == uid);
        t("items").values().removeIf(i -> l(i, "_user", uid) == uid && !t("entries").containsKey(l(i, "_entry", 0)));
    }

    // ---- notifications and requests ----

    void notify(long to, long actor, String action, String message, JsonObject object, Long conversationId) {
        if (to == actor || get("users", to) == null) return;
        JsonObject n = insert("notifications", obj("_user", to, "_actor", actor, "action", action, "unread", true,
                "created_at", now(), "message", message));
        if (object != null) n.add("object", object);
        if (conversationId != null) n.addProperty("_conversation", conversationId);
    }

    String name(long uid) {
        JsonObject u = get("users", uid);
        return u == null ? "" : (s(u, "first_name", "") + " " + s(u, "last_name", "")).trim();
    }

    /** A generic request (org/team/invitation approval) shown to {@code to}; accept/reject apply {@code effect}. */
    void request(long to, long actor, String type, String title, String description, JsonObject effect) {
        insert("requests", obj("_user", to, "_actor", actor, "type", type, "status", "open", "title", title,
                "description", description, "icon_url", url("/icons/requests/" + type + ".png"), "_effect", effect));
    }

    List<Long> orgAdmins(long orgId) {
        return where("org_members", m -> l(m, "organisation_id", 0) == orgId && "admin".equals(s(m, "role", "")))
                .stream().map(m -> l(m, "user_id", 0)).collect(Collectors.toList());
    }

    JsonObject organisation(long id) {
        JsonObject o = pub(need("organisations", id));
        o.remove("code");
        o.addProperty("url", url("/v2/organisations/" + id));
        return o;
    }

    JsonObject team(JsonObject t, long viewer) {
        long id = l(t, "id", 0);
        JsonObject r = pub(t);
        r.add("organisation", organisation(l(t, "organisation_id", 0)));
        r.addProperty("member_count", where("memberships", m -> l(m, "team_id", 0) == id && "accepted".equals(s(m, "status", ""))).size());
        JsonObject m = first("memberships", x -> l(x, "team_id", 0) == id && l(x, "user_id", 0) == viewer);
        if (m != null) r.add("membership", pub(m));
        return r;
    }

    JsonObject membership(JsonObject m, long viewer) {
        JsonObject r = pub(m);
        r.add("team", team(need("teams", l(m, "team_id", 0)), viewer));
        return r;
    }

    JsonArray cheerTypes() {
        JsonArray a = new JsonArray();
        for (JsonObject c : all("cheer_types")) a.add(pub(c));
        return a;
    }
}
