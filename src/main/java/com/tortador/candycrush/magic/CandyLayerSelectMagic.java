/*
 * Shows the screen before a level where the player can pick up to three magic items, drawn at
 * random, and pay for them before starting. The constructor draws three distinct magic types into
 * is_magic, then builds the panel with the level number, the score target, target icons and one
 * button per item with its price. OnSelect toggles each slot's flag in ib_m0..ib_m2 and stores the
 * pending total in g.cm.pub_money_temp_used, which panel_magic uses for its coin display. OnPlay
 * checks lives and coins, charges each selected item, clears the pending amount and, after a 1.2 s
 * delay, replaces the scene with CandyLayerGame. Opening the help panel disables every button on
 * this screen until the help panel is closed.
 */
package com.tortador.candycrush.magic;

import android.app.Activity;

import com.tortador.Pub2.NM_CANDY;
import com.tortador.Pub2.PubFun;
import com.tortador.candycrush.layer.CandyLayerGame;
import com.tortador.candycrush.manager.CandyManager;
import com.tortador.candycrush.manager.CandyTarget;
import com.tortador.candycrush.panel.CandySpriteOneTarget;
import com.tortador.particle.ParticleLifeUse;
import com.tortador.pub.PF;
import com.tortador.pub.PubLayer;
import com.tortador.pub.PubSound;
import com.tortador.pub.PubSurfaceView;
import com.tortador.pub.UI;
import com.dorvalia.fruitfantasy.R;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

//选择魔法道具界面
public class CandyLayerSelectMagic extends PubLayer{
	/**
	 * Shared game manager: cm holds money, lives and the pending coin amount, ct holds the level
	 * targets, and g is passed on to panel_magic and the game layer.
	 */
	CandyManager g;
	Sprite panel;
	
	CandyPanelMagicHelp panel_help;
	CandyPanelMagicUP panel_magic;
	
	AtlasLabel label_level,label_target;
	Sprite sp_selected0,sp_selected1, sp_selected2;
	Button button_play,button_shop,button_help,button_m0,button_m1,button_m2;
	AtlasLabel label_m0,label_m1,label_m2;
	/**
	 * Three distinct magic ids; index i matches button_m{i}, label_m{i}, sp_selected{i} and
	 * ib_m{i}. Filled by of_reset_magic, and it must be filled before of_init_face indexes it.
	 */
	public String[] is_magic;
	/**
	 * Selection flags for the three slots; they start false, so nothing is selected or charged
	 * until OnSelect sets a flag.
	 */
	boolean ib_m0 = false;
	boolean ib_m1 = false;
	boolean ib_m2 = false;
	public CandyLayerSelectMagic(Activity act,String background,CandyManager ag){
		super(act,background);
		g = ag; //必须先赋值
		try {
			// panel_magic is handed g, so it needs the assignment above.
			panel_magic = new CandyPanelMagicUP(this,g); 
			panel_magic.ib_show_contain_money_temp = true; //金币显示，要减去选择使用的魔法金额
			// Zeroes any pending amount left from an earlier screen, so the coin display starts at
			// the full balance.
			g.cm.pub_money_temp_used = 0;
			// Runs before of_init_face because that method reads is_magic[0..2] for the icons and
			// prices.
			of_reset_magic();
			of_init_face();
			panel_help = new CandyPanelMagicHelp(this);
			panel_help.of_set_visible(false);
			PubSound.of_play_music(R.raw.music_menu,true);
			g.ad.of_gameagain(); //每次玩游戏要调用这个函数
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void of_init_face(){
		ArrayList<CandyTarget.OneTarget> list_one = g.ct.of_get_targets_without_score();
		TargetSelector ts_play = new TargetSelector(this, "OnPlay(float)", new Object[]{0f});
		TargetSelector ts_help = new TargetSelector(this, "OnHelp(float)", new Object[]{0f});
		TargetSelector ts_s0 = new TargetSelector(this, "OnSelect(float,int)", new Object[]{0f,0});
		TargetSelector ts_s1 = new TargetSelector(this, "OnSelect(float,int)", new Object[]{0f,1});
		TargetSelector ts_s2 = new TargetSelector(this, "OnSelect(float,int)", new Object[]{0f,2});
		
		// A square as wide as the screen, centred vertically; for example a 480x800 screen gives y
		// = (800-480)/2 = 160.
		WYRect r_panel = WYRect.make(0, (size.height-size.width)/2, size.width, size.width);
		WYRect r_level = WYRect.make(164*rx, 408*rx, 50*rx, 31*rx);
		WYRect.make(238*rx, 294*rx, 112*rx, 26*rx);
		WYRect r_score;
		// With no score target the label goes to x 998*rx, well right of every other element
		// placed here. With a score and at least one target icon, it moves up from 294*rx to
		// 318*rx to sit above the icons.
		if(g.ct.target_score<=0){
			r_score = WYRect.make(998*rx, 294*rx, 112*rx, 26*rx);
		}else{
			if(list_one.size()>0){
				r_score = WYRect.make(368*rx/2, 318*rx, 112*rx, 26*rx);
			}else{
				r_score = WYRect.make(368*rx/2, 294*rx, 112*rx, 26*rx);
			}
		}
		
		WYRect r_play = WYRect.make(155*rx, 0*rx, 172*rx, 71*rx);
		WYRect r_help = WYRect.make(430*rx, 78*rx, 32*rx, 32*rx);
		
		WYRect r0 = WYRect.make(51*rx, 105*rx, 111*rx, 150*rx);
		WYRect r1 = WYRect.make(186*rx, 105*rx, 111*rx, 150*rx);
		WYRect r2 = WYRect.make(321*rx, 105*rx, 111*rx, 150*rx);
		
		//显示图片
		panel = UI.of_create_sprite(this, "pic_magic/panel_select_magic.png", r_panel, 1);
		//为图片加按钮
		button_play = UI.of_create_button(panel, "pic_magic/button_select_play.png", r_play, ts_play, 1);
		button_help = UI.of_create_button(panel, "pic_magic/button_help.png", r_help, ts_help, 1);
		WYRect r_shop = WYRect.make(0*rx, 0*rx, 118*rx, 85*rx);
		TargetSelector ts_shop = new TargetSelector(this, "OnShop(float)", new Object[]{0f});
		button_shop = UI.of_create_button(panel, "pic_button/button_shop.png", r_shop, ts_shop, 1);
		// The pivot sits near the top edge, so the endless -15/+15 degree rotation below swings
		// the shop button from its top, one second per direction.
		button_shop.setAnchor(0.5f, 0.95f);
		button_shop.setPosition(80*rx, 0*rx);
		
		{
			RotateTo rt1 = (RotateTo)RotateTo.make(1, -15, 15).autoRelease();
			RotateTo rt2 = (RotateTo)RotateTo.make(1, 15, -15).autoRelease();
			RepeatForever rf = (RepeatForever)RepeatForever.make((Sequence)Sequence.make(rt1,rt2).autoRelease()).autoRelease();
			button_shop.runAction(rf);
		}
		
		String ls_t1 = "pic_magic/button_select_magic.png";
		
		button_m0 = UI.of_create_button(panel, ls_t1, r0, ts_s0, 1);
		button_m1 = UI.of_create_button(panel, ls_t1, r1, ts_s1, 1);
		button_m2 = UI.of_create_button(panel, ls_t1, r2, ts_s2, 1);
		// A scale of 1.0 keeps the slot buttons the same size when pressed; the pulsing icon
		// inside each slot provides the motion.
		button_m0.setClickScale(1.0f);
		button_m1.setClickScale(1.0f);
		button_m2.setClickScale(1.0f);
		
		{
			WYRect r_b_magic = WYRect.make(27*rx, 70*rx, 58*rx, 59*rx);
			WYRect r_b_label = WYRect.make(44*rx, 27*rx, 39*rx, 18*rx);
			WYRect r_b_selected = WYRect.make(67*rx, 67*rx, 24*rx, 24*rx);
			
			// Each slot gets its icon, a price label and a selected flag at z 2 above the icon.
			// The flag's visibility and the button texture are set later by of_refresh.
			Sprite sp0 = UI.of_create_sprite(button_m0, g.cm.of_get_button_pic(is_magic[0]), r_b_magic, 1);
			label_m0 = NM_CANDY.of_create_number_label(button_m0, "white", r_b_label, 3.0f, 1, 0, true);
			label_m0.setText(""+CandyMagic.of_get_price(is_magic[0]));
			sp_selected0 = UI.of_create_sprite(button_m0, "pic_magic/pic_flag_selected.png", r_b_selected, 2);
			// of_get_scale_forever builds a new action on each call, so each icon runs its own
			// instance.
			sp0.runAction(this.of_get_scale_forever());
			
			Sprite sp1 = UI.of_create_sprite(button_m1, g.cm.of_get_button_pic(is_magic[1]), r_b_magic, 1);
			label_m1 = NM_CANDY.of_create_number_label(button_m1, "white", r_b_label, 3.0f, 1, 0, true);
			label_m1.setText(""+CandyMagic.of_get_price(is_magic[1]));
			sp_selected1 = UI.of_create_sprite(button_m1, "pic_magic/pic_flag_selected.png", r_b_selected, 2);
			sp1.runAction(this.of_get_scale_forever());
			
			Sprite sp2 = UI.of_create_sprite(button_m2, g.cm.of_get_button_pic(is_magic[2]), r_b_magic, 1);
			label_m2 = NM_CANDY.of_create_number_label(button_m2, "white", r_b_label, 3.0f, 1, 0, true);
			label_m2.setText(""+CandyMagic.of_get_price(is_magic[2]));
			sp_selected2 = UI.of_create_sprite(button_m2, "pic_magic/pic_flag_selected.png", r_b_selected, 2);
			sp2.runAction(this.of_get_scale_forever());
		}
		
		{
			//显示当前等级等
			 label_level = NM_CANDY.of_create_number_label(panel,
					"white_big", r_level, 2.0f, 1, 0, true);
			 label_target = NM_CANDY.of_create_number_label(panel,
					"white", r_score, 6.0f, 1, 0, true);
			 
			 label_level.setText(""+g.game_level);
			 label_target.setText(""+g.ct.target_score);
			 //显示
			 float x0 = 240*rx;
				float y0 = 294*rx; //3个target的中间值
				
				if(g.ct.target_score<=0){
					y0 = 312*rx;
				}
				
				float dis = 67*rx;
				if(list_one.size()==3){
					x0 = x0-dis;
				}else if(list_one.size()==2){
					x0 = x0-dis/2;
				}
			 ArrayList<CandySpriteOneTarget> targets = new ArrayList<CandySpriteOneTarget>();
				if(list_one.size()>0){
					for(int i=0;i<list_one.size();i++){
						float xx = x0+i*dis;
						CandySpriteOneTarget csp = new CandySpriteOneTarget(panel, xx, y0, rx*0.8f, list_one.get(i), false,false);
						targets.add(csp);
					}
				}
			 
		}
		
		// Syncs the flags, the button textures and the coin display with the initial selection
		// state.
		of_refresh();
		
	}
	
	
	/**
	 * Two quick pulses to 1.1x (0.2 s each way), then a 1 s pause, so the loop lasts 1.8 s.
	 */
	public RepeatForever of_get_scale_forever(){
		ScaleTo st1 = (ScaleTo)ScaleTo.make(0.2f,1, 1.1f).autoRelease();
		ScaleTo st2 = (ScaleTo)ScaleTo.make(0.2f,1.1f,1).autoRelease();
		ScaleTo st3 = (ScaleTo)ScaleTo.make(0.2f,1, 1.1f).autoRelease();
		ScaleTo st4 = (ScaleTo)ScaleTo.make(0.2f,1.1f,1).autoRelease();
		DelayTime dt = (DelayTime) DelayTime.make(1).autoRelease();
		Sequence seq = (Sequence)Sequence.make(st1,st2,st3,st4,dt).autoRelease();
		RepeatForever rf = (RepeatForever)RepeatForever.make(seq).autoRelease();
		return rf;
	}
	
	/**
	 * Pulses the help button between 1x and 1.3x, one second per cycle. The help button's actions
	 * are stopped and its scale reset first, so repeated calls from jOnEnterTransitionDidFinish do
	 * not stack pulses.
	 */
	public void of_play_button(){
		ScaleTo pst = (ScaleTo)ScaleTo.make(0.5f, 1, 1.3f).autoRelease();
    	ScaleTo pst2 = (ScaleTo)ScaleTo.make(0.5f, 1.3f, 1).autoRelease();
    	Sequence pseq = (Sequence)Sequence.make(pst, pst2).autoRelease();
    	RepeatForever prf = (RepeatForever) RepeatForever.make(pseq).autoRelease();
    	
    	button_help.stopAllActions();
    	button_help.setScale(1.0f);
    	button_help.runAction(prf);
	}
	
	
	/**
	 * Shows the flag and the "enabled" texture for each selected slot and the plain texture for
	 * the others. It then refreshes panel_magic so its coins reflect pub_money_temp_used.
	 */
	public void of_refresh(){
		sp_selected0.setVisible(ib_m0);
		sp_selected1.setVisible(ib_m1);
		sp_selected2.setVisible(ib_m2);
		
		{
			String ls_t1 = "pic_magic/button_select_magic.png";
			String ls_t2 = "pic_magic/button_select_magic_enable.png";
			Texture2D tex1 = Texture2D.make(ls_t1);
			Texture2D tex2 = Texture2D.make(ls_t2);
			if(ib_m0){
				button_m0.setTexture(tex2, tex2, tex2, tex2);
				}else{
					button_m0.setTexture(tex1, tex1, tex1, tex1);
				}
			if(ib_m1){
				button_m1.setTexture(tex2, tex2, tex2, tex2);
				}else{
					button_m1.setTexture(tex1, tex1, tex1, tex1);
				}
			if(ib_m2){
				button_m2.setTexture(tex2, tex2, tex2, tex2);
				}else{
					button_m2.setTexture(tex1, tex1, tex1, tex1);
				}
		}
		
		panel_magic.of_refresh();
	}
	
	/**
	 * Disables every button on this layer while help is shown; OnHelpClose, reached from the help
	 * panel's close button, enables them again.
	 */
	public void OnHelp(float dual){
		
		panel_help.of_set_visible(true);
		of_set_enable_this(false);
		PubSound.of_play_sound(PubSound.sound_button_clicked);
	}
	
	public void OnHelpClose(float dual){
		
		panel_help.of_set_visible(false);
		of_set_enable_this(true);
		PubSound.of_play_sound(PubSound.sound_button_clicked);
	}
	
	/**
	 * Opens the coin panel through panel_magic, the same one shown when coins run short.
	 */
	public void OnShop(float dual){
		panel_magic.OnCoin(0);
		PubSound.of_play_sound(PubSound.sound_button_clicked);
	}
	
	public void of_set_enable_this(boolean ab_enable){
		this.button_help.setEnabled(ab_enable);
		this.button_play.setEnabled(ab_enable);
		this.button_shop.setEnabled(ab_enable);
		this.button_m0.setEnabled(ab_enable);
		this.button_m1.setEnabled(ab_enable);
		this.button_m2.setEnabled(ab_enable);
	}
	//开始按钮
	public void OnPlay(float dual){
		// With no lives left, the heart panel opens instead of the game and nothing is charged.
		if(g.cm.pub_life<1){
			//没有生命显示生命页面
			panel_magic.OnHeart(0);
			return;
		}
		
		// Checks the whole selection before charging anything. For example, with prices of 100 and
		// 150 on slots 0 and 2 and a balance of 200, the total of 250 fails and no coins are
		// taken.
		long ll_price_count = 0;
		if(this.ib_m0){
			ll_price_count+= CandyMagic.of_get_price(is_magic[0]);
		}
		if(this.ib_m1){
			ll_price_count+= CandyMagic.of_get_price(is_magic[1]);
		}
		if(this.ib_m2){
			ll_price_count+= CandyMagic.of_get_price(is_magic[2]);
		}
		
		if(ll_price_count>g.cm.pub_money){
			//没有那么多钱
			PubFun.of_toast(main_activity, "Not enough coins.");
			panel_magic.OnCoin(0);
			return;
		}
		
		// Each selected item is charged separately through cm, with g passed along.
		if(this.ib_m0){
			g.cm.of_do_magic_use_money(g,is_magic[0]);
		}
		
		if(this.ib_m1){
			g.cm.of_do_magic_use_money(g,is_magic[1]);
		}
		
		if(this.ib_m2){
			g.cm.of_do_magic_use_money(g,is_magic[2]);
		}
		
		g.cm.pub_money_temp_used = 0; //清空临时的金额
		panel_magic.of_refresh(); //重新刷新一次，确保金额一致
		
		new TargetSelector(this, "of_play(float)", new Object[]{0f});
		
		// The play button is disabled for the 1.2 s wait, so a second tap cannot charge again or
		// schedule a second of_play.
		Sequence seq = UI.get_action_jelly(null, 0.1f, 0.2f);
		button_play.runAction(seq);
		button_play.setEnabled(false);
		once("of_play(float)", 1.2f); //延时一下
		
		PubSound.of_play_sound(PubSound.sound_button_clicked);
		of_play_heart();
	}
	
	
	 /**
	  * Builds a new scene holding CandyLayerGame, with g's background file and the same manager,
	  * and swaps it in. Exceptions are printed and saved through PubFun.of_save_crush_info.
	  */
	 public void of_play(float dd){
			try {
				Scene s1 = Scene.make();
				s1.autoRelease(true);
				CandyLayerGame lay = new CandyLayerGame(main_activity,g.of_get_back_file(),g);
				lay.autoRelease(true);
				s1.addChild(lay);
				Director.getInstance().replaceScene(s1);
			} catch (Exception e) {
				e.printStackTrace();
				PubFun.of_save_crush_info(main_activity,e);
			}
	    }
	

	
	/**
	 * Plays the cost of one life. A heart, square and as tall as the heart button, moves from that
	 * button to the play button in 0.1 s, then grows to 3x over 0.2 s. A separate 0.3 s fade runs
	 * at the same time. A particle effect starts at the play button's position in the panel.
	 */
	public void of_play_heart(){
		WYRect r1 = panel_magic.button_heart.getBoundingBoxRelativeToWorld();
		r1 = WYRect.make(r1.minX(),r1.minY(), r1.size.height, r1.size.height);
		Sprite sp = UI.of_create_sprite(this, "pic_magic/magic_heart.png", r1, 99);
		
		WYPoint p1 = sp.getAbsolutePosition();
		WYPoint p2 = UI.center(button_play);
		
		
		MoveTo mt = (MoveTo)MoveTo.make(0.1f, p1.x, p1.y, p2.x,p2.y).autoRelease();
		
		ScaleTo st = (ScaleTo)ScaleTo.make(0.2f, 1.0f, 3.0f).autoRelease();
		Sequence seq = (Sequence)Sequence.make(mt,st).autoRelease();
		sp.runAction(seq);
		
		FadeOut fo = (FadeOut)FadeOut.make(0.3f).autoRelease();
		sp.runAction(fo);
		
		//生命减少一个星光
		float x1,y1;
		x1 = button_play.getPositionX();
		y1 = button_play.getPositionY();
        
        ParticleSystem par = ParticleLifeUse.make();
		
		par.setPosition(x1,y1);
		
		panel.addChild(par,5);
		PubSound.of_play_sound(PubSound.sound_life_use);
		
	}
	
	
	
	/**
	 * An index outside is_magic is ignored. The current total is rebuilt from the flags; clearing
	 * a selection is always allowed, but adding one must keep the total within pub_money. For
	 * example, with a balance of 300 and slot 0 selected at 100, selecting slot 1 at 250 gives
	 * 350, so a toast appears and the coin panel opens.
	 */
	public void OnSelect(float dual,int index){
		if(index<0||index>is_magic.length-1){
			return;
		}
		long ll_price_count = 0;
		long p0,p1,p2;
		
		p0 = CandyMagic.of_get_price(is_magic[0]);
		p1 = CandyMagic.of_get_price(is_magic[1]);
		p2 = CandyMagic.of_get_price(is_magic[2]);
		
		if(ib_m0) ll_price_count +=p0;
		if(ib_m1) ll_price_count +=p1;
		if(ib_m2) ll_price_count +=p2;
		
		if(index==0){
			if(ib_m0){
				ib_m0 = !ib_m0;
			}else{
				ll_price_count += p0;	
				if(ll_price_count>g.cm.pub_money){
					//没有那么多钱
					PubFun.of_toast(main_activity, "Not enough coins.");
					panel_magic.OnCoin(0);
					return;
				}
				ib_m0 = !ib_m0;
			}
		}
		
		if(index==1){
			if(ib_m1){
				ib_m1 = !ib_m1;
			}else{
				ll_price_count += p1;
				if(ll_price_count>g.cm.pub_money){
					//没有那么多钱
					PubFun.of_toast(main_activity, "Not enough coins.");
					panel_magic.OnCoin(0);
					return;
				}
				ib_m1 = !ib_m1;
			}
		}
		
		if(index==2){
			if(ib_m2){
				ib_m2 = !ib_m2;
			}else{
				ll_price_count += p2;
				if(ll_price_count>g.cm.pub_money){
					//没有那么多钱
					PubFun.of_toast(main_activity, "Not enough coins.");
					panel_magic.OnCoin(0);
					return;
				}
				ib_m2 = !ib_m2;
			}
		}
		
		{
			// The total is recomputed after the toggle, so pub_money_temp_used matches exactly
			// what is selected now.
			ll_price_count = 0;
			if(ib_m0) ll_price_count +=p0;
			if(ib_m1) ll_price_count +=p1;
			if(ib_m2) ll_price_count +=p2;
			g.cm.pub_money_temp_used = ll_price_count; //这个值是临时使用的
		}
		PubSound.of_play_sound(PubSound.sound_clear_fruit);
		of_refresh();
		
	}
	
	
	
	
	 /**
	  * Draws three of the five magic types without repeats. Each pick removes its index from
	  * ll_list, so the next draw chooses only among the rest. For example, k0 = 2 takes M_LINE_ROW
	  * and leaves [0,1,3,4], so k1 indexes into those four.
	  */
	 public void of_reset_magic(){
		  //全部magic
		  String[] magic_all = new String[]{
				  CandyMagic.M_BOMB,
				  CandyMagic.M_LINE_COL,
				  CandyMagic.M_LINE_ROW,
				  CandyMagic.M_SAME,
				  CandyMagic.M_SUPER
		  };
		  
		  is_magic = new String[]{"","",""};
		 
		  //快速产生3个不同的随机数
		  ArrayList<Integer> ll_list = new ArrayList<Integer>();
		  
		  for(int i=0;i<magic_all.length;i++){
			  ll_list.add(i);
		  }
		  
		  int k0 = PF.rand(ll_list.size());
		  is_magic[0] = magic_all[ll_list.get(k0)];
		  ll_list.remove(k0);
		  
		  int k1 = PF.rand(ll_list.size());
		  is_magic[1] = magic_all[ll_list.get(k1)];
		  ll_list.remove(k1);
		  
		  int k2 = PF.rand(ll_list.size());
		  is_magic[2] = magic_all[ll_list.get(k2)];

	  }
	
	
	
	/**
	 * panel is null when the constructor threw before of_init_face built it, so the refresh is
	 * skipped. The help button's pulse restarts each time the transition finishes.
	 */
	@Override
	public void jOnEnterTransitionDidFinish() {
		if(panel!=null){
			of_refresh();
			panel_magic.of_refresh();
		}
		PubSurfaceView.of_set_current(null);
		of_play_button();
	}
	
}
