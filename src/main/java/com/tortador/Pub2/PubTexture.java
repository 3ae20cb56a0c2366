/*
 * Turns a texture description into named rectangles and looks them up by name, returning a zero
 * rectangle for names it does not know.
 */
package com.tortador.Pub2;

import com.tortador.pub.PF;
import com.wiyun.engine.types.WYRect;

import java.util.Hashtable;

public class PubTexture {
	public String is_config;
	public Hashtable<String,WYRect> list;

	
	public PubTexture(String ls_config) {
		is_config 	= ls_config;
		list		= new Hashtable<String,WYRect>();
		
		// Each line of the text PF.key_trim returns for "texture" is read as name:x,y,w,h. Lines
		// with a different number of ':' or ',' parts are skipped, a malformed number throws
		// NumberFormatException, and a repeated name keeps its last rectangle.
		String[] tt = PF.key_trim(is_config, "texture").split("\n");
		
		for (int i=0; i<tt.length; i++) {
			String[] ss = tt[i].split(":");
			if (ss.length == 2) {
				String ls_name = ss[0];
				String[] rr = ss[1].split(",");
				if (rr.length == 4) {
					float x1 = Float.parseFloat(rr[0]);
					float y1 = Float.parseFloat(rr[1]);
					float w1 = Float.parseFloat(rr[2]);
					float h1 = Float.parseFloat(rr[3]);
					
					WYRect rect = WYRect.make(x1, y1, w1, h1);
					list.put(ls_name, rect);
				}
			}
		}
	}

	public WYRect of_get_rect(String file_name) {
		WYRect ret = this.list.get(file_name);
		if (ret == null) {
			ret = WYRect.make(0,0,0,0);
		}
		return ret;
	}

}
