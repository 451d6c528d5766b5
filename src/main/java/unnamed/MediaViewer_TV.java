/*
 * Pages through a text file on the display. Each page is made by reading a chunk of bytes from a
 * file connection and wrapping the decoded text into rows that fit the screen width, keeping only
 * as many rows as fit the screen height. Bytes past the last shown row are given back and read
 * again for the next page. Each page's shown byte count goes into MV_TV_Pages, so paging back
 * works by reopening the file and skipping forward. The first paint does the setup and the first
 * read, destroyed can save the page table as a bookmark, and key presses also drive a music player
 * and a display light.
 */
package unnamed;

import apple.itunes.iTunesPlayer;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/********************************************************************
 * Модул за разглеждане на текстови файлове.  
 *******************************************************************/
public class MediaViewer_TV extends UIBase
{

     private javax.microedition.io.file.FileConnection MV_TV_Connection;
     private DataInputStream MV_TV_DIS;
     /**
      * Buffer filled by MV_TV_ReadBytes and consumed, then cleared, by MV_TV_ByteToString.
      */
     private byte[] MV_TV_Bytes;
     private String MV_TV_FilePath;
     private String MV_TV_FileName; 
     private String[] MV_TV_StringsToPaint;
     /**
      * Stream offset after all reads so far; bytes that were given back are taken off it before
      * the file is reopened and skipped to it.
      */
     private int MV_TV_BytesReaded;
     /**
      * Bytes read but not shown. They are rewound before the next read, and paging back adds the
      * sizes of the pages to rewind.
      */
     private int MV_TV_BytesToBeReturn; 
     /**
      * Default chunk size, used for any page not yet in MV_TV_Pages.
      */
     private int MV_TV_LengthToRead; 
     /**
      * One-shot length for the next forward read, set by MV_TV_RestoreText and reset to 0 once
      * used.
      */
     private int MV_TV_CurrentLTR;
     /**
      * Shown byte count of each page, indexed by page number; it only grows, by one entry for each
      * new page.
      */
     private int[] MV_TV_Pages;
     private int MV_TV_CurrentPage;
     /**
      * Number of bytes returned by the latest read; only these are decoded into rows.
      */
     private int MV_TV_LastBytesReaded;
     /**
      * Set by the first paint; until then MV_TV_ReadPage only asks for a repaint.
      */
     private boolean MV_TV_Started;
     /**
      * When true, destroyed skips saving the position.
      */
     private boolean MV_TV_Error;
     /**
      * Result of the last open; MV_TV_CloseConnection only closes when it is set.
      */
     private boolean MV_TV_bCO;
     /**
      * Rows that fit the screen, computed on the first paint and used both to stop wrapping and to
      * bound drawing.
      */
     private int MV_TV_MRIS;
     private int MV_TV_RowX;
     private int MV_TV_RowY;
     private int MV_TV_RowWidth;
     /**
      * Graphics kept from the first paint so MV_TV_ByteToString can measure text width.
      */
     private UIGraphics MV_TV_TextUI;
     private MediaViewer_Settings MV_TV_Settings;
     private iTunesPlayer MV_iTP;
     /**
      * Whether this viewer holds the display light; key 49 toggles it.
      */
     private boolean MV_FlashScreen;





     /********************************************************************
      * Строителите за конструктора. Ключови параметри са: 
      * -път до файла с текстов файл, 
      * -име на файла, 
      * -дължината за четене от текстовия файл.  
      *******************************************************************/
      public MediaViewer_TV(String MV_FilePath, String MV_FileName, int MV_LengthToRead)
      {
         // Only stores values; no file is opened here. The row width leaves one pixel on each
         // side, matching the row x of 1.
         this.MV_TV_FilePath = MV_FilePath;
         this.MV_TV_FileName = MV_FileName;
         this.MV_TV_LengthToRead = MV_LengthToRead;
         this.MV_TV_RowX = 1;
         this.MV_TV_RowWidth = getWidth() - 2;
         this.MV_TV_BytesReaded = 0;
         this.MV_TV_CurrentPage = 0;        
         // Player instance read from a static field elsewhere; the key handlers call it directly.
         this.MV_iTP = com.motorola.itunes.idle.IdleStarter.player_;
      }



      /**
       * Only requests a repaint; the first paint call does the setup and the first read.
       */
      public void run()
      {
         repaint();
      }


      /**
       * The flag is checked in destroyed to decide whether to save the position; then the file is
       * closed and stop is called.
       */
      public void MV_TV_ShutDown(boolean MV_TV_bError)
      {
         this.MV_TV_Error = MV_TV_bError;
         MV_TV_CloseConnection();
         stop();
      }



      /**
       * Moves forward in the already open stream; MV_TV_RestoreText uses it to jump to the saved
       * offset.
       */
      public boolean MV_TV_StartFrom(int MV_TV_Length)
      {
         return MV_TV_SkipBytes(MV_TV_Length);
      }


      /**
       * Reads up to MV_TV_Length bytes and wraps them into screen rows. If the previous chunk left
       * bytes unshown, the stream is rewound first: the data stream only moves forward, so the
       * file is closed, reopened and skipped to the new offset. Returns null if the close, open or
       * skip fails.
       */
      public String[] MV_TV_ReadString(int MV_TV_Length, boolean MV_TV_Move)
      {
         String[] MV_TV_sReturn = null;
         
         if(MV_TV_BytesToBeReturn > 0)
         {
            // Example: 500 bytes read from offset 0 with 79 not shown leave the offset at 500; it
            // becomes 421 here, and the reopened stream skips 421 bytes.
            MV_TV_BytesReaded -= MV_TV_BytesToBeReturn;
            // Any rewind while on page 0 starts from the file's start.
            if(MV_TV_CurrentPage < 1)
            {
               MV_TV_BytesReaded = 0;
            }
            if(!MV_TV_CloseConnection())
            {
               return MV_TV_sReturn;
            }
            if(!MV_TV_OpenConnection())
            {
               return MV_TV_sReturn;
            }
            if(!MV_TV_SkipBytes(MV_TV_BytesReaded))
            {
               return MV_TV_sReturn; 
            }
            // Cleared only after a successful skip, so after a failure the same count is given
            // back again on the next call.
            MV_TV_BytesToBeReturn = 0;
         }

         // The +1 turns an end-of-stream result of -1 into 0, which goes to the shutdown branch. It
         // is taken off again, so a read of 100 bytes adds 100 to BytesReaded and LastBytesReaded.
         int MV_TV_iTemp = MV_TV_ReadBytes(MV_TV_Length)+1;

         // An exception inside MV_TV_ReadBytes returns 0 rather than -1, so it takes this branch
         // with zero bytes and no rows.
         if(MV_TV_iTemp > 0)
         {
            MV_TV_iTemp--;
            MV_TV_BytesReaded += MV_TV_iTemp;
            MV_TV_LastBytesReaded = MV_TV_iTemp;
            MV_TV_iTemp = 0;
            MV_TV_sReturn = MV_TV_ByteToString();
         }
         else
         {
            // End of stream ends the viewer with the error flag set, so no position is saved.
            MV_TV_ShutDown(true);
         }

         return MV_TV_sReturn;
      }


      /**
       * Opens the file read-only with a data stream at offset 0, so callers must skip to their
       * offset. Any exception gives false, which is also stored in MV_TV_bCO.
       */
      private boolean MV_TV_OpenConnection()
      {
         boolean MV_TV_bReturn = false;

         try
         {
            MV_TV_Connection = (javax.microedition.io.file.FileConnection)javax.microedition.io.Connector.open("file://"+MV_TV_FilePath, javax.microedition.io.Connector.READ);
            MV_TV_DIS = MV_TV_Connection.openDataInputStream();
            MV_TV_bReturn = true;
         }
         catch (Exception MV_TV_Exception)
         {
         }

         MV_TV_bCO = MV_TV_bReturn;

         return MV_TV_bReturn;
      }


      /**
       * Gives true when nothing was open; otherwise true only if both the stream and the
       * connection close without an exception.
       */
      private boolean MV_TV_CloseConnection()
      {
         boolean MV_TV_bReturn = false;

         if(MV_TV_bCO)
         {
            try
            {
               MV_TV_DIS.close();
               MV_TV_Connection.close();
               MV_TV_bReturn = true;
            }
            catch(Exception MV_TV_Exception)
            {
            }
         }
         else
         {
            MV_TV_bReturn = true;
         }

         return MV_TV_bReturn;
      }


      /**
       * Allocates a new buffer of exactly MV_TV_Length bytes and does a single read, which may
       * return fewer bytes than asked, -1 at end of stream, or 0 if it throws.
       */
      private int MV_TV_ReadBytes(int MV_TV_Length)
      {
         int MV_TV_iReturn = 0;

         try
         {
            MV_TV_Bytes = new byte[MV_TV_Length];
            MV_TV_iReturn = MV_TV_DIS.read(MV_TV_Bytes,0,MV_TV_Length);
         }
         catch(Exception MV_TV_Exception)
         {
         }

         return MV_TV_iReturn;
      }


      /**
       * One skip call whose returned count is not checked, so true only means no exception was
       * thrown.
       */
      private boolean MV_TV_SkipBytes(int MV_TV_Length)
      {
         boolean MV_TV_bReturn = false;

         try
         {
            MV_TV_DIS.skip(MV_TV_Length);
            MV_TV_bReturn = true;
         }
         catch(Exception MV_TV_Exception)
         {
         }

         return MV_TV_bReturn;
      }


     /********************************************************************
      * Разделя прочетените байтове на редове, които се побират в
      * ширината на екрана, и запомня размера на страницата.
      *******************************************************************/
      private String[] MV_TV_ByteToString()
      {
         String MV_TV_String;
         String[] MV_TV_sReturn = null;

         if(MV_TV_Bytes != null)
         {
            // Only the bytes of the latest read are decoded, and the buffer is dropped afterwards,
            // so a second call with no new read returns null.
            MV_TV_String = new String(MV_TV_Bytes, 0, MV_TV_LastBytesReaded);
            MV_TV_Bytes = null;
            // Carriage returns and tabs become spaces, so rows break only at '\n' or at the width
            // limit.
            MV_TV_String = MV_TV_String.replace('\r', ' ');
            MV_TV_String = MV_TV_String.replace('\t', ' ');
            MV_TV_String = TextCodec.ascii2utf(MV_TV_String);
            char[] MV_TV_Chars = MV_TV_String.toCharArray();
            MV_TV_String = "";

            Vector MV_TV_Vector = new Vector();

            for(int i=0; i<MV_TV_Chars.length; i++)
            {
               boolean MV_TV_NotFit = false;

               if(MV_TV_Chars[i] != '\n')
               {                                    
                  // The width is measured on the row plus this character, using the font of the
                  // graphics kept from the first paint.
                  if(MV_TV_GetTextWidth(MV_TV_TextUI,MV_TV_String+MV_TV_Chars[i]) < MV_TV_RowWidth)
                  {
                     // A space after a space is dropped, so runs of spaces collapse into one.
                     if((MV_TV_String.length() > 0) && (MV_TV_String.substring(MV_TV_String.length()-1,MV_TV_String.length()).equals(" ")))
                     {
                        if(MV_TV_Chars[i] != ' ')
                        {
                           MV_TV_String = MV_TV_String + MV_TV_Chars[i];
                        }
                     }
                     else
                     {
                        MV_TV_String = MV_TV_String + MV_TV_Chars[i];
                     }
                  }
                  else
                  {
                     // The character is left out. The flag marks an overflow only when the row
                     // already holds visible text, so a character wider than an empty row is
                     // dropped instead of being retried forever.
                     MV_TV_NotFit = MV_TV_String.trim().length() > 0;
                  }
               }
               // A row ends at a newline, at the last character, or when the next character would
               // not fit. Empty rows are not kept. A character that did not fit starts the next row.
               if((MV_TV_Chars[i] == '\n') || (i == MV_TV_Chars.length-1) || (MV_TV_GetTextWidth(MV_TV_TextUI,MV_TV_String+MV_TV_Chars[i]) >= MV_TV_RowWidth))
               {
                  MV_TV_String = MV_TV_String.trim();

                  if(!MV_TV_String.equals("") && !MV_TV_String.equals(" "))
                  {
                     MV_TV_Vector.addElement(MV_TV_String);
                  }
                  MV_TV_String = ""; 
                  if(MV_TV_NotFit)
                  {
                     // Stepping back makes the loop's i++ visit the character that did not fit
                     // again, as the first one of the new row.
                     i--;
                  }
               }
               // Wrapping stops as soon as the screen's row count is reached.
               if(MV_TV_Vector.size() >= MV_TV_MRIS)
               {
                  if(i < MV_TV_Chars.length)
                  {
                     // Rows are full, so the characters after i to the end were not shown. They
                     // are kept here so the next read starts with them. For example, with 500
                     // chars and a break at i=420, 79 bytes are given back.
                     MV_TV_BytesToBeReturn = MV_TV_Chars.length-i-1;
                  }
                  break;
               }   
            }
            MV_TV_String = null;

            MV_TV_sReturn = new String[MV_TV_Vector.size()];

            for(int i=0; i<MV_TV_Vector.size(); i++)
            {
               MV_TV_sReturn[i] = ""+MV_TV_Vector.elementAt(i);
            }

            MV_TV_Vector = null;

            // When the page being read lies past the end of the table, its shown size (bytes read
            // minus bytes given back) is appended. Example: 500 read with 79 given back adds an
            // entry of 421. Pages already in the table keep their stored sizes.
            if((MV_TV_Pages != null) && (MV_TV_CurrentPage > MV_TV_Pages.length-1))
            {
               int MV_TV;
               int[] MV_TV_TempPages = new int[MV_TV_Pages.length+1];

               for(MV_TV=0; MV_TV<MV_TV_Pages.length; MV_TV++)
               {
                  MV_TV_TempPages[MV_TV] = MV_TV_Pages[MV_TV];            
               }
               
               MV_TV_TempPages[MV_TV] = MV_TV_LastBytesReaded-MV_TV_BytesToBeReturn;
               MV_TV_Pages = MV_TV_TempPages;

               MV_TV_TempPages = null;                

               return MV_TV_sReturn;        
            }
                            
            // The very first page read starts the table with its shown size.
            if(MV_TV_Pages == null)
            {
               MV_TV_Pages = new int[1];
               MV_TV_Pages[0] = MV_TV_LastBytesReaded-MV_TV_BytesToBeReturn;
            }
         }

         return MV_TV_sReturn;
      }


      /**
       * Fills MV_TV_StringsToPaint for MV_TV_CurrentPage and repaints. Going forward, the length
       * comes from the pending one-shot length of a restore if there is one, otherwise from the
       * stored size of a known page, otherwise from the default size for a new page. Going back,
       * it reads the stored size of the page that is now current.
       */
      private void MV_TV_ReadPage(boolean MV_TV_Move)
      {
         if(!MV_TV_Started)
         {
            repaint();
         }
         else
         {
            if(MV_TV_Move)
            {
               MV_TV_StringsToPaint = null;

               if(MV_TV_CurrentLTR > 0)
               {
                  MV_TV_StringsToPaint = MV_TV_ReadString(MV_TV_CurrentLTR, MV_TV_Move);
                  // The restored length is used only once; later pages take their sizes from the
                  // table or the default.
                  MV_TV_CurrentLTR = 0;
               }
               else
               {
                  if((MV_TV_Pages != null) && (MV_TV_Pages.length-1 >= MV_TV_CurrentPage))
                  {
                     MV_TV_CurrentLTR = MV_TV_Pages[MV_TV_CurrentPage];
                     MV_TV_StringsToPaint = MV_TV_ReadString(MV_TV_CurrentLTR, MV_TV_Move);
                     MV_TV_CurrentLTR = 0;
                  }
                  else
                  {
                     // A new page reads the default size, and MV_TV_ByteToString then appends its
                     // shown size to the table.
                     MV_TV_StringsToPaint = MV_TV_ReadString(MV_TV_LengthToRead, MV_TV_Move);
                     MV_TV_CurrentLTR = 0;
                  }
               }   
               repaint();
            }
            else
            {
               if(!MV_TV_Move)
               {
                  MV_TV_StringsToPaint = null;

                  // If the page is not in the table, nothing is read and the repaint finds no
                  // rows, so paint shows the error text.
                  if((MV_TV_Pages != null) && (MV_TV_Pages.length > MV_TV_CurrentPage))
                  {
                     MV_TV_CurrentLTR = MV_TV_Pages[MV_TV_CurrentPage];
                     // Going back has to rewind both the current page's size and the next page's
                     // size, so this sum is added to the unread bytes given back before the read at
                     // the earlier offset. It reads Pages[CurrentPage+1], so a page after the
                     // current one must already be known.
                     MV_TV_BytesToBeReturn += MV_TV_CurrentLTR+MV_TV_Pages[MV_TV_CurrentPage+1];
                     // Example: pages 400, 420 and 410 with page 2 shown leave the offset at 1230.
                     // Going back to page 1 gives back 420+410, so the file reopens at offset 400
                     // and reads 420 bytes.
                     MV_TV_StringsToPaint = MV_TV_ReadString(MV_TV_CurrentLTR, MV_TV_Move);
                  }

                  repaint();
               }
            }
         }
      }


      /**
       * The first call does the setup with the given graphics: it clears the screen, computes the
       * row count, shows the loading text, restores a saved position and reads the first page,
       * whose own repaint draws it. The stream must already be open, as gainFocus opens it. Later
       * calls clear the screen and draw each row, or the error text when no rows were read.
       */
      public void paint(UIGraphics MV_TV_UI)
      {
         if(!MV_TV_Started)
         {
            MV_TV_UI.setColor(MediaViewer_Skin.MV_BGColor);
            MV_TV_UI.fillRect(0,0,getWidth(),getHeight());
            // Kept for MV_TV_ByteToString, which has no graphics of its own to measure text width.
            MV_TV_TextUI = MV_TV_UI;
            // Set before MV_TV_ReadPage below, which would otherwise only ask for another repaint.
            MV_TV_Started = true;
            MV_TV_FindMaximumRows(MV_TV_UI);
            MV_TV_PaintText(MV_TV_UI,"Загрузка...", MediaViewer_Skin.MV_TextColor, 2, 2);
            // The restore runs before the first read, so its skip to the saved offset and its
            // one-shot length apply to that read.
            MV_TV_RestoreText();
            MV_TV_ReadPage(true);
         }
         else
         {
            MV_TV_UI.setColor(MediaViewer_Skin.MV_BGColor);
            MV_TV_UI.fillRect(0,0,getWidth(),getHeight());

            if(MV_TV_StringsToPaint == null)
            {
               MV_TV_PaintText(MV_TV_UI,"Ошибка", MediaViewer_Skin.MV_TextColor, 2, 2);
            }
            else
            {
               // Both bounds are checked, since a short last page has fewer rows than the screen
               // can hold.
               for(int MV_TV_FOR=0; MV_TV_FOR<MV_TV_MRIS && MV_TV_FOR<MV_TV_StringsToPaint.length; MV_TV_FOR++)
               {
                  MV_TV_FindRowPlace(MV_TV_UI, MV_TV_FOR);
                  MV_TV_PaintText(MV_TV_UI,MV_TV_StringsToPaint[MV_TV_FOR], MediaViewer_Skin.MV_TextColor, MV_TV_RowX, MV_TV_RowY);
               }
            }
         }
      }


      /**
       * Sets MV_TV_RowY to the row index times the line step; any row at or past MV_TV_MRIS gets y
       * 0. Example: a 20-pixel font gives a step of 16, so row 3 is drawn at y 48.
       */
      public void MV_TV_FindRowPlace(UIGraphics MV_TV_UI, int MV_Row)
      {
         MV_TV_RowY = 0;

         if(MV_Row < MV_TV_MRIS)
         {
            if(MV_Row > 0)
            {
               MV_TV_RowY += MV_TV_GetTextHeight(MV_TV_UI)*MV_Row;
            }
         }
      }


      private void MV_TV_PaintText(UIGraphics MV_TV_UI, String MV_Text, int MV_TextColor, int MV_PosX, int MV_PosY)
      {
         MV_TV_UI.setColor(MV_TextColor);
         MV_TV_UI.drawString(MV_Text,MV_PosX, MV_PosY, 0);
      }


      private int MV_TV_GetTextWidth(UIGraphics MV_TV_UI, String MV_Text)
      {
         return MV_TV_UI.getFont().stringWidth(MV_Text);
      }


      private int MV_TV_GetTextHeight(UIGraphics MV_TV_UI)
      {
         // Rows are packed 4 pixels closer than the font height. The same step sets the row count,
         // so the drawing positions and the number of rows stay in step.
         return MV_TV_UI.getFont().getHeight()-4;
      }


      private void MV_TV_FindMaximumRows(UIGraphics MV_TV_UI)
      {
         // Example: a 220-pixel screen with a 20-pixel font gives 220/16 = 13 rows.
         MV_TV_MRIS = Math.abs(getHeight()/MV_TV_GetTextHeight(MV_TV_UI));
      }


     /********************************************************************
      * Тук обработваме какво ще бъде станва с екраната ни при загуба на
      * неговият фокус от нашето приложение. 
      *******************************************************************/
      public void loseFocus(PrimaryDisplay MV_TV_PD)
      {
         // Only closes the file; the offsets and the page table are kept so gainFocus can reopen
         // the file and read the current page again.
         MV_TV_CloseConnection();
      }



     /********************************************************************
      * Тук обработваме какво ще бъде станва с екраната ни при получаване
      * на неговият фокус от нашето приложение. 
      *******************************************************************/
      public void gainFocus(PrimaryDisplay MV_TV_PD)
      {
         // The file is opened each time focus comes back, and the current page is read again: its
         // whole chunk is given back, so the read starts where the page does. If the open fails,
         // the viewer ends with an error.
         if(!MV_TV_OpenConnection())
         {
            MV_TV_ShutDown(true);
         }
         else
         {
            MV_TV_BytesToBeReturn = MV_TV_LastBytesReaded;
            MV_TV_ReadPage(true);
         }
      }
     
     
     
      /********************************************************************
       * Обработва случая при който екрана ще бъде унищожен. 
       *******************************************************************/
      public void destroyed(com.motorola.synerj.ui.PrimaryDisplay MV_TV_PD)
      {
         // The light is released and the file closed first. After an error nothing is saved.
         // Otherwise the offset is pulled back by the unshown bytes and passed to MV_TV_StoreText,
         // where an offset of 0 deletes the bookmark.
         MV_FlashScreenOFF();
         MV_TV_CloseConnection();
         
         if(MV_TV_Error)
         {
            return;
         }
         else
         {
            if(MV_TV_BytesToBeReturn > 0)
            {
               MV_TV_BytesReaded -= MV_TV_BytesToBeReturn;
            }
            
            MV_TV_StoreText(MV_TV_BytesReaded);
         }
      }  
      
      
      /**
       * Drops references and zeroes every field except the player and the light flag; nothing is
       * closed here, so the connection should already be closed.
       */
      public void MV_TV_Destroy()
      {
         MV_TV_Connection = null;
         MV_TV_DIS = null;
         MV_TV_Bytes = null;
         MV_TV_FilePath = "";
         MV_TV_FileName = "";
         MV_TV_StringsToPaint = null;
         MV_TV_BytesReaded = 0;
         MV_TV_BytesToBeReturn = 0; 
         MV_TV_LengthToRead = 0; 
         MV_TV_CurrentLTR = 0;
         MV_TV_Pages = null;
         MV_TV_CurrentPage = 0;
         MV_TV_LastBytesReaded = 0;
         MV_TV_Started = false;
         MV_TV_Error = false;
         MV_TV_bCO = false;
         MV_TV_MRIS = 0;
         MV_TV_RowX = 0;
         MV_TV_RowY = 0;
         MV_TV_RowWidth = 0;
         MV_TV_TextUI = null;
         MV_TV_Settings = null;
      }
      
        
     /********************************************************************
      * Вика се при всяко едно задържане на бутона.Като Key се подава кода
      * на задържаният бутон.  
      *******************************************************************/
      public void onKeyDown(int key)
      {
      }
      
      
     /********************************************************************
      * Вика се при всяко едно продължително задържане на бутона.
      * Като Key се подава кода на задържаният бутон.
      * Състояние на плейъра: 1 - възпроизвеждане, 2 - пауза.
      *******************************************************************/
      public void onKeyLongPress(int MV_Key)
      { 
         // While the player state is 1 or 2, key -100 goes to the previous track, -101 to the next
         // and 51 stops. In any other state only key 51 does something: it calls
         // music.Play_shuffle.
         if( MV_iTP.getState() == 1 ||  MV_iTP.getState() == 2 )
         {
            if( MV_Key == -100 )
            { 
               MV_iTP.goToPreviousTrack();
            }
            else if( MV_Key == -101 )
            {
               MV_iTP.goToNextTrack();
            }
            else if( MV_Key == 51 )
            {
               MV_iTP.stop();                              
            }
         }
         else
         {
            if( MV_Key == 51 )
            {
               music.Play_shuffle();
            }
         }
      }
      
      
      
      public void onKeyReleased(int key)
      {
      }    
      
      
      
      public void onKeyRepeated(int key)
      {
      }
      
      
     /********************************************************************
      * Вика се при всяко едно кратко задържане на бутона.
      * Като Key се подава кода на задържаният бутон.
      * Състояние на плейъра: 1 - възпроизвеждане, 2 - пауза.
      *******************************************************************/
      public void onKeyShortPress(int MV_Key)
      {   
         // While the player state is 1 or 2, keys -100 and -101 change the volume by one step
         // within the player's limits and return. In other states they fall through, but they
         // match none of the keys below.
         if( MV_iTP.getState() == 1 ||  MV_iTP.getState() == 2 )
         {
            if( MV_Key == -100 )
            { 
               int MV_CurrentVolume = MV_iTP.getVolume();
               
               if( MV_iTP.getMaxVolume() > MV_CurrentVolume )
               {              
                  MV_iTP.setVolume( ++MV_CurrentVolume );
               }
               else
               {
                  // At the limit the same volume is set again.
                  MV_iTP.setVolume( MV_CurrentVolume );
               }
               
               return;
            }
            else if( MV_Key == -101 )
            {
               int MV_CurrentVolume = MV_iTP.getVolume();
               
               if( MV_iTP.getMinVolume() < MV_CurrentVolume )
               {   
                  
                  MV_iTP.setVolume( --MV_CurrentVolume );
               }
               else               
               {
                  MV_iTP.setVolume( MV_CurrentVolume );
               }
               
               return;
            }      
         }
         
         // Key 51 toggles pause and resume and never reaches the paging keys.
         if( MV_Key == 51 )
         {
            if( MV_iTP.getState() == 1 )
            {             
               MV_iTP.pause();            
            }
            else if( MV_iTP.getState() == 2 )
            {
               MV_iTP.resume();               
            }
            
            return;
         }         
         
         if( (MV_Key == -5) || (MV_Key == 54) )
         {
            // The page number rises before the read, so a number past the end of the table makes
            // MV_TV_ReadPage read a new page with the default size.
            MV_TV_CurrentPage++;
            MV_TV_ReadPage(true);
         }
         else if( (MV_Key == -2) || (MV_Key == 52) )
         {
            MV_TV_CurrentPage--;

            if(MV_TV_CurrentPage < 0)
            {
               // Going back below page 0 is undone, and nothing is read.
               MV_TV_CurrentPage++;
               return;
            }

            MV_TV_ReadPage(false);
         }
         else if(MV_Key == 48)
         {
            // Normal exit: the error flag is cleared, which lets destroyed save the position.
            MV_TV_ShutDown(false);
         }
         else if(MV_Key == 49)
         {
            // Key 49 toggles the display light.
            if(MV_FlashScreen)
            {
               MV_FlashScreenOFF();
            }
            else
            {
               MV_FlashScreenON();
            }
         }
      }  
      
      
      
      private void MV_TV_RestoreText()
      {   
         // The restore only runs when this setting is enabled.
         MV_TV_Settings = new MediaViewer_Settings();
         MV_TV_Settings.MV_SET_ReadSettings();
         
         if(!MV_TV_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_TX_SVBK))
         {
            MV_TV_Settings = null;
            return;
         }
         else
         {
            MV_TV_Settings = null;
         }
         
         try
         {  
            // Bookmark path: the save directory, then the text file's name, then a suffix, all
            // taken from MediaViewer_Skin.
            javax.microedition.io.file.FileConnection MV_TV_RestoreConnection = (javax.microedition.io.file.FileConnection)javax.microedition.io.Connector.open("file://"+MediaViewer_Skin.MV_SavePrPath+MV_TV_FileName+MediaViewer_Skin.MV_TXTBK, javax.microedition.io.Connector.READ);

            if(MV_TV_RestoreConnection.exists())
            {  
               int MV_TV_NOP = 0;
               int MV_TV_BytesHasBeenRead = 0;
               int MV_TV;
               DataInputStream MV_TV_RestoreDIS = MV_TV_RestoreConnection.openDataInputStream();

               // The bookmark holds ints in the order MV_TV_StoreText writes them: the page count,
               // each page size, then the current page.
               MV_TV_NOP = MV_TV_RestoreDIS.readInt();
               MV_TV_Pages = new int[MV_TV_NOP];

               for(MV_TV=0; MV_TV<MV_TV_NOP; MV_TV++)
               {
                  MV_TV_Pages[MV_TV] = MV_TV_RestoreDIS.readInt();  
                  MV_TV_BytesHasBeenRead += MV_TV_Pages[MV_TV];
               }
               
               MV_TV_CurrentPage = MV_TV_RestoreDIS.readInt();
               // The current page's size becomes the one-shot length for the first read.
               MV_TV_CurrentLTR = MV_TV_Pages[MV_TV_CurrentPage];
               // The offset is the sum of the sizes of the pages before the current one: the
               // current page and all later pages are subtracted from the total. Example: sizes
               // 400, 420 and 410 with page 1 give 1230-410-420 = 400.
               if(MV_TV_CurrentPage < MV_TV_Pages.length-1)
               {
                  for(MV_TV=MV_TV_Pages.length-1; MV_TV >= MV_TV_CurrentPage; MV_TV--)
                  {
                     MV_TV_BytesHasBeenRead -= MV_TV_Pages[MV_TV];
                  }
               }   
               else
               {
                  // On the last page, only its own size is subtracted, which gives the same sum of
                  // earlier pages.
                  MV_TV_BytesHasBeenRead -= MV_TV_CurrentLTR;
               }               

               MV_TV_RestoreDIS.close();
               MV_TV_RestoreDIS = null;
               MV_TV_RestoreConnection.close();
               MV_TV_RestoreConnection = null;
               if(MV_TV_BytesHasBeenRead < 1)
               {
                  MV_TV_BytesHasBeenRead = 0;
               }
               MV_TV_BytesReaded += MV_TV_BytesHasBeenRead;
               if(MV_TV_BytesReaded > 0)
               {
                  // The stream is skipped now, so the read made by MV_TV_ReadPage right after this
                  // starts at the current page.
                  MV_TV_StartFrom(MV_TV_BytesReaded);
               }
            }
            else
            {   
               MV_TV_RestoreConnection.close();
               MV_TV_RestoreConnection = null;
            }
         }
         catch(Exception MV_TV_Exception)
         {
            // A bookmark that cannot be read ends the viewer with the error flag set, so destroyed
            // does not write over it.
            MV_TV_ShutDown(true);
         }
      }
      
      
      
      /**
       * Writes the bookmark only when the setting is enabled. An offset of 0 deletes the bookmark,
       * so the next open starts at the beginning. Otherwise any old file is deleted and created
       * again before the page count, the page sizes and the current page are written.
       */
      private void MV_TV_StoreText(int MV_TV_BytesHasBeenRead)
      {   
         MV_TV_Settings = new MediaViewer_Settings();
         MV_TV_Settings.MV_SET_ReadSettings();
         
         if(!MV_TV_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_TX_SVBK))
         {
            MV_TV_Settings = null;
            return;
         }
         else
         {
            MV_TV_Settings = null;
         }
            
         try
         {
            javax.microedition.io.file.FileConnection MV_TV_SaveConnection = (javax.microedition.io.file.FileConnection)javax.microedition.io.Connector.open("file://"+MediaViewer_Skin.MV_SavePrPath+MV_TV_FileName+MediaViewer_Skin.MV_TXTBK, javax.microedition.io.Connector.READ_WRITE);
            int MV_TV;
            
            if(MV_TV_BytesHasBeenRead == 0)
            {  
               if(MV_TV_SaveConnection.exists())
               {
                  MV_TV_SaveConnection.delete();
               }   
               MV_TV_SaveConnection.close();
               MV_TV_SaveConnection = null;
               return;
            }
            
            if(MV_TV_SaveConnection.exists())
            {
               MV_TV_SaveConnection.delete();
            }
            MV_TV_SaveConnection.create();
            DataOutputStream MV_TV_SaveDOS = MV_TV_SaveConnection.openDataOutputStream();
            // MV_TV_Pages is set by the first page read or by a restore, so it exists whenever the
            // offset is above 0.
            MV_TV_SaveDOS.writeInt(MV_TV_Pages.length);  

            for(MV_TV=0; MV_TV<MV_TV_Pages.length; MV_TV++)
            {
               MV_TV_SaveDOS.writeInt(MV_TV_Pages[MV_TV]);  
            }
            
            MV_TV_SaveDOS.writeInt(MV_TV_CurrentPage);
            
            MV_TV_SaveDOS.close();
            MV_TV_SaveDOS = null;
            MV_TV_SaveConnection.close();
            MV_TV_SaveConnection = null;
         }
         catch(Exception MV_TV_Exception)
         {
            // A failed write sets the error flag and shuts the viewer down.
            MV_TV_ShutDown(true);
         }
      }      
      
      private void MV_FlashScreenON()
      {
         // Turns on light region 1 and takes control of it; the flag lets key 49 turn it off
         // again.
         com.motorola.funlight.Region MV_Display =com.motorola.funlight.FunLight.getRegion(1);
		 MV_Display.setColor(com.motorola.funlight.FunLight.ON);
		 MV_Display.getControl();
         MV_FlashScreen = true;
      }
      
      private void MV_FlashScreenOFF()
      {
         // Gives up control of the light; destroyed calls this so the light is not left held after
         // the viewer closes.
         com.motorola.funlight.FunLight.releaseControl();
         MV_FlashScreen = false;
      }
      
}
