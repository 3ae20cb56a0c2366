/*
 * Builds the help overlay for a PubLayer: a full-width sprite at z 9 with a close button and a
 * vertical scrollable list of nine tip rows. The close button calls OnHelpClose(float) on the
 * owning layer, so that layer must provide the method. The owner shows and hides the overlay with
 * of_set_visible, and the fling callbacks set ib_fling.
 */
package com.tortador.candycrush.magic;

import com.tortador.pub.PubLayer;
import com.tortador.pub.UI;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class CandyPanelMagicHelp implements ScrollableLayer.IScrollableLayerCallback{
	Sprite panel;
	PubLayer layer;
	float rx = 1.0f;
	float ry = 1.0f;
	WYSize size;
	/**
	 * True from onStartFling until onEndFling.
	 */
	boolean ib_fling = false;
	
	public CandyPanelMagicHelp(PubLayer lay){
		layer = lay;
		// Copies the owner's scale factors and size, so positions here use the same design units
		// as the owning layer.
		rx = lay.rx;
		ry = lay.ry;
		size = lay.size;
		of_init();
	}
	
	public void of_init(){
		String ls_back = "pic_magic/panel_magic_help.png";
		WYRect r_panel = WYRect.make(0, 160*ry, size.width, size.width);
		WYRect r_close = WYRect.make(435*rx, 439*rx, 32*rx, 32*rx);
		TargetSelector ts_close = new TargetSelector(layer, "OnHelpClose(float)", new Object[]{0.0f});
		panel = UI.of_create_sprite(layer, ls_back, r_panel, 9);
		// Touch handling is on, so touches that land on the overlay are handled by the panel
		// rather than by the screen beneath it.
		panel.setTouchEnabled(true);
		panel.setEnabled(true);
		
		UI.of_create_button(panel, "pic_magic/button_close.png", r_close, ts_close, 1);
		
		//添加一个滑动区域
		ScrollableLayer scroll_back = ScrollableLayer.make();
        scroll_back.setPosition(27*rx, 32*rx);
        scroll_back.setContentSize(480*rx, 367*rx);
        scroll_back.setVertical(true);
        scroll_back.setLeftMargin(0.0f);
        scroll_back.setRightMargin(0.0f);
        scroll_back.setTopMargin(0.0f);
        scroll_back.setBottomMargin(0.0f);
        scroll_back.setOffsetX(scroll_back.getWidth());
        
        //insert all sprites into scrollable layer
        for (int i = 0; i < 9; ++i)
        {
        	float x0 = 27*rx;
        	// Rows are stacked from the top, 88*rx apart: i = 0 sits at 704*rx and i = 8 at 0.
        	// Each row is 76*rx tall, which leaves a 12*rx gap between rows.
        	float y0 = (9-i-1)*88*rx;
            Sprite sp = Sprite.make(Texture2D.make("pic_magic/magic_help_tip_back.png"));
            sp.setContentSize(421*rx, 76*rx);
            sp.setAnchor(0, 0);
            sp.setPosition(x0, y0);
            sp.setAutoFit(true);
            sp.autoRelease(true);
            
            // Each row's tip image is chosen by its index, 0 to 8, over a shared background.
            String ls_t1 = "pic_magic/magic_help_tip_"+i+".png";
            WYRect r1 = WYRect.make(23*rx, 8*rx, 375*rx, 59*rx);
            UI.of_create_sprite(sp, ls_t1, r1, 1);
            
            scroll_back.addScrollableChild(sp);
        	
        }
        scroll_back.setOffsetX(0);
        scroll_back.setCallback(this);
        panel.addChild(scroll_back,1);
		
	}
	
	public void of_set_visible(boolean ab_show){
		panel.setVisible(ab_show);
	}

	@Override
	public void onScrollOffsetChanged(int side) {
		
	}

	@Override
	public void onScrollableChildNotVisible(int side, int index) {
		
	}

	@Override
	public void onEndFling(int side) {
		ib_fling = false;
	}

	@Override
	public void onStartFling(int side) {
		ib_fling = true;
	}
}
