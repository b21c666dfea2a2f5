package appconfig;

public class API {

    //TODO GCM Key
    public static String GCM_KEY = "YOUR_GCM_SENDER_ID";

    //TODO SITE_URL
    private static String SITE_URL = "http://service.example/";
    private static String BASE_URL = SITE_URL + "api/";

    //TODO LOGIN
    public static String URL_LOGIN = BASE_URL + "user.php?action=login";

    //TODO USER PROFILE
    public static String URL_PROFILE_DATA = BASE_URL + "user.php?action=get_profile";

    //TODO FORGOT PASSWORD
    public static String URL_FORGOT_PASSWORD = BASE_URL + "user.php?action=forgot_password";

    //TODO USER REGISTRATION
    public static String URL_REGISTRATION = BASE_URL + "user.php?action=register";

    //TODO FACEBOOK LOGIN
    public static String URL_FBLOGIN = BASE_URL + "user.php?action=fb_check_email";

    //TODO FACEBOOK REGISTRATION
    public static String URL_FBREGISTRATION = BASE_URL + "user.php?action=fb_register";

    //TODO WIZARD
    public static String URL_WIZARD = BASE_URL + "user.php?action=wizard_data";

    //TODO PROFILE UPDATE PIC
    public static String URL_PROFILE_UPDATEPIC = BASE_URL + "user.php?action=profile_pic";

    //TODO ACTIVITY LIST
    public static String URL_ACTIVITY_LIST = BASE_URL + "activity.php?action=get_activity";

    //TODO ACTIVITY DETAILS
    public static String URL_ACTIVITY_DETAILS = BASE_URL + "activity.php?action=get_activity_details";

    //TODO ACTIVITY REPETITIONS SAVE
    public static String URL_ACTIVITY_SAVE = BASE_URL + "activity.php?action=save_activity_Repetitions";

    //TODO ACTIVITY COUNT SAVE
    public static String URL_ACTIVITY_COUNT_SAVE = BASE_URL + "activity.php?action=save_activity_Count";

    //TODO ACTIVITY NON GPS DISTANCE SAVE
    public static String URL_ACTIVITY_DISTANCE_SAVE_NGSM = BASE_URL + "activity.php?action=save_activity_Dist_Ngsm";

    //TODO GPS LONG LAT
    public static String URL_SAVE_LONG_LAT = BASE_URL + "activity.php?action=save_pos";

    //TODO DAILY ACTIVITY DATE WISE DATA
    public static String URL_SAVED_ACTIVITY_DATE_WISE = BASE_URL + "activity.php?action=get_saved_activity";

    //TODO ACTIVITY SYNC
    public static String URL_ACTIVITY_SYNC = BASE_URL + "sync.php?action=activitysync";

    //TODO GPS MAP IMAGE
    public static String URL_GPS_MAP_IMAGE = SITE_URL + "photos/activity_map/";

    //TODO ACTIVITY GPS DETAILS
    public static String URL_ACTIVITY_GPSDETAILS = BASE_URL + "activity_saved.php?action=get_activity_savedgps";

    //TODO ACTIVITY NON GPS DETAILS
    public static String URL_ACTIVITY_NONGPSDETAILS = BASE_URL + "activity_saved.php?action=get_activity_savednongps";

    //TODO ACTIVITY GPS NO DATA DETAILS
    public static String URL_ACTIVITY_GPSDETAILSNODATA = BASE_URL + "activity_saved.php?action=get_activity_savedgpsnodata";

    /*********For workout template*****************/

    //TODO WORKOUT TEMPLATE  LIST
    public static String URL_WORKOUT_TEMPLATE_LIST = BASE_URL + "activity.php?action=get_stworkout";

    //TODO WORKOUT TEMPLATE  CONTENT
    public static String URL_WORKOUT_TEMPLATE_CONTENT = BASE_URL + "activity.php?action=get_workout_content";
    //TODO WORKOUT TEMPLATE SAVE
    public static String URL_WORKOUT_TEMPLATE_SAVE = BASE_URL + "activity.php?action=add_selftworkout";

    /**
     * For Random Activity
     **/
    //TODO ACTIVITY RANDOM LIST
    public static String URL_ACTIVITY_RANDOM_LIST = BASE_URL + "activity_random.php?action=get_activity";

    //TODO FOR ACTIVITY DDL
    public static String URL_ACTIVITY_RANDOM_DDL = BASE_URL + "activity_random.php?action=get_rand_activity";

    //TODO ACTIVITY RANDOM SAVE
    public static String URL_ACTIVITY_RANDOM_SAVE = BASE_URL + "activity_random.php?action=save_activity";

    //TODO GET INVITE ALLY LIST ACTIVITY WISE
    public static String URL_INVITE_ALLIES_BY_ACTIVITY = BASE_URL + "activity.php?action=invitation_allys_by_activity";

    //TODO ACTIVITY INVITATION SAVE
    public static String URL_SAVE_INVITATION_ALLIES = BASE_URL + "activity.php?action=save_invitation_allys";

    //TODO for workout template save plan
    public static String URL_WORKOUT_TEMPLATE_UPGRADE = BASE_URL + "activity.php?action=upgrade_selftworkout";

    //TODO for get workout status
    public static String URL_WORKOUT_STATUS = BASE_URL + "activity.php?action=get_workout";

    //TODO for workout plan save
    public static String URL_WORKOUT_DATE_SAVE = BASE_URL + "activity.php?action=save_workout_date";

    //TODO for activity invite list
    public static String URL_ACTIVITY_INVITE_LIST = BASE_URL + "activity.php?action=get_invitation_list";

    //TODO ACTIVITY INVITE RSVP
    public static String URL_ACTIVITY_INVITE_RSVP = BASE_URL + "activity.php?action=save_invitation_rsvp";

    //TODO for update gcm reg id
    public static String URL_UPDATE_GCM_REG = BASE_URL + "user.php?action=updatereg";

    //TODO for share acitivity list
    public static String URL_SHARED_ACTIVITY_DATE_WISE = BASE_URL + "activity.php?action=get_shared_activity";

    //TODO for get all notifications
    public static String URL_GET_ALL_NOTIFICATIONS = BASE_URL + "notifications.php?action=get_allnotifications";

    //TODO for get all notification count
    public static String URL_GET_NOTIFICATION_COUNT = BASE_URL + "notifications.php?action=get_notification_count";

    //TODO for update notification count
    public static String URL_UPDATE_NOTIFICATION_COUNT = BASE_URL + "notifications.php?action=update_notification_count";

    //TODO for get biomarker list
    public static String URL_GET_ALL_BIOMARKER = BASE_URL + "biomarker.php?action=getallbm";

    //TODO for save weight
    public static String URL_SAVE_BIOMARKER_WEIGHT = BASE_URL + "biomarker.php?action=save_weight";

    //TODO for save bp
    public static String URL_SAVE_BIOMARKER_BP = BASE_URL + "biomarker.php?action=save_bp";

    //TODO for save bg
    public static String URL_SAVE_BIOMARKER_BG = BASE_URL + "biomarker.php?action=save_bg";

    //TODO for save a1c
    public static String URL_SAVE_BIOMARKER_A1C = BASE_URL + "biomarker.php?action=save_a1c";

    //TODO for save cholestrol
    public static String URL_SAVE_BIOMARKER_CH = BASE_URL + "biomarker.php?action=save_ch";

    //TODO for get event details
    public static String URL_GET_EVENT_DETAILS = BASE_URL + "events.php?action=event_details";

    //TODO for get open events list
    public static String URL_GET_EVENTS_OPEN = BASE_URL + "events.php?action=all_open_events";

    //TODO for get coach events list
    public static String URL_GET_EVENTS_COACH = BASE_URL + "events.php?action=coach_events";

    //TODO for get employer events list
    public static String URL_GET_EVENTS_EMPLOYER = BASE_URL + "events.php?action=employer_events";

    //TODO for get signed events list
    public static String URL_GET_EVENTS_SIGNED = BASE_URL + "events.php?action=my_signed_events";

    //TODO for get posted events list
    public static String URL_GET_EVENTS_POSTED = BASE_URL + "events.php?action=my_event";

    //TODO for event participate
    public static String URL_EVENT_PARTICIPATE = BASE_URL + "events.php?action=event_participate";

    //TODO for event ally list
    public static String URL_EVENT_FAMILY = BASE_URL + "events.php?action=get_ally_list";

    //TODO for get recipe breakfast
    public static String URL_GET_RECIPE_BREAKFAST = BASE_URL + "diet.php?action=get_breakfast";

    //TODO for get recipe lunch
    public static String URL_GET_RECIPE_LUNCH = BASE_URL + "diet.php?action=get_lunch";

    //TODO for get recipe snack
    public static String URL_GET_RECIPE_SNACKS = BASE_URL + "diet.php?action=get_snack";

    //TODO for get recipe dinner
    public static String URL_GET_RECIPE_DINNER = BASE_URL + "diet.php?action=get_dinner";

    //TODO for get recipe details
    public static String URL_GET_RECIPE_DETAILS = BASE_URL + "diet.php?action=get_recipe_details";

    //TODO for recipe recording
    public static String URL_RECIPE_RECORDING = BASE_URL + "diet.php?action=recipe_recording";

    //TODO for diet template list
    public static String URL_DIET_TEMPLATE_LIST = BASE_URL + "diet.php?action=get_diet_templete_list";

    //TODO for diet template content
    public static String URL_DIET_TEMPLATE_CONTENT = BASE_URL + "diet.php?action=get_std_diet_meal";

    //TODO for save diet template content
    public static String URL_DIET_TEMPLATE_SAVE = BASE_URL + "diet.php?action=save_diet_template";

    //TODO for get diet status
    public static String URL_DIET_STATUS = BASE_URL + "diet.php?action=get_diet";

    //TODO for diet by date save
    public static String URL_DIET_DATE_SAVE = BASE_URL + "diet.php?action=save_diet_date";

    //TODO for diet template save plan
    public static String URL_DIET_PLAN_UPGRADE = BASE_URL + "diet.php?action=upgrade_selfdiet";

    //TODO for saved biomarkers history
    public static String URL_GET_BIOMARKER_SAVED = BASE_URL + "biomarker.php?action=get_history";

    //TODO for biomarkers improvement
    public static String URL_GET_BIOMARKER_IMPR = BASE_URL + "biomarker.php?action=get_impr";

    //TODO for biomarkers weight graph
    public static String URL_GET_BM_WT_GRAPH = BASE_URL + "biomarker_graph.php?action=graph_weight";

    //TODO for biomarkers bp graph
    public static String URL_GET_BM_BP_GRAPH = BASE_URL + "biomarker_graph.php?action=graph_bp";

    //TODO for biomarkers cholestral graph
    public static String URL_GET_BM_CH_GRAPH = BASE_URL + "biomarker_graph.php?action=graph_ch";

    //TODO for biomarkers blood sugar graph
    public static String URL_GET_BM_BG_GRAPH = BASE_URL + "biomarker_graph.php?action=graph_bg";

    //TODO for get challenge
    public static String URL_GET_CHALLENGE = BASE_URL + "challenge.php?action=get_challenge";

    //TODO for start challenge
    public static String URL_START_CHALLENGE = BASE_URL + "challenge.php?action=start_challenge";

    //TODO for save challenge weight
    public static String URL_SAVE_CHALLENGE_WT = BASE_URL + "challenge.php?action=save_challenge_wt";

    //TODO for save challenge bp
    public static String URL_SAVE_CHALLENGE_BP = BASE_URL + "challenge.php?action=save_challenge_bp";

    //TODO for save challenge bg
    public static String URL_SAVE_CHALLENGE_BG = BASE_URL + "challenge.php?action=save_challenge_bg";

    //TODO for save challenge ch
    public static String URL_SAVE_CHALLENGE_CH = BASE_URL + "challenge.php?action=save_challenge_ch";

    //TODO for get all tips
    public static String URL_GET_ALL_TIPS = BASE_URL + "notifications.php?action=get_all_tips";

    //TODO for get activity rand details
    public static String URL_ACTIVITY_RAND_DETAILS = BASE_URL + "activity_random.php?action=get_activity_data";

    //TODO for get tulasi currency details
    public static String URL_TULASI_CURRENCY_DETAILS = BASE_URL + "tulasi.php?action=get_tulasi";

    //TODO for save subscription
    public static String URL_SAVE_SUBSCRIPTION = BASE_URL + "tulasi.php?action=save_subscription";

    //TODO for save GPS tracking data while start
    public static String URL_GPSTRACKING = BASE_URL + "tracking.php?action=savetrack";

    //TODO for save GPS tracking data while stop button
    public static String URL_GPSTRACKINGSTOP = BASE_URL + "tracking.php?action=stoptrack";

    //TODO for get gps tracking list
    public static String URL_GET_TRACK_LIST = BASE_URL + "tracking.php?action=getlist";

    //TODO for get gps tracking live
    public static String URL_GET_TRACK_LIVE = BASE_URL + "tracking.php?action=gettracklive";

    //TODO for get gps tracking info
    public static String URL_GET_TRACK_INFO = BASE_URL + "tracking.php?action=gettracklive_info";

    //TODO for get gpsrouting details
    public static String URL_GET_ROUTES = BASE_URL + "tracking.php?action=getroute";

    //TODO for showing routes on map
    public static String URL_SHOW_ROUTES = BASE_URL + "tracking.php?action=getroutedata";

    //TODO for  get  beverage data
    public static String URL_GET_BI_DATA = BASE_URL + "beverage.php?action=get_bi_data";

    //TODO for  save water data
    public static String URL_SAVE_WATER_DATA = BASE_URL + "beverage.php?action=save_water";

    //TODO for  save beer data
    public static String URL_SAVE_BEER_DATA = BASE_URL + "beverage.php?action=save_beer";

    //TODO for save juice data
    public static String URL_SAVE_JUICE_DATA = BASE_URL + "beverage.php?action=save_juice";

    //TODO for save soda data
    public static String URL_SAVE_SODA_DATA = BASE_URL + "beverage.php?action=save_soda";

    //TODO for save milk data
    public static String URL_SAVE_MILK_DATA = BASE_URL + "beverage.php?action=save_milk";

    ///TODO community ally list
    public static String URL_COMMUNITY_ALLY_LIST = BASE_URL + "community.php?action=get_allies";

    ///TODO community pending ally list
    public static String URL_COMMUNITY_ALLY_PENDING = BASE_URL + "community.php?action=get_pending";

    ///TODO community ally action
    public static String URL_COMMUNITY_ALLY_ACTION = BASE_URL + "community.php?action=allyaction";

    ///TODO community ally search
    public static String URL_COMMUNITY_ALLY_SEARCH = BASE_URL + "community.php?action=allysearch";

    //TODO leaderboard
    public static String URL_GET_LEADERBOARD = BASE_URL + "leaderboard.php?action=get_leaderboard";

    //TODO calories improvement
    public static String URL_GET_CALORIES_IMP = BASE_URL + "activity.php?action=get_cal_improvement";

    //TODO for get today's associated data
    public static String URL_ASSOCIATED_TODAY = BASE_URL + "associated.php?action=get_todays";

    //TODO for save associated data
    public static String URL_ASSOCIATED_SAVE = BASE_URL + "associated.php?action=save_associated";

    //TODO for weekly schedule
    public static String ACTIVITY_WEEKLY_SCHEDULE = BASE_URL + "activity.php?action=get_weekly_schedule";

    //TODO for get today's ip data
    public static String URL_IP_TODAY=BASE_URL+"ip.php?action=get_todays";

    //TODO for save today's ip data
    public static String URL_IP_TODAY_SAVE=BASE_URL+"ip.php?action=save_todays";


}
