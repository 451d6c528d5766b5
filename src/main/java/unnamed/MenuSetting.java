/*
 * Shows a full-screen settings view with eight on/off rows, each tied to a static flag in
 * AutoStartHandler, IdleStarter, TextCodec or lang, and lets key presses move a highlight and flip
 * the highlighted flag. paint reads the flags directly, so a toggle made in onKeyShortPress shows
 * on the repaint that ends every key handler. The row number used in paint, the switch case and
 * the wrap bounds 0 to 7 must stay in step. Key -22 writes the flags to the file named by
 * Skin.settingName and closes the view. Key -21 closes without writing, and any flags toggled
 * before then stay changed in memory.
 */
package unnamed;

import com.motorola.itunes.idle.IdleStarter;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.UIKeyboardListener;
import com.telecom.FileSystemAccessor;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuSetting extends PrimaryView implements UIKeyboardListener
{
	private Image softTitleImage, titleImage;
	private PrimaryDisplay display;
	private String titleText;
	private String rightSoftKeyText;
	private String leftSoftKeyText;
	/**
	 * Highlighted row, kept within 0 to 7 by the wrapping in onKeyShortPress.
	 */
	private int index;
	private Image check;
	private Image uncheck;
	private Image selected;
	

	public MenuSetting(PrimaryDisplay display) 
	{
		super(new SettingPrimaryViewDecorator());
		this.display = display;
		setBox(0, 0, 0, 0, PrimaryDisplay.getWidth(), PrimaryDisplay.getHeight(), 3);
		
		// Registers this view for its own key callbacks, which is how onKeyShortPress receives
		// presses.
		setKeyboardListener(this);
		
		//load graphics and texts
		softTitleImage = im.get_image(1080);
		titleImage = im.get_image(1079);
		check =  im.get_image(2014);
		uncheck= im.get_image(2013);
		selected = im.get_image(2000);
		titleText = im.get_String(1028);
		rightSoftKeyText = im.get_String(1003);
		leftSoftKeyText = im.get_String(1002);
		index=0;
	}
	
   
	public final void paint(UIGraphics graphics) 
	{
		int h = titleImage.getHeight();
		
		int w = 0;
		// clear background
		graphics.setColor(im.get_Color(0));
		graphics.fillRect(0, 0, getWidth(), getHeight());
		
		
		// draw the software title
		graphics.drawImage(softTitleImage, getWidth() - softTitleImage.getWidth(), getHeight() - softTitleImage.getHeight(), 0);
		
		// draw the title image
		graphics.drawImage(titleImage, 0, 0, 0);
		
		// draw the title text
		w = getWidth() / 2;
		h = Font.getDefaultFont().getHeight();
		graphics.setColor(im.get_Color(1));
		// Centres the title by taking half the view width minus half the string width; a width of
		// 176 and a string of 60 give x = 88 - 30 = 58.
		graphics.drawString(titleText, w - (graphics.getFont().stringWidth(titleText)/2), h -2 , Graphics.BASELINE | Graphics.LEFT);
		
		// draw the selected one
		graphics.setColor(im.get_Color(2));
		// Both branches give the same y when index is 0. In general the bar's top is titleHeight +
		// index*selectedHeight, so a title of 20, rows of 16 and index 3 give 68.
		if(index>0)
		graphics.drawImage(selected,0, selected.getHeight()*index+titleImage.getHeight(), 0);
		else
		graphics.drawImage(selected,0,titleImage.getHeight(), 0);
		
		// draw the right soft Key text
		graphics.setColor(im.get_Color(1));
		// Right-aligns the text with a 2-pixel margin, with its baseline 4 pixels above the bottom
		// edge; the left text reuses this h.
		w = getWidth() - graphics.getFont().stringWidth(rightSoftKeyText) - 2;
		h = getHeight() - 4;
		graphics.drawString(rightSoftKeyText, w, h, Graphics.BASELINE | Graphics.LEFT);
		
		// draw the left soft Key text
		w = 2;
		graphics.drawString(leftSoftKeyText, w, h, Graphics.BASELINE | Graphics.LEFT);
		
		// i runs from 2 to 9, so labels come from strings 1334 to 1341, one per row, and row i-2
		// gets colour 3 when it matches index.
		for (int i =2 ; i<10 ;i++)
		{
			if (index == i-2)
				graphics.setColor(im.get_Color(3));
			else
				graphics.setColor(im.get_Color(1));
			
			// The baseline sits 2 pixels above the bottom of row i-2: with a title of 20 and rows
			// of 16, i = 2 gives 34, inside the band 20 to 36.
			graphics.drawString(im.get_String(1332+i),24,titleImage.getHeight()+(i-1)*selected.getHeight()-2, Graphics.BASELINE | Graphics.LEFT);
		
		}
		
		// draw the check options
		if (AutoStartHandler.autoStart)
			graphics.drawImage(check,4,titleImage.getHeight()+4+0*selected.getHeight(), 0);
		else
			graphics.drawImage(uncheck,4,titleImage.getHeight()+4+0*selected.getHeight(), 0);
		
		
		// Each box is drawn at x 4, 4 pixels below its row top. The multiplier is the row number
		// and must match the switch case that flips the same flag.
		if (AutoStartHandler.autoPlay)
			graphics.drawImage(check,4,titleImage.getHeight()+4+1*selected.getHeight(), 0);
		else
			graphics.drawImage(uncheck,4,titleImage.getHeight()+4+1*selected.getHeight(), 0);
		
		if (IdleStarter.playAfterAccepted)
			graphics.drawImage(check,4,titleImage.getHeight()+4+2*selected.getHeight(), 0);
		else
			graphics.drawImage(uncheck,4,titleImage.getHeight()+4+2*selected.getHeight(), 0);
		
		if (IdleStarter.playAfterOriginated)
			graphics.drawImage(check,4,titleImage.getHeight()+4+3*selected.getHeight(), 0);
		else
			graphics.drawImage(uncheck,4,titleImage.getHeight()+4+3*selected.getHeight(), 0);
		
		if (TextCodec.delim)
			graphics.drawImage(check,4,titleImage.getHeight()+4+4*selected.getHeight(), 0);
		else
			graphics.drawImage(uncheck,4,titleImage.getHeight()+4+4*selected.getHeight(), 0);

		if (IdleStarter.nextTrack)
			graphics.drawImage(check,4,titleImage.getHeight()+4+5*selected.getHeight(), 0);
		else
			graphics.drawImage(uncheck,4,titleImage.getHeight()+4+5*selected.getHeight(), 0);
		
		if (lang.SkinfromFlash)
			graphics.drawImage(check,4,titleImage.getHeight()+4+6*selected.getHeight(), 0);
		else
			graphics.drawImage(uncheck,4,titleImage.getHeight()+4+6*selected.getHeight(), 0);
		
		if (AutoStartHandler.startOFF)
			graphics.drawImage(check,4,titleImage.getHeight()+4+7*selected.getHeight(), 0);
		else
			graphics.drawImage(uncheck,4,titleImage.getHeight()+4+7*selected.getHeight(), 0);
		
	}
   
    /**
     * Stops the display, pops this view and drops the reference to it. A key press after this
     * would throw on display.
     */
    private void quit()
    {
        //clean-up
    	display.stop();
    	// display is cleared after the pop, so quit can run only once per view.
    	display.popView (this);
    	display = null;
    }

    //
    // UIKeyboardListener
    // 
    
    
    public void onKeyDown (int key)
    {
    }
    public void onKeyRepeated (int key)
    {
    }
    public void onKeyLongPress (int key)
    {
    }
    public void onKeyReleased (int key)
    {
    }
    public void onKeyShortPress (int key)
    {
    	
    	// The flags are read at save time, so the file holds every toggle made while the view was
    	// open.
    	if (key == -22)
    	{
    	
    		// save the options and quit
    		byte[] data = {(byte)(AutoStartHandler.autoStart?1:0),
    				(byte)(AutoStartHandler.autoPlay?1:0),
    				(byte)(IdleStarter.playAfterAccepted?1:0),
    				(byte)(IdleStarter.playAfterOriginated?1:0),
    				(byte)(TextCodec.delim?1:0),
    				(byte)(IdleStarter.nextTrack?1:0),
    				(byte)(lang.SkinfromFlash?1:0),
    				(byte)(AutoStartHandler.startOFF?1:0),
    				(byte)(AutoStartHandler.startShell?1:0)
    		};
    		
    		// Writes nine bytes, the eight options in the same order as the rows are drawn, then
    		// startShell, the order AutoStartHandler reads. Each byte is 1 for on and 0 for off.
    		FileSystemAccessor fw = new FileSystemAccessor(Skin.settingName);
    		// quit runs only after the write, so the view closes once the settings are saved.
    		fw.write(data);
    		fw = null;
    		quit();
    	}
    	else if (key == -21)
    	{
    		// quit without saving
    		quit();    		
    	}
    	else if (key == -1)
    	{
    		// move the selection up
    		index--;
    		// Moving up from row 0 wraps to the last row, 7.
    		if (index<0)
    			index=7;
    	}
    	else if (key == -6)
    	{
    		// move the selection down
    		index++;
    		// Moving down from row 7 wraps to 0. The bound 7 matches the eight rows drawn for i =
    		// 2 to 9.
    		if (index>7)
    			index=0;
    	}
    	else if (key == -20)
    	{
    		// toggle the selected option
    		switch (index)
    		{
    		// Case n flips the flag whose box paint draws at row n, so the two must change
    		// together.
    		case 0:
    			AutoStartHandler.autoStart = !AutoStartHandler.autoStart;
    			break;
    		case 1:
    			AutoStartHandler.autoPlay = !AutoStartHandler.autoPlay;
    			break;
    		case 2:
    			IdleStarter.playAfterAccepted = !IdleStarter.playAfterAccepted;
    			break;
    		case 3:
    			IdleStarter.playAfterOriginated = !IdleStarter.playAfterOriginated;
    			break;
    		case 4:
    			TextCodec.delim = !TextCodec.delim;
    			break;
    		case 5:
    			IdleStarter.nextTrack = !IdleStarter.nextTrack;
    			break;	
    		case 6:
    			lang.SkinfromFlash = !lang.SkinfromFlash;
    			break;
    		case 7:
    			AutoStartHandler.startOFF = !AutoStartHandler.startOFF;
    			break;
    		}

    	}
    	// repaint
    	repaint();
    }
}
