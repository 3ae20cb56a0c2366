/*
 * Static helpers with no shared state: whole-file reads and writes in app-private storage or at
 * absolute paths, pulling a value out of a <key>value</key> pair, turning a vector into an angle,
 * encoding dates as yyyyMMdd numbers, crash and trace logs under /sdcard, toasts from any thread,
 * and SharedPreferences strings and ints. The file helpers signal failure by returning false or an
 * empty string, or by logging, and do not throw.
 */
package com.tortador.Pub2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.wiyun.engine.nodes.Director;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class PubFun {

	/**
	 * 创建文件
	 * @param c
	 * @param as_file_name
	 * @param as_file_default_content
	 * @return
	 */
	public static boolean of_create_file(Context c, String as_file_name, String as_file_default_content){
		boolean ret = true;

		try {
			String[] ls_list = c.fileList();

			// An existing file with that name is left untouched and true is returned; only a new
			// file gets the default content. Any exception gives false.
			for (int i = 0; i < ls_list.length; i++) {
				if(ls_list[i].equals(as_file_name)) return ret;
			}

			FileOutputStream fs = c.openFileOutput(as_file_name, Context.MODE_PRIVATE);
			fs.write(as_file_default_content.getBytes());

			fs.close();
		} catch (Exception e) {
			ret = false;
		}

		return ret;
	}
	


	/**
	 * 跟据 x1、y1 和 x2、y2 算出来的向量方向，得到角度
	 *
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static float of_get_rotation(float x1, float y1, float x2, float y2) {
		float rotation = 0;

		float delta_x;
		float delta_y;
		float dis;

		delta_y = y2 - y1;
		delta_x = x2 - x1;

		dis = (float) Math.sqrt(delta_x * delta_x + delta_y * delta_y);

		// Vectors shorter than 1 give 0. Otherwise acos yields 0..180 degrees from the x axis,
		// mirrored by the sign of delta_y: (0,0)->(0,1) gives 180-90 = 90, (0,0)->(0,-1) gives
		// 90-180 = -90, and (0,0)->(1,0), with delta_y 0, gives -180. Results lie in [-180, 180).
		if (dis < 1) {
			rotation = 0;
		} else {
			float tmp = delta_x / dis;

			float drotation = (float) Math.acos(tmp);
			drotation = (float) (drotation * 180 / Math.PI);

			if (delta_y > 0) {
				rotation = 180 - drotation;
			} else {
				rotation = drotation - 180;
			}
		}

		return rotation;
	}

	/**
	 * 覆盖文件
	 * @param c
	 * @param as_file_name
	 * @param as_content
	 * @return
	 */
	public static boolean of_write_file(Context c, String as_file_name, String as_content){
		boolean ret = false;

		try {
			// Without MODE_APPEND the file is replaced; true comes back only if write and close
			// both succeed.
			FileOutputStream fs = c.openFileOutput(as_file_name, Context.MODE_PRIVATE);
			fs.write(as_content.getBytes());
			fs.close();
			
			ret = true;
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * 获取今天的时间，返回一个整型数，如 20110526
	 * @return
	 */
	public static long of_get_today_number(){
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		// Time.month counts from 0, hence +1; the digits come out as yyyyMMdd.
		long li_today = t.year * 10000 + (t.month+1)*100 +t.monthDay;
		
		return li_today;
	}
	
	public static long of_get_yesterday_number(){
		Date d = new Date();
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(d);
		// Calendar arithmetic rolls across month and year ends, so the result is a real date in
		// the same yyyyMMdd shape as of_get_today_number.
		gc.add(GregorianCalendar.DATE, -1);

		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		String date1 = sf.format(gc.getTime());

		long ll_yes = Long.parseLong(date1);
		
		return ll_yes;
	}
	
	
	/**
	 * 读取 as_file_name 文件，返回内容
	 * @param c
	 * @param as_file_name
	 * @return
	 */
	public static String of_read_file(Context c, String as_file_name){
		StringBuilder ls_ret = new StringBuilder("");
		String ls_temp = "";

		String s = ls_temp;
		int li_begin = 0;
		try {
			FileInputStream fi = c.openFileInput(as_file_name);

			byte[] b = new byte[1000]; // 每次读取 1000 字节
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			int li_read;

			// li_begin stays 0, so each read refills the buffer from its start and its bytes are
			// copied out before the next read. The text is decoded with the platform default
			// charset and trimmed; a missing or unreadable file gives an empty string.
			while ((li_read = fi.read(b, li_begin, 1000 - li_begin)) != -1) {
				bo.write(b, li_begin, li_read);
			}
			ls_ret.append(new String(bo.toByteArray()).trim());

			fi.close();
		} catch (Exception e) {
			return s;
		}

		s = ls_ret.toString();

		return s;
	}

	/**
	 * 从 as_cont 中，读取 <as_key> value </as_key> 中的 value
	 * @param as_cont
	 * @param as_key
	 * @return
	 */
	public static String of_get_token(String as_cont, String as_key) {
		int li_pos1;
		int li_pos2;

		String ls_token1 = "<" + as_key + ">";
		String ls_token2 = "</" + as_key + ">";
		String ls_ret = "";

		// Only the first occurrence of each tag counts; if either is absent the result is empty,
		// and the close tag must come after the open tag or substring throws.
		li_pos1 = as_cont.indexOf(ls_token1);
		li_pos2 = as_cont.indexOf(ls_token2);

		if (li_pos1 < 0 || li_pos2 < 0) {
			ls_ret = "";
		} else {
			li_pos1 = li_pos1 + ls_token1.length();

			ls_ret = as_cont.substring(li_pos1, li_pos2);
		}

		return ls_ret;
	}
	
	/**
	 * 给定一个路径，创建路径并在其中写入文件
	 * @param as_path
	 * @param as_file_name
	 * @param as_content
	 */
	
	public static void of_create_file(String as_path, String as_file_name, String as_content) {
		String path = as_path;

		try {
			File dir = new File(path);

			// Missing directories are created and a slash is appended so the name joins the path;
			// the file is overwritten and errors are only logged.
			if (!dir.exists()) {
				dir.mkdirs();
			}

			if (!path.substring(path.length() - 1).equals("/")) {
				path += "/";
			}

			FileOutputStream fs = new FileOutputStream(path + as_file_name);

			fs.write(as_content.getBytes());
			fs.close();

		} catch (Exception e) {
			Log.e("of_create_file", "of_create_file" + e.toString());
		}
	}
	/**
	 * 读取整个文件
	 * @param as_file_name 文件名称，完整路径
	 * @return
	 */
	public static String of_read_file(String as_file_name){
		StringBuilder ls_ret = new StringBuilder("");
		String ls_temp = "";

		String s = ls_temp;
		int li_begin = 0;
		try {
			FileInputStream fi = new FileInputStream(as_file_name);
			byte[] b = new byte[1000]; // 每次读取 1000 字节
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			int li_read;

			// Same chunked read as the Context version, but from an absolute path.
			while ((li_read = fi.read(b, li_begin, 1000 - li_begin)) != -1) {
				bo.write(b, li_begin, li_read);
			}
			ls_ret.append(new String(bo.toByteArray()).trim());

			fi.close();
		} catch (Exception e) {
			return s;
		}

		s = ls_ret.toString();

		return s;
	}


	/**
	 * 保存崩溃信息
	 * @param act
	 * @param ex
	 */
	public static void of_save_crush_info(Activity act, Throwable ex){
		try {
			String result = "";

			Writer info = new StringWriter();
			PrintWriter printWriter = new PrintWriter(info);

			// The stack trace is written to /sdcard/<package>/error_log/crash-<millis> before the
			// toast, the scene pop and System.exit(-1), which ends the process.
			ex.printStackTrace(printWriter);
			result += info.toString() + "\n";
			printWriter.close();

			long timestamp = System.currentTimeMillis();

			String fname = "crash-" + timestamp;
			String package_name = act.getPackageName();

			PubFun.of_create_file("/sdcard/" + package_name + "/error_log", fname, result);

			of_toast(act, "Some of the problems encountered, please restart the game.");

			Director.getInstance().popScene();

			System.exit(-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void of_save_crush_info(Activity act, String as_info){
		try {
			long timestamp = System.currentTimeMillis();

			String fname = "ERROR_INFO-" + timestamp;
			String package_name = act.getPackageName();

			// Unlike the Throwable version, this only writes the file and leaves the app running.
			PubFun.of_create_file("/sdcard/" + package_name + "/error_log", fname, as_info);
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * 向 "/sdcard/com.tortador.collect/debug_log_时间戳去掉末7位.txt" 追加信息 cont，方便查看程序的轨迹
	 * @param cont
	 */
	public static void of_append_log(String cont){
		String cpu = "" + System.currentTimeMillis();
		
		String path = "/sdcard/com.tortador.collect";
		// Dropping the last 7 digits of the millisecond clock gives one file per 10,000,000 ms
		// window, about 2.8 hours; each entry is appended under a timestamp header.
		String file_name = "debug_log_" + cpu.substring(0, cpu.length() - 7) + ".txt";
		
		File dir = new File(path);

		if (!dir.exists()) {
			dir.mkdirs();
		}

		if (!path.substring(path.length() - 1).equals("/")) {
			path += "/";
		}

		try {
			cont = "\r\n" + of_get_date_time() + "\r\n" + cont + "\r\n\r\n";
			
			FileOutputStream fs = new FileOutputStream(path + file_name, true);
			fs.write(cont.getBytes());
			fs.close();
		} catch (Exception e) {
			Log.e("of_create_file", "of_create_file" + e.toString());
		}
	}
	
	public static void of_toast(final Context cont, final String msg) {
		Thread t = new Thread() {
			public void run() {
				// Toast needs a Looper on the calling thread, so the worker prepares one; loop()
				// then runs for the life of that thread, since nothing here quits it.
				Looper.prepare();

				Toast.makeText(cont, msg, Toast.LENGTH_LONG).show();

				Looper.loop();
			}
		}; //创建一个子线程，启动该线程

		t.start(); // 运行子线程
	}
	
	
	
	public static String of_get_date_time() {
		Time t = new Time();
		t.setToNow(); // 取得系统时间。

		return t.format2445();
	}
	
	
	// 保存参数
	public static void of_save_key_string(Activity act, String config_name,
			String key, String value) {
		SharedPreferences sh = act.getSharedPreferences(config_name,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor shedit = sh.edit();

		shedit.putString(key, value);
		shedit.commit();
	}

	public static void of_save_key_int(Activity act, String config_name,
			String key, int value) {
		SharedPreferences sh = act.getSharedPreferences(config_name,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor shedit = sh.edit();

		shedit.putInt(key, value);
		shedit.commit();
	}

	public static String of_read_key_string(Activity act, String config_name,
			String key) {
		SharedPreferences sh = act.getSharedPreferences(config_name,
				Context.MODE_PRIVATE);

		String ret = sh.getString(key, "");
		
		// A missing key and a whitespace-only value both come back as an empty string; other
		// values are returned untrimmed.
		if(ret == null || ret.trim().equals("")){
			ret = "";
		}
		
		return ret;
	}

	public static int of_read_key_int(Activity act, String config_name,
			String key) {
		SharedPreferences sh = act.getSharedPreferences(config_name,
				Context.MODE_PRIVATE);

		// A missing key reads as 0, the same as a stored 0.
		int ret = sh.getInt(key, 0);
		return ret;
	}

}
