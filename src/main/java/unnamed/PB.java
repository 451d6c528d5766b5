/*
 * Backs up the device contact list to one binary file, restores it from that file, or deletes
 * every contact. Each job is picked by a digit key and run on its own thread through run. The key
 * handler sets mode before starting the thread, and run dispatches on it; the worker writes
 * progress text into counter and calls repaint, and paint draws that text at the bottom of the
 * screen. The file is a tagged stream: an int tag, a category section, then an entry section of
 * fixed-order contact records, and restore must read in exactly the order store writes.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;
import com.telecom.FileSystemAccessor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

public class PB extends UIBase implements Runnable {
//Статические свойства
    private static String fileName="/b/phonebook.pb";    
//Члены класса    
    private Image background;
    /**
     * Progress text written by the worker thread and read by paint; null hides the counter line.
     */
    private String counter=null;
    /**
     * 0 means idle, 1 store, 2 restore, 3 delete; it is set before the thread starts and is never
     * set back to 0, so the screen runs only one job.
     */
    private int mode=0;
//Конструктор
    public PB() {
        try {background=Image.createImage("/PB/background.png");} catch(IOException e) {}                
    }
    public void paint(UIGraphics g) {
    //Очищаем экран
        g.setColor(Skin.colorBackground);
        // Filling the whole screen first erases the previous counter text before the new one is
        // drawn.
        g.fillRect(0, 0, getWidth(), getHeight());
//Background
        g.drawImage(background, (getWidth()-background.getWidth())/2,(getHeight()-background.getHeight())/2,0);        
//Счетчик
        if (counter!=null) {
            g.setColor(Skin.colorPBStatus);
            // Centred on the bottom row: x is (width minus text width)/2, e.g. 176 and 80 give 48,
            // and with anchor 0 the text's top sits one font height above the bottom edge.
            g.drawString(counter,(getWidth()-g.getFont().stringWidth(counter))/2,getHeight()-g.getFont().getHeight(),0);    
        }
    }
    public void loseFocus(PrimaryDisplay where) {}
    public void gainFocus(PrimaryDisplay where) {}
    public void destroyed(PrimaryDisplay where) {}
    public void onKeyDown(int keyCode) {}
    public void onKeyLongPress(int keyCode) {}
    public void onKeyReleased(int keyCode) {}
    public void onKeyRepeated(int keyCode) {}
    /**
     * Each job gets its own thread; the screen runs one job and closes when it is done, so a job
     * key pressed while one runs is ignored.
     */
    public void onKeyShortPress(int keyCode) {
    //Выход
        if (keyCode==48) stop(); else
        if (mode!=0) return; else
    //Сохранение
        if (keyCode==49) {mode=1; new Thread(this).start();} else
    //Восстановление
        if (keyCode==50) {mode=2; new Thread(this).start();} else
    //Удаление
        if (keyCode==51) {mode=3; new Thread(this).start();}
    }
//Закладываем телефонную книгу в файл
    private void store() {
        counter="Подготовка";
        repaint();
        System.gc();
        FileSystemAccessor     file=new FileSystemAccessor(fileName);
        // Removing the old backup first means the new stream starts from an empty file.
        file.delete();
        DataOutputStream    out=file.openDataOutputStream();
    //Записываем сигнатуру
        try{out.writeInt(0x50420001); out.writeUTF("CATEGORIES/");} catch(Exception e) {}
    //Получаем доступ к телефонной книге и сохранем категории
        // A failure of the contact store skips to closing the file, so the backup lacks its end mark.
        ContactList list=null;
        try {
        // Read-only access is enough because store never changes contacts.
        list=(ContactList)PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
        String[] cat=list.getCategories();
        // Each category name is one UTF string; restore reads names until it meets the closing
        // marker.
        if (cat!=null) for (int i=0; i<cat.length; i++) {try{out.writeUTF(cat[i]);} catch(Exception e) {}}
    //Записываем сигнатуру
        try {out.writeUTF("/CATEGORIES"); out.writeUTF("ENTRIES/");} catch(Exception e) {}
    //Получаем все записи
        Enumeration en=list.items();
        if (en!=null) {
            int count=0;
            while (en.hasMoreElements()) {
                Contact model=(Contact)en.nextElement();
                String name="";
                String tel="";
                String nickname="";
                String uid="";
                String addr[]=null;
                // Long.MIN_VALUE marks "no birthday"; restore skips addDate when it reads this
                // value back.
                long date=Long.MIN_VALUE;
                String category="";
                String custom1="";
                String custom2="";
                String custom3="";
                // Default used when the TEL attributes cannot be read; it is written as an int and
                // restored as the attribute of the phone number.
                int attr=2;
             //Name
                try {if (list.isSupportedField(Contact.FORMATTED_NAME)) name=model.getString(Contact.FORMATTED_NAME, 0);} catch(Exception e) {name="";}
             //Phone number
                try {if (list.isSupportedField(Contact.TEL)) tel=model.getString(Contact.TEL, 0);} catch(Exception e) {tel="";}
             //Nickname
                try {if (list.isSupportedField(Contact.NICKNAME)) nickname=model.getString(Contact.NICKNAME, 0);} catch(Exception e) {nickname="";}
             //UID
                try {if (list.isSupportedField(Contact.UID)) uid=model.getString(Contact.UID, 0);} catch(Exception e) {uid="";}
             //Address
                try {if (list.isSupportedField(Contact.ADDR)) addr=model.getStringArray(Contact.ADDR, 0);} catch(Exception e) {addr=null;}
             //Birthday
                try {if (list.isSupportedField(Contact.BIRTHDAY)) date=model.getDate(Contact.BIRTHDAY, 0);} catch(Exception e) {date=Long.MIN_VALUE;}
             //Category
                try {
                    String[] categories=model.getCategories();
                    // Only the first category survives the backup.
                    if(categories.length>0) category=categories[0];
                    else category="";
                } catch(Exception e) {category="";}
             //Custom fields
                try {if (list.isSupportedField(0x01000007)) custom1=model.getString(0x01000007, 0);} catch(Exception e) {custom1="";}
                try {if (list.isSupportedField(0x01000001)) custom2=model.getString(0x01000001, 0);} catch(Exception e) {custom2="";}
                try {if (list.isSupportedField(0x01000006)) custom3=model.getString(0x01000006, 0);} catch(Exception e) {custom3="";}
             //Attr
                try {attr=model.getAttributes(Contact.TEL, 0);} catch(Exception e) {attr=2;}
             //Пишем в файл
                try {
                    // Record order is name, tel, nickname, uid, attr, the address section, date,
                    // category and custom1 to custom3; restore reads in this order, so any change
                    // must be made in both places.
                    out.writeUTF(name);
                    out.writeUTF(tel);
                    out.writeUTF(nickname);
                    out.writeUTF(uid);
                    out.writeInt(attr);
                    out.writeUTF("ADDRESS/");
                    // Null parts are written as "" so positions are kept, and restore turns ""
                    // back into null; a null address array writes an empty section.
                    if (addr!=null) for (int i=0; i<addr.length; i++) {if (addr[i]!=null) out.writeUTF(addr[i]); else out.writeUTF("");}
                    out.writeUTF("/ADDRESS");
                    out.writeLong(date);
                    out.writeUTF(category);
                    out.writeUTF(custom1);
                    out.writeUTF(custom2);
                    out.writeUTF(custom3);
                }
                catch(Exception e) {System.out.println(">>writeUTF failed: "+e.getMessage());}
             //Выводим счетчик
                count++;
                // Updated once per contact, e.g. "Прочитано: 3" after the third.
                counter="Прочитано: "+count;
                repaint();
                System.out.println(">>nextElement="+count);
                System.out.println(">>name="+name);
                System.out.println(">>tel="+tel);
            }
        }
    //Записываем сигнатуру
        try {out.writeUTF("/ENTRIES");} catch(Exception e) {}
        } catch(Exception e) {}
    //Закрываем файл
        try {file.closeOutputStream(out);} catch(Exception e) {System.out.println(">>closeOutputStream failed: "+e.getMessage());}
    //Закрываем доступ
        out=null;
        // Closes the contact list after the output file.
        try {list.close();} catch(Exception e) {System.out.println(">>close failed: "+e.getMessage());}
    //Закрываем программу
        counter=null;
        // Ends the screen once the backup is finished, whether it succeeded or failed.
        stop();
    }    
//Восстанавливаем телефонную книгу из файла
    private void restore() {
        counter="Подготовка";
        repaint();
    //Получаем доступ к файлу
        FileSystemAccessor file=new FileSystemAccessor(fileName);
        // The same path that store writes to.
        DataInputStream    in=file.openDataInputStream();
    //Проверяем сигнатуру
        ContactList list=null;
        try {
        // The tag and section markers must match those written by store; anything else skips the
        // restore without telling the user, and the contacts are wiped only once the tag is seen.
        if (in.readInt()==0x50420001) {
            // A second marker must follow the tag before any contact is touched.
            if (in.readUTF().equals("CATEGORIES/")) {
            //Очищаем список
                clearContacts();
            //Получаем доступ к телефонной книге
                list=(ContactList)PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
            //Восстанавливаем категории
                String catName;
                while(!(catName=in.readUTF()).equals("/CATEGORIES")) if (!list.isCategory(catName)) list.addCategory(catName);
            //Проверяем сигнатуру
                if (in.readUTF().equals("ENTRIES/")) {
                    String name;
                    String tel;
                    String nickname;
                    String uid;
                    int    attr;
                    Vector addr;
                    String temp;
                    long   date;
                    String category;
                    String custom1;
                    String custom2;
                    String custom3;
                 //Записи
                    int count=0;
                    // The first string of each record doubles as the end check: reading "/ENTRIES"
                    // instead of a name ends the loop.
                    while (!(name=in.readUTF()).equals("/ENTRIES")) {
                     //Читаем данные
                        tel=in.readUTF();
                        nickname=in.readUTF();
                        uid=in.readUTF();
                        // Read as an int, matching the writeInt in store, before the address
                        // section.
                        attr=in.readInt();
                        addr=new Vector();
                        // The section is read until its closing marker, so the number of address
                        // parts may vary between records.
                        if (in.readUTF().equals("ADDRESS/")) {
                            while (!(temp=in.readUTF()).equals("/ADDRESS")) addr.addElement(temp);
                        }
                        // Long.MIN_VALUE here means store found no birthday.
                        date=in.readLong();
                        category=in.readUTF();
                        custom1=in.readUTF();
                        custom2=in.readUTF();
                        custom3=in.readUTF();
                     //Создаем запись
                        Contact model=list.createContact();
                     //Пишем данные
                        try {
                            // All fields share one try, so a failure skips the remaining fields,
                            // but the contact is still committed with whatever was added.
                            model.addString(Contact.FORMATTED_NAME, Contact.ATTR_NONE, name);
                            // The phone number gets the attribute saved from the source, so its
                            // type comes back with it.
                            model.addString(Contact.TEL, attr, tel);
                            if (!nickname.equals("")) model.addString(Contact.NICKNAME, Contact.ATTR_NONE, nickname);
                            model.addString(Contact.UID, Contact.ATTR_NONE, uid);
                         //Addresses
                            try {
                                // Empty parts are left null in the array, e.g. stored "" and "Main
                                // St" become null and "Main St".
                                String[] addresses=new String[addr.size()];
                                for (int i=0; i<addr.size(); i++) if (!(""+addr.elementAt(i)).equals("")) addresses[i]=""+addr.elementAt(i);
                                model.addStringArray(Contact.ADDR, Contact.ATTR_NONE, addresses);
                            } catch(Exception e) {}
                            // The sentinel check keeps a missing birthday from being written as a
                            // real date.
                            if (date!=Long.MIN_VALUE) model.addDate(Contact.BIRTHDAY, Contact.ATTR_NONE, date);
                            // The category exists already because the category section was
                            // restored first.
                            if (!category.equals(""))     model.addToCategory(category);
                            if (!custom1.equals(""))    model.addString(0x01000007, Contact.ATTR_NONE, custom1);
                            if (!custom2.equals(""))    model.addString(0x01000001, Contact.ATTR_NONE, custom2);
                            if (!custom3.equals(""))    model.addString(0x01000006, Contact.ATTR_NONE, custom3);
                        }
                        catch(Exception e) {}
                     //Записываем новую запись
                        model.commit();
                        model=null;
                    //Выводим счетчик
                        count++;
                        // The counter shows how many contacts have been committed so far.
                        counter="Записано: "+count;
                        repaint();
                    }
                }
            //Закрываем доступ
                list.close();
            }
        }}
        catch(Exception e) {try {list.close();} catch(Exception e2) {}}
    //Закрываемфайл
        file.closeInputStream(in);
        // An exception, including an early end of file or a missing file, stops the restore
        // silently and closes the contact list; contacts already committed stay.
        in=null;
    //Закрываем
        counter=null;
        // Closes the screen after a restore, whether or not anything was written.
        stop();
    }    
//Удаляем телефонную книгу
    private void delete() {
    //Очищаем список
        try {clearContacts();} catch(Exception e) {}
    //Закрываем программу
        stop();
    }
//Очистка списка контактов
    private void clearContacts() throws PIMException {
        // When called from restore this overwrites restore's own text, and it ends with counter
        // null until restore shows its write count.
        counter="Подготовка";
        repaint();
    //Получаем доступ к телефонной книге
        ContactList list=(ContactList)PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
    //Получаем все записи
        Enumeration en=list.items();
    //Удаляем записи
        if (en!=null) {
            int count=0;
            while (en.hasMoreElements()) {
                // Each removal updates the counter, e.g. "Удалено: 5" after the fifth.
                list.removeContact((Contact)en.nextElement());
                count++;
                counter="Удалено: "+count;
                repaint();
            }
        }
    //Закрываем доступ
        list.close();
        // Clearing the text hides the counter once deletion is finished.
        counter=null;
    }
//Вызов различных методов
    public void run() {
        // Mode is set before the thread starts; mode 0 matches no case and does nothing.
        switch (mode) {
            case 1:
                store();
                break;
            case 2:
                restore();
                break;
            case 3:
                delete();
                break;
        }
    }
}
