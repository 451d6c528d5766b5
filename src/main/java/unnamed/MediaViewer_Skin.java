/*
 * Holds the media viewer's storage paths, file suffixes, colours and skin images, and creates its
 * storage folders. MV_S_LoadGraph fills the image fields. Interface images always come from
 * im.get_image, and two are derived by ImageTools.transformImage. Unless the caller wants only the
 * interface images, the item images come from the first skin folder found on the file system, or
 * else from bundled "/mv/" resources. MV_S_UnLoadGraph clears every image field, and
 * MV_S_CreateSystemFolders builds the folder tree that the path constants name.
 */
package unnamed;

import com.telecom.FileSystemAccessor;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class MediaViewer_Skin {

    //System Folders
    public static String MV_iTunesFolder="/b/iTunes/";
    /**
     * MV_SysFolder sits inside MV_iTunesFolder, and the cache and playlist folders sit inside
     * MV_SysFolder, so they must be created parent first, as MV_S_CreateSystemFolders does.
     */
    public static String MV_SysFolder="/b/iTunes/MV/";
    public static String MV_SavePrPath="/b/iTunes/MV/Cache/";
    public static String MV_ITPL_Path="/b/iTunes/MV/Playlist/";

    //System files
    public static String MV_SettingsPath="/a/mobile/wvim/brand.cfg";
    /**
     * These three files live directly in MV_SysFolder, so they can only be written once that
     * folder exists; MV_SettingsPath is the one path outside this tree.
     */
    public static String MV_BookmarksPath="/b/iTunes/MV/MVFMBOOKMARKS";
    public static String MV_SmsSenderLPN="/b/iTunes/MV/SMSSENDERLPN";
    public static String MV_MailAgentLPN="/b/iTunes/MV/MAILAGENTLPN";

    //System files suffixes
    public static String MV_Pr="_mvpr";
    public static String MV_TXTBK="_mvtidx";
    //MV_ITPL_itlp=MV_ITunes PlayList .itpl
    public static String MV_ITPL_itlp=".itpl";

    //Settings
    public static int MV_TextColor=im.get_Color(1);
    /**
     * The colours are read from im.get_Color once, when the class is initialised; later changes to
     * what it returns are not reflected in these fields.
     */
    public static int MV_SelectedTextColor=im.get_Color(3);
    public static int MV_BGColor=im.get_Color(0);
    public static int MV_FMBorder=3;
    /**
     * Fixed pixel sizes kept as public statics, so any class can read or reassign them.
     */
    public static int MV_PICT_Width=52;
    public static int MV_PICT_Height=37;
    //Images

    public Image MV_S_Folder;
    public Image MV_S_File;
    public Image MV_S_Top;
    public Image MV_S_Bottom;
    public Image MV_S_PicBorder;
    public Image MV_S_Check;
    public Image MV_S_Check_2;
    public Image MV_S_File_2;
    public Image MV_S_File_3;
    public Image MV_S_SCBG;
    public Image MV_S_SCDT;
    public Image MV_S_File_4;
    public Image MV_S_File_5;
    public Image MV_S_Select;
    public Image MV_S_Menu;
    public Image MV_S_Menu_Down;
    public Image MV_S_Menu_Down_Img;
    public Image MV_S_SelectBox_X;
    public Image MV_S_SelectBox_O;
    public Image MV_S_SCDTB;
    public Image MV_S_LS_Down;
    public Image MV_S_RS_Down;
    public Image MV_S_Next_1;
    public Image MV_S_Next_2;

    /**
     * Used only inside MV_S_LoadGraph to probe the skin folders, and set back to null before that
     * method returns.
     */
    private FileSystemAccessor MV_S_fs;

    /**
     * With MV_S_OnlyUI true, only the interface images are set, and the nine item images keep
     * whatever they held before.
     */
    public void MV_S_LoadGraph(boolean MV_S_OnlyUI){
    MV_S_Top=im.get_image(1079);
    MV_S_Bottom=im.get_image(1080);
    MV_S_SCBG=im.get_image(2008);
    MV_S_SCDT=im.get_image(2010);
    MV_S_Select=im.get_image(2000);
    MV_S_Menu=Image.createImage(im.get_image(1095), 0, 0, 12, 12, 0);
    MV_S_Menu_Down=im.get_image(1094);
    MV_S_SelectBox_X=im.get_image(2014);
    MV_S_SelectBox_O=im.get_image(2013);
    MV_S_SCDTB=im.get_image(2009);
    MV_S_LS_Down=im.get_image(1092);
    MV_S_RS_Down=im.get_image(1093);
    // MV_S_Menu_Down_Img and MV_S_Next_2 are derived from images set just above, so these lines
    // cannot move earlier.
    MV_S_Menu_Down_Img=ImageTools.transformImage(MV_S_Menu);
    MV_S_Next_1=im.get_image(2001);
    MV_S_Next_2=ImageTools.transformImage(MV_S_Next_1);
        if (MV_S_OnlyUI!=true) {
            // Skin folders are probed in order /b, then /c, then /a; the first that exists wins,
            // and if none exists, MV_S_fs is left pointing at the last one tried.
            String MediaViewer_SkinPath="/b/iTunes/mvskin/";
            MV_S_fs=new FileSystemAccessor(MediaViewer_SkinPath);
            if (MV_S_fs.exists()!=true) {
                MediaViewer_SkinPath="/c/mobile/picture/mvskin/";
                MV_S_fs=new FileSystemAccessor(MediaViewer_SkinPath);
                if (MV_S_fs.exists()!=true) {
                 MediaViewer_SkinPath="/a/mobile/picture/mvskin/";
                    MV_S_fs=new FileSystemAccessor(MediaViewer_SkinPath);
                }
            }
            // The index of each name here fixes which field it fills in both branches below: index
            // 0 is the folder icon, index 8 is MV_file5.png.
            String[] MediaViewer_SkinImages={"MV_folder.png", "MV_file.png", "MV_picbd.png", "MV_check.png", "MV_check_2.png", "MV_file2.png", "MV_file3.png",
            "MV_file4.png","MV_file5.png"};
            if (MV_S_fs.exists()==true){
                Vector MV_ImagesLoaded=new Vector();
                for (int IV=0; IV<MediaViewer_SkinImages.length; IV++) {
                    // Each entry is later cast to byte[], so MV_LI_FillByte must return one for
                    // every name or the casts below fail.
                    MV_ImagesLoaded.addElement(new MediaViewer_LI(MediaViewer_SkinPath+MediaViewer_SkinImages[IV], 1, 1).MV_LI_FillByte());
                }
                // Image.createImage decodes the whole byte array, from offset 0 to its length.
                MV_S_Folder=Image.createImage((byte[])MV_ImagesLoaded.elementAt(0), 0, ((byte[])MV_ImagesLoaded.elementAt(0)).length);
                MV_S_File=Image.createImage((byte[])MV_ImagesLoaded.elementAt(1), 0, ((byte[])MV_ImagesLoaded.elementAt(1)).length);
                MV_S_PicBorder=Image.createImage((byte[])MV_ImagesLoaded.elementAt(2), 0, ((byte[])MV_ImagesLoaded.elementAt(2)).length);
                MV_S_Check=Image.createImage((byte[])MV_ImagesLoaded.elementAt(3), 0, ((byte[])MV_ImagesLoaded.elementAt(3)).length);
                MV_S_Check_2=Image.createImage((byte[])MV_ImagesLoaded.elementAt(4), 0, ((byte[])MV_ImagesLoaded.elementAt(4)).length);
                MV_S_File_2=Image.createImage((byte[])MV_ImagesLoaded.elementAt(5), 0, ((byte[])MV_ImagesLoaded.elementAt(5)).length);
                MV_S_File_3=Image.createImage((byte[])MV_ImagesLoaded.elementAt(6), 0, ((byte[])MV_ImagesLoaded.elementAt(6)).length);
                MV_S_File_4=Image.createImage((byte[])MV_ImagesLoaded.elementAt(7), 0, ((byte[])MV_ImagesLoaded.elementAt(7)).length);
                MV_S_File_5=Image.createImage((byte[])MV_ImagesLoaded.elementAt(8), 0, ((byte[])MV_ImagesLoaded.elementAt(8)).length);
                //Pulisco
                MediaViewer_SkinPath=null;
                MediaViewer_SkinImages=null;
                MV_ImagesLoaded=null;
            } else {
                // Used only when no skin folder exists; the same nine names are read from the
                // bundled /mv/ resources.
                try {
                    MV_S_Folder=Image.createImage("/mv/"+MediaViewer_SkinImages[0]);
                    MV_S_File=Image.createImage("/mv/"+MediaViewer_SkinImages[1]);
                    MV_S_PicBorder=Image.createImage("/mv/"+MediaViewer_SkinImages[2]);
                    MV_S_Check=Image.createImage("/mv/"+MediaViewer_SkinImages[3]);
                    MV_S_Check_2=Image.createImage("/mv/"+MediaViewer_SkinImages[4]);
                    MV_S_File_2=Image.createImage("/mv/"+MediaViewer_SkinImages[5]);
                    MV_S_File_3=Image.createImage("/mv/"+MediaViewer_SkinImages[6]);
                    MV_S_File_4=Image.createImage("/mv/"+MediaViewer_SkinImages[7]);
                    MV_S_File_5=Image.createImage("/mv/"+MediaViewer_SkinImages[8]);
                }catch(IOException MV_S_Ex){}
            }
            MV_S_fs=null;
        }
    }
    /**
     * Nulls every image field so they can be garbage collected; MV_S_LoadGraph must run again
     * before any of them are drawn.
     */
    public void MV_S_UnLoadGraph(){
        MV_S_Folder=null;
        MV_S_File=null;
        MV_S_Top=null;
        MV_S_Bottom=null;
        MV_S_PicBorder=null;
        MV_S_Check=null;
        MV_S_Check_2=null;
        MV_S_File_2=null;
        MV_S_File_3=null;
        MV_S_SCBG=null;
        MV_S_SCDT=null;
        MV_S_File_4=null;
        MV_S_File_5=null;
        MV_S_Select=null;
        MV_S_Menu=null;
        MV_S_Menu_Down=null;
        MV_S_SelectBox_X=null;
        MV_S_SelectBox_O=null;
        MV_S_SCDTB=null;
        MV_S_LS_Down=null;
        MV_S_RS_Down=null;
        MV_S_Menu_Down_Img=null;
        MV_S_Next_1=null;
        MV_S_Next_2=null;
    }
    public void MV_S_CreateSystemFolders(){
        // A new FileSystemAccessor is made for each check and mkdir, so each exists call reflects
        // the folder's current state.
        if (new FileSystemAccessor(MV_iTunesFolder).exists()!=true) {
            new FileSystemAccessor(MV_iTunesFolder).mkdir();
            // If the root folder still does not exist after mkdir, nothing nested under it can be
            // made, so the method returns early.
            if (new FileSystemAccessor(MV_iTunesFolder).exists()!=true) {
                return;
            }
        }
        // The order matters: MV_SysFolder must exist before the cache and playlist folders inside
        // it are created.
        if (new FileSystemAccessor(MV_SysFolder).exists()!=true){new FileSystemAccessor(MV_SysFolder).mkdir();}
        if (new FileSystemAccessor(MV_SavePrPath).exists()!=true){new FileSystemAccessor(MV_SavePrPath).mkdir();}
        if (new FileSystemAccessor(MV_ITPL_Path).exists()!=true){new FileSystemAccessor(MV_ITPL_Path).mkdir();}
    }
}
