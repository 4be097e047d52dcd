package jp.lorrano;

/**
 * IDs read as 0xPPTTEEEE; here package 0x7f, type 0x03, entry 0x0001.
 */
public abstract class R$array {
    public static int prefectures_list = 0x7f030001;
}
