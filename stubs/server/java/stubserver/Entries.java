// Stand-in for the app's own REST server, which cannot be had here: entries of every kind (stored in
// one table, told apart by their url segment), feed items, comments, cheers, programs, surveys and
// the statistics computed from the stored entries.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static stubserver.Json.*;
import static stubserver.Store.err;

final class Entries {
    /** url segment -> the client's class name (Item.kind). */
    static final Map<String, String> CLASS = new LinkedHashMap<>();
    /** url segment -> the name the app shows for that kind (the entry classes' getTitle). */
    static final Map<String, String> TITLE = new LinkedHashMap<>();

    static {
        String[] kinds = {"training_logs", "TrainingLog", "Training log", "wellness_entries", "WellnessEntry", "Wellness log",
                "free_entries", "FreeEntry", "Note", "sick_days", "SickDay", "Sick day", "weights", "Weight", "Weight",
                "medals", "Medal", "Medal", "megaphones", "Megaphone", "Megaphone", "tips", "Tip", "Tip",
                "personal_programs", "PersonalProgram", "Personal program", "training_goals", "TrainingGoal", "Training goal",
                "survey_results", "SurveyResult", "Survey result", "planned_surveys", "PlannedSurvey", "Survey"};
        for (int i = 0; i < kinds.length; i += 3) {
            CLASS.put(kinds[i], kinds[i + 1]);
            TITLE.put(kinds[i], kinds[i + 2]);
        }
    }

    static final Set<String> STATUS_KINDS = Set.of("training_logs", "wellness_entries", "planned_surveys");
    static final long DAILY_ACTIVITY = 21644, STEPS_SPORT = 21748;
    private static final Map<String, String[]> IMPERIAL = Map.of("km", new String[]{"mi", "mi"}, "m", new String[]{"foot", "ft"},
            "kmph", new String[]{"mph", "mph"}, "kg", new String[]{"lb", "lb"}, "cm", new String[]{"in", "in"}, "c", new String[]{"f", "°F"});

    private final Store st;

    Entries(Store st) {
        this.st = st;
    }

    /** The url segment of a kind; tolerates the client's "%2Ftraining_logs". */
    static String kind(String segment) {
        String k = segment.replaceFirst("^/+", "");
        if (!CLASS.containsKey(k)) throw err(404, "Unknown kind: " + segment);
        return k;
    }

    static String kindOf(JsonObject e) {
        return s(e, "_kind", "");
    }

    static long owner(JsonObject e) {
        return l(e, "_user", 0);
    }

    static long id(JsonObject o) {
        return l(o, "id", 0);
    }

    String url(JsonObject e) {
        return st.url("/v2/" + kindOf(e) + "/" + id(e));
    }

    boolean visible(JsonObject e, long viewer) {
        if (owner(e) == viewer) return true;
        if ("megaphones".equals(kindOf(e))) return st.orgIds(viewer).contains(l(e, "_org_id", -1));
        return !b(e, "private", false) && st.canSee(viewer, owner(e));
    }

    List<JsonObject> own(long owner, String kind, long viewer) {
        return st.where("entries", e -> owner(e) == owner && kind.equals(kindOf(e)) && visible(e, viewer));
    }

    JsonObject entry(String kind, long id, long viewer) {
        JsonObject e = st.get("entries", id);
        if (e == null || !kind.equals(kindOf(e))) throw err(404, "No such entry: " + kind + "/" + id);
        if (!visible(e, viewer)) throw err(403, "This entry is private");
        return e;
    }

    JsonObject mine(String kind, long id, long uid) {
        JsonObject e = entry(kind, id, uid);
        if (owner(e) != uid) throw err(403, "Only the owner may change this entry");
        return e;
    }

    static LocalDate date(JsonObject e) {
        return has(e, "date") ? LocalDate.parse(s(e, "date", "")) : createdDate(e);
    }

    /** Newest first by date, then by id. */
    static List<JsonObject> byDateDesc(List<JsonObject> list) {
        list.sort(Comparator.comparing(Entries::date).thenComparingLong(Entries::id).reversed());
        return list;
    }

    // ---- create / update / delete ----

    /** Stores a new entry and the feed item that points at it. */
    JsonObject add(String kind, long uid, JsonObject e) {
        e.addProperty("_kind", kind);
        e.addProperty("_user", uid);
        if (!has(e, "created_at")) e.addProperty("created_at", now());
        if (!has(e, "notes")) e.addProperty("notes", "");
        if (!has(e, "private")) e.addProperty("private", false);
        if (!has(e, "date")) e.addProperty("date", LocalDate.now().toString());
        if (STATUS_KINDS.contains(kind) && !has(e, "status")) e.addProperty("status", "regular");
        st.insert("entries", e);
        st.insert("items", obj("_entry", id(e), "kind", CLASS.get(kind), "created_at", s(e, "created_at", now())));
        return e;
    }

    JsonObject create(String kind, JsonObject body, long uid) {
        if ("personal_programs".equals(kind)) {
            return startProgram(uid, l(body, "program_id", -1), Json.date(s(body, "start_date", null)), l(body, "parent_personal_program_id", -1));
        }
        JsonObject e = new JsonObject();
        e.addProperty("_kind", kind);
        apply(e, body, true, uid);
        add(kind, uid, e);
        if ("megaphones".equals(kind)) {
            long org = l(e, "_org_id", -1);
            for (JsonObject m : st.where("org_members", m -> l(m, "organisation_id", 0) == org)) {
                st.notify(l(m, "user_id", 0), uid, "created_megaphone", st.name(uid) + " posted a megaphone", objectRef(e), null);
            }
        }
        return e;
    }

    JsonObject update(JsonObject e, JsonObject body, long uid) {
        apply(e, body, false, uid);
        return e;
    }

    void delete(JsonObject e) {
        long id = id(e);
        st.t("entries").remove(id);
        st.t("items").values().removeIf(i -> l(i, "_entry", 0) == id);
        st.t("comments").values().removeIf(c -> l(c, "_entry", 0) == id);
        st.t("cheers").values().removeIf(c -> l(c, "_entry", 0) == id);
        if ("personal_programs".equals(kindOf(e))) {
            // Stopping a program drops its tasks that are still planned and its linked programs.
            for (JsonObject x : st.where("entries", x -> l(x, "_pp", 0) == id && ("planned".equals(s(x, "status", "")) || "personal_programs".equals(kindOf(x))))) {
                delete(x);
            }
        }
    }

    private void apply(JsonObject e, JsonObject b, boolean create, long uid) {
        String kind = kindOf(e);
        if (has(b, "date")) e.addProperty("date", Json.date(s(b, "date", null)).toString());
        copy(b, e, "private", "status", "exclude_stats", "favourite", "notify", "value", "body", "year");
        if (has(b, "notes")) {
            String notes = s(b, "notes", "");
            int nl = notes.indexOf('\n');
            e.addProperty("notes", notes);
            e.addProperty("title", nl < 0 ? notes : notes.substring(0, nl));
            e.addProperty("description", nl < 0 ? "" : notes.substring(nl + 1));
        }
        if (has(b, "body") && !has(e, "description")) e.addProperty("description", s(b, "body", ""));
        switch (kind) {
            case "training_logs":
                if (has(b, "sport_id")) e.addProperty("_sport_id", st.need("sports", l(b, "sport_id", 0)).get("id").getAsLong());
                if (!has(e, "_sport_id")) throw err(422, "sport_id is required");
                for (String k : new String[]{"duration_h", "duration_m", "duration_s", "mood", "calories", "avg_hr", "max_hr"}) {
                    if (has(b, k)) e.addProperty(k, l(b, k, 0));
                }
                if (has(b, "workout_collection_id")) e.addProperty("workout_id", l(b, "workout_collection_id", 0));
                if (has(b, "place_id")) e.addProperty("_place_id", st.need("places", l(b, "place_id", 0)).get("id").getAsLong());
                if (has(b, "gpx")) {
                    if (s(b, "gpx", "").isEmpty()) e.remove("_gpx");
                    else e.addProperty("_gpx", s(b, "gpx", ""));
                }
                if (has(b, "sport_param_values")) {
                    JsonObject values = new JsonObject();
                    for (JsonElement v : a(b, "sport_param_values")) {
                        for (Map.Entry<String, JsonElement> kv : v.getAsJsonObject().entrySet()) values.add(kv.getKey(), kv.getValue());
                    }
                    e.add("_values", values);
                }
                if (has(b, "tags")) {
                    JsonArray tags = new JsonArray();
                    for (JsonElement t : a(b, "tags")) {
                        String name = t.isJsonObject() ? s(t.getAsJsonObject(), "name", "") : t.getAsString();
                        if (st.first("tags", x -> name.equals(s(x, "name", ""))) == null) st.insert("tags", obj("name", name, "_user", uid));
                        tags.add(name);
                    }
                    e.add("_tags", tags);
                }
                break;
            case "wellness_entries":
                if (create) e.addProperty("_wellness_type_id", st.need("wellness_types", l(b, "wellness_type_id", -1)).get("id").getAsLong());
                if (has(b, "param_values")) e.add("_params", b.get("param_values").deepCopy());
                break;
            case "megaphones":
            case "medals":
                if (has(b, "organisation_id")) {
                    long org = st.need("organisations", l(b, "organisation_id", 0)).get("id").getAsLong();
                    if (!st.orgIds(uid).contains(org)) throw err(403, "Not a member of organisation " + org);
                    e.addProperty("_org_id", org);
                }
                break;
            case "survey_results":
                if (create) score(e, b, uid);
                break;
            case "planned_surveys":
                if (has(b, "survey_id")) e.addProperty("_survey_id", st.need("surveys", l(b, "survey_id", 0)).get("id").getAsLong());
                break;
            default:
        }
        if (!has(e, "title") || s(e, "title", "").isEmpty()) e.addProperty("title", defaultTitle(e));
    }

    /** Whether a seeded feedback's points range (min to max, each open when missing) holds these points. */
    private static boolean holds(JsonObject feedback, long points) {
        return points >= l(feedback, "min", Long.MIN_VALUE) && points <= l(feedback, "max", Long.MAX_VALUE);
    }

    private String defaultTitle(JsonObject e) {
        switch (kindOf(e)) {
            case "training_logs": return s(st.get("sports", l(e, "_sport_id", 0)), "name", "");
            case "wellness_entries": return s(st.get("wellness_types", l(e, "_wellness_type_id", 0)), "title", "");
            case "survey_results":
            case "planned_surveys": return s(st.get("surveys", l(e, "_survey_id", 0)), "title", "");
            case "personal_programs": return s(st.get("programs", l(e, "_program_id", 0)), "title", "");
            default: return CLASS.get(kindOf(e)).replaceAll("([a-z])([A-Z])", "$1 $2");
        }
    }

    JsonObject objectRef(JsonObject e) {
        return obj("id", id(e), "kind", CLASS.get(kindOf(e)), "url", url(e));
    }

    // ---- rendering ----

    JsonObject item(JsonObject item, long viewer) {
        JsonObject e = st.get("entries", l(item, "_entry", 0));
        return obj("id", id(item), "url", st.url("/v2/items/" + id(item)), "kind", s(item, "kind", ""),
                "created_at", s(item, "created_at", now()), "entry", render(e, viewer));
    }

    JsonObject itemOf(JsonObject e) {
        return st.first("items", i -> l(i, "_entry", 0) == id(e));
    }

    JsonObject render(JsonObject e, long viewer) {
        String kind = kindOf(e);
        long id = id(e), owner = owner(e);
        JsonObject r = pub(e);
        String url = url(e);
        r.addProperty("url", url);
        r.add("user", st.compactUser(owner, viewer));
        List<JsonObject> cheers = st.where("cheers", c -> l(c, "_entry", 0) == id);
        JsonArray ca = new JsonArray();
        for (JsonObject c : cheers) ca.add(cheer(c, viewer));
        r.add("cheers", ca);
        r.addProperty("cheers_count", cheers.size());
        r.addProperty("cheers_url", url + "/cheers");
        r.addProperty("cheerable", owner != viewer && cheers.stream().noneMatch(c -> l(c, "_user", 0) == viewer));
        List<JsonObject> comments = comments(id);
        r.addProperty("comments_count", comments.size());
        r.addProperty("comments_url", url + "/comments");
        r.addProperty("commentable", true);
        JsonArray latest = new JsonArray();
        for (JsonObject c : comments.subList(Math.max(0, comments.size() - 3), comments.size())) latest.add(comment(c, viewer));
        r.add("latest_comments", latest);
        r.addProperty("removable", owner == viewer);
        r.addProperty("editable", owner == viewer);
        r.addProperty("share_url", st.url("/share/" + kind + "/" + id));
        JsonArray media = new JsonArray();
        for (JsonElement m : a(e, "_media")) {
            JsonObject mo = st.get("media", m.getAsLong());
            if (mo != null) media.add(media(mo));
        }
        r.add("media", media);
        if (has(e, "_pp") && st.get("entries", l(e, "_pp", 0)) != null && !"personal_programs".equals(kind)) {
            r.add("personal_program", personalProgram(st.get("entries", l(e, "_pp", 0)), viewer, false));
        }
        boolean planned = "planned".equals(s(e, "status", ""));
        switch (kind) {
            case "training_logs": {
                JsonObject sport = st.need("sports", l(e, "_sport_id", 0));
                r.add("sport", compactSport(sport, viewer));
                r.addProperty("icon_url", s(sport, planned ? "planned_icon_url" : "icon_url", ""));
                r.add("sport_param_values", sportParamValues(e, sport, viewer));
                r.add("gpx_url", has(e, "_gpx") ? new JsonPrimitive(st.url("/gpx/" + id + ".gpx")) : com.google.gson.JsonNull.INSTANCE);
                r.addProperty("editable_sport", owner == viewer);
                JsonArray tags = new JsonArray();
                for (JsonElement t : a(e, "_tags")) tags.add(obj("name", t.getAsString()));
                r.add("tags", tags);
                if (has(e, "_place_id")) r.add("place", pub(st.need("places", l(e, "_place_id", 0))));
                break;
            }
            case "wellness_entries": {
                JsonObject type = st.need("wellness_types", l(e, "_wellness_type_id", 0));
                r.add("wellness_type", wellnessType(type));
                r.addProperty("icon_url", s(type, planned ? "planned_icon_url" : "icon_url", ""));
                r.add("param_values", paramValues(e, type));
                break;
            }
            case "megaphones":
            case "medals":
                if (has(e, "_org_id")) {
                    JsonObject org = st.organisation(l(e, "_org_id", 0));
                    r.add("organisation", org);
                    r.addProperty("organisation_id", id(org));
                    r.addProperty("organisation_name", s(org, "name", ""));
                }
                break;
            case "tips":
                r.addProperty("body", s(e, "description", ""));
                break;
            case "personal_programs":
                return copy(personalProgram(e, viewer, true), r, "program", "start_date", "end_date", "parent_personal_program_id",
                        "linked_personal_programs", "items_done", "items_count");
            case "survey_results": {
                JsonObject survey = compactSurvey(st.need("surveys", l(e, "_survey_id", 0)));
                r.add("survey", survey);
                r.addProperty("icon_url", s(survey, "icon_url", ""));
                r.add("answers", pub(obj("a", a(e, "_answers"))).get("a"));
                break;
            }
            case "planned_surveys": {
                JsonObject survey = st.need("surveys", l(e, "_survey_id", 0));
                r.add("survey", survey(survey));
                r.addProperty("icon_url", s(survey, planned ? "planned_icon_url" : "icon_url", ""));
                String t = s(survey, "title", "");
                r.addProperty("reminder_title", t);
                r.addProperty("reminder_title_short", t);
                r.addProperty("reminder_description", s(survey, "description", ""));
                r.addProperty("reminder_description_short", s(survey, "description", ""));
                r.addProperty("reminder_footer", "");
                r.addProperty("reminder_button", "Answer");
                if (!has(r, "sticky_days")) r.addProperty("sticky_days", 3);
                break;
            }
            default:
        }
        return r;
    }

    JsonObject media(JsonObject m) {
        JsonObject r = pub(m);
        r.addProperty("url", st.url("/v2/media/" + id(m)));
        r.addProperty("content_url", st.url("/files/" + l(m, "_file", 0)));
        r.addProperty("image_url", st.url("/files/" + l(m, "_file", 0) + "?size={size}"));
        return r;
    }

    List<JsonObject> comments(long entryId) {
        return st.where("comments", c -> l(c, "_entry", 0) == entryId);
    }

    JsonObject comment(JsonObject c, long viewer) {
        JsonObject e = st.get("entries", l(c, "_entry", 0));
        return obj("id", id(c), "user", st.compactUser(l(c, "_user", 0), viewer), "notes", s(c, "notes", ""),
                "created_at", s(c, "created_at", ""), "removable", l(c, "_user", 0) == viewer || (e != null && owner(e) == viewer));
    }

    JsonObject cheer(JsonObject c, long viewer) {
        boolean mine = l(c, "_user", 0) == viewer;
        return obj("id", id(c), "user", st.compactUser(l(c, "_user", 0), viewer), "cheer_type", pub(st.need("cheer_types", l(c, "cheer_type_id", 0))),
                "created_at", s(c, "created_at", ""), "removable", mine, "editable", mine);
    }

    static boolean imperial(Store st, long viewer) {
        return "imperial".equals(s(st.get("users", viewer), "measurement_units", "metric"));
    }

    JsonObject sportParam(JsonObject p, long viewer) {
        JsonObject r = pub(p);
        String[] imp = IMPERIAL.get(s(p, "unit_type", ""));
        if (imp != null && imperial(st, viewer)) {
            r.addProperty("unit_type", imp[0]);
            r.addProperty("unit_name", imp[1]);
        }
        return r;
    }

    JsonObject compactSport(JsonObject s, long viewer) {
        JsonObject r = copy(s, new JsonObject(), "id", "key", "name", "icon_url", "planned_icon_url");
        r.addProperty("url", st.url("/v2/sports/" + id(s)));
        return r;
    }

    JsonObject sport(JsonObject s, long viewer) {
        JsonObject r = pub(s);
        r.addProperty("url", st.url("/v2/sports/" + id(s)));
        JsonArray params = new JsonArray();
        for (JsonElement p : a(s, "sport_params")) params.add(sportParam(p.getAsJsonObject(), viewer));
        r.add("sport_params", params);
        return r;
    }

    private JsonObject paramOf(JsonObject sport, String key) {
        for (JsonElement p : a(sport, "sport_params")) if (key.equals(s(p.getAsJsonObject(), "key", ""))) return p.getAsJsonObject();
        for (JsonObject other : st.all("sports")) {
            for (JsonElement p : a(other, "sport_params")) if (key.equals(s(p.getAsJsonObject(), "key", ""))) return p.getAsJsonObject();
        }
        return null;
    }

    private JsonArray sportParamValues(JsonObject e, JsonObject sport, long viewer) {
        JsonArray r = new JsonArray();
        JsonObject values = o(e, "_values");
        if (values == null) return r;
        for (Map.Entry<String, JsonElement> kv : values.entrySet()) {
            JsonObject p = paramOf(sport, kv.getKey());
            JsonElement v = kv.getValue();
            if (p == null) {
                String type = v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean() ? "boolean"
                        : v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() ? "float" : "string";
                p = obj("key", kv.getKey(), "name", kv.getKey(), "value_type", type, "unit_type", "", "unit_name", "");
            }
            r.add(obj("sport_param", sportParam(p, viewer), "value", typed(s(p, "value_type", ""), v)));
        }
        return r;
    }

    static JsonElement typed(String type, JsonElement v) {
        if (!v.isJsonPrimitive()) return v;
        try {
            switch (type) {
                case "int":
                case "radio_id": return new JsonPrimitive(Math.round(v.getAsDouble()));
                case "float": return new JsonPrimitive(v.getAsDouble());
                case "boolean": return new JsonPrimitive(Boolean.parseBoolean(v.getAsString()));
                case "string": return new JsonPrimitive(v.getAsString());
                default: return v;
            }
        } catch (NumberFormatException ex) {
            return v;
        }
    }

    JsonObject wellnessType(JsonObject t) {
        JsonObject r = pub(t);
        r.addProperty("url", st.url("/v2/wellness_types/" + id(t)));
        return r;
    }

    private JsonArray paramValues(JsonObject e, JsonObject type) {
        JsonArray r = new JsonArray();
        JsonObject values = o(e, "_params");
        if (values == null) return r;
        for (JsonElement pe : a(type, "params")) {
            JsonObject p = pe.getAsJsonObject();
            JsonElement v = values.get(s(p, "id", ""));
            if (v == null || v.isJsonNull()) continue;
            String vt = s(p, "value_type", "");
            r.add(obj("param", pub(p), "value", "checkbox".equals(vt) ? v : typed("radio".equals(vt) ? "radio_id" : vt, v)));
        }
        return r;
    }

    // ---- programs ----

    JsonObject program(JsonObject p) {
        JsonObject r = pub(p);
        r.addProperty("url", st.url("/v2/programs/" + id(p)));
        for (String k : new String[]{"cheers", "latest_comments", "media"}) r.add(k, new JsonArray());
        return r;
    }

    private static LocalDate taskDate(LocalDate base, JsonObject pe) {
        long week = l(pe, "week", 0), day = l(pe, "day", 0);
        return day >= 7 ? base.plusDays(day) : base.plusDays(week * 7 + day);
    }

    /** Starts a program: the personal program and one planned entry per program entry. */
    JsonObject startProgram(long uid, long programId, LocalDate start, long parentPp) {
        JsonObject program = st.need("programs", programId);
        if (start == null) start = LocalDate.now();
        String type = s(program, "start_type", "beginning_of_week");
        LocalDate base = "beginning_of_week".equals(type) ? start.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)) : start;
        JsonObject pp = obj("_program_id", programId, "start_date", start.toString(), "date", start.toString(),
                "parent_personal_program_id", parentPp, "title", s(program, "title", ""), "description", s(program, "subtitle", ""),
                "icon_url", s(program, "icon_url", ""));
        if (parentPp > 0) pp.addProperty("_pp", parentPp);
        add("personal_programs", uid, pp);
        LocalDate end = start;
        int order = 0;
        for (JsonElement x : a(program, "entries")) {
            JsonObject pe = x.getAsJsonObject();
            LocalDate d = "dateless".equals(type) ? start : taskDate(base, pe);
            if (d.isAfter(end)) end = d;
            String name = s(pe, "name", "");
            JsonObject task = obj("_pp", id(pp), "_order", order++, "date", d.toString(), "notes", name, "title", name,
                    "description", "", "private", true, "status", "planned");
            switch (s(pe, "kind", "")) {
                case "TrainingLog":
                    task.addProperty("_sport_id", l(pe, "_sport_id", 0));
                    add("training_logs", uid, task);
                    break;
                case "WellnessEntry":
                    task.addProperty("_wellness_type_id", l(pe, "_wellness_type_id", 0));
                    add("wellness_entries", uid, task);
                    break;
                case "PlannedSurvey":
                    task.addProperty("_survey_id", l(pe, "_survey_id", 0));
                    add("planned_surveys", uid, task);
                    break;
                case "Program":
                    JsonObject child = startProgram(uid, l(pe, "_program_id", 0), d, id(pp));
                    child.addProperty("_order", order - 1);
                    break;
                default:
            }
        }
        pp.addProperty("end_date", end.toString());
        return pp;
    }

    /** The entries made from a program's entries, in program order (survey results are not tasks). */
    List<JsonObject> programTasks(long ppId) {
        List<JsonObject> r = st.where("entries", x -> l(x, "_pp", 0) == ppId && has(x, "_order"));
        r.sort(Comparator.comparingLong(x -> l(x, "_order", 0)));
        return r;
    }

    JsonObject personalProgram(JsonObject pp, long viewer, boolean deep) {
        JsonObject r = copy(pp, obj("id", id(pp), "url", url(pp)), "start_date", "end_date", "parent_personal_program_id", "title", "created_at");
        JsonObject program = st.get("programs", l(pp, "_program_id", 0));
        r.add("program", program == null ? obj("id", l(pp, "_program_id", 0)) : program(program));
        r.add("user", st.compactUser(owner(pp), viewer));
        int done = 0, count = 0;
        JsonArray linked = new JsonArray();
        for (JsonObject t : programTasks(id(pp))) {
            if ("personal_programs".equals(kindOf(t))) {
                if (deep) linked.add(personalProgram(t, viewer, false));
                continue;
            }
            count++;
            if ("regular".equals(s(t, "status", "planned"))) done++;
        }
        r.addProperty("items_done", done);
        r.addProperty("items_count", count);
        if (deep) r.add("linked_personal_programs", linked);
        return r;
    }

    JsonArray programItems(JsonObject pp, long viewer) {
        JsonArray r = new JsonArray();
        for (JsonObject t : programTasks(id(pp))) {
            JsonObject done = "planned_surveys".equals(kindOf(t)) ? st.first("entries", x -> l(x, "planned_survey_id", -1) == id(t)) : null;
            JsonObject it = itemOf(done != null ? done : t);
            if (!"personal_programs".equals(kindOf(t))) {
                r.add(item(it, viewer));
                continue;
            }
            JsonObject program = program(st.need("programs", l(t, "_program_id", 0)));
            program.addProperty("date", s(t, "start_date", ""));
            r.add(obj("id", id(it), "url", st.url("/v2/items/" + id(it)), "kind", "Program", "created_at", s(t, "created_at", ""), "entry", program));
        }
        return r;
    }

    // ---- surveys ----

    JsonObject compactSurvey(JsonObject s) {
        JsonObject r = copy(s, obj("recurring", b(s, "recurring", false), "parent_program_id", l(s, "parent_program_id", -1)),
                "id", "title", "description", "icon_url", "planned_icon_url", "banner_image_url", "min_required_programs", "max_required_programs");
        r.addProperty("url", st.url("/v2/surveys/" + id(s)));
        return r;
    }

    /** The survey with each option's share of all stored answers to its question. */
    JsonObject survey(JsonObject s) {
        JsonObject r = pub(s);
        r.addProperty("url", st.url("/v2/surveys/" + id(s)));
        List<JsonObject> results = st.where("entries", e -> "survey_results".equals(kindOf(e)) && l(e, "_survey_id", 0) == id(s));
        for (JsonElement qe : a(r, "questions")) {
            long qid = id(qe.getAsJsonObject());
            int answered = 0;
            Map<Long, Integer> picks = new LinkedHashMap<>();
            for (JsonObject res : results) {
                for (JsonElement ans : a(res, "_answers")) {
                    if (l(ans.getAsJsonObject(), "question_id", 0) != qid) continue;
                    answered++;
                    for (JsonElement op : a(ans.getAsJsonObject(), "options")) picks.merge(id(op.getAsJsonObject()), 1, Integer::sum);
                }
            }
            for (JsonElement op : a(qe.getAsJsonObject(), "options")) {
                int n = picks.getOrDefault(id(op.getAsJsonObject()), 0);
                op.getAsJsonObject().addProperty("answer_percentage", answered == 0 ? 0.0 : 100.0 * n / answered);
            }
        }
        return r;
    }

    private void score(JsonObject e, JsonObject b, long uid) {
        JsonObject survey = st.need("surveys", l(b, "survey_id", 0));
        e.addProperty("_survey_id", id(survey));
        long plannedId = l(b, "planned_survey_id", -1);
        e.addProperty("planned_survey_id", plannedId);
        JsonObject given = o(b, "answers");
        Map<Long, JsonObject> byQuestion = new LinkedHashMap<>();
        if (given != null) for (Map.Entry<String, JsonElement> kv : given.entrySet()) {
            JsonObject ans = kv.getValue().getAsJsonObject();
            byQuestion.put(l(ans, "question_id", 0), ans);
        }
        List<JsonObject> previous = byDateDesc(st.where("entries", x -> "survey_results".equals(kindOf(x)) && owner(x) == uid && l(x, "_survey_id", 0) == id(survey)));
        JsonArray answers = new JsonArray(), feedbacks = new JsonArray();
        JsonObject previousResults = new JsonObject();
        long total = 0, max = 0;
        for (JsonElement qe : a(survey, "questions")) {
            JsonObject q = qe.getAsJsonObject();
            long best = 0, sumPositive = 0;
            for (JsonElement op : a(q, "options")) {
                long p = l(op.getAsJsonObject(), "points", 0);
                best = Math.max(best, p);
                sumPositive += Math.max(0, p);
            }
            max += "checkbox".equals(s(q, "kind", "")) ? sumPositive : best;
            JsonObject ans = byQuestion.get(id(q));
            if (ans == null) continue;
            Set<Long> chosen = new TreeSet<>();
            for (JsonElement oid : a(ans, "option_ids")) chosen.add(oid.getAsLong());
            JsonArray options = new JsonArray();
            long points = 0;
            List<String> titles = new ArrayList<>();
            for (JsonElement op : a(q, "options")) {
                if (!chosen.contains(id(op.getAsJsonObject()))) continue;
                options.add(pub(op.getAsJsonObject()));
                points += l(op.getAsJsonObject(), "points", 0);
                titles.add(s(op.getAsJsonObject(), "title", ""));
            }
            total += points;
            String conclusion = "";
            for (JsonElement fe : a(q, "_feedbacks")) {
                JsonObject f = fe.getAsJsonObject();
                if (holds(f, points)) conclusion = s(f, "conclusion", "");
            }
            answers.add(obj("id", id(q), "question_id", id(q), "question_key", s(q, "key", ""), "title", s(q, "title", ""),
                    "options", options, "note", s(ans, "note", ""), "_points", points));
            feedbacks.add(obj("type", "per_question", "question_id", id(q), "title", s(q, "title", ""), "summary", String.join(", ", titles),
                    "conclusion", conclusion, "icon_url", "", "visible", b(q, "notable", true)));
            if (b(q, "compare_to_previous_result", false) && !previous.isEmpty()) {
                for (JsonElement pa : a(previous.get(0), "_answers")) {
                    if (l(pa.getAsJsonObject(), "question_id", 0) == id(q)) previousResults.addProperty(s(q, "key", ""), l(pa.getAsJsonObject(), "_points", 0));
                }
            }
        }
        JsonArray all = new JsonArray();
        for (JsonElement fe : a(survey, "_feedbacks")) {
            JsonObject f = fe.getAsJsonObject();
            if (holds(f, total)) {
                all.add(copy(f, obj("type", "total", "visible", true, "question_id", -1), "title", "summary", "conclusion", "icon_url", "non_square_icon_url"));
            }
        }
        all.addAll(feedbacks);
        e.add("_answers", answers);
        e.add("feedbacks", all);
        e.add("previous_results", previousResults);
        e.addProperty("user_score", total);
        e.addProperty("total_score", total);
        e.addProperty("maximum_score", max);
        if (plannedId > 0) {
            JsonObject ps = st.get("entries", plannedId);
            if (ps != null && owner(ps) == uid) {
                ps.addProperty("status", "regular");
                if (has(ps, "_pp")) e.addProperty("_pp", l(ps, "_pp", 0));
            }
        }
    }

    // ---- statistics ----

    static double param(JsonObject e, String key) {
        JsonObject v = o(e, "_values");
        if (v == null || !has(v, key)) return 0;
        JsonElement x = v.get(key);
        if (x.getAsJsonPrimitive().isBoolean()) return x.getAsBoolean() ? 1 : 0;
        try {
            return x.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static long seconds(JsonObject e) {
        return l(e, "duration_h", 0) * 3600 + l(e, "duration_m", 0) * 60 + l(e, "duration_s", 0);
    }

    /** Regular training logs that count as exercise (not daily activity, steps or excluded). */
    List<JsonObject> exercises(long uid, long viewer) {
        return st.where("entries", e -> owner(e) == uid && "training_logs".equals(kindOf(e)) && visible(e, viewer)
                && "regular".equals(s(e, "status", "")) && !b(e, "exclude_stats", false) && isExercise(e));
    }

    boolean isExercise(JsonObject e) {
        long sport = l(e, "_sport_id", 0);
        return sport != DAILY_ACTIVITY && sport != STEPS_SPORT && !b(st.get("sports", sport), "exclude_stats", false);
    }

    JsonArray dailyStats(long uid, LocalDate since, int days) {
        List<JsonObject> mine = st.where("entries", e -> owner(e) == uid && !"planned".equals(s(e, "status", "")));
        Map<LocalDate, List<JsonObject>> byDay = mine.stream().collect(Collectors.groupingBy(Entries::date));
        JsonArray r = new JsonArray();
        for (int i = 0; i < days; i++) {
            LocalDate d = since.plusDays(i);
            List<JsonObject> day = byDay.getOrDefault(d, List.of());
            JsonObject s = obj("date", d.toString(), "exercise_duration", 0, "exercise_count", 0, "wellness_entry_count", 0, "sick_day", false);
            long dur = 0, count = 0, wellness = 0;
            double steps = 0, floors = 0, sleep = 0, distance = 0;
            for (JsonObject e : day) {
                switch (kindOf(e)) {
                    case "training_logs":
                        if (b(e, "exclude_stats", false)) break;
                        steps = Math.max(steps, param(e, "steps"));
                        floors = Math.max(floors, param(e, "floors"));
                        sleep = Math.max(sleep, param(e, "sleep"));
                        if (isExercise(e)) {
                            dur += seconds(e);
                            count++;
                            distance += param(e, "distance");
                        }
                        break;
                    case "wellness_entries":
                        if (!b(e, "exclude_stats", false)) wellness++;
                        break;
                    case "sick_days":
                        s.addProperty("sick_day", true);
                        break;
                    case "weights":
                        s.addProperty("weight", d(e, "value", 0));
                        break;
                    default:
                }
            }
            s.addProperty("exercise_duration", dur);
            s.addProperty("exercise_count", count);
            s.addProperty("wellness_entry_count", wellness);
            if (steps > 0) s.addProperty("steps", Math.round(steps));
            if (floors > 0) s.addProperty("floors", Math.round(floors));
            if (sleep > 0) s.addProperty("sleep", Math.round(sleep * 60));
            if (distance > 0) s.addProperty("distance", distance);
            r.add(s);
        }
        return r;
    }

    JsonArray monthlyStats(long uid, String since, int months) {
        String[] ym = since.split("-");
        LocalDate m = LocalDate.of(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]), 1);
        List<JsonObject> weights = byDateDesc(st.where("entries", e -> owner(e) == uid && "weights".equals(kindOf(e))));
        JsonArray r = new JsonArray();
        for (int i = 0; i < months; i++, m = m.plusMonths(1)) {
            LocalDate month = m;
            JsonObject s = obj("month", month.getYear() + "-" + month.getMonthValue());
            weights.stream().filter(w -> date(w).withDayOfMonth(1).equals(month)).findFirst().ifPresent(w -> s.addProperty("weight", d(w, "value", 0)));
            r.add(s);
        }
        return r;
    }

    static LocalDate weekStart(int weekYear, int week) {
        return LocalDate.of(weekYear, 1, 4).with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, week).with(DayOfWeek.MONDAY);
    }

    static String weekKey(LocalDate d) {
        return d.get(IsoFields.WEEK_BASED_YEAR) + "-" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    JsonObject weeklyTarget(long uid, LocalDate monday) {
        LocalDate end = monday.plusDays(6);
        List<JsonObject> ex = exercises(uid, uid).stream().filter(e -> !date(e).isBefore(monday) && !date(e).isAfter(end)).collect(Collectors.toList());
        double hours = ex.stream().mapToLong(Entries::seconds).sum() / 3600.0;
        double distance = ex.stream().mapToDouble(e -> param(e, "distance")).sum();
        JsonObject target = st.where("weekly_targets", t -> l(t, "_user", 0) == uid && !LocalDate.parse(s(t, "_monday", "")).isAfter(monday))
                .stream().max(Comparator.comparing(t -> s(t, "_monday", ""))).orElse(null);
        String unit = s(target, "unit", "hours");
        double real = "exercises".equals(unit) ? ex.size() : "distance".equals(unit) ? distance : hours;
        JsonObject r = obj("week", weekKey(monday), "unit", unit, "real_amount", real, "exercise_count", ex.size(),
                "exercise_duration_hours", hours, "exercise_distance", distance);
        if (target != null) r.addProperty("target_amount", d(target, "target_amount", 0));
        return r;
    }

    JsonObject weeklyExercises(long uid, int weekYear, int week) {
        LocalDate monday = weekStart(weekYear, week), end = monday.plusDays(6);
        long endurance = 0, enduranceCount = 0, strength = 0, strengthCount = 0;
        for (JsonObject e : exercises(uid, uid)) {
            if (date(e).isBefore(monday) || date(e).isAfter(end)) continue;
            boolean isStrength = "strength".equals(s(st.get("sports", l(e, "_sport_id", 0)), "_class", "endurance"));
            if (isStrength) {
                strength += seconds(e) / 60;
                strengthCount++;
            } else {
                endurance += seconds(e) / 60;
                enduranceCount++;
            }
        }
        return obj("year", weekYear, "week", week, "endurance_duration", endurance, "endurance_count", enduranceCount,
                "strength_and_mobility_count", strengthCount, "strength_and_mobility_duration", strength,
                "recommended_endurance_duration", 150, "recommended_strength_and_mobility_count", 2);
    }

    /** Sports of {@code uid}'s exercises (in {@code year} if given), most logged first. */
    List<JsonObject> topSports(long uid, long viewer, Integer year, Long sportId) {
        Map<Long, List<JsonObject>> bySport = exercises(uid, viewer).stream()
                .filter(e -> year == null || date(e).getYear() == year)
                .filter(e -> sportId == null || l(e, "_sport_id", 0) == sportId)
                .collect(Collectors.groupingBy(e -> l(e, "_sport_id", 0), LinkedHashMap::new, Collectors.toList()));
        List<JsonObject> r = new ArrayList<>();
        for (Map.Entry<Long, List<JsonObject>> kv : bySport.entrySet()) {
            long secs = kv.getValue().stream().mapToLong(Entries::seconds).sum();
            r.add(obj("sport", sport(st.need("sports", kv.getKey()), viewer), "url", st.url("/v2/top_sports/" + kv.getKey()),
                    "count", kv.getValue().size(), "hours", secs / 3600, "minutes", secs % 3600 / 60,
                    "distance", Math.round(kv.getValue().stream().mapToDouble(e -> param(e, "distance")).sum())));
        }
        r.sort(Comparator.comparingLong((JsonObject o) -> l(o, "count", 0)).reversed());
        return r;
    }

    static JsonArray years(List<JsonObject> entries) {
        TreeSet<Integer> ys = new TreeSet<>(Comparator.reverseOrder());
        for (JsonObject e : entries) ys.add(date(e).getYear());
        return arr(ys);
    }

    /** Points of each rule ({"_kind": entry kind, "points": n per entry}) earned from entries dated in [from, to]. */
    JsonObject points(JsonObject system, long uid, LocalDate from, LocalDate to) {
        JsonArray breakdown = new JsonArray();
        long sum = 0;
        for (JsonElement re : a(system, "rules")) {
            JsonObject rule = re.getAsJsonObject();
            String kind = s(rule, "_kind", "");
            long n = st.where("entries", e -> owner(e) == uid && kind.equals(kindOf(e)) && !"planned".equals(s(e, "status", ""))
                    && (from == null || !date(e).isBefore(from)) && (to == null || !date(e).isAfter(to))).size();
            long p = n * l(rule, "points", 0);
            sum += p;
            breakdown.add(obj("kind", kind, "title", s(rule, "title", ""), "details", n + " x " + s(rule, "points", "0"), "points", String.valueOf(p)));
        }
        return obj("sum", sum, "breakdown", breakdown);
    }
}
