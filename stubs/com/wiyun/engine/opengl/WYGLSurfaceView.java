// Stand-in for the WiEngine class of this name (the native engine can't be had): no rendering;
// it hands its size, touches and keys to the Director.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.wiyun.engine.nodes.Director;

public class WYGLSurfaceView extends GLSurfaceView {

	public WYGLSurfaceView(Context context) {
		this(context, false);
	}

	public WYGLSurfaceView(Context context, boolean transparent) {
		super(context);
		init(context);
	}

	public WYGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// the view takes the keys; those nobody in the game handles go on to the activity
	void init(Context context) {
		Director.getInstance().context = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	public WYGLSurfaceView(Context context, AttributeSet attrs, boolean enableZBuffer, boolean enableStencilBuffer,
			boolean transparent) {
		this(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Director.getInstance().surfaceChanged(w, h);
	}

	// no GL thread runs behind this view
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	/**
	 * GLSurfaceView's own callbacks here reach a GL thread that only setRenderer makes, and none
	 * is set.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return Director.getInstance().touch(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return Director.getInstance().key(event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return Director.getInstance().key(event) || super.onKeyUp(keyCode, event);
	}
}
