/*
 * Shows one picture from a folder list and lets the user zoom between two sizes, pan, rotate, step
 * through the list, toggle a slideshow timer and a FunLight region, and control a shared music
 * player. gainFocus reads the viewer settings and calls MV_ViewImage. That method first probes the
 * file to learn its original size and build the two-entry size tables, then MV_ReLoadImage decodes
 * the picture at the size for MV_Scale and centres or restores the cursor. Per-image state lives
 * in fields that MV_ClearImageStats resets before each new file. Any failure sets MV_bException,
 * which MV_ExceptionListener turns into a stop with an error status. Pan offsets and scale can be
 * saved to, and restored from, the tail of a per-image file in the preview folder.
 */
package unnamed;

import apple.itunes.iTunesPlayer;

import com.motorola.funlight.FunLight;
import com.motorola.funlight.Region;
import com.motorola.itunes.idle.IdleStarter;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;
import com.telecom.FileSystemAccessor;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Screen that draws MV_Image with its top-left corner at (MV_CursorX, MV_CursorY); key handlers
 * change the cursor, the scale or the file, then repaint or reload.
 */
public class MediaViewer_IV extends UIBase {
    private MediaViewer_Settings MV_IVSettings;
    private MediaViewer_LI MV_LIImage;
    private Image MV_Image, MV_IV_BackStatusImage, MV_IV_BGStatusImage;
    private String MV_StrError, MV_ReturnStatus, MV_FilePath, MV_FileName;
    /**
     * MV_bException is the shared error flag: a failing step sets it along with MV_StrError, and
     * it stays set until MV_ClearImageStats.
     */
    private boolean MV_bException, MV_Info, MV_RotateRestored, MV_PrFolderExists;
    /**
     * MV_Scale indexes MV_WidthArray and MV_HeightArray, which are built with two entries (0
     * fitted to the screen, 1 zoomed), so it runs from 0 to MV_MaxZoomIn. MV_SettingsRestored is 0
     * before the first reload of a file, 1 when saved cursor and scale were restored, and 2 when
     * they were not.
     */
    private int MV_OrigWidth, MV_OrigHeight, MV_Info_Witdth, MV_Info_Height,
            MV_ExtraScale, MV_CursorX, MV_CursorY, MV_Scale, MV_Mover, MV_MaxZoomIn, MV_Select, MV_SettingsRestored, MV_Img_Rotate;
    private int[] MV_WidthArray, MV_HeightArray;
    private static final String MV_STATUS_STOPIMAGE = "Status_Stop", MV_STATUS_ERROR = "Status_Error";
    private Vector MV_FileList;
    /**
     * These public flags mirror the viewer settings read in gainFocus; the '*' key also toggles
     * MV_SlideShow.
     */
    public boolean MV_SaveParams, MV_MaxZoomFind, MV_PrTurnOn, MV_MaximumScreen, MV_SlideShow,
            MV_SlideState, MV_FillScreen, MV_Extra, MV_PWProp;
    private PManGif MV_Gif;
    /**
     * The player is taken from IdleStarter.player_, so the volume and track keys act on that
     * shared instance.
     */
    private iTunesPlayer MV_iTP = IdleStarter.player_;
    private PrimaryDisplay MV_PrimDisp;
    /**
     * Read once when the class loads; it is added to the usable height wherever MV_MaximumScreen
     * lets the picture extend under the status area.
     */
    private static final int STATUSBAR_HEIGHT = PrimaryDisplay.getStatusAreaHeight();
    private Timer MV_IV_Timer;
    private boolean MV_FlashScreen;

    /**
     * MV_MaxZoomIn of 1 is the last index of the two-entry size tables and MV_Mover is the pan
     * step in pixels. MV_ExtraScale of 14 gives a 1.4 times zoom, because MV_CreateImageScales
     * divides it by 10.
     */
    public MediaViewer_IV(String MV_Path, int MV_Selected, Vector MV_FileMatrix, boolean MV_PrFd) {
        MV_FilePath = MV_Path;
        MV_Select = MV_Selected;
        MV_FileList = MV_FileMatrix;
        MV_PrFolderExists = MV_PrFd;
        MV_MaxZoomIn = 1;
        MV_Mover = 20;
        MV_ExtraScale = 14;
    }

    /**
     * Builds two images of status-area size. MV_IV_BackStatusImage holds the default background;
     * loseFocus and destroyed put it back as the status wallpaper. MV_IV_BGStatusImage holds the
     * skin colour and is used while the picture does not reach under the status bar.
     */
    private void MV_IV_CreateBackImage(UIGraphics MV_UI) {
        MV_IV_BackStatusImage = Image.createImage(getWidth(), STATUSBAR_HEIGHT);
        UIGraphics MV_ImgUI = UIGraphics.getImageGraphics(MV_IV_BackStatusImage, MV_UI);
        MV_ImgUI.fillBackground(0, 0);
        MV_ImgUI = null;
        MV_IV_BGStatusImage = Image.createImage(getWidth(), STATUSBAR_HEIGHT);
        MV_ImgUI = UIGraphics.getImageGraphics(MV_IV_BGStatusImage, MV_UI);
        MV_ImgUI.setColor(MediaViewer_Skin.MV_BGColor);
        MV_ImgUI.fillRect(0, 0, getWidth(), STATUSBAR_HEIGHT);
        MV_ImgUI = null;
    }

    /**
     * Until an image is loaded, only the loading text is drawn. This path also rebuilds the status
     * images, so they exist before the first real frame.
     */
    public void paint(UIGraphics MV_UI) {
        if (MV_Image == null) {
            MV_UI.setColor(MediaViewer_Skin.MV_BGColor);
            MV_UI.fillRect(0, 0, getWidth(), getHeight());
            MV_PaintText(MV_UI, "Загрузка...", MediaViewer_Skin.MV_TextColor, 2, 2);
            MV_IV_CreateBackImage(MV_UI);
            return;
        }
        MV_UI.setColor(MediaViewer_Skin.MV_BGColor);
        MV_UI.fillRect(0, 0, getWidth(), getHeight());
        if (MV_MaximumScreen) {
            // With MV_MaximumScreen, a negative MV_CursorY means the top of the picture lies above
            // the canvas. The same image is then set as the status wallpaper, shifted down by
            // STATUSBAR_HEIGHT; for example, CursorY -30 with a 20 pixel bar places it at y -10
            // there.
            if (MV_CursorY < 0) {
                PrimaryDisplay.setStatusWallpaper(MV_Image, MV_CursorX, MV_CursorY + STATUSBAR_HEIGHT);
            } else {
                PrimaryDisplay.setStatusWallpaper(MV_IV_BGStatusImage, 0, 0);
            }
        }
        MV_UI.drawImage(MV_Image, MV_CursorX, MV_CursorY, 0);
        // Shows the original size recorded on the first load next to the size actually decoded, in
        // rows 18 pixels apart.
        if (MV_Info) {
            MV_PaintText(MV_UI, "Исходный размер:", MediaViewer_Skin.MV_TextColor, 2, 2);
            MV_PaintText(MV_UI, "" + MV_Info_Witdth + "*" + MV_Info_Height, MediaViewer_Skin.MV_TextColor, 2, 20);
            MV_PaintText(MV_UI, "Измененный размер:", MediaViewer_Skin.MV_TextColor, 2, 38);
            MV_PaintText(MV_UI, "" + MV_Image.getWidth() + "*" + MV_Image.getHeight(), MediaViewer_Skin.MV_TextColor, 2, 56);
        }
        // Marks that a picture has been drawn; MV_ViewImage clears the flag before loading the
        // next file.
        MV_SlideState = true;
    }

    private void MV_PaintText(UIGraphics MV_UI, String MV_Text, int MV_TextColor, int MV_PosX, int MV_PosY) {
        MV_UI.setColor(MV_TextColor);
        MV_UI.drawString(MV_Text, MV_PosX, MV_PosY, 0);
    }

    /**
     * Only repaints; loading is driven by key and focus events.
     */
    public void run() {
        repaint();
    }

    /**
     * Runs after each load and each rotate: with the error flag set, it records the error status
     * and stops the screen; otherwise it repaints.
     */
    private void MV_ExceptionListener() {
        if (MV_bException) {
            MV_ReturnStatus = MV_STATUS_ERROR;
            stop();
        } else {
            repaint();
        }
    }

    /**
     * Returns the list entry at index as a new string, or null when the index is out of range,
     * which includes any index into an empty list.
     */
    private String MV_GetString(int index) {
        String MV_TempString = null;
        if (index >= 0 && index < MV_FileList.size()) {
            MV_TempString = "" + MV_FileList.elementAt(index);
        }
        return MV_TempString;
    }

    /**
     * With MV_FirstLoad set, this only records the original size and builds the scale table, and
     * it always returns null. Without it, the decoded image is returned; an image that cannot be
     * decoded sets the error flag. The requested size is passed to MediaViewer_LI.
     */
    private Image MV_GetImage(String MV_ImagePath, int MV_TWidth, int MV_THeight, boolean MV_FirstLoad) {
        MV_LIImage = new MediaViewer_LI(MV_ImagePath, MV_TWidth, MV_THeight);
        if (!MV_LIImage.MV_LI_IfExists()) {
            MV_bException = true;
            MV_LIImage = null;
            MV_StrError = "Файл не существует";
            return null;
        }
        if (MV_FirstLoad) {
            // With previews on and a preview folder present, the sizes come from the preview
            // parameters instead of from decoding the whole file.
            if (MV_PrFolderExists && MV_PrTurnOn) {
                int[] MV_LI_Params = MV_LIImage.MV_LI_GetPreviewParams(MV_PrFolderExists, MV_PWProp);
                MV_OrigWidth = MV_Info_Witdth = MV_LI_Params[0];
                MV_OrigHeight = MV_Info_Height = MV_LI_Params[1];
                // A picture that cannot be decoded has no preview, and its sizes are 0.
                if (MV_OrigWidth <= 0 || MV_OrigHeight <= 0) {
                    MV_bException = true;
                    MV_LIImage = null;
                    MV_StrError = "Ошибка загрузки";
                    return null;
                }
                // A fill-screen slideshow replaces the size with the screen size (plus the status
                // bar under MV_MaximumScreen), so the tables are built for the screen, while the
                // MV_Info sizes keep the real size.
                if (MV_SlideShow && MV_FillScreen) {
                    MV_OrigWidth = getWidth();
                    MV_OrigHeight = getHeight();
                    if (MV_MaximumScreen) {
                        MV_OrigHeight += STATUSBAR_HEIGHT;
                    }
                }
                MV_LI_Params = null;
            } else {
                if (MV_LIImage.MV_LI_ReadImage() == null) {
                    MV_bException = true;
                    MV_LIImage = null;
                    MV_StrError = "Ошибка загрузки";
                    return null;
                }
                MV_OrigWidth = MV_Info_Witdth = MV_LIImage.MV_LI_GetWidth();
                MV_OrigHeight = MV_Info_Height = MV_LIImage.MV_LI_GetHeight();
            }
            // The loader is destroyed here because MV_ReLoadImage creates a new one at the size
            // taken from the tables.
            MV_CreateImageScales();
            MV_LIImage.MV_LI_Destroy();
            MV_LIImage = null;
            return null;
        } else {
            // On this path the loader stays in MV_LIImage, even when decoding fails, and the
            // caller destroys it.
            Image MV_ReadImage = MV_LIImage.MV_LI_ReadImage();
            if (MV_ReadImage == null) {
                MV_bException = true;
                MV_StrError = "Ошибка загрузки";
            }
            return MV_ReadImage;
        }
    }

    /**
     * The slideshow timer starts here only if none is running, with its first tick after 5
     * seconds. The probe load (first-load mode, size 1 by 1) fills the size tables, and the real
     * image is decoded only if the probe succeeds.
     */
    private void MV_ViewImage(String MV_TempImagePath) {
        if (MV_SlideShow && MV_IV_Timer == null) {
            MV_IV_StartTimer(-1);
        }
        MV_SlideState = false;
        MV_ClearImageStats();
        MV_GetImage(MV_TempImagePath, 1, 1, true);
        if (MV_bException) {
            MV_ExceptionListener();
        } else {
            MV_ReLoadImage(MV_TempImagePath, false);
        }
    }

    /**
     * Saved settings are looked up only on the first reload of a file (MV_SettingsRestored 0), so
     * later zoom reloads keep the current scale. When nothing is restored and MV_MaxZoomFind is
     * set, the picture starts at the zoomed entry.
     */
    private boolean MV_ReLoadImage(String MV_TempImagePath, boolean MV_IsScale) {
        MV_Image = null;
        if (MV_SettingsRestored == 0) {
            if (MV_PrFolderExists && MV_SaveParams) {
                if (MV_SET_RestoreImageSettings(MV_TempImagePath, MV_FileName)) {
                    MV_SettingsRestored = 1;
                } else {
                    MV_SettingsRestored = 2;
                    if (MV_MaxZoomFind) {
                        MV_Scale = MV_MaxZoomIn;
                    }
                }
            } else {
                MV_SettingsRestored = 2;
                if (MV_MaxZoomFind) {
                    MV_Scale = MV_MaxZoomIn;
                }
            }
        }
        // A fill-screen slideshow always uses entry 1, which was built from the screen size in
        // MV_GetImage.
        if (MV_SlideShow && MV_FillScreen) {
            MV_Scale = 1;
        }
        // The decoder is asked for the table size at MV_Scale; if this fails, MV_Image stays null
        // and the error flag is set.
        MV_Image = MV_GetImage(MV_TempImagePath, MV_WidthArray[MV_Scale], MV_HeightArray[MV_Scale], false);
        // A file gone since the first load leaves no loader to destroy.
        if (MV_LIImage != null) {
            MV_LIImage.MV_LI_Destroy();
        }
        MV_LIImage = null;
        if (MV_bException) {
            MV_ExceptionListener();
            return false;
        } else {
            // The picture is centred when nothing was restored, on every zoom and in a fill-screen
            // slideshow; a restored cursor survives only the first reload of a file.
            if (MV_SettingsRestored > 1 || MV_IsScale || (MV_SlideShow && MV_FillScreen)) {
                MV_SetScaleCursor();
            }
            MV_ExceptionListener();
            return true;
        }
    }

    /**
     * Fills the two size tables from MV_OrigWidth and MV_OrigHeight: entry 0 fits the long side to
     * the screen and entry 1 is the zoomed size. The zoom box is 320 by 240 for landscape pictures
     * and 240 by 320 otherwise. Ratios use integer division, so the box ratio is 1 and the picture
     * ratio is the whole number of times the short side fits into the long side.
     */
    private void MV_CreateImageScales() {
        int MV_ScreenWidth = getWidth();
        int MV_ScreenHeight = getHeight();
        if (MV_MaximumScreen) {
            MV_ScreenHeight += STATUSBAR_HEIGHT;
        }
        int MV_MaxZoom_Width, MV_MaxZoom_Height, MV_TempProportion, MV_TempImgProportion;
        if (MV_OrigWidth > MV_OrigHeight) {
            MV_MaxZoom_Width = 320;
            MV_MaxZoom_Height = 240;
            MV_TempProportion = Math.abs(MV_MaxZoom_Width / MV_MaxZoom_Height);
            MV_TempImgProportion = Math.abs(MV_OrigWidth / MV_OrigHeight);
        } else {
            MV_MaxZoom_Width = 240;
            MV_MaxZoom_Height = 320;
            MV_TempProportion = Math.abs(MV_MaxZoom_Height / MV_MaxZoom_Width);
            MV_TempImgProportion = Math.abs(MV_OrigHeight / MV_OrigWidth);
        }
        if (MV_OrigWidth <= MV_MaxZoom_Width && MV_OrigHeight <= MV_MaxZoom_Height) {
            // A picture smaller than the screen on both axes gets its own size and double its
            // size; for example, 100 by 80 gives widths 100 and 200 and heights 80 and 160.
            if (MV_OrigWidth < MV_ScreenWidth && MV_OrigHeight < MV_ScreenHeight) {
                MV_WidthArray = new int[] {MV_OrigWidth, MV_OrigWidth * 2};
                MV_HeightArray = new int[] {MV_OrigHeight, MV_OrigHeight * 2};
            } else {
                // Otherwise the factor is kept in thousandths of the long side over the matching
                // screen side. For example, 320 by 240 on a 240 wide screen gives 320000/240 =
                // 1333, so entry 0 is 240 by 180. The start value of 2000 is always replaced.
                int MV_Proportion = 2000;
                if (MV_OrigWidth > MV_OrigHeight) {
                    MV_Proportion = (MV_OrigWidth * 1000) / MV_ScreenWidth;
                } else {
                    MV_Proportion = (MV_OrigHeight * 1000) / MV_ScreenHeight;
                }
                int MV_FirstSCW = ((MV_OrigWidth * 1000) / MV_Proportion);
                int MV_FirstSCH = ((MV_OrigHeight * 1000) / MV_Proportion);
                // MV_Extra enlarges only the zoomed entry; for example, 320 by 240 becomes 448 by
                // 336.
                if (MV_Extra) {
                    MV_OrigWidth = (MV_OrigWidth * MV_ExtraScale) / 10;
                    MV_OrigHeight = (MV_OrigHeight * MV_ExtraScale) / 10;
                }
                MV_WidthArray = new int[] {MV_FirstSCW, MV_OrigWidth};
                MV_HeightArray = new int[] {MV_FirstSCH, MV_OrigHeight};
            }
        } else {
            // A picture bigger than the box is halved until it fits when its long side is at least
            // twice its short side; for example, 1600 by 600 becomes 800 by 300, then 400 by 150,
            // then 200 by 75. Otherwise it is set to the box size itself. Entry 0 is then worked
            // out as above, without the MV_Extra step.
            if (MV_TempImgProportion != MV_TempProportion) {
                while (MV_OrigWidth > MV_MaxZoom_Width || MV_OrigHeight > MV_MaxZoom_Height) {
                    MV_OrigWidth = Math.abs(MV_OrigWidth / 2);
                    MV_OrigHeight = Math.abs(MV_OrigHeight / 2);
                }
            } else {
                MV_OrigWidth = MV_MaxZoom_Width;
                MV_OrigHeight = MV_MaxZoom_Height;
            }
            int MV_Proportion = 2000;
            if (MV_OrigWidth > MV_OrigHeight) {
                MV_Proportion = (MV_OrigWidth * 1000) / MV_ScreenWidth;
            } else {
                MV_Proportion = (MV_OrigHeight * 1000) / MV_ScreenHeight;
            }
            int MV_FirstSCW = ((MV_OrigWidth * 1000) / MV_Proportion);
            int MV_FirstSCH = ((MV_OrigHeight * 1000) / MV_Proportion);
            MV_WidthArray = new int[] {MV_FirstSCW, MV_OrigWidth};
            MV_HeightArray = new int[] {MV_FirstSCH, MV_OrigHeight};
        }
    }

    /**
     * Centres the picture by placing its top-left corner at the screen centre minus the image
     * centre; for example, 120 - 224 = -104 for a 448 wide image on a 240 wide screen. With
     * MV_MaximumScreen the centre is raised by half the status bar.
     */
    private void MV_SetScaleCursor() {
        int MV_Temp_Width_IMCenter = Math.abs(MV_Image.getWidth() / 2);
        int MV_Temp_Height_IMCenter = Math.abs(MV_Image.getHeight() / 2);
        int MV_Temp_Width_SCCenter = Math.abs(getWidth() / 2);
        int MV_Temp_Height_SCCenter = Math.abs(getHeight() / 2);
        if (MV_MaximumScreen) {
            MV_Temp_Height_SCCenter -= STATUSBAR_HEIGHT / 2;
        }
        MV_CursorX = MV_Temp_Width_SCCenter - MV_Temp_Width_IMCenter;
        MV_CursorY = MV_Temp_Height_SCCenter - MV_Temp_Height_IMCenter;
    }

    /**
     * Direction 1 (key 2) and direction 2 (key 4) raise MV_CursorY or MV_CursorX, moving the
     * picture down or right; direction 3 (key 8) and direction 4 (key 6) lower them. A picture
     * smaller than the screen on that axis is kept wholly on screen, and a larger one may not open
     * a gap at either edge. Each call moves at most MV_Mover pixels and ends with a repaint.
     */
    private void MV_MoveCursor(int MV_ToMove) {
        int MV_Temp_Width_IM = MV_Image.getWidth();
        int MV_Temp_Height_IM = MV_Image.getHeight();
        int MV_Temp_Width_SC = getWidth();
        int MV_Temp_Height_SC = getHeight();
        int MV_Temp = 0;
        if (MV_ToMove == 1) {
            if (MV_Temp_Height_IM < MV_Temp_Height_SC) {
                // For example, with a screen 300 high, a picture 200 high and CursorY 90: 90 + 200
                // + 20 = 310 > 300, so CursorY is clamped to 100 and the picture rests on the
                // bottom edge.
                MV_Temp = MV_CursorY + MV_Temp_Height_IM + MV_Mover;
                if (MV_Temp > MV_Temp_Height_SC) {
                    MV_CursorY = MV_Temp_Height_SC - MV_Temp_Height_IM;
                } else {
                    MV_CursorY += MV_Mover;
                }
            }
            if (MV_Temp_Height_IM >= MV_Temp_Height_SC) {
                MV_Temp = MV_CursorY + MV_Mover;
                // Under MV_MaximumScreen the top edge may rise to -STATUSBAR_HEIGHT, which places
                // it under the status area.
                if (MV_MaximumScreen) {
                    if (MV_Temp > -STATUSBAR_HEIGHT) {
                        MV_CursorY = -STATUSBAR_HEIGHT;
                    } else {
                        MV_CursorY += MV_Mover;
                    }
                } else {
                    if (MV_Temp > 0) {
                        MV_CursorY = 0;
                    } else {
                        MV_CursorY += MV_Mover;
                    }
                }
            }
        }
        if (MV_ToMove == 2) {
            if (MV_Temp_Width_IM < MV_Temp_Width_SC) {
                MV_Temp = MV_CursorX + MV_Temp_Width_IM + MV_Mover;
                if (MV_Temp > MV_Temp_Width_SC) {
                    MV_CursorX = MV_Temp_Width_SC - MV_Temp_Width_IM;
                } else {
                    MV_CursorX += MV_Mover;
                }
            }
            if (MV_Temp_Width_IM >= MV_Temp_Width_SC) {
                MV_Temp = MV_CursorX + MV_Mover;
                if (MV_Temp > 0) {
                    MV_CursorX = 0;
                } else {
                    MV_CursorX += MV_Mover;
                }
            }
        }
        if (MV_ToMove == 3) {
            if (MV_Temp_Height_IM < MV_Temp_Height_SC) {
                MV_Temp = MV_CursorY - MV_Mover;
                if (MV_MaximumScreen) {
                    if (MV_Temp > -STATUSBAR_HEIGHT) {
                        MV_CursorY -= MV_Mover;
                    } else {
                        MV_CursorY = -STATUSBAR_HEIGHT;
                    }
                } else {
                    if (MV_Temp > 0) {
                        MV_CursorY -= MV_Mover;
                    } else {
                        MV_CursorY = 0;
                    }
                }
            }
            if (MV_Temp_Height_IM >= MV_Temp_Height_SC) {
                // Stops the bottom edge at the bottom of the screen. For example, with a screen
                // 300 high, a picture 400 high and CursorY -90: 400 - 110 = 290 is not above 300,
                // so CursorY becomes -100.
                MV_Temp = MV_Temp_Height_IM + (MV_CursorY - MV_Mover);
                if (MV_Temp > MV_Temp_Height_SC) {
                    MV_CursorY -= MV_Mover;
                } else {
                    MV_CursorY = -(MV_Temp_Height_IM - MV_Temp_Height_SC);
                }
            }
        }
        if (MV_ToMove == 4) {
            if (MV_Temp_Width_IM < MV_Temp_Width_SC) {
                MV_Temp = MV_CursorX - MV_Mover;
                if (MV_Temp > 0) {
                    MV_CursorX -= MV_Mover;
                } else {
                    MV_CursorX = 0;
                }
            }
            if (MV_Temp_Width_IM >= MV_Temp_Width_SC) {
                MV_Temp = MV_Temp_Width_IM + (MV_CursorX - MV_Mover);
                if (MV_Temp > MV_Temp_Width_SC) {
                    MV_CursorX -= MV_Mover;
                } else {
                    MV_CursorX = -(MV_Temp_Width_IM - MV_Temp_Width_SC);
                }
            }
        }
        repaint();
    }

    /**
     * MV_Img_Rotate counts quarter turns, adding 1 for TRANS_ROT90 and 3 for TRANS_ROT270, which
     * equals one turn the other way. The picture is painted through a Sprite into a new mutable
     * image, which is then copied with the transform. Width and height swap for these turns, so
     * the cursor is centred again. Any exception sets the error flag, and MV_ExceptionListener
     * then stops or repaints.
     */
    private void MV_RotareImage(int MV_Transform) {
        int MV_Temp_Width, MV_Temp_Height;
        try {
            if (MV_Transform == Sprite.TRANS_ROT90) {
                MV_Img_Rotate++;
            } else if (MV_Transform == Sprite.TRANS_ROT270) {
                MV_Img_Rotate += 3;
            }
            MV_Temp_Width = MV_Image.getWidth();
            MV_Temp_Height = MV_Image.getHeight();
            Image MV_TempImg = Image.createImage(MV_Temp_Width, MV_Temp_Height);
            Graphics MV_Graphics = MV_TempImg.getGraphics();
            Sprite MV_Sprite = new Sprite(MV_Image);
            MV_Sprite.paint(MV_Graphics);
            MV_Image = Image.createImage(MV_TempImg, 0, 0, MV_Temp_Width, MV_Temp_Height, MV_Transform);
            MV_TempImg = null;
            MV_Graphics = null;
            MV_Sprite = null;
            MV_SetScaleCursor();
        } catch (Exception MV_Exception) {
            MV_StrError = MV_Exception.getMessage();
            MV_bException = true;
        }
        MV_ExceptionListener();
    }

    /**
     * Resets every per-image field, including the error flag and MV_SettingsRestored, so the next
     * load starts at scale 0 with the cursor at 0 and makes a fresh restore attempt.
     */
    private void MV_ClearImageStats() {
        MV_CursorX = 0;
        MV_CursorY = 0;
        MV_Scale = 0;
        MV_WidthArray = null;
        MV_HeightArray = null;
        MV_Image = null;
        MV_OrigWidth = 0;
        MV_OrigHeight = 0;
        MV_bException = false;
        MV_Info = false;
        MV_Info_Witdth = 0;
        MV_Info_Height = 0;
        MV_LIImage = null;
        MV_SettingsRestored = 0;
        MV_Img_Rotate = 0;
        MV_RotateRestored = false;
    }

    /**
     * Besides the per-image reset, drops the file list, the paths, the player and the status
     * images; the timer and FunLight are handled in loseFocus and destroyed.
     */
    public void MV_Destroy() {
        MV_ClearImageStats();
        MV_ReturnStatus = null;
        MV_FilePath = null;
        MV_FileName = null;
        MV_SettingsRestored = 0;
        MV_FileList = null;
        MV_IVSettings = null;
        MV_SaveParams = false;
        MV_PrFolderExists = false;
        MV_MaxZoomFind = false;
        MV_PrimDisp = null;
        MV_iTP = null;
        MV_IV_BGStatusImage = null;
        MV_IV_BackStatusImage = null;
    }

    /**
     * true returns the last error text; false returns the status set on exit (Status_Stop or
     * Status_Error), or null before either is set.
     */
    public String MV_GetImageStatus(boolean MV_IfIsError) {
        if (MV_IfIsError) {
            return MV_StrError;
        }
        return MV_ReturnStatus;
    }

    public int MV_GetImageSelected() {
        return MV_Select;
    }

    /**
     * Checks the four extensions without regard to case; entries that fail the check, folders
     * included, are skipped when stepping through the list.
     */
    private boolean MV_GetIsItImage(String MV_ImageName) {
        if (MV_ImageName.toUpperCase().endsWith(".JPG")
                || MV_ImageName.toUpperCase().endsWith(".JPEG")
                || MV_ImageName.toUpperCase().endsWith(".GIF")
                || MV_ImageName.toUpperCase().endsWith(".PNG")) {
            return true;
        }
        return false;
    }

    /**
     * Stops the slide ticks and puts the default background back in the status area, which paint
     * may have replaced.
     */
    public void loseFocus(PrimaryDisplay MV_PD) {
        MV_IV_StopTimer();
        PrimaryDisplay.setStatusWallpaper(MV_IV_BackStatusImage, 0, 0);
    }

    /**
     * A non-null MV_Gif means focus is coming back after the '#' key started a PManGif; clearing
     * it and returning skips re-reading the settings and reloading the picture.
     */
    public void gainFocus(PrimaryDisplay MV_PD) {
        if (MV_Gif != null) {
            MV_Gif = null;
            return;
        }
        if (MV_PrimDisp == null) {
            MV_PrimDisp = MV_PD;
        }
        // Settings are re-read on every other focus gain, so changes made while away apply to the
        // picture that is loaded next.
        MV_IVSettings = new MediaViewer_Settings();
        MV_IVSettings.MV_SET_ReadSettings();
        MV_PrTurnOn = MV_IVSettings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_PREVIEW);
        MV_SaveParams = MV_IVSettings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_IMGSTAT);
        MV_MaxZoomFind = MV_IVSettings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_IMGMAXSC);
        MV_MaximumScreen = MV_IVSettings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_IMGMXSZ);
        MV_SlideShow = MV_IVSettings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_IMGSLSH);
        MV_FillScreen = MV_IVSettings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_IMGFLSC);
        MV_Extra = MV_IVSettings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_IMGEXTRA);
        MV_PWProp = MV_IVSettings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_PRPROP);
        MV_IVSettings = null;
        MV_FileName = MV_GetString(MV_Select);
        MV_ViewImage("" + MV_FilePath + MV_FileName);
    }

    public void destroyed(PrimaryDisplay MV_PD) {
        MV_IV_StopTimer();
        MV_FlashScreenOFF();
        PrimaryDisplay.setStatusWallpaper(MV_IV_BackStatusImage, 0, 0);
    }

    public void onKeyDown(int MV_Key) {
    }

    /**
     * Long presses of -100 and -101 skip tracks, but only while the shared player reports state 1
     * or 2.
     */
    public void onKeyLongPress(int MV_Key) {
        // player states 1 and 2: playing or paused
        if (MV_iTP.getState() == 1 || MV_iTP.getState() == 2) {
            if (MV_Key == -100) {
                MV_iTP.goToPreviousTrack();
            } else if (MV_Key == -101) {
                MV_iTP.goToNextTrack();
            }
        }
    }

    public void onKeyReleased(int MV_Key) {
    }

    public void onKeyRepeated(int MV_Key) {
    }

    /**
     * While the player is in state 1 or 2, short presses of -100 and -101 step the volume and
     * return, so those keys never reach the viewer then; at a limit, the current volume is set
     * again unchanged. The other keys are matched both on device codes and on the character codes
     * of '0' to '9', '*' and '#'.
     */
    public void onKeyShortPress(int MV_Key) {
        if (MV_iTP.getState() == 1 || MV_iTP.getState() == 2) {
            if (MV_Key == -100) {
                int MV_CurrentVolume = MV_iTP.getVolume();
                if (MV_iTP.getMaxVolume() > MV_CurrentVolume) {
                    MV_iTP.setVolume(++MV_CurrentVolume);
                } else {
                    MV_iTP.setVolume(MV_CurrentVolume);
                }
                return;
            } else if (MV_Key == -101) {
                int MV_CurrentVolume = MV_iTP.getVolume();
                if (MV_iTP.getMinVolume() < MV_CurrentVolume) {
                    MV_iTP.setVolume(--MV_CurrentVolume);
                } else {
                    MV_iTP.setVolume(MV_CurrentVolume);
                }
                return;
            }
        }
        // Exit: saves the cursor and scale when the preview folder exists and the save setting is
        // on, then stops with Status_Stop.
        if (MV_Key == -20 || MV_Key == 48) {
            if (MV_PrFolderExists && MV_SaveParams) {
                MV_SET_SaveImageSettings(MV_FilePath + MV_FileName, MV_FileName);
            }
            MV_ReturnStatus = MV_STATUS_STOPIMAGE;
            stop();
        } else if (MV_Key == -1 || MV_Key == 51) {
            // Zoom in: past MV_MaxZoomIn the scale is clamped and nothing reloads; a failed reload
            // steps the scale back.
            MV_Scale++;
            if (MV_Scale > MV_MaxZoomIn) {
                if (MV_Scale > MV_MaxZoomIn) {
                    MV_Scale = MV_MaxZoomIn;
                }
            } else if (!MV_ReLoadImage("" + MV_FilePath + MV_GetString(MV_Select), true)) {
                MV_Scale--;
            }
        } else if (MV_Key == -6 || MV_Key == 57) {
            // Zoom out mirrors zoom in, with 0 as the floor.
            MV_Scale--;
            if (MV_Scale < 0) {
                if (MV_Scale < 0) {
                    MV_Scale = 0;
                }
            } else {
                MV_ReLoadImage("" + MV_FilePath + MV_GetString(MV_Select), true);
            }
        } else if (MV_Key == 52) {
            MV_MoveCursor(2);
        } else if (MV_Key == 54) {
            MV_MoveCursor(4);
        } else if (MV_Key == 50) {
            MV_MoveCursor(1);
        } else if (MV_Key == 56) {
            MV_MoveCursor(3);
        } else if (MV_Key == -21) {
            MV_RotareImage(Sprite.TRANS_ROT270);
        } else if (MV_Key == -22) {
            MV_RotareImage(Sprite.TRANS_ROT90);
        } else if (MV_Key == -2) {
            // Previous file: valid indices run from 1 to size - 1, and dropping below 1 wraps to
            // the last entry; for example, with 5 entries and MV_Select at 1, the next index is 4.
            String MV_TempString = "";
            MV_Select--;
            if (MV_Select >= 1 && MV_Select < MV_FileList.size()) {
                if (MV_Select != -1) {
                    MV_TempString = MV_GetString(MV_Select);
                }
            } else if (MV_Select < 1) {
                MV_Select = MV_FileList.size() - 1;
                if (MV_Select != -1) {
                    MV_TempString = MV_GetString(MV_Select);
                }
            }
            // Folders and non-image entries are skipped by handling the same key again, which
            // moves one more step.
            if (MV_TempString != "") {
                if (!MV_TempString.endsWith("/") && MV_GetIsItImage(MV_TempString)) {
                    if (MV_PrFolderExists && MV_SaveParams) {
                        MV_SET_SaveImageSettings(MV_FilePath + MV_FileName, MV_FileName);
                    }
                    MV_FileName = MV_TempString;
                    MV_ClearImageStats();
                    MV_ViewImage("" + MV_FilePath + MV_TempString);
                } else {
                    onKeyShortPress(-2);
                }
            }
        } else if (MV_Key == -5) {
            // Next file: passing the end wraps to index 1; for example, from index 4 in a list of
            // 5 entries.
            String MV_TempString = "";
            MV_Select++;
            if (MV_Select >= 1 && MV_Select < MV_FileList.size()) {
                if (MV_Select != -1) {
                    MV_TempString = MV_GetString(MV_Select);
                }
            } else if (MV_Select >= MV_FileList.size()) {
                MV_Select = 1;
                if (MV_Select != -1) {
                    MV_TempString = MV_GetString(MV_Select);
                }
            }
            if (MV_TempString != "") {
                if (!MV_TempString.endsWith("/") && MV_GetIsItImage(MV_TempString)) {
                    if (MV_PrFolderExists && MV_SaveParams) {
                        MV_SET_SaveImageSettings(MV_FilePath + MV_FileName, MV_FileName);
                    }
                    MV_FileName = MV_TempString;
                    MV_ClearImageStats();
                    MV_ViewImage("" + MV_FilePath + MV_TempString);
                } else {
                    onKeyShortPress(-5);
                }
            }
        } else if (MV_Key == 53) {
            if (MV_Info) {
                MV_Info = false;
            } else {
                MV_Info = true;
            }
            repaint();
        } else if (MV_Key == 42) {
            // Turning the slideshow on also takes the FunLight and ticks at once, then every 5
            // seconds; turning it off releases both.
            if (MV_SlideShow) {
                MV_SlideShow = false;
                MV_FlashScreenOFF();
                MV_IV_StopTimer();
            } else {
                MV_SlideShow = true;
                MV_FlashScreenON();
                MV_IV_StartTimer(0);
            }
        } else if (MV_Key == 49) {
            if (MV_FlashScreen) {
                MV_FlashScreenOFF();
            } else {
                MV_FlashScreenON();
            }
        } else if (MV_Key == 35) {
            // '#' starts PManGif only for .GIF names; when focus returns, gainFocus sees MV_Gif
            // set and keeps the current view.
            if (!MV_GetString(MV_Select).toUpperCase().endsWith(".GIF")) {
                return;
            }
            MV_Gif = new PManGif("" + MV_FilePath + MV_GetString(MV_Select));
            MV_Gif.start();
        }
    }

    /**
     * Writes only into an existing per-image file, named through MediaViewer_PW under
     * MV_SavePrPath, and writes nothing if that file is absent. The last 12 bytes are overwritten
     * from the end: CursorX takes the last four with its high byte last, then come CursorY and
     * MV_Scale, so the file must hold at least 12 bytes. For example, CursorX -104 is 0xFFFFFF98
     * and ends the file as 98 FF FF FF. The per-image stats are cleared afterwards.
     */
    public void MV_SET_SaveImageSettings(String MV_ImagePath, String MV_ImageName) {
        FileSystemAccessor MV_fs = new FileSystemAccessor(MediaViewer_Skin.MV_SavePrPath
                + new MediaViewer_PW(MV_ImagePath, MV_ImageName, true, MV_PWProp).MV_PW_GetPWImageName()
                + MediaViewer_Skin.MV_Pr);
        if (MV_fs.exists()) {
            byte[] MV_PR_Byte = MV_fs.read();
            int MV_ByteCounter = MV_PR_Byte.length - 1;
            MV_PR_Byte[MV_ByteCounter] = (byte) (MV_CursorX >> 24 & 0xFF);
            MV_PR_Byte[--MV_ByteCounter] = (byte) (MV_CursorX >> 16 & 0xFF);
            MV_PR_Byte[--MV_ByteCounter] = (byte) (MV_CursorX >> 8 & 0xFF);
            MV_PR_Byte[--MV_ByteCounter] = (byte) (MV_CursorX & 0xFF);
            MV_PR_Byte[--MV_ByteCounter] = (byte) (MV_CursorY >> 24 & 0xFF);
            MV_PR_Byte[--MV_ByteCounter] = (byte) (MV_CursorY >> 16 & 0xFF);
            MV_PR_Byte[--MV_ByteCounter] = (byte) (MV_CursorY >> 8 & 0xFF);
            MV_PR_Byte[--MV_ByteCounter] = (byte) (MV_CursorY & 0xFF);
            MV_PR_Byte[--MV_ByteCounter] = (byte) (MV_Scale >> 24 & 0xFF);
            MV_PR_Byte[--MV_ByteCounter] = (byte) (MV_Scale >> 16 & 0xFF);
            MV_PR_Byte[--MV_ByteCounter] = (byte) (MV_Scale >> 8 & 0xFF);
            MV_PR_Byte[--MV_ByteCounter] = (byte) (MV_Scale & 0xFF);
            MV_fs.write(MV_PR_Byte);
            MV_ByteCounter = 0;
            MV_PR_Byte = null;
        }
        MV_fs = null;
        MV_ClearImageStats();
    }

    /**
     * Reads the same 12 tail bytes in the same order and rebuilds each value with the later byte
     * as the higher one. Returns false when the file is missing, or when cursor and scale are all
     * zero or below, for example CursorX -104, CursorY -50, Scale 0. In that case the fields are
     * still set, but MV_ReLoadImage treats the file as not restored and centres the picture.
     */
    public boolean MV_SET_RestoreImageSettings(String MV_ImagePath, String MV_ImageName) {
        FileSystemAccessor MV_fs = new FileSystemAccessor(MediaViewer_Skin.MV_SavePrPath
                + new MediaViewer_PW(MV_ImagePath, MV_ImageName, true, MV_PWProp).MV_PW_GetPWImageName()
                + MediaViewer_Skin.MV_Pr);
        if (MV_fs.exists()) {
            byte[] MV_PR_Byte = MV_fs.read();
            int MV_ByteCounter = MV_PR_Byte.length - 1;
            byte MV_B1 = MV_PR_Byte[MV_ByteCounter];
            byte MV_B2 = MV_PR_Byte[--MV_ByteCounter];
            byte MV_B3 = MV_PR_Byte[--MV_ByteCounter];
            byte MV_B4 = MV_PR_Byte[--MV_ByteCounter];
            MV_CursorX = ((MV_B1 & 0xff) << 24) | ((MV_B2 & 0xff) << 16) | ((MV_B3 & 0xff) << 8) | (MV_B4 & 0xff);
            MV_B1 = MV_PR_Byte[--MV_ByteCounter];
            MV_B2 = MV_PR_Byte[--MV_ByteCounter];
            MV_B3 = MV_PR_Byte[--MV_ByteCounter];
            MV_B4 = MV_PR_Byte[--MV_ByteCounter];
            MV_CursorY = ((MV_B1 & 0xff) << 24) | ((MV_B2 & 0xff) << 16) | ((MV_B3 & 0xff) << 8) | (MV_B4 & 0xff);
            MV_B1 = MV_PR_Byte[--MV_ByteCounter];
            MV_B2 = MV_PR_Byte[--MV_ByteCounter];
            MV_B3 = MV_PR_Byte[--MV_ByteCounter];
            MV_B4 = MV_PR_Byte[--MV_ByteCounter];
            MV_Scale = ((MV_B1 & 0xff) << 24) | ((MV_B2 & 0xff) << 16) | ((MV_B3 & 0xff) << 8) | (MV_B4 & 0xff);
            MV_ByteCounter = 0;
            MV_PR_Byte = null;
            MV_fs = null;
            if (MV_CursorX <= 0 && MV_CursorY <= 0 && MV_Scale <= 0) {
                return false;
            } else {
                return true;
            }
        } else {
            MV_fs = null;
            return false;
        }
    }

    /**
     * Only one timer runs at a time. A start delay of -1 puts the first tick after 5 seconds; any
     * other delay is used as given; ticks then repeat every 5 seconds. Each tick runs a
     * MediaViewer_TTT built with this viewer.
     */
    private void MV_IV_StartTimer(long MV_IV_StartAt) {
        if (MV_IV_Timer == null) {
            MV_IV_Timer = new Timer();
            if (MV_IV_StartAt > -1) {
                MV_IV_Timer.scheduleAtFixedRate(new MediaViewer_TTT(null, null, this, null), MV_IV_StartAt, 5000);
            } else {
                MV_IV_Timer.scheduleAtFixedRate(new MediaViewer_TTT(null, null, this, null), 5000, 5000);
            }
        }
    }

    /**
     * Clearing the field after cancel lets a later start create a new Timer, since a cancelled
     * java.util.Timer cannot take new tasks.
     */
    private void MV_IV_StopTimer() {
        if (MV_IV_Timer != null) {
            MV_IV_Timer.cancel();
            MV_IV_Timer = null;
        }
    }

    /**
     * MV_FlashScreen records the state so that key '1' can toggle it.
     */
    private void MV_FlashScreenON() {
        Region MV_Display = FunLight.getRegion(1);
        MV_Display.setColor(FunLight.ON); // gain control of the display and turn it on
        MV_Display.getControl();
        MV_FlashScreen = true;
    }

    /**
     * destroyed also calls this, so control is released even when the screen closes during a
     * slideshow.
     */
    private void MV_FlashScreenOFF() {
        FunLight.releaseControl();    // allow FunLight to turn off the display
        MV_FlashScreen = false;
    }

}
