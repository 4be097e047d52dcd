package jp.lorrano;

/**
 * Type 0x0e; ic_launcher is entry 0x0000, the first in its type.
 */
public abstract class R$mipmap {
    public static int ic_launcher = 0x7f0e0000;
}
