/*
 * Keeps twenty integer settings in memory and stores them in the settings file as big-endian
 * 4-byte values, one after another in index order. The constructor only notes whether that file
 * exists; MV_SET_ReadSettings must then be called to fill the array, either from the file or with
 * MV_SET_OFF for every entry. Each setter changes one entry and at once rewrites the whole file
 * from the array.
 */
package unnamed;

import com.telecom.FileSystemAccessor;

/**
 * 
 * Read settings from settings file
 */
public class MediaViewer_Settings {
	private FileSystemAccessor MV_SET_FSA;
	
	public static final int MV_SET_PREVIEW = 0;
	public static final int MV_SET_IMGSTAT = 1;
	public static final int MV_SET_IMGMAXSC = 2;
	public static final int MV_SET_FM_LIST = 3;
	public static final int MV_SET_FM_ALFL = 4;
	public static final int MV_SET_FM_CLGR = 5;
	public static final int MV_SET_TX_SVBK = 6;
	public static final int MV_SET_TX_SVFK = 7;
	public static final int MV_SET_VOLUME = 8;
	public static final int MV_SET_IMGMXSZ = 9;
	public static final int MV_SET_IMGSLSH = 10;
	public static final int MV_SET_IMGFLSC = 11;
	public static final int MV_SET_MUSALLS = 12;
	public static final int MV_SET_IMGEXTRA = 13;
	public static final int MV_SET_SMSSAVE = 14;
	public static final int MV_SET_SMSTRAN = 15;
	public static final int MV_SET_SMSRASB = 16;
	public static final int MV_SET_PRPROP = 17;
	public static final int MV_SET_SHOWHID = 18;
	public static final int MV_SET_SHOWSYS = 19;
	
	public static final int MV_SET_OFF = 1;
	public static final int MV_SET_ON = 2;
	
	private static final int MV_SET_NUMSETTS = 20;
	
	/**
	 * Until MV_SET_ReadSettings runs, every entry is 0, which is neither MV_SET_OFF nor MV_SET_ON.
	 */
	private int[] MV_SET_Settings = new int[MV_SET_NUMSETTS];
	/**
	 * Set only in the constructor, so a file first written by this instance is still not read back
	 * by it.
	 */
	private boolean MV_SET_IsSettings;
	
	public MediaViewer_Settings() {
		MV_SET_FSA = new FileSystemAccessor(MediaViewer_Skin.MV_SettingsPath);
		if(MV_SET_FSA.exists()) {
			MV_SET_IsSettings = true;
		} else {
			MV_SET_IsSettings = false;
		}
		MV_SET_FSA = null;
	}

	
	public void MV_SET_ReadSettings() {
		if(MV_SET_IsSettings) {
			MV_SET_FSA = new FileSystemAccessor(MediaViewer_Skin.MV_SettingsPath);
			byte[] MV_SET_ByteBuffer = MV_SET_FSA.read();
			byte MV_B1, MV_B2, MV_B3, MV_B4;
			int MV_ByteCounter = 0;
			int MV_NumSets = MV_SET_NUMSETTS;
			// A short file is read as far as whole entries go, for example 10 bytes give 2 entries
			// and the last 2 bytes are ignored.
			if(MV_SET_ByteBuffer.length < MV_NumSets*4) {
				// settings file holds fewer entries, read only those present
				MV_NumSets = MV_SET_ByteBuffer.length / 4;
			}
			int MV_SET = 0;
			for(MV_SET = 0; MV_SET < MV_NumSets; MV_SET++) {
				MV_B1 = MV_SET_ByteBuffer[MV_ByteCounter];
				MV_ByteCounter++;
				MV_B2 = MV_SET_ByteBuffer[MV_ByteCounter];
				MV_ByteCounter++;
				MV_B3 = MV_SET_ByteBuffer[MV_ByteCounter];
				MV_ByteCounter++;
				MV_B4 = MV_SET_ByteBuffer[MV_ByteCounter];
				MV_ByteCounter++;
				// Big-endian decoding, so bytes 00 00 00 02 give 2, which is MV_SET_ON.
				MV_SET_Settings[MV_SET] = (MV_B1 & 0xFF) << 24 | (MV_B2 & 0xFF) << 16 | (MV_B3 & 0xFF) << 8 | (MV_B4 & 0xFF);
			}
			if(MV_NumSets < MV_SET_NUMSETTS) {
				// setup non defined settings with default values
				for(; MV_SET < MV_SET_NUMSETTS; MV_SET++) {
					MV_SET_Settings[MV_SET] = MV_SET_OFF;
				}
			}
			MV_B1 = 0;
			MV_B2 = 0;
			MV_B3 = 0;
			MV_B4 = 0;
			MV_SET_ByteBuffer = null;
			MV_ByteCounter = 0;
			MV_SET_FSA = null;
		} else {
			// Without a settings file every entry starts as MV_SET_OFF.
			for(int MV_SET = 0; MV_SET < MV_SET_NUMSETTS; MV_SET++) {
				MV_SET_Settings[MV_SET] = MV_SET_OFF;
			}
		}
	}
	/**
	 * Write down current settings
	 * @param MV_SET_SettingsToWtire
	 */
	public void MV_SET_WriteSettings(int[] MV_SET_SettingsToWtire) {
		MV_SET_FSA = new FileSystemAccessor(MediaViewer_Skin.MV_SettingsPath);
		// Always 20 entries of 4 bytes, 80 bytes in all, in the layout MV_SET_ReadSettings
		// decodes.
		byte[] MV_SET_ByteBuffer = new byte[MV_SET_NUMSETTS * 4];
		int MV_ByteCounter = 0;
		for(int MV_SET = 0; MV_SET < MV_SET_NUMSETTS; MV_SET ++) {
			MV_SET_ByteBuffer[MV_ByteCounter] = (byte)(0xFF & (MV_SET_Settings[MV_SET] >> 24));
			MV_ByteCounter++;
			MV_SET_ByteBuffer[MV_ByteCounter] = (byte)(0xFF & (MV_SET_Settings[MV_SET] >> 16));
			MV_ByteCounter++;
			MV_SET_ByteBuffer[MV_ByteCounter] = (byte)(0xFF & (MV_SET_Settings[MV_SET] >> 8));
			MV_ByteCounter++;
			MV_SET_ByteBuffer[MV_ByteCounter] = (byte)(0xFF & (MV_SET_Settings[MV_SET]));
			MV_ByteCounter++;
		}
		MV_SET_FSA.write(MV_SET_ByteBuffer);
		MV_SET_ByteBuffer = null;
		MV_ByteCounter = 0;
		MV_SET_FSA = null;
	}
	
	public boolean MV_SET_GetSetting(int MV_SET_SetType) {
		// Only the value 2 counts as on, so 0, 1 or any other stored number gives false.
		if(MV_SET_Settings[MV_SET_SetType] == MV_SET_ON) {
			return true;
		}
		return false;
	}
	
	public void MV_SET_SetSetting(int MV_SET_SetType, boolean MV_SET_SetTurn) {
		if(MV_SET_SetTurn) {
			MV_SET_Settings[MV_SET_SetType] = MV_SET_ON;
		} else {
			MV_SET_Settings[MV_SET_SetType] = MV_SET_OFF;
		}
		MV_SET_WriteSettings(MV_SET_Settings);
	}
	
	public void MV_SET_SetSettingIntValue(int MV_SET_SetType, int MV_SET_Value) {
		// The value is stored as given, with no range check, and is written to the file straight
		// away.
		MV_SET_Settings[MV_SET_SetType] = MV_SET_Value;
		MV_SET_WriteSettings(MV_SET_Settings);
	}
	
	public int MV_SET_GetSettingIntValue(int MV_SET_SetType) {
		return MV_SET_Settings[MV_SET_SetType];
	}
	
	public void MV_SET_SaveSettings() {
		MV_SET_WriteSettings(MV_SET_Settings);
	}
}
