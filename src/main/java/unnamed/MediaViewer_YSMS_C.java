/*
 * String-keyed map of string values that is written to and read back from a stream of key/value
 * pairs, each encoded with writeUTF. The typed setters store numbers as decimal text and booleans
 * as "1" or "0". The typed getters read these back and return defaults for missing keys.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class MediaViewer_YSMS_C extends Hashtable {
	
	public MediaViewer_YSMS_C(){
	
	}
	
	//with raw data
	public MediaViewer_YSMS_C(byte[] data){
		parse(data);
	}
	
	public MediaViewer_YSMS_C(DataInputStream dis) {
		parse(dis);
	}

	/**
	 * Pairs come out in hash table enumeration order, not insertion order; a write failure returns
	 * null instead of partial bytes.
	 */
	public byte[] toByteArray(){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		Enumeration keys = keys();
		while(keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			String value = (String)get(key);
			try{
				dos.writeUTF(key);
				dos.writeUTF(value);
			}catch(IOException e){
				return null;
			}
		}
		byte[] res = baos.toByteArray();
		if(res==null) res = new byte[0];
		return res;
	}
	
	/**
	 * Clears first, then reads pairs while bytes remain; an IOException, such as a truncated last
	 * pair, ends reading and keeps the pairs already read.
	 */
	public void parse(DataInputStream dis){
		clear();
		try {
			while(dis.available()>0){
				put(dis.readUTF(), dis.readUTF());
			}
		} catch (IOException e) {
		}
		
	}
	
	public void parse(byte[] data){
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		parse(dis);
	}	
	
	public void set(String key,String value){
		put(key, value);
	}
	
	public void set(String key,int value){
		put(key, Integer.toString(value));
	}
	
	public void set(String key,long value){
		put(key, Long.toString(value));
	}
	
	public void set(String key,boolean value){
		put(key, value?"1":"0");
	}
	
	public String getString(String key){
		if(containsKey(key)) return (String) get(key);
		return "";
	}
	
	public int getInt(String key){
		// A missing key gives 0; a stored non-number makes Integer.parseInt throw
		// NumberFormatException.
		if(containsKey(key)) return Integer.parseInt(getString(key));
		return 0;
	}
	
	public long getLong(String key){
		if(containsKey(key)) return Long.parseLong(getString(key));
		return 0l;
	}
	
	public boolean getBoolean(String key){
		if(containsKey(key)) return getString(key).equals("1");
		return false;
	}
	
}
