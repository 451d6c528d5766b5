package unnamed;

import com.motorola.synerj.ui.UIGraphics;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * A list with a title bar and rows of an icon and a text. Up (-1) and down (-6) move the
 * selection (wrapping round), '*' (42) marks or unmarks the selected row; isHighlight reads the
 * marks. The list is drawn in its box (the whole view unless setBox says otherwise).
 */
public class UIList extends UIBase {
//Члены класса
    private Image icon;                       //Значок заголовка, может быть null
    private String title;                     //Заголовок
    private Vector texts=new Vector();        //Строки
    private Vector images=new Vector();       //Значки строк
    private Vector marks=new Vector();        //Отметки строк (Boolean)
    /**
     * -1 only while the list is empty; append makes it 0 for the first row.
     */
    private int selected=-1;                  //Выбранная строка
    private int first=0;                      //Первая видимая строка
    private int rowHeight=DrawString.height+2;//Высота строки
    private int boxX, boxY, boxW, boxH;       //Область списка
//Конструктор
    public UIList(Image icon, String title) {
        this.icon=icon;
        this.title=title;
        // The box is the view size at construction; setBox changes it later.
        setBox(0, 0, getWidth(), getHeight());
    }
//Область списка
    public void setBox(int x, int y, int w, int h) {
        boxX=x; boxY=y; boxW=w; boxH=h;
    }
    public void setTitle(String title) {
        this.title=title;
        repaint();
    }
    public void setRowHeight(int rowHeight) {
        // Used from the next paint on; there is no repaint here.
        this.rowHeight=rowHeight;
    }
//Работа со строками
    public void append(String text, Image image) {
        // The three vectors stay equal in length, and index i of each belongs to row i.
        texts.addElement(text);
        images.addElement(image);
        marks.addElement(Boolean.FALSE);
        if (selected==-1) selected=0;
    }
    public void deleteAll() {
        texts.removeAllElements();
        images.removeAllElements();
        marks.removeAllElements();
        // first is reset too, so the next rows show from the top.
        selected=-1; first=0;
    }
    public int size() {
        return texts.size();
    }
    public String getString(int index) {
        return (String)texts.elementAt(index);
    }
    public boolean isHighlight(int index) {
        return ((Boolean)marks.elementAt(index)).booleanValue();
    }
    public int getSelectedIndex() {
        return selected;
    }
    public void setSelectedIndex(int index) {
        // An index out of range is ignored and the selection stays.
        if (index>=0 && index<size()) {
            selected=index;
            repaint();
        }
    }
//Высота заголовка
    private int titleHeight() {
        int h=DrawString.height+4;
        // The bar is 4 px taller than the taller of the text and the icon.
        if (icon!=null && icon.getHeight()+4>h) h=icon.getHeight()+4;
        return h;
    }
//MC method
    public void paint(UIGraphics g) {
        // Drawing is held inside the box; the clip goes back to the whole view at the end.
        g.setClip(boxX, boxY, boxW, boxH);
        g.setColor(Skin.colorBackground);
        g.fillRect(boxX, boxY, boxW, boxH);
    //Заголовок
        int th=titleHeight();
        g.setColor(Skin.colorCaption);
        g.fillRect(boxX, boxY, boxW, th);
        int tx=boxX+2;
        if (icon!=null) {
            g.drawImage(icon, tx, boxY+2, 0);
            tx+=icon.getWidth()+2;
        }
        DrawString.drawString(g, title==null ? "" : title, tx, boxY+(th-DrawString.height)/2);
    //Строки: выбранная видна всегда
        int rows=(boxH-th)/rowHeight;
        // At least one row is drawn, even when the box is shorter than the title plus a row.
        if (rows<1) rows=1;
        // Scrolls just enough to keep the selection visible, e.g. rows 5, selected 7, first 0
        // gives first 3.
        if (selected<first) first=selected;
        if (selected>=first+rows) first=selected-rows+1;
        // An empty list has selected -1, which would make first -1.
        if (first<0) first=0;
        for (int i=first; i<size() && i<first+rows; i++) {
            int y=boxY+th+(i-first)*rowHeight;
            if (i==selected) {
                g.setColor(Skin.colorMenuSelect);
                g.fillRect(boxX, y, boxW, rowHeight);
            }
            int x=boxX+2;
            Image image=(Image)images.elementAt(i);
            if (image!=null) {
                // The icon is centred in the row; an icon taller than the row starts above it.
                g.drawImage(image, x, y+(rowHeight-image.getHeight())/2, 0);
                x+=image.getWidth()+2;
            }
            DrawString.drawString(g, getString(i), x, y+(rowHeight-DrawString.height)/2);
            if (isHighlight(i)) {
            //Отметка справа
                g.setColor(Skin.colorCaption);
                // A 6x6 square, 4 px from the right edge of the box.
                g.fillRect(boxX+boxW-10, y+(rowHeight-6)/2, 6, 6);
            }
        }
        g.setClip(0, 0, getWidth(), getHeight());
    }
//Перемещение выделения
    private void move(int keyCode) {
        if (size()==0) return;
        // Adding size() keeps the sum non-negative: from 0 with 5 rows, up gives 4.
        if (keyCode==-1) selected=(selected+size()-1)%size();
        else if (keyCode==-6) selected=(selected+1)%size();
        else return;
        repaint();
    }
//MC methods
    public void onKeyShortPress(int keyCode) {
        // '*' only toggles the mark of the selected row; the selection does not move.
        if (keyCode==42 && selected!=-1) {
            marks.setElementAt(isHighlight(selected) ? Boolean.FALSE : Boolean.TRUE, selected);
            repaint();
        }
        else move(keyCode);
    }
    /**
     * A held key repeats movement, but '*' toggles only on a short press.
     */
    public void onKeyRepeated(int keyCode) {
        move(keyCode);
    }
}
