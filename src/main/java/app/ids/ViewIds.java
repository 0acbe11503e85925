/*
 * Holds int constants used as view ids, one public static final field per name. Nothing here runs
 * code or keeps state, so the class is only a table that other code reads. Each field is a
 * compile-time constant, so javac copies its value into every class that uses it. Changing a value
 * here therefore has no effect on already-compiled callers until they are rebuilt as well. All
 * values shown are distinct, so any of them can serve together as case labels in a single switch.
 */
package app.ids;

/**
 * Resource ids of views (R.id values).
 */
public final class ViewIds {

    /**
     * Names keep their mixed styles exactly as written, snake_case such as action_bar beside
     * camelCase such as alertTitle, so look them up letter for letter. Renaming a field breaks
     * every caller that refers to it by that name.
     */
    public static final int action_bar = 2131361857;
    public static final int action_bar_activity_content = 2131361858;
    public static final int action_bar_container = 2131361859;
    public static final int action_bar_root = 2131361860;
    public static final int action_bar_spinner = 2131361861;
    public static final int action_bar_subtitle = 2131361862;
    public static final int action_bar_title = 2131361863;
    public static final int action_container = 2131361864;
    public static final int action_context_bar = 2131361865;
    public static final int action_divider = 2131361866;
    public static final int action_image = 2131361867;
    public static final int action_menu_divider = 2131361868;
    public static final int action_menu_presenter = 2131361869;
    public static final int action_mode_bar = 2131361870;
    public static final int action_mode_bar_stub = 2131361871;
    public static final int action_mode_close_button = 2131361872;
    public static final int action_text = 2131361873;
    public static final int actions = 2131361874;
    public static final int activity_chooser_view_content = 2131361875;
    public static final int add = 2131361876;

    /**
     * Values are not contiguous, so never derive one id from another by arithmetic. For example,
     * add is 2131361876 and adjust_height is 2131361880, a gap of 4 rather than 1.
     */
    public static final int adjust_height = 2131361880;
    public static final int adjust_width = 2131361881;
    public static final int alertTitle = 2131361882;
    public static final int async = 2131361885;
    public static final int auto = 2131361887;
    public static final int back = 2131361889;
    public static final int blocking = 2131361895;

    public static final int button = 2131361925;
    public static final int buttonPanel = 2131361926;

    public static final int center = 2131361933;

    /**
     * checkbox (2131361938) and chronometer (2131361940) skip 2131361939, which no field here
     * uses. A value missing from this table is simply unknown to this class.
     */
    public static final int checkbox = 2131361938;
    public static final int chronometer = 2131361940;

    public static final int contentPanel = 2131361982;

    public static final int continuous = 2131361983;

    public static final int custom = 2131361986;
    public static final int customPanel = 2131361987;
    public static final int dark = 2131361988;
    public static final int decor_content_parent = 2131361989;
    public static final int default_activity_button = 2131361990;

    public static final int edit_query = 2131362010;

    public static final int expand_activities_button = 2131362052;
    public static final int expanded_menu = 2131362053;

    public static final int fill = 2131362056;
    public static final int focusMarkerContainer = 2131362068;

    public static final int forever = 2131362070;
    public static final int front = 2131362071;

    public static final int highest = 2131362081;
    public static final int home = 2131362082;

    public static final int icon = 2131362086;
    public static final int icon_group = 2131362087;
    public static final int icon_only = 2131362088;
    public static final int image = 2131362090;

    public static final int info = 2131362147;
    public static final int italic = 2131362153;
    public static final int lazy = 2131362162;
    public static final int light = 2131362166;
    public static final int line1 = 2131362171;
    public static final int line3 = 2131362173;
    public static final int listMode = 2131362180;
    public static final int list_item = 2131362181;

    public static final int lowest = 2131362221;

    public static final int max1080p = 2131362224;
    public static final int max2160p = 2131362225;
    public static final int max480p = 2131362226;
    public static final int max720p = 2131362227;

    public static final int message = 2131362230;

    public static final int multiply = 2131362247;
    public static final int none = 2131362259;
    public static final int normal = 2131362260;

    /**
     * These three ids happen to be consecutive (2131362262 to 2131362264), but nothing in this
     * class relies on that adjacency.
     */
    public static final int notification_background = 2131362262;
    public static final int notification_main_column = 2131362263;
    public static final int notification_main_column_container = 2131362264;

    public static final int off = 2131362265;
    public static final int on = 2131362266;

    public static final int parentPanel = 2131362285;
    public static final int picture = 2131362291;

    public static final int progressBar = 2131362299;
    public static final int progress_circular = 2131362302;
    public static final int progress_horizontal = 2131362303;
    public static final int qvga = 2131362306;
    public static final int radio = 2131362307;
    public static final int right_icon = 2131362336;
    public static final int right_side = 2131362337;

    public static final int screen = 2131362351;
    public static final int scrollIndicatorDown = 2131362353;
    public static final int scrollIndicatorUp = 2131362354;
    public static final int scrollView = 2131362355;
    public static final int search_badge = 2131362357;
    public static final int search_bar = 2131362358;
    public static final int search_button = 2131362359;
    public static final int search_close_btn = 2131362360;
    public static final int search_edit_frame = 2131362361;
    public static final int search_go_btn = 2131362362;
    public static final int search_mag_icon = 2131362363;
    public static final int search_plate = 2131362364;
    public static final int search_src_text = 2131362365;
    public static final int search_voice_btn = 2131362366;
    public static final int select_dialog_listview = 2131362367;
    public static final int shortcut = 2131362374;
    public static final int spacer = 2131362395;
    public static final int speed = 2131362396;

    public static final int split_action_bar = 2131362399;
    public static final int src_atop = 2131362403;
    public static final int src_in = 2131362404;
    public static final int src_over = 2131362405;

    public static final int standard = 2131362407;
    public static final int surface_view = 2131362416;
    public static final int surface_view_container = 2131362417;
    /**
     * Declaration order does not follow numeric order here. still (2131362410) and strict
     * (2131362412) are declared after surface_view_container (2131362417), so finding the largest
     * or next value means comparing numbers, not positions.
     */
    public static final int still = 2131362410;
    public static final int strict = 2131362412;
    public static final int submenuarrow = 2131362414;
    public static final int submit_area = 2131362415;

    public static final int tabMode = 2131362423;
    public static final int tag_transition_group = 2131362433;

    public static final int tap = 2131362436;
    public static final int tapWithMarker = 2131362437;
    public static final int text = 2131362439;
    public static final int text2 = 2131362440;

    public static final int textSpacerNoButtons = 2131362445;
    public static final int textSpacerNoTitle = 2131362446;

    public static final int texture_view = 2131362461;
    public static final int time = 2131362464;
    public static final int title = 2131362467;
    public static final int titleDividerNoCustom = 2131362468;

    public static final int title_template = 2131362471;
    public static final int toolbar = 2131362473;
    public static final int topPanel = 2131362475;

    public static final int torch = 2131362479;
    public static final int uniform = 2131362580;

    public static final int up = 2131362583;

    public static final int wide = 2131362608;
    /**
     * wrap_content holds the largest value, 2131362612, which is still below Integer.MAX_VALUE
     * (2147483647). Every constant is therefore positive, and comparing any two of them cannot
     * overflow.
     */
    public static final int wrap_content = 2131362612;
}
