/*
 * Turns ad and game events into empty messages with fixed codes, posted to a Handler on the looper
 * of the thread that builds the object; only the exit code acts, popping the current Director
 * scene and ending the process.
 */
package com.tortador.pubad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.wiyun.engine.nodes.Director;

@SuppressLint("HandlerLeak")
public class PubAd {

	public boolean is_vedio_ready = false;
	public long il_last_vedio_set = 0;

	public PubAd(final int ii_times, final Activity activity,
			int ai_ad_position) {

		this.activity = activity;
	}

	public void of_ad_play_full_handler(int ads_type) {

		{
			// Type 0 maps to code 50000; any other value, including negatives, maps to 50001.
			if (ads_type == 0) {
				myHandler.sendEmptyMessage(50000);
			} else {
				myHandler.sendEmptyMessage(50001);
			}
		}
	}

	public void of_gamepause() {

		myHandler.sendEmptyMessage(50002);

	}

	public void of_gameagain() {

		myHandler.sendEmptyMessage(50003);

	}

	// Only the exit message is acted on; all other messages are ignored
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 50004:
				// The scene is popped before System.exit(0), which terminates the process so
				// nothing after it runs.
				Director.getInstance().popScene();
				System.exit(0);
				break;
			default:
				break;
			}
		};
	};

	public void of_exit() {

		myHandler.sendEmptyMessage(50004);

	}

	public void of_full() {

		myHandler.sendEmptyMessage(50005);

	}

	public void of_more() {

		myHandler.sendEmptyMessage(50006);
	}

	// 视频播放字状态设置
	public void of_vedio_state_set() {
		is_vedio_ready = false;

		return;
	}

	// 判断视频是否可播
	public boolean of_vedio() {

		boolean lb_youmi_ready = true;

		return lb_youmi_ready;
	}

	private Activity activity;
}
