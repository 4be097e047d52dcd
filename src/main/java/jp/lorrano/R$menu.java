package jp.lorrano;

/**
 * Menu IDs, type 0x0d, read by MenuInflater.inflate; the two menus are separate resources.
 */
public abstract class R$menu {
    public static int menu_login = 0x7f0d0000;
    public static int menu_no_login = 0x7f0d0001;
}
