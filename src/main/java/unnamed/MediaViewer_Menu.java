/*
 * Presents a menu screen for a file browser: a main menu with eight submenus for file actions,
 * previews, images, text, file-manager options, bookmarks, music and other tasks. The owner first
 * supplies the current folder and entry and the copy and move queues, then shows the screen;
 * gainFocus builds the rows and key presses move the selection, switch the label array and menu
 * type, or run an action. Text prompts run in two phases: the editor opens, and when focus comes
 * back gainFocus finishes the prompt that was open. Results go back through getters, public fields
 * and stop(), and MV_FMM_Message carries a one-shot line for the next paint.
 */
package unnamed;

import apple.itunes.iTunesPlayer;

import com.motorola.itunes.idle.IdleStarter;
import com.motorola.synerj.apps.mmedia.Camera;
import com.motorola.synerj.apps.mmenu.MainMenu;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;
import com.telecom.FileSystemAccessor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Implements UIMsgCallback so the create-database prompt can report back through MsgCallbackProc;
 * all menu state lives in instance fields shared by the key handlers and paint.
 */
public class MediaViewer_Menu extends UIBase implements UIMsgCallback {
    // МЕНЮ
    private static final int MV_FMM_MENU_SEFM = 0;
    private static final int MV_FMM_MENU_FILE = 1;
    private static final int MV_FMM_MENU_TEXT = 2;
    private static final int MV_FMM_MENU_PRVW = 3;
    private static final int MV_FMM_MENU_SEIM = 4;
    private static final int MV_FMM_MENU_BKFM = 5;
    private static final int MV_FMM_MENU_MUSC = 6;
    private static final int MV_FMM_MENU_MISC = 7;
    /**
     * Labels are indexed by the MV_FMM_MENU_* constants above, so their order must match them; a
     * trailing '>' makes paint draw the label without it and add an arrow image at the right.
     */
    private String[] MV_FMM_MenuItems = { "ФМ>", "Файл>", "Текст>", "Превью>",
            "Картинки>", "Закладки>", "iTunes>", "Разное>" };

    // МЕНЮ ФАЙЛ
    private static final int MV_FMM_MENU_FILE_COPY = 0;
    private static final int MV_FMM_MENU_FILE_MOVE = 1;
    private static final int MV_FMM_MENU_FILE_INST = 2;
    private static final int MV_FMM_MENU_FILE_CLER = 3;
    private static final int MV_FMM_MENU_FILE_DELT = 4;
    private static final int MV_FMM_MENU_FILE_CRFD = 5;
    private static final int MV_FMM_MENU_FILE_RNME = 6;
    /**
     * Indexed by MV_FMM_MENU_FILE_*; MV_FMM_SetMessage appends queue counts to the first three
     * labels, e.g. two queued copies show ' (2)' on the copy row and ' (2/0)' on the paste row
     * when no moves are queued.
     */
    private String[] MV_FMM_Menu_File = { "Копировать", "Вырезать",
            "Вставить", "Очистить список", "Удалить файл/папку",
            "Создать папку", "Переименовать" };

    private static final int MV_FMM_MENU_PRVW_OOTM = 0;
    private static final int MV_FMM_MENU_PRVW_PROP = 1;
    private static final int MV_FMM_MENU_PRVW_CLER = 2;
    private String[] MV_FMM_Menu_Preview = { "Превью", "Сохранять пропорции",
            "Очистить превью" };

    // МЕНЮ НАСТРОЙКИ
    private static final int MV_FMM_MENU_SETT_LIST = 0;
    private static final int MV_FMM_MENU_SETT_ALLF = 1;
    private static final int MV_FMM_MENU_SETT_CLGR = 2;
    private static final int MV_FMM_MENU_SETT_SHID = 3;
    private static final int MV_FMM_MENU_SETT_SSYS = 4;
    /**
     * Shown as menu type 5, which the main-menu row MV_FMM_MENU_SEFM opens; each entry toggles one
     * MediaViewer_Settings flag and is drawn with an X or O box.
     */
    private String[] MV_FMM_Menu_Settings = { "Как список", "Все файлы",
            "Выгружать графику", "Отображать скрытое",
            "Отображать системное" };

    // МЕНЮ НАСТРОЙКИ ТЕКСТА
    private static final int MV_FMM_MENU_TEXT_CRTT = 0;
    private static final int MV_FMM_MENU_TEXT_SVBK = 1;
    private String[] MV_FMM_Menu_TextSettings = { "Создать текст",
            "Сохранять позицию" };

    // МЕНЮ НАСТРОЙКИ ИЗОБРАЖЕНИЙ
    private static final int MV_FMM_MENU_IMAG_SVIM = 0;
    private static final int MV_FMM_MENU_IMAG_MXSC = 1;
    private static final int MV_FMM_MENU_IMAG_MAXS = 2;
    private static final int MV_FMM_MENU_IMAG_EXTR = 3;
    private static final int MV_FMM_MENU_IMAG_SLSH = 4;
    private static final int MV_FMM_MENU_IMAG_FLSC = 5;
    private static final int MV_FMM_MENU_IMAG_CAMR = 6;
    /**
     * The first six entries toggle settings under menu type 3; the last one, index
     * MV_FMM_MENU_IMAG_CAMR, launches the camera application instead.
     */
    private String[] MV_FMM_Image_Settings = { "Сохранять параметры",
            "Просмотр: макс. увел.", "Просмотр: полный экран",
            "Просмотр: экстраполяция", "Слайд-шоу", "Слайд-шоу: заполнение",
            "Сделать снимок" };

    // МЕНЮ ЗАКЛАДКИ
    private static final int MV_FMM_MENU_BKMR_ADD = 0;
    private static final int MV_FMM_MENU_BKMR_GOTO = 1;
    private static final int MV_FMM_MENU_BKMR_CLEAR = 2;
    private static final int MV_FMM_MENU_BKMR_SAVE = 3;
    private String[] MV_FMM_Menu_Bookmarks = { "Добавить в закладки",
            "Перейти в закладки", "Очистить закладки",
            "Сохранять закладки" };

    // МЕНЮ iTUNES ПЛЕЕРА
    private static final int MV_FMM_MENU_MUSC_ITPL = 0;
    private static final int MV_FMM_MENU_MUSC_ALLS = 1;
    private static final int MV_FMM_MENU_MUSC_UPDB = 2;
    /**
     * Menu type 7; its first entry either opens the playlist name prompt or, when a name is
     * already pending, finishes that playlist.
     */
    private String[] MV_FMM_Menu_Music = { "Создать плейлист>",
            "Включая всю музыку", "Обновить iTunesDB" };

    // МЕНЮ ПЛЕЙЛИСТ
    private static final int MV_FMM_MENU_PLST_FINS = 0;
    private static final int MV_FMM_MENU_PLST_CANS = 1;
    /**
     * Menu type 8, which replaces the main menu at start while MV_FMM_ITPLName is non-empty; after
     * either choice no name is pending and the music menu is shown.
     */
    private String[] MV_FMM_Menu_Paylist = { "Закончить создание",
            "Отмена создания" };

    // МЕНЮ РАЗНОЕ
    private static final int MV_FMM_MENU_MISC_TMEN = 0;
    private static final int MV_FMM_MENU_MISC_YSMS = 1;
    private static final int MV_FMM_MENU_MISC_SAVE = 2;
    private static final int MV_FMM_MENU_MISC_TRAN = 3;
    private static final int MV_FMM_MENU_MISC_RASB = 4;
    private static final int MV_FMM_MENU_MISC_DLMT = 5;
    private String[] MV_FMM_Menu_Misc = { "Меню телефона>", "SMS: отправить",
            "SMS: сохранять  парам.", "SMS: транслит", "SMS: разбиение",
            "Удалить MyToneDB" };

    /**
     * Points at whichever label array is current; MV_FMM_SetMessage sizes MV_FMM_Status from it,
     * and the up/down wrap-around uses its length.
     */
    private String[] MV_FMM_Menu;
    /**
     * Painted rows: each is the label from MV_FMM_Menu behind a one-letter prefix, 'X' or 'O' for
     * a setting's state and '-' for a plain action; paint strips that first character.
     */
    private String[] MV_FMM_Status;

    /**
     * Values 0 to 9 are used, 0 for the main menu and 8 for the playlist menu; each value picks a
     * title in MV_FMM_PaintTopText and a branch in MV_FMM_SetMessage and onKeyShortPress. They
     * differ from the main-menu indexes, e.g. row MV_FMM_MENU_TEXT (2) opens type 4.
     */
    private int MV_FMM_MenuType;

    /**
     * Handed to MV_TXT_SetTextBox by every name prompt in this class.
     */
    private static final int MV_FMM_FILE_REN_MAX = 50;
    /**
     * The folder being browsed and the highlighted entry; the two are joined with no separator to
     * form a full path, and folder entries end in '/'.
     */
    private String MV_FMM_TotalPath, MV_FMM_File;
    private FileSystemAccessor MV_FMM_fs;
    private byte[] MV_FFM_BytesToCopy;
    /**
     * Paths queued for paste; the owner passes them in with MV_FMM_SetSelectedFiles and reads them
     * back through the getters, because a paste or MV_FMM_Clear replaces them with new Vectors.
     */
    private Vector MV_FMM_SelectedFiles_Move, MV_FMM_SelectedFiles_Copy;

    private int MV_FMM_MenuSelected;
    /**
     * MV_FMM_RowY is scratch output of MV_FMM_FindRowPlace, read by paint for the row it just
     * placed.
     */
    private int MV_FMM_RowY, MV_FMM_X, MV_FMM_Y, MV_FMM_Width, MV_FMM_Height;

    /**
     * One-shot top-line text: paint shows it in place of the title, and MV_FMM_PaintTopText resets
     * it to empty after drawing, so it lasts one paint. It must not be null while painting, since
     * paint calls equals on it.
     */
    private String MV_FMM_Message;

    /**
     * Phase codes for the two-step prompts: RUN opens the editor, END reads its result once this
     * screen regains focus.
     */
    private static final int MV_FMM_TEXT_RUN = 0;
    private static final int MV_FMM_TEXT_END = 1;
    /**
     * MV_FMM_Start marks that the menu was built once; the next four flags tell gainFocus which
     * prompt is open; MV_FMM_YesOrNo means a delete confirmation is pending and swaps the soft-key
     * labels and actions.
     */
    private boolean MV_FMM_Start, MV_FMM_TXTEdit, MV_FMM_UTFCreate,
            MV_FMM_Directory, MV_FMM_ITPL, MV_FMM_YesOrNo;
    private MediaViewer_TE MV_FMM_Text;

    private MediaViewer_Skin MV_FMM_Skin;
    private MediaViewer_Settings MV_FMM_Settings;
    private iTunesPlayer MV_iTP;

    /**
     * Set just before stop() when the bookmark list is chosen, so the owner can tell that exit
     * from others.
     */
    public boolean MV_FMM_GoToBookmarks;

    /**
     * Runs only while the top text is wider than the screen; MV_FMM_TTT_Position is that text's
     * current x while it scrolls.
     */
    private Timer MV_FMM_Timer;
    private int MV_FMM_TTT_Position;

    /**
     * A non-empty name means a playlist is being built: the screen then starts on the playlist
     * menu, and back closes the screen.
     */
    private String MV_FMM_ITPLName;
    private Vector MV_FMM_ITPLList;

    /**
     * Pressed state of the keys -21 and -22, set in onKeyDown and cleared in onKeyReleased; paint
     * uses it to draw the pressed images and the highlight colour.
     */
    private boolean MV_UI_LSDown = false;
    private boolean MV_UI_RSDown = false;

    /**
     * Set by the text-file prompt to the folder and name of the new file, for the owner to use
     * after stop().
     */
    public String[] MV_FMM_GoToText;

    public MediaViewer_Menu(int MV_X, int MV_Y, int MV_Width, int MV_Height,
            MediaViewer_Skin MV_MM_Skin) {
        // Rows begin one skin border right of the given x and just below the top strip image, so
        // the list starts under the title line.
        MV_FMM_X = MV_X + MediaViewer_Skin.MV_FMBorder;
        MV_FMM_Y = MV_MM_Skin.MV_S_Top.getHeight();
        MV_FMM_Width = MV_Width;
        MV_FMM_Height = MV_Height;
        MV_FMM_Skin = MV_MM_Skin;
        // Key handlers call this player directly, so it is expected to be non-null whenever keys
        // arrive.
        MV_iTP = IdleStarter.player_;
        // Empty strings rather than null, because MV_FMM_MenuBack, MV_FMM_StartMenu, paint and the
        // music menu call equals on these fields.
        MV_FMM_ITPLName = "";
        MV_FMM_ITPLList = new Vector();
        MV_FMM_Message = "";
    }

    /**
     * Must be called before any file action, since they all read both fields to form the path they
     * act on.
     */
    public void MV_FMM_SetTotalPathAndFile(String MV_TotalPath,
            String MV_File) {
        MV_FMM_TotalPath = MV_TotalPath;
        MV_FMM_File = MV_File;
    }

    /**
     * Queues the highlighted entry for copy (false) or move (true), then closes the menu with
     * stop(). The root paths '/' and '//' and the 'Назад/' entry are refused with a one-shot
     * message and the menu stays open.
     */
    public void MV_FMM_SelectFile(boolean MV_FMM_Move) {
        if ((MV_FMM_TotalPath.equals("/"))
                || (MV_FMM_TotalPath.equals("//"))
                || (MV_FMM_File.equals("Назад/"))) {
            MV_FMM_Message = "Нельзя выделить";
            repaint();
        } else {
            // This branch runs for a copy request and also for a move request whose path is
            // already in the move list; either way the path joins the copy list only if it is
            // absent there. A move request for a new path goes to the move list with no check
            // against the copy list.
            if (!MV_FMM_Move
                    || MV_FMM_IsChecked(MV_FMM_TotalPath + MV_FMM_File,
                            true)) {
                if (!MV_FMM_IsChecked(MV_FMM_TotalPath + MV_FMM_File,
                        false))
                    MV_FMM_SelectedFiles_Copy.addElement(MV_FMM_TotalPath
                            + MV_FMM_File);
            } else {
                MV_FMM_SelectedFiles_Move.addElement(MV_FMM_TotalPath
                        + MV_FMM_File);
            }
            stop();
        }
    }

    /**
     * Searches the move list when the flag is true, else the copy list; a null or empty list
     * counts as not containing the path. contains uses equals, so the comparison is on the exact
     * string.
     */
    private boolean MV_FMM_IsChecked(String MV_Path, boolean MV_MM_Move) {
        if (MV_MM_Move) {
            if ((MV_FMM_SelectedFiles_Move != null)
                    && (MV_FMM_SelectedFiles_Move.size() > 0))
                if (MV_FMM_SelectedFiles_Move.contains(MV_Path))
                    return true;
        } else if ((MV_FMM_SelectedFiles_Copy != null)
                && (MV_FMM_SelectedFiles_Copy.size() > 0))
            if (MV_FMM_SelectedFiles_Copy.contains(MV_Path))
                return true;
        return false;
    }

    /**
     * Keeps the caller's Vectors by reference, so paths added by MV_FMM_SelectFile show up in them
     * until a paste or clear swaps in new ones.
     */
    public void MV_FMM_SetSelectedFiles(Vector MV_Files_Copy,
            Vector MV_Files_Move) {
        MV_FMM_SelectedFiles_Copy = MV_Files_Copy;
        MV_FMM_SelectedFiles_Move = MV_Files_Move;
    }

    public Vector MV_FMM_GetSelectedFiles_Copy() {
        return MV_FMM_SelectedFiles_Copy;
    }

    public Vector MV_FMM_GetSelectedFiles_Move() {
        return MV_FMM_SelectedFiles_Move;
    }

    /**
     * Empties and deletes a folder tree, then climbs to parents. Each file removed also has its
     * preview removed through MediaViewer_PW. MV_FCounter is a depth below the starting folder; a
     * negative value makes the call do nothing, which is what ends the climb.
     */
    private void MV_FMM_ClearFolders(String MV_FolderPathFrom,
            int MV_FCounter) {
        String[] MV_FMM_sTemp = null;
        String MV_TempString = "";
        FileSystemAccessor MV_FMM_FolFS = new FileSystemAccessor(MV_FolderPathFrom);
        // A path that no longer exists ends this branch of the walk at once.
        if (!MV_FMM_FolFS.exists()) {
            MV_FMM_FolFS = null;
            return;
        }
        if (MV_FCounter >= 0) {
            MV_FMM_sTemp = MV_FMM_FolFS.list();
            if ((MV_FMM_sTemp != null) && (MV_FMM_sTemp.length > 0)) {
                for (int MV = 0; MV < MV_FMM_sTemp.length; MV++) {
                    // Folder entries end in '/'; the name is cut out whether list() gives a bare
                    // name or a full path, e.g. 'X/' and '/a/X/' both become 'X/'.
                    if (MV_FMM_sTemp[MV].endsWith("/")) {
                        MV_TempString = MV_FMM_sTemp[MV].substring(0,
                                MV_FMM_sTemp[MV].lastIndexOf('/'));
                        MV_TempString = MV_TempString
                                .substring(MV_TempString
                                        .lastIndexOf('/') + 1)
                                + "/";
                        // Subfolders are cleared first, depth first, with a larger depth value
                        // passed down.
                        MV_FMM_ClearFolders(MV_FolderPathFrom
                                + MV_TempString, ++MV_FCounter);
                    } else {
                        MV_TempString = MV_FMM_sTemp[MV]
                                .substring(MV_FMM_sTemp[MV]
                                        .lastIndexOf('/') + 1);
                        new FileSystemAccessor(MV_FolderPathFrom
                                + MV_TempString).delete();
                        // The file's preview goes with it, built from the same path and name.
                        new MediaViewer_PW(MV_FolderPathFrom
                                + MV_TempString, MV_TempString, true,
                                false).MV_PW_DeletePW();
                    }
                }
                // A recursive call climbing back up from a subfolder may already have deleted this
                // folder, so existence is checked again before relisting.
                if (!MV_FMM_FolFS.exists()) {
                    MV_FMM_FolFS = null;
                    return;
                } else {
                    MV_FMM_sTemp = MV_FMM_FolFS.list();
                }
            }
            // Only a listing with zero entries leads to deletion; a null listing leaves the folder
            // in place.
            if ((MV_FMM_sTemp != null) && (MV_FMM_sTemp.length <= 0)) {
                if (MV_FMM_FolFS.exists()) {
                    MV_FMM_FolFS.delete();
                }
                // The parent is found by dropping the trailing '/' and then the last name: '/a/X/'
                // gives '/a/X', then '/a' plus '/' is '/a/'. Starting at depth 0, this call
                // reaches '/a/' at depth -1 and returns after the existence check.
                MV_TempString = MV_FolderPathFrom.substring(0,
                        MV_FolderPathFrom.lastIndexOf('/'));
                MV_FolderPathFrom = MV_TempString.substring(0,
                        MV_TempString.lastIndexOf('/'))
                        + "/";
                MV_FCounter--;
                MV_FMM_ClearFolders(MV_FolderPathFrom, MV_FCounter);
            }
            MV_FMM_FolFS = null;
        }
    }

    /**
     * Mirrors a folder tree into a destination folder. Subfolders are created on the way down and
     * each existing file is copied in 25600-byte chunks. The work is done only when the
     * destination ends in "/". The move flag is passed down but does not change the work here;
     * removing the source is done by the caller, and only when this tells that every file was
     * copied.
     */
    private boolean MV_FMM_CMCreateFoldersAndFiles(String MV_FolderPathFrom,
            String MV_FolderPathTo, boolean MV_bMove) {
        FileSystemAccessor MV_FMM_FolFS, MV_FMM_FilFS;
        String[] MV_FMM_sTemp;
        String MV_TempString = "";
        boolean MV_bCopied = true;
        if (MV_FolderPathTo.endsWith("/")) {
            MV_FMM_FolFS = new FileSystemAccessor(MV_FolderPathTo);
            if (!MV_FMM_FolFS.exists()) {
                // The destination folder is made before its contents, so each nested copy below
                // finds its parent in place.
                MV_FMM_FolFS.mkdir();
            }
            MV_FMM_FolFS = null;
            MV_FMM_FolFS = new FileSystemAccessor(MV_FolderPathFrom);
            MV_FMM_sTemp = MV_FMM_FolFS.list();
            // A source that cannot be listed is reported as not copied.
            if (MV_FMM_sTemp == null) {
                return false;
            }
            // A failed entry does not stop the loop; it only turns the result false, so the rest
            // of the tree is still copied.
            for (int MV = 0; MV < MV_FMM_sTemp.length; MV++) {
                if (MV_FMM_sTemp[MV].endsWith("/")) {
                    // Same name cut as in MV_FMM_ClearFolders, e.g. '/a/Photos/' gives 'Photos/',
                    // which is appended to both source and destination.
                    MV_TempString = MV_FMM_sTemp[MV].substring(0,
                            MV_FMM_sTemp[MV].lastIndexOf('/'));
                    MV_TempString = MV_TempString
                            .substring(MV_TempString.lastIndexOf('/') + 1)
                            + "/";
                    if (!MV_FMM_CMCreateFoldersAndFiles(MV_FolderPathFrom
                            + MV_TempString, MV_FolderPathTo + MV_TempString,
                            MV_bMove)) {
                        MV_bCopied = false;
                    }
                } else {
                    MV_TempString = MV_FMM_sTemp[MV]
                            .substring(MV_FMM_sTemp[MV].lastIndexOf('/') + 1);
                    MV_FMM_FilFS = new FileSystemAccessor(MV_FolderPathFrom
                            + MV_TempString);
                    if (MV_FMM_FilFS.exists()) {
                        // A file that no longer exists when its turn comes is skipped without
                        // marking the copy as failed.
                        if (!MV_FMM_CopyFile(MV_FolderPathFrom + MV_TempString,
                                MV_FolderPathTo + MV_TempString, 25600)) {
                            MV_bCopied = false;
                        }
                    }
                    MV_FMM_FilFS = null;
                }
            }
            MV_FMM_FolFS = null;
            MV_FMM_FilFS = null;
            return MV_bCopied;
        }
        return false;
    }

    /**
     * Copies one file through the file connection API and tells whether the copy is complete. A
     * target that is the source itself is left as it is. Any other existing target is deleted and
     * created again, so a copy always overwrites. An exception while opening ends the method
     * without writing anything. An exception during the loop ends it at that point with the
     * target only partly written.
     */
    public boolean MV_FMM_CopyFile(String MV_sFileFrom, String MV_sFileTo,
            int MV_iStreamLength) {
        FileConnection MV_FMM_ConnectionIn = null;
        DataInputStream MV_FMM_DIS = null;
        byte[] MV_FMM_Bytes = null;
        FileConnection MV_FMM_ConnectionOut = null;
        DataOutputStream MV_FMM_DOS = null;
        int MV_FMM_BytesReaded = 0, MV_FMM_TotalBytesReaded = 0;
        // Returning false here also keeps a file move onto its own path from deleting the source,
        // since the mover deletes only on true.
        if (MV_sFileFrom.equals(MV_sFileTo)) {
            return false;
        }
        try {
            MV_FMM_ConnectionIn = (FileConnection) Connector.open(
                    "file://" + MV_sFileFrom, Connector.READ);
            MV_FMM_DIS = MV_FMM_ConnectionIn.openDataInputStream();
            // The target is opened read-write so that exists, delete and create can all be used on
            // it.
            MV_FMM_ConnectionOut = (FileConnection) Connector.open(
                    "file://" + MV_sFileTo, Connector.READ_WRITE);
            if (MV_FMM_ConnectionOut.exists()) {
                MV_FMM_ConnectionOut.delete();
            }
            MV_FMM_ConnectionOut.create();
            MV_FMM_DOS = MV_FMM_ConnectionOut.openDataOutputStream();
            MV_FMM_Bytes = null;
            MV_FMM_BytesReaded = 0;
            MV_FMM_TotalBytesReaded = 0;
        } catch (Exception MV_Exception) {
            return false;
        }
        // Each pass reads up to one chunk; the loop ends when read reports no bytes, which is -1
        // at end of stream.
        do {
            try {
                MV_FMM_Bytes = new byte[MV_iStreamLength];
                MV_FMM_BytesReaded = MV_FMM_DIS.read(MV_FMM_Bytes, 0,
                        MV_iStreamLength);
                if (MV_FMM_BytesReaded > 0) {
                    // On a short read the input is reopened, skipped past the total already
                    // copied, and exactly that many bytes are read into a buffer of that size and
                    // written. With 60000 bytes and 25600-byte chunks, two full chunks bring the
                    // total to 51200, the third read gives 8800, the reopened stream skips 51200,
                    // 8800 bytes are written, and the next read gives -1.
                    if (MV_FMM_BytesReaded < MV_iStreamLength) {
                        MV_FMM_DIS.close();
                        MV_FMM_DIS = MV_FMM_ConnectionIn
                                .openDataInputStream();
                        MV_FMM_DIS.skip(MV_FMM_TotalBytesReaded);
                        MV_FMM_Bytes = null;
                        MV_FMM_Bytes = new byte[MV_FMM_BytesReaded];
                        MV_FMM_BytesReaded = MV_FMM_DIS.read(MV_FMM_Bytes,
                                0, MV_FMM_BytesReaded);
                        if (MV_FMM_BytesReaded > 0) {
                            MV_FMM_DOS.write(MV_FMM_Bytes, 0,
                                    MV_FMM_Bytes.length);
                        }
                    } else {
                        // A full chunk fills the whole buffer, so its full length is written.
                        MV_FMM_DOS.write(MV_FMM_Bytes, 0,
                                MV_FMM_Bytes.length);
                    }
                    // The running total is what any later short read skips over.
                    MV_FMM_TotalBytesReaded += MV_FMM_BytesReaded;
                }
                MV_FMM_Bytes = null;
            } catch (Exception MV_Exception) {
                return false;
            }
        } while (MV_FMM_BytesReaded > 0);
        // An exception while closing also reports failure, which keeps a move from deleting its
        // source.
        try {
            MV_FMM_DIS.close();
            MV_FMM_DIS = null;
            MV_FMM_ConnectionIn.close();
            MV_FMM_ConnectionIn = null;
            MV_FMM_DOS.close();
            MV_FMM_DOS = null;
            MV_FMM_ConnectionOut.close();
            MV_FMM_ConnectionOut = null;
        } catch (Exception MV_Exception) {
            return false;
        }
        return true;
    }

    /**
     * Pastes both queues into MV_TotalPathTo: copies first, then moves, each queue then replaced
     * by a new empty Vector, and the screen closes with stop(). The root paths refuse with a
     * message and leave the queues untouched. Results of single copies are not shown.
     */
    public void MV_FMM_CopySelectedFiles(String MV_TotalPathTo) {
        if ((MV_TotalPathTo.equals("/"))
                || (MV_TotalPathTo.equals("//"))) {
            MV_FMM_Message = "Нельзя поместить сюда";
            repaint();
        } else {
            String MV_FMM_TempString, MV_TempString;
            if ((MV_FMM_SelectedFiles_Copy != null)
                    && (MV_FMM_SelectedFiles_Copy.size() > 0)) {
                for (int IV = 0; IV < MV_FMM_SelectedFiles_Copy.size(); IV++) {
                    if (((String) MV_FMM_SelectedFiles_Copy.elementAt(IV))
                            .endsWith("/")) {
                        MV_TempString = ((String) MV_FMM_SelectedFiles_Copy
                                .elementAt(IV))
                                .substring(
                                        0,
                                        ((String) MV_FMM_SelectedFiles_Copy
                                                .elementAt(IV))
                                                .lastIndexOf('/'));
                        MV_TempString = MV_TempString
                                .substring(MV_TempString.lastIndexOf('/') + 1)
                                + "/";
                        // A folder is skipped when its target equals the source, e.g. '/a/X/'
                        // pasted into '/a/', or when the target lies inside it, e.g. '/a/X/'
                        // pasted into '/a/X/' gives '/a/X/X/', which starts with '/a/X/'.
                        if (!((String) MV_FMM_SelectedFiles_Copy
                                .elementAt(IV))
                                .equals(MV_TotalPathTo + MV_TempString)) {
                            if (!(MV_TotalPathTo + MV_TempString)
                                    .startsWith((String) MV_FMM_SelectedFiles_Copy
                                            .elementAt(IV))) {
                                MV_FMM_CMCreateFoldersAndFiles(
                                        (String) MV_FMM_SelectedFiles_Copy
                                                .elementAt(IV),
                                        MV_TotalPathTo + MV_TempString, false);
                            }
                        }
                    } else {
                        MV_FMM_fs = new FileSystemAccessor(
                                (String) MV_FMM_SelectedFiles_Copy
                                        .elementAt(IV));
                        // The copy keeps the source's name in the target folder, and an existing
                        // file of that name is replaced.
                        MV_FMM_TempString = ((String) MV_FMM_SelectedFiles_Copy
                                .elementAt(IV))
                                .substring(((String) MV_FMM_SelectedFiles_Copy
                                        .elementAt(IV)).lastIndexOf('/') + 1);
                        if (MV_FMM_fs.exists()) {
                            MV_FMM_CopyFile(
                                    (String) MV_FMM_SelectedFiles_Copy
                                            .elementAt(IV), MV_TotalPathTo
                                            + MV_FMM_TempString, 25600);
                        }
                        MV_FMM_fs = null;
                    }
                }
                // The queue is replaced, not cleared, so the Vector the caller handed in keeps its
                // old paths; the new one comes from the getter.
                MV_FMM_SelectedFiles_Copy = null;
                MV_FMM_SelectedFiles_Copy = new Vector();
            }
            // Moves use the same skip rules as copies; a source is removed only when its copy
            // reports success.
            if ((MV_FMM_SelectedFiles_Move != null)
                    && (MV_FMM_SelectedFiles_Move.size() > 0)) {
                for (int IV = 0; IV < MV_FMM_SelectedFiles_Move.size(); IV++) {
                    if (((String) MV_FMM_SelectedFiles_Move.elementAt(IV))
                            .endsWith("/")) {
                        MV_TempString = ((String) MV_FMM_SelectedFiles_Move
                                .elementAt(IV))
                                .substring(
                                        0,
                                        ((String) MV_FMM_SelectedFiles_Move
                                                .elementAt(IV))
                                                .lastIndexOf('/'));
                        MV_TempString = MV_TempString
                                .substring(MV_TempString.lastIndexOf('/') + 1)
                                + "/";
                        if (!((String) MV_FMM_SelectedFiles_Move
                                .elementAt(IV))
                                .equals(MV_TotalPathTo + MV_TempString)) {
                            if (!(MV_TotalPathTo + MV_TempString)
                                    .startsWith((String) MV_FMM_SelectedFiles_Move
                                            .elementAt(IV))) {
                                // A folder move is a full copy followed by recursive deletion of
                                // the source from depth 0, once every file was copied.
                                if (MV_FMM_CMCreateFoldersAndFiles(
                                        (String) MV_FMM_SelectedFiles_Move
                                                .elementAt(IV),
                                        MV_TotalPathTo + MV_TempString, true)) {
                                    MV_FMM_ClearFolders(
                                            (String) MV_FMM_SelectedFiles_Move
                                                    .elementAt(IV), 0);
                                }
                            }
                        }
                    } else {
                        MV_FMM_fs = new FileSystemAccessor(
                                (String) MV_FMM_SelectedFiles_Move
                                        .elementAt(IV));
                        MV_FMM_TempString = ((String) MV_FMM_SelectedFiles_Move
                                .elementAt(IV))
                                .substring(((String) MV_FMM_SelectedFiles_Move
                                        .elementAt(IV)).lastIndexOf('/') + 1);
                        if (MV_FMM_fs.exists()) {
                            // A file move deletes the source only after a complete copy.
                            if (MV_FMM_CopyFile(
                                    (String) MV_FMM_SelectedFiles_Move
                                            .elementAt(IV), MV_TotalPathTo
                                            + MV_FMM_TempString, 25600)) {
                                MV_FMM_fs.delete();
                            }
                        }
                        MV_FMM_fs = null;
                    }
                }
                MV_FMM_SelectedFiles_Move = null;
                MV_FMM_SelectedFiles_Move = new Vector();
            }
            stop();
        }
    }

    /**
     * Deletes the highlighted entry in two calls: with false it checks the entry, sets
     * MV_FMM_YesOrNo and asks for confirmation; onKeyReleased then calls it with true. Root paths
     * are refused. A file must exist and be writable; a folder only has to exist.
     */
    public void MV_FMM_DeleteSelectedFile(boolean MV_FMM_Yes) {
        if ((MV_FMM_TotalPath.equals("/"))
                || (MV_FMM_TotalPath.equals("//"))) {
            MV_FMM_Message = "Нельзя удалить здесь";
            repaint();
        } else {
            MV_FMM_fs = new FileSystemAccessor(MV_FMM_TotalPath
                    + MV_FMM_File);
            if (!MV_FMM_File.endsWith("/")) {
                if (MV_FMM_fs.exists()) {
                    if (MV_FMM_fs.canWrite()) {
                        if (MV_FMM_Yes) {
                            // The file's preview is removed right after the file.
                            MV_FMM_fs.delete();
                            MV_FMM_fs = null;
                            new MediaViewer_PW(MV_FMM_TotalPath
                                    + MV_FMM_File, MV_FMM_File, true,
                                    false).MV_PW_DeletePW();
                            stop();
                        } else {
                            MV_FMM_YesOrNo = true;
                            MV_FMM_Message = "Уверены?";
                            repaint();
                        }
                    } else {
                        MV_FMM_Message = "Файл нельзя удалить";
                        repaint();
                    }
                } else {
                    MV_FMM_Message = "Файл не существует";
                    repaint();
                }
            } else {
                if (MV_FMM_File.endsWith("/")) {
                    if (MV_FMM_fs.exists()) {
                        if (MV_FMM_Yes) {
                            // A non-empty folder goes through MV_FMM_ClearFolders from depth 0,
                            // which deletes its contents and then the folder; an empty one is
                            // deleted directly.
                            if ((MV_FMM_fs.list() != null)
                                    && (MV_FMM_fs.list().length > 0)) {
                                MV_FMM_ClearFolders(MV_FMM_TotalPath
                                        + MV_FMM_File, 0);
                                stop();
                            } else {
                                MV_FMM_fs.delete();
                                MV_FMM_fs = null;
                                stop();
                            }
                        } else {
                            // The prompt text depends on the listing: entries present give the
                            // 'not empty' prompt, an empty or null listing the plain one.
                            String[] MV_MM_FileList = MV_FMM_fs.list();
                            if (MV_MM_FileList != null) {
                                if (MV_MM_FileList.length > 0) {
                                    MV_FMM_YesOrNo = true;
                                    MV_FMM_Message = "Папка не пуста. Уверены?";
                                    repaint();
                                } else {
                                    MV_FMM_YesOrNo = true;
                                    MV_FMM_Message = "Уверены?";
                                    repaint();
                                }
                            } else {
                                MV_FMM_YesOrNo = true;
                                MV_FMM_Message = "Уверены?";
                                repaint();
                            }
                            MV_MM_FileList = null;
                        }
                    } else {
                        MV_FMM_Message = "Папка не существует";
                        repaint();
                    }
                } else {
                    MV_FMM_Message = "Нельзя удалить";
                    repaint();
                }
            }
            MV_FMM_fs = null;
        }
    }

    /**
     * Swaps in new empty queues and rebuilds the rows, so the counts in the file menu drop to zero
     * and the message shows on the same repaint.
     */
    public void MV_FMM_Clear() {
        MV_FMM_SelectedFiles_Copy = null;
        MV_FMM_SelectedFiles_Copy = new Vector();
        MV_FMM_SelectedFiles_Move = null;
        MV_FMM_SelectedFiles_Move = new Vector();
        MV_FMM_Message = "Списки очищены";
        MV_FMM_SetMessage();
    }

    /**
     * Deletes each file in the preview folder whose name ends with the preview suffix; other files
     * stay. The listing is used directly, so the folder is expected to be listable.
     */
    public void MV_FMM_ClearPR() {
        String MV_FMM_TempString = "";
        String[] MV_FMM_FileList = (new FileSystemAccessor(
                MediaViewer_Skin.MV_SavePrPath)).list();
        for (int IV = 0; IV < MV_FMM_FileList.length; IV++) {
            MV_FMM_TempString = MV_FMM_FileList[IV]
                    .substring(MV_FMM_FileList[IV].lastIndexOf('/') + 1);
            if (MV_FMM_TempString.endsWith(MediaViewer_Skin.MV_Pr)) {
                (new FileSystemAccessor(
                        MediaViewer_Skin.MV_SavePrPath
                                + MV_FMM_TempString)).delete();
            }
        }
        MV_FMM_Message = "Превью очищенно";
        repaint();
    }

    /**
     * Draws the background, the top line, the rows of MV_FMM_Status and the two soft-key labels;
     * it stops after the top line while no rows are built. The top line shows the one-shot message
     * first, else the highlighted entry in the file menu, else the menu title.
     */
    public void paint(UIGraphics MV_FMM_UI) {
        String MV_FMM_StringToPaint, MV_FMM_IndexType;
        int MV_FMM_TextX, MV_FMM_Color;
        MV_FMM_PaintGround(MV_FMM_UI);
        if (!MV_FMM_Message.equals("")) {
            MV_FMM_PaintTopText(MV_FMM_UI, MV_FMM_Message);
        } else {
            if (MV_FMM_MenuType == 1) {
                MV_FMM_PaintTopText(MV_FMM_UI, MV_FMM_File);
            } else {
                MV_FMM_PaintTopText(MV_FMM_UI, "");
            }
        }
        if (MV_FMM_Status == null) return;
        for (int IV = 0; IV < MV_FMM_Status.length; IV++) {
            MV_FMM_FindRowPlace(MV_FMM_UI, IV, MV_FMM_Status.length);
            MV_FMM_Color = MV_FMM_Skin.MV_TextColor;
            MV_FMM_TextX = MV_FMM_X;
            // Rows need at least one character, which the prefix added by MV_FMM_SetMessage
            // provides.
            MV_FMM_IndexType = MV_FMM_Status[IV].substring(0, 1);
            MV_FMM_StringToPaint = MV_FMM_Status[IV].substring(1,
                    MV_FMM_Status[IV].length());
            // The selected row gets the highlight image behind it and the selected text colour.
            if (IV == MV_FMM_MenuSelected) {
                MV_FMM_UI.drawImage(MV_FMM_Skin.MV_S_Select, 0, MV_FMM_RowY,
                        0);
                MV_FMM_Color = MV_FMM_Skin.MV_SelectedTextColor;
            }
            // State boxes are centred on the text line: y is the row plus (font height minus box
            // height) / 2, e.g. 16 and 10 give an offset of 3; the text then moves right by the
            // box width. '-' rows get no box.
            if (MV_FMM_IndexType.equals("X")) {
                MV_FMM_UI.drawImage(
                        MV_FMM_Skin.MV_S_SelectBox_X,
                        0,
                        MV_FMM_RowY
                                + (MV_FMM_GetTextHeight(MV_FMM_UI) - MV_FMM_Skin.MV_S_SelectBox_X
                                        .getHeight()) / 2, 0);
                MV_FMM_TextX += MV_FMM_Skin.MV_S_SelectBox_X.getWidth();
            } else {
                if (MV_FMM_IndexType.equals("O")) {
                    MV_FMM_UI.drawImage(
                            MV_FMM_Skin.MV_S_SelectBox_O,
                            0,
                            MV_FMM_RowY
                                    + (MV_FMM_GetTextHeight(MV_FMM_UI) - MV_FMM_Skin.MV_S_SelectBox_O
                                            .getHeight()) / 2, 0);
                    MV_FMM_TextX += MV_FMM_Skin.MV_S_SelectBox_O.getWidth();
                }
            }
            // A trailing '>' is replaced by an arrow image 3 pixels from the right edge, centred
            // on the highlight image's height; the selected row uses the second arrow image.
            if (MV_FMM_StringToPaint.endsWith(">")) {
                MV_FMM_StringToPaint = MV_FMM_StringToPaint.substring(0,
                        MV_FMM_StringToPaint.lastIndexOf('>'));
                MV_FMM_PaintText(MV_FMM_UI, MV_FMM_StringToPaint,
                        MV_FMM_Color, MV_FMM_TextX, MV_FMM_RowY);
                if (IV == MV_FMM_MenuSelected) {
                    MV_FMM_UI.drawImage(MV_FMM_Skin.MV_S_Next_2, getWidth()
                            - MV_FMM_Skin.MV_S_Next_2.getWidth() - 3,
                            MV_FMM_RowY
                                    + (MV_FMM_Skin.MV_S_Select.getHeight() - MV_FMM_Skin.MV_S_Next_2
                                            .getHeight()) / 2, 0);
                } else {
                    MV_FMM_UI.drawImage(MV_FMM_Skin.MV_S_Next_1, getWidth()
                            - MV_FMM_Skin.MV_S_Next_1.getWidth() - 3,
                            MV_FMM_RowY
                                    + (MV_FMM_Skin.MV_S_Select.getHeight() - MV_FMM_Skin.MV_S_Next_1
                                            .getHeight()) / 2, 0);
                }
            } else {
                MV_FMM_PaintText(MV_FMM_UI, MV_FMM_StringToPaint,
                        MV_FMM_Color, MV_FMM_TextX, MV_FMM_RowY);
            }
        }
        // Left label: 'Да' while a delete confirmation waits, 'Назад' otherwise; when pressed, the
        // pressed image is drawn and the selected colour used. Labels sit one font height plus one
        // pixel above the bottom edge.
        if (MV_UI_LSDown) {
            MV_FMM_UI.drawImage(MV_FMM_Skin.MV_S_LS_Down, 0, getHeight()
                    - MV_FMM_Skin.MV_S_LS_Down.getHeight(), 0);
            if (MV_FMM_YesOrNo) {
                MV_FMM_PaintText(MV_FMM_UI, "Да",
                        MV_FMM_Skin.MV_SelectedTextColor,
                        MV_FMM_Skin.MV_FMBorder, getHeight()
                                - MV_FMM_GetTextHeight(MV_FMM_UI) - 1);
            } else {
                MV_FMM_PaintText(MV_FMM_UI, "Назад",
                        MV_FMM_Skin.MV_SelectedTextColor,
                        MV_FMM_Skin.MV_FMBorder, getHeight()
                                - MV_FMM_GetTextHeight(MV_FMM_UI) - 1);
            }
        } else {
            if (MV_FMM_YesOrNo) {
                MV_FMM_PaintText(MV_FMM_UI, "Да",
                        MV_FMM_Skin.MV_TextColor, MV_FMM_Skin.MV_FMBorder,
                        getHeight() - MV_FMM_GetTextHeight(MV_FMM_UI) - 1);
            } else {
                MV_FMM_PaintText(MV_FMM_UI, "Назад",
                        MV_FMM_Skin.MV_TextColor, MV_FMM_Skin.MV_FMBorder,
                        getHeight() - MV_FMM_GetTextHeight(MV_FMM_UI) - 1);
            }
        }
        // The right label mirrors the left one with 'Нет' or 'Выбор', right-aligned by subtracting
        // the border and the text width from the screen width.
        if (MV_UI_RSDown) {
            MV_FMM_UI.drawImage(MV_FMM_Skin.MV_S_RS_Down, getWidth()
                    - MV_FMM_Skin.MV_S_RS_Down.getWidth(), getHeight()
                    - MV_FMM_Skin.MV_S_RS_Down.getHeight(), 0);
            if (MV_FMM_YesOrNo) {
                MV_FMM_PaintText(
                        MV_FMM_UI,
                        "Нет",
                        MV_FMM_Skin.MV_SelectedTextColor,
                        getWidth()
                                - MV_FMM_Skin.MV_FMBorder
                                - MV_FMM_GetTextWidth(MV_FMM_UI, "Нет"),
                        getHeight() - MV_FMM_GetTextHeight(MV_FMM_UI) - 1);
            } else {
                MV_FMM_PaintText(
                        MV_FMM_UI,
                        "Выбор",
                        MV_FMM_Skin.MV_SelectedTextColor,
                        getWidth()
                                - MV_FMM_Skin.MV_FMBorder
                                - MV_FMM_GetTextWidth(MV_FMM_UI, "Выбор"),
                        getHeight() - MV_FMM_GetTextHeight(MV_FMM_UI) - 1);
            }
        } else {
            if (MV_FMM_YesOrNo) {
                MV_FMM_PaintText(
                        MV_FMM_UI,
                        "Нет",
                        MV_FMM_Skin.MV_TextColor,
                        getWidth()
                                - MV_FMM_Skin.MV_FMBorder
                                - MV_FMM_GetTextWidth(MV_FMM_UI, "Нет"),
                        getHeight() - MV_FMM_GetTextHeight(MV_FMM_UI) - 1);
            } else {
                MV_FMM_PaintText(
                        MV_FMM_UI,
                        "Выбор",
                        MV_FMM_Skin.MV_TextColor,
                        getWidth()
                                - MV_FMM_Skin.MV_FMBorder
                                - MV_FMM_GetTextWidth(MV_FMM_UI, "Выбор"),
                        getHeight() - MV_FMM_GetTextHeight(MV_FMM_UI) - 1);
            }
        }
    }

    /**
     * Fills the screen with the background colour first, then draws the top and bottom strip
     * images over it.
     */
    private void MV_FMM_PaintGround(UIGraphics MV_FMM_UI) {
        MV_FMM_UI.setColor(MV_FMM_Skin.MV_BGColor);
        MV_FMM_UI.fillRect(0, 0, getWidth(), getHeight());
        MV_FMM_UI.drawImage(MV_FMM_Skin.MV_S_Top, 0, 0, 0);
        MV_FMM_UI.drawImage(MV_FMM_Skin.MV_S_Bottom, 0, getHeight()
                - MV_FMM_Skin.MV_S_Bottom.getHeight(), 0);
    }

    /**
     * Row y is MV_FMM_Y plus font height times row, e.g. 20 + 16 * 3 = 68. Row 0, negative rows
     * and rows at or past MV_RN all get MV_FMM_Y.
     */
    public void MV_FMM_FindRowPlace(UIGraphics MV_FMM_UI, int MV_R, int MV_RN) {
        MV_FMM_RowY = MV_FMM_Y;
        if ((MV_R >= MV_RN) || (MV_R <= 0))
            return;
        else {
            MV_FMM_RowY += MV_FMM_GetTextHeight(MV_FMM_UI) * MV_R;
        }
    }

    private int MV_FMM_GetTextWidth(UIGraphics MV_FMM_UI, String MV_Text) {
        return MV_FMM_UI.getFont().stringWidth(MV_Text);
    }

    private int MV_FMM_GetTextHeight(UIGraphics MV_FMM_UI) {
        return MV_FMM_UI.getFont().getHeight();
    }

    /**
     * Empty text becomes the title for MV_FMM_MenuType, or a single space for other types. Text
     * that fits is centred; wider text scrolls left by 5 pixels per paint, with the timer started
     * here. Example: a 100-pixel screen and 160-pixel text draw at x 100, then 95, 90 and on; once
     * below -160 it restarts at 160.
     */
    private void MV_FMM_PaintTopText(UIGraphics MV_FMM_UI,
            String MV_FMM_TopText) {
        MV_FMM_UI.setColor(MV_FMM_Skin.MV_TextColor);
        if (MV_FMM_TopText.equals("")) {
            if (MV_FMM_MenuType == 0) {
                MV_FMM_TopText = "Главное меню";
            } else if (MV_FMM_MenuType == 1) {
                MV_FMM_TopText = "Файл";
            } else if (MV_FMM_MenuType == 2) {
                MV_FMM_TopText = "Превью";
            } else if (MV_FMM_MenuType == 3) {
                MV_FMM_TopText = "Картинки";
            } else if (MV_FMM_MenuType == 4) {
                MV_FMM_TopText = "Текст";
            } else if (MV_FMM_MenuType == 5) {
                MV_FMM_TopText = "ФМ";
            } else if (MV_FMM_MenuType == 6) {
                MV_FMM_TopText = "Закладки";
            } else if (MV_FMM_MenuType == 7) {
                MV_FMM_TopText = "iTunes";
            } else if (MV_FMM_MenuType == 8) {
                MV_FMM_TopText = "Создание плейлиста";
            } else if (MV_FMM_MenuType == 9) {
                MV_FMM_TopText = "Разное";
            } else {
                MV_FMM_TopText = " ";
            }
        }
        if (MV_FMM_GetTextWidth(MV_FMM_UI, MV_FMM_TopText) > getWidth()) {
            if (MV_FMM_Timer == null) {
                MV_FMM_StartTimer();
                MV_FMM_TTT_Position = getWidth();
                MV_FMM_UI.drawString(MV_FMM_TopText, MV_FMM_TTT_Position, 1, 0);
            } else {
                MV_FMM_TTT_Position -= 5;
                if (MV_FMM_TTT_Position < -MV_FMM_GetTextWidth(MV_FMM_UI,
                        MV_FMM_TopText))
                    MV_FMM_TTT_Position = MV_FMM_GetTextWidth(MV_FMM_UI,
                            MV_FMM_TopText);
                MV_FMM_UI.drawString(MV_FMM_TopText, MV_FMM_TTT_Position, 1, 0);
            }
        } else {
            // Text that fits stops the scroll timer, so the timer runs only while wide text is
            // shown.
            if (MV_FMM_Timer != null)
                MV_FMM_StopTimer();
            MV_FMM_UI.drawString(
                    MV_FMM_TopText,
                    (getWidth() - MV_FMM_GetTextWidth(MV_FMM_UI,
                            MV_FMM_TopText)) / 2, 1, 0);
        }
        // Clearing here makes any message last for one paint; the next repaint shows the title or
        // entry name again.
        MV_FMM_Message = "";
    }

    private void MV_FMM_PaintText(UIGraphics MV_FMM_UI, String MV_Text,
            int MV_TextColor, int MV_PosX, int MV_PosY) {
        MV_FMM_UI.setColor(MV_TextColor);
        MV_FMM_UI.drawString(MV_Text, MV_PosX, MV_PosY, 0);
    }

    // Префикс пункта: '-' обычный, 'X' включено, 'O' выключено
    private void MV_FMM_SetMessage() {
        // The row array is rebuilt on each call at the size of the current menu. Rows backed by a
        // setting read a fresh MediaViewer_Settings each time, so the marks follow what
        // MV_SET_ReadSettings returns.
        MV_FMM_Status = new String[MV_FMM_Menu.length];
        if (MV_FMM_MenuType == 0) {
            MV_FMM_Status[MV_FMM_MENU_SEFM] = "-" + MV_FMM_Menu[MV_FMM_MENU_SEFM];
            MV_FMM_Status[MV_FMM_MENU_FILE] = "-" + MV_FMM_Menu[MV_FMM_MENU_FILE];
            MV_FMM_Status[MV_FMM_MENU_TEXT] = "-" + MV_FMM_Menu[MV_FMM_MENU_TEXT];
            MV_FMM_Status[MV_FMM_MENU_PRVW] = "-" + MV_FMM_Menu[MV_FMM_MENU_PRVW];
            MV_FMM_Status[MV_FMM_MENU_SEIM] = "-" + MV_FMM_Menu[MV_FMM_MENU_SEIM];
            MV_FMM_Status[MV_FMM_MENU_BKFM] = "-" + MV_FMM_Menu[MV_FMM_MENU_BKFM];
            MV_FMM_Status[MV_FMM_MENU_MUSC] = "-" + MV_FMM_Menu[MV_FMM_MENU_MUSC];
            MV_FMM_Status[MV_FMM_MENU_MISC] = "-" + MV_FMM_Menu[MV_FMM_MENU_MISC];
        } else if (MV_FMM_MenuType == 1) {
            // Counts come straight from the queues, so both must be non-null whenever the file
            // menu is shown; the paste row shows copy and move counts, e.g. ' (3/1)'.
            MV_FMM_Status[MV_FMM_MENU_FILE_COPY] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_FILE_COPY] + " ("
                + MV_FMM_SelectedFiles_Copy.size() + ")";
            MV_FMM_Status[MV_FMM_MENU_FILE_MOVE] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_FILE_MOVE] + " ("
                + MV_FMM_SelectedFiles_Move.size() + ")";
            MV_FMM_Status[MV_FMM_MENU_FILE_INST] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_FILE_INST] + " ("
                + MV_FMM_SelectedFiles_Copy.size() + "/"
                + MV_FMM_SelectedFiles_Move.size() + ")";
            MV_FMM_Status[MV_FMM_MENU_FILE_CLER] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_FILE_CLER];
            MV_FMM_Status[MV_FMM_MENU_FILE_DELT] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_FILE_DELT];
            MV_FMM_Status[MV_FMM_MENU_FILE_CRFD] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_FILE_CRFD];
            MV_FMM_Status[MV_FMM_MENU_FILE_RNME] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_FILE_RNME];
        } else if (MV_FMM_MenuType == 2) {
            // The settings object is created, read and dropped within each branch; the field
            // serves only as scratch.
            MV_FMM_Settings = new MediaViewer_Settings();
            MV_FMM_Settings.MV_SET_ReadSettings();
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_PREVIEW)) {
                MV_FMM_Status[MV_FMM_MENU_PRVW_OOTM] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_PRVW_OOTM];
            } else {
                MV_FMM_Status[MV_FMM_MENU_PRVW_OOTM] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_PRVW_OOTM];
            }
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_PRPROP)) {
                MV_FMM_Status[MV_FMM_MENU_PRVW_PROP] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_PRVW_PROP];
            } else {
                MV_FMM_Status[MV_FMM_MENU_PRVW_PROP] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_PRVW_PROP];
            }
            MV_FMM_Settings = null;
            MV_FMM_Status[MV_FMM_MENU_PRVW_CLER] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_PRVW_CLER];
        } else if (MV_FMM_MenuType == 3) {
            MV_FMM_Settings = new MediaViewer_Settings();
            MV_FMM_Settings.MV_SET_ReadSettings();
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_IMGSTAT)) {
                MV_FMM_Status[MV_FMM_MENU_IMAG_SVIM] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_IMAG_SVIM];
            } else {
                MV_FMM_Status[MV_FMM_MENU_IMAG_SVIM] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_IMAG_SVIM];
            }
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_IMGMAXSC)) {
                MV_FMM_Status[MV_FMM_MENU_IMAG_MXSC] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_IMAG_MXSC];
            } else {
                MV_FMM_Status[MV_FMM_MENU_IMAG_MXSC] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_IMAG_MXSC];
            }
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_IMGMXSZ)) {
                MV_FMM_Status[MV_FMM_MENU_IMAG_MAXS] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_IMAG_MAXS];
            } else {
                MV_FMM_Status[MV_FMM_MENU_IMAG_MAXS] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_IMAG_MAXS];
            }
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_IMGEXTRA)) {
                MV_FMM_Status[MV_FMM_MENU_IMAG_EXTR] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_IMAG_EXTR];
            } else {
                MV_FMM_Status[MV_FMM_MENU_IMAG_EXTR] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_IMAG_EXTR];
            }
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_IMGSLSH)) {
                MV_FMM_Status[MV_FMM_MENU_IMAG_SLSH] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_IMAG_SLSH];
            } else {
                MV_FMM_Status[MV_FMM_MENU_IMAG_SLSH] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_IMAG_SLSH];
            }
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_IMGFLSC)) {
                MV_FMM_Status[MV_FMM_MENU_IMAG_FLSC] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_IMAG_FLSC];
            } else {
                MV_FMM_Status[MV_FMM_MENU_IMAG_FLSC] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_IMAG_FLSC];
            }
            MV_FMM_Settings = null;
            MV_FMM_Status[MV_FMM_MENU_IMAG_CAMR] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_IMAG_CAMR];
        } else if (MV_FMM_MenuType == 4) {
            MV_FMM_Status[MV_FMM_MENU_TEXT_CRTT] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_TEXT_CRTT];
            MV_FMM_Settings = new MediaViewer_Settings();
            MV_FMM_Settings.MV_SET_ReadSettings();
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_TX_SVBK)) {
                MV_FMM_Status[MV_FMM_MENU_TEXT_SVBK] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_TEXT_SVBK];
            } else {
                MV_FMM_Status[MV_FMM_MENU_TEXT_SVBK] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_TEXT_SVBK];
            }
            MV_FMM_Settings = null;
        } else if (MV_FMM_MenuType == 5) {
            MV_FMM_Settings = new MediaViewer_Settings();
            MV_FMM_Settings.MV_SET_ReadSettings();
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_FM_LIST)) {
                MV_FMM_Status[MV_FMM_MENU_SETT_LIST] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_SETT_LIST];
            } else {
                MV_FMM_Status[MV_FMM_MENU_SETT_LIST] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_SETT_LIST];
            }
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_FM_ALFL)) {
                MV_FMM_Status[MV_FMM_MENU_SETT_ALLF] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_SETT_ALLF];
            } else {
                MV_FMM_Status[MV_FMM_MENU_SETT_ALLF] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_SETT_ALLF];
            }
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_FM_CLGR)) {
                MV_FMM_Status[MV_FMM_MENU_SETT_CLGR] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_SETT_CLGR];
            } else {
                MV_FMM_Status[MV_FMM_MENU_SETT_CLGR] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_SETT_CLGR];
            }
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_SHOWHID)) {
                MV_FMM_Status[MV_FMM_MENU_SETT_SHID] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_SETT_SHID];
            } else {
                MV_FMM_Status[MV_FMM_MENU_SETT_SHID] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_SETT_SHID];
            }
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_SHOWSYS)) {
                MV_FMM_Status[MV_FMM_MENU_SETT_SSYS] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_SETT_SSYS];
            } else {
                MV_FMM_Status[MV_FMM_MENU_SETT_SSYS] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_SETT_SSYS];
            }
            MV_FMM_Settings = null;
        } else if (MV_FMM_MenuType == 6) {
            // Only the last bookmark row depends on a setting, the same one MV_FMM_AddBookmark
            // checks before adding.
            MV_FMM_Settings = new MediaViewer_Settings();
            MV_FMM_Settings.MV_SET_ReadSettings();
            MV_FMM_Status[MV_FMM_MENU_BKMR_ADD] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_BKMR_ADD];
            MV_FMM_Status[MV_FMM_MENU_BKMR_GOTO] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_BKMR_GOTO];
            MV_FMM_Status[MV_FMM_MENU_BKMR_CLEAR] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_BKMR_CLEAR];
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_TX_SVFK)) {
                MV_FMM_Status[MV_FMM_MENU_BKMR_SAVE] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_BKMR_SAVE];
            } else {
                MV_FMM_Status[MV_FMM_MENU_BKMR_SAVE] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_BKMR_SAVE];
            }
            MV_FMM_Settings = null;
        } else if (MV_FMM_MenuType == 7) {
            MV_FMM_Status[MV_FMM_MENU_MUSC_ITPL] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_MUSC_ITPL];
            MV_FMM_Settings = new MediaViewer_Settings();
            MV_FMM_Settings.MV_SET_ReadSettings();
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_MUSALLS)) {
                MV_FMM_Status[MV_FMM_MENU_MUSC_ALLS] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_MUSC_ALLS];
            } else {
                MV_FMM_Status[MV_FMM_MENU_MUSC_ALLS] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_MUSC_ALLS];
            }
            MV_FMM_Settings = null;
            MV_FMM_Status[MV_FMM_MENU_MUSC_UPDB] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_MUSC_UPDB];
        } else if (MV_FMM_MenuType == 8) {
            MV_FMM_Status[MV_FMM_MENU_PLST_FINS] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_PLST_FINS];
            MV_FMM_Status[MV_FMM_MENU_PLST_CANS] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_PLST_CANS];
        } else if (MV_FMM_MenuType == 9) {
            MV_FMM_Status[MV_FMM_MENU_MISC_TMEN] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_MISC_TMEN];
            MV_FMM_Status[MV_FMM_MENU_MISC_YSMS] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_MISC_YSMS];
            MV_FMM_Settings = new MediaViewer_Settings();
            MV_FMM_Settings.MV_SET_ReadSettings();
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_SMSSAVE)) {
                MV_FMM_Status[MV_FMM_MENU_MISC_SAVE] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_MISC_SAVE];
            } else {
                MV_FMM_Status[MV_FMM_MENU_MISC_SAVE] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_MISC_SAVE];
            }
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_SMSTRAN)) {
                MV_FMM_Status[MV_FMM_MENU_MISC_TRAN] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_MISC_TRAN];
            } else {
                MV_FMM_Status[MV_FMM_MENU_MISC_TRAN] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_MISC_TRAN];
            }
            if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_SMSRASB)) {
                MV_FMM_Status[MV_FMM_MENU_MISC_RASB] = "X"
                    + MV_FMM_Menu[MV_FMM_MENU_MISC_RASB];
            } else {
                MV_FMM_Status[MV_FMM_MENU_MISC_RASB] = "O"
                    + MV_FMM_Menu[MV_FMM_MENU_MISC_RASB];
            }
            MV_FMM_Settings = null;
            MV_FMM_Status[MV_FMM_MENU_MISC_DLMT] = "-"
                + MV_FMM_Menu[MV_FMM_MENU_MISC_DLMT];
        }
        // The repaint comes last so the new rows and any pending message appear together.
        repaint();
    }

    /**
     * Renames the highlighted file in two phases. RUN opens the editor filled with the current
     * name and sets MV_FMM_TXTEdit; gainFocus later calls END, which applies the result. Folders
     * are refused.
     */
    private void MV_FMM_Rename(int MV_Turn) {
        if (MV_FMM_File.endsWith("/")) {
            MV_FMM_Message = "Нельзя переименовать";
            repaint();
            return;
        }
        if (MV_Turn == MV_FMM_TEXT_RUN) {
            MV_FMM_TXTEdit = true;
            MV_FMM_Text = new MediaViewer_TE(MV_FMM_X, MV_FMM_Y,
                    MV_FMM_Width, MV_FMM_Height, MV_FMM_File, "",
                    MV_FMM_Skin);
            MV_FMM_Text.MV_TXT_SetTextBox("Введите имя", MV_FMM_File,
                    0, MV_FMM_FILE_REN_MAX, false);
            MV_FMM_Text.start();
        } else {
            if (MV_Turn == MV_FMM_TEXT_END) {
                MV_FMM_TXTEdit = false;
                // Nothing is renamed unless the editor reports an edit; an empty or null result
                // shows a message and keeps the menu open.
                if (MV_FMM_Text.MV_TXT_Edited) {
                    MV_FMM_Message = MV_FMM_Text.MV_TXT_Return();
                    if ((MV_FMM_Message == null)
                            || MV_FMM_Message.equals("")) {
                        MV_FMM_Message = "Редактирование неудачно";
                        repaint();
                        return;
                    }
                    // The preview is deleted before the rename, using the old path and name.
                    new MediaViewer_PW(MV_FMM_TotalPath + MV_FMM_File,
                            MV_FMM_File, true, false).MV_PW_DeletePW();
                    MV_FMM_fs = new FileSystemAccessor(MV_FMM_TotalPath
                            + MV_FMM_File);
                    // The new name is passed as given and stays in MV_FMM_Message afterwards.
                    MV_FMM_fs.rename(MV_FMM_Message);
                    MV_FMM_fs = null;
                }
                MV_FMM_Text = null;
                stop();
            }
        }
    }

    /**
     * Creates a text file in the current folder in two phases, like MV_FMM_Rename, with the editor
     * starting at '.txt'. On success the folder and name go to MV_FMM_GoToText and the screen
     * closes.
     */
    private void MV_FMM_CreateUTF(int MV_Turn) {
        if ((MV_FMM_TotalPath.equals("/"))
                || (MV_FMM_TotalPath.equals("//"))) {
            MV_FMM_Message = "Нельзя поместить сюда";
            repaint();
        } else {
            if (MV_Turn == MV_FMM_TEXT_RUN) {
                MV_FMM_UTFCreate = true;
                MV_FMM_Text = new MediaViewer_TE(MV_FMM_X, MV_FMM_Y,
                        MV_FMM_Width, MV_FMM_Height, "Введите имя", "",
                        MV_FMM_Skin);
                MV_FMM_Text.MV_TXT_SetTextBox("Введите имя", ".txt",
                        0, MV_FMM_FILE_REN_MAX, false);
                MV_FMM_Text.start();
            } else {
                if (MV_Turn == MV_FMM_TEXT_END) {
                    MV_FMM_UTFCreate = false;
                    if (MV_FMM_Text.MV_TXT_Edited) {
                        MV_FMM_Message = MV_FMM_Text.MV_TXT_Return();
                        if ((MV_FMM_Message == null)
                                || MV_FMM_Message.equals("")) {
                            MV_FMM_Message = "Ввод неудачен";
                            repaint();
                            return;
                        }
                        // Names ending in 'txt' get the placeholder text written through
                        // TextCodec.utf2ascii; any other name is saved with the editor's
                        // MV_TXT_SaveStringToFile. The check is on the ending alone, without the
                        // dot.
                        if (MV_FMM_Message.endsWith("txt")) {
                            MV_FMM_fs = new FileSystemAccessor(MV_FMM_TotalPath
                                    + MV_FMM_Message);
                            MV_FMM_fs
                                    .write(TextCodec.utf2ascii("Введите текст")
                                            .getBytes());
                            MV_FMM_fs = null;
                        } else {
                            MV_FMM_Text.MV_TXT_SaveStringToFile(
                                    "Введите текст", MV_FMM_TotalPath
                                            + MV_FMM_Message);
                        }
                        // Filled only after the file was written, for the owner to open.
                        MV_FMM_GoToText = new String[2];
                        MV_FMM_GoToText[0] = MV_FMM_TotalPath;
                        MV_FMM_GoToText[1] = MV_FMM_Message;
                    }
                    MV_FMM_Text = null;
                    stop();
                }
            }
        }
    }

    /**
     * Prompts for a playlist name in two phases. A returned name is stored in MV_FMM_ITPLName and
     * the screen closes; the song list arrives through MV_FMM_SetITPLNameAndList, and the music or
     * playlist menu later hands both to MediaViewer_ITPL.
     */
    private void MV_FMM_CreateITPL(int MV_Turn) {
        if (MV_Turn == MV_FMM_TEXT_RUN) {
            MV_FMM_ITPL = true;
            MV_FMM_Text = new MediaViewer_TE(MV_FMM_X, MV_FMM_Y,
                    MV_FMM_Width, MV_FMM_Height, "Введите имя", "",
                    MV_FMM_Skin);
            MV_FMM_Text.MV_TXT_SetTextBox("Введите имя", ".itpl",
                    0, MV_FMM_FILE_REN_MAX, false);
            MV_FMM_Text.start();
        } else {
            if (MV_Turn == MV_FMM_TEXT_END) {
                MV_FMM_ITPL = false;
                if (MV_FMM_Text.MV_TXT_Edited) {
                    MV_FMM_Message = MV_FMM_Text.MV_TXT_Return();
                    // Unlike the other prompts, a failure rebuilds the rows with MV_FMM_SetMessage
                    // rather than only repainting, and the editor field is kept.
                    if ((MV_FMM_Message == null) || MV_FMM_Message.equals("")) {
                        MV_FMM_Message = "Ввод неудачен";
                        MV_FMM_SetMessage();
                        return;
                    } else {
                        MV_FMM_ITPLName = MV_FMM_Message;
                    }
                    MV_FMM_Text = null;
                    stop();
                }
            }
        }
    }

    public String MV_FMM_GetITPLName() {
        return MV_FMM_ITPLName;
    }

    public Vector MV_FMM_GetITPLList() {
        return MV_FMM_ITPLList;
    }

    /**
     * Replaces both by reference; a non-empty name makes the next start open the playlist menu.
     */
    public void MV_FMM_SetITPLNameAndList(String MV_ITPLName,
            Vector MV_ITPLList) {
        MV_FMM_ITPLName = MV_ITPLName;
        MV_FMM_ITPLList = MV_ITPLList;
    }

    /**
     * Makes a folder in the current one in two phases, prompting with a default name. Root paths
     * are refused before either phase.
     */
    private void MV_FMM_CreateDirectory(int MV_Turn) {
        if ((MV_FMM_TotalPath.equals("/"))
                || (MV_FMM_TotalPath.equals("//"))) {
            MV_FMM_Message = "Нельзя поместить сюда";
            repaint();
        } else {
            if (MV_Turn == MV_FMM_TEXT_RUN) {
                MV_FMM_Directory = true;
                MV_FMM_Text = new MediaViewer_TE(MV_FMM_X, MV_FMM_Y,
                        MV_FMM_Width, MV_FMM_Height, "Введите имя", "",
                        MV_FMM_Skin);
                MV_FMM_Text.MV_TXT_SetTextBox("Введите имя",
                        "Новая папка", 0, MV_FMM_FILE_REN_MAX,
                        false);
                MV_FMM_Text.start();
            } else {
                if (MV_Turn == MV_FMM_TEXT_END) {
                    MV_FMM_Directory = false;
                    if (MV_FMM_Text.MV_TXT_Edited) {
                        MV_FMM_Message = MV_FMM_Text.MV_TXT_Return();
                        if ((MV_FMM_Message == null)
                                || MV_FMM_Message.equals("")) {
                            MV_FMM_Message = "Ввод неудачен";
                            repaint();
                            return;
                        }
                        // A trailing '/' is added when missing, since folder paths in this class
                        // end in '/', e.g. 'Docs' becomes the current path plus 'Docs/'.
                        if (MV_FMM_Message.endsWith("/")) {
                            MV_FMM_fs = new FileSystemAccessor(MV_FMM_TotalPath
                                    + MV_FMM_Message);
                            MV_FMM_fs.mkdir();
                            MV_FMM_fs = null;
                        } else {
                            MV_FMM_fs = new FileSystemAccessor(MV_FMM_TotalPath
                                    + MV_FMM_Message + "/");
                            MV_FMM_fs.mkdir();
                            MV_FMM_fs = null;
                        }
                    }
                    MV_FMM_Text = null;
                    stop();
                }
            }
        }
    }

    /**
     * Appends the highlighted entry's full path as a new line of the bookmarks file, after
     * checking that bookmark saving is on and that the entry is not 'Назад/'. Duplicates are not
     * checked.
     */
    private void MV_FMM_AddBookmark() {
        MV_FMM_Settings = new MediaViewer_Settings();
        MV_FMM_Settings.MV_SET_ReadSettings();
        if (!MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_TX_SVFK)) {
            MV_FMM_Settings = null;
            MV_FMM_Message = "Закладки выключены";
            repaint();
            return;
        }
        MV_FMM_Settings = null;

        if (MV_FMM_File.equals("Назад/")) {
            MV_FMM_Message = "Невозможно добавить";
            repaint();
            return;
        }

        MV_FMM_fs = new FileSystemAccessor(MediaViewer_Skin.MV_BookmarksPath);
        String[] MV_FMM_BM;
        // Without a file the list is just the new path; otherwise the stored lines are parsed and
        // copied into an array one longer, with the new path last.
        if (!MV_FMM_fs.exists()) {
            MV_FMM_BM = new String[1];
            MV_FMM_BM[0] = MV_FMM_TotalPath + MV_FMM_File;
        } else {
            byte[] MV_FMM_TextBytes = MV_FMM_fs.read();
            MV_FMM_BM = MediaViewer_TE
                    .MV_TXT_BytesToStrings(MV_FMM_TextBytes);
            MV_FMM_TextBytes = null;
            String[] MV_FMM_TempS = new String[MV_FMM_BM.length + 1];
            int MV_FMM;
            for (MV_FMM = 0; MV_FMM < MV_FMM_BM.length; MV_FMM++) {
                MV_FMM_TempS[MV_FMM] = MV_FMM_BM[MV_FMM];
            }
            MV_FMM_TempS[MV_FMM] = MV_FMM_TotalPath + MV_FMM_File;
            MV_FMM_BM = MV_FMM_TempS;
            MV_FMM_TempS = null;
            MV_FMM = 0;
        }
        String MV_FMM_Return = "";
        // Each entry gets '\n' after it, e.g. two stored entries and one new give 'a\nb\nc\n',
        // which TextCodec.utf2ascii converts before it is written over the file.
        for (int MV_FMM = 0; MV_FMM < MV_FMM_BM.length; MV_FMM++) {
            MV_FMM_Return += MV_FMM_BM[MV_FMM] + '\n';
        }
        MV_FMM_Return = TextCodec.utf2ascii(MV_FMM_Return);
        MV_FMM_fs.write(MV_FMM_Return.getBytes());
        MV_FMM_BM = null;
        MV_FMM_fs = null;
        MV_FMM_Message = "Закладка добавлена";
        repaint();
    }

    /**
     * Back from the main menu after start, or while a playlist name is pending, closes the screen;
     * from a submenu it returns to the main menu with the first row selected.
     */
    private void MV_FMM_MenuBack() {
        if ((MV_FMM_MenuType == MV_FMM_MENU_SEFM) && (MV_FMM_Start)) {
            stop();
            return;
        }
        if (!MV_FMM_ITPLName.equals("")) {
            stop();
            return;
        }
        MV_FMM_Menu = MV_FMM_MenuItems;
        MV_FMM_MenuSelected = 0;
        MV_FMM_MenuType = MV_FMM_MENU_SEFM;
        MV_FMM_SetMessage();
    }

    /**
     * Builds the first menu: the playlist menu when a playlist name is pending, else the main
     * menu, with the first row selected.
     */
    private void MV_FMM_StartMenu() {
        if (!MV_FMM_Start)
            MV_FMM_Start = true;
        if (MV_FMM_ITPLName.equals("")) {
            MV_FMM_Menu = MV_FMM_MenuItems;
            MV_FMM_MenuType = MV_FMM_MENU_SEFM;
        } else {
            MV_FMM_Menu = MV_FMM_Menu_Paylist;
            MV_FMM_MenuType = 8;
        }
        MV_FMM_MenuSelected = 0;
        MV_FMM_SetMessage();
    }

    /**
     * Sets the listed fields to null, zero or false, so the instance no longer holds paths,
     * queues, skin or player.
     */
    public void MV_FMM_Destroy() {
        MV_FMM_MenuItems = null;
        MV_FMM_Menu_File = null;
        MV_FMM_Menu_Preview = null;
        MV_FMM_Menu_Settings = null;
        MV_FMM_Menu = null;
        MV_FMM_MenuType = 0;
        MV_FMM_TotalPath = null;
        MV_FMM_File = null;
        MV_FMM_fs = null;
        MV_FFM_BytesToCopy = null;
        MV_FMM_SelectedFiles_Move = null;
        MV_FMM_SelectedFiles_Copy = null;
        MV_FMM_MenuSelected = 0;
        MV_FMM_RowY = 0;
        MV_FMM_X = 0;
        MV_FMM_Y = 0;
        MV_FMM_Width = 0;
        MV_FMM_Height = 0;
        MV_FMM_Message = null;
        MV_FMM_Text = null;
        MV_FMM_TXTEdit = false;
        MV_FMM_UTFCreate = false;
        MV_FMM_Skin = null;
        MV_FMM_Settings = null;
        MV_FMM_YesOrNo = false;
        MV_FMM_Directory = false;
        MV_FMM_Start = false;
        MV_iTP = null;
        MV_FMM_GoToBookmarks = false;
        MV_FMM_GoToText = null;
        MV_FMM_Timer = null;
        MV_FMM_TTT_Position = 0;
        MV_FMM_ITPLName = null;
        MV_FMM_ITPLList = null;
        MV_UI_LSDown = false;
        MV_UI_RSDown = false;
    }

    /**
     * The scroll timer stops when focus goes and starts again on the next paint of wide text.
     */
    public void loseFocus(PrimaryDisplay d) {
        MV_FMM_StopTimer();
    }

    /**
     * The first focus builds the menu. Later focus follows a text editor closing, so the flag of
     * the open prompt picks the method whose END phase reads the result; with no prompt open the
     * rows are rebuilt so settings and counts are current.
     */
    public void gainFocus(PrimaryDisplay d) {
        if (!MV_FMM_Start) {
            MV_FMM_StartMenu();
        } else if (MV_FMM_TXTEdit) {
            MV_FMM_Rename(MV_FMM_TEXT_END);
        } else if (MV_FMM_UTFCreate) {
            MV_FMM_CreateUTF(MV_FMM_TEXT_END);
        } else if (MV_FMM_Directory) {
            MV_FMM_CreateDirectory(MV_FMM_TEXT_END);
        } else if (MV_FMM_ITPL) {
            MV_FMM_CreateITPL(MV_FMM_TEXT_END);
        } else {
            MV_FMM_SetMessage();
        }
    }

    public void destroyed(PrimaryDisplay d) {
        MV_FMM_StopTimer();
    }

    /**
     * Only keys -21 and -22 react to the press itself; they set the pressed flag for paint, and
     * their action happens on release.
     */
    public void onKeyDown(int MV_Key) {
        if (MV_Key == -21) {
            MV_UI_LSDown = true;
            repaint();
        } else if (MV_Key == -22) {
            MV_UI_RSDown = true;
            repaint();
        }
    }

    /**
     * While the player's state is 1 or 2, long presses of -100 and -101 change track and 51 stops;
     * in other states only 51 reacts, calling music.Play_shuffle.
     */
    public void onKeyLongPress(int MV_Key) {
        if ((MV_iTP.getState() == 1)
                || (MV_iTP.getState() == 2)) {
            if (MV_Key == -100) {
                MV_iTP.goToPreviousTrack();
            } else if (MV_Key == -101) {
                MV_iTP.goToNextTrack();
            } else if (MV_Key == 51) {
                MV_iTP.stop();
            }
        } else {
            if (MV_Key == 51) {
                music.Play_shuffle();
            }
        }
    }

    /**
     * Release of -21 goes back or, while a delete confirmation is pending, confirms it by calling
     * MV_FMM_DeleteSelectedFile(true). Release of -22 acts as a -20 press or cancels the pending
     * confirmation.
     */
    public void onKeyReleased(int MV_Key) {
        if (MV_Key == -21) {
            MV_UI_LSDown = false;
            repaint();
            if (!MV_FMM_YesOrNo) {
                MV_FMM_MenuBack();
            } else {
                MV_FMM_YesOrNo = false;
                MV_FMM_DeleteSelectedFile(true);
                repaint();
            }
        } else if (MV_Key == -22) {
            MV_UI_RSDown = false;
            repaint();
            if (!MV_FMM_YesOrNo) {
                onKeyShortPress(-20);
            } else {
                MV_FMM_YesOrNo = false;
                repaint();
            }
        }
    }

    public void onKeyRepeated(int MV_Key) {
    }

    /**
     * Player keys come first: in player states 1 and 2, -100 and -101 change volume and return,
     * and 51 toggles pause and resume in any state and returns. Key 48 calls stop() and then falls
     * through to menu handling. Menu keys are ignored while a delete confirmation is pending.
     */
    public void onKeyShortPress(int MV_Key) {
        if ((MV_iTP.getState() == 1)
                || (MV_iTP.getState() == 2)) {
            if (MV_Key == -100) {
                int volume = MV_iTP.getVolume();
                // Volume moves by one within the player's limits; at a limit the same value is set
                // again, e.g. volume 10 with maximum 10 stays 10.
                if (MV_iTP.getMaxVolume() > volume) {
                    MV_iTP.setVolume(++volume);
                } else {
                    MV_iTP.setVolume(volume);
                }
                return;
            } else if (MV_Key == -101) {
                int volume = MV_iTP.getVolume();
                if (MV_iTP.getMinVolume() < volume) {
                    MV_iTP.setVolume(--volume);
                } else {
                    MV_iTP.setVolume(volume);
                }
                return;
            }
        }
        if (MV_Key == 51) {
            if (MV_iTP.getState() == 1) {
                MV_iTP.pause();
            } else {
                if (MV_iTP.getState() == 2) {
                    MV_iTP.resume();
                }
            }
            return;
        }
        if (MV_Key == 48) {
            stop();
        }

        if (!MV_FMM_YesOrNo) {
            if ((MV_Key == -20)
                    || (MV_Key == -5)) {
                // The main-menu row chooses the submenu array and type; the numbers differ, e.g.
                // row MV_FMM_MENU_PRVW (3) opens type 2. The selection then resets to the first
                // row.
                if (MV_FMM_MenuType == 0) {
                    if (MV_FMM_MenuSelected == MV_FMM_MENU_FILE) {
                        MV_FMM_Menu = MV_FMM_Menu_File;
                        MV_FMM_MenuType = 1;
                    } else {
                        if (MV_FMM_MenuSelected == MV_FMM_MENU_PRVW) {
                            MV_FMM_Menu = MV_FMM_Menu_Preview;
                            MV_FMM_MenuType = 2;
                        } else {
                            if (MV_FMM_MenuSelected == MV_FMM_MENU_TEXT) {
                                MV_FMM_Menu = MV_FMM_Menu_TextSettings;
                                MV_FMM_MenuType = 4;
                            } else {
                                if (MV_FMM_MenuSelected == MV_FMM_MENU_SEIM) {
                                    MV_FMM_Menu = MV_FMM_Image_Settings;
                                    MV_FMM_MenuType = 3;
                                } else {
                                    if (MV_FMM_MenuSelected == MV_FMM_MENU_BKFM) {
                                        MV_FMM_Menu = MV_FMM_Menu_Bookmarks;
                                        MV_FMM_MenuType = 6;
                                    } else {
                                        if (MV_FMM_MenuSelected == MV_FMM_MENU_SEFM) {
                                            MV_FMM_Menu = MV_FMM_Menu_Settings;
                                            MV_FMM_MenuType = 5;
                                        } else {
                                            if (MV_FMM_MenuSelected == MV_FMM_MENU_MUSC) {
                                                MV_FMM_Menu = MV_FMM_Menu_Music;
                                                MV_FMM_MenuType = 7;
                                            } else {
                                                if (MV_FMM_MenuSelected == MV_FMM_MENU_MISC) {
                                                    MV_FMM_Menu = MV_FMM_Menu_Misc;
                                                    MV_FMM_MenuType = 9;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    MV_FMM_MenuSelected = 0;
                    MV_FMM_SetMessage();
                } else if (MV_FMM_MenuType == 1) {
                    if (MV_FMM_MenuSelected == MV_FMM_MENU_FILE_COPY) {
                        MV_FMM_SelectFile(false);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_FILE_MOVE) {
                        MV_FMM_SelectFile(true);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_FILE_INST) {
                        // Paste targets the folder being browsed.
                        MV_FMM_CopySelectedFiles(MV_FMM_TotalPath);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_FILE_CLER) {
                        MV_FMM_Clear();
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_FILE_DELT) {
                        MV_FMM_DeleteSelectedFile(false);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_FILE_CRFD) {
                        MV_FMM_CreateDirectory(MV_FMM_TEXT_RUN);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_FILE_RNME) {
                        MV_FMM_Rename(MV_FMM_TEXT_RUN);
                    }
                } else if (MV_FMM_MenuType == 2) {
                    if (MV_FMM_MenuSelected == MV_FMM_MENU_PRVW_OOTM) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_PREVIEW);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_PRVW_PROP) {
                        // Toggling this setting also deletes all stored previews.
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_PRPROP);
                        MV_FMM_ClearPR();
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_PRVW_CLER) {
                        MV_FMM_ClearPR();
                    }
                } else if (MV_FMM_MenuType == 5) {
                    if (MV_FMM_MenuSelected == MV_FMM_MENU_SETT_LIST) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_FM_LIST);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_SETT_ALLF) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_FM_ALFL);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_SETT_CLGR) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_FM_CLGR);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_SETT_SHID) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_SHOWHID);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_SETT_SSYS) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_SHOWSYS);
                    }
                } else if (MV_FMM_MenuType == 4) {
                    if (MV_FMM_MenuSelected == MV_FMM_MENU_TEXT_CRTT) {
                        MV_FMM_CreateUTF(MV_FMM_TEXT_RUN);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_TEXT_SVBK) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_TX_SVBK);
                    }
                } else if (MV_FMM_MenuType == 3) {
                    if (MV_FMM_MenuSelected == MV_FMM_MENU_IMAG_SVIM) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_IMGSTAT);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_IMAG_MXSC) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_IMGMAXSC);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_IMAG_MAXS) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_IMGMXSZ);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_IMAG_EXTR) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_IMGEXTRA);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_IMAG_SLSH) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_IMGSLSH);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_IMAG_FLSC) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_IMGFLSC);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_IMAG_CAMR) {
                        Camera.getCameraApplication().launch();
                    }
                } else if (MV_FMM_MenuType == 6) {
                    // Adding keeps the menu open; going to bookmarks sets MV_FMM_GoToBookmarks and
                    // closes the screen.
                    if (MV_FMM_MenuSelected == MV_FMM_MENU_BKMR_ADD) {
                        MV_FMM_AddBookmark();
                    }
                    if (MV_FMM_MenuSelected == MV_FMM_MENU_BKMR_GOTO) {
                        MV_FMM_GoToBookmarks = true;
                        stop();
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_BKMR_CLEAR) {
                        // Clearing deletes the whole bookmarks file.
                        MV_FMM_fs = new FileSystemAccessor(
                                MediaViewer_Skin.MV_BookmarksPath);
                        if (MV_FMM_fs.exists()) {
                            MV_FMM_fs.delete();
                        }
                        MV_FMM_fs = null;
                        MV_FMM_Message = "Закладки очищенны";
                        MV_FMM_SetMessage();
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_BKMR_SAVE) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_TX_SVFK);
                    }
                } else if (MV_FMM_MenuType == 7) {
                    if (MV_FMM_MenuSelected == MV_FMM_MENU_MUSC_ITPL) {
                        // With a playlist name pending this row finishes the playlist through
                        // MediaViewer_ITPL and resets the name and list; otherwise it opens the
                        // name prompt.
                        if (!MV_FMM_ITPLName.equals("")) {
                            (new MediaViewer_ITPL()).MV_ITPL_FinishCreateList(
                                    MV_FMM_ITPLName, MV_FMM_ITPLList);
                            MV_FMM_Message = "Плейлист "
                                    + MV_FMM_ITPLName
                                    + " создан";
                            MV_FMM_ITPLName = "";
                            MV_FMM_ITPLList = null;
                            MV_FMM_ITPLList = new Vector();
                            MV_FMM_SetMessage();
                        } else {
                            MV_FMM_CreateITPL(MV_FMM_TEXT_RUN);
                        }
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_MUSC_ALLS) {
                        MV_FMM_Settings = new MediaViewer_Settings();
                        MV_FMM_Settings.MV_SET_ReadSettings();
                        // The stored flag is flipped: when it was on, it is set off and the
                        // all-songs playlist is built from playlists and music; when it was off,
                        // it is set on and the AllSongs file is deleted.
                        if (MV_FMM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_MUSALLS)) {
                            MV_FMM_Settings.MV_SET_SetSetting(MediaViewer_Settings.MV_SET_MUSALLS, false);
                            MediaViewer_ITPL MV_ITPL = new MediaViewer_ITPL();
                            MV_ITPL.MV_ITPL_ListPL(false);
                            MV_ITPL.MV_ITPL_ListMusic();
                            MV_ITPL.MV_ITPL_CreateAllSongsList();
                            MV_ITPL = null;
                        } else {
                            MV_FMM_Settings.MV_SET_SetSetting(MediaViewer_Settings.MV_SET_MUSALLS, true);
                            (new FileSystemAccessor(
                                    MediaViewer_Skin.MV_ITPL_Path + "AllSongs"
                                            + MediaViewer_Skin.MV_ITPL_itlp))
                                    .delete();
                        }
                        MV_FMM_Settings = null;
                        MV_FMM_SetMessage();
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_MUSC_UPDB) {
                        // Only shows the confirmation; the work starts in MsgCallbackProc on OK.
                        createDb();
                    }
                } else if (MV_FMM_MenuType == 8) {
                    if (MV_FMM_MenuSelected == MV_FMM_MENU_PLST_FINS) {
                        if (!MV_FMM_ITPLName.equals("")) {
                            (new MediaViewer_ITPL()).MV_ITPL_FinishCreateList(
                                    MV_FMM_ITPLName, MV_FMM_ITPLList);
                            MV_FMM_Message = "Плейлист "
                                    + MV_FMM_ITPLName
                                    + " создан";
                            MV_FMM_ITPLName = "";
                            MV_FMM_ITPLList = null;
                            MV_FMM_ITPLList = new Vector();
                        } else {
                            MV_FMM_Message = "Плейлист не существует";
                        }
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_PLST_CANS) {
                        MV_FMM_ITPLName = "";
                        MV_FMM_ITPLList = null;
                        MV_FMM_ITPLList = new Vector();
                        MV_FMM_Message = "Создание отменено";
                    }
                    // Both choices leave the playlist menu for the music menu, and the message set
                    // above shows once on the rebuilt screen.
                    MV_FMM_Menu = MV_FMM_Menu_Music;
                    MV_FMM_MenuSelected = 0;
                    MV_FMM_MenuType = 7;
                    MV_FMM_SetMessage();
                } else if (MV_FMM_MenuType == 9) {
                    if (MV_FMM_MenuSelected == MV_FMM_MENU_MISC_TMEN) {
                        (MainMenu.getMainMenu()).launch();
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_MISC_YSMS) {
                        (new MediaViewer_YSMS(MV_FMM_Skin,
                                MediaViewer_YSMS.MV_YSMS_SMSTYPE_SENDER)).start();
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_MISC_SAVE) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_SMSSAVE);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_MISC_TRAN) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_SMSTRAN);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_MISC_RASB) {
                        MV_FMM_ChangeSetting(MediaViewer_Settings.MV_SET_SMSRASB);
                    } else if (MV_FMM_MenuSelected == MV_FMM_MENU_MISC_DLMT) {
                        (new FileSystemAccessor(
                                "/a/mobile/audio/MyToneDB.db")).delete();
                        MV_FMM_Message = "MyToneDB.db удалён";
                        repaint();
                    }
                }
            } else if (MV_Key == -2) {
                MV_FMM_MenuBack();
            } else if (MV_Key == -6) {
                // Down and up wrap around: in an 8-row menu, -6 on row 7 gives row 0 and -1 on row
                // 0 gives row 7.
                MV_FMM_MenuSelected++;
                if (MV_FMM_MenuSelected > MV_FMM_Menu.length - 1)
                    MV_FMM_MenuSelected = 0;
                repaint();
            } else if (MV_Key == -1) {
                MV_FMM_MenuSelected--;
                if (MV_FMM_MenuSelected < 0)
                    MV_FMM_MenuSelected = MV_FMM_Menu.length - 1;
                repaint();
            }
        }
    }

    /**
     * Only one timer exists at a time; MediaViewer_TTT gets this menu and runs every 100 ms from
     * the start.
     */
    private void MV_FMM_StartTimer() {
        if (MV_FMM_Timer == null) {
            MV_FMM_Timer = new Timer();
            MV_FMM_Timer.scheduleAtFixedRate(new MediaViewer_TTT(null,
                    this, null, null), 0, 100);
        }
    }

    private void MV_FMM_StopTimer() {
        if (MV_FMM_Timer != null) {
            MV_FMM_Timer.cancel();
            MV_FMM_Timer = null;
        }
    }
    /**
     * Set just before the screen closes for the database rebuild, so the owner can tell this exit
     * apart.
     */
    public boolean MV_CreateDBStarted = false;

    /**
     * The dialog is closed first. Only ID_OK from the create-database prompt starts the
     * work, and the pending prompt is cleared either way.
     */
    public void MsgCallbackProc(UIMsg msg, int result, String text) {
        msg.stop();
        if (msg == msgCreateDb)
            if (result == UIMsg.ID_OK)
                createDb_();
        msgCreateDb = null;
    }

    /**
     * The player is stopped first, then DbCreateTask is scheduled after one second and every
     * second after; dropping the local Timer reference does not end the schedule.
     */
    private void createDb_() {
        if (MV_iTP != null)
            MV_iTP.stop();
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new DbCreateTask(), 1000, 1000);
        timer = null;
        MV_CreateDBStarted = true;
        stop();
    }
    /**
     * Holds the open confirmation so MsgCallbackProc can match the dialog that called back; any
     * callback clears it.
     */
    private UIMsg msgCreateDb;
    private void createDb() {
        msgCreateDb = new UIMsg(this, "Подтверждение", "Создать базу?", UIMsg.MB_OKCANCEL);
        msgCreateDb.start();
    }

    /**
     * Flips one stored flag by reading the settings, writing the opposite value and rebuilding the
     * rows, so the X or O mark follows.
     */
    private void MV_FMM_ChangeSetting(int MV_FMM_Setting) {
        MV_FMM_Settings = new MediaViewer_Settings();
        MV_FMM_Settings.MV_SET_ReadSettings();
        if (MV_FMM_Settings.MV_SET_GetSetting(MV_FMM_Setting)) {
            MV_FMM_Settings.MV_SET_SetSetting(MV_FMM_Setting, false);
        } else {
            MV_FMM_Settings.MV_SET_SetSetting(MV_FMM_Setting, true);
        }
        MV_FMM_Settings = null;
        MV_FMM_SetMessage();
    }
}
