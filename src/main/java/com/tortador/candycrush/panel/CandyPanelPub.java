/*
 * Base for the game's panels: it copies the layer, its manager g, the scale factors rx and ry and
 * the screen size into fields the subclasses use.
 */
package com.tortador.candycrush.panel;

import com.tortador.candycrush.layer.CandyLayerGame;
import com.tortador.candycrush.manager.CandyManager;
import com.wiyun.engine.types.WYSize;

public class CandyPanelPub {
	float 				rx = 1f
						, ry = 1f
						;
	
	CandyManager 		g
						;
	
	CandyLayerGame 	layer
						;

	WYSize 				size
						;
	
	public CandyPanelPub(CandyLayerGame lay){
		this.layer = lay;
		this.g = layer.g;
		this.rx = layer.rx;
		this.ry = layer.ry;
		this.size = layer.size;
	}
}
