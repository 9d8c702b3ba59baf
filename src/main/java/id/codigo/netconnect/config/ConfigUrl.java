/*
 * Builds every endpoint by plain string concatenation at class load. BASE comes from a system
 * property read once, API adds "api/", and each endpoint adds its path. The "user/login" endpoint,
 * for example, is BASE + "api/" + "user/login". CTR_Activity posts card answers and vote-count
 * requests to the activity URLs.
 */
package id.codigo.netconnect.config;

/**
 * Addresses of the backend. The base address is a setting: the system property
 * "netconnect.server" (default: this machine).
 */
public class ConfigUrl {

    /**
     * The property must end in "/", since "api/" is appended directly. Changing it after the class
     * has loaded has no effect.
     */
    public static final String BASE = System.getProperty("netconnect.server", "http://localhost:8080/");
    /**
     * Every endpoint below is built from this value, so a change here moves all of them together.
     */
    public static final String API = BASE + "api/";

    // app
    public static final String APPSVERSION = API + "apps/version";
    public static final String TIMER = API + "apps/timer";

    // account
    public static final String NETREGISTER = API + "user/register";
    public static final String NETLOGIN = API + "user/login";
    public static final String USERSETLOGIN = API + "user/set_login";
    public static final String STATUSLOGIN = API + "user/status_login";
    public static final String USERLOGOUT = API + "user/logout";
    public static final String USEREMIALVERIFY = API + "user/email_verify";
    public static final String USERFORGOT = API + "user/forgot";
    public static final String REFRESHTOKEN = API + "user/refresh_token";
    public static final String USERINFO = API + "user/info";
    public static final String USERUPDATEINFO = API + "user/update_info";
    public static final String USERUPDATEINFOMORE = API + "user/update_info_more";
    public static final String USERUPDATEEMAIL = API + "user/update_email";
    public static final String USERUPDATEPASS = API + "user/update_password";
    public static final String USERCHNAGEPHONE = API + "user/change_phone";
    public static final String USERSMSCONFIRM = API + "user/sms_confirm";
    public static final String USERCHANGESFP = API + "user/change_photo";
    public static final String GETCITY = API + "city";

    // programs
    public static final String USERFAVORITE = API + "program/favorite";
    public static final String USERUPDATEFAVORITE = API + "program/update_favorite";

    // home and activity cards
    public static final String CURRENT_ACTIVITY = API + "activity/current";
    public static final String QUEST_COUNT = API + "campaign/count";
    public static final String QUIZ = API + "activity/quiz";
    public static final String QUIZ_CORRECT = API + "activity/quiz_correct";
    public static final String VOTE = API + "activity/vote";
    public static final String VOTE_COUNT = API + "activity/vote_count";
    public static final String RATE = API + "activity/rate";
    public static final String QUIZ_QNA = API + "activity/qna_media";
    public static final String FYI = API + "activity/fyi";
    public static final String GAME = API + "activity/game";
    public static final String CLAPBOO = API + "activity/clap_boo";
    public static final String SHAKE = API + "activity/shake";

    // quests, points, badges
    public static final String QUEST_LIST = API + "campaign/list";
    public static final String QUEST_POINT = API + "campaign/point";
    public static final String QUEST_POINT_DETAIL = API + "campaign/point_detail";
    public static final String QUEST_LEADERBOARD = API + "campaign/leaderboard";
    public static final String QUEST_BADGE_USER = API + "campaign/badge_user";
    public static final String QUEST_BADGE_TASK = API + "campaign/badge_task";
    public static final String LEADERBOARD = API + "leaderboard";
    public static final String GLOBAL_POINT = API + "point/global";
    public static final String BADGE_USER = API + "badge/user";
    public static final String FLAG_BADGE = API + "badge/flag";

    // pages
    public static final String PP = API + "page/pp";
    public static final String TOS = API + "page/tos";
    public static final String FAQ = API + "page/faq";
    public static final String ABOUT = API + "page/about";
}
