package com.tortador.candycrush.layer;

import com.tortador.candycrush.GameTest;
import com.wiyun.engine.nodes.Director;
import com.tortador.candycrush.magic.CandyLayerSelectMagic;
import org.junit.Test;

public class DebugTest extends GameTest {
	@Test
	public void debug() {
		launch();
		System.out.println("DBG size " + Director.getInstance().getWindowSize().width + "x" + Director.getInstance().getWindowSize().height);
		tap(((CandyLayerMain) layer()).button_play);
		idle(1);
		CandyLayerStageMap map = (CandyLayerStageMap) layer();
		tap(map.buttons.get(0));
		idle(1.5);
		System.out.println("DBG layer " + layer() + " life " + g().cm.pub_life);
		tap(241, 195);
		idle(0.5);
		System.out.println("DBG layer " + layer() + " life " + g().cm.pub_life);
		idle(2);
		System.out.println("DBG layer " + layer() + " life " + g().cm.pub_life);
	}
}
