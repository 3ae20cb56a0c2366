/*
 * Splash layer that calls of_openMainLayer on the activity after 2 s; after 0.1 s it initialises
 * sounds and runs the texture-loading method.
 */
package com.tortador.candycrush.layer;

import android.app.Activity;

import com.tortador.pub.PubLayer;
import com.tortador.pub.PubSound;

public class CandyLayerSplash extends PubLayer
{	
	public CandyLayerSplash(Activity act, String background)
	{
		super(act, background);
	
		once(act, "of_openMainLayer(float)", 2f);
		
		once("of_load_sound(float)", 0.1f);
		once("of_load_texture(float)", 0.1f);
	}
	
	public void of_load_sound(float dual)
	{
		PubSound.of_init_sound(main_activity);
	}
	
	public void of_load_texture(float dual)
	{
		
	}
}
