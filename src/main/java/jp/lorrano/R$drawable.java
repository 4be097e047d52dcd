package jp.lorrano;

/**
 * Type byte 0x08 marks drawables, so bg_coupon_card is 0x7f080075 with entry 0x0075. Pass these to
 * Resources or an ImageView setter; the int itself is not an image.
 */
public abstract class R$drawable {
    public static int bg_coupon_card = 0x7f080075;
    public static int bg_used_coupon_card = 0x7f080097;
    public static int bg_white_right_angle = 0x7f080099;
    public static int bg_white_round = 0x7f08009a;
    public static int bnr_00 = 0x7f08009b;
    public static int coupon_category_select_bg = 0x7f0800f2;
    public static int dot_done = 0x7f080101;
    public static int foreground_used_coupon_card = 0x7f080107;
    /**
     * The plain and _anim variants are separate entries (0x7f080116 and 0x7f080117), so each needs
     * its own lookup.
     */
    public static int ic_available_coupon = 0x7f080116;
    public static int ic_available_coupon_anim = 0x7f080117;
    public static int ic_available_coupon_blank = 0x7f080118;
    public static int ic_available_coupon_blank_anim = 0x7f080119;
    public static int ico_back = 0x7f080129;
    public static int ico_bronze = 0x7f08012c;
    public static int ico_checked = 0x7f080133;
    public static int ico_close = 0x7f080135;
    public static int ico_exclamation = 0x7f08013d;
    public static int ico_exclamation_yellow = 0x7f08013e;
    public static int ico_flag = 0x7f080140;
    public static int ico_goal_checked = 0x7f080147;
    public static int ico_gold = 0x7f080148;
    public static int ico_pres = 0x7f08015c;
    public static int ico_prt = 0x7f08015e;
    public static int ico_shop = 0x7f080164;
    public static int ico_silver = 0x7f080166;
    public static int ico_ticket = 0x7f080167;
    public static int ico_time_red = 0x7f080169;
    public static int ico_time_yellow = 0x7f08016b;
    public static int icon_dpoint_l = 0x7f080173;
    public static int icon_rakuten_l = 0x7f080175;
    public static int icon_select_point = 0x7f080178;
    public static int icon_vpoi_l = 0x7f080179;
    public static int img_stamp_outer = 0x7f08017f;
    public static int notify = 0x7f0801b4;
    public static int onbordimage_01 = 0x7f0801b6;
    public static int onbordimage_02 = 0x7f0801b7;
    public static int onbordimage_03 = 0x7f0801b8;
    public static int onbordimage_04 = 0x7f0801b9;
    public static int point_app_button_dpoint = 0x7f0801bf;
    public static int point_app_button_rakuten = 0x7f0801c0;
    public static int point_app_button_vpoint = 0x7f0801c1;
    public static int point_app_setting_button_bg_normal = 0x7f0801c2;
    public static int point_app_setting_button_bg_selected = 0x7f0801c3;
    public static int point_onbordimage_01 = 0x7f0801c4;
    public static int point_onbordimage_02 = 0x7f0801c5;
    /**
     * switch_off and switch_on are two IDs; showing a state means picking one of them.
     */
    public static int switch_off = 0x7f0801cd;
    public static int switch_on = 0x7f0801ce;
}
