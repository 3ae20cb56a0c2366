/*
 * Static helpers for the app. They read asset text, bitmaps and device data, parse "[key]…[key]"
 * and "<key>…</key>" fields, and read and write private files and the shared preferences file
 * "pub_config_save". get_texture2d stores each decoded Bitmap and its file name at the same index
 * of two parallel lists, and reload_texture2d relies on that pairing to rebuild textures.
 * of_get_device_id needs of_set_activity to run first.
 */
package com.tortador.pub;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ZwoptexManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

//public_function

/**
 * 公共静态函数库
 */
public class PF {
	private static Activity activity_current ;
	/**
	 * "000000" marks "not yet read": any null or short ID is reset to it, so the next call asks
	 * the TelephonyManager again.
	 */
	private static String device_id = "000000";
	
	public static ArrayList<Bitmap> bitmap_factory = new ArrayList<Bitmap>();
	public static ArrayList<String > texture_file = new ArrayList<String>();
	/**功能：设置当前Activity，用于读取设备ID使用*/
	public static void of_set_activity(Activity act)
	{
		activity_current = act;
	}
	/**功能：取设备ID*/
	public static String of_get_device_id()
	{
		if(device_id.equals("000000"))
		{
			TelephonyManager tm = (TelephonyManager) activity_current.getSystemService(Context.TELEPHONY_SERVICE);
			device_id = tm.getDeviceId();
			if(device_id==null)
				device_id = "000000";
			if(device_id.length()<6)
				device_id = "000000";
		}
		return device_id;
	}
	
	/**功能：读取Asset目录内容
	 * @param activity：当前Activity
	 * @param as_file：文件名，文件都需要放在Asset目录下
	 * @return  文件内容
	 */
	public static String read_asset_txt(Activity activity,String as_file)
	{
    	String ls_ret="";
    	try {
			InputStream in = activity.getResources().getAssets().open( as_file );
			
			// The whole asset is read in one read of available() bytes and decoded as UTF-8; an
			// IOException leaves the result "".
			int len = in.available();
			byte[] buffer = new byte[len];
			in.read(buffer);
			in.close();
			
			ls_ret= EncodingUtils.getString(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ls_ret;
	}
	
	/**功能：根据key读取[]之间的内容
	 * @param   as_string：字符串
	 * @param   as_key：查询的Key则返回[Key]与[Key]之间的内容*/
	public static String key(String as_string,String as_key)
	{
		if(as_string==null){return "";}
		// The same marker both opens and closes the field: for "x[a]12[a]y" with key "a", the
		// result is "12". It returns "" if the marker is missing or appears only once.
		String ls_split = "["+as_key+"]";
		int li_begin_pos=0;
		int li_end_pos =0;
		li_begin_pos = as_string.indexOf(ls_split);
		if(li_begin_pos<0){return "";}
		li_begin_pos += ls_split.length();
		
		li_end_pos = as_string.indexOf(ls_split, li_begin_pos);
		if(li_end_pos<0) { return ""; }
		
		return as_string.substring(li_begin_pos, li_end_pos);
	}
	
	public static Long key_decode_long(String as_string,String as_key,Long al_default)
	{
		long ret = al_default;
		try{
			String ls_data = key(as_string , as_key);
			ret = decode_long(ls_data);
			// A negative decoded value, or any exception from parsing, gives al_default.
			if(ret<0) ret = al_default;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	//去除回车与空格
	public static String format_trim(String as_string)
	{
		try{
			if(as_string == null)
				return "";
			String ret = as_string;
			// Spaces, tabs and \r are removed everywhere, not just at the ends; after that only
			// newlines are trimmed, at both ends. " a b\n\n" becomes "ab".
			ret = ret.replaceAll("\r", "");
			ret = ret.replaceAll(" ", "");
			ret = ret.replaceAll("\t", "");
			if(ret.equals(""))
				return "";
			while(ret.length() > 0 && ret.substring(0,1).equals("\n"))
				ret = ret.substring(1,ret.length());
			if(ret.equals(""))
				return "";
			
			while(ret.substring(ret.length()-1,ret.length()).equals("\n"))
				ret = ret.substring(0,ret.length()-1);
				
			return ret;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return as_string;
	}
	
	public static String key_trim(String as_string,String as_key)	
	{
		return format_trim( key(as_string,as_key) );
	}
	
	public static String key_trim_num(String as_string,String as_key)
	{
		String ret = format_trim( key(as_string,as_key) );
		if(ret.length()<1)
			ret = "0";
		return ret;
	}
	
	//1:1DP目前先不适配
	public static float DP(float dp)
	{
		return dp;
	}
	
	public static float UNDP(float dp)
	{
		return dp;
	}
	
	//0~ai_count的随机数
	public static int rand(int ai_count)
	{
		// Math.random() is in [0,1), so for a positive ai_count the result runs from 0 to
		// ai_count-1; rand(3) gives 0, 1 or 2.
		return (int)(Math.random()*ai_count);
	}
	public static String encode_long(long ai)
	{
		return PubCipher.of_encode_long(ai);
	}
	public static long decode_long(String as_old)
	{
		return PubCipher.of_decode_long(as_old);
	}
	
	public static Bitmap get_bitmap(Context context,String as_file)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 drops alpha and halves memory compared with ARGB_8888. The result is null if the
		// asset cannot be opened.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
 
		Bitmap bit=null;
	
		try {
			InputStream in = context.getResources().getAssets().open(as_file);
			bit = BitmapFactory.decodeStream(in, null,opt);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bit;
	}
	public static Texture2D get_texture2d(Context context,String as_file)
	{
		Bitmap bit=null;
		bit = get_bitmap(context, as_file);
		// The bitmap and the name are appended together, so index i in both lists refers to the
		// same file.
		bitmap_factory.add(bit);
		Texture2D tex = Texture2D.make(bit);
		texture_file.add(as_file);
		return tex;
	}
	
	//用已缓存的Bitmap重新创建纹理
	public static Texture2D reload_texture2d(String as_file)
	{
		Texture2D t = null;
		// The first name that matches, ignoring case, wins. If none matches, the result is null.
		for(int i=0;i<texture_file.size();i++)
		{
			if(texture_file.get(i).equalsIgnoreCase(as_file))
			{
				Bitmap bit = bitmap_factory.get(i);
 
				t =  Texture2D.make(bit);
				return t;
			}
		}
		
		return t;
	}
 
	
	
	
	
	
	
	/**功能：解析plist文件 ls_ret+="_CCSprite[1]:102,111,94,130\n";
	 * 
	 */
	public static String parse_plist(String as_file)
	{
		// The atlas is registered under its own path as the key, and that key is then used to list
		// its frames. Each frame becomes one line, "name:x,y,w,h".
		ZwoptexManager.addZwoptex( as_file, as_file);
		String[] names = ZwoptexManager.getFrameNames(as_file);
		String ret = "";
		int x1=0,y1=0,w1=0,h1=0;
		 
		for(int i=0;i<names.length;i++)
		{
			WYRect r = ZwoptexManager.getFrameRect( names[i] );
			
			x1 = (int) UNDP(r.minX());
			y1 = (int) UNDP(r.minY());
			w1 = (int) UNDP(r.size.width);
			h1 = (int) UNDP(r.size.height);
			ret += names[i]+":"+x1+","+y1+","+w1+","+h1+"\n";
		}
		
		return ret;
	}
	
	
	/**功能：解析Excel导出的数据文件
	 * @param as_file:路径,一般是"data/xx.txt"
	 * @return 中文结果与英文结果，以三个换行分隔
	 */
	public static String of_parse_excel_attr(Activity activity,String as_file)
	{
		String ls_ret_zh = "";
		String ls_ret_en = "";
		String ls_file = "";
		String ls_ret_names_zh = ""; 
		String ls_ret_names_en = ""; 
		String[] names_zh;
		String[] names_en;
		String[] ss;
		int j=0;
		ls_file = read_asset_txt(activity,as_file);
		ls_file = ls_file.replaceAll("\r", ""); 
		String[] lines = ls_file.split("\n");
		if(lines.length<3) {return ""; }
		
		//开始解析Excel
		names_zh = lines[0].split("\t", -1);
		names_en = lines[1].split("\t", -1);
		lines[0] = lines[0].replace("\t", "\n");
		lines[1] = lines[1].replace("\t", "\n");

		for(int i=2;i<lines.length;i++ )
		{
//			取一行
			ss = lines[i].split("\t");
			if(ss.length<1)	continue;
//			存
			ls_ret_zh += ss[0]+":";
			ls_ret_en += ss[0]+":";
			for(j=1;j<ss.length;j++)
			{
				if(ss[j].equals("1"))
				{
					ls_ret_zh += names_zh[j]+",";
					ls_ret_en += names_en[j]+",";
				}
			}
			ls_ret_zh += "\n";
			ls_ret_en += "\n";
		}
		
		//存本地excel头文件名称
		for(int i=1;i<names_zh.length;i++ )
		{
			ls_ret_names_zh +=names_zh[i]+"\n"; 
			ls_ret_names_en +=names_en[i]+"\n"; 
		}	 
		// The Chinese block and the English block are joined by three newlines, so callers can
		// split them apart.
		return ls_ret_zh+"\n\n\n"+ls_ret_en; 
	}
	
	
	public static void of_config_save_string(Activity activity,String as_key , String as_value)
	{
		String config_file="pub_config_save";
		// All four config helpers share this file. commit() writes synchronously, and a missing
		// key reads back as "" or 0.
		SharedPreferences sh = activity.getSharedPreferences(config_file, Context.MODE_PRIVATE);
		SharedPreferences.Editor shedit = sh.edit();
		
		shedit.putString(as_key, as_value);
		shedit.commit();
		
	}
	
	public static void of_config_save_int(Activity activity,String as_key , int as_value)
	{
		String config_file="pub_config_save";
		SharedPreferences sh = activity.getSharedPreferences(config_file, Context.MODE_PRIVATE);
		SharedPreferences.Editor shedit = sh.edit();
		
		shedit.putInt(as_key, as_value);
		shedit.commit();
		
	}
	
	

	/**功能：获取配置文件内容
	 * @param  as_key key
	 * @return  String 保存值 */
	public static String of_config_get_string(Activity activity,String as_key)
	{
		
		String config_file="pub_config_save";
		SharedPreferences sh = activity.getSharedPreferences(config_file, Context.MODE_PRIVATE);
		String ss = sh.getString(as_key, "");
		return ss;
	}
	
	public static int of_config_get_int(Activity activity,String as_key)
	{
		String config_file="pub_config_save";
		SharedPreferences sh = activity.getSharedPreferences(config_file, Context.MODE_PRIVATE);
		int ss = sh.getInt(as_key, 0);
		return ss;
	}
 

	public static String of_get_langue(Activity activity)
	{
		
		Locale locale =activity.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		String name = locale.toString();
		// The full locale is checked first, so zh_CN and zh_TW get separate codes; any other
		// Chinese locale and any unlisted language fall through to "en".
		if(name.equalsIgnoreCase("zh_CN"))
			return "zh";
		else if(name.equalsIgnoreCase("zh_TW"))
			return "fq";
		else if(language.equalsIgnoreCase("ja"))
			return "ja";
		else if(language.equalsIgnoreCase("de"))
			return "de";
		else if(language.equalsIgnoreCase("ko"))
			return "ko";
		else if(language.equalsIgnoreCase("fr"))
			return "fr";
		else if(language.equalsIgnoreCase("th"))
			return "th";
		else if(language.equalsIgnoreCase("es"))
			return "es";
		else if(language.equalsIgnoreCase("pt"))
			return "pt";
		else if(language.equalsIgnoreCase("ru"))
			return "ru";
		else
			return "en";
	}
	
	/**
	 * 功能：创建文件
	 * @param c
	 * @param as_file_name:文件名
	 * @param as_file_default_content:文件默认内容
	 * @return 成功/失败
	 */
	public static boolean of_create_file(Context c,String as_file_name,String as_file_default_content)
	{
		String[] ls_list;
		FileOutputStream fs;
		
		try{
			ls_list = c.fileList();
			for(int i=0;i<ls_list.length;i++)
			{
				// An existing file is left unchanged and still counts as success; the default
				// content is written only when the file is new.
				if(ls_list[i].equals(as_file_name)){	return true;	}
			}
			
			fs=c.openFileOutput(as_file_name, Context.MODE_PRIVATE);
			fs.write(as_file_default_content.getBytes());
			fs.close();
		}catch(Exception e){	return false;	}
		return true;
	}
	/**功能：写入文件*/
	public static boolean of_write_file(Context c,String as_file_name,String as_file_content)
	{
		FileOutputStream fs;
		try {
			// MODE_PRIVATE replaces any earlier content. The bytes use the platform's default
			// charset, and any exception gives false.
			fs=c.openFileOutput(as_file_name, Context.MODE_PRIVATE);
			fs.write(as_file_content.getBytes());
			fs.close();
		} catch (Exception e) {return false;}
		
		return true;
	}
	/**功能：读取文件*/
	public static String of_read_file(Context c,String as_file_name){
		String ls_ret = "";
		int li_begin_pos=0;
		StringBuilder ls_ret_builder = new StringBuilder("");
		FileInputStream fi;
		byte[] b;
		
		try{
			
			fi = c.openFileInput(as_file_name);
			b = new byte[1000];
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			int li_read;
			
			// Reads in chunks of up to 1000 bytes until end of stream, then trims whitespace at
			// both ends. A missing file or read error gives "".
			while(	(li_read = fi.read(b,li_begin_pos,1000))!=-1	)
			{
				bo.write(b, li_begin_pos, li_read);
			}
			ls_ret_builder.append(  new String(bo.toByteArray()).trim()  );
			fi.close();
		}catch(Exception e){
			return ls_ret;
		}
		
		ls_ret = ls_ret_builder.toString();
		return ls_ret;
	}
	
	/**功能：根据key读取<>之间的内容
	 *     即 <abc></abc>之间的内容*/
	public static String of_get_token(String as_cont,String as_key)
	{
		String ls_token1 = "<"+as_key+">";
		String ls_token2 = "</"+as_key+">";
		// Only the first opening tag and the first closing tag are used, so "<a>x</a>" gives "x".
		// If either tag is absent, the result is "".
		int li_pos1 = as_cont.indexOf( ls_token1 );
		int li_pos2 = as_cont.indexOf( ls_token2 );
		String ls_ret = "";
		if(li_pos1>=0&&li_pos2>=0){
			li_pos1 += ls_token1.length();
			ls_ret = as_cont.substring(li_pos1, li_pos2);
		}
		return ls_ret;
	}

}
