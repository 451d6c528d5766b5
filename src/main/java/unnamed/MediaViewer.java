/*
 * Shows a folder browser as an icon grid or a text list, and opens the entry under the cursor in
 * an image viewer, a GIF screen, a text editor or text viewer, or an audio player, with a menu
 * screen on its own key. Entry names and their icons sit in two parallel vectors filled by
 * MV_MM_FillFileMatrix, while MV_MM_CurrentPlase and MV_MM_FirstPlase mark the cursor and the
 * first entry painted; key handlers move these two indices and paint reads them. Each child screen
 * is kept in a field while open, and gainFocus finds the one that just closed by checking these
 * fields in a fixed order, collects its results, clears it and rebuilds or repaints the list. A
 * background thread swaps image placeholders for small previews, and a timer drives scrolling of
 * titles too wide to fit. Copy, move and playlist selections are kept as full paths and marked on
 * screen.
 */
package unnamed;

import apple.itunes.iTunesPlayer;

import com.motorola.itunes.idle.IdleStarter;
import com.motorola.synerj.svc.auf.FileSystem;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;
import com.telecom.FileSystemAccessor;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Keeps all browser state in instance fields; MediaViewer_Preview reads the cursor fields and
 * writes the icon vector from its own thread while the key handlers and paint keep working.
 */
public class MediaViewer extends UIBase {
    private static final String MV_STATUS_STOPIMAGE     = "Status_Stop";
    /**
     * Status text MediaViewer_IV reports when it failed; gainFocus compares against it and then
     * takes the message from the viewer.
     */
    private static final String MV_STATUS_ERROR         = "Status_Error";
    
    /**
     * Last status read from the image viewer when it hands focus back.
     */
    private String MV_ImageStatus;
    
    private int MV_MM_IconHeight;
    private int MV_MM_IconWidth;
    private int MV_MM_Spase_C;
    private int MV_MM_Spase_R;
    private int MV_MM_Border;
    /**
     * Index of the cursor entry in MV_FM_vFiles; it becomes -1 only when MV_MM_MatrixDelete has
     * emptied the list.
     */
    private int MV_MM_CurrentPlase;
    /**
     * Index of the first entry painted; grid moves shift it by whole rows of MV_NumberInRows.
     */
    private int MV_MM_FirstPlase;
    private int MV_MM_X;
    private int MV_MM_Y;
    private int MV_MM_Width;
    private int MV_MM_Height;
    private int MV_MM_ImageX;
    private int MV_MM_ImageY;
    /**
     * Last valid index, one less than the entry count, so an empty list gives -1 and the paint
     * guards skip drawing.
     */
    private int MV_FileListSize;
    /**
     * Number of icon rows that fit in the paint area's height, set by MV_StartIV as height divided
     * by icon height.
     */
    private int MV_NumberInColumns;
    /**
     * Number of icons across one row, area width divided by icon width; grid moves up and down
     * step by this much.
     */
    private int MV_NumberInRows;
    /**
     * Icons on one grid page, the product of the two counts above.
     */
    private int MV_MaxPaintImages;
    /**
     * Text rows per page in list view, fixed at eight by the constructor.
     */
    private int MV_MaxRows;
    /**
     * Paint-loop cursor shared by MV_MM_PaintMM and MV_MM_PaintML, reset to MV_MM_FirstPlase at
     * the start of each.
     */
    private int MV_MM_ImageNum;
    /**
     * Entries in the final grid row, from 1 to MV_NumberInRows, as worked out by MV_FindLastRow.
     */
    private int MV_LastRow;
    /**
     * Cursor index kept while a child screen is open, so the list can be restored and the closing
     * text file found again.
     */
    private int MV_SelectedIndex;
    private int MV_PictWidth;
    private int MV_PictHeight;
    /**
     * Size argument given to the editor, and also the byte count above which a non-UTF text file
     * opens in MediaViewer_TV instead of the editor.
     */
    private int MV_MaxStringSize;
    
    /**
     * Names of the listed entries, folders ending in '/'; element i belongs with icon i in
     * MV_FM_vIcons, so entries are added and removed in both vectors together.
     */
    private Vector MV_FM_vFiles;
    /**
     * Icon for each entry; an image placeholder may be swapped for a preview, and every icon
     * becomes null when graphics are freed.
     */
    private Vector MV_FM_vIcons;
    /**
     * Full paths (folder path plus entry name) marked for copy with key 57; the menu reads and
     * replaces this vector.
     */
    private Vector MV_FMM_SelectedFiles_Copy;
    /**
     * Full paths marked for move with key 55; the toggle checks keep these keys from putting a
     * path in both lists.
     */
    private Vector MV_FMM_SelectedFiles_Move;
    /**
     * Full paths picked for the playlist named by MV_ITPLName, toggled with key 53.
     */
    private Vector MV_ITPLList;
    /**
     * Total file path
     */
    private String MV_TotalFilePath;
    private String MV_PreviewPath;
    /**
     * Name of the back entry; it ends in '/' like a folder, so the open handler has to test for it
     * before treating an entry as a folder.
     */
    private String MV_MM_BackString;
    private String MV_ErrorMessage;
    private String MV_MVVersion;
    /**
     * Name of the bookmarks entry at root; '/' plus this name is the path that makes
     * MV_MM_FillFileMatrix list bookmarks.
     */
    private String MV_MM_Bookmarks;
    /**
     * Bookmark lines read by MV_MM_ActivateBookmarks, set back to null once they are listed.
     */
    private String[] MV_MM_BM;
    /**
     * Set when a child screen reports a failure; the grid title shows MV_ErrorMessage until the
     * next short key press clears it.
     */
    private boolean MV_ErrorException;
    /**
     * True while root entries are listed; paint then shows the version text and the left soft key
     * closes the viewer.
     */
    private boolean MV_IsRoot;
    
    /**
     * Chooses list view (true) or icon grid (false), read from the settings.
     */
    private boolean MV_IfListView;
    /**
     * Becomes true after the first gainFocus, so later focus gains are handled as returns from
     * child screens.
     */
    private boolean MV_IsStarted;
    private boolean MV_PreviewIsOn = false;
    /**
     * True while the bookmarks view is open, where entries are full paths rather than names inside
     * MV_TotalFilePath.
     */
    private boolean MV_BookmarksEnt;
    private boolean MV_SeenAllFIles;
    private boolean MV_BKIsOn = false;
    /**
     * Whether the preview save folder exists; passed on to MediaViewer_PW and MediaViewer_IV.
     */
    private boolean MV_PeviewFolderExists;
    /**
     * When set, skin graphics are unloaded while a full-screen image or GIF is open, and the entry
     * icons are dropped with them.
     */
    private boolean MV_FreeGraphics;
    private boolean MV_PWProportional;
    private boolean MV_FM_Hidden;
    private boolean MV_FM_System;
    
    /**
     * Short-lived accessor held only while a file is read, then set back to null.
     */
    private FileSystemAccessor MV_fs;
    /**
     * GIF screen started with key 35; while non-null, the next gainFocus handles focus as coming
     * back from it.
     */
    private PManGif MV_Gif;
    /**
     * The child screens from here down are non-null only while open; gainFocus checks them in turn
     * to see which one returned.
     */
    private MediaViewer_Menu MV_Menu;
    private MediaViewer_IV MV_ImageView;
    private MediaViewer_Settings MV_MM_Settings;
    private MediaViewer_Skin MV_MM_Skin;
    private MediaViewer_TE MV_MM_Text;
    private MediaViewer_TV MV_MM_TextViewer;
    private MediaViewer_PL MV_MM_Player;
    /**
     * Shared player taken from IdleStarter; the volume, track and play keys reach it when no own
     * MV_MM_Player takes the key first.
     */
    private iTunesPlayer MV_iTP;
    
    /**
     * Timer driving the title marquee; null whenever no text is scrolling, which
     * MV_PaintScrollText uses to restart the scroll at the right edge.
     */
    private Timer MV_MM_Timer;
    /**
     * Current x of the scrolling text, moved left on each paint while the timer runs.
     */
    private int MV_MM_TTT_Position;
    /**
     * The current preview thread; an older thread stops once this field no longer refers to it.
     */
    private Thread MV_Preview;
    /**
     * Name of the playlist being edited; empty means normal browsing, and any other value limits
     * the list to audio files and keeps the path under the audio folder.
     */
    private String MV_ITPLName;
    /**
     * Pressed flags for the three keys handled in onKeyDown, so PaintGround draws the pressed
     * images until release.
     */
    private boolean MV_UI_MenuDown      = false;
    private boolean MV_UI_LSDown        = false;
    private boolean MV_UI_RSDown        = false;
    
    /**
     * Folder and file name of a text file opened from the menu, kept so the editor's result can be
     * saved when focus returns.
     */
    private String MV_MT_Text1;
    private String MV_MT_Text2;
    /**
     * True while the open editor was started from the menu rather than from the list.
     */
    private boolean MV_TM_MenuText      = false;

    /**
     * Sets up empty vectors, the skin and fixed strings only; layout and the file list are built
     * on the first gainFocus by MV_StartIV, and the starting path '/' makes that first fill list
     * the root.
     */
    public MediaViewer(){
        MV_FM_vFiles                    = new Vector();
        MV_FM_vIcons                    = new Vector();
        MV_FMM_SelectedFiles_Copy       = new Vector();
        MV_FMM_SelectedFiles_Move       = new Vector();
        MV_ITPLList                     = new Vector();
        MV_MM_Skin                      = new MediaViewer_Skin();
        
        MV_TotalFilePath                = "/";
        MV_MM_BackString                = "Назад/";
        MV_MM_Bookmarks                 = "Закладки/";
        MV_ErrorMessage                 = "Ошибка";
        MV_MVVersion                    = "©Examplesoft. Версия: 2.1.7";
        MV_ITPLName                     = "";
        
        // Used both as the editor's size argument and as the byte limit for opening non-UTF text
        // in the editor.
        MV_MaxStringSize                = 255;
        
        MV_PreviewPath                  = MediaViewer_Skin.MV_SavePrPath;
        
        MV_PictWidth                    = MediaViewer_Skin.MV_PICT_Width;
        MV_PictHeight                   = MediaViewer_Skin.MV_PICT_Height;
        
        // The reference is copied once here, so the field keeps whatever IdleStarter.player_ held
        // at construction.
        MV_iTP                          = IdleStarter.player_;
        
        MV_MM_TTT_Position              = 0;
        
        MV_MaxRows                      = 8;
    }
    
    /**
     * Builds the grid geometry and the first list. The paint area runs from the bottom of the top
     * bar to the top of the bottom bar and stops one pixel left of the scroll bar. For a 175 by
     * 160 area and 40 by 40 icons this gives 4 rows of 4, so 16 icons a page.
     */
    private void MV_StartIV(){
        MV_LoadIVSettings();
        
        // Checked once per start; the result is handed to the preview and image view classes.
        MV_PeviewFolderExists               = new FileSystemAccessor(MediaViewer_Skin.MV_SavePrPath).exists();
        
        MV_MM_SetRowAndColumn(MV_PictHeight, MV_PictWidth, MediaViewer_Skin.MV_FMBorder);
        MV_MM_SetPaintArea(1, MV_MM_Skin.MV_S_Top.getHeight(), getWidth() - MV_MM_Skin.MV_S_SCBG.getWidth() - 1, getHeight() - MV_MM_Skin.MV_S_Bottom.getHeight() - MV_MM_Skin.MV_S_Top.getHeight());
        MV_NumberInColumns                  = Math.abs(MV_MM_Height / MV_MM_IconHeight);
        MV_NumberInRows                     = Math.abs(MV_MM_Width / MV_MM_IconWidth);
        MV_MaxPaintImages                   = MV_NumberInColumns * MV_NumberInRows;
        
        // Spacing divides by the counts above, so they must be set first; the fill needs both,
        // since cursor placement and the preview range read them.
        MV_FindImageSpase();
        MV_MM_FillFileMatrix();
    }
    
    /**
     * Reads stored settings into the eight flag fields and drops the settings object; called at
     * start and again when the menu closes normally.
     */
    private void MV_LoadIVSettings(){
        MV_MM_Settings                      = new MediaViewer_Settings();
        MV_MM_Settings.MV_SET_ReadSettings();
        
        MV_IfListView                       = MV_MM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_FM_LIST);
        MV_PreviewIsOn                      = MV_MM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_PREVIEW);
        MV_SeenAllFIles                     = MV_MM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_FM_ALFL);
        MV_FreeGraphics                     = MV_MM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_FM_CLGR);
        MV_BKIsOn                           = MV_MM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_TX_SVFK);
        MV_PWProportional                   = MV_MM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_PRPROP);
        MV_FM_Hidden                        = MV_MM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_SHOWHID);
        MV_FM_System                        = MV_MM_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_SHOWSYS);
        
        MV_MM_Settings                      = null;
    }
    
    /**
     * Loads bookmark lines only when the bookmarks setting is on; with the setting off or no
     * bookmarks file, MV_MM_BM keeps its previous value, which MV_MM_FillFileMatrix has set back
     * to null after the last listing.
     */
    private void MV_MM_ActivateBookmarks(){
        if(MV_BKIsOn){
            MV_fs                           = new FileSystemAccessor(MediaViewer_Skin.MV_BookmarksPath);
            
            if(MV_fs.exists()) MV_MM_BM     = MediaViewer_TE.MV_TXT_BytesToStrings(MV_fs.read());
            
            MV_fs                           = null;
        }
    }
    
    /**
     * Sorts the inclusive range low..high in place by String.compareTo, using a middle pivot value
     * and two scanning indices, then recurses into both parts; order is by character code, so
     * upper case sorts before lower case. Example [c, a, b]: pivot a swaps indices 0 and 1 to [a,
     * c, b], then the range 1..2 with pivot c swaps to [a, b, c]. Callers pass only ranges of two
     * or more.
     */
    private void MV_MM_SortList(String[] MV_MM_FileList, int low, int high){
        int left = low;
        int right = high;
        // The pivot is held as a value, not a position, so the swaps below may move its element
        // without affecting the comparisons.
        String MV_MM_TempString = MV_MM_FileList[(left + right) / 2];
        while(true){
            while(MV_MM_FileList[left].compareTo(MV_MM_TempString) < 0) left++;
            while(MV_MM_FileList[right].compareTo(MV_MM_TempString) > 0) right--;
            // After a swap both indices step past each other's slot, which ends the loop even when
            // they met on equal values.
            if(left <= right){
                String MV_MM_TempString_2   = MV_MM_FileList[left];
                MV_MM_FileList[left]        = MV_MM_FileList[right];
                MV_MM_FileList[right]       = MV_MM_TempString_2;
                left++;
                right--;
            }
            if(left >= right) break;
        }
        // Each side is sorted again only when it still holds more than one element.
        if(right > low) MV_MM_SortList(MV_MM_FileList, low, right);
        if(left < high) MV_MM_SortList(MV_MM_FileList, left, high);
    }
    
    /**
     * Rebuilds the entry and icon vectors for MV_TotalFilePath in one of three ways: the root, the
     * bookmarks view or a real folder. Afterwards MV_FileListSize, MV_LastRow and the cursor are
     * updated, and previews start if enabled. Every branch adds at least one entry, so the list is
     * never empty after this call.
     */
    private void MV_MM_FillFileMatrix(){
        // Clearing first also resets the cursor; the fixed entries below are listed after the
        // storage roots.
        MV_MM_DeleteAllMatrix();
        
        if(MV_TotalFilePath.equals("/")){
            // The first character of each root name is dropped before it is listed.
            String[] MV_MM_Root                 = FileSystemAccessor.listRoots();
            
            if(MV_MM_Root != null)        
                for(int IV = 0; IV < MV_MM_Root.length; IV++) 
                    MV_MM_AppendFileToMatrix(MV_MM_Root[IV].substring(1), MV_MM_Skin.MV_S_Folder);
                
            // Two fixed picture folders, written as paths below '/', and the bookmarks entry are
            // always offered at root.
            MV_MM_AppendFileToMatrix("c/mobile/picture/", MV_MM_Skin.MV_S_Folder);
            MV_MM_AppendFileToMatrix("b/mobile/picture/", MV_MM_Skin.MV_S_Folder);
            
            MV_MM_AppendFileToMatrix(MV_MM_Bookmarks, MV_MM_Skin.MV_S_Folder);
            
            MV_MM_Root                          = null;
            MV_IsRoot                           = true;
        }
        else if(MV_TotalFilePath.equals("/" + MV_MM_Bookmarks)){
            MV_MM_AppendFileToMatrix(MV_MM_BackString, MV_MM_Skin.MV_S_Folder);
            
            MV_MM_ActivateBookmarks();
            
            if(MV_MM_BM != null){
                // Bookmark lines are stored unchanged as full paths, and the open handler treats
                // them as such while MV_BookmarksEnt is set.
                for(int IV = 0; IV < MV_MM_BM.length; IV++) MV_MM_AddFileToMatrix(MV_MM_BM[IV], true);
                MV_MM_BM                        = null;
            }
            
            MV_IsRoot                           = false;
        }
        else {
            String[] MV_MM_FileList             = new FileSystemAccessor(MV_TotalFilePath).list();
            // A folder that is gone lists as empty, so only the back entry is shown.
            if(MV_MM_FileList == null) MV_MM_FileList = new String[0];
            
            // Two passes: the first counts folders so both arrays can be sized exactly, the second
            // fills them.
            int MV_MM_Folders                   = 0;
            for(int MV_FL = 0; MV_FL < MV_MM_FileList.length; MV_FL++) if(MV_MM_FileList[MV_FL].endsWith("/")) MV_MM_Folders++;
            
            String[] MV_MM_FileList_Folders     = new String[MV_MM_Folders];
            String[] MV_MM_FileList_Files       = new String[MV_MM_FileList.length - MV_MM_Folders];
            int MV_FoldersCounter               = 0;
            int MV_FilesCounter                 = 0;
            
            for(int MV_FL = 0; MV_FL < MV_MM_FileList.length; MV_FL++){
                if(MV_MM_FileList[MV_FL].endsWith("/")){
                    MV_MM_FileList_Folders[MV_FoldersCounter]       = MV_MM_FileList[MV_FL];
                    MV_FoldersCounter++;
                }
                else {
                    MV_MM_FileList_Files[MV_FilesCounter]           = MV_MM_FileList[MV_FL];
                    MV_FilesCounter++;
                }
            }
            
            MV_MM_FileList                      = null;
            
            // The back entry stays first; folders then files follow, each group sorted on its own.
            MV_MM_AppendFileToMatrix(MV_MM_BackString, MV_MM_Skin.MV_S_Folder);
            // Sorting is skipped for zero or one element, since the sort reads index (low + high)
            // / 2 and needs a valid range.
            if(MV_MM_FileList_Folders.length - 1 > 0) 
                MV_MM_SortList(MV_MM_FileList_Folders, 0, MV_MM_FileList_Folders.length - 1);
            if(MV_MM_FileList_Folders != null) 
                for(int IV = 0; IV < MV_MM_FileList_Folders.length; IV++) MV_MM_AddFileToMatrix(MV_MM_FileList_Folders[IV], false);
            MV_MM_FileList_Folders              = null;
            
            if(MV_MM_FileList_Files.length - 1 > 0) 
                MV_MM_SortList(MV_MM_FileList_Files, 0, MV_MM_FileList_Files.length - 1);
            if(MV_MM_FileList_Files != null) 
                for(int IV = 0; IV < MV_MM_FileList_Files.length; IV++) MV_MM_AddFileToMatrix(MV_MM_FileList_Files[IV], false);
            MV_MM_FileList_Files                = null;
            
            MV_IsRoot                           = false;
        }
    
        // Last valid index; with the fixed entries added above it is at least 0 after any fill.
        MV_FileListSize                         = MV_FM_vFiles.size() - 1;
        
        // MV_FindLastRow runs before the cursor is placed, since the scroll bar and the
        // wrap-around moves read MV_LastRow.
        MV_FindLastRow();
        
        // Restores the saved cursor; an index past the new list's end is ignored, leaving the
        // cursor on the last appended entry.
        MV_MM_SetSelectedIndex(MV_SelectedIndex);
        
        // Previews start only after the cursor has set MV_MM_FirstPlase, since the thread works on
        // the painted page.
        if(MV_PreviewIsOn) MV_RunPreviewImage();
    }
    
    /**
     * Adds one listed entry with an icon chosen by kind. Bookmarks (flag true) are kept as full
     * paths with a folder or file icon. Other paths are filtered by the hidden and system
     * settings, cut down to their last name segment and grouped by extension; files of no known
     * kind appear only when all files are shown.
     */
    private void MV_MM_AddFileToMatrix(String MV_MM_Path, boolean MV_MM_BMS){
        if(MV_MM_BMS){
            if(MV_MM_Path.endsWith("/")) MV_MM_AppendFileToMatrix(           MV_MM_Path, MV_MM_Skin.MV_S_Folder);
            else MV_MM_AppendFileToMatrix(                                          MV_MM_Path, MV_MM_Skin.MV_S_File);
            return;
        }
        
        // && binds tighter than ||, so this reads: both show flags on, or (not hidden or hidden
        // shown) and (not system or system shown). With both flags on no file system check is
        // made.
        if((MV_FM_Hidden && MV_FM_System) || (!new FileSystemAccessor(MV_MM_Path).isHidden() || MV_FM_Hidden) && (!FileSystem.isSystem("file://" + MV_MM_Path) || MV_FM_System)){
            if(MV_MM_Path.endsWith("/")){
                // A folder path keeps only its last segment plus '/': '/c/mobile/picture/' becomes
                // '/c/mobile/picture', then 'picture/'.
                String MV_TempString                    = MV_MM_Path.substring(0, MV_MM_Path.lastIndexOf('/'));
                
                MV_TempString                           = MV_TempString.substring(MV_TempString.lastIndexOf('/') + 1) + "/";
                
                MV_MM_AppendFileToMatrix(                   MV_TempString, MV_MM_Skin.MV_S_Folder);
            }
            else {
                // For a file only the part after the last '/' is kept, or the whole string when
                // there is none.
                String MV_TempString                    = MV_MM_Path.substring(MV_MM_Path.lastIndexOf('/') + 1);
                
                // Extensions are compared in upper case, so 'a.jpg' and 'A.JPG' match alike.
                // Images get MV_S_File, the icon the preview thread looks for, and only outside
                // playlist mode.
                if((MV_TempString.toUpperCase().endsWith(".JPG") || MV_TempString.toUpperCase().endsWith(".JPEG") || MV_TempString.toUpperCase().endsWith(".GIF") || MV_TempString.toUpperCase().endsWith(".PNG")) && MV_ITPLName.equals("")) MV_MM_AppendFileToMatrix(  MV_TempString, MV_MM_Skin.MV_S_File);
                else if(MV_TempString.toUpperCase().endsWith(".MP3") || MV_TempString.toUpperCase().endsWith(".AMR") || MV_TempString.toUpperCase().endsWith(".MID") || MV_TempString.toUpperCase().endsWith(".MIDI") 
                        || MV_TempString.toUpperCase().endsWith(".IMY") || MV_TempString.toUpperCase().endsWith(".WAV") || MV_TempString.toUpperCase().endsWith(".M4A") || MV_TempString.toUpperCase().endsWith(".MP4") 
                        || (MV_TempString.toUpperCase().endsWith(MediaViewer_Skin.MV_ITPL_itlp.toUpperCase()) && MV_ITPLName.equals(""))) MV_MM_AppendFileToMatrix(       MV_TempString, MV_MM_Skin.MV_S_File_5);
                else if(MV_TempString.toUpperCase().endsWith(".UTF") && MV_ITPLName.equals("")) MV_MM_AppendFileToMatrix(              MV_TempString, MV_MM_Skin.MV_S_File_2);
                else if(MV_TempString.toUpperCase().endsWith(".TXT") && MV_ITPLName.equals("")) MV_MM_AppendFileToMatrix(              MV_TempString, MV_MM_Skin.MV_S_File_3);
                else if(MV_SeenAllFIles && MV_ITPLName.equals("")) MV_MM_AppendFileToMatrix(                    MV_TempString, MV_MM_Skin.MV_S_File_4);
                else if(!MV_ITPLName.equals("") && (MV_TempString.toUpperCase().endsWith(".MP3") || MV_TempString.toUpperCase().endsWith(".MP4") || MV_TempString.toUpperCase().endsWith(".M4A"))) 
                    MV_MM_AppendFileToMatrix(MV_TempString, MV_MM_Skin.MV_S_File_5);    
            }
        }else MV_fs = null;
    }
    
    /**
     * Adds name and icon at the same index and puts the cursor on the new last entry, scrolling so
     * it is painted: with 16 icons a page, the 20th entry sets the cursor to 19 and the first
     * painted entry to 4. A repaint follows each addition.
     */
    private void MV_MM_AppendFileToMatrix(String MV_MM_Path, Image MV_MM_Image){
        MV_FM_vFiles.addElement(                    MV_MM_Path);
        MV_FM_vIcons.addElement(                    MV_MM_Image);
        MV_MM_CurrentPlase                          = MV_FM_vFiles.size() - 1;
        MV_MM_FirstPlase                            = Math.max(MV_MM_CurrentPlase - MV_MaxPaintImages + 1, 0);
        
        repaint();
    }
    
    /**
     * Replaces the icon at an index while keeping positions; the index must lie within the vector,
     * and null is stored when graphics are freed.
     */
    private void MV_MM_ReplaceImageToMatrix(int MV_MM_Element, Image MV_MM_Image){
        MV_FM_vIcons.removeElementAt(               MV_MM_Element);
        MV_FM_vIcons.insertElementAt(               MV_MM_Image, MV_MM_Element);
    }
    
    /**
     * Empties both vectors one entry at a time through MV_MM_MatrixDelete, which ends with the
     * cursor and MV_FileListSize at -1.
     */
    private void MV_MM_DeleteAllMatrix(){
        while(MV_FM_vFiles.size() > 0) MV_MM_MatrixDelete(0);
        
        MV_MM_ImageNum                          = 0;
    }
    
    /**
     * Removes one entry from both vectors. If the cursor now points past the end, it moves to the
     * last entry and the first painted index is pulled back by MV_GetMaxPaintImages;
     * MV_FileListSize stays at size minus one.
     */
    private void MV_MM_MatrixDelete(int MV_i){
        MV_FM_vFiles.removeElementAt(               MV_i);
        MV_FM_vIcons.removeElementAt(               MV_i);

        if (MV_MM_CurrentPlase >= MV_FM_vFiles.size()){
            MV_MM_CurrentPlase                  = MV_FM_vFiles.size() - 1;
            MV_MM_FirstPlase                    = Math.max(MV_MM_CurrentPlase - MV_GetMaxPaintImages() + 1, 0);
        }
        
        MV_FileListSize = MV_FM_vFiles.size()-1;
        
        repaint();
    }
    
    /**
     * Returns the entry name at an index, or null when the index is out of range; concatenating
     * with the empty string turns the element into a String.
     */
    private String MV_MM_GetString(int MV_index){
        String MV_TempString            = null;
        
        if(MV_index >= 0 && MV_index < MV_FM_vFiles.size()) 
            MV_TempString               = "" +  MV_FM_vFiles.elementAt(MV_index);
        
        return MV_TempString;
    }
    
    /**
     * Returns -1 for an empty list, otherwise the cursor.
     */
    private int MV_MM_GetSelectedIndex(){
        return MV_FM_vFiles.size() <= 0 ? -1 : MV_MM_CurrentPlase;
    }
    
    /**
     * Moves the cursor to an index and scrolls so it is painted; an index outside the list is
     * ignored without a repaint. List view puts a row past the first page at the bottom of the
     * page. Grid view picks the page whose last row holds the cursor.
     */
    private void MV_MM_SetSelectedIndex(int MV_index){
        if(MV_index < MV_FM_vFiles.size() && MV_index >= 0){
            MV_MM_CurrentPlase          = MV_index;
            
            if(MV_IfListView) MV_MM_FirstPlase = Math.max(MV_MM_CurrentPlase - MV_MaxRows + 1, 0);
            else{
                MV_MM_FirstPlase        = 0;
                
                // Only needed when the cursor lies beyond the first page.
                if(MV_MM_FirstPlase + MV_MaxPaintImages - 1 < MV_MM_CurrentPlase){
                    int MV_Row          = MV_MM_CurrentPlase;
                    
                    // The loop ends only on the break, after floor(cursor / N) + 1 steps of N;
                    // subtracting one page then gives the page start. With N = 4, 16 a page and
                    // cursor 21: six steps give 24, minus 16 is 8, so entries 8 to 23 are painted
                    // and 21 sits in the last row.
                    while(MV_Row <= MV_MM_CurrentPlase){
                        MV_Row          -= MV_NumberInRows;
                        MV_MM_FirstPlase += MV_NumberInRows;
                        
                        if(MV_Row < 0) break;
                    }
                    
                    MV_MM_FirstPlase    -= MV_MaxPaintImages;
                    
                    if(MV_MM_FirstPlase < 0) MV_MM_FirstPlase = 0;
                }
            }
            
            repaint();
        }
    }
    
    /**
     * Stores cell height, cell width and border; called before the row and column counts are
     * worked out.
     */
    private void MV_MM_SetRowAndColumn(int MV_R, int MV_C, int MV_B){
        MV_MM_IconHeight            = MV_R;
        MV_MM_IconWidth             = MV_C;
        MV_MM_Border                = MV_B;
    }
    
    /**
     * Stores the rectangle that grid cells and list rows are placed in.
     */
    private void MV_MM_SetPaintArea(int MV_Xa, int MV_Ya, int MV_Widtha, int MV_Heighta){
        MV_MM_X                     = MV_Xa;
        MV_MM_Y                     = MV_Ya;
        MV_MM_Width                 = MV_Widtha;
        MV_MM_Height                = MV_Heighta;
    }
    
    /**
     * Sets MV_LastRow to the entry count modulo MV_NumberInRows, but gives a full row N instead of
     * 0. The loop condition always holds, so only the break ends it. With 10 entries and 4 a row:
     * 10, 6, 2, -2, then plus 4 gives 2; 8 entries end at 0 and become 4; an empty list also gives
     * 4.
     */
    private void MV_FindLastRow(){
        MV_LastRow                  = MV_FileListSize + 1;

        while(MV_LastRow <= MV_FileListSize + 1){
            MV_LastRow              -= MV_NumberInRows;
            
            if(MV_LastRow < 0) break;
        }
        
        MV_LastRow                  += MV_NumberInRows;
        
        if(MV_LastRow == 0) MV_LastRow = MV_NumberInRows;
    }
    
    /**
     * Page size used when a deletion pulls the cursor back: list rows in list view; in grid view
     * the page plus one plus the empty slots of the last row. With 16 a page, 4 a row and 2 in the
     * last row: 16 + 1 + 2 = 19.
     */
    private int MV_GetMaxPaintImages(){
        if(MV_IfListView) return MV_MaxRows;
        else return MV_MaxPaintImages + 1 + (MV_NumberInRows - MV_LastRow);
    }

    /**
     * Draws the bars and soft keys, then the list or grid. While MV_ErrorException is set the grid
     * shows MV_ErrorMessage as its title instead of the cursor name; the list view draws as usual.
     */
    public void paint (UIGraphics MV_UI){
        if(MV_ErrorException){
            MV_MM_PaintGround(MV_UI);
    
            if(MV_IfListView){
                if(MV_IsRoot) MV_MM_PaintML(MV_UI, MV_MVVersion);
                else MV_MM_PaintML(MV_UI, MV_TotalFilePath);
            }
            else MV_MM_PaintMM(MV_UI, MV_ErrorMessage);
            
            return;
        }
        
        MV_MM_PaintGround(MV_UI);
        
        if(MV_IfListView){
            if(MV_IsRoot) MV_MM_PaintML(MV_UI, MV_MVVersion);
            else MV_MM_PaintML(MV_UI, MV_TotalFilePath);
        }
        else MV_MM_PaintMM(MV_UI, "");
    }
    
    /**
     * Clears the screen to the skin colour and draws the top and bottom bars, the centre menu
     * image and both soft-key labels, each in its pressed form while the matching flag from
     * onKeyDown is set. The version line sits centred above the bottom bar, only at root in grid
     * view.
     */
    private void MV_MM_PaintGround(UIGraphics MV_UI){
        MV_UI.setColor(                         MediaViewer_Skin.MV_BGColor);
        MV_UI.fillRect(0, 0,                        getWidth(), getHeight());
        
        if(MV_IsRoot && !MV_IfListView)
            MV_PaintText(MV_UI,                     MV_MVVersion, MediaViewer_Skin.MV_TextColor, (getWidth() - MV_MM_Skin.MV_S_SCBG.getWidth() - MV_GetTextWidth(MV_UI, MV_MVVersion)) / 2, 
                    getHeight() - MV_MM_Skin.MV_S_Bottom.getHeight() - MV_GetTextHeight(MV_UI) - 2);
        
        MV_UI.drawImage(                       MV_MM_Skin.MV_S_Top, 0, 0,                               0);
        MV_UI.drawImage(MV_MM_Skin.MV_S_Bottom, 0, getHeight() - MV_MM_Skin.MV_S_Bottom.getHeight(),      0);
        
        if(MV_UI_MenuDown){
            MV_UI.drawImage(MV_MM_Skin.MV_S_Menu_Down, (getWidth() - MV_MM_Skin.MV_S_Menu_Down.getWidth()) / 2, getHeight() - MV_MM_Skin.MV_S_Menu_Down.getHeight(), 0);
            MV_UI.drawImage(MV_MM_Skin.MV_S_Menu_Down_Img, (getWidth() - MV_MM_Skin.MV_S_Menu_Down_Img.getWidth()) / 2, 
                    getHeight() - MV_MM_Skin.MV_S_Bottom.getHeight() + (MV_MM_Skin.MV_S_Bottom.getHeight() - MV_MM_Skin.MV_S_Menu_Down_Img.getHeight()) / 2, 0);
        }else MV_UI.drawImage(MV_MM_Skin.MV_S_Menu, (getWidth() - MV_MM_Skin.MV_S_Menu.getWidth()) / 2, 
                getHeight() - MV_MM_Skin.MV_S_Bottom.getHeight() + (MV_MM_Skin.MV_S_Bottom.getHeight() - MV_MM_Skin.MV_S_Menu.getHeight()) / 2, 0);
        
        if(MV_UI_LSDown){
            MV_UI.drawImage(MV_MM_Skin.MV_S_LS_Down, 0, getHeight() - MV_MM_Skin.MV_S_LS_Down.getHeight(), 0);
            // Labels sit one font height plus one pixel above the bottom edge; the right label is
            // placed by its measured width.
            MV_PaintText(MV_UI, "Назад", MediaViewer_Skin.MV_SelectedTextColor, MediaViewer_Skin.MV_FMBorder, getHeight() - MV_GetTextHeight(MV_UI) - 1);
        }else MV_PaintText(MV_UI, "Назад", MediaViewer_Skin.MV_TextColor, MediaViewer_Skin.MV_FMBorder, getHeight() - MV_GetTextHeight(MV_UI) - 1);
        
        if(MV_UI_RSDown){
            MV_UI.drawImage(MV_MM_Skin.MV_S_RS_Down, getWidth() - MV_MM_Skin.MV_S_RS_Down.getWidth(), getHeight() - MV_MM_Skin.MV_S_RS_Down.getHeight(), 0);
            MV_PaintText(MV_UI, "Выбор", MediaViewer_Skin.MV_SelectedTextColor, getWidth() - MediaViewer_Skin.MV_FMBorder - MV_GetTextWidth(MV_UI, "Выбор"),
                    getHeight() - MV_GetTextHeight(MV_UI) - 1);
        }else MV_PaintText(MV_UI, "Выбор", MediaViewer_Skin.MV_TextColor, getWidth() - MediaViewer_Skin.MV_FMBorder - MV_GetTextWidth(MV_UI, "Выбор"),
                getHeight() - MV_GetTextHeight(MV_UI) - 1);
    }
    
    /**
     * Draw the scroll bar to the list
     * @param MV_UI UIGraphics
     */
    private void MV_MM_PaintScroll(UIGraphics MV_UI){
        // Works out thumb size and position from rows: list view counts entries, grid view counts
        // icon rows. The track height is the height of the scroll background image.
        int MV_SCR_Height= MV_MM_Skin.MV_S_SCBG.getHeight();
        int MV_SCR_X       = getWidth() - MV_MM_Skin.MV_S_SCBG.getWidth();
        int MV_SCR_Y       = MV_MM_Skin.MV_S_Top.getHeight();
        int MV_SCR_Divider;
        int MV_SCR_TotalRows;
        int MV_SCR_NumRows;
        if(MV_IfListView){
            MV_SCR_Divider      = 1;
            MV_SCR_TotalRows    = MV_FileListSize + 1;
            MV_SCR_NumRows      = MV_MaxRows;
        }
        else {
            MV_SCR_Divider      = MV_NumberInRows;
            // Grid rows: full rows from the division, at least 1, plus one when the last row is
            // partly filled. With 21 entries and 4 a row: 5 plus 1 gives 6.
            MV_SCR_TotalRows    = (MV_FileListSize + 1) / MV_SCR_Divider;
            if(MV_SCR_TotalRows <= 0) MV_SCR_TotalRows = 1;
            if(MV_LastRow - MV_SCR_Divider < 0) MV_SCR_TotalRows++;
            MV_SCR_NumRows      = MV_NumberInColumns;
        }        
        // Index of the first painted row, used as the scroll offset.
        int MV_SCR_Multiplier= MV_MM_FirstPlase / MV_SCR_Divider;
        int MV_SCR_Proportion;
        // The proportion is total over visible rows in thousandths, so integer maths keeps three
        // decimals; 1000 means all rows fit and the thumb fills the track. Example: 40 list
        // entries, 8 rows shown, 160-pixel track gives 5000, and a thumb of 160 * 1000 / 5000 =
        // 32.
        if(MV_SCR_TotalRows - MV_SCR_NumRows <= 0) MV_SCR_Proportion = 1000;
        else MV_SCR_Proportion  = (MV_SCR_TotalRows * 1000) / MV_SCR_NumRows;
        int MV_SCR_SHeight= (MV_SCR_Height*1000)/MV_SCR_Proportion;
        // A thumb that rounds to 0, as for very long lists, falls back to the full track height.
        if(MV_SCR_SHeight <= 0) MV_SCR_SHeight = MV_SCR_Height;
        int MV_SCR_Position;        
        // The thumb leaves the top only when scrolling is possible and the list is not at its
        // start. It snaps to the bottom once the last row is shown; otherwise it moves by the
        // integer step (track - thumb) / (total - visible) per row. Continuing the example with
        // first index 16: 16 + 8 < 40, step (160 - 32) / 32 = 4, so the thumb is 64 pixels down.
        if(MV_SCR_TotalRows - MV_SCR_NumRows > 0 && MV_SCR_Height - MV_SCR_SHeight > 0 && MV_SCR_Multiplier > 0){
            if(MV_SCR_Multiplier + MV_SCR_NumRows >= MV_SCR_TotalRows)                 
                MV_SCR_Position= MV_SCR_Y + MV_SCR_Height - MV_SCR_SHeight;
            else MV_SCR_Position = MV_SCR_Y + ((MV_SCR_Height - MV_SCR_SHeight)/(MV_SCR_TotalRows - MV_SCR_NumRows)) * MV_SCR_Multiplier;
        }else MV_SCR_Position = MV_SCR_Y;
        
        // The thumb is cut from MV_S_SCDT at the computed height, so that region must lie inside
        // the image; end caps are drawn over its top and bottom.
        Image MV_SCR_Scroll = Image.createImage(MV_MM_Skin.MV_S_SCDT, 0,0, MV_MM_Skin.MV_S_SCDT.getWidth(), MV_SCR_SHeight, 0);
        
        MV_UI.drawImage(            MV_MM_Skin.MV_S_SCBG, MV_SCR_X,MV_SCR_Y,                                                    0);
        MV_UI.drawImage(            MV_SCR_Scroll,                    MV_SCR_X+1,MV_SCR_Position,                                                0);
        MV_UI.drawImage(MV_MM_Skin.MV_S_SCDTB, MV_SCR_X+1,MV_SCR_Position,                                                0);
        MV_UI.drawImage(            MV_MM_Skin.MV_S_SCDTB, MV_SCR_X+1,MV_SCR_Position + MV_SCR_Scroll.getHeight() - MV_MM_Skin.MV_S_SCDTB.getHeight(), 0);
        
        MV_SCR_Scroll                                                   = null;
    }
    
    /**
     * Paints up to one page of icons from MV_MM_FirstPlase, row by row, each centred in its cell,
     * with copy or move marks, and the border and scrolling title on the cursor entry. The scroll
     * bar is drawn even when the guard skips the icons.
     */
    private void MV_MM_PaintMM(UIGraphics MV_UI, String MV_SP){
        if(MV_FM_vFiles != null && MV_FileListSize >= 0 && MV_NumberInColumns > 0 && MV_NumberInRows > 0){
            Image MV_ImageToPaint   = null;
            
            MV_MM_ImageNum          = MV_MM_FirstPlase;
            
            for(int MV_R = 0; MV_R < MV_NumberInColumns; MV_R++){
                for(int MV_C = 0; MV_C < MV_NumberInRows; MV_C++){
                    // Stops at the last entry so a short final row leaves blank cells; the outer
                    // loop checks again to end early.
                    if(MV_MM_ImageNum > MV_FileListSize) break;
                    
                    MV_FindImagePlace(MV_R, MV_NumberInColumns, MV_C, MV_NumberInRows, 1);
                    
                    MV_ImageToPaint = (Image) MV_FM_vIcons.elementAt(MV_MM_ImageNum);
                    
                    // Centres the icon in its cell by half the difference in sizes; an icon larger
                    // than the cell spills out evenly on both sides.
                    MV_UI.drawImage(    MV_ImageToPaint, MV_MM_ImageX + ((MV_MM_IconWidth/2)-(MV_ImageToPaint.getWidth()/2)), MV_MM_ImageY + ((MV_MM_IconHeight/2)-(MV_ImageToPaint.getHeight()/2)), 0);
                    
                    // Marks look up folder path plus entry name, the same form the mark keys
                    // store; a copy mark is drawn in preference to a move mark.
                    if(MV_IsChecked(MV_TotalFilePath + MV_FM_vFiles.elementAt(MV_MM_ImageNum), false)) MV_UI.drawImage(MV_MM_Skin.MV_S_Check, MV_MM_ImageX - 1, MV_MM_ImageY - 1, 0);
                    else if(MV_IsChecked(MV_TotalFilePath + MV_FM_vFiles.elementAt(MV_MM_ImageNum), true)) MV_UI.drawImage(MV_MM_Skin.MV_S_Check_2, MV_MM_ImageX - 1, MV_MM_ImageY - 1, 0);
                    
                    if(MV_MM_CurrentPlase == MV_MM_ImageNum){
                        MV_UI.drawImage(                   MV_MM_Skin.MV_S_PicBorder, MV_MM_ImageX - 1, MV_MM_ImageY - 1, 0);
                        // An empty MV_SP means normal mode, so the cursor entry's name is the
                        // title; otherwise MV_SP replaces it. Both pass through the marquee, which
                        // scrolls only text wider than the screen.
                        if(MV_SP.equals("")) MV_PaintScrollText(MV_UI,   "" + MV_FM_vFiles.elementAt(MV_MM_ImageNum), (getWidth() - MV_GetTextWidth(MV_UI, "" + MV_FM_vFiles.elementAt(MV_MM_ImageNum))) / 2, 1, MediaViewer_Skin.MV_TextColor, true);
                        else MV_PaintScrollText(MV_UI,   MV_SP, (getWidth() - MV_GetTextWidth(MV_UI, MV_SP)) / 2,                                      1, MediaViewer_Skin.MV_TextColor, true);
                    }
                    
                    MV_MM_ImageNum++;
                }
                
                if(MV_MM_ImageNum > MV_FileListSize) break;
            }
            
            MV_ImageToPaint                                                      = null;
        }

        MV_MM_PaintScroll(    MV_UI);
    }
    
    /**
     * Paints up to MV_MaxRows text rows from MV_MM_FirstPlase, highlighting the cursor row, and
     * ends with the scroll bar. MV_SP is the title; it is drawn inside the cursor-row branch, so
     * it appears only when the cursor is on the painted page.
     */
    private void MV_MM_PaintML(UIGraphics MV_UI, String MV_SP){
        if(MV_FM_vFiles != null && MV_FileListSize >= 0 && MV_MaxRows > 0){
            String MV_sToPaint = "";
            
            MV_MM_ImageNum      = MV_MM_FirstPlase;
            
            for(int MV_R = 0; MV_R < MV_MaxRows; MV_R++){
                if(MV_MM_ImageNum > MV_FileListSize) break;
                
                MV_FindRowPlace(MV_UI, MV_R, MV_MaxRows);
                
                MV_sToPaint = "" + MV_FM_vFiles.elementAt(MV_MM_ImageNum);
                
                if(MV_MM_CurrentPlase == MV_MM_ImageNum){
                    MV_UI.drawImage(MV_MM_Skin.MV_S_Select, 0, MV_MM_ImageY, 0);
                    
                    // A cursor name wider than the paint area goes to the marquee, which in top
                    // mode compares against the screen width, so names between the two widths are
                    // drawn without scrolling.
                    if(MV_GetTextWidth(MV_UI, "" + MV_FM_vFiles.elementAt(MV_MM_ImageNum)) > MV_MM_Width) 
                        MV_PaintScrollText(MV_UI, "" + MV_FM_vFiles.elementAt(MV_MM_ImageNum), MV_MM_ImageX, MV_MM_ImageY, MediaViewer_Skin.MV_SelectedTextColor, true);
                    else MV_PaintText(MV_UI, "" + MV_FM_vFiles.elementAt(MV_MM_ImageNum), MediaViewer_Skin.MV_SelectedTextColor, MV_MM_ImageX, MV_MM_ImageY);
                    
                    if(MV_GetTextWidth(MV_UI, MV_SP) > getWidth()) 
                        MV_PaintScrollText(MV_UI, MV_SP, (getWidth() - MV_GetTextWidth(MV_UI, MV_SP)) / 2, 1, MediaViewer_Skin.MV_TextColor, false);
                    else MV_PaintText(MV_UI, MV_SP, MediaViewer_Skin.MV_TextColor, (getWidth() - MV_GetTextWidth(MV_UI, MV_SP)) / 2, 1);
                }
                else MV_PaintText(MV_UI, MV_sToPaint, MediaViewer_Skin.MV_TextColor, MV_MM_ImageX, MV_MM_ImageY);
                
                // Marks sit at the right edge of the paint area, just left of the scroll bar.
                if(MV_IsChecked(MV_TotalFilePath + MV_FM_vFiles.elementAt(MV_MM_ImageNum), false)) MV_UI.drawImage(MV_MM_Skin.MV_S_Check, getWidth() - MV_MM_Skin.MV_S_SCBG.getWidth() - MV_MM_Skin.MV_S_Check.getWidth(), MV_MM_ImageY, 0);
                else if(MV_IsChecked(MV_TotalFilePath + MV_FM_vFiles.elementAt(MV_MM_ImageNum), true)) MV_UI.drawImage(MV_MM_Skin.MV_S_Check_2, getWidth() - MV_MM_Skin.MV_S_SCBG.getWidth() - MV_MM_Skin.MV_S_Check_2.getWidth(), MV_MM_ImageY, 0);
                
                MV_MM_ImageNum++;
            }
        
            MV_sToPaint = null;
        }
        
        MV_MM_PaintScroll(MV_UI);
    }
    
    /**
     * Answers whether a full path is marked. With the move flag outside playlist mode it checks
     * the move list only; otherwise, outside playlist mode, it checks the copy list when that list
     * has entries; in any other case it checks MV_ITPLList. In playlist mode both kinds of query
     * therefore read the playlist.
     */
    private boolean MV_IsChecked(String MV_Path, boolean MV_MM_Move){
        if(MV_MM_Move && MV_ITPLName.equals("")){
            if(MV_FMM_SelectedFiles_Move != null && MV_FMM_SelectedFiles_Move.size() > 0 && MV_FMM_SelectedFiles_Move.contains(MV_Path)) return true;
        }
        else if(MV_FMM_SelectedFiles_Copy != null && MV_FMM_SelectedFiles_Copy.size() > 0 && MV_ITPLName.equals("")){
                if(MV_FMM_SelectedFiles_Copy.contains(MV_Path)) return true;
        }
        else if(MV_ITPLList != null && MV_ITPLList.size() > 0 && MV_ITPLList.contains(MV_Path)) return true;
     
        return false;
    }
    
    /**
     * Sets MV_MM_ImageX and MV_MM_ImageY for a cell: half the spacing in from the area's corner,
     * plus one cell and one space per step. Type 1 offsets both axes, type 2 only the row. With
     * the area at x 1, spacing 3 and 40-pixel icons, column 2 lands at 1 + 1 + 43 * 2 = 88.
     */
    private void MV_FindImagePlace(int MV_R, int MV_RN, int MV_C, int MV_CN, int MV_Type){
        MV_MM_ImageX    = MV_MM_X + MV_MM_Spase_C/2;
        MV_MM_ImageY    = MV_MM_Y + MV_MM_Spase_R/2;

        if(MV_Type == 1){
            if(MV_R < MV_RN && MV_C < MV_CN){
                if(MV_R > 0) MV_MM_ImageY = MV_MM_ImageY + (MV_MM_Spase_R + MV_MM_IconHeight) * MV_R;
                if(MV_C > 0) MV_MM_ImageX = MV_MM_ImageX + (MV_MM_Spase_C + MV_MM_IconWidth) * MV_C;
            }
        }
        
        if(MV_Type == 2){
            if(MV_R < MV_RN && MV_R > 0) MV_MM_ImageY = MV_MM_ImageY + (MV_MM_Spase_R + MV_MM_IconHeight) * MV_R;
        }
    }
    
    /**
     * Places list row R at the area's top plus R font heights, indented by the skin border.
     */
    public void MV_FindRowPlace(UIGraphics MV_UI, int MV_R, int MV_RN){
        MV_MM_ImageY    = MV_MM_Y;
        MV_MM_ImageX    = MV_MM_X + MediaViewer_Skin.MV_FMBorder;

        if(MV_R < MV_RN && MV_R > 0) MV_MM_ImageY = MV_MM_ImageY + MV_GetTextHeight(MV_UI) * MV_R;
    }
    
    /**
     * Spreads the leftover width and height evenly: width 175 with 4 icons of 40 leaves 15, giving
     * 3 pixels per column. Both counts are divisors here and must be non-zero.
     */
    private void MV_FindImageSpase(){
        MV_MM_Spase_C   = Math.abs((MV_MM_Width - MV_MM_IconWidth * MV_NumberInRows) / MV_NumberInRows);
        MV_MM_Spase_R   = Math.abs((MV_MM_Height - MV_MM_IconHeight * MV_NumberInColumns) / MV_NumberInColumns);
    }
    
    private void MV_PaintText(UIGraphics MV_UI, String MV_Text, int MV_TextColor, int MV_PosX, int MV_PosY){
        MV_UI.setColor(         MV_TextColor);
        MV_UI.drawString(       MV_Text, MV_PosX, MV_PosY, 0);
    }
    
    private int MV_GetTextWidth(UIGraphics MV_UI, String MV_Text){
        return MV_UI.getFont().stringWidth(MV_Text);
    }
    
    private int MV_GetTextHeight(UIGraphics MV_UI){
        return MV_UI.getFont().getHeight();
    }
    
    /**
     * Draws text, scrolling it left when wider than the limit: the paint area width, or the full
     * screen when MV_bTop is set. The first wide call places it at the right edge and starts the
     * timer; each later paint moves it 5 pixels left, and once it has left by more than its full
     * width it restarts at x equal to that width. Text that fits stops the timer and is drawn at
     * MV_PosX, which scrolling ignores.
     */
    private void MV_PaintScrollText(UIGraphics MV_UI, String MV_sToPaint, int MV_PosX, int MV_PosY, int MV_TextColor, boolean MV_bTop){
        MV_UI.setColor(MV_TextColor);
        
        int MV_TextScreenWidth = MV_MM_Width;
        
        if(MV_bTop) MV_TextScreenWidth = getWidth();
            
        if(MV_GetTextWidth(MV_UI, MV_sToPaint) > MV_TextScreenWidth){
            if(MV_MM_Timer == null){
                MV_MM_TTT_Position = MV_TextScreenWidth;
                MV_UI.drawString(       MV_sToPaint, MV_MM_TTT_Position, MV_PosY, 0);
                MV_MM_StartTimer();
            }else{
                MV_MM_TTT_Position --;
                    MV_MM_TTT_Position -=4;
                
                // Example: 300-pixel text restarts at x 300 once its position passes -300.
                if(MV_MM_TTT_Position < -MV_GetTextWidth(MV_UI, MV_sToPaint)) MV_MM_TTT_Position = MV_GetTextWidth(MV_UI, MV_sToPaint);
                
                MV_UI.drawString(       MV_sToPaint, MV_MM_TTT_Position, MV_PosY, 0);
            }
        }
        else{
            if(MV_MM_Timer != null) MV_MM_StopTimer();
            
            MV_UI.drawString(           MV_sToPaint, MV_PosX, MV_PosY, 0);
        }
    }
        
    /**
     * Background job that swaps the image placeholder icons on the painted page for small
     * previews. It runs on its own thread, reads the owner's fields directly, and ends early once
     * the owner's MV_Preview no longer refers to it.
     */
    private static class MediaViewer_Preview extends Thread{
        private final MediaViewer owner;
        
        public MediaViewer_Preview(MediaViewer owner){
            this.owner              = owner;
        }
        
        public void run(){                
            String MV_ImageName                             = "";
            Image MV_TempImage                              = null;
            // Page size by view: a grid page or the list rows.
            int MV_Max                                      = owner.MV_MaxPaintImages;
            
            if(owner.MV_IfListView) MV_Max                  = owner.MV_MaxRows;
                
            // MV_MM_FirstPlase is read again on every pass, so the range follows the owner's
            // current scroll position.
            for(int IV = owner.MV_MM_FirstPlase; IV < owner.MV_MM_FirstPlase + MV_Max && owner.MV_Preview == this; IV++){
                MV_ImageName                                = owner.MV_MM_GetString(IV);
                
                // Folders and empty names are skipped; only entries whose icon is the image
                // placeholder are decoded.
                if(MV_ImageName != null && !MV_ImageName.equals("") && !MV_ImageName.endsWith("/")){
                    MV_TempImage                            = (Image) owner.MV_FM_vIcons.elementAt(IV);
                    
                    // Icons are null only after graphics were freed, and the thread then stops.
                    if(MV_TempImage == null) break;
                    
                    // Identity comparison: only the shared MV_S_File object counts, so a preview
                    // already in place is not decoded again.
                    if(MV_TempImage == owner.MV_MM_Skin.MV_S_File){
                        MediaViewer_PW MV_MM_PW         = new MediaViewer_PW(owner.MV_TotalFilePath + MV_ImageName, MV_ImageName, owner.MV_PeviewFolderExists, owner.MV_PWProportional);
                        // The preview is made at cell size and the helper is destroyed straight
                        // after.
                        MV_TempImage                    = MV_MM_PW.MV_PW_GetPreviewImage(owner.MV_MM_IconWidth, owner.MV_MM_IconHeight);
                        MV_MM_PW.MV_PW_Destroy();
                        MV_MM_PW                        = null;
                        // A thread that was stopped or replaced by a newer one leaves the icons
                        // alone.
                        if(owner.MV_Preview != this) break;
                        // A picture that cannot be decoded keeps its placeholder.
                        if(MV_TempImage != null) owner.MV_MM_ReplaceImageToMatrix(IV, MV_TempImage);
                        owner.repaint();
                    }
                }
            }
            
            MV_TempImage                                = null;
            MV_ImageName                                = null;
        }
    }
    
    /**
     * Starts a fresh preview pass for the current page. The old thread is interrupted and dropped;
     * it also stops at its next check once MV_Preview refers to the new thread.
     */
    private void MV_RunPreviewImage(){
        if(MV_Preview != null){
            MV_Preview.interrupt();
            MV_Preview = null;
        }
        
        MV_Preview = new MediaViewer_Preview(this);
        
        MV_Preview.start();
    }
    
    /**
     * Loads or frees skin graphics. On first load graphics are always loaded, with MV_OnlyUI
     * passed on. Later calls act only when MV_FreeGraphics is set: true loads graphics back, false
     * unloads them and nulls every icon, which is why returning screens rebuild the list. With
     * MV_FreeGraphics off, later calls do nothing.
     */
    private void MV_FreeOrUpMemory(boolean MV_Type, boolean MV_FirstLoad, boolean MV_OnlyUI){
        if(MV_FirstLoad) MV_MM_Skin.MV_S_LoadGraph(MV_OnlyUI);
        else if(MV_Type && MV_FreeGraphics) MV_MM_Skin.MV_S_LoadGraph(MV_OnlyUI);
        else if(MV_FreeGraphics){
            MV_MM_Skin.MV_S_UnLoadGraph();
            
            // Every icon is nulled, previews included; the next MV_MM_FillFileMatrix restores
            // them.
            for(int IV = 0; IV < MV_FM_vFiles.size(); IV++) MV_MM_ReplaceImageToMatrix(IV, null);
        }
    }
    
    /**
     * Resets counters and drops vectors, strings, child screens and the skin graphics, and stops
     * the own audio player.
     */
    private void MV_DestroyIV(){
        MV_MM_IconHeight                            = 0;
        MV_MM_IconWidth                             = 0;
        MV_MM_Spase_C                               = 0;
        MV_MM_Spase_R                               = 0;
        MV_MM_Border                                = 0;
        MV_MM_FirstPlase                            = 0;
        MV_MM_CurrentPlase                          = 0;
        MV_MM_X                                     = 0;
        MV_MM_Y                                     = 0;
        MV_MM_Width                                 = 0;
        MV_MM_Height                                = 0;
        MV_MM_ImageX                                = 0;
        MV_MM_ImageY                                = 0;
        MV_FileListSize                             = 0;
        MV_LastRow                                  = 0;
        MV_MM_ImageNum                              = 0;
        MV_NumberInColumns                          = 0;
        MV_NumberInRows                             = 0;
        MV_MaxPaintImages                           = 0;
        MV_SelectedIndex                            = 0;
        MV_PictWidth                                = 0;
        MV_PictHeight                               = 0;
        
        MV_FM_vFiles                                = null;
        MV_FM_vIcons                                = null;
        
        MV_TotalFilePath                            = null;
        
        MV_ErrorMessage                             = null;
        MV_MM_BackString                            = null;
        
        MV_Gif                                      = null;
        
        MV_PreviewIsOn                              = false;
        MV_Menu                                     = null;
        MV_FMM_SelectedFiles_Copy                   = null;
        MV_FMM_SelectedFiles_Move                   = null;
        
        MV_MM_Skin.MV_S_UnLoadGraph();
        MV_MM_Skin                                  = null;
        
        MV_MM_Text                                  = null;
        MV_MaxStringSize                            = 0;
        
        MV_PreviewPath                              = null;
        MV_PeviewFolderExists                       = false;
        MV_MM_Settings                              = null;
        
        if(MV_MM_Player != null){
            MV_MM_Player.MV_PL_StopPlay();
            MV_MM_Player                        = null;
        }
        
        MV_ITPLList                                             = null;
    }
    
    /**
     * Opens a text file for editing (MV_MM_Close false) or finishes an edit (true). Opening: .UTF
     * files are read whole through MediaViewer_TE; other files over MV_MaxStringSize bytes go to
     * MediaViewer_TV instead; an empty file shows a placeholder line. Closing: an editor error
     * sets the error state; edited text is saved, .UTF through the editor and other files as bytes
     * after TextCodec.utf2ascii. The editor is destroyed in every closing case.
     */
    private void MV_TextView(String MV_TXT_Path, String MV_TXT_Filename, boolean MV_MM_Close, boolean MV_MM_UTF){
        if(MV_MM_Close){
            if(MV_MM_Text.MV_TXT_Error){
                MV_ErrorException                   = true;
                MV_ErrorMessage                     = "Произошла ошибка";
            }
            else if(MV_MM_Text.MV_TXT_Edited){
                String MV_MM_TextInFile             = MV_MM_Text.MV_TXT_Return();
                
                if(MV_MM_UTF){
                    if(!MV_MM_Text.MV_TXT_SaveStringToFile(MV_MM_TextInFile, MV_TXT_Path)){
                        MV_ErrorException           = true;
                        MV_ErrorMessage             = "Файл не записан";
                    }
                }
                else {
                    new FileSystemAccessor(MV_TXT_Path).write(TextCodec.utf2ascii(MV_MM_TextInFile).getBytes());
                }
            }
            
            MV_MM_Text.MV_TXT_Destroy();
            MV_MM_Text                              = null;
        }
        else{
            String[] MV_MM_Strings                  = new String[1];
            String MV_MM_StringForEditor            = "";
            MV_fs                                   = new FileSystemAccessor(MV_TXT_Path);
            // The byte count decides, for non-UTF files, between the editor, the viewer and the
            // empty-file line.
            int MV_MM_Size                          = (int) MV_fs.fileSize();
            
            if(MV_MM_UTF){
                // A throwaway editor with an empty area is made only to read the file as one
                // string.
                MV_MM_Strings[0]                    = new MediaViewer_TE(0, 0, 0, 0, "", "", null).MV_TXT_ReadStringFromFile(MV_TXT_Path);
            }
            else if(MV_MM_Size > 0){
                if(MV_MM_Size > MV_MaxStringSize){
                    MV_MM_StringForEditor           = null;
                    MV_MM_Strings                   = null;
                    MV_MM_Text                      = null;
                    MV_fs                           = null;
                    // No editor is opened, so a later edit is not taken for one from the menu.
                    MV_TM_MenuText                  = false;
                    // The viewer gets the path, the name and 512; gainFocus destroys it when focus
                    // returns.
                    MV_MM_TextViewer                = new MediaViewer_TV(MV_TXT_Path, MV_TXT_Filename, 512);
                    MV_MM_TextViewer.start();
                    return;
                }
                else MV_MM_Strings                  = MediaViewer_TE.MV_TXT_BytesToStrings(MV_fs.read());
            }
            else MV_MM_Strings[0]                   = "Файл пуст";
            
            MV_MM_Text                              = new MediaViewer_TE(MV_MM_X, MV_MM_Y, MV_MM_Width, MV_MM_Height, MV_TXT_Filename, MV_TXT_Path, MV_MM_Skin);
            
            // Several lines are joined with a space after each, so 'a' and 'b' become 'a b '; a
            // single line is used as is.
            if (MV_MM_Strings.length > 1) {
                for (int MV_Strings = 0; MV_Strings < MV_MM_Strings.length; MV_Strings++)
                    MV_MM_StringForEditor           = MV_MM_StringForEditor + MV_MM_Strings[MV_Strings] + " ";
            } else MV_MM_StringForEditor            = MV_MM_Strings[0];
            
            MV_MM_Text.MV_TXT_SetTextBox("Введите текст", MV_MM_StringForEditor, 0, MV_MaxStringSize, false);
            
            MV_MM_StringForEditor                   = null;
            MV_MM_Strings                           = null;
            MV_fs                                   = null;
            
            // gainFocus completes the edit once the editor closes and the viewer has focus again.
            MV_MM_Text.start();
        }
    }

	/**
	 * Stops the marquee timer and any audio started here when another screen takes over; the
	 * shared player is not touched.
	 */
	public void loseFocus(PrimaryDisplay display) {
		MV_MM_StopTimer();
        
        if(MV_MM_Player != null){
            MV_MM_Player.MV_PL_StopPlay();
            MV_MM_Player            = null;
        }
	}

	/**
	 * First focus sets up folders and chooses the start mode from MV_MM_Link. Later focus means a
	 * child screen has closed: a set link ends the viewer, otherwise the first non-null child
	 * field in the order GIF, text viewer, menu, text editor, image viewer decides what to
	 * collect. Each branch clears its field so the next focus is not taken for the same return.
	 */
	public void gainFocus(PrimaryDisplay display) {
		if(!MV_IsStarted) {
            MV_MM_Skin.MV_S_CreateSystemFolders();

            // SMS_SENDER loads only the UI graphics and opens the SMS sender screen without
            // building the file list; any other link starts the browser the same way an empty one
            // does.
            if(!MV_MM_Link.equals("")){
                if(MV_MM_Link.equals("SMS_SENDER")){
                	MV_FreeOrUpMemory(true, true, true);
                	
                	new MediaViewer_YSMS(MV_MM_Skin, MediaViewer_YSMS.MV_YSMS_SMSTYPE_SENDER).start();
                } else {
                    MV_FreeOrUpMemory(true, true, false);
                    
                    MV_StartIV();
                }
            } else {
	            MV_FreeOrUpMemory(true, true, false);
	            
	            MV_StartIV();
            }
            
            MV_IsStarted                                = true;
        } else {
            // A start with a link is one-shot: coming back from the linked screen closes the
            // viewer.
            if(!MV_MM_Link.equals("")){
            	stop();
            } else if(MV_Gif != null){
                // Graphics come back; if they had been freed the icons are null, so the list is
                // rebuilt.
                MV_Gif                                  = null;
                
                MV_FreeOrUpMemory(true, false, false);
                
                if(MV_FreeGraphics) MV_MM_FillFileMatrix();
                else repaint();
            }
            else if(MV_MM_TextViewer != null){
                MV_MM_TextViewer.MV_TV_Destroy();
                MV_MM_TextViewer                        = null;
            }
            else if (MV_Menu != null) {
                // When MV_Menu.MV_CreateDBStarted is set, the menu is destroyed and the viewer
                // stops.
                if (MV_Menu.MV_CreateDBStarted) {
                    MV_Menu.MV_FMM_Destroy();
                    MV_Menu                     = null;
                    stop(); return;
                }
                
                // Settings are read again before the fill below, so the view and filter flags
                // match what is stored.
                MV_LoadIVSettings();
                
                // The menu's selection vectors replace the local ones, so changes made in the menu
                // carry over.
                MV_FMM_SelectedFiles_Copy               = MV_Menu.MV_FMM_GetSelectedFiles_Copy();
                MV_FMM_SelectedFiles_Move               = MV_Menu.MV_FMM_GetSelectedFiles_Move();
                
                if(MV_Menu.MV_FMM_GoToBookmarks){
                	MV_SelectedIndex                    = 0;
                    MV_BookmarksEnt                     = true;
                    MV_TotalFilePath                    = "/" + MV_MM_Bookmarks;
                }
                
                MV_ITPLName                             = MV_Menu.MV_FMM_GetITPLName();
                // A playlist name puts the browser in playlist mode, starting from the audio
                // folder.
                if(!MV_ITPLName.equals("")) MV_TotalFilePath= "/b/mobile/audio/";
                MV_ITPLList                             = MV_Menu.MV_FMM_GetITPLList();
                
                // All menu data is read before MV_FMM_Destroy; the text file's folder and name are
                // kept for the closing step.
                if(MV_Menu.MV_FMM_GoToText != null){
                    MV_MT_Text1                         = MV_Menu.MV_FMM_GoToText[0];
                    MV_MT_Text2                         = MV_Menu.MV_FMM_GoToText[1];
                    
                    MV_Menu.MV_FMM_Destroy();
                    MV_Menu                             = null;
                    
                    MV_TM_MenuText                      = true;
                    
                    // Only .UTF and .TXT names open an editor; anything else just refreshes the
                    // list.
                    if(MV_MT_Text2.toUpperCase().endsWith(".UTF")) MV_TextView(MV_MT_Text1 + MV_MT_Text2, MV_MT_Text2, false, true);
                    else if(MV_MT_Text2.toUpperCase().endsWith(".TXT")) MV_TextView(MV_MT_Text1 + MV_MT_Text2, MV_MT_Text2, false, false);
                    else {
                        MV_TM_MenuText                  = false;
                        MV_MM_FillFileMatrix();
                    }
                }
                else {
                    MV_Menu.MV_FMM_Destroy();
                    MV_Menu                             = null;
                    
                    MV_MM_FillFileMatrix();
                }
            }
            else if(MV_MM_Text != null){
                // An editor opened from the menu is finished with the stored folder and name;
                // otherwise the file is the list entry at MV_SelectedIndex in the current folder.
                // The two extension checks exclude each other.
                if(MV_TM_MenuText){
                    MV_TM_MenuText                      = false;
                    
                    if(MV_MT_Text2.toUpperCase().endsWith(".UTF")) MV_TextView(MV_MT_Text1 + MV_MT_Text2, MV_MT_Text2, true, true);
                    if(MV_MT_Text2.toUpperCase().endsWith(".TXT")) MV_TextView(MV_MT_Text1 + MV_MT_Text2, MV_MT_Text2, true, false);
                }
                else {
                    String MV_TempString                = MV_MM_GetString(MV_SelectedIndex);
                    
                    if(MV_TempString.toUpperCase().endsWith(".UTF")) MV_TextView(MV_TotalFilePath + MV_TempString, MV_TempString, true, true);
                    if(MV_TempString.toUpperCase().endsWith(".TXT")) MV_TextView(MV_TotalFilePath + MV_TempString, MV_TempString, true, false);
                }
                
                // Refills the list so any saved change shows.
                MV_MM_FillFileMatrix();
            }
            else if (MV_ImageView != null) {
                // A failure sets the error state and shows the viewer's message in the grid title.
                MV_ImageStatus                      = MV_ImageView.MV_GetImageStatus(false);
                
                if (MV_ImageStatus.equals(MV_STATUS_ERROR)) {
                    MV_ErrorException   = true;
                    MV_ErrorMessage     = MV_ImageView.MV_GetImageStatus(true);
                    repaint();
                }
                
                // The viewer may end on another file, so its index becomes the cursor.
                MV_SelectedIndex    = MV_ImageView.MV_GetImageSelected();
                MV_ImageView.MV_Destroy();
                MV_ImageView        = null;
                
                MV_FreeOrUpMemory(true, false, false);
                
                // Freed graphics mean null icons, so the list is rebuilt; otherwise only the
                // cursor moves.
                if(MV_FreeGraphics) MV_MM_FillFileMatrix();
                else MV_MM_SetSelectedIndex(MV_SelectedIndex);
            }
        }
	}

	/**
	 * Stops the timer, releases the preview thread and frees all state.
	 */
	public void destroyed(PrimaryDisplay display) {
		MV_MM_StopTimer();
		// A preview thread still running leaves the icons alone once it is no longer the viewer's.
		MV_Preview = null;
		MV_DestroyIV();
	}

	/**
	 * Sets the pressed flag for the key so PaintGround draws its pressed image; the action itself
	 * happens on release.
	 */
	public void onKeyDown(int key_code) {
		if(key_code == -23) {
            MV_UI_MenuDown                          = true;
            
            repaint();
        } else if(key_code == -21) {
            MV_UI_LSDown                            = true;
            
            repaint();
        } else if(key_code == -22) {
            MV_UI_RSDown                            = true;
            
            repaint();
        }
	}

	/**
	 * Long press: key 51 stops audio started here. While the shared player is in state 1 or 2, the
	 * states in which a short 51 pauses or resumes it, -100 and -101 change track and 51 stops it;
	 * otherwise 51 calls music.Play_shuffle().
	 */
	public void onKeyLongPress(int key_code) {
	      if(key_code == 51 && MV_MM_Player != null){
	            MV_MM_Player.MV_PL_StopPlay();
	            MV_MM_Player                        = null;
	        }
	        
	        if(MV_iTP.getState() == 1 || MV_iTP.getState() == 2) {
	            if(key_code == -100) MV_iTP.goToPreviousTrack();
	            else if(key_code == -101) MV_iTP.goToNextTrack();
	            else if(key_code == 51) MV_iTP.stop();
	        }
	        else if(key_code == 51) music.Play_shuffle();
	}

	/**
	 * Release clears the pressed flag set in onKeyDown and performs the key's action: -23 opens
	 * the menu, -21 goes up a folder or closes at root, -22 acts as the open key -20. The selected
	 * index is read before any of this changes state.
	 */
	public void onKeyReleased(int key_code) {
		int MV_IndexSelected                        = MV_MM_GetSelectedIndex();
        if(key_code == -23) {
            MV_UI_MenuDown                          = false;
            
            repaint();
            
            // The cursor is saved so it can be restored after the menu closes.
            MV_SelectedIndex                        = MV_IndexSelected;
            // The menu gets the area, skin, current folder and selected name, plus the selection
            // and playlist data; gainFocus reads the changes back. elementAt needs a non-empty
            // list, which MV_MM_FillFileMatrix always leaves.
            MV_Menu                                 = new MediaViewer_Menu(MV_MM_X, MV_MM_Y, MV_MM_Width, MV_MM_Height, MV_MM_Skin);
            MV_Menu.MV_FMM_SetTotalPathAndFile(             MV_TotalFilePath, (String) MV_FM_vFiles.elementAt(MV_SelectedIndex));
            MV_Menu.MV_FMM_SetSelectedFiles(                MV_FMM_SelectedFiles_Copy, MV_FMM_SelectedFiles_Move);
            MV_Menu.MV_FMM_SetITPLNameAndList(              MV_ITPLName, MV_ITPLList);
            MV_Menu.start();
        } else if(key_code == -21) {
            MV_UI_LSDown= false;
            
            repaint();
            
            if(MV_IsRoot) 
                stop();
            else{    
                // Drops the trailing '/' and then the last segment: '/c/mobile/picture/' gives
                // '/c/mobile/'; '/c/' and the bookmarks path both give '/'.
                String MV_TempString_1          = MV_TotalFilePath.substring(0, MV_TotalFilePath.lastIndexOf('/'));
                
                MV_TotalFilePath                = MV_TempString_1.substring(0, MV_TempString_1.lastIndexOf('/')) + "/";
                
                // In playlist mode climbing stops at the audio folder: '/b/mobile/' and '/b/' are
                // both turned back into '/b/mobile/audio/'.
                if(!MV_ITPLName.equals("")){
                    if(MV_TotalFilePath.equals("/b/mobile/")) MV_TotalFilePath  += "audio/";
                    else if(MV_TotalFilePath.equals("/b/")) MV_TotalFilePath    += "mobile/audio/";
                }
                
                MV_SelectedIndex= 0;
                
                MV_MM_FillFileMatrix();
                
                // The parent is a real folder, so the bookmarks view is left; the fill above does
                // not read this flag.
                MV_BookmarksEnt     = false;
            }
        } else if(key_code == -22) {
            MV_UI_RSDown                            = false;
            
            repaint();
            
            onKeyShortPress(-20);
        }
	}

	/**
	 * Holding a navigation key repeats its move; each pair of codes maps to the single code the
	 * short-press handler checks, so -1 and 50 both move as 50.
	 */
	public void onKeyRepeated(int key_code) {
		if(key_code == -1 || key_code == 50) onKeyShortPress(50);
        else if(key_code == -6 || key_code == 56) onKeyShortPress(56);
        else if(key_code == -2 || key_code == 52) onKeyShortPress(52);
        else if(key_code == -5 || key_code == 54) onKeyShortPress(54);
	}

	/**
	 * Handles volume, play control, opening entries, cursor moves and marking. Volume keys change
	 * the own player by 13, or the shared player by one within its limits. Other keys first read
	 * the cursor entry, with an empty name when the list is empty.
	 */
	public void onKeyShortPress(int key_code) {
		// An error message is shown until the next key.
		MV_ErrorException                           = false;
		
		if(key_code == -100) {
            if(MV_MM_Player != null) MV_MM_Player.MV_PL_VolumeChange(13);
            else if(MV_iTP.getState() == 1 || MV_iTP.getState() == 2){
                int MV_Volume               = MV_iTP.getVolume();

                // At the limit the volume is set to its current value again.
                if(MV_iTP.getMaxVolume() > MV_Volume) MV_iTP.setVolume(++MV_Volume);
                else MV_iTP.setVolume(MV_Volume);
            }
        } else if(key_code == -101) {
            if(MV_MM_Player != null) MV_MM_Player.MV_PL_VolumeChange(-13);
            else if(MV_iTP.getState() == 1 || MV_iTP.getState() == 2){
                int MV_Volume               = MV_iTP.getVolume();

                if(MV_iTP.getMinVolume() < MV_Volume) MV_iTP.setVolume(--MV_Volume);
                else MV_iTP.setVolume(MV_Volume);
            }
        } else {
            int MV_IndexSelected= MV_MM_GetSelectedIndex();
            String MV_TempString= MV_IndexSelected != -1 ? MV_MM_GetString(MV_IndexSelected) : "";

            if(key_code == 51) {
                if(MV_MM_Player != null){
                    MV_MM_Player.MV_PL_StopPlay();
                    MV_MM_Player            = null;
                }
                else if(MV_iTP.getState() == 1) MV_iTP.pause();
                else if(MV_iTP.getState() == 2) MV_iTP.resume();
            }
            else if(key_code == -20 && MV_IndexSelected != -1) {
                // A folder entry other than the back or bookmarks entry: a bookmarked folder is a
                // full path and replaces the current one, while a normal folder name is appended.
                if(MV_TempString.endsWith("/") && !MV_TempString.equals(MV_MM_BackString) && !MV_TempString.equals(MV_MM_Bookmarks)) {
                    if(MV_BookmarksEnt){
                        MV_TotalFilePath    = MV_TempString;
                        MV_BookmarksEnt     = false;
                    }
                    else MV_TotalFilePath   += MV_TempString;
                    MV_SelectedIndex        = 0;
                    MV_MM_FillFileMatrix();
                } else if(MV_TempString.equals(MV_MM_BackString)) onKeyReleased(-21);
                else if(MV_TempString.equals(MV_MM_Bookmarks)){
                    // '/' plus the bookmarks name is the bookmarks view path; the flag is set
                    // after the fill, which does not depend on it.
                    MV_TotalFilePath                    += MV_TempString;
                    MV_SelectedIndex                    = 0;
                    MV_MM_FillFileMatrix();
                    MV_BookmarksEnt                     = true;
                    
                }
                else{
                    // A bookmarked file opens its folder rather than the file: '/c/a/b.jpg' leads
                    // to '/c/a/'.
                    if(MV_BookmarksEnt){
                        MV_TotalFilePath    = MV_TempString.substring(0, MV_TempString.lastIndexOf('/')) + "/";
                        MV_SelectedIndex    = 0;
                        MV_MM_FillFileMatrix();
                        MV_BookmarksEnt     = false;
                        return;
                    }
                    
                    MV_SelectedIndex        = MV_IndexSelected;
                    
                    // The preview thread is released before a child screen or the player starts.
                    if(MV_Preview != null){
                        MV_Preview.interrupt();
                        MV_Preview          = null;
                    }
                    
                    // Images open in MediaViewer_IV with the whole entry list and cursor, after
                    // graphics are freed if that setting is on; gainFocus collects the result.
                    if((MV_TempString.toUpperCase().endsWith(".JPG") || MV_TempString.toUpperCase().endsWith(".JPEG") || MV_TempString.toUpperCase().endsWith(".GIF") || MV_TempString.toUpperCase().endsWith(".PNG")) && MV_ITPLName.equals("")){
                        MV_FreeOrUpMemory(false, false, false);
                        
                        MV_ImageView        = new MediaViewer_IV(MV_TotalFilePath, MV_SelectedIndex, MV_FM_vFiles, MV_PeviewFolderExists);
                        
                        MV_ImageView.start();
                    }
                    else if(MV_TempString.toUpperCase().endsWith(".UTF") && MV_ITPLName.equals("")) MV_TextView(MV_TotalFilePath + MV_TempString, MV_TempString, false, true);
                    else if(MV_TempString.toUpperCase().endsWith(".TXT") && MV_ITPLName.equals("")) MV_TextView(MV_TotalFilePath + MV_TempString, MV_TempString, false, false);
                    else if(MV_TempString.toUpperCase().endsWith(".MP3") || MV_TempString.toUpperCase().endsWith(".AMR") || MV_TempString.toUpperCase().endsWith(".MID") || MV_TempString.toUpperCase().endsWith(".MIDI") 
                            || MV_TempString.toUpperCase().endsWith(".IMY") || MV_TempString.toUpperCase().endsWith(".WAV") || MV_TempString.toUpperCase().endsWith(".MP4") || MV_TempString.toUpperCase().endsWith(".M4A")){
                        // Only one own player plays at a time; an older one is stopped first.
                        if(MV_MM_Player != null){
                            MV_MM_Player.MV_PL_StopPlay();
                            MV_MM_Player                = null;
                        }
    
                        MV_MM_Player                    = new MediaViewer_PL(MV_TotalFilePath + MV_TempString);
                        MV_MM_Player.MV_PL_StartPlay();
                    }
                }
            } if(key_code == -2 || key_code == 52) {
                // Moves back one icon in grid view or one page in list view. The timer stops so
                // the new cursor's title starts scrolling afresh from the right edge.
                MV_MM_StopTimer();
                
                if(!MV_IfListView){
                    if(MV_FM_vFiles != null){
                        MV_MM_CurrentPlase--;
                        
                        if (MV_MM_CurrentPlase < 0){ 
                            MV_MM_CurrentPlase          = MV_FileListSize;
                            // Wrapping to the last entry shows the final page with its first row
                            // aligned: 21 entries, 4 a row, 16 a page and MV_LastRow 1 give first
                            // 20 - 16 + 1 + 3 = 8, so rows start at 8, 12, 16 and 20.
                            MV_MM_FirstPlase            = Math.max(MV_MM_CurrentPlase - MV_MaxPaintImages + 1 + (MV_NumberInRows - MV_LastRow), 0);
                        }
                        else if(MV_MM_CurrentPlase < MV_MM_FirstPlase) MV_MM_FirstPlase -= MV_NumberInRows;
                    }
                }
                else{
                    if(MV_FM_vFiles != null){
                        // List view moves a whole page up; passing the top wraps to the last entry
                        // with the last page shown.
                        MV_MM_CurrentPlase  -= MV_MaxRows;
                        
                        if (MV_MM_CurrentPlase < 0){
                            MV_MM_CurrentPlase  = MV_FileListSize;
                            MV_MM_FirstPlase    = Math.max(MV_MM_CurrentPlase - MV_MaxRows + 1, 0);
                        }
                        else if(MV_MM_CurrentPlase < MV_MM_FirstPlase){
                            MV_MM_FirstPlase -= MV_MaxRows;
                            if(MV_MM_FirstPlase < 0) MV_MM_FirstPlase= 0;
                        }
                    }
                }
                
                // A new page needs new previews.
                if(MV_PreviewIsOn) MV_RunPreviewImage();
    
                repaint();
            } else if(key_code == -5 || key_code == 54) {
                // Forward one icon in grid view or one page in list view; passing the end wraps to
                // the first entry, in list view even when part of a page remains.
                MV_MM_StopTimer();
                
                if(!MV_IfListView){
                    if(MV_FM_vFiles != null){
                        MV_MM_CurrentPlase++;
                        
                        if (MV_MM_CurrentPlase > MV_FileListSize){
                            MV_MM_CurrentPlase  = 0;
                            MV_MM_FirstPlase    = 0;
                        }
                        else if (MV_MM_CurrentPlase > MV_MM_FirstPlase + MV_MaxPaintImages - 1) MV_MM_FirstPlase += MV_NumberInRows;
                    }
                }
                else{
                    if(MV_FM_vFiles != null){
                        MV_MM_CurrentPlase += MV_MaxRows;
                        
                        if (MV_MM_CurrentPlase > MV_FileListSize){
                            MV_MM_CurrentPlase  = 0;
                            MV_MM_FirstPlase    = 0;
                        }
                        else if (MV_MM_CurrentPlase > MV_MM_FirstPlase + MV_MaxRows - 1)  MV_MM_FirstPlase += MV_MaxRows;
                    }
                }

                if(MV_PreviewIsOn) MV_RunPreviewImage();
                
                repaint();
            } else if(key_code == -1 || key_code == 50) {
                // Up one grid row or one list line.
                MV_MM_StopTimer();
                
                if(!MV_IfListView){
                    if(MV_FM_vFiles != null){
                        MV_MM_CurrentPlase -= MV_NumberInRows;
                        
                        if (MV_MM_CurrentPlase < 0){ 
                            MV_MM_CurrentPlase  = MV_FileListSize;
                            // Same row alignment as the wrap above when moving back past the
                            // start.
                            MV_MM_FirstPlase    = Math.max(MV_MM_CurrentPlase - MV_MaxPaintImages + 1 + (MV_NumberInRows - MV_LastRow), 0);
                        }
                        else if(MV_MM_CurrentPlase < MV_MM_FirstPlase) MV_MM_FirstPlase -= MV_NumberInRows;
                    }
                }
                else{
                    if(MV_FM_vFiles != null){
                        MV_MM_CurrentPlase--;
                        
                        if (MV_MM_CurrentPlase < 0){ 
                            MV_MM_CurrentPlase  = MV_FileListSize;
                            MV_MM_FirstPlase    = Math.max(MV_MM_CurrentPlase - MV_MaxRows + 1, 0);
                        }
                        else if(MV_MM_CurrentPlase < MV_MM_FirstPlase) MV_MM_FirstPlase--;
                    }
                }

                if(MV_PreviewIsOn) MV_RunPreviewImage();
                
                repaint();
            } else if(key_code == -6 || key_code == 56) {
                // Down one grid row or one list line; passing the last entry returns to the top:
                // with 21 entries and 4 a row, cursor 18 would become 22 and wraps to 0.
                MV_MM_StopTimer();
                
                if(!MV_IfListView){
                    if(MV_FM_vFiles != null){
                        MV_MM_CurrentPlase += MV_NumberInRows;
                        
                        if (MV_MM_CurrentPlase > MV_FileListSize){
                            MV_MM_CurrentPlase  = 0;
                            MV_MM_FirstPlase    = 0;
                        }
                        else if (MV_MM_CurrentPlase > MV_MM_FirstPlase + MV_MaxPaintImages - 1)  MV_MM_FirstPlase += MV_NumberInRows;
                    }
                }
                else{
                    if(MV_FM_vFiles != null){
                        MV_MM_CurrentPlase++;

                        if (MV_MM_CurrentPlase> MV_FileListSize){ 
                            MV_MM_CurrentPlase  =0;
                            MV_MM_FirstPlase    =0;
                        }
                        else if (MV_MM_CurrentPlase > MV_MM_FirstPlase + MV_MaxRows - 1) MV_MM_FirstPlase++;
                    }
                }

                if(MV_PreviewIsOn) MV_RunPreviewImage();
                repaint();
            } else if(key_code == 35 && MV_TempString.toUpperCase().endsWith(".GIF")) {
                MV_SelectedIndex            = MV_IndexSelected;

                MV_FreeOrUpMemory(false, false, false);
                
                MV_Gif                      = new PManGif(MV_TotalFilePath + MV_TempString);
                MV_Gif.start();
            } else if(key_code == 57) {
                // Marks are not allowed at root, on the back entry or in playlist mode. A copy
                // mark is removed if present; it is added only when the path is not marked for
                // move, so these keys never put a path in both lists.
                if(!MV_TotalFilePath.equals("/") && !MV_TotalFilePath.equals("//") && !MV_TempString.equals(MV_MM_BackString) && MV_ITPLName.equals("")){
                    if(MV_IsChecked(MV_TotalFilePath + MV_TempString, false)) MV_FMM_SelectedFiles_Copy.removeElementAt(MV_FMM_SelectedFiles_Copy.indexOf(MV_TotalFilePath + MV_TempString));
                    else if(!MV_IsChecked(MV_TotalFilePath + MV_TempString, true)) MV_FMM_SelectedFiles_Copy.addElement(MV_TotalFilePath + MV_TempString);
                }
                
                repaint();
            } else if(key_code == 55) {
                // Mirror of the copy toggle for the move list.
                if(!MV_TotalFilePath.equals("/") && !MV_TotalFilePath.equals("//") && !MV_TempString.equals(MV_MM_BackString) && MV_ITPLName.equals("")){
                    if(MV_IsChecked(MV_TotalFilePath + MV_TempString, true)) MV_FMM_SelectedFiles_Move.removeElementAt(MV_FMM_SelectedFiles_Move.indexOf(MV_TotalFilePath + MV_TempString));
                    else if(!MV_IsChecked(MV_TotalFilePath + MV_TempString, false)) MV_FMM_SelectedFiles_Move.addElement(MV_TotalFilePath + MV_TempString);
                }
                repaint();
            } else if(key_code == 53) {
                // Playlist mode only, on files: toggles the full path in MV_ITPLList, which the
                // copy-mark query reads in that mode.
                if(!MV_ITPLName.equals("") && !MV_TempString.equals(MV_MM_BackString) && !MV_TempString.endsWith("/")){
                    if(MV_IsChecked(MV_TotalFilePath + MV_TempString, false)) MV_ITPLList.removeElementAt(MV_ITPLList.indexOf(MV_TotalFilePath + MV_TempString));
                    else MV_ITPLList.addElement(MV_TotalFilePath + MV_TempString);
                }
                
                repaint();
            } else if(key_code == 48) {
                stop();
            }
        }
	}

	/**
	 * Starts the marquee timer once; a second call while it runs does nothing.
	 */
	private void MV_MM_StartTimer(){
        if(MV_MM_Timer != null) return;
    
        MV_MM_Timer                               = new Timer();
        /*Задаем частоту обновления Timer'a: каждые 100 мс, 10 кадров в секунду*/
        MV_MM_Timer.scheduleAtFixedRate(new MediaViewer_TTT(this, null, null, null), 0, 100);
    }
    
    /**
     * Cancels and clears the timer; the null lets the next wide text start again from the right
     * edge.
     */
    private void MV_MM_StopTimer(){
        if(MV_MM_Timer != null){
            MV_MM_Timer.cancel();
            MV_MM_Timer= null;
        }
    }
    
    /**
     * Start mode set from outside; empty means normal browsing, 'SMS_SENDER' opens the SMS sender,
     * and any non-empty value closes the viewer on the next return of focus.
     */
    private String MV_MM_Link                   = "";
    
    /**
     * Must be called before the first gainFocus to choose the start mode.
     */
    public void MV_SetLink(String MV_Link){
        MV_MM_Link                      = MV_Link;
    }
}
