/*
 * Screen for writing one SMS and sending it through a web sender. It lists five text fields, Up
 * and Down move the selection, and Select opens a text editor screen for the selected field.
 * Releasing the right soft key starts a thread that builds a recipient container and a posting
 * object and starts the request. A 100 ms timer then polls that object and repaints, so the header
 * scrolls a status line until the result text arrives. The flag MV_Y_ListenetStarted is set on the
 * key thread and cleared by the timer, and it blocks new sends and editing while a send runs.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;
import com.telecom.FileSystemAccessor;

import java.util.Timer;

public class MediaViewer_YSMS extends UIBase implements Runnable{

		//Field indexes in MV_T_InnerStrings
		private static final int MV_Y_T_USER=0;
		/**
		 * Rows are painted and selected in index order, so Up and Down wrap over exactly these
		 * five entries.
		 */
		private static final int MV_Y_T_PASSWORD=1;
		private static final int MV_Y_T_TO=2;
		private static final int MV_Y_T_SIGN=3;
		private static final int MV_Y_T_MESSAGE=4;
		
		/**
		 * Non-null only from Select until the next gainFocus, when its text is committed and the
		 * editor is dropped.
		 */
		private MediaViewer_TE MV_Y_TE;
		private MediaViewer_Skin MV_Y_Skin;
		private int MV_Y_X;
		private int MV_Y_Y;
		private int MV_Y_Width;
		private int MV_Y_Height;
		                           //User,Pass,To
		private String[] MV_T_InnerStrings={"","","","",""};      //Sign, Message
		/**
		 * Set on key down and cleared on release, so the pressed soft key image is drawn only
		 * while the key is held.
		 */
		private boolean MV_UI_LSDown=false;
		private boolean MV_UI_RSDown=false;
		
		private boolean MV_Y_TEStarted=false;
		/**
		 * Set after the first gainFocus has loaded saved fields, so later focus gains do not
		 * overwrite edited values.
		 */
		private boolean MV_Y_SMSStarted=false;
		/**
		 * True from the right-key release until the timer sees the posting object stopped. It
		 * blocks a second send and the editor, and stops key presses from clearing the status.
		 */
		private boolean MV_Y_ListenetStarted=false;
		private int MV_Y_Selected;
		
		private MediaViewer_YSMS_PS MV_Y_PS=null;
		
		//Paint w8 timer
		private String MV_Y_MessageToPaint="";
		//Type parameters:
		public static int MV_YSMS_SMSTYPE_SENDER=1;
		public static int MV_YSMS_SMSTYPE_MAILAG=2;
		//
		private int MV_YSMS_SelectedType;
		/**
		 * Path of the file that keeps login, password, phone and sign, chosen by the type in the
		 * constructor.
		 */
		private String MV_Y_SettingsLink="";
		private String MV_Y_Title="";
		/**
		 * Non-null while a send or its result is shown; its presence switches the header from the
		 * title to scrolling status text.
		 */
		private Timer MV_Y_Timer;
		/**
		 * Current x of the scrolling header text, moved 5 pixels left on each paint.
		 */
		private int MV_TTT_Position;
		
		public MediaViewer_YSMS(MediaViewer_Skin MV_Skin, int MV_Type){
			MV_Y_Skin=MV_Skin;
			// Editing area handed to the text editor: x at the skin border, y just below the top
			// image, width less the scrollbar image, height between the top and bottom images.
			MV_Y_X=MediaViewer_Skin.MV_FMBorder;
			MV_Y_Y=MV_Y_Skin.MV_S_Top.getHeight();
			MV_Y_Width=getWidth()-MV_Y_Skin.MV_S_SCBG.getWidth();
			MV_Y_Height=getHeight()-MV_Y_Skin.MV_S_Bottom.getHeight()-MV_Y_Skin.MV_S_Top.getHeight();	
			MV_YSMS_SelectedType=MV_Type;
			// Both types get the same title and differ only in the settings file used; any other
			// type leaves both strings empty.
			if (MV_YSMS_SelectedType==MV_YSMS_SMSTYPE_SENDER){
				MV_Y_Title="Kestrel's SMS@Sender";
				MV_Y_SettingsLink=MediaViewer_Skin.MV_SmsSenderLPN;
			} else if (MV_YSMS_SelectedType==MV_YSMS_SMSTYPE_MAILAG){
				MV_Y_Title="Kestrel's SMS@Sender";
				MV_Y_SettingsLink=MediaViewer_Skin.MV_MailAgentLPN;
			}
			MV_Y_Selected=0;
		}
		
		public void paint(UIGraphics MV_Y_UI){
			//Background;
			MV_Y_PaintGround(MV_Y_UI);
			//Input field strings
			int MV_Y_tY=MV_Y_Y;
			String MV_Y_tString="";
			// Rows run top to bottom from MV_Y_Y, one font height apart.
			for (int MV=0;MV<MV_T_InnerStrings.length;MV++){
				if (MV==MV_Y_T_USER){
					MV_Y_tString="Логин: "+MV_T_InnerStrings[MV];
				} else if (MV==MV_Y_T_PASSWORD){
					MV_Y_tString="Пароль: ";
					// One star per character, so a 6-character password draws as six stars.
					for (int MV_S=0;MV_S<MV_T_InnerStrings[MV].length();MV_S++){
							MV_Y_tString+="*";
					}					
				} else if (MV==MV_Y_T_TO){
					MV_Y_tString="Телефон: "+MV_T_InnerStrings[MV];
				} else if (MV==MV_Y_T_SIGN){
					MV_Y_tString="Подпись: "+MV_T_InnerStrings[MV];
					// When label plus value is wider than the screen, only the first 20
					// characters, label included, are kept before the ellipsis; the 9-character
					// sign label leaves 11 characters of the sign.
					if (MV_GetTextWidth(MV_Y_UI,MV_Y_tString)>getWidth()){
						MV_Y_tString=MV_Y_tString.substring(0,20)+"...";
					}
				} else if (MV==MV_Y_T_MESSAGE){
					MV_Y_tString="Сообщение: "+MV_T_InnerStrings[MV];
					if (MV_GetTextWidth(MV_Y_UI,MV_Y_tString)>getWidth()){
						MV_Y_tString=MV_Y_tString.substring(0,20)+"...";
					}
				} 
				// The selected row gets the highlight image behind it and the selected text color.
				if (MV_Y_Selected==MV){
					MV_Y_UI.drawImage(MV_Y_Skin.MV_S_Select,0,MV_Y_tY,0);
					MV_PaintText(MV_Y_UI,MV_Y_tString,MediaViewer_Skin.MV_SelectedTextColor,MV_Y_X,MV_Y_tY);
				} else {
					MV_PaintText(MV_Y_UI,MV_Y_tString,MediaViewer_Skin.MV_TextColor,MV_Y_X,MV_Y_tY);
				}				
				MV_Y_tY+=MV_GetTextHeight(MV_Y_UI);				
			}
			//Left Soft Key
			if (MV_UI_LSDown){
				MV_Y_UI.drawImage(MV_Y_Skin.MV_S_LS_Down,0,getHeight()-MV_Y_Skin.MV_S_LS_Down.getHeight(),0);
				MV_PaintText(MV_Y_UI,"Назад",MediaViewer_Skin.MV_SelectedTextColor,MediaViewer_Skin.MV_FMBorder,getHeight()-MV_GetTextHeight(MV_Y_UI)-1);
			} else {
				MV_PaintText(MV_Y_UI,"Назад",MediaViewer_Skin.MV_TextColor,MediaViewer_Skin.MV_FMBorder,getHeight()-MV_GetTextHeight(MV_Y_UI)-1);
			}
			//Right Soft Key
			if (MV_UI_RSDown){
				MV_Y_UI.drawImage(MV_Y_Skin.MV_S_RS_Down,getWidth()-MV_Y_Skin.MV_S_RS_Down.getWidth(),getHeight()-MV_Y_Skin.MV_S_RS_Down.getHeight(),0);
				MV_PaintText(MV_Y_UI,"Отправить",MediaViewer_Skin.MV_SelectedTextColor,getWidth()-MediaViewer_Skin.MV_FMBorder-MV_GetTextWidth(MV_Y_UI,"Отправить"),getHeight()-MV_GetTextHeight(MV_Y_UI)-1);
			} else {
				MV_PaintText(MV_Y_UI,"Отправить",MediaViewer_Skin.MV_TextColor,getWidth()-MediaViewer_Skin.MV_FMBorder-MV_GetTextWidth(MV_Y_UI,"Отправить"),getHeight()-MV_GetTextHeight(MV_Y_UI)-1);
			}
			
		}
	
		private void MV_Y_PaintGround(UIGraphics MV_Y_UI){
			MV_Y_UI.setColor(MediaViewer_Skin.MV_BGColor);
			MV_Y_UI.fillRect(0,0,getWidth(),getHeight());
			MV_Y_UI.drawImage(MV_Y_Skin.MV_S_Top,0,0,0);
			MV_Y_UI.drawImage(MV_Y_Skin.MV_S_Bottom,0,getHeight()-MV_Y_Skin.MV_S_Bottom.getHeight(),0);
			// With the timer running, the header scrolls the sending status until a result arrives
			// and then the result. With no timer, the centred title is shown unless a message is
			// pending.
			if (MV_Y_Timer!=null){
				  if (MV_Y_MessageToPaint.equals("")){
					  MV_PaintScrollText(MV_Y_UI,"Статус: отправка",(getWidth()-MV_GetTextWidth(MV_Y_UI,"Статус: отправка"))/2,1,MediaViewer_Skin.MV_TextColor);
				  } else {
					  MV_PaintScrollText(MV_Y_UI,MV_Y_MessageToPaint,(getWidth()-MV_GetTextWidth(MV_Y_UI,MV_Y_MessageToPaint))/2,1,MediaViewer_Skin.MV_TextColor);
				  }
			} else {
				  if (MV_Y_MessageToPaint.equals("")){
				  		MV_PaintTopText(MV_Y_UI,MV_Y_Title);
				  } else {
					  MV_PaintScrollText(MV_Y_UI,MV_Y_MessageToPaint,(getWidth()-MV_GetTextWidth(MV_Y_UI,MV_Y_MessageToPaint))/2,1,MediaViewer_Skin.MV_TextColor);
				  }
			}	
		}

		/**
		 * The horizontal position comes from MV_TTT_Position, so each repaint slides the text 5
		 * pixels left and restarts it at the right edge once it is fully off the left. With
		 * 60-pixel text, -65 is below -60, so it jumps back to the screen width.
		 */
		private void MV_PaintScrollText(UIGraphics MV_UI, String MV_sToPaint, int MV_PosX, int MV_PosY, int MV_TextColor){
			MV_UI.setColor(MV_TextColor);
			MV_TTT_Position-=5;
			if (MV_TTT_Position<-MV_GetTextWidth(MV_UI,MV_sToPaint)){
				MV_TTT_Position=getWidth();
			}
			MV_UI.drawString(MV_sToPaint,MV_TTT_Position,MV_PosY,0);	
		}
		
		private void MV_PaintText(UIGraphics MV_UI,String MV_Text,int MV_TextColor,int MV_PosX,int MV_PosY){
			//Color set
			MV_UI.setColor(MV_TextColor);
			MV_UI.drawString(MV_Text,MV_PosX,MV_PosY,0);
		}
		
		private void MV_PaintTopText(UIGraphics MV_UI,String MV_Text){
			MV_PaintText(MV_UI,MV_Text,MediaViewer_Skin.MV_TextColor,(getWidth()-MV_GetTextWidth(MV_UI,MV_Text))/2,1);
		}
		
		private int MV_GetTextWidth(UIGraphics MV_UI,String MV_Text){
			return MV_UI.getFont().stringWidth(MV_Text);
		}
		
		private int MV_GetTextHeight(UIGraphics MV_UI){
			return MV_UI.getFont().getHeight();
		}
		
		/**
		 * Toggles the editor. When one exists, which happens on the focus return after editing,
		 * the text is copied back only if edited and the editor is destroyed. Otherwise a new one
		 * opens with the field's caption, current value and length limit: 20 for login, password
		 * and phone, 50 for sign, 256 for message.
		 */
		private void MV_Y_StartTE(){
			
			if (MV_Y_TE!=null){
				//If value was edited - set it too
				if (MV_Y_TE.MV_TXT_Edited){
					MV_T_InnerStrings[MV_Y_Selected]=MV_Y_TE.MV_TXT_Return();
				}
				MV_Y_TE.MV_TXT_Destroy();
				MV_Y_TE=null;
				MV_Y_TEStarted=false;
			} else {
				String MV_Y_tString="";
				int MV_Y_tMaxChars=0;
				int MV_Y_tType=0;
				if (MV_Y_Selected==MV_Y_T_USER){
					MV_Y_tString="Логин";
					MV_Y_tMaxChars=20;
				} else if (MV_Y_Selected==MV_Y_T_PASSWORD){
					MV_Y_tString="Пароль";
					MV_Y_tMaxChars=20;
				} else if (MV_Y_Selected==MV_Y_T_TO){
					MV_Y_tString="Телефон";
					MV_Y_tMaxChars=20;
					MV_Y_tType=0;
				} else if (MV_Y_Selected==MV_Y_T_SIGN){
					MV_Y_tString="Подпись";
					MV_Y_tMaxChars=50;
				} else if (MV_Y_Selected==MV_Y_T_MESSAGE){
					MV_Y_tString="Сообщение";
					MV_Y_tMaxChars=256;
				} 
				MV_Y_TE=new MediaViewer_TE(MV_Y_X,MV_Y_Y,MV_Y_Width,MV_Y_Height,MV_Y_tString,"",MV_Y_Skin);
				MV_Y_TE.MV_TXT_SetTextBox(MV_Y_tString,MV_T_InnerStrings[MV_Y_Selected],MV_Y_tType,MV_Y_tMaxChars,false);
				MV_Y_TEStarted=true;			
				// The flag is set before start so that gainFocus, when this screen comes back,
				// routes into the commit branch.
				MV_Y_TE.start();
			}
		}
		
		public void run(){
			// Both types send the same way.
			if (MV_YSMS_SelectedType==MV_YSMS_SMSTYPE_SENDER){
				MV_Y_SendnerMessage();
			} else if (MV_YSMS_SelectedType==MV_YSMS_SMSTYPE_MAILAG){
				MV_Y_SendnerMessage();
			}
		}

		
		/**
		 * Runs on the thread started by the right-key release, so MV_Y_PS is assigned before the
		 * timer that polls it exists.
		 */
		private void MV_Y_SendnerMessage(){
			//To
			MediaViewer_YSMS_C MV_Y_Cont = new MediaViewer_YSMS_C();
			MV_Y_Cont.set("name","Статус: ");
			MV_Y_Cont.set("backaddr","user@e2s.org.ua");
			//Phone number
			MV_Y_Cont.set("addr",MV_T_InnerStrings[MV_Y_T_TO]);
			MV_Y_Cont.set("oper","AUTO");
			MediaViewer_Settings MV_Y_Settings=new MediaViewer_Settings();
			MV_Y_Settings.MV_SET_ReadSettings();
			//Settings 15 and 16 hold the translit and break flags
			MV_Y_Cont.set("translit",MV_Y_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_SMSTRAN));
			MV_Y_Cont.set("break",MV_Y_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_SMSRASB));
			MV_Y_Settings=null;
			//SMS length for speed
			MV_Y_Cont.set("len1",160);
			MV_Y_Cont.set("len2",70);
			//Encoding
			MV_Y_Cont.set("encod",0);
			//Create post request
			MV_Y_PS=new MediaViewer_YSMS_PS();			
			MediaViewer_YSMS_RS.setUrlPrefix("sender.e2s.org.ua/1021/");
			MV_Y_PS.params.put("user",MV_T_InnerStrings[MV_Y_T_USER]);
			MV_Y_PS.params.put("pass",MV_T_InnerStrings[MV_Y_T_PASSWORD]);
			// The sign follows the message after a newline, so message "A" with sign "B" goes out
			// as "A\nB".
			MV_Y_PS.params.put("mess",MV_T_InnerStrings[MV_Y_T_MESSAGE]+'\n'+MV_T_InnerStrings[MV_Y_T_SIGN]);
			MV_Y_PS.addRcpt(MV_Y_Cont);
			MV_Y_PS.start();
			// Called right after start, so the first ticks may find the request still running.
			MV_Y_StartListener();
		}
		
		/**
		 * Creates a timer only if none exists; the scroll restarts at the right edge and ticks
		 * start at once, then every 100 ms.
		 */
		private void MV_Y_StartListener(){
			MV_Y_ListenetStarted=true;
			if (MV_Y_Timer==null){
				MV_TTT_Position=getWidth();
				MV_Y_Timer=new Timer();
				MV_Y_Timer.scheduleAtFixedRate(new MediaViewer_TTT(null,null,null,this),0,100);
			}
		}
		
		/**
		 * Once the posting object reports stopped, a non-empty return status replaces the sending
		 * text and the flag is cleared. The timer keeps running, so repaints keep scrolling the
		 * result until a key clears it.
		 */
		public void MV_Y_OnTimer(){
			if (MV_Y_ListenetStarted){
				if ((MV_Y_PS.MV_Stopped)){
					if (!MV_Y_PS.MV_ReturnStatus.equals("")){
						MV_Y_MessageToPaint=MV_Y_PS.MV_ReturnStatus;
					}
					MV_Y_PS=null;
					MV_Y_ListenetStarted=false;
				}
			}
			repaint();
		}
		
		/**
		 * Does nothing without a timer; otherwise it cancels the timer and clears the message and
		 * posting object, which puts the title back in the header.
		 */
		private void MV_Y_StopListener(){
			if (MV_Y_Timer!=null){
				MV_Y_Timer.cancel();
				MV_Y_Timer=null;
				MV_Y_MessageToPaint="";
				MV_Y_PS=null;
				MV_Y_ListenetStarted=false;
			}		
		}
		
		/**
		 * A missing file leaves the fields unchanged. Otherwise the first four strings fill login,
		 * password, phone and sign in the order MV_Y_SaveLPN writes them, and the selection jumps
		 * to the message row.
		 */
		private void MV_Y_GetLPN(){
			FileSystemAccessor MV_Y_FSA=new FileSystemAccessor(MV_Y_SettingsLink);
			if (!MV_Y_FSA.exists()){
				MV_Y_FSA=null;
				return;
			}			
			String[] MV_Y_LPN=MediaViewer_TE.MV_TXT_BytesToStrings(MV_Y_FSA.read());
			MV_T_InnerStrings[MV_Y_T_USER]=MV_Y_LPN[0];
			MV_T_InnerStrings[MV_Y_T_PASSWORD]=MV_Y_LPN[1];
			MV_T_InnerStrings[MV_Y_T_TO]=MV_Y_LPN[2];
			MV_T_InnerStrings[MV_Y_T_SIGN]=MV_Y_LPN[3];
			MV_Y_Selected=MV_Y_T_MESSAGE;
			MV_Y_LPN=null;
			MV_Y_FSA=null;
		}
		
		private void MV_Y_SaveLPN(){
			// Each of the four fields is followed by a newline; the joined text passes through
			// TextCodec.utf2ascii before getBytes.
			new FileSystemAccessor(MV_Y_SettingsLink).write(TextCodec.utf2ascii(MV_T_InnerStrings[MV_Y_T_USER]+'\n'+MV_T_InnerStrings[MV_Y_T_PASSWORD]+'\n'+MV_T_InnerStrings[MV_Y_T_TO]+'\n'+MV_T_InnerStrings[MV_Y_T_SIGN]+'\n').getBytes());
		}
		
		
		public void loseFocus(PrimaryDisplay MV_Y_D){
		}
		
		public void gainFocus(PrimaryDisplay MV_Y_D){
			// Saved fields are loaded only on the first focus gain and only when the save setting
			// is on.
			if (!MV_Y_SMSStarted){
				MediaViewer_Settings MV_Y_Settings=new MediaViewer_Settings();
				MV_Y_Settings.MV_SET_ReadSettings();
				//Setting 14: keep login, password, phone and sign between runs
				if (MV_Y_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_SMSSAVE)){
					MV_Y_GetLPN();
				}
				MV_Y_Settings=null;
				MV_Y_SMSStarted=true;
			}
			// Focus coming back from the editor screen; MV_Y_StartTE then commits the text and
			// closes the editor.
			if (MV_Y_TEStarted){
				MV_Y_StartTE();
			}
			repaint();
		}
		
		public void destroyed(PrimaryDisplay MV_Y_D){
			// Stops the timer first, then saves the four fields when the save setting is on.
			MV_Y_StopListener();
			MediaViewer_Settings MV_Y_Settings=new MediaViewer_Settings();
			MV_Y_Settings.MV_SET_ReadSettings();
			if (MV_Y_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_SMSSAVE)){
				MV_Y_SaveLPN();
			}
			MV_Y_Settings=null;
		}
		
		public void onKeyDown(int MV_Key){	
			// After a send has finished, any key first clears the result and stops the timer;
			// during a send this is skipped so polling goes on.
			if (!MV_Y_ListenetStarted){
				MV_Y_StopListener();
			}
			if (MV_Key==-21){//Left soft key
				MV_UI_LSDown=true;
				repaint();
			} else if (MV_Key==-22){//Right soft key
				MV_UI_RSDown=true;
				repaint();
			}
		}
		
		public void onKeyLongPress(int MV_Key){
			
		}
		
		public void onKeyReleased(int MV_Key){
					
			if (!MV_Y_ListenetStarted){
				MV_Y_StopListener();
			}
			
			if (MV_Key==-21){
				MV_UI_LSDown=false;
				// The left soft key closes the screen on release, not on press.
				stop();
			} else if (MV_Key==-22){
				MV_UI_RSDown=false;
				//One message at a time: a release while sending starts no second one
				if (!MV_Y_ListenetStarted){
					MV_Y_ListenetStarted=true;
					new Thread(this).start();
				}
				repaint();
			}
			
		}
		
		public void onKeyRepeated(int MV_Key){
			
		}
		
		public void onKeyShortPress(int MV_Key){
			if (!MV_Y_ListenetStarted){
				MV_Y_StopListener();
			}
			if (MV_Key==-1){//Up
				MV_Y_Selected--;
				// Up from login wraps to the message row (index 4), and Down from the message row
				// wraps back to login.
				if (MV_Y_Selected<0){
					MV_Y_Selected=MV_T_InnerStrings.length-1;
				}
				repaint();
			} else if (MV_Key==-6){//Down
				MV_Y_Selected++;
				if (MV_Y_Selected>=MV_T_InnerStrings.length){
					MV_Y_Selected=0;
				}
				repaint();
			} else if ((MV_Key==-20)&&(!MV_Y_ListenetStarted)){//Select
				MV_Y_StartTE();
			} else if (MV_Key==48){//Zero
				stop();
			}
		}
}
