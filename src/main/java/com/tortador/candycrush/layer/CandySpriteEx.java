/*
 * Batch-node sprite for a board cell that copies the cell's symbol, tool and bomb_timer when made;
 * setTimerRect swaps the texture rectangle and takes the cell's current bomb_timer again.
 */
package com.tortador.candycrush.layer;

import com.tortador.candycrush.manager.CandyCell;
import com.wiyun.engine.nodes.SpriteBatchNode;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.types.WYRect;

public class CandySpriteEx extends SpriteEx {

	public int symbol = 0;

	public int tool = 0;
	
	public int bomb_timer=0;

	public CandySpriteEx(SpriteBatchNode batchnode, WYRect rect, int zOrder,CandyCell cc) {
		super(batchnode, rect, zOrder);
		
		symbol=cc.symbol;
		tool=cc.tool;
		bomb_timer=cc.bomb_timer;
	}
	
	public void setTimerRect(WYRect rect,CandyCell cc){
		setTextureRect(rect);
		bomb_timer=cc.bomb_timer;
		
	}

	public static CandySpriteEx make(SpriteBatchNode batchnode, WYRect rect,
			int zOrder,CandyCell cc) {
		return new CandySpriteEx(batchnode, rect, zOrder,cc);
	}

}
