package unnamed;

import com.motorola.itunes.idle.IdleStarter;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays one media file and reports progress through MV_PL_State and MV_PL_Message; stops itself
 * when the media ends or fails.
 */
public class MediaViewer_PL implements PlayerListener{
	//проигрыватель
	private Player MV_PL_Player;//переменная типа плеер
	private String MV_PL_MediaPath;
	private VolumeControl MV_PL_VolCon;//для контроля звука
	private int MV_PL_Volume;
	private Thread MV_PL_PlayerThread;//поток для воспроизведения 
	private boolean MV_PL_Terminated;//обработчик потоков
	public static final int MV_PL_ERROR 	= -1;
	public static final int MV_PL_CLOSED 	= 0;
	public static final int MV_PL_STOP 		= 1;
	public static final int MV_PL_PLAY 		= 2;
	public int MV_PL_State;//текущее состояние
	public String MV_PL_Message;//текст сообщения, соответствующий текущему состоянию
	public String MV_PL_sState;//Для отладки !!!
	private FileConnection MV_PL_Connection;//для подключения к файлу
	private InputStream MV_PL_IS;//для чтения из файла
	
	public MediaViewer_PL(String MV_PV_Path){//конструктор
		MV_PL_MediaPath = MV_PV_Path.trim();
		MV_PL_State = MV_PL_CLOSED;
		MV_PL_Message = "Плеер выключен";
		MV_PL_Volume=100;
	}//MV_PL_
	
	private boolean MV_PL_OpenConnection(){
		boolean MV_PL_bReturn = false;
		try{//пытаемся подключиться к файлу для чтения
			MV_PL_Connection = (FileConnection)Connector.open("file://" + MV_PL_MediaPath, Connector.READ);
			MV_PL_IS = MV_PL_Connection.openInputStream();
			MV_PL_bReturn = true;
		}catch(Exception MV_PL_Exception){}//try
		
		return MV_PL_bReturn;
	}//MV_PL_OpenConnection
	
	private boolean MV_PL_CloseConnection(){
		boolean MV_PL_bReturn = false;
		try{//пытаемся освободить ресурсы - переменные
			if (MV_PL_IS != null){
				MV_PL_IS.close();
				MV_PL_IS = null;
			}//if
			MV_PL_Connection.close();
			MV_PL_Connection = null;
      MV_PL_bReturn = true;
		}catch (Exception MV_PL_Exception){}//try
		
		return MV_PL_bReturn;
	}//MV_PL_CloseConnection
	
	public void MV_PL_StartPlay(){//запуск нового плеера
    MediaViewer_Settings MV_PL_Settings = new MediaViewer_Settings();
    MV_PL_Settings.MV_SET_ReadSettings();
    // Setting 8 holds the volume saved by the last MV_PL_StopPlay.
    MV_PL_Volume = MV_PL_Settings.MV_SET_GetSettingIntValue(MediaViewer_Settings.MV_SET_VOLUME);//запоминаем последнюю настройку громкости
    MV_PL_Settings = null;
    // The file is opened first so a missing file returns, with the error state, before other
    // players are stopped.
    if (!MV_PL_OpenConnection()){//подключаемся к файлу
    	MV_PL_State = MV_PL_ERROR;
    	MV_PL_Message = "Ошибка: файл не открыт";
    	return;
    }
		if (IdleStarter.player_ != null) IdleStarter.player_.stop();//заглушаем другие плееры
		
    try{
			// The player opens the file by its own "file:/" URL; the stream from
			// MV_PL_OpenConnection is closed once playback starts.
			MV_PL_Player = Manager.createPlayer("file:/" + MV_PL_MediaPath);//создаем плеер для указанного файла
			MV_PL_Player.realize();//проигрыватель находится в состояние готовности к играть медиа
			MV_PL_Player.prefetch();//проигрыватель оптимизирует для резкого начала
			MV_PL_Player.addPlayerListener(this);//регистрируется в прослушивателе для следующей сущности
			MV_PL_VolCon = (VolumeControl)MV_PL_Player.getControl("VolumeControl");//задаем управление плеера записываем в переменную типа VolumeControl
			// The level is set before start so playback does not begin at a different volume.
			MV_PL_VolCon.setLevel(MV_PL_Volume);//задаем уровень громкости
			MV_PL_Player.start();//запускаем
			MV_PL_IS.close();//закрываем входной поток данных по медиа данным
    	MV_PL_IS = null;
    	MV_PL_Terminated = false;//сигнализируем начался процесс воспроизведения медиа данных
    	MV_PL_State = MV_PL_PLAY;//переходим в состояние воспроизведение 
			MV_PL_Message = "Плеер включен";
    }catch(MediaException MV_PL_MException){//если не смогли создать проигрыватель из-за какой-то ошибки общей медиа-среды
			MV_PL_State = MV_PL_ERROR;//выходим с ошибкой
			MV_PL_Message = "Ошибка: " + MV_PL_MException.getMessage();
    }catch(IOException MV_PL_IOException){//если не смогли создать проигрыватель из-за какой-то ошибки при доступе к источнику
			MV_PL_State = MV_PL_ERROR;
			MV_PL_Message = "Ошибка: " + MV_PL_IOException.getMessage();
		}//try
		
	}//MV_PL_StartPlay
	
	public void MV_PL_StopPlay(){
		MediaViewer_Settings MV_PL_Settings = new MediaViewer_Settings();
    MV_PL_Settings.MV_SET_ReadSettings();
    // Saves the volume before it is reread from the control below, so the stored value is the one
    // held at the last change, not the current control level.
    MV_PL_Settings.MV_SET_SetSettingIntValue(MediaViewer_Settings.MV_SET_VOLUME, MV_PL_Volume);//последнее настройка громкости
    MV_PL_Settings = null;
    if (MV_PL_VolCon != null){
    	MV_PL_Volume = MV_PL_VolCon.getLevel();//получаем текущий
    	// A negative level from the control is replaced with 100.
    	MV_PL_Volume = (MV_PL_Volume < 0)? 100:MV_PL_Volume;
	    MV_PL_VolCon = null;
    }//if
		if (MV_PL_Player != null){
			// The listener is removed first so the stop and close below do not trigger
			// playerUpdate and re-enter this method.
			MV_PL_Player.removePlayerListener(this);//убираем прослушиватель
			try{
				MV_PL_Player.stop();//останавливаем устройство
				MV_PL_State = MV_PL_STOP;//переходим в состояние стоп
				MV_PL_Message = "Плеер остановлен";
			}catch(Exception MV_PL_Ex){//какая-то ошибка при остановке
				MV_PL_State = MV_PL_ERROR;//переходим в состояние ошибка
				MV_PL_Message = "Ошибка: " + MV_PL_Ex.getMessage();
			}//try
			MV_PL_Player.close();//освобождаем ресурсы - закрываем плеер
			MV_PL_Player = null;//освобождаем память
			// After a stop error the state still ends as CLOSED, which overwrites the ERROR
			// message.
			MV_PL_State = MV_PL_CLOSED;//переходим в состояние закрыт
			MV_PL_Message = "Плеер выключен";
		}//if
    MV_PL_Terminated = true;//закончен процесс воспроизведения
    // Runs even with no player, so stopping after a failed start still releases the file.
    if (!MV_PL_CloseConnection()) return;
	}//MV_PL_StopPlay
	
	public void MV_PL_VolumeChange(int MV_PL_Change){
		MV_PL_Volume = MV_PL_Volume + MV_PL_Change;
		// Keeps the volume in 0..100; an increase clamps at the top, a decrease at 0.
		if (MV_PL_Change > 0) MV_PL_Volume = (MV_PL_Volume > 100)? 100:MV_PL_Volume;
		else MV_PL_Volume = (MV_PL_Volume >= 0)? MV_PL_Volume:0;
		// The control is null before start and after stop, so only a playing file's level is set.
		if (MV_PL_VolCon != null) MV_PL_VolCon.setLevel(MV_PL_Volume);
	}//MV_PL_VolumeChange
	
	public void playerUpdate(Player MV_PL_EventPlayer, String MV_PL_Event, Object MV_PL_EventData){//обновление информации о состоянии плеера
		MV_PL_sState = MV_PL_Event;//текущее состояние в текстовом формате
    // Events from any other player instance are ignored.
    if ((MV_PL_EventPlayer == MV_PL_Player) && ((MV_PL_Event.equals(END_OF_MEDIA)) || (MV_PL_Event.equals(ERROR)))){//конец записи или ошибка
    	MV_PL_StopPlay();//заглушаем процесс воспроизведения
    }//if
	}//playerUpdate
}//MV_PL_class
