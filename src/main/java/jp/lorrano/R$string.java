package jp.lorrano;

/**
 * String IDs, type byte 0x11. getString turns an ID into text. Concatenating the field into a
 * String yields its decimal digits instead, such as 2131820654 for app_name (0x7f11006e).
 */
public abstract class R$string {
    /**
     * about_environment_3 here and R$id.about_environment_03 are unrelated: string 0x7f110028,
     * view 0x7f090016.
     */
    public static int about_environment_3 = 0x7f110028;
    public static int about_title = 0x7f110065;
    public static int app_name = 0x7f11006e;
    public static int at_order = 0x7f110070;
    public static int at_pey = 0x7f110071;
    public static int back_to_lorrano = 0x7f110076;
    public static int barcode_no = 0x7f110077;
    public static int benefit_coupon_title = 0x7f110079;
    public static int bsc_card_have_id = 0x7f110082;
    public static int camera_access_message = 0x7f110084;
    public static int can_you_use_coupon = 0x7f110085;
    public static int cancel = 0x7f110086;
    public static int change_setting = 0x7f110089;
    public static int choose_this = 0x7f11008e;
    public static int coupon_history_title = 0x7f1100b1;
    public static int coupon_no = 0x7f1100b6;
    public static int coupon_term = 0x7f1100b9;
    /**
     * The name coupon_title also exists as a view ID. Only the type byte (0x11 here, 0x09 there)
     * tells them apart, so use R$string when text is wanted.
     */
    public static int coupon_title = 0x7f1100ba;
    public static int coupon_use_limit_explain = 0x7f1100bb;
    public static int coupon_used = 0x7f1100bd;
    public static int did_logout = 0x7f1100bf;
    public static int enc_message = 0x7f1100c4;
    public static int error_msg_my_code_missing = 0x7f1100c7;
    public static int error_msg_no_network = 0x7f1100c8;
    public static int error_msg_something_failed = 0x7f1100c9;
    public static int error_msg_timeout = 0x7f1100ca;
    public static int failed_to_get_topic = 0x7f1100ce;
    public static int failed_to_open_pdf = 0x7f1100cf;
    public static int footer_menu_home = 0x7f1100d6;
    public static int footer_menu_settings = 0x7f1100d9;
    public static int free = 0x7f1100da;
    public static int got_a_new_benefit = 0x7f1100e0;
    public static int home_passport_limit = 0x7f1100e5;
    public static int hope_id = 0x7f1100e8;
    public static int information_title = 0x7f1100f5;
    public static int install_dpoint_app = 0x7f1100f6;
    public static int install_rakuten_app = 0x7f1100f7;
    public static int install_vpoint_app = 0x7f1100f8;
    public static int license_title = 0x7f1100ff;
    public static int logout = 0x7f110107;
    /**
     * man, woman and other are separate entries (0x7f110109, 0x7f11021b, 0x7f110165). Their ID
     * order follows the names, not any option order.
     */
    public static int man = 0x7f110109;
    public static int mask_pw = 0x7f11010a;
    public static int month = 0x7f110128;
    public static int my_code = 0x7f11014c;
    public static int no_answer = 0x7f110152;
    public static int no_available_coupon_at = 0x7f110154;
    public static int no_benefits = 0x7f110155;
    public static int no_input_confirm = 0x7f110157;
    public static int not_use = 0x7f11015e;
    public static int notify_channel_name = 0x7f11015f;
    public static int ok = 0x7f110164;
    public static int other = 0x7f110165;
    public static int please_select_sex = 0x7f110170;
    public static int point_app_setting_title = 0x7f110175;
    public static int point_limit_msg = 0x7f110178;
    public static int point_reset_msg = 0x7f110179;
    public static int point_stage_limit_msg = 0x7f11017c;
    /**
     * pref_account_ entries take consecutive entries 0x7f11018a to 0x7f11018e.
     */
    public static int pref_account_edit_user_info = 0x7f11018a;
    public static int pref_account_login = 0x7f11018b;
    public static int pref_account_member_signup = 0x7f11018c;
    public static int pref_account_notification = 0x7f11018d;
    public static int pref_account_point_coupon_history = 0x7f11018e;
    public static int pref_app_license = 0x7f11018f;
    public static int pref_app_review = 0x7f110190;
    public static int pref_app_share = 0x7f110191;
    public static int pref_app_version = 0x7f110192;
    public static int pref_cocos_contact = 0x7f110193;
    public static int pref_cocos_corporate = 0x7f110194;
    public static int pref_cocos_faq = 0x7f110195;
    public static int pref_cocos_policy = 0x7f110196;
    public static int pref_lorrano_about = 0x7f110197;
    public static int pref_lorrano_rule = 0x7f110198;
    public static int pref_lorrano_topic = 0x7f110199;
    /**
     * pref_ entries are ordered by name, so headers and items interleave by ID. List order must
     * come from the code that builds the list, not from these values.
     */
    public static int pref_header_account = 0x7f11019a;
    public static int pref_header_app = 0x7f11019b;
    public static int pref_header_cocos = 0x7f11019c;
    public static int pref_header_lorrano = 0x7f11019d;
    public static int pref_header_others = 0x7f11019e;
    public static int pref_logout_dialog_explain = 0x7f11019f;
    public static int pref_logout_dialog_title = 0x7f1101a0;
    public static int pref_others_logout = 0x7f1101a1;
    public static int pref_others_withdraw = 0x7f1101a2;
    public static int pref_point_setting = 0x7f1101a3;
    public static int re_select = 0x7f1101ae;
    public static int register_complete = 0x7f1101b0;
    public static int rest_times = 0x7f1101b7;
    public static int select_benefit_coupon = 0x7f1101ba;
    public static int select_benefit_coupon_header_title = 0x7f1101bc;
    public static int selecting_benefit_coupon_notice = 0x7f1101be;
    public static int share_message = 0x7f1101c1;
    public static int show_benefit_at_use = 0x7f1101c4;
    public static int show_coupon_at_use = 0x7f1101c5;
    public static int show_coupon_on_at_checkout = 0x7f1101c6;
    public static int show_coupon_or_enter_in_tablet = 0x7f1101c7;
    public static int show_external_site = 0x7f1101c8;
    public static int stage_limit_msg = 0x7f1101cb;
    public static int unavailable_benefit_coupon = 0x7f1101dc;
    public static int unlimit = 0x7f1101dd;
    public static int update = 0x7f1101df;
    public static int use = 0x7f1101e1;
    public static int use_coupon = 0x7f1101e2;
    public static int use_limit = 0x7f1101e3;
    public static int use_selected_coupon = 0x7f1101e5;
    public static int use_yutai = 0x7f1101e7;
    public static int user_point_title = 0x7f1101eb;
    public static int userinfo_edit_finish = 0x7f1101fa;
    public static int userinfo_edit_hyphen = 0x7f1101fb;
    public static int userinfo_edit_title = 0x7f110205;
    /**
     * validation_error is a single ID, so changing its text changes it for every caller.
     */
    public static int validation_error = 0x7f110207;
    public static int will_select_coupon = 0x7f110209;
    public static int will_use_yutai = 0x7f11020a;
    public static int withdraw_dialog_btn_ok = 0x7f11020d;
    public static int withdraw_dialog_explain = 0x7f11020e;
    public static int withdraw_dialog_title = 0x7f11020f;
    public static int withdraw_title = 0x7f11021a;
    public static int woman = 0x7f11021b;
    public static int year = 0x7f11021c;
    public static int yutai_limit = 0x7f11021f;
    public static int yutai_notice = 0x7f110220;
    public static int yutai_notice_alert = 0x7f110221;
}
