// Stand-in for the WiEngine class of this name (the native engine can't be had). No rendering, all
// on the main thread: it starts the game when the view is sized, keeps the scene stack and the
// shown dialogs, runs a frame loop on the main Looper that advances timers and actions by the
// elapsed clock time, and hands the view's touches and keys to dialogs, buttons and layers.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;

public class Director {
	public interface IDirectorLifecycleListener {
		void onSurfaceCreated();

		void onSurfaceChanged(int w, int h);

		void onSurfaceDestroyed();

		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorEnded();

		void onDirectorScreenCaptured(String path);
	}

	static Director instance;

	public Context context;
	public float density = 1;
	WYSize window = new WYSize(0, 0);
	final ArrayList<IDirectorLifecycleListener> listeners = new ArrayList<IDirectorLifecycleListener>();
	final ArrayList<Scene> scenes = new ArrayList<Scene>();
	final ArrayList<Dialog> dialogs = new ArrayList<Dialog>();
	boolean paused;
	Handler handler;
	long lastFrame;
	Object gesture;
	WYPoint last;

	final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			if (!paused) tick(dt);
			handler.postDelayed(this, 16);
		}
	};

	public static Director getInstance() {
		if (instance == null) instance = new Director();
		return instance;
	}

	public void setScaleMode(int mode) {
	}

	public void setCullFace(boolean b) {
	}

	public void setDefaultInDensity(float d) {
		density = d;
	}

	public void addLifecycleListener(IDirectorLifecycleListener l) {
		listeners.add(l);
	}

	/** Called by the view when it gets its size: the game builds its first scene here. */
	public void surfaceChanged(int w, int h) {
		window = new WYSize(w, h);
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners)) {
			l.onSurfaceCreated();
			l.onSurfaceChanged(w, h);
		}
	}

	public WYSize getWindowSize() {
		return window;
	}

	public WYPoint convertToGL(float x, float y) {
		return WYPoint.make(x, window.height - y);
	}

	public void runWithScene(Scene s) {
		scenes.clear();
		dialogs.clear();
		paused = false;
		if (handler != null) handler.removeCallbacks(frame);
		handler = new Handler(Looper.getMainLooper());
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, 16);
		enter(s);
	}

	public void replaceScene(Scene s) {
		leave(true);
		enter(s);
	}

	public void pushScene(Scene s) {
		leave(false);
		enter(s);
	}

	public void popScene() {
		leave(true);
		if (!scenes.isEmpty()) {
			Scene s = scenes.remove(scenes.size() - 1);
			enter(s);
		}
	}

	void enter(Scene s) {
		scenes.add(s);
		ArrayList<Layer> layers = layers(s);
		for (Layer l : layers) if (l.javaVirtualMethods != null) l.jOnEnter();
		for (Layer l : layers) if (l.javaVirtualMethods != null) l.jOnEnterTransitionDidFinish();
	}

	/** The running scene stops running; it is cleaned up unless it is only pushed under another. */
	void leave(boolean cleanup) {
		if (scenes.isEmpty()) return;
		Scene s = scenes.get(scenes.size() - 1);
		for (Layer l : layers(s)) if (l.javaVirtualMethods != null) l.jOnExit();
		if (cleanup) {
			scenes.remove(s);
			s.cleanupTree();
		}
		gesture = null;
	}

	ArrayList<Layer> layers(Node root) {
		ArrayList<Node> all = new ArrayList<Node>();
		root.all(all);
		ArrayList<Layer> ret = new ArrayList<Layer>();
		for (Node n : all) if (n instanceof Layer) ret.add((Layer) n);
		return ret;
	}

	Scene running() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	boolean isRoot(Node n) {
		return n == running() || (n instanceof Dialog && dialogs.contains(n));
	}

	public void pause() {
		paused = true;
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners)) l.onDirectorPaused();
	}

	public void resume() {
		paused = false;
		lastFrame = SystemClock.uptimeMillis();
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners)) l.onDirectorResumed();
	}

	public void end() {
		if (handler != null) handler.removeCallbacks(frame);
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners)) l.onDirectorEnded();
		listeners.clear();
		scenes.clear();
		dialogs.clear();
		gesture = null;
	}

	/** Stand-in plumbing: a shown dialog sits over the running scene until it is hidden. */
	public void show(Dialog d) {
		dialogs.remove(d);
		dialogs.add(d);
	}

	/** Stand-in plumbing: shown (with its parents) and enabled. */
	public boolean usable(Node n) {
		return n.shown() && n.enabled;
	}

	Dialog topDialog() {
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (((Node) dialogs.get(i)).shown()) return dialogs.get(i);
		}
		return null;
	}

	void tick(float dt) {
		for (Dialog d : new ArrayList<Dialog>(dialogs)) if (!((Node) d).visible) dialogs.remove(d);
		ArrayList<Node> all = new ArrayList<Node>();
		if (running() != null) running().all(all);
		for (Dialog d : new ArrayList<Dialog>(dialogs)) ((Node) d).all(all);
		for (Node n : all) n.tick(dt);
	}

	/** Touches: a shown dialog first, then the topmost button under the finger, then the layers. */
	public boolean touch(MotionEvent e) {
		Scene s = running();
		if (s == null) return true;
		WYPoint p = convertToGL(e.getX(), e.getY());
		int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			gesture = topDialog();
			if (gesture == null) gesture = pick(s, p);
			if (gesture == null) gesture = s;
			if (gesture instanceof Dialog) ((Dialog) gesture).touchDown(p);
			if (gesture instanceof Button) ((Button) gesture).press();
		}
		if (gesture == null) return true;
		if (action == MotionEvent.ACTION_MOVE && gesture instanceof ScrollableLayer) {
			((ScrollableLayer) gesture).drag(p.x - last.x, p.y - last.y);
		}
		last = p;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			Object g = gesture;
			gesture = null;
			boolean up = action == MotionEvent.ACTION_UP;
			if (g instanceof Dialog) ((Dialog) g).touchUp(p, up);
			if (g instanceof Button) ((Button) g).release(up && ((Button) g).hit(p));
			if (g instanceof ScrollableLayer) ((ScrollableLayer) g).endDrag();
			if (g == s) toLayers(s, e, action);
		} else if (action == MotionEvent.ACTION_DOWN && gesture == s) {
			toLayers(s, e, action);
		}
		return true;
	}

	/** The topmost visible, enabled button (or scrollable layer) under the point. */
	Node pick(Scene s, WYPoint p) {
		ArrayList<Node> drawn = new ArrayList<Node>();
		s.collect(drawn);
		for (int i = drawn.size() - 1; i >= 0; i--) {
			Node n = drawn.get(i);
			if ((n instanceof Button && n.enabled || n instanceof ScrollableLayer) && n.hit(p)) return n;
		}
		return null;
	}

	void toLayers(Scene s, MotionEvent e, int action) {
		ArrayList<Node> drawn = new ArrayList<Node>();
		s.collect(drawn);
		for (int i = drawn.size() - 1; i >= 0; i--) {
			if (!(drawn.get(i) instanceof Layer) || !drawn.get(i).touchEnabled) continue;
			Layer l = (Layer) drawn.get(i);
			boolean done = action == MotionEvent.ACTION_DOWN ? l.wyTouchesBegan(e)
					: action == MotionEvent.ACTION_UP ? l.wyTouchesEnded(e) : l.wyTouchesCancelled(e);
			if (done) return;
		}
	}

	/** Keys: a shown dialog's back-key button, then the key-enabled layers, topmost first. */
	public boolean key(KeyEvent e) {
		Dialog d = topDialog();
		if (d != null && e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (e.getAction() == KeyEvent.ACTION_UP) d.backKey();
			return true;
		}
		Scene s = running();
		if (s == null) return false;
		ArrayList<Node> drawn = new ArrayList<Node>();
		s.collect(drawn);
		for (int i = drawn.size() - 1; i >= 0; i--) {
			if (!(drawn.get(i) instanceof Layer) || !((Layer) drawn.get(i)).keyEnabled) continue;
			Layer l = (Layer) drawn.get(i);
			if (e.getAction() == KeyEvent.ACTION_DOWN ? l.wyKeyDown(e) : l.wyKeyUp(e)) return true;
		}
		return false;
	}
}
