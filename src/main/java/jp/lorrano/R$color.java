package jp.lorrano;

/**
 * Each value names a color resource, not an ARGB color; resolve it through Resources first.
 */
public abstract class R$color {
    public static int accent01 = 0x7f06001f;
    public static int bg_progress_dialog = 0x7f06002f;
    public static int text = 0x7f060128;
    public static int text_light = 0x7f06012d;
    public static int text_title = 0x7f06012e;
    public static int text_userpoint_minus = 0x7f06012f;
    public static int text_userpoint_plus = 0x7f060130;
}
