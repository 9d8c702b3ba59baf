// Part of the backend stand-in (stubs/server): replaces the app's API server, the push service and the ad server, which can't be reached from here.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The in-memory state of the stand-in backend, seeded from data.json: programs, the daily schedule,
 * activity cards, quests, badges with criteria, users with hashed passwords, their answers and the
 * points and badges they earned. Cards marked "ended" belong to the previous airing of their
 * program, the others run for the whole current airing.
 */
class Store {
    static final ZoneId ZONE = ZoneId.of("Asia/Jakarta");
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter T = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("d-M-yyyy");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RND = new SecureRandom();

    /** A refused request: answered with status "failed" and this message. */
    static class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    static class User {
        String id, email, name, salt, hash, phone = "", photo, gender = "male", address = "", location = "";
        String device, refresh, pendingPhone, smsCode;
        LocalDate birth;
        boolean verified;
        int claps, boos, shakes;
        final Set<String> tokens = new HashSet<>();
        final Set<Integer> favs = new TreeSet<>();
        final Map<Integer, JsonObject> answers = new LinkedHashMap<>();
        final Map<Integer, Earned> badges = new LinkedHashMap<>();
    }

    static class Earned {
        int id;
        LocalDateTime at;
        boolean seen;
    }

    static class Point {
        User user;
        int card, program, campaign, type, point;
        String title;
        LocalDateTime at;
    }

    /** One airing: slot i of the daily schedule on a date. */
    static class Airing {
        final LocalDate date;
        final int i;
        Airing(LocalDate date, int i) { this.date = date; this.i = i; }
    }

    final JsonObject data;
    final List<JsonObject> slots = new ArrayList<>();
    final Map<Integer, JsonObject> programs = new LinkedHashMap<>(), cards = new LinkedHashMap<>(),
            quests = new LinkedHashMap<>(), badges = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Point> points = new ArrayList<>();
    int userSeq, badgeSeq;

    Store(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("schedule")) slots.add(e.getAsJsonObject());
        index("programs", programs);
        index("cards", cards);
        index("quests", quests);
        index("badges", badges);
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(s(o, "id"), s(o, "email"), s(o, "fullname"), s(o, "password"));
            u.verified = true;
            u.birth = LocalDate.parse(s(o, "birth"), DMY);
            u.gender = s(o, "gender");
            if (o.has("city")) u.location = s(o, "city");
            if (o.has("address")) u.address = s(o, "address");
            if (o.has("favorites")) for (JsonElement f : o.getAsJsonArray("favorites")) u.favs.add(f.getAsInt());
            if (o.has("answers")) for (Map.Entry<String, JsonElement> a : o.getAsJsonObject("answers").entrySet()) {
                JsonObject c = cards.get(Integer.parseInt(a.getKey()));
                answer(u, c, answerJson(i(c, "type"), a.getValue().getAsString(), ""));
            }
            award(u);
        }
    }

    private void index(String key, Map<Integer, JsonObject> into) {
        for (JsonElement e : data.getAsJsonArray(key)) into.put(i(e.getAsJsonObject(), "id"), e.getAsJsonObject());
    }

    static String s(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : ""; }

    static int i(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsInt() : 0; }

    static String rnd(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Jakarta time; the setting stubserver.clock (HH:mm) sets the time of day once per run, and it runs on from there. */
    static final Duration SHIFT = System.getProperty("stubserver.clock") == null ? Duration.ZERO
            : Duration.between(LocalTime.now(ZONE), LocalTime.parse(System.getProperty("stubserver.clock")));

    LocalDateTime now() { return LocalDateTime.now(ZONE).plus(SHIFT); }

    // ---- accounts

    User newUser(String id, String email, String name, String password) {
        User u = new User();
        u.id = id != null ? id : String.valueOf(userSeq + 1);
        userSeq = Math.max(userSeq, Integer.parseInt(u.id));
        u.email = email.toLowerCase();
        u.name = name;
        u.photo = "avatar-" + u.id;
        setPassword(u, password);
        users.put(u.id, u);
        return u;
    }

    User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    void setPassword(User u, String password) {
        u.salt = rnd(16);
        u.hash = hash(password, u.salt);
    }

    boolean checkPassword(User u, String password) { return u.hash.equals(hash(password, u.salt)); }

    private static String hash(String password, String salt) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : h) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- schedule

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    JsonObject slot(Airing a) { return slots.get(a.i); }

    JsonObject program(Airing a) { return programs.get(i(slot(a), "program")); }

    LocalDateTime start(Airing a) { return a.date.atStartOfDay().plusMinutes(minutes(s(slot(a), "from"))); }

    /** An airing that runs to midnight ends at 23:59:59 of its date (date and time are sent apart). */
    LocalDateTime end(Airing a) {
        int to = minutes(s(slot(a), "to"));
        return to >= 1440 ? a.date.atTime(23, 59, 59) : a.date.atStartOfDay().plusMinutes(to);
    }

    /** The airing on air at the given time, or null in a gap of the schedule. */
    Airing at(LocalDateTime t) {
        int m = t.getHour() * 60 + t.getMinute();
        for (int i = 0; i < slots.size(); i++)
            if (minutes(s(slots.get(i), "from")) <= m && m < minutes(s(slots.get(i), "to"))) return new Airing(t.toLocalDate(), i);
        return null;
    }

    Airing step(Airing a, int dir) {
        int i = a.i + dir;
        if (i < 0) return new Airing(a.date.minusDays(1), slots.size() - 1);
        if (i >= slots.size()) return new Airing(a.date.plusDays(1), 0);
        return new Airing(a.date, i);
    }

    /** The airing a card belongs to: its program's latest airing so far, or the one before if the card is "ended". */
    Airing window(JsonObject card) {
        Airing a = at(now());
        boolean skip = card.has("ended") && card.get("ended").getAsBoolean();
        for (int k = 0; a != null && k <= 2 * slots.size(); k++, a = step(a, -1))
            if (i(slot(a), "program") == i(card, "program")) {
                if (!skip) return a;
                skip = false;
            }
        return null;
    }

    boolean ended(JsonObject card) {
        Airing a = window(card);
        return a == null || now().isAfter(end(a));
    }

    // ---- answers, points, badges

    static Map<String, Object> answerJson(int type, String value, String file) {
        switch (type) {
            case 2: return StubServer.m("quiz_list_id", value);
            case 4: return StubServer.m("vote_list_id", value);
            case 6: return StubServer.m("response", Integer.parseInt(value));
            case 1: return StubServer.m("response", value, "files", file);
            default: return StubServer.m("response", value);
        }
    }

    void answer(User u, JsonObject card, Map<String, Object> answer) {
        u.answers.put(i(card, "id"), GSON.toJsonTree(answer).getAsJsonObject());
        Point p = new Point();
        p.user = u;
        p.card = i(card, "id");
        p.program = i(card, "program");
        p.campaign = i(card, "campaign");
        p.type = i(card, "type");
        p.point = i(card, "point");
        p.title = s(card, "title");
        p.at = now();
        points.add(p);
    }

    int total(User u, int campaign) {
        int sum = 0;
        for (Point p : points) if (p.user == u && (campaign == 0 || p.campaign == campaign)) sum += p.point;
        return sum;
    }

    /** Users with points (in a quest, or all when campaign is 0), highest first. */
    List<User> ranking(final int campaign) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (total(u, campaign) > 0) list.add(u);
        Collections.sort(list, new Comparator<User>() {
            public int compare(User a, User b) { return total(b, campaign) - total(a, campaign); }
        });
        return list;
    }

    int progress(User u, int campaign, JsonObject c) {
        switch (s(c, "type")) {
            case "answer":
                int n = 0;
                for (Integer id : u.answers.keySet()) {
                    JsonObject card = cards.get(id);
                    if ((!c.has("card_type") || i(c, "card_type") == i(card, "type")) && (campaign == 0 || i(card, "campaign") == campaign)) n++;
                }
                return n;
            case "point": return total(u, campaign);
            case "favorite": return u.favs.size();
            case "phone": return u.phone.isEmpty() ? 0 : 1;
            case "profile": return u.address.isEmpty() || u.location.isEmpty() ? 0 : 1;
            case "clap": return u.claps;
            default: return 0;
        }
    }

    boolean met(User u, JsonObject badge, JsonObject criterion) {
        return progress(u, i(badge, "campaign"), criterion) >= Math.max(1, i(criterion, "count"));
    }

    /** Gives the user every badge whose criteria are all met now; returns the ones newly earned. */
    List<JsonObject> award(User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : badges.values()) {
            if (u.badges.containsKey(i(b, "id"))) continue;
            boolean all = true;
            for (JsonElement c : b.getAsJsonArray("criteria")) all &= met(u, b, c.getAsJsonObject());
            if (!all) continue;
            Earned e = new Earned();
            e.id = ++badgeSeq;
            e.at = now();
            u.badges.put(i(b, "id"), e);
            out.add(b);
        }
        return out;
    }
}
