// Stand-in for the WiEngine class of this name (the native engine can't be had):
// reads the frame rects of a Zwoptex plist asset ("{{x,y},{w,h}}" frame strings).
package com.wiyun.engine.utils;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.types.WYRect;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZwoptexManager {
	static HashMap<String, String[]> names = new HashMap<String, String[]>();
	static HashMap<String, WYRect> rects = new HashMap<String, WYRect>();

	public static void addZwoptex(String name, String file) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			InputStream in = Director.getInstance().context.getAssets().open(file);
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			Matcher m = Pattern.compile("<key>([^<]+)</key>\\s*<dict>\\s*<key>frame</key>\\s*<string>\\{\\{([-\\d.]+),([-\\d.]+)\\},\\{([-\\d.]+),([-\\d.]+)\\}\\}</string>").matcher(text);
			while (m.find()) {
				list.add(m.group(1));
				rects.put(m.group(1), WYRect.make(Float.parseFloat(m.group(2)), Float.parseFloat(m.group(3)),
						Float.parseFloat(m.group(4)), Float.parseFloat(m.group(5))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		names.put(name, list.toArray(new String[0]));
	}

	public static String[] getFrameNames(String name) {
		String[] ret = names.get(name);
		return ret == null ? new String[0] : ret;
	}

	public static WYRect getFrameRect(String frame) {
		WYRect ret = rects.get(frame);
		return ret == null ? WYRect.make(0, 0, 0, 0) : ret;
	}
}
