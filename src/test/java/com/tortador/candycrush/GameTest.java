package com.tortador.candycrush;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tortador.candycrush.activity.MainActivity;
import com.tortador.candycrush.layer.CandyLayerGame;
import com.tortador.candycrush.layer.CandyLayerStageMap;
import com.tortador.candycrush.panel.CandyPanelGame;
import com.tortador.Pub2.SPoint;
import com.tortador.candycrush.manager.CandyManager;
import com.tortador.candycrush.manager.CandyScreenClear;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Starts MainActivity in a 480x800 window and plays it by touch, keys and the clock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public abstract class GameTest {
	protected ActivityController<MainActivity> controller;
	protected MainActivity act;
	protected View view;

	/** The device's clock reads the machine's real date and time, as new Date() does; the game's saves start empty. */
	@Before
	public void cleanDevice() {
		// Robolectric's clock does not start at the host's time. Setting it here gives sign-in and
		// life timers a real current day, and keeps ShadowSystem.currentTimeMillis() in step with
		// it.
		SystemClock.setCurrentTimeMillis(new java.util.Date().getTime());
		// Removes external-storage saves left by an earlier test, so every test starts as a first
		// launch.
		delete(new File("/sdcard/com.dorvalia.fruitfantasy"));
	}

	/** Closes the activity; no screen shown on the way may have asked for a missing texture. */
	@After
	public void close() {
		// The controller is null when a test never launched. Otherwise the activity is taken down
		// through pause, stop and destroy, in that order.
		if (controller != null) controller.pause().stop().destroy();
		// Set to null so that close() running again after relaunch() does not destroy a second
		// time.
		controller = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Every texture lookup the test caused is checked here, so one missing image fails the
			// test.
			if (item.msg.startsWith("texture not found")) throw new AssertionError(item.msg);
		}
	}

	static void delete(File f) {
		File[] list = f.listFiles();
		// Children go first because File.delete does not remove a non-empty directory. listFiles
		// is null for a plain file or a missing path, which ends the recursion.
		if (list != null) for (File c : list) delete(c);
		f.delete();
	}

	/** Launches the game and waits past the splash: the main menu runs. */
	protected MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		act = controller.get();
		// The engine's view is the content frame's first child, and all touches are sent to it.
		view = ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		// 3.5 s of looper time lets the splash finish and the main menu come up.
		idle(3.5);
		return act;
	}

	/** Opens stages 1..level, launches, and plays the level from the map and the boosters screen. */
	protected CandyLayerGame openLevel(int level) {
		// This is the preferences file the game reads stage openings from. commit writes it before
		// launch() reads it.
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("stages_001.save.007", 0).edit();
		for (int i = 1; i <= level; i++) e.putBoolean("opened_" + i, true);
		e.commit();
		launch();
		// Taps are engine points with y up. (240, 204) is Play on the main menu.
		tap(240, 204);
		idle(2);
		((CandyLayerStageMap) layer()).OnButton(0f, level - 1);
		idle(1.5);
		// (241, 195) is the boosters screen's play button.
		tap(241, 195);
		idle(2);
		CandyLayerGame game = (CandyLayerGame) layer();
		tap(240, 400);
		idle(3);
		return game;
	}

	/** The centre of a board cell (row 0 at the bottom) in the window. */
	protected float[] cell(CandyLayerGame game, int r, int c) {
		CandyPanelGame p = game.panel_game;
		// For example, with minX 0 and box_w 60, column 2 is centred at 0 + 2.5 * 60 = 150.
		return new float[] { p.r_game_world.minX() + (c + 0.5f) * p.box_w, p.r_game_world.minY() + (r + 0.5f) * p.box_h };
	}

	protected void tapCell(CandyLayerGame game, int r, int c) {
		float[] p = cell(game, r, c);
		tap(p[0], p[1]);
	}

	/** Swaps the first move the game's own hint finds, as a swipe from one cell to the other. */
	protected void swipeAMove(CandyLayerGame game) {
		// The swap comes from the same search the game uses for its hint.
		SPoint m = new CandyScreenClear(g().cs).of_find_exchange_pos(g());
		float[] a = cell(game, m.r1, m.c1), b = cell(game, m.r2, m.c2);
		drag(a[0], a[1], b[0], b[1]);
	}

	/** Closes and relaunches the activity, as a player restarting the game. */
	protected MainActivity relaunch() {
		close();
		return launch();
	}

	protected void idle(double seconds) {
		// This advances the paused main looper and runs all work due in that time. 1.5 becomes
		// 1500 ms; anything below a millisecond is dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected CandyManager g() {
		try {
			// getDeclaredField sees only the class's own fields, and "g" is declared on
			// MainActivity's superclass.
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
		// The y axis is flipped. In an 800-high window, engine y 204 becomes view y 596.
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
		// Dialogs scale by the shorter window side over 480, which gives rx = 1 at 480x800. Button
		// (90, 54) on a 181x297 panel lands at (239.5, 305.5).
		float rx = Math.min(Director.getInstance().getWindowSize().width, Director.getInstance().getWindowSize().height) / 480f;
		tap(Director.getInstance().getWindowSize().width / 2 - w * rx / 2 + x * rx,
				Director.getInstance().getWindowSize().height / 2 - h * rx / 2 + y * rx);
	}

	protected void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// The finger moves in five equal steps; a drag from y 300 to y 200 moves 20 per step.
		for (int i = 1; i <= 5; i++) touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	protected void key(int code) {
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}
}
