package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

/* ********************************************************************** *
 * Основное окно телефонной книги                                         *
 * ********************************************************************** */
public class MediaViewer_YSMS_TB extends UIBase {

	private MediaViewer_Skin MV_Y_TB_Skin; // Настройки скинов

	/** Положение строки на экране */
	private int MV_Y_X, MV_Y_Y, MV_Y_Width, MV_Y_Height, MV_Y_RX, MV_Y_RY;

	/** Выделенная строка в списке */
	private int MV_Y_Selected;

	/** Максимальное количество строк на экране */
	private int MV_Y_MaxRows;

	/**	Текущий номер */
	private int MV_Y_Num;

	/** Первая строка на экране */
	private int MV_Y_FirstPlase;

	/** Массив для хранения телефонной книги */
	private Vector MV_Y_Names;
	private Vector MV_Y_Telephones;

	/** Флаги нажатий системных клавиш */
	private boolean MV_UI_LSDown = false, MV_UI_RSDown = false;

	/** Флаг возвращаемого нажатия */
	public boolean MV_Y_TB_Edit = false;

	public MediaViewer_YSMS_TB(MediaViewer_Skin MV_Y_Skin) {
		MV_Y_Names = new Vector();
		MV_Y_Telephones = new Vector();
		MV_Y_TB_Skin = MV_Y_Skin;
		MV_Y_X = MediaViewer_Skin.MV_FMBorder;
		MV_Y_Y = MV_Y_TB_Skin.MV_S_Top.getHeight();
		MV_Y_Width = getWidth() - MV_Y_TB_Skin.MV_S_SCBG.getWidth();
		MV_Y_Height = getHeight() - MV_Y_TB_Skin.MV_S_Bottom.getHeight()
				- MV_Y_TB_Skin.MV_S_Top.getHeight();
		MV_Y_FirstPlase = 0;
		MV_Y_Selected = 0;
		MV_Y_MaxRows = 8;
	}
	/**
	 * Получение записи телефонной книги
	 */
	private void MV_Y_TB_ListTelBook() {
		try {
			ContactList MV_Y_Contacts;
			Enumeration MV_Y_ContactsNum;

			// Открываем базу контактов
			MV_Y_Contacts = (ContactList) PIM.getInstance().openPIMList(
					PIM.CONTACT_LIST, PIM.READ_ONLY);

			// Перебираем контакты
			MV_Y_ContactsNum = MV_Y_Contacts.items();
			// One repaint per contact makes the list grow on screen while it loads.
			while (MV_Y_ContactsNum.hasMoreElements()) {
				Contact MV_Y_Contact = (Contact) MV_Y_ContactsNum.nextElement();
				// Only the first name and the first number are read. A contact missing either
				// throws before any add, so both vectors stay the same length and share indexes.
				try {
					String MV_TB_Name = MV_Y_Contact.getString(Contact.FORMATTED_NAME, 0);
					String MV_TB_Telephone = MV_Y_Contact.getString(Contact.TEL, 0);
					MV_Y_Names.addElement(MV_TB_Name);
					MV_Y_Telephones.addElement(MV_TB_Telephone);
					repaint();
				} catch (Exception MV_Y_Ex) {}
			}
	    	MV_Y_Contacts.close();
	    	MV_Y_Contacts = null;
	    	MV_Y_ContactsNum = null;
	    } catch (Exception MV_Y_Ex) {
	    	repaint();
	    }
	}
	/**
	 * Возвращаем выбранный телефон
	 */
	public String MV_Y_TB_GetNumber() {
		// This throws when the book is empty, because MV_Y_Selected is 0 and there is no element.
		return (String) MV_Y_Telephones.elementAt(MV_Y_Selected);
	}
	/**
	 * Уничтожение объекта
	 */
	public void MV_Y_TB_Destroy() {
		MV_Y_Names = null;
		MV_Y_Telephones = null;
	}
	/**
	 * Событие отрисовки объекта
	 */
	public void paint(UIGraphics MV_UI) {
		MV_PB_PaintGround(MV_UI);
		MV_PaintList(MV_UI, "Телефонная книга");
	}
	/**
	 * Отрисовка подложки
	 */
	private void MV_PB_PaintGround(UIGraphics MV_UI) {
		// Заливка
		MV_UI.setColor(MediaViewer_Skin.MV_BGColor);
		MV_UI.fillRect(0, 0, getWidth(), getHeight());

		// Верхняя полоса
		MV_UI.drawImage(MV_Y_TB_Skin.MV_S_Top, 0, 0, 0);

		// Нижняя полоса
		MV_UI.drawImage(MV_Y_TB_Skin.MV_S_Bottom, 0, getHeight()
				- MV_Y_TB_Skin.MV_S_Bottom.getHeight(), 0);

		// Левая прямоугольная кнопка

		if (MV_UI_LSDown) {
			MV_UI.drawImage(MV_Y_TB_Skin.MV_S_LS_Down, 0, getHeight()
					- MV_Y_TB_Skin.MV_S_LS_Down.getHeight(), 0);
                        MV_PaintText(MV_UI, "Назад",
                                MediaViewer_Skin.MV_SelectedTextColor,
                                MediaViewer_Skin.MV_FMBorder,
                                getHeight() - MV_GetTextHeight(MV_UI) - 1);
                } else {
                        MV_PaintText(
                                        MV_UI,
                                        "Назад",
                                        MediaViewer_Skin.MV_TextColor,
                                        MediaViewer_Skin.MV_FMBorder,
                                        getHeight() - MV_GetTextHeight(MV_UI) - 1);
                }

		// Правая прямоугольная кнопка
		if (MV_UI_RSDown) {
                        MV_UI.drawImage(MV_Y_TB_Skin.MV_S_RS_Down, getWidth()
                                        - MV_Y_TB_Skin.MV_S_RS_Down.getWidth(), getHeight()
                                        - MV_Y_TB_Skin.MV_S_RS_Down.getHeight(), 0);
                        MV_PaintText(
                                        MV_UI,
                                        "Выбор",
                                        MediaViewer_Skin.MV_SelectedTextColor,
                                        getWidth()
                                                        - MediaViewer_Skin.MV_FMBorder
                                                        - MV_GetTextWidth(MV_UI, "Выбор"),
                                        getHeight() - MV_GetTextHeight(MV_UI) - 1);
                } else {
                        MV_PaintText(MV_UI, "Выбор", MediaViewer_Skin.MV_TextColor,
                                        getWidth() - MediaViewer_Skin.MV_FMBorder
                                                        - MV_GetTextWidth(MV_UI, "Выбор"),
                                        getHeight() - MV_GetTextHeight(MV_UI) - 1);
                }
	}
	/**
	 * Отображение списка
	 * @param MV_SP Заголовок
	 */
	private void MV_PaintList(UIGraphics MV_UI, String MV_SP) {
		if ((MV_Y_Names != null) && (MV_Y_Names.size() > 0)) {
			String MV_Y_Contact = "";
			MV_Y_Num = MV_Y_FirstPlase;
			// At most MV_Y_MaxRows rows are drawn, starting at MV_Y_FirstPlase, and drawing stops
			// at the last contact.
			for (int MV_R = 0; ((MV_R < MV_Y_MaxRows) && (MV_Y_Num <= (MV_Y_Names
					.size() - 1))); MV_R++) {

				// Видимость строки на экране
				MV_FindRowPlace(MV_UI, MV_R, MV_Y_MaxRows);

				// Отображение контакта на позиции
				MV_Y_Contact = (String) MV_Y_Names.elementAt(MV_Y_Num);

				if (MV_Y_Selected == MV_Y_Num) {
					MV_UI.drawImage(MV_Y_TB_Skin.MV_S_Select, 0, MV_Y_RY, 0);
					MV_PaintText(MV_UI, MV_Y_Contact,
							MediaViewer_Skin.MV_SelectedTextColor, MV_Y_RX,
							MV_Y_RY);
					// The title is drawn only while the selected row is visible. If the selection
					// scrolls off screen, the title is not drawn.
					MV_PaintText(MV_UI, MV_SP,
							MediaViewer_Skin.MV_TextColor,
							(getWidth() - MV_GetTextWidth(MV_UI, MV_SP)) / 2, 1);
				} else {
					MV_PaintText(MV_UI, MV_Y_Contact,
							MediaViewer_Skin.MV_TextColor, MV_Y_RX, MV_Y_RY);
				}
				MV_Y_Num++;
			}
			MV_Y_Contact = null;
		} else {
			// An empty book has no selected row, so its title is drawn here.
			MV_PaintText(MV_UI, MV_SP, MediaViewer_Skin.MV_TextColor,
					(getWidth() - MV_GetTextWidth(MV_UI, MV_SP)) / 2, 1);
		}
		MV_MM_PaintScroll(MV_UI);
	}
	/**
	 * Отображение скролла в зависимости от количества строк
	 */
	private void MV_MM_PaintScroll(UIGraphics MV_UI) {
		int MV_SCR_Height = MV_Y_TB_Skin.MV_S_SCBG.getHeight();;
		int MV_SCR_X = getWidth() - MV_Y_TB_Skin.MV_S_SCBG.getWidth();
		int MV_SCR_Y = MV_Y_TB_Skin.MV_S_Top.getHeight();
		int MV_SCR_TotalRows = MV_Y_Names.size();
		int MV_SCR_NumRows = MV_Y_MaxRows;
		int MV_SCR_Multiplier = MV_Y_FirstPlase;
		int MV_SCR_SHeight;
		int MV_SCR_Position;
		int MV_SCR_Proportion;
		
		// Подсчитываем высоту полоски скрола
		if ((MV_SCR_TotalRows - MV_SCR_NumRows) <= 0)
			MV_SCR_Proportion = 1000;
		else
			MV_SCR_Proportion = (MV_SCR_TotalRows * 1000) / MV_SCR_NumRows;
		MV_SCR_SHeight = (MV_SCR_Height * 1000) / MV_SCR_Proportion;
		// This guards against a zero-height thumb when the list is very long, which createImage
		// would reject: the thumb is then one pixel high.
		if (MV_SCR_SHeight <= 0)
			MV_SCR_SHeight = 1;
		
		// Подсчитываем возможные позиции полоски скрола
		if (((MV_SCR_TotalRows - MV_SCR_NumRows) > 0)
				&& ((MV_SCR_Height - MV_SCR_SHeight) > 0)
				&& (MV_SCR_Multiplier > 0)) {
			// At the last page the thumb is pinned to the bottom.
			if ((MV_SCR_Multiplier + MV_SCR_NumRows) >= MV_SCR_TotalRows) {
				MV_SCR_Position = MV_SCR_Y + MV_SCR_Height - MV_SCR_SHeight;
			} else {
				// The free track is shared out over the scroll positions, multiplied before it is
				// divided so that a track with fewer pixels than positions still moves. For
				// example, with 90 free pixels and 16 positions, first row 8 puts the thumb 45 down.
				MV_SCR_Position = MV_SCR_Y
						+ (MV_SCR_Height - MV_SCR_SHeight) * MV_SCR_Multiplier
						/ (MV_SCR_TotalRows - MV_SCR_NumRows);
			}
		} else
			MV_SCR_Position = MV_SCR_Y;

		// Отображаем скрол
		Image MV_SCR_Scroll = Image.createImage(MV_Y_TB_Skin.MV_S_SCDT, 0, 0,
				MV_Y_TB_Skin.MV_S_SCDT.getWidth(), MV_SCR_SHeight, 0);
		MV_UI.drawImage(MV_Y_TB_Skin.MV_S_SCBG, MV_SCR_X, MV_SCR_Y, 0);
		MV_UI.drawImage(MV_SCR_Scroll, MV_SCR_X + 1, MV_SCR_Position, 0);
		// The same end cap is drawn at the top of the thumb and again at its bottom edge.
		MV_UI.drawImage(MV_Y_TB_Skin.MV_S_SCDTB, MV_SCR_X + 1, MV_SCR_Position,
				0);
		MV_UI.drawImage(MV_Y_TB_Skin.MV_S_SCDTB, MV_SCR_X + 1, MV_SCR_Position
				+ MV_SCR_Scroll.getHeight()
				- MV_Y_TB_Skin.MV_S_SCDTB.getHeight(), 0);
		MV_SCR_Scroll = null;
	}
	/**
	 * Печатаем текст на картинке
	 * @param MV_Text
	 *            Текст
	 * @param MV_TextColor
	 *            Цвет текста
	 * @param MV_PosX
	 *            x
	 * @param MV_PosY
	 *            y
	 */
	private void MV_PaintText(UIGraphics MV_UI, String MV_Text,
			int MV_TextColor, int MV_PosX, int MV_PosY) {
		MV_UI.setColor(MV_TextColor);
		MV_UI.drawString(MV_Text, MV_PosX, MV_PosY, 0);
	}
	/**
	 * Полная ширина текста
	 * @param MV_Text Текст
	 */
	private int MV_GetTextWidth(UIGraphics MV_UI, String MV_Text) {
		return MV_UI.getFont().stringWidth(MV_Text);
	}
	/**
	 * Полная высота стиля шрифта
	 */
	private int MV_GetTextHeight(UIGraphics MV_UI) {
		return MV_UI.getFont().getHeight();
	}
	/**
	 * Локальное определение координат строки (X и Y)
	 * @param MV_R
	 *            Текущая строка на экране
	 * @param MV_RN
	 *            Количество строк на экране
	 */
	public void MV_FindRowPlace(UIGraphics MV_UI, int MV_R, int MV_RN) {
		MV_Y_RY = MV_Y_Y;
		MV_Y_RX = MV_Y_X;

		// Двигаем строку
		if ((MV_R < MV_RN) && (MV_R > 0)) {
			// Row MV_R sits MV_R font heights below the list top, and row 0 stays at the top.
			MV_Y_RY = MV_Y_RY + (MV_GetTextHeight(MV_UI) * MV_R);
		}
	}

	public void loseFocus(PrimaryDisplay MV_PD) {

	}

	public void gainFocus(PrimaryDisplay MV_PD) {
		// The book is read when focus is first gained; a later gain keeps the list read then, so
		// no entry is appended twice.
		if (MV_Y_Names.size() == 0)
			MV_Y_TB_ListTelBook();
	}

	public void destroyed(PrimaryDisplay MV_PD) {

	}
	/**
	 * Определение нажатой клавиши
	 */
	public void onKeyDown(int MV_Key) {
		/* Левая рабочая кнопка: назад */
		if (MV_Key == -21) {
			// Soft keys only set the pressed look here. The screen closes on release.
			MV_UI_LSDown = true;
			repaint();
		}

		/* Правая рабочая кнопка: выбор */
		else if (MV_Key == -22) {
			MV_UI_RSDown = true;
			repaint();
		}

	}
	/*
	 * Длинное нажатие
	 */
	public void onKeyLongPress(int MV_Key) {
	}
	/**
	 * Клавиша отпущена
	 */
	public void onKeyReleased(int MV_Key) {
		/* Левая кнопка */
		if (MV_Key == -21) {
			stop();
		}
		/* Правая кнопка */
		else if (MV_Key == -22) {
			MV_Y_TB_Edit = MV_Y_Telephones.size() > 0;
			stop();
		}
	}
	/**
	 * Повторное нажатие
	 */
	public void onKeyRepeated(int MV_Key) {
	}
	/**
	 * Короткое нажатие
	 */
	public void onKeyShortPress(int MV_Key) {
		/* Кнопка выбора */
		if (MV_Key == -20) {
			// This flag tells the caller that the screen closed with a selection, rather than
			// being cancelled; an empty book has none to give.
			MV_Y_TB_Edit = MV_Y_Telephones.size() > 0;
			stop();
		}

		/* Кнопка "вниз" */
		else if (MV_Key == -6) {
			MV_Y_Selected++;
			// Moving down past the last entry wraps to the first and resets the scroll. Otherwise
			// the window moves by one once the selection leaves its bottom edge.
			if (MV_Y_Selected > MV_Y_Telephones.size() - 1) {
				MV_Y_Selected = 0;
				MV_Y_FirstPlase = 0;
			} else if (MV_Y_Selected > (MV_Y_FirstPlase + MV_Y_MaxRows - 1)) {
				MV_Y_FirstPlase++;
			}
			repaint();
		}

		/* Кнопка "вверх" */
		else if (MV_Key == -1) {
			MV_Y_Selected--;
			if (MV_Y_Selected < 0) {
				MV_Y_Selected = MV_Y_Telephones.size() - 1;
				// Wrapping to the last entry scrolls so that it is the bottom visible row. For 20
				// contacts and 8 rows, the first row becomes 12. For an empty list, Selected
				// becomes -1 and the first row becomes 0.
				MV_Y_FirstPlase = Math.max(MV_Y_Selected - MV_Y_MaxRows + 1, 0);
			} else if (MV_Y_Selected < MV_Y_FirstPlase) {
				MV_Y_FirstPlase--;
			}
			repaint();
		}

		/* Кнопка "0" */
		else if (MV_Key == 0x30) {
			stop();
		}
	}
}
