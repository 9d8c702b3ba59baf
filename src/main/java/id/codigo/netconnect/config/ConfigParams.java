/*
 * Holds only string and int constants. Screens and controllers use them as request parameter
 * names, response field names and extra keys, and the TYPEID numbers match a notification's type
 * id.
 */
package id.codigo.netconnect.config;

/**
 * Keys of the request params, the response fields and the intent extras.
 */
public class ConfigParams {

    // response envelope (ObjDataRequest)
    public static final String CON_STATUS = "status";
    /**
     * CON_SUCCESS is a value, not a key: the status field equals it on success. ImageBannerTask
     * compares with the same literal.
     */
    public static final String CON_SUCCESS = "success";
    public static final String CON_MESSAGE = "message";
    public static final String CON_DATA = "data";

    /**
     * Text shown to the user, not a key.
     */
    public static final String ALERT_CONNECTION = "Please check your connection";
    public static final String DEVICE = "device";
    public static final String ANDROID = "android";
    public static final String EXTRA_ABOUT = "extra_about";

    // account
    public static final String BASIC_INFO = "basic_info";
    /**
     * The account constants below are the parameter names sent with account requests.
     * CTR_Activity, for example, sends USER_ID as the "user_id" query parameter in getVoteData.
     */
    public static final String NET_ACCOUNT_TOKEN = "net_account_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String STATUS_LOGIN = "status_login";
    public static final String NET_USER_ID = "net_user_id";
    public static final String NET_USER_EMAIL = "net_user_email";
    public static final String USER_ID = "user_id";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_NEW_EMAIL = "user_new_email";
    public static final String USER_IMEI = "user_imei";
    public static final String USER_PASSWORD = "user_password";
    public static final String USER_PASSWORD_OLD = "user_password_old";
    public static final String USER_PASSWORD_NEW = "user_password_new";
    public static final String USER_FULLNAME = "user_fullname";
    public static final String USER_GENDER = "user_gender";
    /**
     * The constant is named USER_BIRD_DATE, but its key string is "user_birth_date".
     */
    public static final String USER_BIRD_DATE = "user_birth_date";
    public static final String USER_ADDRESS = "user_address";
    public static final String USER_LOCATION = "user_location";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_PHONE_VERIFICATION = "user_phone_verification";
    public static final String USER_PICTURE = "user_picture";

    // favourite programs
    public static final String USER_FAVORITE_LIST = "user_favorite_list";
    public static final String USER_FAVORITE_ACTION = "user_favorite_action";
    /**
     * These two are values rather than keys; they sit next to USER_FAVORITE_ACTION in the
     * favourite group.
     */
    public static final String USER_FAVORITE_ADD = "add";
    public static final String USER_FAVORITE_REMOVE = "remove";

    // programs and schedule
    public static final String PROGRAM = "program";
    public static final String PROGRAM_NEXT = "program_next";
    public static final String PROGRAM_ID = "program_id";
    public static final String PROGRAM_LIST_ID = "program_list_id";
    public static final String PROGRAM_NAME = "program_name";
    public static final String PROGRAM_IMG = "program_img";
    public static final String PROGRAM_IMAGE_NEXT = "program_image_next";
    public static final String PROGRAM_STATUS = "program_status";
    public static final String PROGRAM_SCHEDULE_DATE = "program_schedule_date";
    public static final String PROGRAM_FROM_SCHEDULE_TIME = "program_from_schedule_time";
    public static final String PROGRAM_TO_SCHEDULE_TIME = "program_to_schedule_time";
    public static final String SCHEDULE_DATE = "schedule_date";
    public static final String SCHEDULE_START_TIME = "schedule_start_time";
    public static final String SCHEDULE_END_TIME = "schedule_end_time";

    // activity cards and quests
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION_TYPE_ID = "notification_type_id";
    public static final String CAMPAIGN_ID = "campaign_id";
    /**
     * Holds the same string as CAMPAIGN_ID, so either constant sends or reads the one key
     * "campaign_id".
     */
    public static final String QUEST_ID = "campaign_id";
    /**
     * Mirrors the notification's answered flag, which CTR_Activity.lockActivity sets when it
     * stores an answer.
     */
    public static final String IS_ANSWER = "is_answer";
    public static final String USER_RESPON = "user_respon";

    /**
     * CTR_Activity.setQuizDetail switches on these to label the card header. The numbers skip 3
     * and 7, so a notification with either id gets no label there.
     */
    public static final int TYPEIDQNA = 1;
    public static final int TYPEIDQUIZ = 2;
    public static final int TYPEIDVOTE = 4;
    public static final int TYPEIDFYI = 5;
    public static final int TYPEIDRATE = 6;
    public static final int TYPEIDGAME = 8;
}
