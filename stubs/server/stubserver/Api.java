// Part of the backend stand-in (stubs/server): replaces the app's API server, the push service and the ad server, which can't be reached from here.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Store.Airing;
import stubserver.Store.Earned;
import stubserver.Store.Fail;
import stubserver.Store.Point;
import stubserver.Store.User;

import static stubserver.Store.i;
import static stubserver.Store.s;
import static stubserver.StubServer.img;
import static stubserver.StubServer.m;
import static stubserver.StubServer.ok;

/** The app's API: every ConfigUrl address under /api/, answered in the shapes the app parses. */
class Api {
    /**
     * Birth dates go out with the month written in full English, such as 05-March-1990, while
     * input is parsed with Store.DMY, so what userJson returns is not in the input format.
     */
    private static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("dd-MMMM-yyyy", Locale.ENGLISH);
    /**
     * Quiz options are labelled A to F by their order in the card, so a quiz card here can have at
     * most six options.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F"};
    private final StubServer srv;
    private final Store st;
    /**
     * Maps a verification token to the user id and the email it was sent to. verify removes the
     * entry on first use. Keeping the email means a link sent before an email change no longer
     * verifies the account.
     */
    private final Map<String, String[]> verifyLinks = new HashMap<>();
    /**
     * Maps a reset token to a user id. The entry is removed only after a password is actually set,
     * so a link stays usable after a rejected password.
     */
    private final Map<String, String> resetLinks = new HashMap<>();
    /**
     * One counter names both profile photos and Q&A uploads (upload-1, upload-2, ...), so the two
     * kinds never share a key in srv.uploads.
     */
    private int uploadSeq;

    /**
     * The Api reads and writes the same Store as the server, so accounts, answers and points
     * changed here are what the server's other parts see.
     */
    Api(StubServer srv) {
        this.srv = srv;
        this.st = srv.store;
    }

    /**
     * Dispatches on the address below /api/. Errors are thrown as Fail with the message meant for
     * the user. An address it does not know gives null, and the caller decides the reply.
     */
    Object call(String path, StubServer.Req r) {
        switch (path) {
            case "apps/version": {
                // Version and maintenance go both inside the ok payload and at the top level of
                // the reply, so either place can be read.
                Map<String, Object> res = ok("", m("version", i(st.data, "version"), "maintenance", i(st.data, "maintenance")));
                res.put("version", i(st.data, "version"));
                res.put("maintenance", i(st.data, "maintenance"));
                return res;
            }
            // Reports the store's clock, the same clock that opens and closes cards and quests.
            case "apps/timer": return ok("", Store.DT.format(st.now()));
            case "user/register": return register(r);
            case "user/login": return login(r);
            case "user/set_login": {
                // Binds the account to one device id and overwrites any earlier one. status_login
                // and login compare against this value.
                User u = user(r);
                if (r.s("user_imei").isEmpty()) throw new Fail("Device id is required");
                u.device = r.s("user_imei");
                return ok("Login on this device", null);
            }
            case "user/status_login": {
                // Does not use user() because every outcome must be a normal reply. A missing
                // user, an unbound account or a foreign token all give the same ended-session
                // message instead of a Fail.
                User u = st.users.get(r.s("user_id"));
                if (u == null || u.device == null || !validToken(u, r))
                    return ok("Your session has ended, please sign in again", null);
                return ok(u.device.equals(r.s("user_imei")) ? "You are login on this device" : "Your account is used on another device", null);
            }
            case "user/logout": {
                User u = user(r);
                // The device binding is cleared only when this device holds it, so logging out
                // elsewhere keeps the bound device signed in. The access token is dropped either
                // way.
                if (r.s("user_imei").equals(u.device)) u.device = null;
                u.tokens.remove(r.token);
                return ok("Logout success", null);
            }
            case "user/email_verify": {
                // Accepts the address under either email or user_email; email wins when both are
                // present.
                User u = byEmail(r.p.containsKey("email") ? r.s("email") : r.s("user_email"));
                if (u.verified) throw new Fail("This email is already verified");
                sendVerify(r, u);
                return ok("We have sent the verification link to " + u.email, null);
            }
            case "user/forgot": {
                User u = byEmail(r.s("net_user_email"));
                // Each request issues a new token. Earlier reset links stay valid until one of
                // them is used.
                String t = Store.rnd(16);
                resetLinks.put(t, u.id);
                srv.mail(u.email, r.base + "reset?token=" + t);
                return ok("Done! Please check your email for a link to reset your password.", null);
            }
            case "user/refresh_token": {
                // Failure here is a plain status failed reply rather than a Fail. On success the
                // refresh token is rotated, so the old one stops working, and a new access token
                // is added without revoking older ones.
                User u = st.byEmail(r.s("user_email"));
                if (u == null || u.refresh == null || !u.refresh.equals(r.s("refresh_token")))
                    return m("status", "failed", "message", "Invalid refresh token");
                String t = Store.rnd(16);
                u.tokens.add(t);
                u.refresh = Store.rnd(16);
                return m("status", "success", "message", "", "net_account_token", t, "refresh_token", u.refresh);
            }
            case "user/info": return ok("", userJson(r, user(r)));
            case "user/update_info": {
                User u = user(r);
                // The birth date is checked before any field changes, so a bad or too-young date
                // leaves the profile as it was. Gender 1 means female and any other value means
                // male.
                if (r.s("user_fullname").trim().isEmpty()) throw new Fail("Please fill in your full name");
                u.birth = birth(r.s("user_birth_date"));
                u.name = r.s("user_fullname").trim();
                u.gender = r.s("user_gender").equals("1") ? "female" : "male";
                return ok("Your profile has been updated", badges(r, st.award(u)));
            }
            case "user/update_info_more": {
                User u = user(r);
                // No checks apply here; empty strings are stored as given.
                u.location = r.s("user_location").trim();
                u.address = r.s("user_address").trim();
                return ok("Your profile has been updated", badges(r, st.award(u)));
            }
            case "user/update_email": return updateEmail(r);
            case "user/update_password": {
                User u = user(r);
                // The old password is checked first and the new one's rules second; the password
                // is changed only when both pass.
                if (!st.checkPassword(u, r.s("user_password_old"))) throw new Fail("Your old password is wrong");
                checkPassword(r.s("user_password_new"));
                st.setPassword(u, r.s("user_password_new"));
                return ok("Your password has been changed", null);
            }
            case "user/change_phone": {
                User u = user(r);
                // Spaces and dashes are removed, then an optional plus and 8 to 15 digits are
                // required. For example, 0812 3456-789 becomes 08123456789, which has 11 digits
                // and passes.
                String phone = r.s("user_phone").replaceAll("[\\s-]", "");
                if (!phone.matches("\\+?\\d{8,15}")) throw new Fail("Please enter a valid phone number");
                u.pendingPhone = phone;
                // The four-digit code is zero-padded, so 42 becomes 0042. The new number stays
                // pending and u.phone changes only in sms_confirm.
                u.smsCode = String.format("%04d", Store.RND.nextInt(10000));
                srv.sms(u.id, phone, u.smsCode);
                return ok("We have sent a verification code to " + phone, null);
            }
            case "user/sms_confirm": {
                User u = user(r);
                // A wrong code keeps the pending code, so the user can retry. A right code is
                // cleared, so it cannot be used a second time.
                if (u.smsCode == null) throw new Fail("Please request a verification code first");
                if (!u.smsCode.equals(r.s("user_phone_verification").trim())) throw new Fail("Wrong verification code");
                u.phone = u.pendingPhone;
                u.smsCode = null;
                return ok("Your phone number is verified", badges(r, st.award(u)));
            }
            case "user/change_photo": {
                User u = user(r);
                // The file bytes go into srv.uploads, and u.photo keeps only the key that later
                // replies pass to img.
                byte[] f = r.files.get("user_file");
                if (f == null || f.length == 0) throw new Fail("Please choose a photo");
                u.photo = "upload-" + (++uploadSeq);
                srv.uploads.put(u.photo, f);
                return ok("Your photo has been updated", badges(r, st.award(u)));
            }
            // This reply is not built with ok; the city list is returned under item next to the
            // status.
            case "city": return m("status", "success", "item", st.data.get("cities"));
            case "program/favorite": {
                User u = user(r);
                // Lists every program and sets status 1 for those in the user's favourites. The
                // list goes under the key net_account_token, as the app parses it.
                List<Object> list = new ArrayList<>();
                for (JsonObject p : st.programs.values())
                    list.add(m("program_id", i(p, "id"), "program_name", s(p, "name"), "program_img", img(r, s(p, "image")),
                            "program_status", u.favs.contains(i(p, "id")) ? 1 : 0));
                return ok("", m("net_account_token", list));
            }
            case "program/update_favorite": return updateFavorite(r);
            case "activity/current": return current(r);
            case "campaign/count": {
                user(r);
                // Counts quests with a larger id than campaign_id that are running now. For
                // example, last 3 with running quests 2, 4 and 5 gives 2. The user(r) call only
                // enforces sign-in.
                int n = 0, last = r.i("campaign_id", 0);
                for (JsonObject q : st.quests.values()) if (i(q, "id") > last && questOn(q)) n++;
                return ok("", Collections.singletonList(m("total_quest_on", n)));
            }
            case "activity/quiz": {
                // The chosen option must belong to the card before submit checks the card's time
                // window.
                JsonObject c = card(r, 2);
                String v = r.s("respond_id");
                option(c, v);
                return submit(r, c, Store.answerJson(2, v, ""));
            }
            case "activity/quiz_correct": {
                user(r);
                // The card is looked up by notification_id, then by quiz_id, then by 0. The
                // correct answer is revealed only once the card has ended.
                JsonObject c = st.cards.get(r.i("notification_id", r.i("quiz_id", 0)));
                if (c == null || i(c, "type") != 2) throw new Fail("Quiz not found");
                if (!st.ended(c)) throw new Fail("The correct answer is shown after the quiz ends");
                List<Object> list = new ArrayList<>();
                int k = 0;
                // An option counts as correct only when its correct field is present and true;
                // every other option is reported as wrong.
                for (JsonElement e : c.getAsJsonArray("options")) {
                    JsonObject o = e.getAsJsonObject();
                    boolean ok = o.has("correct") && o.get("correct").getAsBoolean();
                    list.add(m("quiz_list_id", s(o, "id"), "list", LETTERS[k++], "response_quiz", ok ? "correct" : "wrong"));
                }
                return ok("", list);
            }
            case "activity/vote": {
                JsonObject c = card(r, 4);
                String v = r.s("vote_list_id");
                option(c, v);
                return submit(r, c, Store.answerJson(4, v, ""));
            }
            case "activity/vote_count": {
                user(r);
                // For each option, scans every user's answer to this card and counts those naming
                // that option's id. Options with no votes still appear, with count 0.
                JsonObject c = st.cards.get(r.i("vote_id", 0));
                if (c == null || i(c, "type") != 4) throw new Fail("Vote not found");
                List<Object> list = new ArrayList<>();
                for (JsonElement e : c.getAsJsonArray("options")) {
                    int n = 0;
                    for (User u : st.users.values()) {
                        JsonObject a = u.answers.get(i(c, "id"));
                        if (a != null && s(a, "vote_list_id").equals(s(e.getAsJsonObject(), "id"))) n++;
                    }
                    list.add(m("vote_list_id", s(e.getAsJsonObject(), "id"), "count", n));
                }
                return ok("", list);
            }
            case "activity/rate": {
                JsonObject c = card(r, 6);
                // The star count must be between 1 and 5 inclusive; a missing value reads as 0 and
                // is rejected.
                int n = r.i("rate_count", 0);
                if (n < 1 || n > 5) throw new Fail("Please give from 1 to 5 stars");
                return submit(r, c, Store.answerJson(6, String.valueOf(n), ""));
            }
            case "activity/qna_media": {
                JsonObject c = card(r, 1);
                // An attached file makes the text optional. Without a file, the trimmed text must
                // not be empty. The stored answer holds the trimmed text and the file's image
                // address, or an empty string.
                byte[] f = r.files.get("files");
                String file = "";
                if (f != null && f.length > 0) {
                    String name = "upload-" + (++uploadSeq);
                    srv.uploads.put(name, f);
                    file = img(r, name);
                } else if (r.s("user_respon").trim().isEmpty()) throw new Fail("Please write your answer");
                return submit(r, c, Store.answerJson(1, r.s("user_respon").trim(), file));
            }
            // An FYI card is answered just by opening it; the stored answer is done.
            case "activity/fyi": return submit(r, card(r, 5), Store.answerJson(5, "done", ""));
            case "activity/game": {
                JsonObject c = card(r, 8);
                // The token must be the one cardJson handed out for this user and card, and
                // game_id must name the same card as notification_id.
                if (!r.s("token").equals(gameToken(user(r), c)) || r.i("game_id", 0) != i(c, "id")) throw new Fail("Invalid game token");
                return submit(r, c, Store.answerJson(8, "done", ""));
            }
            case "activity/clap_boo": {
                User u = user(r);
                // The program on air at this moment must be the one named in program_id.
                Airing a = st.at(st.now());
                if (a == null || i(st.slot(a), "program") != r.i("program_id", 0)) throw new Fail("This program is not on air now");
                // Negative counts are raised to 0, so clap 3 with boo -2 adds 3 claps and no boos.
                // A total of 0 is rejected.
                int clap = Math.max(0, r.i("clap_count", 0)), boo = Math.max(0, r.i("boo_count", 0));
                if (clap + boo == 0) throw new Fail("Nothing to send");
                u.claps += clap;
                u.boos += boo;
                return ok("Thank you", badges(r, st.award(u)));
            }
            case "activity/shake": {
                User u = user(r);
                // Every call adds one shake, with no limit on how often.
                u.shakes++;
                return ok("Thank you", badges(r, st.award(u)));
            }
            case "campaign/list": {
                user(r);
                List<Object> list = new ArrayList<>();
                // campaign_id 0 or absent lists every quest. Another id lists only that quest, and
                // an unknown id gives an empty list rather than a Fail.
                for (JsonObject q : st.quests.values())
                    if (r.i("campaign_id", 0) == 0 || r.i("campaign_id", 0) == i(q, "id")) list.add(questJson(r, q));
                return ok("", list);
            }
            case "campaign/point": return points(r);
            case "campaign/point_detail": return pointDetail(r);
            case "campaign/leaderboard": return leaderboard(r, "top_user_ques", campaign(r));
            case "leaderboard": return leaderboard(r, "total_point_user", 0);
            case "point/global": {
                User u = user(r);
                // Rank is the 1-based position in the overall ranking; a user missing from it gets
                // indexOf -1, so rank 0.
                return ok("", Collections.singletonList(m("user_id", u.id, "total_point", st.total(u, 0),
                        "rank", st.ranking(0).indexOf(u) + 1)));
            }
            case "badge/user": return badgeList(r, 0);
            case "campaign/badge_user": return badgeList(r, campaign(r));
            case "campaign/badge_task": return badgeTask(r);
            case "badge/flag": {
                User u = user(r);
                // Matches the per-user earned id, not the badge id, compared as text against
                // user_badge_id.
                for (Earned e : u.badges.values())
                    if (String.valueOf(e.id).equals(r.s("user_badge_id"))) {
                        e.seen = true;
                        return ok("Badge marked as seen", null);
                    }
                throw new Fail("Badge not found");
            }
            case "page/pp":
            case "page/tos":
            case "page/faq":
            // substring(5) removes the page/ prefix, so the remaining pp, tos, faq or about is the
            // key in the store's pages object.
            case "page/about": return ok("", s(st.data.getAsJsonObject("pages"), path.substring(5)));
            default: return null;
        }
    }

    // ---- accounts

    private User user(StubServer.Req r) {
        // Every signed-in endpoint goes through here. An unknown user_id and a foreign token give
        // different messages.
        User u = st.users.get(r.s("user_id"));
        if (u == null) throw new Fail("User not found, please sign in again");
        if (!validToken(u, r)) throw new Fail("Your session has ended, please sign in again");
        return u;
    }

    /** The access token, when the request carries one, must be one issued to this user. */
    private static boolean validToken(User u, StubServer.Req r) {
        return r.token == null || r.token.isEmpty() || u.tokens.contains(r.token);
    }

    private User byEmail(String email) {
        // Turns an unknown address into a Fail, so callers get a User they can use directly.
        User u = st.byEmail(email);
        if (u == null) throw new Fail("This email is not registered");
        return u;
    }

    private static void checkPassword(String p) {
        // The rule is at least 8 characters with a digit, an a-z letter and an A-Z letter.
        // abcdefg1 fails for lack of a capital, and Abcdefg1 passes. Letters outside a-z and A-Z
        // satisfy neither letter test.
        if (p.length() < 8 || !p.matches(".*\\d.*") || !p.matches(".*[a-z].*") || !p.matches(".*[A-Z].*"))
            throw new Fail("Password must have at least 8 characters with a number, a lower-case and an upper-case letter");
    }

    private LocalDate birth(String s) {
        LocalDate d;
        try {
            // Any parse failure, including an empty string, becomes the same birth-date Fail.
            d = LocalDate.parse(s.trim(), Store.DMY);
        } catch (RuntimeException e) {
            throw new Fail("Please enter your birth date so we can check your age");
        }
        // Age is counted in whole years up to the store's today and compared with min_age. Someone
        // one day short of 17 has 16 whole years, so with min_age 17 they are refused.
        if (Period.between(d, st.now().toLocalDate()).getYears() < i(st.data, "min_age"))
            throw new Fail("Sorry, your age must be at least " + i(st.data, "min_age") + " years");
        return d;
    }

    private Object register(StubServer.Req r) {
        // The email is trimmed and lowercased before the format and duplicate checks. All checks
        // run before newUser is called, so a rejected registration creates nothing.
        String email = r.s("user_email").trim().toLowerCase(), name = r.s("user_fullname").trim();
        if (name.isEmpty()) throw new Fail("Please fill in your full name");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Please enter a valid email");
        if (st.byEmail(email) != null) throw new Fail("This email is already registered");
        checkPassword(r.s("user_password"));
        LocalDate birth = birth(r.s("user_birth_date"));
        User u = st.newUser(null, email, name, r.s("user_password"));
        u.birth = birth;
        u.gender = r.s("user_gender").equals("1") ? "female" : "male";
        sendVerify(r, u);
        return ok("Registration success, please check your email to activate your account", null);
    }

    private void sendVerify(StubServer.Req r, User u) {
        // Every call adds a new token without dropping older ones. Any unused link for the current
        // email still verifies.
        String t = Store.rnd(16);
        verifyLinks.put(t, new String[]{u.id, u.email});
        srv.mail(u.email, r.base + "verify?token=" + t);
    }

    /** GET /verify?token=..: the link of a verification email. */
    String verify(StubServer.Req r) {
        // remove consumes the token even when the check below fails, so a link works at most once.
        String[] v = verifyLinks.remove(r.s("token"));
        User u = v == null ? null : st.users.get(v[0]);
        if (u == null || !u.email.equals(v[1])) return "<h3>This link is not valid any more.</h3>";
        u.verified = true;
        return "<h3>Your email " + u.email + " is verified.</h3><p>You can sign in to NetConnect now.</p>";
    }

    /** GET /reset?token=.. shows the form of a reset email; POST (token, password) sets the new password. */
    String reset(StubServer.Req r) {
        // Without a password parameter this is the GET that shows the form, carrying the token in
        // a hidden field for the POST.
        String id = resetLinks.get(r.s("token"));
        if (id == null) return "<h3>This link is not valid any more.</h3>";
        if (!r.p.containsKey("password"))
            return "<form method=\"post\" action=\"/reset\"><input type=\"hidden\" name=\"token\" value=\"" + r.s("token")
                    + "\"/>New password <input type=\"password\" name=\"password\"/><input type=\"submit\" value=\"Reset\"/></form>";
        // A password that breaks the rules shows the message and keeps the link usable for another
        // try.
        try {
            checkPassword(r.s("password"));
        } catch (Fail f) {
            return "<h3>" + f.getMessage() + "</h3>";
        }
        st.setPassword(st.users.get(id), r.s("password"));
        resetLinks.remove(r.s("token"));
        return "<h3>Your password has been changed.</h3><p>You can sign in with it now.</p>";
    }

    private Object login(StubServer.Req r) {
        // The checks run in order: known email, right password, verified account. Only then are a
        // new access token added and the refresh token replaced, so several sessions can hold
        // valid access tokens at once.
        User u = byEmail(r.s("user_email"));
        if (!st.checkPassword(u, r.s("user_password"))) throw new Fail("Wrong password");
        if (!u.verified) throw new Fail("Your account is not verified yet, please check your inbox");
        String t = Store.rnd(16);
        u.tokens.add(t);
        u.refresh = Store.rnd(16);
        // status_login is 1 when the account is bound to a different device. Login does not rebind
        // the account; set_login does that.
        int other = u.device != null && !u.device.equals(r.s("user_imei")) ? 1 : 0;
        return ok("Login success", m("basic_info", userJson(r, u), "net_account_token", t, "refresh_token", u.refresh, "status_login", other));
    }

    private Map<String, Object> userJson(StubServer.Req r, User u) {
        // A user without a birth date gets an empty string rather than a formatted date.
        return m("net_user_id", u.id, "user_email", u.email, "user_fullname", u.name, "user_phone", u.phone,
                "user_picture", img(r, u.photo), "user_birth_date", u.birth == null ? "" : BIRTH.format(u.birth),
                "user_address", u.address, "user_location", u.location, "user_gender", u.gender);
    }

    private Object updateEmail(StubServer.Req r) {
        User u = user(r);
        // The password is checked before the new address, and the address is lowercased before it
        // is compared with the current one and with other accounts.
        String email = r.s("user_new_email").trim().toLowerCase();
        if (!st.checkPassword(u, r.s("user_password"))) throw new Fail("Wrong password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Please enter a valid email");
        if (email.equals(u.email)) throw new Fail("The new email is similar to your current email");
        if (st.byEmail(email) != null) throw new Fail("This email is already used by another account");
        // The account becomes unverified at once, so login fails until the link sent to the new
        // address is opened.
        u.email = email;
        u.verified = false;
        sendVerify(r, u);
        return ok("Please check your email to verify your account", null);
    }

    private Object updateFavorite(StubServer.Req r) {
        User u = user(r);
        List<Integer> ids = new ArrayList<>();
        // The ids are comma separated and blank pieces are skipped, so 3, ,5 gives 3 and 5. Text
        // that is not a number becomes -1 and goes through the same program lookup. Every id is
        // checked before favs changes, so one bad id changes nothing.
        for (String s : r.s("user_favorite_list").split(",")) {
            if (s.trim().isEmpty()) continue;
            int id;
            try {
                id = Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                id = -1;
            }
            if (!st.programs.containsKey(id)) throw new Fail("Unknown program " + s.trim());
            ids.add(id);
        }
        String action = r.s("user_favorite_action");
        // This reply wraps the badge map once more, under badges, unlike the other endpoints that
        // award badges.
        if (action.equals("add")) u.favs.addAll(ids);
        else if (action.equals("remove")) u.favs.removeAll(ids);
        else throw new Fail("Unknown action " + action);
        return ok("Your favorite programs have been saved", m("badges", badges(r, st.award(u))));
    }

    // ---- home and cards

    private Object current(StubServer.Req r) {
        // Builds the home screen from the airing at the store's current time and the airing after
        // it, and fails when nothing is on air.
        User u = user(r);
        Airing now = st.at(st.now());
        if (now == null) throw new Fail("No program is on air now");
        Airing next = st.step(now, 1);
        List<Object> cards = new ArrayList<>();
        // Cards are chosen only by the program of the current airing, so cards of that program
        // whose windows fall on other airings are listed too.
        for (JsonObject c : st.cards.values()) if (i(c, "program") == i(st.slot(now), "program")) cards.add(cardJson(r, u, c));
        return ok("", m("program", programJson(r, now, "program_img"), "program_next", programJson(r, next, "program_image_next"), "activity", cards));
    }

    private Map<String, Object> programJson(StubServer.Req r, Airing a, String imageKey) {
        JsonObject p = st.program(a);
        return m("program_id", i(p, "id"), "program_list_id", i(st.slot(a), "id"), "program_name", s(p, "name"),
                "program_schedule_date", Store.D.format(a.date), "program_from_schedule_time", Store.T.format(st.start(a)),
                "program_to_schedule_time", Store.T.format(st.end(a)), imageKey, img(r, s(p, "image")));
    }

    private Map<String, Object> cardJson(StubServer.Req r, User u, JsonObject c) {
        // The card's own window supplies the date and times. A card without a quest gets an empty
        // campaign title and the netconnect image, and a card without a description shows its
        // title.
        Airing a = st.window(c);
        int id = i(c, "id"), type = i(c, "type");
        JsonObject q = st.quests.get(i(c, "campaign"));
        String date = Store.D.format(a.date), from = Store.T.format(st.start(a)), to = Store.T.format(st.end(a));
        Map<String, Object> quest = m("notification_type_id", type, "notification_id", id, "schedule_date", date,
                "schedule_start_time", from, "schedule_end_time", to, "point", s(c, "point"), "title", s(c, "title"),
                "description", c.has("description") ? s(c, "description") : s(c, "title"), "image", img(r, "card-" + id),
                "thanks_message", "Thank you, you earned " + s(c, "point") + " points!",
                "campaign_id", i(c, "campaign"), "campaign_title", q == null ? "" : s(q, "title"),
                "campaign_image", img(r, q == null ? "netconnect" : s(q, "image")),
                "program_id", i(c, "program"), "program_list_id", i(st.slot(a), "id"));
        // Quiz options carry a letter and either text or an image. Vote options carry a title and
        // an image. The card's id is repeated under quiz_id or vote_id to match.
        if (type == 2 || type == 4) {
            List<Object> options = new ArrayList<>();
            int k = 0;
            for (JsonElement e : c.getAsJsonArray("options")) {
                JsonObject o = e.getAsJsonObject();
                if (type == 2) {
                    Map<String, Object> opt = m("quiz_list_id", s(o, "id"), "list", LETTERS[k++]);
                    if (o.has("text")) opt.put("text", s(o, "text"));
                    else opt.put("image", img(r, s(o, "image")));
                    options.add(opt);
                } else options.add(m("vote_list_id", s(o, "id"), "title", s(o, "title"), "files", img(r, s(o, "image"))));
            }
            quest.put(type == 2 ? "quiz_id" : "vote_id", id);
            quest.put(type == 2 ? "quiz_list" : "vote_list", options);
            if (type == 2) quest.put("type", s(c, "quiz_type"));
        } else if (type == 8) {
            quest.put("game_id", id);
            quest.put("token", gameToken(u, c));
            quest.put("link", r.base + "game/" + id);
        }
        // is_end and the stored answer let the app show a card as closed or already answered.
        Map<String, Object> detail = m("is_answer", u.answers.containsKey(id), "is_end", st.ended(c), "quest", quest);
        if (u.answers.containsKey(id)) detail.put("answer", u.answers.get(id));
        return m("notification_id", id, "notification_type_id", type, "program_id", i(c, "program"),
                "program_list_id", i(st.slot(a), "id"), "campaign_id", i(c, "campaign"), "schedule_date", date,
                "schedule_start_time", from, "schedule_end_time", to, "detail", detail);
    }

    private static String gameToken(User u, JsonObject c) {
        // The token is the hex hash code of user id, card id and the user's salt. It is the same
        // on every call for one user and card, which lets activity/game recompute it and compare.
        return Integer.toHexString((u.id + "/" + i(c, "id") + "/" + u.salt).hashCode());
    }

    private JsonObject card(StubServer.Req r, int type) {
        // A card of another type is refused with the same message as a missing one.
        JsonObject c = st.cards.get(r.i("notification_id", 0));
        if (c == null || i(c, "type") != type) throw new Fail("Activity not found");
        return c;
    }

    private static void option(JsonObject c, String id) {
        // The trimmed id must equal one option id exactly as text.
        for (JsonElement e : c.getAsJsonArray("options")) if (s(e.getAsJsonObject(), "id").equals(id.trim())) return;
        throw new Fail("Please choose one of the answers");
    }

    /** Records the answer once while the card is open, awards its points, answers with the badges earned. */
    private Object submit(StubServer.Req r, JsonObject c, Map<String, Object> answer) {
        // The order of checks decides the message. A user who already answered is told so even
        // after the card ends, because that check comes before the end check.
        User u = user(r);
        Airing a = st.window(c);
        if (a == null || st.now().isBefore(st.start(a))) throw new Fail("This activity has not started yet");
        if (u.answers.containsKey(i(c, "id"))) throw new Fail("You already participate in this activity");
        if (st.ended(c)) throw new Fail("Sorry, time is over");
        st.answer(u, c, answer);
        return ok("Thank you, you earned " + s(c, "point") + " points!", badges(r, st.award(u)));
    }

    private Map<String, Object> badges(StubServer.Req r, List<JsonObject> earned) {
        // Each earned badge is looked up in the user's record to get its per-user id and time, so
        // the badges passed in must already have been recorded by award.
        User u = st.users.get(r.s("user_id"));
        List<Object> list = new ArrayList<>();
        for (JsonObject b : earned) {
            Earned e = u.badges.get(i(b, "id"));
            list.add(m("badge_id", i(b, "id"), "user_badge_id", e.id, "_title", s(b, "title"),
                    "_earned_date", Store.DT.format(e.at), "_image_url_name", img(r, s(b, "image"))));
        }
        return m("user_badges", list);
    }

    // ---- quests, points, badges

    private boolean questOn(JsonObject q) {
        // The strings are compared as text, both ends inclusive. This follows time order only as
        // far as Store.DT and the quests' from and to strings share one layout with the largest
        // field first.
        String now = Store.DT.format(st.now());
        return s(q, "from").compareTo(now) <= 0 && now.compareTo(s(q, "to")) <= 0;
    }

    private int campaign(StubServer.Req r) {
        // Non-digits are removed and a 0 is prefixed, so an empty value gives 0 and q12 gives 12.
        // The quest must then exist.
        int id = Integer.parseInt("0" + r.s("campaign_id").replaceAll("\\D", ""));
        if (!st.quests.containsKey(id)) throw new Fail("Quest not found");
        return id;
    }

    private Map<String, Object> questJson(StubServer.Req r, JsonObject q) {
        String[] from = s(q, "from").split(" "), to = s(q, "to").split(" ");
        return m("campaign_id", i(q, "id"), "title", s(q, "title"), "image", img(r, s(q, "image")), "description", s(q, "description"),
                "link", s(q, "link"), "from_date", from[0], "from_time", from[1], "to_date", to[0], "to_time", to[1], "is_on", questOn(q));
    }

    private static List<Object> page(StubServer.Req r, List<Object> rows) {
        // Offset is raised to at least 0 and limit to at least 1, with a default of 10. With 25
        // rows, offset 20 and limit 10 return rows 20 to 24. An offset at or past the end,
        // including on an empty list, is a Fail.
        int off = Math.max(0, r.i("offset", 0)), lim = Math.max(1, r.i("limit", 10));
        if (off >= rows.size()) throw new Fail("No more data");
        return rows.subList(off, Math.min(rows.size(), off + lim));
    }

    private List<Point> myPoints(User u, int campaign, int program) {
        // Points are matched by the same User object. A filter of 0 means any. Inserting each
        // point at the front reverses st.points' order.
        List<Point> list = new ArrayList<>();
        for (Point p : st.points)
            if (p.user == u && (campaign == 0 || p.campaign == campaign) && (program == 0 || p.program == program)) list.add(0, p);
        return list;
    }

    /** Points per program, newest first: {program_id, name, point_total, images_path, lastupdate}. */
    private Object points(StubServer.Req r) {
        User u = user(r);
        int campaign = r.i("campaign_id", 0);
        // The map keeps first-seen order over the reversed points, so each program's row takes its
        // lastupdate from the latest point and the rows follow recency. Points A5, B3, A2 in store
        // order give A with 7 and then B with 3.
        Map<Integer, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Point p : myPoints(u, campaign, 0)) {
            Map<String, Object> row = rows.get(p.program);
            if (row == null) {
                JsonObject prog = st.programs.get(p.program);
                rows.put(p.program, row = m("program_id", p.program, "name", s(prog, "name"), "point_total", 0,
                        "images_path", img(r, s(prog, "image")), "lastupdate", Store.DT.format(p.at), "campaign_id", campaign));
            }
            // Each point of the same program adds to the running total held in the row.
            row.put("point_total", (Integer) row.get("point_total") + p.point);
        }
        return ok("", page(r, new ArrayList<Object>(rows.values())));
    }

    private Object pointDetail(StubServer.Req r) {
        List<Object> rows = new ArrayList<>();
        for (Point p : myPoints(user(r), r.i("campaign_id", 0), r.i("program_id", 0)))
            rows.add(m("title", p.title, "notification_type_id", p.type, "point", p.point, "campaign_id", p.campaign,
                    "notification_id", p.card, "lastupdate", Store.DT.format(p.at)));
        return ok("", page(r, rows));
    }

    private Object leaderboard(StubServer.Req r, String key, int campaign) {
        User me = user(r);
        // Lists at most the first ten of the ranking, with totals as strings. my_position is 0
        // when the caller is not ranked.
        List<User> rank = st.ranking(campaign);
        List<Object> rows = new ArrayList<>();
        for (int k = 0; k < rank.size() && k < 10; k++) {
            User u = rank.get(k);
            rows.add(m("rank", k + 1, "user_id", u.id, "user_fullname", u.name, "total_point", String.valueOf(st.total(u, campaign)),
                    "user_picture", img(r, u.photo)));
        }
        return ok("", m(key, rows, "my_position", rank.indexOf(me) + 1, "my_point", String.valueOf(st.total(me, campaign))));
    }

    private Object badgeList(StubServer.Req r, int campaign) {
        User u = st.users.get(r.s("user_id")); // also another user's (ACT_ProfileDetail), asked with the viewer's token
        if (u == null) throw new Fail("User not found");
        List<Object> list = new ArrayList<>();
        int earned = 0;
        // Campaign 0 lists every badge; otherwise only that quest's badges are listed. total
        // counts the listed badges and earned counts those the user holds.
        for (JsonObject b : st.badges.values()) {
            if (campaign != 0 && i(b, "campaign") != campaign) continue;
            Earned e = u.badges.get(i(b, "id"));
            if (e != null) earned++;
            list.add(m("badge_id", i(b, "id"), "_title", s(b, "title"), "_image_url_name", img(r, s(b, "image")),
                    "_earned", e == null ? 0 : 1, "_earned_date", e == null ? "" : Store.DT.format(e.at),
                    "user_badge_id", e == null ? 0 : e.id, "_seen", e != null && e.seen, "campaign_id", i(b, "campaign")));
        }
        return ok("", m("list", list, "summaryInfoBadge", m("earned", earned, "total", list.size())));
    }

    private Object badgeTask(StubServer.Req r) {
        User u = user(r);
        // Each criterion becomes one JSON string under _note_object. The target is at least 1, and
        // progress and done come from the store. The whole list is built before paging.
        JsonObject b = st.badges.get(r.i("badges_id", 0));
        if (b == null) throw new Fail("Badge not found");
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("criteria")) {
            JsonObject c = e.getAsJsonObject();
            // The criterion's count sets the target, and the store decides progress and done from
            // the user, the badge's quest and the criterion.
            rows.add(m("_note_object", Store.GSON.toJson(m("description", s(c, "text"), "progress", st.progress(u, i(b, "campaign"), c),
                    "target", Math.max(1, i(c, "count")), "done", st.met(u, b, c)))));
        }
        return ok("", m("listCriteriaBadges", page(r, rows)));
    }
}
