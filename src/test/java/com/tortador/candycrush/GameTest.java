package com.tortador.candycrush;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tortador.candycrush.activity.MainActivity;
import com.tortador.candycrush.manager.CandyManager;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Screen;
import com.wiyun.engine.types.WYRect;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Starts MainActivity in a 480x800 window and plays it by touch, keys and the clock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public abstract class GameTest {
	protected ActivityController<MainActivity> controller;
	protected MainActivity act;
	protected View view;

	/** The device's clock reads a real date (2026-12-10 noon UTC); the game's saves start empty. */
	@Before
	public void cleanDevice() {
		SystemClock.setCurrentTimeMillis(1796904000000L);
		delete(new File("/sdcard/com.dorvalia.fruitfantasy"));
	}

	@After
	public void close() {
		if (controller != null) controller.pause().stop().destroy();
	}

	static void delete(File f) {
		File[] list = f.listFiles();
		if (list != null) for (File c : list) delete(c);
		f.delete();
	}

	/** Launches the game and waits past the splash: the main menu runs. */
	protected MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		act = controller.get();
		view = ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		idle(3.5);
		return act;
	}

	/** Closes and relaunches the activity, as a player restarting the game. */
	protected MainActivity relaunch() {
		close();
		return launch();
	}

	protected void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected CandyManager g() {
		try {
			Field f = act.getClass().getSuperclass().getDeclaredField("g");
			f.setAccessible(true);
			return (CandyManager) f.get(act);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected Layer layer() {
		return Screen.layer();
	}

	protected boolean dialogShown() {
		return Screen.dialog() != null;
	}

	/** Engine point (y up) to a touch on the view (y down). */
	protected void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		float h = Director.getInstance().getWindowSize().height;
		MotionEvent e = MotionEvent.obtain(t, t, action, x, h - y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void tap(Node n) {
		WYRect r = n.getBoundingBoxRelativeToWorld();
		tap(r.midX(), r.midY());
	}

	/** A tap on a dialog button at (x, y) of a dialog panel of w x h, centred in the window. */
	protected void tapDialog(float w, float h, float x, float y) {
		float rx = Math.min(Director.getInstance().getWindowSize().width, Director.getInstance().getWindowSize().height) / 480f;
		tap(Director.getInstance().getWindowSize().width / 2 - w * rx / 2 + x * rx,
				Director.getInstance().getWindowSize().height / 2 - h * rx / 2 + y * rx);
	}

	protected void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++) touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	protected void key(int code) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}
}
