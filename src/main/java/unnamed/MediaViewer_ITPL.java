package unnamed;

import com.telecom.FileSystemAccessor;

import java.util.Vector;

/**
 * Playlist files live in the MediaViewer_Skin.MV_ITPL_Path folder and hold one song path per line.
 * Fields are filled by the List/Load methods and read by the later steps, so call order matters.
 */
public class MediaViewer_ITPL{

	//работа с плейлистами
	private FileSystemAccessor MV_ITPL_FS;//файловая система
	private Vector MV_ITPL_PlayList;//Вектор со списком всего плейлиста
	private Vector MV_ITPL_MusicList;//Вектор со списком всей музыки
    /**
     * Each element is the String[] of songs read from the playlist at the same index in
     * MV_ITPL_PlayList; both vectors must stay index-aligned.
     */
    private Vector MV_ITPL_APLWM;//основной вектор    (all playlists with music)

	//освобождает данные в этом классе
	public void MV_ITPL_Destroy(){
		MV_ITPL_FS = null;
		MV_ITPL_PlayList = null;
		MV_ITPL_MusicList = null;
        MV_ITPL_APLWM = null;
	}
	//формирует вектор со списком всех плейлистов
	//true - сформировать с AllSongs.itlp, false - без него
	public void MV_ITPL_ListPL(boolean MV_ITPL_WithAllSongs){
		// A missing folder leaves MV_ITPL_PlayList as it was, so a caller may still see the list
		// from an earlier call.
		MV_ITPL_FS = new FileSystemAccessor(MediaViewer_Skin.MV_ITPL_Path);//инициализация файловой системы
		if (!MV_ITPL_FS.exists()) {MV_ITPL_FS = null; 
		return;}
		String[] MV_ITPL_List = MV_ITPL_FS.list();//выполняем листинг папки с плейлистами
		// An empty folder also returns early without clearing a previous MV_ITPL_PlayList.
		if (MV_ITPL_List == null || MV_ITPL_List.length <= 0) return;//папка пуста
		MV_ITPL_PlayList = new Vector();
		for (int i = 0; i < MV_ITPL_List.length; i ++){
			if (MV_ITPL_List[i].endsWith(MediaViewer_Skin.MV_ITPL_itlp)){
				if (MV_ITPL_WithAllSongs){
					MV_ITPL_PlayList.addElement(MV_ITPL_List[i]); /* Add path to this playlist to the Vector playlists*/
				}else if (!MV_ITPL_List[i].endsWith("/AllSongs" + MediaViewer_Skin.MV_ITPL_itlp)){
					MV_ITPL_PlayList.addElement(MV_ITPL_List[i]); /* Add path to this playlist to the Vector playlists*/
				}//if
			}//if
		}//for
		MV_ITPL_FS = null;
	}
	//формирует вектор со списком всех песен из всех плейлистов(кроме AllSongs)
	public void MV_ITPL_ListMusic(){
		if (MV_ITPL_PlayList == null || MV_ITPL_PlayList.size() <= 0) return;//плейлист пуст
		MV_ITPL_MusicList = new Vector();
		FileSystemAccessor MV_ITPL_FileAccess;
		for(int i = 0; i < MV_ITPL_PlayList.size(); i++){
			MV_ITPL_FileAccess = new FileSystemAccessor((String)MV_ITPL_PlayList.elementAt(i));
			// Songs are deduplicated across playlists by exact string match; the first occurrence
			// keeps its order.
			String[] MV_ITPL_Music = MediaViewer_TE.MV_TXT_BytesToStrings(MV_ITPL_FileAccess.read());
			for (int j = 0; j < MV_ITPL_Music.length; j ++){
				if (!MV_ITPL_MusicList.contains(MV_ITPL_Music[j])){
					MV_ITPL_MusicList.addElement(MV_ITPL_Music[j]);
				}
			}
			MV_ITPL_Music = null;
		}
	}
	//создаем файл плейлиста AllSongs.itlp
	public void MV_ITPL_CreateAllSongsList(){
		if (MV_ITPL_MusicList == null || MV_ITPL_MusicList.size() <= 0) return;//плейлист пуст
		String MV_ITPL_AllSongsList = "";
		for (int i = 0; i < MV_ITPL_MusicList.size(); i ++){
			// Every line, including the last, ends with '\n', e.g. two songs give "a\nb\n".
			MV_ITPL_AllSongsList += (String)MV_ITPL_MusicList.elementAt(i) + '\n';
		}
		// Overwrites AllSongs with the merged list; nothing is written when the list is empty, so
		// an old AllSongs file stays.
		new FileSystemAccessor(MediaViewer_Skin.MV_ITPL_Path + "AllSongs" + MediaViewer_Skin.MV_ITPL_itlp).write(TextCodec.utf2ascii(MV_ITPL_AllSongsList).getBytes());
		MV_ITPL_AllSongsList = null;
  }
  
	//записывает список песен в файл плейлиста и при необходимости обновляет AllSongs.itlp
	public void MV_ITPL_FinishCreateList(String MV_ITPL_ListName, Vector MV_ITPL_List){
		String MV_ITPL_SongsList = "";
		for (int i = 0; i < MV_ITPL_List.size(); i ++){
			MV_ITPL_SongsList += (String)MV_ITPL_List.elementAt(i) + '\n';
		}//for
		
		MV_ITPL_SongsList = TextCodec.utf2ascii(MV_ITPL_SongsList);
		
		// The name may come with or without the extension; the extension is appended only when
		// missing, so "Rock" and "Rock" plus extension reach the same file.
		if (MV_ITPL_ListName.endsWith(MediaViewer_Skin.MV_ITPL_itlp)) MV_ITPL_FS = new FileSystemAccessor(MediaViewer_Skin.MV_ITPL_Path + MV_ITPL_ListName);
		else MV_ITPL_FS = new FileSystemAccessor(MediaViewer_Skin.MV_ITPL_Path + MV_ITPL_ListName + MediaViewer_Skin.MV_ITPL_itlp);
		MV_ITPL_FS.write(MV_ITPL_SongsList.getBytes());
		MV_ITPL_FS = null;
		MV_ITPL_SongsList = null;
		
		MediaViewer_Settings MV_ITPL_Settings = new MediaViewer_Settings();
		MV_ITPL_Settings.MV_SET_ReadSettings();
		
		//пересоздаем AllSongs.itlp, только если настройка 12 не установлена
		if (!MV_ITPL_Settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_MUSALLS)){
			// Rebuilding rescans every playlist except AllSongs, so a newly written list is
			// included.
			MV_ITPL_ListPL(false);
			MV_ITPL_ListMusic();
			MV_ITPL_CreateAllSongsList();
		}//if
		MV_ITPL_Settings = null;
	}
	//возвращает список всех песен из файла AllSongs.itlp
	public String [] MV_ITPL_GetAllSongsList(){
		MV_ITPL_FS = new FileSystemAccessor(MediaViewer_Skin.MV_ITPL_Path + "AllSongs" + MediaViewer_Skin.MV_ITPL_itlp);
		// Returns null, not an empty array, when AllSongs does not exist.
		if (!MV_ITPL_FS.exists()){MV_ITPL_FS = null; return null;}
		return MediaViewer_TE.MV_TXT_BytesToStrings(MV_ITPL_FS.read());
	}
	
	public void MV_ITPL_LoadPlayLists(){
		// Reloads the cache from disk; call again after playlists change or lookups return stale
		// results.
		MV_ITPL_ListPL(false);//формируем вектор со списком всех плейлистов (без AllSongs)
		if (MV_ITPL_PlayList == null || MV_ITPL_PlayList.size() <= 0) return;//папка пуста
		MV_ITPL_APLWM = new Vector();
		for (int i = 0; i < MV_ITPL_PlayList.size(); i++){
			MV_ITPL_APLWM.addElement(MediaViewer_TE.MV_TXT_BytesToStrings((new FileSystemAccessor((String)MV_ITPL_PlayList.elementAt(i))).read()));
		}//for
	}
	
	public String[] MV_ITPL_GetMusicPlaylists(String MV_ITPL_MusicPath){
		if (MV_ITPL_APLWM == null || MV_ITPL_APLWM.size() <= 0) return null;
		Vector MV_ITPL_SongPlayLists = new Vector();
		for (int i = 0; i < MV_ITPL_APLWM.size(); i++){
			String[] MV_ITPL_Music = (String[])MV_ITPL_APLWM.elementAt(i);
			for (int j = 0; j < MV_ITPL_Music.length; j++){
				if (MV_ITPL_Music[j].equals(MV_ITPL_MusicPath)){
          // Strips folder and extension, e.g. "/a/b/Rock.itlp" gives "Rock"; relies on the index
          // alignment with MV_ITPL_APLWM.
          String MV_ITPL_Name = ((String)MV_ITPL_PlayList.elementAt(i)).substring(((String)MV_ITPL_PlayList.elementAt(i)).lastIndexOf('/') + 1, ((String)MV_ITPL_PlayList.elementAt(i)).lastIndexOf('.'));
					if (!MV_ITPL_SongPlayLists.contains(MV_ITPL_Name)) MV_ITPL_SongPlayLists.addElement(MV_ITPL_Name);
					MV_ITPL_Name = null;
				}//if
			}//for
			MV_ITPL_Music = null;
		}//for
		// Returns null, never an empty array, when the song is in no playlist.
		if (MV_ITPL_SongPlayLists == null || MV_ITPL_SongPlayLists.size() <= 0) return null;
		String[] MV_ITPL_Return = new String[MV_ITPL_SongPlayLists.size()];
		for (int i = 0; i < MV_ITPL_SongPlayLists.size(); i++){
			MV_ITPL_Return[i] = (String)MV_ITPL_SongPlayLists.elementAt(i);
		}//for
		MV_ITPL_SongPlayLists = null;
		return MV_ITPL_Return;
	}
}
