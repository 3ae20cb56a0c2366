// Stand-in for the WiEngine class of this name (the native engine can't be had): no GL texture,
// only the image's size, read from the PNG header of the app's asset; a missing asset is logged.
package com.wiyun.engine.opengl;

import android.graphics.Bitmap;
import android.util.Log;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.utils.BitmapRawData;

import java.io.DataInputStream;
import java.util.HashMap;

public class Texture2D {
	static HashMap<String, float[]> sizes = new HashMap<String, float[]>();
	float width, height;

	public static Texture2D make(String path) {
		float[] wh = sizes.get(path);
		if (wh == null) {
			wh = new float[2];
			try {
				DataInputStream in = new DataInputStream(Director.getInstance().context.getAssets().open(path));
				in.skipBytes(16);
				wh[0] = in.readInt();
				wh[1] = in.readInt();
				in.close();
			} catch (Exception e) {
				Log.e("WiEngine", "texture not found: " + path);
			}
			sizes.put(path, wh);
		}
		Texture2D t = new Texture2D();
		t.width = wh[0];
		t.height = wh[1];
		return t;
	}

	public static Texture2D make(Bitmap bitmap) {
		Texture2D t = new Texture2D();
		if (bitmap != null) {
			t.width = bitmap.getWidth();
			t.height = bitmap.getHeight();
		}
		return t;
	}

	public static Texture2D make(BitmapRawData raw) {
		Texture2D t = new Texture2D();
		t.width = raw.width;
		t.height = raw.height;
		return t;
	}

	public Texture2D autoRelease() {
		return this;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** Sizes are read when the texture is made: there is nothing left to load. */
	public void loadTexture() {
	}
}
