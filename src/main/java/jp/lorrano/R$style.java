package jp.lorrano;

/**
 * Style ID, type 0x12; AppProgressDialogStyle is entry 0x000c.
 */
public abstract class R$style {
    public static int AppProgressDialogStyle = 0x7f12000c;
}
