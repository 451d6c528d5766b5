package unnamed;

import com.telecom.FileSystemAccessor;

import javax.microedition.lcdui.Image;

/**
 * Preview Works
 * 
 */
public class MediaViewer_PW {
	/**
	 * Source image path; it is also the key for the cached preview file name built in
	 * MV_PW_GetPWImageName.
	 */
	private String MV_PW_ImagePath;
	private String MV_PW_ImageName;
	private boolean MV_PW_PWFolderExists;
	private boolean MV_PW_Proportinonal;
	private FileSystemAccessor MV_PW_FS;
	private MediaViewer_LI MV_PW_LoadImg;
	private int[] MV_PW_Int;
	private byte[] MV_PW_Byte;
	private Image MV_PW_Image;
	/**
	 * Set only when a GIF or PNG already fits the window. Once set, every later call returns this
	 * image and skips both resizing and the preview file.
	 */
	private Image MV_PW_GPImage = null;
	/**
	 * Index 0 is the width and index 1 is the height of the image. The caller reads this through
	 * MV_PW_GetParams after MV_PW_GetPreviewImage.
	 */
	private int[] MV_PW_ImageParams;

	/**
	 * Preview Works
	 * @param MV_ImagePath
	 * @param MV_ImageName
	 * @param MV_PWFolderExists
	 * @param MV_PWProp If image need to be proportional on preview works
	 */
	public MediaViewer_PW(String MV_ImagePath, String MV_ImageName, boolean MV_PWFolderExists, boolean MV_PWProp) {
		MV_PW_ImagePath = MV_ImagePath;
		MV_PW_PWFolderExists = MV_PWFolderExists;
		MV_PW_ImageName = MV_ImageName;
		MV_PW_ImageParams = new int[2];
		MV_PW_Proportinonal = MV_PWProp;
	}
	
	/**
	 * Returns the live array, not a copy. It is filled only as a side effect of
	 * MV_PW_GetPreviewImage.
	 */
	public int[] MV_PW_GetParams() {
		return MV_PW_ImageParams;
	}
	
	
	/**
	 * destroy setted class params
	 */
	public void MV_PW_Destroy() {
		MV_PW_ImagePath = null;
		MV_PW_PWFolderExists = false;
		MV_PW_FS = null;
		MV_PW_LoadImg = null;
		MV_PW_Int = null;
		MV_PW_Byte = null;
		MV_PW_Image = null;
		MV_PW_ImageParams = null;
	}
	
	
	/**
	 * Get preview Works image name
	 * @return name of preview Works image
	 */
	public String MV_PW_GetPWImageName() {
		// Builds a flat name by keeping every character of the path, after turning '/' and '.'
		// into spaces that are then dropped. For example "a/b.c" becomes "a b c", which gives
		// "abc" before the image name is appended.
		String MV_PW_sTemp = MV_PW_ImagePath;
		MV_PW_sTemp = MV_PW_sTemp.replace('/', ' ');
		MV_PW_sTemp = MV_PW_sTemp.replace('.', ' ');
		String MV_PW_sReturn = "";
		// Every position is read, so paths that differ in any character other than '/', '.' or a
		// space get their own names.
		for(int MV = 0; MV < MV_PW_sTemp.length(); MV++) {
			if(!MV_PW_sTemp.substring(MV, MV + 1).equals(" ")) {
				MV_PW_sReturn = MV_PW_sReturn + MV_PW_sTemp.substring(MV, MV + 1);
			}
		}
		return MV_PW_sReturn + MV_PW_ImageName;
	}
	
	
	/**
	 * Delete current preview Works
	 */
	public void MV_PW_DeletePW() {
		// The file name must match the one built in MV_PW_GetPreviewImage, or the cached preview
		// is not found.
		new FileSystemAccessor(MediaViewer_Skin.MV_SavePrPath + MV_PW_GetPWImageName() + MediaViewer_Skin.MV_Pr).delete();
	}
	
	
	/**
	 * Get Preview for current image
	 * @param MV_PW_Width
	 * @param MV_PW_Height
	 * @return The preview image
	 */
	public Image MV_PW_GetPreviewImage(int MV_PW_Width, int MV_PW_Height) {
		// If image need to be proportional, we check if current image is more of window size and resize it proportional
		if(MV_PW_Proportinonal) {
			// Reas current image parameters to calculate dimensions
			MV_PW_LoadImg = new MediaViewer_LI(MV_PW_ImagePath, 1, 1); // resize on 1x1 px image, just to read parameters and not spend restore time
			// Loading at 1x1 only serves to learn the source width and height. A picture that
			// cannot be decoded gives no preview, and its sizes stay 0.
			if(MV_PW_LoadImg.MV_LI_ReadImage() == null) return null;
			MV_PW_ImageParams[0] = MV_PW_LoadImg.MV_LI_GetWidth();
			MV_PW_ImageParams[1] = MV_PW_LoadImg.MV_LI_GetHeight();
			MV_PW_LoadImg.MV_LI_Destroy();
			MV_PW_LoadImg = null;
			
			// A source that fits keeps its own size, so the window size is replaced by the image
			// size below.
			if(MV_PW_ImageParams[0] <= MV_PW_Width && MV_PW_ImageParams[1] <= MV_PW_Height) {
				// If current image is more small, we don't resize image
				if(MV_PW_ImagePath.toUpperCase().endsWith(".GIF") || MV_PW_ImagePath.toUpperCase().endsWith(".PNG")) {
					// GIF or PNG image fits already, load it directly from file without resizing
					byte[] MV_PW_ImageBytes = new FileSystemAccessor(MV_PW_ImagePath).read();
					// Only GIF and PNG are decoded straight from the file. Other formats that fit
					// still go through MediaViewer_LI at their own size.
					MV_PW_GPImage = Image.createImage(MV_PW_ImageBytes, 0, MV_PW_ImageBytes.length);
					MV_PW_ImageBytes = null;
				}
				MV_PW_Width = MV_PW_ImageParams[0];
				MV_PW_Height = MV_PW_ImageParams[1];
			} else {
				// Current image more of standart image size, we should resize it proportional to fit in standart image size (max dimension equals standart image size)
				int MV_Proportion = 2000;
				// The side that is longer against the window's sets the factor, so that side matches
				// the window and the other side fits inside it.
				if(MV_PW_ImageParams[0] * MV_PW_Height > MV_PW_ImageParams[1] * MV_PW_Width) {
					MV_Proportion = ((MV_PW_ImageParams[0] * 1000) / MV_PW_Width);
				} else {
					MV_Proportion = ((MV_PW_ImageParams[1] * 1000) / MV_PW_Height);
				}
				MV_PW_Width = (MV_PW_ImageParams[0] * 1000) / MV_Proportion;
				MV_PW_Height = (MV_PW_ImageParams[1] * 1000) / MV_Proportion;
			}
			
		}
		// Without the preview folder, nothing is read from or written to disk. The image is
		// resized on every call.
		if(!MV_PW_PWFolderExists) {
			// If Preview works folder not exists, we should resize image without save preview image to preview works
			// first word checking is already loaded image
			// if user uses proportional resizing, then image already loaded before
			if(MV_PW_GPImage == null) {
				MV_PW_LoadImg = new MediaViewer_LI(MV_PW_ImagePath, MV_PW_Width, MV_PW_Height);
				MV_PW_Image = MV_PW_LoadImg.MV_LI_ReadImage();
				if(!MV_PW_Proportinonal) {
					// If user not used proportional resizing, we should populate image params for return
					MV_PW_ImageParams[0] = MV_PW_LoadImg.MV_LI_GetWidth();
					MV_PW_ImageParams[1] = MV_PW_LoadImg.MV_LI_GetHeight();
				}
				MV_PW_LoadImg.MV_LI_Destroy();
				MV_PW_LoadImg = null;
				return MV_PW_Image;
			} else {
				return MV_PW_GPImage;
			}
		} else {
			// preview works folder exist, and now we should check this image on already saved preview works
			if(MV_PW_GPImage == null) {
				// A cached preview is stored as raw pixels plus the source size, and it is keyed
				// by the flattened path.
				MV_PW_FS = new FileSystemAccessor(MediaViewer_Skin.MV_SavePrPath + MV_PW_GetPWImageName() + MediaViewer_Skin.MV_Pr);
				if(MV_PW_FS.exists()) {
					// preview works already exists, need to open it
					MV_PW_Int = new int[MV_PW_Width * MV_PW_Height];
					MV_PW_Byte = MV_PW_FS.read();
					byte MV_B1, MV_B2, MV_B3, MV_B4;
					int MV_PW_Counter = 0;
					for(int MV_PW = 0; MV_PW < MV_PW_Int.length; MV_PW++) {
						MV_B1 = MV_PW_Byte[MV_PW_Counter];
						MV_PW_Counter++;
						MV_B2 = MV_PW_Byte[MV_PW_Counter];
						MV_PW_Counter++;
						MV_B3 = MV_PW_Byte[MV_PW_Counter];
						MV_PW_Counter++;
						MV_B4 = MV_PW_Byte[MV_PW_Counter];
						MV_PW_Counter++;
						// Each pixel is 4 bytes in big-endian order, rebuilt into one ARGB int.
						MV_PW_Int[MV_PW] = (MV_B1 & 0xFF) << 24 | (MV_B2 & 0xFF) << 16 | (MV_B3 & 0xFF) << 8 | (MV_B4 & 0xFF);
					}
					// get image params
					MV_B1 = MV_PW_Byte[MV_PW_Counter];
					MV_PW_Counter++;
					MV_B2 = MV_PW_Byte[MV_PW_Counter];
					MV_PW_Counter++;
					MV_B3 = MV_PW_Byte[MV_PW_Counter];
					MV_PW_Counter++;
					MV_B4 = MV_PW_Byte[MV_PW_Counter];
					MV_PW_Counter++;
					MV_PW_ImageParams[0] = (MV_B1 & 0xFF) << 24 | (MV_B2 & 0xFF) << 16 | (MV_B3 & 0xFF) << 8 | (MV_B4 & 0xFF);
					MV_B1 = MV_PW_Byte[MV_PW_Counter];
					MV_PW_Counter++;
					MV_B2 = MV_PW_Byte[MV_PW_Counter];
					MV_PW_Counter++;
					MV_B3 = MV_PW_Byte[MV_PW_Counter];
					MV_PW_Counter++;
					MV_B4 = MV_PW_Byte[MV_PW_Counter];
					MV_PW_Counter++;
					MV_PW_ImageParams[1] = (MV_B1 & 0xFF) << 24 | (MV_B2 & 0xFF) << 16 | (MV_B3 & 0xFF) << 8 | (MV_B4 & 0xFF);
					// Alpha is ignored here, so a cached preview is always drawn opaque.
					return Image.createRGBImage(MV_PW_Int, MV_PW_Width, MV_PW_Height, false);
				} else {
					// Preview works file not exists, need to create it
					MV_PW_LoadImg = new MediaViewer_LI(MV_PW_ImagePath, MV_PW_Width, MV_PW_Height);
					MV_PW_Image = MV_PW_LoadImg.MV_LI_ReadImage();
					// A picture that cannot be decoded gives no preview and no file; its sizes stay 0.
					if(MV_PW_Image == null) return null;
					if(!MV_PW_Proportinonal) {
						// If user not used proportional resizing, we should populate image params for return
						MV_PW_ImageParams[0] = MV_PW_LoadImg.MV_LI_GetWidth();
						MV_PW_ImageParams[1] = MV_PW_LoadImg.MV_LI_GetHeight();
					}
					MV_PW_Int = new int[MV_PW_Width * MV_PW_Height];
					// The scan length equals the width, so rows are packed with no gaps in the
					// array.
					MV_PW_Image.getRGB(MV_PW_Int,0,MV_PW_Width,0,0,MV_PW_Width,MV_PW_Height);
					// The buffer holds the pixels plus room for the trailing size fields. Only the
					// first (Width*Height + 2)*4 bytes are filled; the rest stay zero.
					MV_PW_Byte = new byte[(MV_PW_Width * MV_PW_Height + 6) * 4];
					int MV_PW_Counter = 0;
					for(int MV_PW = 0; MV_PW < MV_PW_Int.length; MV_PW++) {
						MV_PW_Byte[MV_PW_Counter] = (byte)(0xFF & (MV_PW_Int[MV_PW] >> 24));
						MV_PW_Counter++;
						MV_PW_Byte[MV_PW_Counter] = (byte)(0xFF & MV_PW_Int[MV_PW] >> 16);
						MV_PW_Counter++;
						MV_PW_Byte[MV_PW_Counter] = (byte)(0xFF & MV_PW_Int[MV_PW] >> 8);
						MV_PW_Counter++;
						MV_PW_Byte[MV_PW_Counter] = (byte)(0xFF & MV_PW_Int[MV_PW]);
						MV_PW_Counter++;
					}
					// Save parameters
					MV_PW_Byte[MV_PW_Counter] = (byte)(0xFF & MV_PW_ImageParams[0] >> 24);
					MV_PW_Counter++;
					MV_PW_Byte[MV_PW_Counter] = (byte)(0xFF & MV_PW_ImageParams[0] >> 16);
					MV_PW_Counter++;
					MV_PW_Byte[MV_PW_Counter] = (byte)(0xFF & MV_PW_ImageParams[0] >> 8);
					MV_PW_Counter++;
					MV_PW_Byte[MV_PW_Counter] = (byte)(0xFF & MV_PW_ImageParams[0]);
					MV_PW_Counter++;
					MV_PW_Byte[MV_PW_Counter] = (byte)(0xFF & MV_PW_ImageParams[1] >> 24);
					MV_PW_Counter++;
					MV_PW_Byte[MV_PW_Counter] = (byte)(0xFF & MV_PW_ImageParams[1] >> 16);
					MV_PW_Counter++;
					MV_PW_Byte[MV_PW_Counter] = (byte)(0xFF & MV_PW_ImageParams[1] >> 8);
					MV_PW_Counter++;
					MV_PW_Byte[MV_PW_Counter] = (byte)(0xFF & MV_PW_ImageParams[1]);
					MV_PW_Counter++;
					MV_PW_FS.write(MV_PW_Byte);
					MV_PW_LoadImg.MV_LI_Destroy();
					MV_PW_LoadImg = null;
					return MV_PW_Image;
				}
			} else {
				return MV_PW_GPImage;
			}
		}
	}

}
