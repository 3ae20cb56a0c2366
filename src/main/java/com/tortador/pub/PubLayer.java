package com.tortador.pub;

import android.app.Activity;
import android.view.MotionEvent;

import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

//base of every layer: background, window size, delayed calls and sounds
public class PubLayer extends Layer {
	public Activity main_activity;
	public WYSize size;
	public float rx = 1f;
	public float ry = 1f;

	public PubLayer(Activity act, String background) {
		main_activity = act;
		size = Director.getInstance().getWindowSize();
		rx = Math.min(size.width, size.height) / 480f;
		ry = Math.max(size.width, size.height) / 800f;

		//background over the whole window, at the back
		UI.of_create_sprite(this, background, size.width / 2, size.height / 2, size.width, size.height, -100);

		//the engine calls jOnEnter / jOnEnterTransitionDidFinish only when this is set
		setJavaVirtualMethods(this);
	}

	//every entry of the scene makes this the layer that gets the move events
	@Override
	public void jOnEnter() {
		PubSurfaceView.of_set_current(this);
	}

	public void once(String as_selector, float delay) {
		once(this, as_selector, delay);
	}

	public void once(Object target, String as_selector, float delay) {
		scheduleOnce(new TargetSelector(target, as_selector, new Object[]{0f}), delay);
	}

	public void of_remove_by_time(float delay, Node parent, Node child) {
		scheduleOnce(of_get_target_remove(parent, child), delay);
	}

	public CallFunc of_get_callfunc_remove(Node parent, Node child) {
		return (CallFunc) CallFunc.make(of_get_target_remove(parent, child)).autoRelease();
	}

	private TargetSelector of_get_target_remove(Node parent, Node child) {
		return new TargetSelector(this, "of_remove(float,Object,Object)", new Object[]{0f, parent, child});
	}

	public void of_remove(float dual, Object parent, Object child) {
		((Node) parent).removeChild((Node) child, true);
	}

	public TargetSelector of_get_target_sound(float dual, int sound) {
		return new TargetSelector(this, "of_play_sound(float,int)", new Object[]{dual, sound});
	}

	public void of_play_sound_post(float delay, int sound) {
		scheduleOnce(of_get_target_sound(0f, sound), delay);
	}

	public void of_play_sound(float dual, int sound) {
		PubSound.of_play_sound(sound);
	}

	//move events of the surface view, when this is the current layer
	public boolean of_mouse_move(MotionEvent event) {
		return false;
	}
}
