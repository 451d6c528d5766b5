/*
 * Reads an image file into a byte array and decodes it with ScalableJPGImage at a requested size.
 * MV_LI_ReadImage runs MV_LI_FillByte and then MV_LI_GetImage, in that order, and each file access
 * opens and closes its own FileConnection. The decoded image stays in a field, so its original
 * size can be read afterwards.
 */
package unnamed;

import com.motorola.extensions.ScalableJPGImage;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

public class MediaViewer_LI {
	private FileConnection MV_LI_Connection = null;    
	private DataInputStream MV_LI_DataInputStream = null;
	private String MV_LI_ImagePath = null;
	private int MV_LI_Width = 0;
	private int MV_LI_Height = 0;
	private byte[] MV_LI_ImageBytes = null;
	private ScalableJPGImage MV_LI_JPGImage = null;
	
	public MediaViewer_LI(String MV_LI_TempString, int MV_LI_TempWidth, int MV_LI_TempHeight) {
		MV_LI_ImagePath = MV_LI_TempString;
		MV_LI_Width = MV_LI_TempWidth;
		MV_LI_Height = MV_LI_TempHeight;
	}//конструктор
	
	private boolean MV_LI_OpenConnection(){
		try{
			MV_LI_Connection = (FileConnection)Connector.open("file://" + MV_LI_ImagePath, Connector.READ);
		}catch(Exception exception){
			return false;
		}//try
		return true;
	}
	
	private boolean MV_LI_CloseConnection(){
		try{
			MV_LI_Connection.close();
			MV_LI_Connection = null;
		}catch(Exception exception){
			return false;
		}//try
		return true;
	}
	
	public boolean MV_LI_IfExists(){
		boolean MV_LI_Exists = false;
		// The result is ignored: a failed first open leaves the field null, so exists() is skipped
		// and false is returned.
		MV_LI_OpenConnection();
		if (MV_LI_Connection != null){
			MV_LI_Exists = MV_LI_Connection.exists();
			MV_LI_CloseConnection();
		}//if
		return MV_LI_Exists;
	}//MV_LI_IfExists
	
	public Image MV_LI_ReadImage(){
		if(MV_LI_FillByte() == null) return null;
		return MV_LI_GetImage(MV_LI_Width, MV_LI_Height);
	}//MV_LI_ReadImage
	
	public byte[] MV_LI_FillByte(){
		if (!MV_LI_OpenConnection()) return null;
		try{
			long MV_LI_ImageSize = MV_LI_Connection.fileSize();
			// The buffer is sized to the whole file, with the long size cast to int.
			MV_LI_ImageBytes = new byte [(int) MV_LI_ImageSize];
			MV_LI_DataInputStream = MV_LI_Connection.openDataInputStream();
			// One read must fill the whole buffer; a short read drops the bytes, so MV_LI_GetImage
			// then returns null.
			if (MV_LI_ImageSize != MV_LI_DataInputStream.read(MV_LI_ImageBytes)) MV_LI_ImageBytes = null;
			MV_LI_DataInputStream.close();
			MV_LI_DataInputStream = null;
		}catch(Exception exception){
			try{
				if (MV_LI_DataInputStream != null) MV_LI_DataInputStream.close();
			}catch(Exception closing){}//try
			MV_LI_CloseConnection();
			return null;
		}//try
		// A failed close returns null, even though the bytes already read stay in the field.
		if(!MV_LI_CloseConnection()) return null;
		return MV_LI_ImageBytes;
	}//MV_LI_FillByte
	
	public Image MV_LI_GetImage(int MV_LI_TempWidth, int MV_LI_TempHeight){
		if (MV_LI_ImageBytes != null){
			MV_LI_JPGImage = ScalableJPGImage.createImage(MV_LI_ImageBytes, 0, MV_LI_ImageBytes.length, MV_LI_TempWidth, MV_LI_TempHeight);
			return MV_LI_JPGImage.getImage();
		}//if
		return null;
	}//MV_LI_GetImage	
	
	/**
	 * Valid only after MV_LI_GetImage has created an image, since that call sets the field read
	 * here.
	 */
	public int MV_LI_GetWidth(){
		return MV_LI_JPGImage.getOrigWidth();
	}
	
	public int MV_LI_GetHeight(){
		return MV_LI_JPGImage.getOrigHeight();
	}
	
	public void MV_LI_Destroy() {
		MV_LI_Connection = null;    
		MV_LI_DataInputStream = null;
		MV_LI_ImagePath = null;
		MV_LI_Width = 0;
		MV_LI_Height = 0;
		MV_LI_ImageBytes = null;
		MV_LI_JPGImage = null;
	}//MV_LI_Destroy
	
	public int[] MV_LI_GetPreviewParams(boolean MV_PWFolderExists, boolean MV_PWProp){
		// The name passed is the text after the last '/', so "/a/b/pic.jpg" gives "pic.jpg".
		MediaViewer_PW MV_LI_PW = new MediaViewer_PW(MV_LI_ImagePath, MV_LI_ImagePath.substring(MV_LI_ImagePath.lastIndexOf('/') + 1), MV_PWFolderExists, MV_PWProp);
		MV_LI_PW.MV_PW_GetPreviewImage(MediaViewer_Skin.MV_PICT_Width, MediaViewer_Skin.MV_PICT_Height);
		int[] MV_LI_ImageParams = MV_LI_PW.MV_PW_GetParams();
		MV_LI_PW.MV_PW_Destroy();
		MV_LI_PW = null;
		return MV_LI_ImageParams;
	}//MV_LI_GetPreviewParams
}//class
