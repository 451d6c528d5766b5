package unnamed;

import com.motorola.synerj.ui.UIGraphics;
import com.telecom.FileSystemAccessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * File browser that lists roots, folders and files, shows images, and copies, moves or deletes the
 * marked entries.
 */
public class PMan extends UIList {
//Статические свойства
    private static String rootTitle="Менеджер телефона";
//Члены класса
    private String path="/";
    private Image imageFolder;  //Изображение папки
    private Image imageFile;    //Изображение файла
    /**
     * Static, so the marked files and the mode carry over to a new PMan instance and pasting can
     * happen in another folder.
     */
    private static Vector fileBuf;         //Список выбранных файлов и папок
    private static int    fileMode;        //Текущий режим
    private final static int MODE_COPY=1;  //Копирование
    private final static int MODE_CUT=2;   //Вырезание
    private final static int MODE_PASTE=3; //Вставка
    private final static int MODE_DELETE=4;//Удаление
//Статический блок
    static {
        fileBuf=new Vector(); fileMode=0;
    }
//Конструктор
    public PMan() {
    //Вызываем конструктор базового класса
        super(null, rootTitle);
    //Устанавливаем размер окна с учетом строки статуса
        setBox(0,0,getWidth(),getHeight()-DrawString.height-2);
    //Загружаем изображения
        try {
            imageFolder=Image.createImage("/PMan/folder.png");
            imageFile=Image.createImage("/PMan/anyfile.png");
        }
        catch (IOException e) {}
    //Устанавливаем высоту строки изображения
        setRowHeight(18);
    //Создаем список файлов
        createList();
    }
//MC method
    public void paint(UIGraphics g) {
    //Очищаем экран
        g.setColor(Skin.colorBackground);
        g.fillRect(0, 0, getWidth(), getHeight());
    //Рисуем строку статуса
        switch (fileMode) {
            case 0:
                break;
            case MODE_COPY:
            case MODE_CUT:
                DrawString.drawString(g,"Выбрано: "+fileBuf.size(),0,getHeight()-DrawString.height);
                break;
            case MODE_PASTE:
            case MODE_DELETE:
                DrawString.drawString(g,"Выполняется...",0,getHeight()-DrawString.height);
                break;
        }
    //Отображаем список
        super.paint(g);
    }
//Создается список файлов
    private void createList() {
    //Очищаем список файлов
        deleteAll();
    //Проверяем на root
        if (path.equals("/")) {
           setTitle(rootTitle);
         //Создаем список корневых директорий
           String roots[]=FileSystemAccessor.listRoots();
         //Добавляем в список элементы
           if (roots!=null) for (int i=0; i<roots.length; i++) append(roots[i].substring(1),imageFolder);
            roots=null;
       }
       else {
           setTitle(path);
        //Создаем список файлов
           FileSystemAccessor file=new FileSystemAccessor(path); 
           String files[]=file.list();
        //Добавляем в список элементы
           append("..",imageFolder);
           if (files!=null) for (int i=0; i<files.length; i++) addFile(files[i]);
       }
       setSelectedIndex(0);
    }
//Добавляет файл с учетом расширения
    private void addFile(String file) {
    //Директория
        if (file.endsWith("/")) {
            // For "a/b/" the trailing slash is dropped to get "a/b"; the last part "b" is shown as
            // "b/".
            String dir=file.substring(0,file.lastIndexOf('/'));
            append(dir.substring(dir.lastIndexOf('/')+1)+'/',imageFolder);
        }
        else {
            append(file.substring(file.lastIndexOf('/')+1),imageFile);
        }
    }
//MC method
    public void onKeyShortPress(int keyCode) {
    //Текущий элемент и его текст
        String text="";
        int index=getSelectedIndex();
        if (index!=-1) text=getString(index);
    //Выход из программы
        if (keyCode==48) stop();
    //Обрабатываем остальные нажатия
        if (keyCode!=-23) {
            switch (keyCode) {
                case -20:
                    if (index!=-1) {
                        // Folder names end with "/", so adding the name to path keeps path ending
                        // in a slash.
                        if (text.endsWith("/") && !text.equals("..")) {
                        //Директория
                            path+=text;
                            createList();
                        }
                        else if (text.equals("..")) {
                        //на верх
                            path=path.substring(0,path.lastIndexOf('/'));
                            path=path.substring(0,path.lastIndexOf('/')+1);
                            createList();
                        }
                        else if (text.toUpperCase().endsWith(".GIF") || text.toUpperCase().endsWith(".JPG")  || text.toUpperCase().endsWith(".PNG") || text.toUpperCase().endsWith(".JPEG")) {
                        //Поддерживаемые изображения
                            new PManGif(path+text).start();
                        }
                    }
                    break;
                default:
                //Возвращаем нажатие в родительский класс
                    super.onKeyShortPress(keyCode);
                    break;
            }
        }
    }
//MC Method
    public void onKeyLongPress(int keyCode) {
    //Текущий элемент и его текст
        String text="";
        int index=getSelectedIndex();
        if (index!=-1) text=getString(index);
    //Удаление файлов
        if (keyCode==55) {
            fileMode=MODE_DELETE; repaint();
          //Создаем список выбранных файлов
            fileBuf.removeAllElements();
            for (int i=1; i<size(); i++) if (isHighlight(i)) fileBuf.addElement(path+getString(i));
            // With nothing marked, the current row is used, except for the ".." row.
            if (fileBuf.size()==0 && index>0) fileBuf.addElement(path+getString(index));
            for (int i=0; i<fileBuf.size(); i++) {
                FileSystemAccessor file=new FileSystemAccessor(""+fileBuf.elementAt(i));
                file.delete();
                file=null;
            }
            fileMode=0;
          //Обновляем список
            createList();
            return;
        }
        else if (keyCode==49) {
        //Кнопка Копируем
            fileMode=MODE_COPY;
            fileBuf.removeAllElements();
            for (int i=1; i<size(); i++) if (isHighlight(i)) fileBuf.addElement(path+getString(i));
            if (fileBuf.size()==0 && index>0) fileBuf.addElement(path+getString(index));
            repaint();
        }
        else if (keyCode==50) {
        //Вырезаем
            fileMode=MODE_CUT;
            fileBuf.removeAllElements();
            for (int i=1; i<size(); i++) if (isHighlight(i)) fileBuf.addElement(path+getString(i));
            if (fileBuf.size()==0 && index>0) fileBuf.addElement(path+getString(index));
            repaint();
        }
        else if (keyCode==51) {
        //Вставляем в директорию
            int oldMode=fileMode;
            fileMode=MODE_PASTE;
            repaint();
            // Each file is handled in its own try, so one failure skips only that entry; folders
            // have no special case. A failed copy closes both streams and keeps the cut source.
            for (int i=0; i<fileBuf.size(); i++) try {
                StringBuffer fileInSB=new StringBuffer(""+fileBuf.elementAt(i));
                // A file pasted into its own folder is left as it was: the target would be the source.
                if (fileInSB.toString().substring(0,fileInSB.toString().lastIndexOf('/')+1).equals(path)) continue;
                FileSystemAccessor source=new FileSystemAccessor(fileInSB.toString());
                InputStream fileIn=source.openInputStream();
                // A source that cannot be read, e.g. one already moved by a paste, leaves the target untouched.
                if (fileIn==null) continue;
                // Only the name after the last slash is kept; the file is written under that name
                // in the current path.
                fileInSB.delete(0,fileInSB.toString().lastIndexOf('/')+1);
                FileSystemAccessor target=new FileSystemAccessor(path+fileInSB.toString());
                OutputStream fileOut=target.openOutputStream();
                byte[] buffer=new byte[10*1024];int count;boolean copied=true;
                try{while((count = fileIn.read(buffer))!=-1) fileOut.write(buffer,0,count);} catch(Exception e){copied=false;}
                target.closeOutputStream(fileOut);
                source.closeInputStream(fileIn);
             //Если режим - вырезание
                if (oldMode==MODE_CUT && copied) {
                    source.delete();
                }
                fileIn=null;
                fileOut=null;
            }
            catch (Exception e) {}
            fileMode=0;
            createList();
            repaint();
            return;
        }
    //Возвращаем вызов в суперкласс
        else super.onKeyLongPress(keyCode);
    }
}
