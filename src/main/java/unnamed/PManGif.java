package unnamed;

import com.motorola.synerj.ui.UIGraphics;
import com.telecom.FileSystemAccessor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows one image file (GIF, JPG, PNG) centred on a black screen; any key closes it.
 */
public class PManGif extends UIBase {
//Члены класса
    private String path;   //Путь к файлу
    private Image image;   //Картинка, null если не читается
//Конструктор
    public PManGif(String path) {
        this.path=path;
        // A null read leaves image null, so paint shows the error and the file name.
        byte[] data=new FileSystemAccessor(path).read();
        if (data!=null) try {
            // A decoding failure also leaves image null.
            image=Image.createImage(data, 0, data.length);
        }
        catch (Exception e) {}
    }
//MC method
    public void paint(UIGraphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (image!=null) {
            g.drawImage(image, getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
        }
        else {
            g.setColor(0xffffff);
            g.drawString("Ошибка открытия", 2, 2, 0);
            // Only the part after the last '/' is shown. A path with no '/' is shown whole, since
            // lastIndexOf gives -1 and the substring starts at 0.
            g.drawString(path.substring(path.lastIndexOf('/')+1), 2, 4+DrawString.height, 0);
        }
    }
//Любая клавиша закрывает окно
    public void onKeyShortPress(int keyCode) {
        stop();
    }
}
