/*
 * Builds and animates the end-of-level dialog. It dims the screen, drops a result panel in from
 * above, slides the game panel away, and adds menu, retry and next buttons, three hidden stars,
 * the score label and the target icons. At the bottom it adds one strip: the award, a watch-video
 * button, a ranking panel or a swinging shop button. The constructor counts finishes and brackets
 * of_init with a pair of full-screen ad calls. of_init must run before of_refresh, because it
 * creates the stars, label and target list that of_refresh and of_set_stars update. Button taps
 * reach the layer through TargetSelector method signatures.
 */
package com.tortador.candycrush.panel;

import com.tortador.Pub2.NM_CANDY;
import com.tortador.Pub2.PubFun;
import com.tortador.candycrush.layer.CandyLayerGame;
import com.tortador.candycrush.manager.CandyStage;
import com.tortador.candycrush.manager.CandyTarget;
import com.tortador.pub.AN;
import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.dorvalia.fruitfantasy.R;
import com.wiyun.engine.actions.Blink;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

/**
 * The panel is built in the constructor; the public sprite, label and button fields stay reachable
 * afterwards for later refreshes and callbacks.
 */
public class CandyPanelFinish extends CandyPanelPub {

	public Sprite panel,star1,star2,star3;
	public AtlasLabel label_target_score; 
	public ArrayList<CandySpriteOneTarget> targets;		
	public Button button_menu,button_retry,button_next;		
	public Button button_watch=null;	//看视频按钮
	public int ii_save_adding=0,ii_left_adding=0,ii_total_adding=0;
	
	/**
	 * Created on the first call to of_init_shop_button and reused on later calls, so a second call
	 * does not add a second button.
	 */
	Button button_shop=null;		
	
	public CandyPanelFinish(CandyLayerGame lay) {
		super(lay);	
		
		g.ii_count_finish_times++;
		// Ad rule: from level 20, every second finish; from level 6, every fifth finish. Because
		// the second test is an else-if, level 25 on finish 5 still fails the first test but
		// passes the second.
		if (g.game_level>=20 && g.ii_count_finish_times%2==0){
			g.ad.of_ad_play_full_handler(0);			 
		}else if (g.game_level>=6 &&  g.ii_count_finish_times%5==0){
			g.ad.of_ad_play_full_handler(0);			 
		}
		
		g.ad.of_gamepause();
		
		// A failure while building the panel is logged and saved instead of thrown, so
		// construction finishes and the matching ad call with argument 1 below still runs.
		try {
			of_init();
		} catch (Exception e) {
			e.printStackTrace();
			PubFun.of_save_crush_info(lay.main_activity,e);
		}  
		
		// Repeats the exact condition above, so the call with 1 happens only when the call with 0
		// did.
		if (g.game_level>=20 && g.ii_count_finish_times%2==0){
			g.ad.of_ad_play_full_handler(1);			 
		}else if (g.game_level>=6 &&  g.ii_count_finish_times%5==0){
			g.ad.of_ad_play_full_handler(1);			 
		}
		
	}
	
	public void of_init(){
		ArrayList<CandyTarget.OneTarget> list_one = g.ct.of_get_targets_without_score();
		float w1 = 480*rx;
		float h1 = 480*rx;
		float x1 = 0;
		// Places the panel fully above the screen: with a height of 800 and h1 of 480, y1 is 1120,
		// so the bottom edge starts beyond the top.
		float y1 = layer.size.height -h1+layer.size.height; //从屏幕外掉入
		WYRect r_panel = WYRect.make(x1, y1, w1, h1); 
		WYRect r_panel_black = WYRect.make(0, 0, layer.size.width, layer.size.height);
		WYRect r_star1 = WYRect.make(120*rx, 383*rx, 83*rx, 76*rx); 
		WYRect r_star2 = WYRect.make(200*rx, 404*rx, 83*rx, 76*rx); 
		WYRect r_star3 = WYRect.make(281*rx, 383*rx, 83*rx, 76*rx);
		WYRect r_target_score = WYRect.make(238*rx, 259*rx, 112.666664f*rx, 26*rx);
		// A non-positive target score moves the label to x 998rx, well past the 480rx panel width.
		// Otherwise the label sits higher when target icons share the panel.
		if (g.ct.target_score<=0) r_target_score = WYRect.make(998*rx, 118*rx, 112.666664f*rx, 26*rx);
		else if (list_one.size()>0) r_target_score = WYRect.make(368*rx/2, 280*rx, 112*rx, 26*rx);
		else r_target_score = WYRect.make(368*rx/2, 251*rx, 112*rx, 26*rx);
		
		// x 1000rx is also off the panel. When the level failed or no next level is allowed, menu
		// and retry take the two visible slots and next is pushed off.
		WYRect r_menu = WYRect.make(1000*rx, 156*rx, 124*rx, 51*rx);
		WYRect r_retry = WYRect.make(98*rx,  156*rx, 124*rx, 51*rx);
		WYRect r_next = WYRect.make(258*rx, 156*rx, 124*rx, 51*rx);
		if (!layer.ib_passed  || !g.of_can_do_next()){
			r_menu = WYRect.make(98*rx,  156*rx, 124*rx, 51*rx);
			r_retry = WYRect.make(258*rx, 156*rx, 124*rx, 51*rx);
			r_next = WYRect.make(1000*rx, 156*rx, 124*rx, 51*rx);
		}
		
		boolean lb_have_award = false;
		String ls_panel ="pic_dialog/panel_succ.png";
		if (!layer.ib_passed) ls_panel="pic_dialog/panel_fail.png";
		// of_award is evaluated only for a passed level, because of the short-circuit &&.
		if (layer.ib_passed && g.candy_stage.of_award(g)) {
			lb_have_award = true;
			ls_panel = "pic_dialog/panel_succ_bonus.png";
		}
 
		// The backdrop at z 10 and the panel at z 11 keep the dialog above the dimmed screen.
		Sprite black = UI.of_create_sprite(layer, "pic/pic_black.png", r_panel_black, 10);
		black.setAlpha(100);
		
		panel = UI.of_create_sprite(layer, ls_panel, r_panel, 11);
		
		float posx = r_panel.midX();
		float posy = r_panel.midY();
		
		DelayTime dt = (DelayTime)DelayTime.make(1).autoRelease();	//延迟1秒
		// After the 1 s delay the panel drops to 20rx below the center in 0.3 s, then bounces up
		// to the center in 0.2 s. The whole entrance ends at about 1.5 s.
		MoveTo mt1 = (MoveTo) MoveTo.make(0.3f, posx,posy,posx,layer.size.height/2-20*rx).autoRelease();	//先往下
		MoveTo mt2 = (MoveTo) MoveTo.make(0.2f, posx,layer.size.height/2-20*rx,posx,layer.size.height/2).autoRelease();	//再往上弹回
		Sequence seq= (Sequence) Sequence.make(dt,mt1,mt2).autoRelease();
		panel.runAction(seq);
		
		PubSound.of_play_sound(PubSound.sound_msg_out);
		 		
		float x_game1 = layer.panel_game.panel.getPositionX();
		float y_game1 = layer.panel_game.panel.getPositionY();
		float x_game2 = x_game1+size.width;
		DelayTime dt_game = (DelayTime)DelayTime.make(0.5f).autoRelease();	//延迟0.5秒
		// The game panel slides right by one panel width after 0.5 s, so it is gone before the
		// dialog starts falling at 1 s.
		MoveTo mt_game = (MoveTo) MoveTo.make(0.3f,x_game1 ,y_game1,x_game2,y_game1).autoRelease();	//向右移出
		Sequence seq_game= (Sequence) Sequence.make(dt_game,mt_game).autoRelease();
		layer.panel_game.panel.runAction(seq_game);
		layer.panel_game.of_set_door_visible(false);
		if (layer.panel_game.sp_help!=null){
			layer.panel_game.panel.removeChild(layer.panel_game.sp_help, true);
			layer.panel_game.sp_help = null;
		}
		
		int li_menu = AN.MENU_SUCC;
		if (!layer.ib_passed) li_menu = AN.MENU_FAIL;
		// All three buttons call the layer's OnDialog with an action code; the menu code differs
		// between a passed and a failed level.
		TargetSelector ts_menu = new TargetSelector(layer, "OnDialog(float,int)", new Object[] {0f,li_menu});
		TargetSelector ts_retry = new TargetSelector(layer, "OnDialog(float,int)", new Object[] {0f,AN.RETRY});
		TargetSelector ts_next = new TargetSelector(layer, "OnDialog(float,int)", new Object[] {0f,AN.NEXT});
		
		button_menu = UI.of_create_button(panel, "pic_dialog/button_menu.png", 
				r_menu, ts_menu, 1);
		
		button_next = UI.of_create_button(panel, "pic_dialog/button_next.png", 
				r_next, ts_next, 1);
		
		button_retry = UI.of_create_button(panel, "pic_dialog/button_retry.png", 
				r_retry, ts_retry, 1);		
		
		button_menu.setClickScale(1.0f);
		button_next.setClickScale(1.0f);
		button_retry.setClickScale(1.0f);
		
		// Only the next button pulses; menu and retry stay static, with click scaling disabled.
		button_next.runAction(layer.effect.of_get_scale_forever());  
		 
		star1 = UI.of_create_sprite(panel, "pic_dialog/pic_star.png", r_star1, 1);		
		star2 = UI.of_create_sprite(panel, "pic_dialog/pic_star.png", r_star2, 1);
		star3 = UI.of_create_sprite(panel, "pic_dialog/pic_star.png", r_star3, 1);
		
		// The stars stay hidden until the Show step in of_get_star_action reveals them.
		star1.setVisible(false);
		star2.setVisible(false);
		star3.setVisible(false);
		
		label_target_score =  NM_CANDY.of_create_number_label(panel, "white", r_target_score, 6, 4, 0,true);
				
		// Plain text for now; of_refresh then adds a Y or N suffix when a target score exists.
		label_target_score.setText(g.ct.target_score+"");
		
		float x0 = 240*rx;
		float y0 = 251*rx;
		if (g.ct.target_score<=0) y0 = 268*rx;
			
		float dis = 67*rx;
		// Centers the icons on 240rx with a 67rx step: three targets sit at 173, 240 and 307rx,
		// two at 206.5 and 273.5rx, and one at 240rx.
		if (list_one.size()==3) x0 = x0-dis;
		else if (list_one.size()==2) x0 = x0-dis/2;
		targets = new ArrayList<CandySpriteOneTarget>();
		 
		if (list_one.size()>0){
			for (int i=0;i<list_one.size();i++){
				float xx = x0+i*dis;
				CandySpriteOneTarget csp = new CandySpriteOneTarget(panel, xx, y0,0.9f*rx, list_one.get(i), true,true);
				targets.add(csp);
			}
			
		}
		
		of_refresh();
		
		  
		if (layer.ib_passed) PubSound.of_play_music(R.raw.music_succ, false);
		else{
			PubSound.of_stop_music();
			PubSound.of_play_sound(PubSound.sound_gameover);
		}
		
		// Only one bottom strip is shown, in this priority: level award, then the watch-video
		// button when a video is ready, then the ranking panel on a pass, and the shop button
		// otherwise.
		if (lb_have_award){
			of_play_award();
			layer.of_refresh_text(0);
		}else if (g.ad.is_vedio_ready){
			// The strip uses z -1 on the panel, below the watch button at z 2.
			WYRect r_panel_watch = WYRect.make(0, 8*rx, 480*rx, 102*rx);
			UI.of_create_sprite(panel, "pic_magic/panel_ad_watch.png", r_panel_watch, -1);
			
			TargetSelector ts_watch = new TargetSelector(layer, "of_show_ad_vedio_finish(float)", new Object[] {0f});
			WYRect r_watch = WYRect.make(190*rx, -6*rx, 99*rx, 44*rx);
			
			String 	ls_watch = "pic_magic/button_watch.png";
			String 	ls_watch2 = "pic_magic/button_watch_disabled.png";
			
			button_watch = UI.of_create_button(panel, ls_watch, ls_watch2, r_watch, ts_watch, 2);
			 
		}else if (layer.ib_passed){
			of_show_google();
		}else{ 
			of_init_shop_button();
		}
		
	}
	
	/**
	 * Targets are matched to sprites by index, and only when the counts agree; otherwise the icons
	 * keep their old state.
	 */
	public void of_refresh(){
		ArrayList<CandyTarget.OneTarget> list_one = g.ct.of_get_targets_without_score();
		if (list_one.size()==targets.size()){
			for (int i=0;i<list_one.size();i++){
				CandyTarget.OneTarget one = list_one.get(i);
				targets.get(i).of_refresh(one);
			}
		}
		
		// Y marks a met score target and N an unmet one; with no score target the text is left
		// unchanged.
		if (g.ct.target_score>0 && g.ct.score>=g.ct.target_score) label_target_score.setText(g.ct.target_score+"Y");
		if (g.ct.target_score>0 && g.ct.score<g.ct.target_score) label_target_score.setText(g.ct.target_score+"N");
		
		of_set_stars(0);
	}
	
	/**
	 * A failed level hides all stars. Otherwise each earned star is revealed at 1.8, 2.1 and 2.4
	 * s, after the panel has settled at about 1.5 s.
	 */
	public void of_set_stars(float dual){
		if (!layer.ib_passed) {
			star1.setVisible(false);
			star2.setVisible(false);
			star3.setVisible(false);
			return;
		}
		
		float d1 = 1.8f;
		g.ct.of_cal_stars();		
		if (g.ct.stars_count>=1){
			star1.runAction(of_get_star_action(d1,star1));
			// The star light effect starts at once, unlike the delayed reveal in the action
			// sequence.
			layer.effect.of_play_star_light(star1);
		}
		if (g.ct.stars_count>=2){
			star2.runAction(of_get_star_action(d1+0.3f,star2));
			layer.effect.of_play_star_light(star2);
		}
		if (g.ct.stars_count>=3){
			star3.runAction(of_get_star_action(d1+0.6f,star3));
			layer.effect.of_play_star_light(star3);
		}
		 
	}
	
	/**
	 * In order, the sequence waits dual seconds, shows the star, spins it from 270 to 360 degrees
	 * in 0.2 s, plays the star-light movie on o, then plays the star sound.
	 */
	public Sequence of_get_star_action(float dual,Object o){
		DelayTime dt = (DelayTime)DelayTime.make(dual).autoRelease();

		Show show = (Show) Show.make().autoRelease();		
		RotateTo rt = (RotateTo) RotateTo.make(0.2f,270f, 360f).autoRelease();

		CallFunc cf1 = CallFunc.make( new TargetSelector(layer.effect, "of_play_movie_star_light(float,Object)", new Object[] {0f,o}) );  
		cf1.autoRelease();
		
		CallFunc cf2 = CallFunc.make(layer.of_get_target_sound(0.1f, PubSound.sound_starshow));  
		cf2.autoRelease();
		
		Sequence seq= (Sequence) Sequence.make(dt,show,rt,cf1,cf2).autoRelease();			
				
		return seq;
		
	}
	
	/**
	 * Static, so it can run before any panel exists. It loads each listed texture up front.
	 */
	public static void of_pre_load_texture(){
		Texture2D tex1 = Texture2D.make("pic_dialog/panel_succ.png");
		Texture2D tex2 = Texture2D.make("pic_dialog/panel_fail.png");
		
		Texture2D tex3 = Texture2D.make("pic_dialog/pic_star1.png"); 
		Texture2D tex4 = Texture2D.make("pic_dialog/pic_star2.png");
		Texture2D tex5 = Texture2D.make("pic_dialog/pic_star3.png");
		
		Texture2D tex6 = Texture2D.make("pic_button/button_finish_menu.png");
		Texture2D tex7 = Texture2D.make("pic_button/button_finish_next.png");
		Texture2D tex8 = Texture2D.make("pic_button/button_finish_retry.png");
		
		tex1.loadTexture();
		tex2.loadTexture();
		tex3.loadTexture();
		tex4.loadTexture();
		tex5.loadTexture();
		
		tex6.loadTexture();
		tex7.loadTexture();
		tex8.loadTexture();		
		
	}
	
	
	public void of_play_award(){
		
		// game_level counts from 1. An index outside the stage list makes this return without
		// showing any award.
		int li_index = g.game_level-1;
		if (!(li_index>=0 && li_index<g.candy_stage.list_stage.size())) return ;
		
		CandyStage.StageAttribute stage = g.candy_stage.list_stage.get(li_index);
		
		String ls_magic_tex = g.cm.of_get_button_pic(stage.award_magic_name );
		
		
		float w1 = 64*rx;
		float h1 = 64*rx;
		// The coin is placed 108rx left of the horizontal center, near the bottom of the panel.
		float x1 = size.width/2-36*3*rx;
		float y1 = 22*rx;		
		WYRect r_coin = WYRect.make(x1,y1, w1, h1);
		Sprite coin = UI.of_create_sprite(panel, "pic_magic/money_coin.png", r_coin, 20);
		
		// Positioned in the coin's own coordinates, so the magic icon moves and blinks with the
		// coin.
		WYRect r_magic = WYRect.make(32*4*rx, 0*rx, 58*rx,59*rx);		
		Sprite sp_magic = UI.of_create_sprite(coin, ls_magic_tex, r_magic, 1);
		 
		WYRect r_label_money = WYRect.make(16*4*rx, 8*rx, 39*rx, 18*rx);		
		AtlasLabel l_money =  NM_CANDY.of_create_number_label(coin, "white", r_label_money, 3, 2, 0,true);
		
		WYRect r_label_magic = WYRect.make(17*4*rx, 8*rx, 26*rx, 18*rx);		
		AtlasLabel l_magic =  NM_CANDY.of_create_number_label(sp_magic, "white", r_label_magic, 2, 2, 0,true);
		
		// Money is shown as a bare number and the magic count with an X prefix, as in X2.
		l_money.setText(""+stage.award_money );
		l_magic.setText("X"+stage.award_magic_count );
				
		float x_mid =  r_coin.midX();
		float y_mid =  r_coin.midY();
		float y_end=size.height-r_coin.size.height;
		
		// The coin and its child icons blink 10 times over 3 seconds.
		Blink bk = (Blink) Blink.make(3,10).autoRelease();
		coin.runAction(bk);
		
		PubSound.of_play_sound(PubSound.sound_coin);
		
	}
	
	
	
	
	/**
	 * Shows the ranking strip with the next level number. The rank button is created but then
	 * hidden, so only the panel and the number appear.
	 */
	public void of_show_google(){
		 
		WYRect r_google = WYRect.make(0, 20*rx, 480*rx, 106*rx);
		 
		WYRect r_button = WYRect.make(320*rx, 16*rx, 72*rx, 73*rx);
		WYRect r_level = WYRect.make(176*rx, 26*rx, 75*rx, 31*rx);
		
		Sprite sp_back = UI.of_create_sprite(panel, "pic_google/google_panel.png", r_google, 20);
		 
		TargetSelector ts_google = new TargetSelector(layer, "of_google_show(float)", new Object[] {0f});
		Button button_rank = UI.of_create_button(sp_back, "pic_google/google_button.png", r_button, ts_google, 1);
		
		AtlasLabel label_level = NM_CANDY.of_create_number_label(sp_back, "white_big", r_level, 3, 4, 0,true);
		
		// With max_index_opened at 4, the label reads 5.
		long lev = g.candy_stage.max_index_opened+1;
		label_level.setText(""+lev );
		
		button_rank.setVisible(false);
		
	}

	public void of_init_shop_button(){
		
		if (button_shop==null){
			WYRect r_shop = WYRect.make(0*rx, 0*rx, 118*rx, 85*rx);			
			TargetSelector ts_shop = new TargetSelector(layer.panel_magic, "OnCoin(float)", new Object[] {0f});
			button_shop = UI.of_create_button(panel, "pic_button/button_shop.png", r_shop, ts_shop, 1);
			// The anchor near the top makes the rotation swing the button like a pendulum, and
			// setPosition replaces the position from r_shop.
			button_shop.setAnchor(0.5f, 0.95f);
			button_shop.setPosition(240*rx, 120*rx);
		}
		
		// Resets the angle so each new swing starts from upright.
		button_shop.setRotation(0);
		
		// Each cycle swings from -15 to 15 degrees and back in 2 seconds, repeating until the
		// action is stopped.
		RotateTo rt1 = (RotateTo) RotateTo.make(1f, -15f, 15f).autoRelease();
		RotateTo rt2 = (RotateTo) RotateTo.make(1f, 15f, -15f).autoRelease();
		Sequence seq= (Sequence) Sequence.make(rt1,rt2).autoRelease();
		RepeatForever rf = (RepeatForever) RepeatForever.make(seq).autoRelease();
		button_shop.runAction(rf);
		
	}
	
}
