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
	private MediaViewer_Menu parent2;
	
	/**
	 * Ссылка на MediaViewer_IV
	 */
	private MediaViewer_IV parent3;
	
	/**
	 * Ссылка на MediaViewer_YSMS
	 */
	private MediaViewer_YSMS parent4;
	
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
		parent2 = menu;
		parent3 = iv;
		parent4 = sms;
	}
	
	/**
	 * Метод, вызываемый таймером
	 */
	public void run()
	{
		if (parent != null)
			parent.repaint();
		if (parent2 != null)
			parent2.repaint();
		if (parent3 != null && parent3.MV_SlideState)
			parent3.onKeyShortPress(-5);
		if (parent4 != null)
			parent4.MV_Y_OnTimer();
	}
}
