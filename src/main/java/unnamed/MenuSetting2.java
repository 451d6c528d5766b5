package unnamed;

import com.motorola.itunes.idle.IdleStarter;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.UIKeyboardListener;
import com.telecom.FileSystemAccessor;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * A six-option settings view with fixed Russian text. Row order and switch case numbers must
 * match each other; the saved file keeps AutoStartHandler's nine-byte order.
 */
public final class MenuSetting2 extends PrimaryView implements UIKeyboardListener
{
	private PrimaryDisplay display;
	private int index;
	public Image check, uncheck;
	

	public MenuSetting2(PrimaryDisplay display) 
	{
		super(new MenuPrimaryViewDecorator());
		this.display = display;
		setBox(0, 0, 0, 0, PrimaryDisplay.getWidth(), PrimaryDisplay.getHeight(), 3);
		
		setKeyboardListener(this);
		
		//load graphics
		try {
			// If either image fails to load, the field stays null. Nothing checks for null before
			// paint draws it.
			check = Image.createImage("/res/check.png");
			uncheck = Image.createImage("/res/uncheck.png");
		} catch (IOException e) {
			// images stay unset if they cannot be loaded
		}
		index=0;
	}
	
   
	public final void paint(UIGraphics graphics) 
	{
		// Each row is the font height plus 2 pixels. Row k starts at 4 + k * rowHeight, and row 0
		// is left for the title bar.
		int rowHeight = DrawString.height+2;
		
		// clear background
		graphics.setColor(Skin.colorBackground);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		
		// The bottom 24 pixels form a separate box that holds the save label.
		UIBase.drawBox(graphics, 0, 0, getWidth(), getHeight()-24);
		UIBase.drawBox(graphics, 0, getHeight()-24, getWidth(), 24);
		
		graphics.setColor(255, 0, 0);
		graphics.fillRect(2, 2, getWidth()-4, 16);
		graphics.drawImage(Menu.buttonClose, getWidth() - Menu.buttonClose.getWidth()-3, 4, 0);
		
		DrawString.drawString(graphics, "Настройки", 4, 10-DrawString.height/2);
		
		// draw the selected one
		
		graphics.setColor(0, 0, 255);
		// The highlight for index is drawn on row index+1, because option 0 is the first row below
		// the title. For example, with a 12-pixel font, index 0 fills from y=18 to 32.
		graphics.fillRect(2, 4+(index+1)*rowHeight, getWidth()-4, rowHeight);
		
		DrawString.drawString(graphics, "Сохранить", getWidth()-DrawString.stringWidth("Сохранить")-4, getHeight()-rowHeight-4);

		DrawString.drawString(graphics, "Автозапуск", 24, 4+rowHeight*1);
		DrawString.drawString(graphics, "Воспр. после вход.", 24, 4+rowHeight*2);
		DrawString.drawString(graphics, "Воспр. после исход.", 24, 4+rowHeight*3);
		DrawString.drawString(graphics, "Разделитель \"-\"", 24, 4+rowHeight*4);
		DrawString.drawString(graphics, "Запускать iShell", 24, 4+rowHeight*5);
		DrawString.drawString(graphics, "След. трек/перем.", 24, 4+rowHeight*6);

		
		// draw the check options
		if (AutoStartHandler.autoStart)
			graphics.drawImage(check,4,4+1*rowHeight, 0);
		else
			graphics.drawImage(uncheck,4,4+1*rowHeight, 0);
		
		if (IdleStarter.playAfterAccepted)
			graphics.drawImage(check,4,4+2*rowHeight, 0);
		else
			graphics.drawImage(uncheck,4,4+2*rowHeight, 0);
		
		if (IdleStarter.playAfterOriginated)
			graphics.drawImage(check,4,4+3*rowHeight, 0);
		else
			graphics.drawImage(uncheck,4,4+3*rowHeight, 0);
		
		if (TextCodec.delim)
			graphics.drawImage(check,4,4+4*rowHeight, 0);
		else
			graphics.drawImage(uncheck,4,4+4*rowHeight, 0);

		if (AutoStartHandler.startShell)
			graphics.drawImage(check,4,4+5*rowHeight, 0);
		else
			graphics.drawImage(uncheck,4,4+5*rowHeight, 0);
		
		
		if (IdleStarter.nextTrack)
			graphics.drawImage(check,4,4+6*rowHeight, 0);
		else
			graphics.drawImage(uncheck,4,4+6*rowHeight, 0);
		
	}
   
    /**
     * Removes this view from the display stack before the reference is dropped. After this,
     * display must not be used again.
     */
    private void quit()
    {
        //clean-up
    	display.stop();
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
    		
    		// Saves all nine flags, 1 for on and 0 for off, in the order AutoStartHandler reads
    		// them, to the path held in Skin.settingName, the same layout as MenuSetting.
    		FileSystemAccessor fw = new FileSystemAccessor(Skin.settingName);
    		fw.write(data);
    		fw = null;
    		quit();
    	}
    	else if (key == -1)
    	{
    		// move the selection up
    		index--;
    		// The cursor wraps around, so it always stays between 0 and 5, the six cases below.
    		if (index<0)
    			index=5;
    	}
    	else if (key == -6)
    	{
    		// move the selection down
    		index++;
    		if (index>5)
    			index=0;
    	}
    	else if (key == -20)
    	{
    		// toggle the selected option
    		switch (index)
    		{
    		// Cases 0 to 5 follow the drawing order of the rows. Startup flags here are different
    		// from those in MenuSetting, since this view uses startShell and has no autoPlay.
    		case 0:
    			AutoStartHandler.autoStart = !AutoStartHandler.autoStart;
    			break;
    		case 1:
    			IdleStarter.playAfterAccepted = !IdleStarter.playAfterAccepted;
    			break;
    		case 2:
    			IdleStarter.playAfterOriginated = !IdleStarter.playAfterOriginated;
    			break;
    		case 3:
    			TextCodec.delim = !TextCodec.delim;
    			break;
    		case 4:
    			AutoStartHandler.startShell = !AutoStartHandler.startShell;
    			break;
    		case 5:
    			IdleStarter.nextTrack = !IdleStarter.nextTrack;
    			break;	
    		}

    	}
    	// repaint
    	repaint();
    }
}
