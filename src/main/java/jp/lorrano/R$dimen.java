package jp.lorrano;

/**
 * Values are resource IDs; Resources turns them into pixel sizes for the screen density.
 */
public abstract class R$dimen {
    public static int headerElevationSize = 0x7f0700d5;
    public static int marginBasic = 0x7f0700f7;
    public static int marginXShort = 0x7f0700fc;
    public static int marginXlarge = 0x7f0700fd;
    public static int spinnerPadding = 0x7f0701f7;
    public static int spinnerPaddingRight = 0x7f0701f8;
}
