/*
 * Sets which items of two menus are visible, from the plugin lists im loads at class load, the
 * playlist count and the player state. nmm_o drives menu 0x420 and nm_o menu 0x42a. Each plugin's
 * class name sits at index (i-1)*3+2 of its list, and the literal "null" or "NULL" there hides
 * that item.
 */
package unnamed;

public abstract class PluginMenuScreen extends MenuScreenBase {

    /**
     * Every message goes to the superclass.
     */
    public boolean handleMessage(final MessageEvent event) {
        return super.handleMessage(event);
    }

    /**
     * Обновляет меню
     */
    public void nmm_o() {

        boolean show;
        // The replace flag is true only when there is more than one playlist.
        music.menu_repleace(0x420, 0x422, 0x421, music.playlist() > 1);
        music.menu_show(0x420, 0x426, false);
        music.menu_show(0x420, 0x427, false);
        for (int i = 1; i < 8; i++) {
            // Plugins 1 to 7 read indexes 2, 5, ..., 20, so the list needs at least 21 entries or
            // this throws.
            if (!im.main_pluginList[(i - 1) * 3 + 2].equals("null") && !im.main_pluginList[(i - 1) * 3 + 2].equals("NULL")) {
                show = true;
            } else {
                show = false;
            }
            // пункты плагинов
            music.menu_show(0x420, 0x500 + i, show);
        }
        // Item 0x429 is shown only while playState is non-zero.
        show = music.isplay() != 0;

        music.menu_show(0x420, 0x429, show);
    }

    public void nm_o() {
        boolean playing = music.isplay() != 0;

        music.menu_show(0x42a, 0x42b, playing);
        music.menu_show(0x42a, 0x42e, false);
        // While playing, 0x429 is still hidden when the host's window id is 0xd.
        music.menu_show(0x42a, 0x429, playing && music.iswindow() != 0xd);

        // дополнительные плагины
        for (int i = 1; i < 5; i++) {
            boolean show;
            // Plugins 1 to 4 read indexes 2, 5, 8 and 11 and map to items 0x605 to 0x608, the same
            // range nm.onMessage launches.
            if (!im.mm_pluginList[(i - 1) * 3 + 2].equals("null") && !im.mm_pluginList[(i - 1) * 3 + 2].equals("NULL")) {
                show = true;
            } else {
                show = false;
            }
            music.menu_show(0x42a, 0x604 + i, show);
            // The skin and delete items do not depend on i; each of the four passes sets them to
            // the same value.
            if (!lang.SkinfromFlash) {// смена скина
                music.menu_show(0x42a, 0x602, false);
            } else {
                music.menu_show(0x42a, 0x602, true);
            }
            // im.trackSelected is true only when nm was opened for a selected track.
            if (!im.trackSelected) {// удаление дорожки
                music.menu_show(0x42a, 0x600, false);
            } else {
                music.menu_show(0x42a, 0x600, true);
            }
        }
    }
}
