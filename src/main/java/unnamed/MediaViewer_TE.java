/*
 * Shows an editable text wrapped into rows that fit the screen width, with a scrollbar,
 * highlighted soft-key labels and player shortcuts on the keys. The first paint stores its
 * graphics context and wraps MV_TXT_CED_Text through MV_TXT_PrepareText. A MediaViewer_CED dialog
 * or a MediaViewer_YSMS_TB text box later hands new text to MV_TXT_CallText, which wraps it again
 * and repaints. paint, the scrollbar and the key handlers share MV_TXT_FirstRow and
 * MV_TXT_MaxRows. Static line splitting of raw bytes and a writeUTF/readUTF file save and load sit
 * beside the view.
 */
package unnamed;

import apple.itunes.iTunesPlayer;

import com.motorola.itunes.idle.IdleStarter;
import com.motorola.synerj.fw.EventHandler;
import com.motorola.synerj.fw.EventManager;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.dialog.CharEditorDialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

public class MediaViewer_TE extends UIBase
{
	/**
	 * MV_TXT_FirstRow is the index of the top visible row, MV_TXT_MaxRows is the visible row count
	 * capped by the wrapped row count, and MV_TXT_StringLength is the pixel width a row must stay
	 * under.
	 */
	private int MV_TXT_X,MV_TXT_Y,MV_TXT_Width,MV_TXT_Height,MV_TXT_RowY,MV_TXT_FirstRow,MV_TXT_MaxRows,MV_TXT_StringLength;
	public boolean MV_TXT_Edited,MV_TXT_Error;
	private String MV_TXT_FileName,MV_TXT_FilePath;
	/**
	 * Wrapped rows, rebuilt from scratch on every MV_TXT_PrepareText call.
	 */
	private Vector MV_TXT_Strings;
	/**
	 * Graphics context stored by the first paint, so text changes made outside paint can be
	 * wrapped again with the same font.
	 */
	private UIGraphics MV_TXT_TextUI;
	private MediaViewer_Settings MV_TXT_Settings;
	private MediaViewer_Skin MV_TXT_Skin;
	private MediaViewer_YSMS_TB MV_TXT_TB;
	private FileConnection MV_TXT_Connection;
	private DataInputStream MV_TXT_DIS;
	private DataOutputStream MV_TXT_DOS;
	private byte[] MV_TXT_Bytes;
	/**
	 * Shared player taken from IdleStarter.player_ once, when the view is built; every key
	 * shortcut acts on this reference.
	 */
	private iTunesPlayer player;
	
	// Порядок действий при работе с текстом
	// 1. Вызвать конструктор MediaViewer_TE()
	// 2. Вызвать MV_TXT_PrepareText - выполняется при первой отрисовке
	// 3. Вызвать start() для текста
	
	public MediaViewer_TE(int MV_FMM_X, int MV_FMM_Y, int MV_FMM_Width, int MV_FMM_Height,
			String MV_FMM_File, String MV_FMM_FilePath, MediaViewer_Skin MV_MM_Skin) 
	{		
		MV_TXT_X = MV_FMM_X;
		MV_TXT_Y = MV_FMM_Y;
		MV_TXT_Width = MV_FMM_Width;
		MV_TXT_Height = MV_FMM_Height;
		MV_TXT_FileName = MV_FMM_File;
		MV_TXT_FilePath = MV_FMM_FilePath;
		MV_TXT_Skin = MV_MM_Skin;
		MV_TXT_FirstRow = 0;
		player = IdleStarter.player_;
	}
	
	public void MV_TXT_PrepareText(UIGraphics MV_TXT_UI)
	{
		// A null or empty text becomes the prompt, so the wrap always yields at least one row.
		if (MV_TXT_CED_Text == null || MV_TXT_CED_Text.equals(""))
			MV_TXT_CED_Text = "Введите текст";
		
		MV_TXT_Strings = null;
		MV_TXT_Strings = new Vector();
		
		// Visible rows are the integer quotient of area height and font height, e.g. 200 / 18
		// gives 11.
		MV_TXT_MaxRows = Math.abs(MV_TXT_Height/MV_TXT_GetTextHeight(MV_TXT_UI));
		MV_TXT_StringLength = MV_TXT_Width - MV_TXT_X;
		String MV_TXT_StringOut = "";
		int MV_TXT_Length = MV_TXT_CED_Text.length();
		int MV_TXT_CharCounter = 0;
		
		// The counter advances only when a character is appended; the else branch steps it back,
		// so no character is skipped or lost.
		for (; MV_TXT_CharCounter < MV_TXT_Length; )
		{
			// Characters are appended while the row is narrower than the limit. Once it reaches
			// the limit, the last character is dropped, the row is stored and the counter steps
			// back so that character starts the next row. With a 50 px limit and 10 px characters,
			// "abcde" reaches 50, so "abcd" is stored and 'e' opens the next row.
			if (MV_TXT_GetTextWidth(MV_TXT_UI,MV_TXT_StringOut) < MV_TXT_StringLength)
			{
				MV_TXT_StringOut +=
					MV_TXT_CED_Text.substring(MV_TXT_CharCounter,++MV_TXT_CharCounter);
			}
			else
			{
				MV_TXT_StringOut = MV_TXT_StringOut.substring(0,MV_TXT_StringOut.length()-1);
				MV_TXT_Strings.addElement(MV_TXT_StringOut);
				MV_TXT_CharCounter--;
				MV_TXT_StringOut = "";
			}
		}
		
		// Stores the last partial row, unless the loop ended right after a reset to the empty
		// literal.
		if (MV_TXT_StringOut != "")
			MV_TXT_Strings.addElement(MV_TXT_StringOut);
		MV_TXT_CharCounter = 0;
		
		// Capping the visible rows at the row count keeps paint from reading past the end of the
		// vector.
		if (MV_TXT_MaxRows > MV_TXT_Strings.size())
			MV_TXT_MaxRows = MV_TXT_Strings.size();
		MV_TXT_Length = 0;
		MV_TXT_FirstRow = 0;
		MV_TXT_StringOut = null;
	}
	
	/**
	 * Character editor dialog set up from the outer view's MV_TXT_CED_* fields, which returns the
	 * edited text to MV_TXT_CallText through the text-changed event.
	 */
	private static class MediaViewer_CED extends CharEditorDialog implements EventHandler
	{
		private final MediaViewer_TE outer;
		// The dialog opened last: a cancelled one posts no event, so it is let go when the next
		// one opens.
		private static MediaViewer_CED MV_TXT_LastCED;
		
		private MediaViewer_CED(MediaViewer_TE outer)
		{
			this.outer = outer;
			this.setConstraints(outer.MV_TXT_CED_Constraints);
			this.setIsPassword(outer.MV_TXT_CED_IsPassword);
			this.setMaxSize(outer.MV_TXT_CED_MaxChars);
			this.setText(outer.MV_TXT_CED_Text);
			this.setTitle(outer.MV_TXT_CED_Title);
			// Only one dialog stays registered for the event, because the previous handler is
			// removed before this one is added.
			if (MV_TXT_LastCED != null)
				EventManager.unregisterEventHandler("CHAREDITOR_EVENT_TEXTCHANGED", MV_TXT_LastCED);
			MV_TXT_LastCED = this;
			EventManager.registerEventHandler("CHAREDITOR_EVENT_TEXTCHANGED", this);
		}

		public void handleEvent(Object MV_EventName, int MV_Event, Object MV_EventText)
		{
			if ((String)MV_EventName=="CHAREDITOR_EVENT_TEXTCHANGED")
			{
				// The handler removes itself before passing the text on, so each dialog delivers
				// at most one result.
				EventManager.unregisterEventHandler("CHAREDITOR_EVENT_TEXTCHANGED", this);
				outer.MV_TXT_CallText((String)MV_EventText);
			}
		}		
	}
	
	private void MV_TXT_CallText(String MV_TXT_InnerText)
	{
		// MV_TXT_Edited stays true until the right soft key clears it or MV_TXT_Destroy resets it.
		MV_TXT_Edited = true;
		MV_TXT_CED_Text = MV_TXT_InnerText;
		// Relies on a paint having already stored MV_TXT_TextUI.
		MV_TXT_PrepareText(MV_TXT_TextUI);
		// The wrap shows an empty text as the prompt; the text handed back stays as typed.
		MV_TXT_CED_Text = MV_TXT_InnerText;
		
		repaint();
	}
		
	/**
	 * Dialog settings, filled by MV_TXT_SetTextBox; MV_TXT_CED_Text is also the text being shown
	 * and the one MV_TXT_Return hands back.
	 */
	private String MV_TXT_CED_Title = "",MV_TXT_CED_Text = "";
	private int MV_TXT_CED_Constraints = 0,MV_TXT_CED_MaxChars = 0;
	private boolean MV_TXT_CED_IsPassword = false;
	
	/**
	 * Must be called before the first paint, since only that paint or MV_TXT_CallText wraps the
	 * text; later calls change what the dialog opens with but not the rows shown.
	 */
	public void MV_TXT_SetTextBox(String MV_TXT_Title, String MV_TXT_Text, int MV_TXT_Constraints,
			int MV_TXT_MaxChars, boolean MV_TXT_IsPassword)
	{		
		MV_TXT_CED_Constraints = MV_TXT_Constraints;
		MV_TXT_CED_IsPassword = MV_TXT_IsPassword;
		MV_TXT_CED_MaxChars = MV_TXT_MaxChars;
		MV_TXT_CED_Text = MV_TXT_Text;
		MV_TXT_CED_Title = MV_TXT_Title;
	}
	
	/**
	 * If the initial text was empty, the first paint has replaced it with the prompt, and that
	 * prompt is returned until an edit arrives.
	 */
	public String MV_TXT_Return()
	{
		return MV_TXT_CED_Text;
	}
	
	public void paint(UIGraphics MV_TXT_UI)
	{
		if (MV_TXT_TextUI == null)
		{
			MV_TXT_TextUI = MV_TXT_UI;
			MV_TXT_PrepareText(MV_TXT_TextUI);
		}
		
		MV_TXT_PaintGround(MV_TXT_UI);
		MV_TXT_PaintTopText(MV_TXT_UI,MV_TXT_FileName);
		
		// MV_TXT_Counter reads rows from MV_TXT_FirstRow while IV counts screen rows, so
		// MV_TXT_FirstRow + MV_TXT_MaxRows must not exceed the row count.
		for (int MV_TXT_Counter = MV_TXT_FirstRow, IV = 0; IV < MV_TXT_MaxRows; IV++)
		{
			MV_TXT_FindRowPlace(MV_TXT_UI,IV,MV_TXT_MaxRows);
			MV_TXT_PaintText(MV_TXT_UI,
					(String)MV_TXT_Strings.elementAt(MV_TXT_Counter),
					MediaViewer_Skin.MV_TextColor,MV_TXT_X+1,MV_TXT_RowY);
			MV_TXT_Counter++;
		}
		
		// A soft-key label is drawn in the selected colour over its pressed image only while its
		// key is held.
		if (MV_UI_LSDown)	
		{
			MV_TXT_UI.drawImage(MV_TXT_Skin.MV_S_LS_Down, 0,
					getHeight()-MV_TXT_Skin.MV_S_LS_Down.getHeight(),0);
			MV_TXT_PaintText(MV_TXT_UI,"Подтвердить",MediaViewer_Skin.MV_SelectedTextColor,
				MediaViewer_Skin.MV_FMBorder,
				getHeight()-MV_TXT_GetTextHeight(MV_TXT_UI)-1);
		}
		else
		{
			MV_TXT_PaintText(MV_TXT_UI,"Подтвердить",MediaViewer_Skin.MV_TextColor,
				MediaViewer_Skin.MV_FMBorder,
				getHeight()-MV_TXT_GetTextHeight(MV_TXT_UI)-1);
		}

		if (MV_UI_RSDown)
		{
			MV_TXT_UI.drawImage(MV_TXT_Skin.MV_S_RS_Down, getWidth()-MV_TXT_Skin.MV_S_RS_Down.getWidth(),
					getHeight()-MV_TXT_Skin.MV_S_RS_Down.getHeight(),0);
			MV_TXT_PaintText(MV_TXT_UI,"Назад",MediaViewer_Skin.MV_SelectedTextColor,
					getWidth()-MediaViewer_Skin.MV_FMBorder-MV_TXT_GetTextWidth(MV_TXT_UI,"Назад"),
					getHeight()-MV_TXT_GetTextHeight(MV_TXT_UI)-1);
		}
		else
		{
			MV_TXT_PaintText(MV_TXT_UI,"Назад",MediaViewer_Skin.MV_TextColor,
					getWidth()-MediaViewer_Skin.MV_FMBorder-MV_TXT_GetTextWidth(MV_TXT_UI,"Назад"),
					getHeight()-MV_TXT_GetTextHeight(MV_TXT_UI)-1);
		}
	}
	
	/**
	 * Thumb height is the track image height divided by the number of scroll positions, at
	 * least one pixel.
	 */
	private void MV_TXT_PaintScroll(UIGraphics MV_TXT_UI)
	{
		int
			MV_SC_X = getWidth()-MV_TXT_Skin.MV_S_SCBG.getWidth(),
			MV_SC_Y = MV_TXT_Skin.MV_S_Top.getHeight(),
			MV_SC_Height = MV_TXT_MaxRows*MV_TXT_GetTextHeight(MV_TXT_UI);
		
		MV_TXT_UI.drawImage(MV_TXT_Skin.MV_S_SCBG,MV_SC_X,MV_SC_Y,0);
		
		// Scroll positions are the hidden row count plus one, at least 1; with 15 rows and 10
		// visible that gives 6 positions, for MV_TXT_FirstRow 0 to 5.
		int MV_TXT_ScrollCount = MV_TXT_Strings.size() - MV_TXT_MaxRows;
		
		if (MV_TXT_ScrollCount <= 0)
			MV_TXT_ScrollCount = 1;
		else
			MV_TXT_ScrollCount += 1;
			
		// The thumb is cut from the top of the track image, with the track height divided by the
		// positions as its height.
		Image MV_Scroll = Image.createImage(MV_TXT_Skin.MV_S_SCDT,0,0,
				MV_TXT_Skin.MV_S_SCDT.getWidth(),Math.max(MV_TXT_Skin.MV_S_SCDT.getHeight()/MV_TXT_ScrollCount,1),
				0);
				
		// The thumb moves by the text area height divided by the positions for each row scrolled;
		// for a 180 px area and 6 positions, MV_TXT_FirstRow 3 puts it 90 px down. The else branch
		// sets it flush with the bottom of the area.
		if (MV_TXT_FirstRow != MV_TXT_ScrollCount && MV_TXT_MaxRows >= 1)
		{
			MV_SC_Y += Math.abs(MV_SC_Height/MV_TXT_ScrollCount)*MV_TXT_FirstRow;	
		}
		else
		{
			MV_SC_Y += MV_SC_Height-MV_Scroll.getHeight();
		}
		
		MV_TXT_UI.drawImage(MV_Scroll,MV_SC_X+1,MV_SC_Y,0);
		// The cap image is drawn at both the top and the bottom edge of the thumb.
		MV_TXT_UI.drawImage(MV_TXT_Skin.MV_S_SCDTB,MV_SC_X+1,MV_SC_Y,0);
		MV_TXT_UI.drawImage(MV_TXT_Skin.MV_S_SCDTB,MV_SC_X+1,MV_SC_Y+MV_Scroll.getHeight()-MV_TXT_Skin.MV_S_SCDTB.getHeight(),
				0);
		
		MV_Scroll = null;
	}
	
	private void MV_TXT_PaintGround(UIGraphics MV_TXT_UI)
	{
		// The top and bottom bars are drawn after the fill and the scrollbar, so they cover them.
		MV_TXT_UI.setColor(MediaViewer_Skin.MV_BGColor);
		MV_TXT_UI.fillRect(0, 0, getWidth(), getHeight());
		
		MV_TXT_PaintScroll(MV_TXT_UI);
		
		MV_TXT_UI.drawImage(MV_TXT_Skin.MV_S_Top, 0,0,0);
		MV_TXT_UI.drawImage(MV_TXT_Skin.MV_S_Bottom, 0,
				getHeight()-MV_TXT_Skin.MV_S_Bottom.getHeight(),0);
	}
	
	public void MV_TXT_FindRowPlace(UIGraphics MV_TXT_UI, int MV_R, int MV_RN)
	{
		// Row r is placed at MV_TXT_Y + r × font height, e.g. 20 + 3 × 16 = 68; row 0 and rows
		// outside 0..MV_RN-1 go at MV_TXT_Y.
		MV_TXT_RowY = MV_TXT_Y;
		if (MV_R < MV_RN && MV_R > 0)
			MV_TXT_RowY += MV_TXT_GetTextHeight(MV_TXT_UI)*MV_R;
	}
	
	private int MV_TXT_GetTextWidth(UIGraphics MV_TXT_UI, String MV_Text)
	{
		return MV_TXT_UI.getFont().stringWidth(MV_Text);
	}
	
	private int MV_TXT_GetTextHeight(UIGraphics MV_TXT_UI)
	{
		return MV_TXT_UI.getFont().getHeight();
	}
	
	private void MV_TXT_PaintText(UIGraphics MV_TXT_UI, String MV_Text, int MV_TextColor,
			int MV_PosX, int MV_PosY)
	{
		MV_TXT_UI.setColor(MV_TextColor);
		MV_TXT_UI.drawString(MV_Text,MV_PosX,MV_PosY, 0);
	}
	
	private void MV_TXT_PaintTopText(UIGraphics MV_TXT_UI, String MV_TXT_Text)
	{
		// The title is centred horizontally, 1 px below the top.
		MV_TXT_PaintText(MV_TXT_UI,MV_TXT_Text,
				MediaViewer_Skin.MV_TextColor,
				(getWidth()-MV_TXT_GetTextWidth(MV_TXT_UI,MV_TXT_Text))/2,
				1);
	}
	
	//
	// Static работы с файлами и текстами
	//
	
	public static String[] MV_TXT_BytesToStrings(byte[] MV_TXT_Bytes)
	{
		// A null array gives null; an empty array gives a zero-length array.
		String[] MV_TXT_Return = null;
		
		if (MV_TXT_Bytes != null)
		{
			// Bytes are decoded with the platform default, then passed through TextCodec.ascii2utf.
			String MV_TXT_Line = new String(MV_TXT_Bytes);
			MV_TXT_Bytes = null;
			MV_TXT_Line = TextCodec.ascii2utf(MV_TXT_Line);
			char[] MV_TXT_Chars = MV_TXT_Line.toCharArray();
			MV_TXT_Line = "";
			Vector MV_TXT_Vector = new Vector();
			
			// Lines are split on '\n' and each one is trimmed, which also removes a trailing '\r'.
			// A final line without '\n' is still added, a trailing '\n' adds no empty element, and
			// blank lines inside are kept as empty strings; "a\nb" gives "a" and "b".
			for (int i = 0; i < MV_TXT_Chars.length; i++)
			{
				if (MV_TXT_Chars[i] != '\n')
					MV_TXT_Line += MV_TXT_Chars[i];
				if (MV_TXT_Chars[i] == '\n' || i == MV_TXT_Chars.length-1)
				{
					MV_TXT_Line = MV_TXT_Line.trim();
					MV_TXT_Vector.addElement(MV_TXT_Line);
					MV_TXT_Line = "";
				}
			}
			MV_TXT_Line = null;
			MV_TXT_Return = new String[MV_TXT_Vector.size()];
			
			for (int i = 0; i < MV_TXT_Vector.size(); i++)
			{
				MV_TXT_Return[i] = "" + MV_TXT_Vector.elementAt(i);
			}
			MV_TXT_Vector = null;
		}
		
		return MV_TXT_Return;
	}
	
	//
	// Работа с файловой системой
	//
	
	public boolean MV_TXT_SaveStringToFile(String MV_TXT_Text, String MV_TXT_Path)
	{
		// Any existing file is deleted and created again, so no old bytes remain after the shorter
		// new content.
		boolean b_MV_TXT_Ret = true;
		
		try
		{
			MV_TXT_Connection = (FileConnection) Connector.open("file://" + MV_TXT_Path,Connector.READ_WRITE);
			if (MV_TXT_Connection.exists())
				MV_TXT_Connection.delete();
			MV_TXT_Connection.create();
			MV_TXT_DOS = MV_TXT_Connection.openDataOutputStream();
			
			// writeUTF adds a two-byte length before the modified UTF-8 text, so the file can only
			// be read back with readUTF, as MV_TXT_ReadStringFromFile does; text longer than 65535
			// encoded bytes throws and the method returns false.
			MV_TXT_DOS.writeUTF(MV_TXT_Text);
			
			MV_TXT_DOS.flush();
			MV_TXT_DOS.close();
			MV_TXT_DOS = null;
			MV_TXT_Connection.close();
			MV_TXT_Connection = null;
		}
		catch (Exception e)
		{			
			// What was opened is closed again.
			try { MV_TXT_DOS.close(); } catch (Exception MV_TXT_Exc) {}
			try { MV_TXT_Connection.close(); } catch (Exception MV_TXT_Exc) {}
			b_MV_TXT_Ret = false;
		}
		
		return b_MV_TXT_Ret;
	}
	
	public String MV_TXT_ReadStringFromFile(String MV_TXT_Path)
	{
		// On failure the error message is returned as the text, so callers cannot tell it apart
		// from the file's contents by type.
		String MV_TXT_Return = "";
		
		try
		{
			MV_TXT_Connection = (FileConnection) Connector.open("file://" + MV_TXT_Path,Connector.READ);
			MV_TXT_DIS = MV_TXT_Connection.openDataInputStream();
			
			MV_TXT_Return = MV_TXT_DIS.readUTF();
			
			MV_TXT_DIS.close();
			MV_TXT_DIS = null;
			MV_TXT_Connection.close();
			MV_TXT_Connection = null;
		}
		catch (Exception MV_TXT_Exc)
		{			
			// What was opened is closed again.
			try { MV_TXT_DIS.close(); } catch (Exception MV_TXT_Exc2) {}
			try { MV_TXT_Connection.close(); } catch (Exception MV_TXT_Exc2) {}
			MV_TXT_Return = "Файл нельзя считать: " + MV_TXT_Exc.getMessage();
		}
		
		return MV_TXT_Return;
	}

	public void loseFocus(PrimaryDisplay d) {	}

	public void gainFocus(PrimaryDisplay d)
	{
		// A text box opened with key -23 is picked up here when focus returns. Its number becomes
		// the text only if it was edited, and the box is destroyed either way.
		if (MV_TXT_TB != null)
		{
			if (MV_TXT_TB.MV_Y_TB_Edit)
			{
				MV_TXT_CallText(MV_TXT_TB.MV_Y_TB_GetNumber());
			}
			MV_TXT_TB.MV_Y_TB_Destroy();
			MV_TXT_TB = null;
		}
		else
			repaint();
	}

	public void destroyed(PrimaryDisplay d) 
	{
		MV_TXT_Skin = null;
	}
	
	/**
	 * Clears geometry, rows and references; the dialog settings and the player are kept.
	 */
	public void MV_TXT_Destroy()
	{
		MV_TXT_X = 0;
		MV_TXT_Y = 0;
		MV_TXT_Width = 0;
		MV_TXT_Height = 0;
		MV_TXT_FileName = null;
		MV_TXT_FilePath = null;
		MV_TXT_RowY = 0;
		MV_TXT_Strings = null;
		MV_TXT_Skin = null;
		MV_TXT_FirstRow = 0;
		MV_TXT_MaxRows = 0;
		MV_TXT_StringLength = 0;
		MV_TXT_Edited = false;
		MV_TXT_TextUI = null;
		MV_TXT_Settings = null;
	}
	
	/**
	 * Set on key down and cleared on release; paint reads them to highlight the soft-key labels.
	 */
	private boolean MV_UI_LSDown=false,MV_UI_RSDown=false;
	
	public void onKeyDown(int MV_Key) {	
		if (MV_Key == -21)
			MV_UI_LSDown = true;
		else if (MV_Key == -22)
			MV_UI_RSDown = true;
		repaint();
	}

	/**
	 * While the player is in state 1 or 2, keys -100 and -101 change track and key 51 stops; in
	 * any other state, key 51 starts shuffle play.
	 */
	public void onKeyLongPress(int MV_Key) {
		if (player.getState() == 1 || player.getState() == 2)
		{
			if (MV_Key == -100) {player.goToPreviousTrack();}
			else if (MV_Key == -101) {player.goToNextTrack();}
			else if (MV_Key == 51) {player.stop();}
		}
		else
		{
			if (MV_Key == 51)
			{
				music.Play_shuffle();
			}
		}
	}

	/**
	 * Key -21 stops the view with MV_TXT_Edited unchanged, while -22 clears it first, so the
	 * caller sees whether the text was confirmed. Key -23 opens the text box, whose result
	 * gainFocus handles.
	 */
	public void onKeyReleased(int MV_Key) {		
		if (MV_Key == -21)
		{
			MV_UI_LSDown = false;
			stop();
		}
		else if (MV_Key == -22)
		{
			MV_UI_RSDown = false;
			MV_TXT_Edited = false;
			stop();
		}
		else if (MV_Key == -23)
		{
			MV_TXT_TB = new MediaViewer_YSMS_TB(this.MV_TXT_Skin);
			MV_TXT_TB.start();
		}
	}

	public void onKeyRepeated(int MV_Key) {	}

	public void onKeyShortPress(int MV_Key) {	
		// Громкость меняется только при воспроизведении или паузе
		if (player.getState() == 1 || player.getState() == 2)
		{
			// Volume moves by one step and is clamped at the player's limits. The return keeps the
			// same key from acting further.
			if (MV_Key == -100) {int MV_Volume=player.getVolume();
				if(player.getMaxVolume()>MV_Volume){player.setVolume(++MV_Volume);}else player.setVolume(MV_Volume);
				return;}
			else if (MV_Key == -101) {int MV_Volume=player.getVolume();
				if(player.getMinVolume()<MV_Volume){player.setVolume(--MV_Volume);}else player.setVolume(MV_Volume);
				return;}
		}
		
		if (MV_Key == 51)
		{
			if (player.getState() == 1) {player.pause();}
			else if (player.getState() == 2) {player.resume();}
		}
		else if (MV_Key == -6)
		{
			// Scrolling down past the end goes back to the top; with 15 rows and 10 visible,
			// MV_TXT_FirstRow 5 becomes 6, 16 > 15, so it is reset to 0.
			MV_TXT_FirstRow++;
			if (MV_TXT_FirstRow + MV_TXT_MaxRows > MV_TXT_Strings.size())
				MV_TXT_FirstRow = 0;
			repaint();
		}
		else if (MV_Key == -1)
		{
			MV_TXT_FirstRow--;
			// Scrolling up from the top goes to the last position, the row count minus the visible
			// rows, e.g. 15 − 10 = 5.
			if (MV_TXT_FirstRow < 0)
				MV_TXT_FirstRow = MV_TXT_Strings.size() - MV_TXT_MaxRows;
			repaint();
		}
		else if (MV_Key == -20)
		{
			// The dialog opens with the current settings and text, and its result arrives later
			// through handleEvent.
			new MediaViewer_CED(this).run();
		}
		else if (MV_Key == 48)
		{
			// Key 48 stops the view without touching MV_TXT_Edited.
			stop();
		}
	}
}
