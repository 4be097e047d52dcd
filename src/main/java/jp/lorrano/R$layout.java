package jp.lorrano;

/**
 * Layout IDs, type byte 0x0c: activity_agreement is 0x7f0c001c, entry 0x001c. Pass them to
 * setContentView or LayoutInflater.inflate. The int is not a view, and the view IDs inside a
 * layout come from R$id.
 */
public abstract class R$layout {
    /**
     * Values rise with names in ASCII order, so activity_, dialog_, fragment_ and part_ each form
     * one ascending run.
     */
    public static int activity_agreement = 0x7f0c001c;
    public static int activity_available_coupon = 0x7f0c001d;
    public static int activity_login = 0x7f0c001e;
    public static int activity_main = 0x7f0c001f;
    public static int activity_point_tutorial = 0x7f0c0020;
    public static int activity_pre_registration = 0x7f0c0021;
    public static int activity_pre_registration_complete = 0x7f0c0022;
    public static int activity_pw_reset = 0x7f0c0023;
    public static int activity_register = 0x7f0c0024;
    public static int activity_reminder = 0x7f0c0025;
    public static int activity_splash = 0x7f0c0026;
    public static int activity_tutorial = 0x7f0c0027;
    public static int activity_webview = 0x7f0c0029;
    public static int dialog_about_coupon = 0x7f0c003a;
    public static int dialog_emergency_topic = 0x7f0c003b;
    public static int dialog_external_site_view_confirm = 0x7f0c003c;
    public static int dialog_get_benefit = 0x7f0c003d;
    public static int dialog_limit_alert = 0x7f0c003e;
    public static int dialog_my_code = 0x7f0c003f;
    public static int dialog_point_app_install = 0x7f0c0040;
    public static int dialog_point_select = 0x7f0c0041;
    public static int dialog_progress = 0x7f0c0042;
    public static int dialog_select_shop = 0x7f0c0043;
    public static int fragment_about = 0x7f0c0044;
    /**
     * fragment_about_card_ and fragment_about_howto_ end in an underscore as part of the resource
     * name.
     */
    public static int fragment_about_card_ = 0x7f0c0045;
    public static int fragment_about_gift = 0x7f0c0046;
    public static int fragment_about_howto_ = 0x7f0c0047;
    public static int fragment_about_selector = 0x7f0c0048;
    public static int fragment_agreement = 0x7f0c0049;
    public static int fragment_benefit_coupon = 0x7f0c004a;
    public static int fragment_coupon = 0x7f0c004b;
    public static int fragment_coupon_history = 0x7f0c004c;
    public static int fragment_footer_menu = 0x7f0c004d;
    public static int fragment_home = 0x7f0c004e;
    public static int fragment_home_point = 0x7f0c004f;
    public static int fragment_lisence = 0x7f0c0050;
    public static int fragment_point_app_setting = 0x7f0c0051;
    public static int fragment_point_coupon_history_tab = 0x7f0c0052;
    public static int fragment_point_tutorial_slideshow = 0x7f0c0053;
    public static int fragment_register = 0x7f0c0054;
    public static int fragment_register_confirm = 0x7f0c0055;
    public static int fragment_select_benefit_coupon = 0x7f0c0056;
    public static int fragment_setting = 0x7f0c0058;
    public static int fragment_store_points = 0x7f0c0059;
    public static int fragment_topic = 0x7f0c005a;
    public static int fragment_topic_detail = 0x7f0c005b;
    public static int fragment_tutorial_slideshow = 0x7f0c005c;
    public static int fragment_user_info_edit = 0x7f0c005d;
    public static int fragment_user_info_edit_confirm = 0x7f0c005e;
    public static int fragment_user_point = 0x7f0c005f;
    public static int fragment_webview = 0x7f0c0060;
    public static int fragment_withdraw = 0x7f0c0061;
    /**
     * Each part_ row or cell is its own layout and is inflated by its own ID. For example,
     * part_sugoroku_dot_cell is 0x7f0c00af, part_sugoroku_final_cell is 0x7f0c00b0 and
     * part_sugoroku_item_cell is 0x7f0c00b1.
     */
    public static int part_available_coupon_recycler_view_item = 0x7f0c009c;
    public static int part_benefit_coupon_recycler_view_item = 0x7f0c009d;
    public static int part_benefit_coupon_section_header_recycler_view = 0x7f0c009e;
    public static int part_coupon_history_listview_item = 0x7f0c009f;
    public static int part_coupon_recycler_view_item = 0x7f0c00a0;
    public static int part_coupon_section_header_recycler_view = 0x7f0c00a1;
    public static int part_home_banner_item = 0x7f0c00a3;
    public static int part_lisence_listview_item = 0x7f0c00a9;
    public static int part_listview_default_pref_menu = 0x7f0c00aa;
    public static int part_listview_header = 0x7f0c00ab;
    public static int part_listview_pref_version = 0x7f0c00ac;
    public static int part_select_benefit_coupon_recycler_view = 0x7f0c00ad;
    public static int part_select_shop_listview_item = 0x7f0c00ae;
    public static int part_sugoroku_dot_cell = 0x7f0c00af;
    public static int part_sugoroku_final_cell = 0x7f0c00b0;
    public static int part_sugoroku_item_cell = 0x7f0c00b1;
    public static int part_topic_listview_item = 0x7f0c00b2;
    public static int part_user_point_listview_item = 0x7f0c00ba;
}
