/*
 * Opens on a splash layer. of_openMainLayer shows a full ad, then replaces the running scene with
 * a new auto-released one holding the main menu layer, which is given the shared manager g built
 * by the base activity.
 */
package com.tortador.candycrush.activity;

import com.tortador.candycrush.layer.CandyLayerMain;
import com.tortador.candycrush.layer.CandyLayerSplash;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;

public class MainActivity extends PubWiEngineActivity {

	
	protected Layer createLayer() {
		return new CandyLayerSplash(this, "pic/background_splash.png");
	}


	public void of_openMainLayer(float dt) {
		g.ad.of_full();
		
		Scene ss = Scene.make();
		ss.autoRelease(true);
		
		ss.addChild(new CandyLayerMain(this,"pic_menu/background_menu.png", g));
		Director.getInstance().replaceScene(ss);
	}
	

	public void onDirectorPaused() {

	}

	public void onDirectorResumed() {

	}

}
