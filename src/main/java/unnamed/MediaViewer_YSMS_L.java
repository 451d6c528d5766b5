/*
 * Launcher screen that alternates on each focus gain. The first gain starts a MediaViewer linked
 * to "SMS_SENDER"; the next, when focus returns from it, drops the viewer and stops this screen.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;

public class MediaViewer_YSMS_L extends UIBase
{
	private boolean MV_SMSLINK_LINKED=false;
	MediaViewer MV=null;
	public void paint(UIGraphics MV_UI){}
	public void loseFocus(PrimaryDisplay MV_D){}
	public void gainFocus(PrimaryDisplay MV_D){
		if (MV_SMSLINK_LINKED){
			MV_SMSLINK_LINKED=false;
			MV=null;
			stop();
		} else {
			MV_SMSLINK_LINKED=true;
			MV=new MediaViewer();
			MV.MV_SetLink("SMS_SENDER");
			MV.start();
		}
	}
	public void destroyed(PrimaryDisplay MV_D){}
	public void onKeyDown(int MV_Key){}
	public void onKeyLongPress(int MV_Key){}
	public void onKeyReleased(int MV_Key){}	
	public void onKeyRepeated(int MV_Key){}
	public void onKeyShortPress(int MV_Key){}
	
	
}
