/*
 * Extends the engine's GL surface view so finger-move touches go to one shared layer, set through
 * of_set_current, while every other touch reaches the base view.
 */
package com.tortador.pub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.wiyun.engine.opengl.WYGLSurfaceView;

public class PubSurfaceView extends WYGLSurfaceView {

	/**
	 * Static, so one layer receives moves for every instance; null sends moves to the base view.
	 */
	public static PubLayer		current_layer = null;
	
	public static void of_set_current(PubLayer aobj_layer)
	{
		PubSurfaceView.current_layer = aobj_layer;
	}
	
	public PubSurfaceView(Context context, AttributeSet attrs,
			boolean enableZBuffer, boolean enableStencilBuffer,
			boolean transparent) {
		super(context, attrs, enableZBuffer, enableStencilBuffer,
				transparent);
	}

	public PubSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public PubSurfaceView(Context c, boolean transparent) {
		super(c, transparent);
	}

	
	public PubSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		try{
			// A copy of the event is read; moves taken by the layer return true without calling
			// the base view, and any exception is printed and also yields true.
			MotionEvent event_used = MotionEvent.obtain( event);	
			boolean lb_need_call_super = true;
			
			// move events go straight to the current layer
			if(event_used.getAction () == MotionEvent.ACTION_MOVE)
			{	
				if(current_layer != null)
				{
		        	current_layer.of_mouse_move(event_used);  
		        	lb_need_call_super = false;
				}
			}
			
			if(lb_need_call_super)
			{
				return super.onTouchEvent(event);	
			}

		}catch(Exception exc)
		{
			exc.printStackTrace();
		}
		
		return true;
		
	}	
	
}
