/*
 * Runs one level of a match-three game as a scene layer: it builds the board, score and magic
 * panels, drives a once-per-second timer, routes touches to the board, and moves through the
 * finish flow. of_start_game either shows this layer directly or shows the magic selection layer
 * first. Delayed steps are chained by method-signature strings passed to once, scheduleOnce and
 * schedule, so each target must keep its exact parameter list. The flags ib_gaming, ib_dialoging,
 * ib_finishing, ib_doing and ib_fail_pre_doing are shared by the timer, the touch handlers and the
 * finish and clearing methods, and they decide which of those may act. A level ends through one of
 * the of_do_finish_by_* methods and then reaches CandyPanelFinish by either the success path or
 * the failure path.
 */
package com.tortador.candycrush.layer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tortador.Pub2.PubFun;
import com.tortador.Pub2.SPoint;
import com.tortador.candycrush.magic.CandyDialogBuyCoin;
import com.tortador.candycrush.magic.CandyDialogBuyMagic;
import com.tortador.candycrush.magic.CandyLayerSelectMagic;
import com.tortador.candycrush.magic.CandyMagic;
import com.tortador.candycrush.magic.CandyPanelMagicUP;
import com.tortador.candycrush.manager.CandyManager;
import com.tortador.candycrush.panel.CandyPanelDown;
import com.tortador.candycrush.panel.CandyPanelFinish;
import com.tortador.candycrush.panel.CandyPanelGame;
import com.tortador.candycrush.panel.CandyPanelNoMoves;
import com.tortador.candycrush.panel.CandyPanelRate;
import com.tortador.candycrush.panel.CandyPanelTargetShow;
import com.tortador.candycrush.panel.CandyPanelUp;
import com.tortador.candycrush.panel.CandyPanelUseMagic;
import com.tortador.pub.AN;
import com.tortador.pub.PF;
import com.tortador.pub.PubLayer;
import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.dorvalia.fruitfantasy.R;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

public class CandyLayerGame extends PubLayer
{
	
	/**
	 * Created only in of_succ_show, on levels where (game_level - 5) % 10 is 0 and the rating has
	 * not been saved; of_rate and of_rate_later null-check it because it is usually absent.
	 */
	public CandyPanelRate panel_rate;
	public CandyPanelTargetShow panel_target_show;
	/**
	 * Stays null until a success or failure result panel is built; many methods check it to stop a
	 * second result panel, and OnDialog ignores clicks while it is null.
	 */
	public CandyPanelFinish panel_finish = null;
	public CandyPanelUseMagic panel_use_magic = null;
	
	
	
	/**
	 * Builds a new scene for the manager's current level. Levels of 0 or below go straight to this
	 * layer, and higher levels open CandyLayerSelectMagic first. Any exception is printed and
	 * saved through PubFun instead of being thrown.
	 */
	public static void of_start_game(CandyManager ag ,boolean ab_push){
		//游戏启动
		try{
			Scene s1 = Scene.make();
			s1.autoRelease(true);
			if(ag.game_level <= 0){
				CandyLayerGame lay = new CandyLayerGame(ag.activity,ag.of_get_back_file(), ag);
				lay.autoRelease(true);
				s1.addChild(lay);
			}else{
				CandyLayerSelectMagic lay = new CandyLayerSelectMagic(ag.activity,ag.of_get_back_file(), ag);
				lay.autoRelease(true);
				s1.addChild(lay);
			}
			
			// Pushing keeps the previous scene under this one, so of_do_menu and of_do_next can
			// pop back to it; of_do_retry passes false and replaces the running game scene
			// instead, which keeps the stack depth the same.
			if(ab_push){
				Director.getInstance().pushScene(s1);
			}else{
				Director.getInstance().replaceScene(s1);
			}
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(ag.activity, e);
		}
	}//Of of_start_game
	
	
	//以下为非静态成员
	public CandyPanelGame panel_game;
	public CandyEffect    effect;
	public CandyPanelUp   panel_up;
	public CandyPanelDown panel_down;
	public CandyPanelNoMoves panel_nomoves;//结束
	public CandyManager  g;
	
	public CandyPanelMagicUP  panel_magic;
	
	
	/**
	 * True from of_start until a finish method runs; only touches and the hint timer made while
	 * this is true reach the board.
	 */
	public boolean ib_gaming    = false;//正在游戏
	public boolean ib_dialoging = false;
	public boolean ib_finishing = false; //正在结束
	boolean ib_bonus_move_left  = false; //奖励时间
	/**
	 * Set by every of_do_clearing_* entry point except of_do_downing; while true the timer gives
	 * no hints, does not reset positions and does not end the level on time-out.
	 */
	public boolean ib_doing     = false;
	public boolean ib_passed    = false;
	
	boolean ib_timing_out       = false;
	
	/**
	 * Counts help-hand hints shown; on levels up to 6, any hint already shown moves the next hint
	 * delay from 1000 ms to 5000 ms.
	 */
	int ii_count_show_hand_call = 0;
	long ii_last_help_hand_show = 0;
	public boolean ib_fail_pre_doing  = false;
	boolean ib_succ_doing    = false;
	/**
	 * Starts at Long.MAX_VALUE, so il_bonus_time + 1800 overflows to a negative value and the
	 * guard in of_succ_show stays false until of_succ stamps a real bonus start time.
	 */
	public  long il_bonus_time = Long.MAX_VALUE;
	public  String is_bonus_showing_type = "none";
	/**
	 * A time in milliseconds before which clearing and dropping steps re-queue themselves and
	 * touches are ignored; touches also wait a further 500 ms past it.
	 */
	public  Long il_unlock_time = (long)0; //禁止使用时间
	long il_last_touch_cpu_time = 0;
	
	/**
	 * Board point of the last accepted touch-down; wyTouchesEnded needs it to pass a start and end
	 * point to the board for a swipe.
	 */
	WYPoint last_touch_point = null;
	
	
	/**
	 * Set by OnTargetClose so of_start skips the message sound when the target panel started the
	 * game.
	 */
	public boolean ib_start_by_target_close = false;
	/**
	 * Holds the pause-dialog action (RETRY or MENU_PAUSE) while the exit confirmation is open, and
	 * OnPauseExitAskYes reads it later.
	 */
	public int ii_dialog_act_last = -1;
	
	
	//start
	public CandyLayerGame(Activity act, String background ,CandyManager ag)
	{
		// The manager must be assigned before the panels are built, because each panel receives
		// this layer and reads state through it.
		super(act ,background);
		
		try{
			g = ag;
			
			effect = new CandyEffect(this);
			
			panel_game = new CandyPanelGame(this);
			panel_up   = new CandyPanelUp(this);
			panel_down = new CandyPanelDown(this);
			
			
			panel_nomoves = new CandyPanelNoMoves(this);//结束
			
			panel_magic = new CandyPanelMagicUP(this,g);
			// The magic bar stays hidden during play and becomes visible only when a result panel
			// appears in of_fail_post or of_succ_show.
			panel_magic.of_set_visible(false);
			
			
			effect.of_reset();
			
			setTouchEnabled(true);
			setKeyEnabled(true);
				int[] musics = {R.raw.music_game1,R.raw.music_game2};
				int li_m = PF.rand(musics.length);
				// The random pick is overwritten, so the track follows level parity: level 7 gives
				// 7 % 2 = 1 and plays the second track.
				li_m = g.game_level % musics.length;
				PubSound.of_play_music(musics[li_m],true);
			
			// The target panel is shown after 0.1 s instead of inside the constructor, and closing
			// it calls OnTargetClose, which starts play.
			once("of_show_target(float)",0.1f);
			
			g.ad.of_gameagain();
			
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//Of CandyLayerGame
	
	
	
	
	
	//
	public void of_start(float dual){
		
		// Guarded by ib_gaming so that a second call, such as a repeated target-close, does not
		// restart the timer or the hints.
		if(ib_gaming == false){
			panel_game.of_show_help();
			
			if(ib_start_by_target_close == false){
				of_play_sound_post(0,PubSound.sound_msg_out);
			}
			
			ib_gaming = true;
			
			// The first timer tick comes 1.5 s after start, and each tick then schedules the next
			// one.
			once("of_timing(float)",1.5f); 
			
			panel_game.of_do_by_status();
			
			il_last_touch_cpu_time = System.currentTimeMillis();
			
			once("of_show_help(float)",0.5f);
			
			// On exactly the third recorded failure, the use-magic offer replaces the immediate
			// placing of bought tools, and the count becomes 4 so the offer appears once; the
			// tools are placed later from of_use_magic_quit or of_use_magic_agree.
			if(g.ii_count_fail_times == 3){
				
				panel_use_magic = new CandyPanelUseMagic(this);
				
				g.ii_count_fail_times ++;
			}else{
				
				of_play_tool_buyed(0);
			}
			
		}
	}//of_start
	
	
	/**
	 * Opens the level's help picture, and its close button calls OnHelpClose with the dialog.
	 */
	public void of_show_help(float dual){
		CandyDialogPause.of_help(this, "OnHelpClose(float, Object)", g.is_help_tex_file);
	}//Of of_show_help
	
	
	/**
	 * Places each tool bought for this play on the board, one every 0.3 s: three tools fire at 0,
	 * 0.3 and 0.6 s. Each SPoint supplies the row, column and tool value.
	 */
	public void of_play_tool_buyed(float dual){
		float dd = 0;
		SPoint sp1;
		TargetSelector ts;
		for(int i=0 ; i< g.list_tool_buy_for_play.size(); i++){
			sp1 = g.list_tool_buy_for_play.get(i);
			ts = new TargetSelector(this,"of_play_tool_buyed_do(float,int,int,int)" 
					, new Object[] { (float) 0,sp1.r1,sp1.c1,sp1.v});
			scheduleOnce(ts, dd);
			dd += 0.3f;
		}//for
	}//of_play_tool_buyed
	
	
	
	/**
	 * First stage of placing a bought tool: it creates the tool in the board cell when the
	 * position is valid, then fires an arrow effect from the top centre of the screen. The second
	 * stage follows 0.2 s later.
	 */
	public void of_play_tool_buyed_do(float dual,int r1 ,int c1,int v){
		
		// The x position of 240 is scaled by rx and the y position is the layer height, then
		// converted into the effect batch's node space so the arrow starts at the top of the
		// screen.
		WYPoint p1 = WYPoint.make(240 * rx,size.height);
		p1 = effect.batch_effect.convertToNodeSpace(p1.x, p1.y);
		
		if(g.cs.is_valid_pos(r1, c1)){
			g.cs.screen[r1][c1].create_tool(v);
		}
		
		effect.of_play_tool_arrow(p1.x, p1.y, r1, c1);
		
		//播放声音
		PubSound.of_play_sound(PubSound.sound_fireworks_01);
		
		TargetSelector ts;
		ts = new TargetSelector(this,"of_play_tool_buyed_do2(float,int,int,int)" 
				, new Object[] { (float) 0,r1,c1,v});
		
		scheduleOnce(ts, 0.2f);
		
		
	}//of_play_tool_buyed_do
	
	/**
	 * Second stage: it plays the creation effect, resets the cell's sprite to the new tool, and
	 * picks a sound by tool value, where 1 and 2 share one sound, 4 and 5 each have their own, and
	 * any other value is silent.
	 */
	public void of_play_tool_buyed_do2(float dual,int r1 ,int c1,int v){
		effect.of_play_tool_create(r1, c1);
		
		panel_game.of_reset_cell(r1, c1);
		
		if(v == 5){
			PubSound.of_play_sound(PubSound.sound_create_same);
		}
		
		if(v == 1){
			PubSound.of_play_sound(PubSound.sound_create_line);
		}
		if(v == 2){
			PubSound.of_play_sound(PubSound.sound_create_line);
		}
		if(v == 4){
			PubSound.of_play_sound(PubSound.sound_create_bomb);
		}
		
	}
	
	
	
	
	
	public void of_show_target(float dual){
		try{
			panel_target_show = new CandyPanelTargetShow(this);
			
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//Of of_show_target
	

	
	/**
	 * Runs once per second during a level. It re-arms itself first, so an exception later in the
	 * body does not stop the ticks. It shows hint hands after the player has been idle, resets
	 * piece positions, counts down timed levels, and ends them at zero.
	 */
	public void of_timing(float dual){
		//计时器方法
		try{
			once("of_timing(float)",1);
			
			panel_game.of_play_symbol_movie();
			
			panel_down.of_play_help();
			
			if(ib_finishing == false && ib_gaming && ib_dialoging == false){
				//游戏中且未结束
				long ll_dis = 6000;
				
				// Hint delay example: on level 3 with score 0 and no hint shown yet, a hint comes
				// after 1000 ms idle; after any score or hint it comes after 5000 ms; above level
				// 6 it comes after 6000 ms.
				if(g.game_level <= 6){//前几关缩短提示间隔
					if(g.ct.score > 0 || ii_count_show_hand_call > 0){
						ll_dis = 5000 ;
					}else{
						ll_dis = 1000 ;
					}
				}
				
				if(System.currentTimeMillis() - il_last_touch_cpu_time  > ll_dis){//超过间隔无手动操作后
					// Hints are spaced at least 2900 ms apart and are never shown while a clearing
					// is in progress.
					if(ib_doing ==false && (System.currentTimeMillis() - ii_last_help_hand_show )>=2900){
						
						panel_game.of_do_ex_pos_find_and_show(true);
						
						ii_last_help_hand_show = System.currentTimeMillis();
						ii_count_show_hand_call ++;
					}
				}else{
					
					// When the player is active on later levels, the board is asked to find a move
					// with the show flag false.
					if(g.game_level > 6 ){
						
						if(ib_doing == false )
							panel_game.of_do_ex_pos_find_and_show(false);
					}
				}
				
				
				// When nothing is animating and no touch has come for more than 1 s, all pieces
				// are snapped back to their grid positions.
				if(ib_doing == false){
					long cc1 = System.currentTimeMillis();
					if(cc1 > il_last_touch_cpu_time + 1000){
						panel_game.of_reset_position_all();	
					}
				}
				
				// Only timed levels (time_total > 0) count down. The time-out sound plays on the
				// tick that reaches 10, and the warning sound plays on every tick below 10, down
				// to and including 0.
				if(g.time_total > 0){
					g.time_left --;
					
					if(g.time_left <= 0){
						g.time_left = 0;
					}
					
					if(g.time_left == 10){
						PubSound.of_play_sound(PubSound.sound_time_out);
					}
					if(g.time_left < 10){
						PubSound.of_play_sound(PubSound.sound_warning);
					}
					
					
					// If a clearing is still running at zero, time_left stays 0 and the finish is
					// tried again on the next tick once ib_doing is false.
					if(ib_finishing == false 
						&& g.time_total > 0 
						&& g.time_left <= 0
						&& ib_doing == false){
						of_do_finish_by_timing(0);
					}
					
					of_refresh_text(0);//状态刷新 
				}//if(g.time_total > 0)
			}
			
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//Of of_timing
	
	
	/**
	 * Ends a timed level. ib_finishing guards against a second call, so a time-out and another
	 * finish cannot both run. A met target goes to the success path; otherwise it applies failure
	 * with fail message 4.
	 */
	synchronized public void of_do_finish_by_timing(float dual){
		try{
			if(ib_finishing == false){
				ib_finishing = true;
				ib_gaming    = false;
				
				if(g.ct.is_passed()){
					of_succ_pre(0);
				}else{
					ib_fail_pre_doing = true;
					
					of_fail(0); //失败信息
					
					effect.of_show_fail_msg(4);
					
					PubSound.of_play_sound(PubSound.sound_time_over);
				}//if(g.ct.is_passed())
			}//if(ib_finishing == false)
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//Of of_do_finish_by_timing
	
	
	/**
	 * Ends the level with no failure branch: it sets the finish flags, shows fail message 5 and
	 * applies the failure.
	 */
	synchronized public void of_do_finish_by_no_way(float dual){
		try{
			if(ib_finishing == false){
				ib_finishing = true;
				ib_gaming    = false;
				ib_fail_pre_doing = true;
				
				effect.of_show_fail_msg(5);
				
				of_fail(0);
			}//if(ib_finishing == false)
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//Of of_do_finish_by_no_way
	
	
	
	/**
	 * Ends a level whose moves ran out. A met target goes to success; otherwise the no-moves panel
	 * is shown and the player picks either of_do_finish_by_moves_out_goon or
	 * of_do_finish_by_moves_out_end.
	 */
	synchronized public void of_do_finish_by_moves_out(float dual){
		try{
			if(ib_finishing == false){
				ib_finishing = true;
				ib_gaming    = false;
				
				if(g.ct.is_passed()){
					of_succ_pre(0);
				}else{
					ib_fail_pre_doing = true;
					panel_nomoves.show();
				}//if(g.ct.is_passed())
			}//if(ib_finishing == false)
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//Of of_do_finish_by_moves_out
	
	/**
	 * Continue option of the no-moves panel: it tries to pay for the M_5MOVES magic, and if that
	 * fails it opens the coin shop.
	 */
	synchronized public void of_do_finish_by_moves_out_goon(float dual){
		
				
		try{
			if(g.cm.of_do_magic_use_money(g,CandyMagic.M_5MOVES) == false){
				//点击buy 按钮
				CandyDialogBuyCoin.of_buy(this, "OnBuyCoin(float,int,Object)");
				PubFun.of_toast(main_activity, "Not enough coins.");
				PubSound.of_play_sound(PubSound.sound_button_clicked);
				
			}else{
				PubSound.of_play_sound(PubSound.sound_clear_fruit);
				
				ib_fail_pre_doing = false;
				
				of_refresh_text(0);
				
				panel_nomoves.hide();//隐藏对话框
				
				// Clearing the finish flags reopens the level, so touches and the timer act on the
				// board again and a later finish method can run.
				ib_finishing = false;
				ib_gaming    = true;
				
			}//of_do_magic_use_money;
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//of_do_finish_by_moves_out_goon
	
	
	/**
	 * Give-up option of the no-moves panel: it applies the failure and shows fail message 2. It
	 * does not re-check ib_finishing, because of_do_finish_by_moves_out already set it.
	 */
	synchronized public void of_do_finish_by_moves_out_end(float dual){
		try{
			panel_nomoves.hide();//隐藏对话框
			PubSound.of_play_sound(PubSound.sound_button_clicked);
			
			of_fail(0);
	
			effect.of_show_fail_msg(2);
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//Of of_do_finish_by_moves_out_end
	
	
	/**
	 * Ends the level with failure and fail message 0.
	 */
	synchronized public void of_do_finish_by_bomb_timer_active(float dual){
		try{
			if(ib_finishing == false){
				ib_finishing = true;
				ib_gaming    = false;
				ib_fail_pre_doing = true;
				
				effect.of_show_fail_msg(0);
				
				of_fail(0);
			}//if(ib_finishing == false)
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//Of of_do_finish_by_bomb_timer_active
	
	
	/**
	 * Ends the level as soon as the target check is reported met, and still re-checks is_passed.
	 * This method has no exception guard.
	 */
	synchronized public void of_do_finish_by_target_achieved(float dual){
		if(ib_finishing == false){
			ib_finishing = true;
			ib_gaming = false;
			
			
	
			// An existing result panel means the level was already resolved, so the event is only
			// logged.
			if(panel_finish != null){
				PubFun.of_save_crush_info(this.main_activity, "of_do_finish_by_target_achieved(float)  g.movesleft" + g.moves_left);
			}else if(g.ct.is_passed()){
				of_succ_pre(0);
			}else{
				ib_fail_pre_doing = true;
				of_fail(0);
				
				// Fail message 1 is chosen when a jelly target exists and is unmet, and message 3
				// for any other unmet target.
				if(g.ct.target_count_jelly > 0 && g.ct.count_jelly < g.ct.target_count_jelly){
					effect.of_show_fail_msg(1);
				}else{
					effect.of_show_fail_msg(3);
				}
			}//if(g.ct.is_passed())
		}//if(ib_finishing == false)
	}//Of of_do_finish_by_target_achieved
	
	
	
	
	
	//-------成功与失败
	
	public void of_fail(float dual){
		
		// Failure bookkeeping: one life is used and the failure count rises, which can later
		// trigger the use-magic offer in of_start. The result panel appears 5 s later so the fail
		// message can play.
		ib_passed = false;
	
		g.cm.of_use_life(1);//扣除血量
		
		
		
		g.ii_count_fail_times ++;
		
		
		
		once("of_fail_post(float)",5);
	}//Of of_fail
	
	
	
	
	/**
	 * Builds the failure result panel unless one exists, then swaps the top score panel for the
	 * magic bar.
	 */
	public void of_fail_post(float dual){
		if(panel_finish != null){
			PubFun.of_save_crush_info(this.main_activity, "of_fail_post(float)  g.movesleft" + g.moves_left);
			return;
		}
		
		panel_finish = new CandyPanelFinish(this);
		
		//显示魔力选择器
		panel_magic.of_set_visible(true);
		panel_up.panel.setVisible(false);
	}//Of of_fail_post
	
	
	/**
	 * Entry to the success path. ib_succ_doing lets it run only once per layer, and of_succ
	 * follows 2 s after the success message.
	 */
	public void of_succ_pre(float dual){
		
		if (ib_succ_doing == false && this.panel_finish == null ){
			ib_succ_doing = true;
			
			effect.of_show_succ_msg();
			
			once("of_succ(float)",2);//2秒后进入
		}else{
			PubFun.of_save_crush_info(this.main_activity, "of_succ_pre(float)  g.movesleft" + g.moves_left);
		}
	}//of_succ_pre
	
	
	
	
	
	/**
	 * Opens this app's store details page built from the package name. A missing store app is
	 * caught, and have_rate is saved as true either way so the rating prompt is not shown again.
	 */
	public void of_rate(float d){
		String ls_url = "market://details?id=" + main_activity.getPackageName();
		Uri uri = Uri.parse(ls_url);  
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try{
			main_activity.startActivity(intent);
		}catch(ActivityNotFoundException e){
			e.printStackTrace();//no store app on this device
		}
		
		//文件保存
		PF.of_config_save_string(this.main_activity,"have_rate","true");
		if(panel_rate != null){
			panel_rate.of_hide();
		}
		
	}//of_Rate
	
	
	public void of_rate_later(float d){
		if(panel_rate != null){
			panel_rate.of_hide();
		}
	}//of_rate_later
	
	
	
	/**
	 * Uses the highest opened stage index plus one as the submitted value when not signed in, and
	 * otherwise only shows the leaderboard.
	 */
	public void of_google_show(float d){
		long lev = g.candy_stage.max_index_opened + 1;
		if(g.google_leader.of_is_signed() == false){
			g.google_leader.of_submit(0, lev);
		}else{
			g.google_leader.of_show();
		}
		
	}//of_google_show
	
	
	
	
	/**
	 * Starts the end-of-level bonus. First it activates special tools still on the board; if there
	 * are none, it turns leftover moves into tools once; if that also makes none, the result
	 * appears 1 s later. When either step produces tools, of_do_downing_finish continues the chain
	 * after the board settles.
	 */
	public void of_succ(float dual){
		if(panel_finish != null){
			PubFun.of_save_crush_info(this.main_activity, "of_succ(float)  g.movesleft" + g.moves_left);
			return ;
		}
		//--------
		
		if(g.moves_total > 0 && g.moves_left > 0){
			//有移动步数的余额，再放几颗糖果

			ib_bonus_move_left = true;
			
			// Leftover moves are stored in the target counter and saved with the stage attributes
			// before being used for bonus tools.
			g.ct.moves_left_end = g.moves_left;
			
			g.current_stage_attr.il_moves_left = g.moves_left;
			g.candy_stage.of_save_moves_left();//保存
		}
		
		
		int li_count1 = panel_game.of_do_finish_active_tool();
		if(li_count1 > 0){
			effect.of_show_bonustime();
			
			// Stamping the bonus start makes of_succ_show return early if its delayed call arrives
			// within 1800 ms.
			il_bonus_time = System.currentTimeMillis();
			is_bonus_showing_type = " panel_game.of_do_finish_active_tool() >0 ";
			
		}else{
			int li_c2 = 0;
			
			// The flag is cleared before use so leftover moves become tools only once, whether
			// here or in of_do_downing_finish.
			if(ib_bonus_move_left){
				ib_bonus_move_left = false;//实现一次
				li_c2 = panel_game.of_do_finish_create_tool_by_left();
			}
			
			if(li_c2 <=0){
				once("of_succ_show(float)",1.0f);
			}else{
				effect.of_show_bonustime();
				
				il_bonus_time = System.currentTimeMillis();
				is_bonus_showing_type = " panel_game.of_do_finish_create_tool_by_left() > 0 ";
				
			}
		}//if(li_count1 > 0)
		
	}//Of of_succ
	
	
	/**
	 * Shows the success result panel. Example: a bonus stamped 1000 ms ago gives il_bonus_time +
	 * 1800 greater than now, so it logs, shows a toast and returns. It also returns if a result
	 * panel exists; otherwise it records success and builds the panel.
	 */
	public void of_succ_show(float dual){
		
		if(il_bonus_time + 1800 > System.currentTimeMillis()){
			PubFun.of_save_crush_info(this.main_activity, "of_succ_show(float)" + is_bonus_showing_type);
			PubFun.of_toast(this.main_activity, "bonus begin");
			return ;
		}
		
		
		if(panel_finish != null){
			PubFun.of_save_crush_info(this.main_activity, "of_succ_show(float)  g.movesleft" + g.moves_left);
			return ;
		}
		
		
		g.of_succ_do();
		
		ib_passed = true;
		
		panel_finish = new CandyPanelFinish(this);
		//显示魔力选择器
		panel_magic.of_set_visible(true);
		panel_up.panel.setVisible(false);
		
		// The rating panel is offered on levels 5, 15, 25 and so on, only until have_rate has been
		// saved as true.
		if((g.game_level-5) % 10 == 0){
			if(PF.of_config_get_string(this.main_activity,"have_rate").equals("true") == false){
				panel_rate = new CandyPanelRate(this);
			}//if(PF.of_config_get_string(this.main_activity,"have_rate").equals("true") == false){
		}//if((g.game_level-5) % 10 == 0)
		
		
	}//Of of_succ_show
	
	
	/**
	 * Schedules creation of a bonus tool at cell (i, j) after dual seconds, then its follow-up
	 * step 0.3 s later. The signature strings keep the spaces between types exactly as written.
	 */
	public void of_play_finish_tool_create(float dual,int i,int j,int from){
		
		TargetSelector ts;
		
		
		ts = new TargetSelector(this,"of_play_finish_tool_create_do(float , int , int , int )", new Object[] { dual,i,j,from});
		this.scheduleOnce(ts, dual);
		
		
		ts = new TargetSelector(this,"of_play_finish_tool_create_do_2(float , int  , int )", new Object[] { dual,i,j});
		this.scheduleOnce(ts, dual + 0.3f);
	}//of_play_finish_tool_create
	
	public void of_play_finish_tool_create_do(float dual,int i,int j,int from){
		panel_game.of_play_tool_create_by_left(i, j, from);
	}//of_play_finish_tool_create_do
	
	public void of_play_finish_tool_create_do_2(float dual,int i,int j){
		panel_game.of_play_tool_create_by_left_post(i, j);
	}//of_play_finish_tool_create_do_2
	
	
	/**
	 * Caps the lock: a lock ending more than 2000 ms from now is cut to 100 ms from now. Example:
	 * a lock 3000 ms ahead becomes 100 ms ahead, so a 0.1 s retry then passes.
	 */
	public void of_reset_unlock_time ( ) {
		if(il_unlock_time - System.currentTimeMillis() > 2000  ){//超时2秒，重置
			il_unlock_time = System.currentTimeMillis() + 100;
		}
		
	}
	
	/**
	 * Clearing after a player swap, which is board mode 1. While the lock is active it retries
	 * every 0.1 s, and it sets ib_doing first so the timer stays idle during the wait.
	 */
	public synchronized void  of_do_clearing_exchange(float dual){
		try{
			ib_doing = true;
			
			of_reset_unlock_time();
			
			
			if(System.currentTimeMillis() < il_unlock_time){
				once("of_do_clearing_exchange(float)",0.1f);
				return;
			}
			
			panel_game.of_do_clearing(1);
			
			of_refresh_text(0);
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//of_do_clearing_exchange(float dual){	
	
	/**
	 * Clearing after pieces have dropped, which is board mode 2, retried every 0.02 s while
	 * locked.
	 */
	public synchronized void  of_do_clearing_down(float dual){
		try{
			ib_doing = true;
			
			of_reset_unlock_time() ;
			
			
			if(System.currentTimeMillis() < il_unlock_time){
				once("of_do_clearing_down(float)",0.02f);
				return;
			}
			
			panel_game.of_do_clearing(2);
			
			of_refresh_text(0);
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//of_do_clearing_down(float dual){	
	
	
	/**
	 * Clearing triggered by a special tool, which is board mode 3, retried every 0.02 s while
	 * locked.
	 */
	public synchronized void of_do_clearing_tool(float dual){
		try{
			ib_doing = true;
			
			of_reset_unlock_time();
			
			
			if(System.currentTimeMillis() < il_unlock_time){
				once("of_do_clearing_tool(float)",0.02f);
				return;
			}
			
			
			
			panel_game.of_do_clearing(3);
			
			of_refresh_text(0);
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//Of of_do_clearing_tool
	
	
	/**
	 * Clearing while activating tools at the end of a level, which is board mode 5. It runs
	 * without checking the unlock time.
	 */
	synchronized public void of_do_clearing_finish_active(float dual){
		try{
			// Locks are taken in the order board symbols, then manager; the other locked clearing
			// and dropping methods use the same order.
			synchronized (panel_game.sp_symbols) {
				synchronized (g) {
					ib_doing = true;
					
					panel_game.of_do_clearing(5);
					
					of_refresh_text(0);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//of_do_clearing_finish_active
	
	
	
	/**
	 * Clearing for tools made from leftover moves, which is board mode 6, with the same lock order
	 * and no unlock-time check.
	 */
	synchronized public void of_do_clearing_finish_bonus_move(float dual){
		try{
			synchronized (panel_game.sp_symbols) {
				synchronized (g) {
					ib_doing = true;
					
					panel_game.of_do_clearing(6);
					
					of_refresh_text(0);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//of_do_clearing_finish_bonus_move
	
	
	/**
	 * Clearing caused by a magic item, which is board mode 4. It re-queues every 0.02 s while
	 * locked, but unlike modes 1 to 3 it does not cap the lock first.
	 */
	synchronized public void of_do_clearing_magic(float dual){
		try{
			synchronized (panel_game.sp_symbols) {
				synchronized (g) {
					ib_doing = true;
					
					if(System.currentTimeMillis() < il_unlock_time){
						once("of_do_clearing_magic(float)",0.02f);
					}else{
						panel_game.of_do_clearing(4);
						of_refresh_text(0);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//of_do_clearing_magic
	
	
	/**
	 * Lets pieces fall into emptied cells once the unlock time has passed, under the same two
	 * locks.
	 */
	synchronized public void of_do_downing(float dual){
		try{
			synchronized (panel_game.sp_symbols) {
				synchronized (g) {
					if(System.currentTimeMillis() < il_unlock_time){
						once("of_do_downing(float)",0.02f);
					}else{
						panel_game.of_do_downing();
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//of_do_downing
	
	
	/**
	 * Called after pieces finish dropping. During play it only marks activity. After a success it
	 * drives the bonus chain: it turns leftover moves into tools once, then activates remaining
	 * tools on each settle until none are left, and then schedules the result panel.
	 */
	synchronized public void of_do_downing_finish(float dual){
		//下降后完成
		try{
			
			// A failure already in progress stops the chain, so a drop that settles after the
			// level is lost cannot start the success result.
			if(ib_fail_pre_doing){
				return ;
			}
			
			if(this.panel_finish != null){
				PubFun.of_save_crush_info(this.main_activity, "of_do_downing_finish(float)  g.movesleft" + g.moves_left);
				return;
			}
			
			il_last_touch_cpu_time = System.currentTimeMillis();
			
			// This branch runs when of_succ activated no tools and leftover moves are still
			// pending.
			if(ib_finishing == true && ib_bonus_move_left == true){
				//在游戏结束后，将剩余移动步数转换为道具
				//游戏成功
				
				ib_bonus_move_left = false;
				
				// When no tools can be made, the result comes after 1 s; otherwise the next settle
				// reaches the branch below.
				int li_c3 = panel_game.of_do_finish_create_tool_by_left();
				
				if(li_c3<=0){
					once("of_succ_show(float)",1.0f);
				}
				
			}else if(ib_finishing == true){
				
				//检测并激活工具
				int li_c3 = panel_game.of_do_finish_active_tool();
				
				// A count of zero means no tools are left to fire, so the bonus ends with
				// of_succ_show.
				if(li_c3 <=0){
					
					//结束面板已显示
					if(panel_finish != null){
						PubFun.of_save_crush_info(this.main_activity, "of_do_downing_finish -  else if (ib_finishing == true){  g.movesleft" + g.moves_left );
					}else{
						this.once("of_succ_show(float)", 1.0f);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//of_do_downing_finish
	
	
	
	
	/**
	 * Refreshes the score and move text on both panels; clearing, buying and the timer call it
	 * after state changes.
	 */
	public void of_refresh_text(float dual){
		panel_up.of_refresh();
		panel_down.of_refresh();
	}//Of of_refresh_text
	
	
	/**
	 * Converts the touch to GL coordinates and passes it to the board only while playing without a
	 * dialog and at least 500 ms past the unlock time. It records the point for the release
	 * handler and always reports the event as handled.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event)
    {
	
        try{
        	WYPoint loc = Director.getInstance().convertToGL(event.getX(),event.getY());
	           
            if (loc != null)
            {
            	il_last_touch_cpu_time = System.currentTimeMillis();
            	
        		// The idle clock is updated even when the touch is ignored, so any touch delays
        		// the next hint.
        		if(ib_gaming == true && ib_dialoging == false){
        			long cpu1 = System.currentTimeMillis();
        			if(cpu1 > il_unlock_time + 500){
        				panel_game.of_touch_down(loc);
        			}
        			last_touch_point = loc;
    			}
            }
            
        }catch(Exception e){
        	e.printStackTrace();
        	PubFun.of_save_crush_info(main_activity, e);
        }
        return true;
    }
	
	
	/**
	 * Finishes a swipe from last_touch_point to the release point under the same playing, dialog
	 * and unlock checks as touch-down. It does nothing if no touch-down was recorded.
	 */
	@Override
	public boolean wyTouchesEnded(MotionEvent event)
    {
		
        try{
        	WYPoint loc = Director.getInstance().convertToGL(event.getX(),event.getY());
	           
            if (loc != null)
            {
            	il_last_touch_cpu_time = System.currentTimeMillis();
            	
        		if(ib_gaming == true && ib_dialoging == false){
        			
        			if(last_touch_point != null){
        				
        				long cpu1 = System.currentTimeMillis();
            			if(cpu1 > il_unlock_time + 500){
            				panel_game.of_touch_end(loc,last_touch_point);
            			}
        				
	        		}
        			
        		}

            }
            
        }catch(Exception e){
        	e.printStackTrace();
        	PubFun.of_save_crush_info(main_activity, e);
        }
        return true;
    }
	
	
	/**
	 * Opens the pause dialog only during idle play. Every third pause (3, 6, 9) also calls the
	 * full-screen ad handler with 0 before the dialog and 1 after it. ib_dialoging stays true
	 * until RESUME or an exit-confirm "no".
	 */
	public void OnPause(float dual){
		//游戏暂停, 请注意延时的影响
		if(ib_gaming && ib_doing == false && ib_finishing == false){
			
			g.ii_count_pause_times ++;
			if(g.ii_count_pause_times % 3 == 0){
				//广告显示、开
				g.ad.of_ad_play_full_handler(0);
			}
			
			g.ad.of_gamepause();
			
			PubSound.of_play_sound(PubSound.sound_button_clicked);
			
			ib_dialoging = true;
			CandyDialogPause.of_pause(this, "OnDialogPause(float , int , Object )");
			
			
			//广告显示、关
			if(g.ii_count_pause_times % 3 == 0){
				g.ad.of_ad_play_full_handler(1);
			}
			
		}
	}//Of OnPause
	
	/**
	 * Magic buttons work only during play and while no help sprite is on the board.
	 */
	public void OnMagic(float dual,int index){
		//魔力点击
		if(ib_gaming == true && panel_game.sp_help == null){
			panel_down.of_click_magic_button(index);
		}
		
	}//of OnMagic
	
	
	/**
	 * Handles the magic shop dialog. The name "_close_" hides the dialog and the magic bar and
	 * ends dialog mode, and "_ad_watch_" disables the watch button and starts the ad video. Any
	 * other name is bought with coins, and a shortage opens the coin shop.
	 */
	public void OnBuyMagic(float dual,Object as_magic_name ,Object d1 ){
		//点击购买魔力按钮
		if(d1 == null || as_magic_name == null){
			return ;
		}
		
		Dialog dialog = (Dialog)d1;
		String ls_magic_name = (String)as_magic_name;
		if(ls_magic_name.equalsIgnoreCase("_close_")){
			//退出
			dialog.setVisible(false);
			panel_magic.of_set_visible(false);
			
			this.ib_dialoging = false;
			
		}else if(ls_magic_name.equalsIgnoreCase("_ad_watch_")){
			//广告观看
			if(CandyDialogBuyMagic.sprite_watch != null){
				CandyDialogBuyMagic.sprite_watch.setEnabled(false);
				Texture2D tex = Texture2D.make("pic_magic/button_watch_disabled.png");
				CandyDialogBuyMagic.sprite_watch.setTexture(tex);
				
				g.ad.of_vedio(); 
			}
			
		}else{
			
			if(g.cm.of_buy_one(ls_magic_name) == false){
				//点击buy 按钮
				CandyDialogBuyCoin.of_buy(this, "OnBuyCoin(float,int,Object)");
				PubFun.of_toast(main_activity, "Not enough coins.");
			}else{
				PubSound.of_play_sound(PubSound.sound_coin);
			}
			
			of_refresh_text(0);
			
			//按钮动画效果
			if(CandyDialogBuyMagic.sprite_buy != null){
				CandyDialogBuyMagic.sprite_buy.runAction(UI.get_action_jelly(null, 0.1f, 0.1f));
			}
			
		}//if(ls_magic_name.equalsIgnoreCase("_close_")){
		
		
	}//of OnBuyMagic
	
	
	/**
	 * Disables the result panel's watch button before starting the ad video, and does nothing when
	 * that panel or button is missing.
	 */
	public void of_show_ad_vedio_finish(float d){
		
		//按钮禁用
		if(panel_finish != null && panel_finish.button_watch != null){
			panel_finish.button_watch.setEnabled(false);
			
			g.ad.of_vedio(); 
		}
	}//Of of_show_ad_vedio_finish
	
	
	/**
	 * Handles the coin shop dialog. Index -1 closes it, an index outside sp_buys is ignored, and a
	 * valid index plays the button effect and starts the purchase for that index. A null sp_buys
	 * ignores every index, including the close.
	 */
	public void OnBuyCoin(float dual, int index,Object d1 ){
		
		if(d1 == null){
			return ;
		}
		
		if(CandyDialogBuyCoin.sp_buys == null){
			return ;
		}
		
		Dialog dialog = (Dialog)d1;
		if(index == -1){
			//退出
			dialog.setVisible(false);

		}else if(index <0 || index >= CandyDialogBuyCoin.sp_buys.size()){
			//非法，不处理
			return ;
			
		}else{
			
			Sprite sp1 = CandyDialogBuyCoin.sp_buys.get(index);
			
			if(sp1 != null){
				//运行缩放效果
				sp1.runAction(UI.get_action_jelly(null, 0.1f, 0.1f));
			}
			
			g.cm.of_buy_coin_googleplay(index);
			
			of_refresh_text(0);
			
		}//if(index == -1)
		
		
	}//of OnBuyCoin
	
	/**
	 * Refreshes the no-moves panel when the scene transition ends.
	 */
	@Override
	public void jOnEnterTransitionDidFinish() {
		if(panel_nomoves != null){
			panel_nomoves.of_refresh(); 
		}
	}
	
	/**
	 * The back key opens the pause dialog only during idle play, and it is always consumed so it
	 * does not leave the scene. Menu and other keys return false.
	 */
	@Override
	public boolean wyKeyUp(KeyEvent event)
    {
        switch(event.getKeyCode())
        {
        case KeyEvent.KEYCODE_MENU:
            break;
        case KeyEvent.KEYCODE_BACK: 
            if(ib_gaming == true && ib_finishing == false && ib_doing == false){
            	OnPause(0);
            }
            return true;
        }
        return false;
    }
	
	
	/**
	 * Close button of the target panel: it starts play once and hides the panel. The ib_gaming
	 * check ignores repeated clicks.
	 */
	public void OnTargetClose(float dual){
		if(ib_gaming == false && this.panel_target_show != null){
			ib_start_by_target_close = true;
			of_start(0f);
			panel_target_show.panel.setVisible(false);
		}
	}//Of OnTargetClose
	
	
	public void OnHelpClose(float dual, Object o){
		//关闭帮助
		if(o != null ){
			Dialog d = (Dialog)o;
			d.setVisible(false);
		}
	}//Of OnHelpClose
	
	
	/**
	 * Result-panel button handler. It plays a jelly effect on the pressed button and runs
	 * OnDialogPost after 1 s, so the effect is seen before the scene changes. Clicks before the
	 * panel exists are ignored.
	 */
	public void OnDialog(float dual,int act){
		//点击按钮
		if(null == panel_finish){
			return ;
		}
		
		PubSound.of_play_sound(PubSound.sound_button_clicked);
		
		String   fun =  "OnDialogPost(float,int)";
		TargetSelector ts = new TargetSelector(this, fun, new Object[] { (float) 0 ,act});
		Sequence seq = UI.get_action_jelly(null, 0.16f, 0.16f);
		
		schedule(ts, 1);
		
		switch(act){
			case AN.RETRY:
				//重试
				panel_finish.button_retry.runAction(seq);
				break;
			case AN.NEXT:
				//下一步
				panel_finish.button_next.runAction(seq);
				break;
			case AN.MENU_SUCC:
				//退出
				panel_finish.button_menu.runAction(seq);
				break;
			case AN.MENU_FAIL:
				//退出
				panel_finish.button_menu.runAction(seq);
				break;
		}//switch(act){
	}//Of OnDialog
	
	
	/**
	 * Runs the chosen result action: retry, next level, or return to the menu for both success and
	 * failure.
	 */
	public void OnDialogPost(float dual,int act){
		switch(act){
			case AN.RETRY:
				//重试
				of_do_retry();
				break;
			case AN.NEXT:
				//下一步
				of_do_next();
				break;
			case AN.MENU_SUCC:
				//退出
				of_do_menu(act);
				break;
			case AN.MENU_FAIL:
				//退出
				of_do_menu(act);
				break;
		}//switch(act){
	}//Of OnDialogPost
	
	/**
	 * Pause-dialog buttons. RETRY and MENU_PAUSE leave directly only if the player has not swapped
	 * yet; after a swap they store the action and ask for confirmation, because leaving then costs
	 * a life in OnPauseExitAskYes. RESUME closes the dialog and re-enables play.
	 */
	public void OnDialogPause(float dual,int act , Object o){
		//点击按钮
		try{
			
			Dialog dialog = (Dialog)o;
			if(dialog == null){
				return ;
			}
			
			PubSound.of_play_sound(PubSound.sound_button_clicked);
			
			switch(act){
				case AN.RETRY://重试
					
					
					dialog.setVisible(false);
					
					if(this.panel_game.ib_have_exchanged == false){
						of_do_retry();
					}else{
						ii_dialog_act_last = act;
						CandyDialogPause.of_ask_exit(this);
					}
					
					break;
				case AN.MENU_PAUSE:
					
					dialog.setVisible(false);
					
					if(this.panel_game.ib_have_exchanged == false){
						of_do_menu(act);
					}else{
						ii_dialog_act_last = act;
						CandyDialogPause.of_ask_exit(this);
					}
					
					break;
					
				case AN.RESUME:
					//点击close
					dialog.setVisible(false);
					this.ib_dialoging = false;
					
					g.ad.of_gameagain();
					
					break;
					
			}//switch(act){
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity,e);
		}
	}//Of OnDialogPause
	
	
	
	/**
	 * Confirmed exit: it uses one life, counts a failure, and then carries out the stored RETRY or
	 * MENU_PAUSE action.
	 */
	public void OnPauseExitAskYes(float dual,Object o){
		if(o != null){
			Dialog d = (Dialog)o;
			d.setVisible(false);
				
			g.ad.of_gameagain();
			
			//扣除生命
			g.cm.of_use_life(1);
			g.ii_count_fail_times ++;//失败计数
			
			if(this.ii_dialog_act_last == AN.MENU_PAUSE){
				of_do_menu(AN.MENU_PAUSE);
			}
			
			if(this.ii_dialog_act_last == AN.RETRY){
				of_do_retry();
			}
			
		}//Of if
	}//Of OnPauseExitAskYes
	
	
	/**
	 * Declined exit: it closes the confirmation and ends dialog mode so play continues.
	 */
	public void OnPauseExitAskNo(float dual,Object o){
		if(o != null){
			Dialog d = (Dialog)o;
			d.setVisible(false);
			
			this.ib_dialoging = false;
		}
	}//Of OnPauseExitAskNo
	
	/**
	 * Saves stage progress, stops this layer's actions, and pops back to the scene under it.
	 */
	public void of_do_menu(int act){
		//退出
		try{
			
			g.candy_stage.of_save();
			
			this.stopAllActions(true);
			Director.getInstance().popScene();
			
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//Of of_do_menu
	
	/**
	 * Lets the manager reset for a retry, then replaces this scene with a fresh one for the same
	 * level.
	 */
	public void of_do_retry(){
		//重试
		try{
			g.of_retry();
			this.stopAllActions(true);
			of_start_game(g,false);
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
	}//Of of_do_retry
	
	/**
	 * Advances the manager to the next level and pops this scene, so the next level is not built
	 * here.
	 */
	public void of_do_next(){
		//下一个游戏
		try{
			g.of_next();
			this.stopAllActions(true);
			
			Director.getInstance().popScene();
		}catch(Exception e){
			e.printStackTrace();
			PubFun.of_save_crush_info(this.main_activity, e);
		}
		
	}//Of of_do_next()
	
	
	/**
	 * Declines the use-magic offer and places the tools bought for this play.
	 */
	public void of_use_magic_quit(float dual){
		//退出
		if(panel_use_magic != null){
			panel_use_magic.of_close();
			
			//播放购买的道具
			of_play_tool_buyed(0);
		}
	}//Of of_use_magic_quit
	
	/**
	 * Accepts the use-magic offer. It checks the price against the coin balance before spending;
	 * when short, it opens coin buying through the magic bar and keeps the offer open. When paid,
	 * it restores the board, places the bought tools and closes the offer.
	 */
	public void of_use_magic_agree(float dual){
		if(panel_use_magic != null){
			if(g.cm.pub_money < panel_use_magic.il_price){
				PubFun.of_toast(main_activity, "Not enough coins.");
				
				panel_magic.OnCoin(0);//买coins
			}else{
				
				String m1 = panel_use_magic.is_magic;
				
				g.cm.of_do_magic_use_money(g, m1);//消费
				panel_game.of_recovery_self();
				
				//播放购买的道具
				of_play_tool_buyed(0);
				
				panel_use_magic.of_close();
			}//if(g.cm.pub_money < panel_use_magic.il_price){
		}//if(panel_use_magic != null){
	}//of_use_magic_agree
	
	
	
	
	
}//Of CandyLayerGame
