/*
 * Builds a 64*rx-tall strip across the layer showing lives, the life timer, coins and the star
 * count, with heart and coin buttons that open buy dialogs. of_timing reschedules itself every
 * second to recompute lives and redraw the labels through of_refresh. OnHeart, OnCoin, of_timing
 * and the two purchase callbacks are bound by signature strings, so their names and parameter
 * lists must match those strings exactly.
 */
package com.tortador.candycrush.magic;

import com.tortador.Pub2.NM_CANDY;
import com.tortador.Pub2.PubFun;
import com.tortador.candycrush.manager.CandyManager;
import com.tortador.particle.ParticleLifeAdd;
import com.tortador.pub.PubLayer;
import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class CandyPanelMagicUP {
	Sprite panel,sp_max;
	public Button button_heart,button_coin;
	public AtlasLabel label_heart,label_time,label_coin,label_count_star;
	PubLayer layer;
	CandyManager g;
	float rx;
	Sprite sp_coin;
	/**
	 * When true, the coin label shows pub_money minus pub_money_temp_used, clamped at zero.
	 */
	public boolean ib_show_contain_money_temp = false; //目前显示的金钱是需要扣除 临时导具后的
	
	public CandyPanelMagicUP(PubLayer lay,CandyManager candy_manager)
	{
		this.layer = lay;
		this.g = candy_manager;
		rx = lay.rx;
		
		// of_init must run first, because of_timing schedules on panel and of_refresh reads every
		// label.
		of_init();
		of_timing(0);
	}
	
	public void of_init()
	{
		// The panel spans the full width, with its y offset at height minus 64*rx; for rx=1 and
		// height 800 that is y=736.
		WYRect r_panel = WYRect.make(0, layer.size.height-64*rx, layer.size.width, 64*rx);
		WYRect r_button_heart = WYRect.make(57*rx, 13*rx, 118*rx, 51*rx); //爱心按钮
		WYRect r_label_heart = WYRect.make(8*rx, 22*rx, 23*rx, 16*rx); //爱心数量
		WYRect r_label_time = WYRect.make( 35*rx, 22*rx, 52*rx, 16*rx); //回复时间
		
		WYRect r_label_max = WYRect.make( 48*rx, 25*rx, 25*rx, 9*rx); //满满的
		
		WYRect r_button_coin = WYRect.make(188*rx, 13*rx, 149*rx, 51*rx);//金币
		WYRect r_label_coin = WYRect.make( 36*rx, 22*rx, 66*rx, 16*rx);//金币label
		
		WYRect r_label_count_star = WYRect.make( 388*rx, 35*rx, 33*rx, 16*rx); //星星数量显示
		
		TargetSelector ts_h = new TargetSelector(this, "OnHeart(float)", new Object[]{(float)0});
		TargetSelector ts_c = new TargetSelector(this, "OnCoin(float)", new Object[]{(float)0});
		
		panel = UI.of_create_sprite(layer, "pic_stage_new/stage_panel_up.png", r_panel, 10);
		button_heart = UI.of_create_button(panel, "pic_stage_new/stage_panel_up_heart.png", r_button_heart, ts_h,1);
		// The button uses a blank image, and sp_coin is drawn over it with the same rect to supply
		// the visible coin art.
		button_coin = UI.of_create_button(panel, "pic/pic_none.png", r_button_coin, ts_c,1);
		
		    label_heart = NM_CANDY.of_create_number_label(button_heart, "white", r_label_heart,2, 4,  0, true);
		   label_time = NM_CANDY.of_create_number_label(button_heart, "white", r_label_time,5, 4,  0, true);
		   sp_max = UI.of_create_sprite(button_heart, "pic_magic/label_max.png", r_label_max,3);
		   sp_max.setScale(1.5f);
		   
		   sp_coin = UI.of_create_sprite(panel, "pic_stage_new/stage_panel_up_coin.png", r_button_coin,2);
		   label_coin = NM_CANDY.of_create_number_label(sp_coin, "white", r_label_coin,6, 4,  0, true);
		   
		   label_count_star = NM_CANDY.of_create_number_label(panel, "white", r_label_count_star,3, 4,  0, true);
		   
		of_refresh();
	}
	
	public void of_refresh( )
	{
		String ls_h = ""+g.cm.pub_life;
		// Zero or negative lives show "+" instead of a number.
		if(g.cm.pub_life<= 0)
		{
			ls_h = "+";
		}
			label_heart.setText(ls_h);
		
		
		label_time.setText(g.cm.of_get_life_time_string());
		
		long coin = g.cm.pub_money;
		// Example: 100 coins with 150 in temporary use shows 0, not -50.
		if(ib_show_contain_money_temp)
		{
			coin = coin - g.cm.pub_money_temp_used;
			if(coin<0) coin = 0;
		}
		label_coin.setText(coin+"");
		
		int count = g.candy_stage.of_count_stars();
		label_count_star.setText(""+count);
		
		// Five lives is the full mark, the same threshold OnHeart and OnBuyMagic check.
		if(g.cm.pub_life>=5)
		{
			sp_max.setVisible(true);
		}else
		{
			sp_max.setVisible(false);
		}
	}
	
	public void OnHeart(float dual)
	{
		try
		{
			// With five or more lives a tap does nothing: no dialog and no sound.
			if(g.cm.pub_life >= 5)return;
			
			CandyDialogBuyMagic.of_buy(this, "OnBuyMagic(float,Object,Object)", CandyMagic.LIFE,g.ad.is_vedio_ready);
			PubSound.of_play_sound(PubSound.sound_button_clicked);
			
		}catch(Exception ex)
		{
			ex.printStackTrace();
			// Exceptions are logged and saved rather than thrown back into the button handler.
			PubFun.of_save_crush_info(g.activity, ex);

		}
	}
	
	public void OnCoin(float dual)
	{
		CandyDialogBuyCoin.of_buy(this, "OnBuyCoin(float,int,Object)");
		
		PubSound.of_play_sound(PubSound.sound_button_clicked);
		
	}
	
	public void of_timing(float dt)
	{
		TargetSelector ts = new TargetSelector(this, "of_timing(float)", new Object[]{(float)0});
		// Each call schedules one more call after 1 second, so the first call from the constructor
		// starts an endless loop tied to panel.
		panel.scheduleOnce(ts, 1);
		
		//视频广告 准备 检测
		g.ad.of_vedio_state_set();
		
		// The particle plays only when of_cal_life returns true, and the refresh follows either
		// way.
		if(g.cm.of_cal_life())
		{
			of_play_life_add();
		}
		of_refresh();
	}
	
	public void of_play_life_add()
	{
		ParticleSystem par = ParticleLifeAdd.make();
		
		float x1 = button_heart.getPositionX();
		float y1 = button_heart.getPositionY();
		
		// button_heart is a child of panel, so its position is already in panel space, where the
		// particle is added.
		par.setPosition(x1, y1);
		
		panel.addChild(par,5);
		
		layer.of_remove_by_time(12, panel, par);
		
	}

	public void of_set_visible(boolean ab_show)
	{
		panel.setVisible(ab_show);
	}
	//购买 回调
	public void OnBuyMagic(float dual,Object as_magic_name,Object dialog_obj)
	{
		// A missing name or dialog is ignored silently.
		if(dialog_obj==null) return;
		if(as_magic_name==null) return;
		
		Dialog dialog = (Dialog)dialog_obj; 
		
		String ls_magic_name = (String)as_magic_name;
		
		 // "_close_" is matched ignoring case, and a life request at five or more lives also just
		 // closes the dialog.
		 if(ls_magic_name.equalsIgnoreCase("_close_"))
		{//close
			dialog.setVisible(false);
			
		}else 
			 if(ls_magic_name.equals(CandyMagic.LIFE)&&g.cm.pub_life>=5)
		{
			dialog.setVisible(false);
			 
		}else
		{//buy one
			
			// On a failed purchase the coin shop opens with a toast; the labels are refreshed
			// whether or not the purchase succeeded.
			if(!g.cm.of_buy_one(ls_magic_name))
			{
				//给个提示 去购买金币？
				CandyDialogBuyCoin.of_buy(this, "OnBuyCoin(float,int,Object)");
				PubFun.of_toast(layer.main_activity, "Not enough coins.");
			}else 
			{//成功 音乐
				PubSound.of_play_sound(PubSound.sound_coin);
			}
			
			of_refresh();
			
			//收层
			if(ls_magic_name.equals(CandyMagic.LIFE)&&g.cm.pub_life>=5)
			{
				// The dialog closes once a life purchase reaches five; any other purchase shakes
				// the buy sprite instead.
				dialog.setVisible(false);
				
			}else
			{
				//抖动
				if(CandyDialogBuyMagic.sprite_buy != null)
				{
					CandyDialogBuyMagic.sprite_buy.runAction(UI.get_action_jelly(null, 0.1f, 0.1f));
				}
			}
		}
	}
	
	public void OnBuyCoin(float dual,int index,Object dialog_obj)
	{
		if(dialog_obj==null) return;
		if(CandyDialogBuyCoin.sp_buys == null) return;
		
		Dialog dialog = (Dialog)dialog_obj; 
		// Index -1 closes the dialog; any other index outside the sp_buys range is ignored.
		if(index==-1)
		{//close
			dialog.setVisible(false);
			
		}else if(index>=0 && index<CandyDialogBuyCoin.sp_buys.size())
		{//buy 
			// After the purchase starts, the one-second timer refresh picks up coin changes made
			// later.
			Sprite sp = CandyDialogBuyCoin.sp_buys.get(index);
			if (sp != null)
			{
				sp.runAction(UI.get_action_jelly(null, 0.1f, 0.1f));
			}
			
			//动作是在google的回调里处理
			//googleplay 已经包括了加币的操作以及映射关系
			g.cm.of_buy_coin_googleplay(index);
			
			//刷新
			of_refresh();
		}
	}
}
