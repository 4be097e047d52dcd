package jp.lorrano;

/**
 * This type holds compiled res/xml files, read with Resources.getXml; these IDs are not drawable
 * IDs.
 */
public abstract class R$xml {
    public static int anim_stamp = 0x7f140001;
    public static int bg_user_point_red = 0x7f140010;
    public static int bg_user_point_yellow = 0x7f140011;
    public static int btn_user_info_edit_toggle_bg = 0x7f140032;
    public static int btn_userinfoedt_toggle_error_bg = 0x7f140035;
    public static int edittext_bg = 0x7f140039;
    public static int edittext_error_bg = 0x7f14003a;
    public static int ga_tracker = 0x7f140043;
    public static int spinner_bg = 0x7f140045;
    public static int spinner_error_bg = 0x7f140046;
}
