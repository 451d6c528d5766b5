package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Two-button message box that reports the pressed button to its parent through MsgCallbackProc.
 */
public class UIMsg extends UIBase {
//Статические поля
    // Pre-defined message boxes and their buttons
    public final static int MB_OK         = 0x0000;
    public final static int MB_OKCANCEL   = 0x0001;
    
    // Button IDs
    public final static int ID_OK         = 0x0001;
    public final static int ID_CANCEL     = 0x0002;
//Члены класса     
    private UIMsgCallback parent;  //Родительский класс
    private String title;          //Заголовок    
    private String text;           //Текст сообщения
    //Изображения, используемые в кнопках
    private Image selected;        //Выделенная кнопка
    private Image isoft_title; //Титульник
    private Image ititle;      //Титульник
    private Image ititle_l;    //Титульник
    private Image ititle_r;    //Титульник
    private Image isoft_title_l;   //Изображение на softkey
    private Image isoft_title_r;   //Изображение на softkey
    
    private String leftLabel; //Левый title
    private String rightLabel; //Правый title
    
    private int type; //Тип спобщения

    private boolean MV_UI_LSDown=false;        //Левая кнопка нажата
    private boolean MV_UI_RSDown=false;        //Правая кнопка нажата
//Конструктор
    public UIMsg(UIMsgCallback parent, String title, String text, int button) {
        //Изображения
        isoft_title=im.get_image(1080);
        // The middle title piece is cut 6 pixels narrower and drawn at x=3, between the left and
        // right end pieces.
        ititle=Image.createImage(im.get_image(1082),0,0,im.get_image(1082).getWidth()-6,im.get_image(1082).getHeight(),0);
        ititle_l=im.get_image(1081);
        ititle_r=im.get_image(1083);
        selected=im.get_image(2000);
        rightLabel=im.get_String(1002);
        isoft_title_l=im.get_image(1092);
        isoft_title_r=im.get_image(1093);
        //Сохраняем исходные данные
        this.parent=parent;
        this.title=title;
        this.text=text;
        this.type=button;
    }
/*  MC method
 */
    public void paint(UIGraphics g) {
        int height=ititle.getHeight();
        //Очищаем экран
        g.setColor(im.get_Color(0));
        // Only the lower half of the screen is cleared; the box covers that half.
        g.fillRect(0,getHeight()/2,getWidth(),getHeight());
        //Отображаем фоновое изображение
        g.drawImage(isoft_title, getWidth()-isoft_title.getWidth(), getHeight()-isoft_title.getHeight(), 0);
        g.drawImage(ititle, 3, getHeight()/2, 0);
        g.drawImage(ititle_l, 0, getHeight()/2, 0);   
        g.drawImage(ititle_r, getWidth()-ititle_r.getWidth(), getHeight()/2, 0);
        //Выводим заголовок
        int cx=getWidth()/2;
        int cy=Font.getDefaultFont().getHeight();
        g.setColor(im.get_Color(1));
        g.drawString(title,cx-g.getFont().stringWidth(title)/2, getHeight()/2+cy-2,Graphics.BASELINE | Graphics.LEFT);
        // Text is centred in the gap between the title bar and the soft key bar; for example, with
        // a height of 320, a title of 20 and a soft bar of 30, the baseline is at 160+20+55 plus
        // half a font height.
        g.drawString(text,cx-g.getFont().stringWidth(text)/2, getHeight()/2+ititle.getHeight()+(getHeight()/2-ititle.getHeight()-isoft_title.getHeight())/2+g.getFont().getHeight()/2,Graphics.BASELINE | Graphics.LEFT);
        g.setColor(im.get_Color(1));
        //Нарисовать кнопку "Ок"
        if (MV_UI_LSDown==true) {
            //Сделать выделенной
            g.drawImage(isoft_title_l, 0, getHeight()-isoft_title_l.getHeight(), 0);
            g.setColor(im.get_Color(3));
            if (type==MB_OKCANCEL)
               g.drawString(im.get_String(1006),2,getHeight()-4,Graphics.BASELINE| Graphics.LEFT);
            else
               g.drawString(im.get_String(1004),2,getHeight()-4,Graphics.BASELINE| Graphics.LEFT);
        }
        else {
            g.setColor(im.get_Color(1));
            if (type==MB_OKCANCEL)
               g.drawString(im.get_String(1006),2,getHeight()-4,Graphics.BASELINE| Graphics.LEFT);
            else
               g.drawString(im.get_String(1004),2,getHeight()-4,Graphics.BASELINE| Graphics.LEFT);
        }
        //Button2
        if (MV_UI_RSDown==true) { //Правая кнопка
            //Сделать выделенной
            g.drawImage(isoft_title_r, getWidth()-isoft_title_r.getWidth(), getHeight()-isoft_title_r.getHeight(), 0);
            g.setColor(im.get_Color(3));
            g.drawString(im.get_String(1003),getWidth()-2-g.getFont().stringWidth(im.get_String(1003)),getHeight()-4,Graphics.BASELINE| Graphics.LEFT);
        }
        else {
            g.setColor(im.get_Color(1));
            g.drawString(im.get_String(1003),getWidth()-2-g.getFont().stringWidth(im.get_String(1003)),getHeight()-4,Graphics.BASELINE| Graphics.LEFT);
        }
    }
/*  Empty MC methods
 */
  public void loseFocus(PrimaryDisplay where) {}
  public void gainFocus(PrimaryDisplay where) {}
  public void destroyed(PrimaryDisplay where) {}
    
    
 /* Key event handler
    *  Не обрабатываем шорт пресс
 */
   public void onKeyShortPress(int keyCode) {}
 /*_Нажатие на кнопки*/
   public void onKeyDown(int keyCode) {
      // -21 and -22 are the left and right soft keys; pressing one only sets the highlight, and
      // the action runs on release.
      if (keyCode==-21) {
         MV_UI_LSDown=true; repaint();
      }
      else if (keyCode==-22) {
         MV_UI_RSDown=true; repaint();
      }
   }
  /*_Обработка отпуска кнопки_*/
   public void onKeyReleased(int keyCode) {
      //Возможные значения результата
      byte result=-1;
      //Горячие кнопки
      if (keyCode==-21) {
         // On an OK-only box the left key answers nothing, but its highlight goes as well.
         MV_UI_LSDown=false; repaint(); if (type==MB_OKCANCEL) result=ID_CANCEL;
      }
      else if (keyCode==-22) {
         // The right key always gives ID_OK, whatever the type.
         MV_UI_RSDown=false; repaint(); result=ID_OK;
      }
      //Если результат не -1, вызываем callback  
      if (result!=-1) parent.MsgCallbackProc(this,result,text);
   }
 /* Empty MC methods*/
  public void onKeyLongPress   (int     keyCode) {}
  public void onKeyRepeated(int keyCode) {}
}
