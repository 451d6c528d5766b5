package unnamed;

import java.util.TimerTask;

/**
 * Таймер, используемый при обновлении классов MediaViewer, MediaViewer_Menu, MediaViewer_IV и MediaViewer_YSMS
 */
public class MediaViewer_TTT extends TimerTask
{
	/**
	 * Ссылка на MediaViewer
	 */
	private MediaViewer parent;
	
	/**
	 * Ссылка на MediaViewer_Menu
	 */
	private MediaViewer_Menu parentMenu;
	
	/**
	 * Ссылка на MediaViewer_IV
	 */
	private MediaViewer_IV parentIV;
	
	/**
	 * Ссылка на MediaViewer_YSMS
	 */
	private MediaViewer_YSMS parentSMS;
	
	/**
	 * Конструктор класса
	 * @param fm MediaViewer
	 * @param menu MediaViewer_Menu
	 * @param iv MediaViewer_IV
	 * @param sms MediaViewer_YSMS
	 */
	public MediaViewer_TTT(MediaViewer fm, MediaViewer_Menu menu, MediaViewer_IV iv, MediaViewer_YSMS sms)
	{
		parent = fm;
		parentMenu = menu;
		parentIV = iv;
		parentSMS = sms;
	}
	
	/**
	 * Метод, вызываемый таймером
	 */
	public void run()
	{
		if (parent != null)
			parent.repaint();
		if (parentMenu != null)
			parentMenu.repaint();
		if (parentIV != null && parentIV.MV_SlideState)
			parentIV.onKeyShortPress(-5);
		if (parentSMS != null)
			parentSMS.MV_Y_OnTimer();
	}
}
