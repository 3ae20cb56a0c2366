/*
 * Runs one game session: it loads a stage list for a model code and starts stages by reading a
 * text config whose sections build the board, target, spawn-odds and help objects. During play it
 * tracks the moves or time left, rolls new cells with a bias toward fruit targets, and applies the
 * +5 time and +5 moves tools. The constructor loads model "001" first, so candy_stage is set
 * before any stage starts. of_start_stage must run before of_create_new_cell, of_succ_do or the
 * time string, because they read the cs, ct and cr objects it creates. After a win, of_succ_do
 * stores the score and stars, opens the next stage and submits progress to the leaderboard.
 */
package com.tortador.candycrush.manager;

import android.app.Activity;

import com.tortador.Pub2.PubFun;
import com.tortador.Pub2.SPoint;
import com.tortador.candycrush.magic.CandyMagic;
import com.tortador.pub.PF;
import com.tortador.pub.googleleader.PubGoogleLeaderBoard;
import com.tortador.pubad.PubAd;

import java.util.ArrayList;

public class CandyManager {
	//app type
	public static int APP_TYPE_CRUSH = 1;
	public static int APP_TYPE_BLAST = 2;
	public static int APP_TYPE_LINE = 3;
	//
	public CandyMagic cm;
	public PubAd ad;
	public CandyHelp ch;
	//
	public String model_code = "001";
	public int app_type = APP_TYPE_CRUSH;
	public int game_level = 1;//current game level(1 - x)
	public int moves_total = 30;//how much moves limited
	public int moves_left = 30;//goal:how much moves left
	public int time_total = 100;//how long time limited
	public int time_left = 100;//goal:how much time left
	public int chocolate_count_one_ex = 0;
	public String is_help_tex_file = "";
	/**
	 * Reset to 0 by of_start_stage only when a different level starts; ii_current_level records
	 * which level the count belongs to, so restarting the same level keeps it.
	 */
	public int ii_count_fail_times = 0;
	public int ii_current_level = 0;
	public int ii_count_finish_times = 0;
	public int ii_count_pause_times = 0;
	//
	public CandyStage candy_stage;
	public CandyScreen cs;
	public CandyTarget ct;
	public CandyRadio cr;
	//current level attr
	public CandyStage.StageAttribute current_stage_attr;
	//
	public Activity activity;
	//
	public PubGoogleLeaderBoard google_leader;
	//
	public ArrayList<SPoint> list_tool_buy_for_play = new ArrayList<SPoint>();
	
	public CandyManager(Activity act) {
		activity = act;
		cm = new CandyMagic(this);
		//
		of_load_model("001");
	}
	public String of_get_back_file() {
		//one background per 24 levels
		int k = (game_level - 1)/24;
		String ls_back = "pic_game/background_game"+k+".png";
		return ls_back;
	}
	public void of_load_model(String as_model) {
		model_code = as_model;
		String f_config = "config_stage/stages_"+as_model;
		// The save file name is built from the model code and passed to CandyStage with the config
		// path.
		String f_save = "stages_"+as_model+".save.007";
		//load type of app
		String ls_app_type = PF.key_trim(PF.read_asset_txt(activity, f_config),"app_type");
		if(ls_app_type.equalsIgnoreCase("crush")) {
			app_type = APP_TYPE_CRUSH;
		}
		else if(ls_app_type.equalsIgnoreCase("blast")) {
			app_type = APP_TYPE_BLAST;
		}
		else if(ls_app_type.equalsIgnoreCase("line")) {
			app_type = APP_TYPE_LINE;
		}
		else {
			app_type = APP_TYPE_CRUSH;
		}
		candy_stage = new CandyStage(activity, f_config, f_save);
	}
	/**
	 * ai_index is zero-based and game_level is one-based. A missing stage list or an out-of-range
	 * index returns without changing anything, so the previous stage's objects stay in place.
	 */
	public void of_start_stage(int ai_index) {
		if(candy_stage == null){
			return;
		}
		if(ai_index < 0 || ai_index >= candy_stage.list_stage.size()) {
			return;
		}
		game_level = ai_index+1;
		//reset fail count when the level changes.
		if(game_level != ii_current_level) {
			ii_count_fail_times = 0;
			ii_current_level = game_level;
		}
		list_tool_buy_for_play = new ArrayList<SPoint>();
		CandyStage.StageAttribute attr = candy_stage.list_stage.get(ai_index);
		//
		current_stage_attr = attr;
		//
		String package_name = activity.getPackageName();
		// A file under the package folder on external storage comes first; any text shorter than
		// 100 characters falls back to the bundled asset with the same config_file name.
		String sd_file_name = "/sdcard/"+package_name+"/"+attr.config_file;
		String ls_text = PubFun.of_read_file(sd_file_name);
		//
		if(ls_text.length() < 100) {
			ls_text = PF.read_asset_txt(activity, attr.config_file);
		}
		String ls_config = PF.key_trim(ls_text, "config");//file config
		String ls_screen = PF.key_trim(ls_text, "screen");//file screen
		String ls_target  = PF.key_trim(ls_text, "target");//file target
		String ls_help = PF.key_trim(ls_text, "help");//file help
		is_help_tex_file = PF.key_trim(ls_text, "help_page");
		//config
		moves_total = Integer.parseInt(PF.key_trim_num(ls_config, "moves_total"));
		time_total = Integer.parseInt(PF.key_trim_num(ls_config, "time_total"));
		// A move limit wins over a time limit: moves_total=25 with time_total=90 sets time_total
		// to 0, and the time string then stays empty.
		if(moves_total > 0) {//moves limited
			time_total = 0;
		}
		moves_left = moves_total;//init moves total
		time_left = time_total;//init time total
		int count_r = Integer.parseInt(PF.key_trim_num(ls_config, "row_count"));
		int count_c = Integer.parseInt(PF.key_trim_num(ls_config, "column_count"));
		int count_o = Integer.parseInt(PF.key_trim_num(ls_config, "color_count"));
		cs = new CandyScreen(count_r, count_c, count_o, ls_screen);
		//target
		ct = new CandyTarget(ls_target,cs.jelly_count_init);
		//radio
		cr = new CandyRadio(ls_config);
		//help
		ch = new CandyHelp(ls_help, cs.row_count, cs.column_count);
		//max score
		ct.max_score = candy_stage.list_stage.get(ai_index).max_score;
		
		//no moves limit, then no 5 moves magic
		if(moves_total <= 0) {
			// Each 5-moves magic is removed and an M_NONE is added at the end, so the list keeps
			// its length. The loop runs backward, so removals don't shift entries it has yet to
			// visit.
			for(int i = cs.list_magic_gaming.size()-1; i >= 0; i--) {
				String ls_name = cs.list_magic_gaming.get(i);
				if(ls_name.equalsIgnoreCase(CandyMagic.M_5MOVES)) {
					cs.list_magic_gaming.remove(i);
					cs.list_magic_gaming.add(CandyMagic.M_NONE);
				}
			}
		}
	}
	/**
	 * The stage's max_score is overwritten every time, but stars_max only rises. Because
	 * game_level is one-based, it also equals the zero-based index of the following stage when
	 * passed to of_open.
	 */
	public void of_succ_do() {
		int li_index = game_level - 1;
		if(li_index >= 0 && li_index < candy_stage.list_stage.size()) {
			candy_stage.list_stage.get(li_index).max_score = ct.max_score;
			int li_stars = ct.of_cal_stars();
			//max stars
			if(li_stars > candy_stage.list_stage.get(li_index).stars_max) {
				candy_stage.list_stage.get(li_index).stars_max = li_stars;
			}
		}
		//开放下一阶段：
		candy_stage.of_open(game_level);
		//提交排行榜；
		google_leader.of_submit_without_signin(0, (long) candy_stage.max_index_opened + 1);
	}
	public void of_next() {
		// game_level used as an index is the next stage, so this does nothing on the last stage.
		if(game_level < candy_stage.list_stage.size()) {
			of_start_stage(game_level);
		}
	}
	public void of_retry() {
		// This restarts the current stage, and the fail count is kept because the level does not
		// change.
		of_start_stage(game_level-1);
	}
	//return true if do this, else return false
	public boolean of_do_tool_6_7(CandyCell cc_old, CandyCell cc_new) {
		boolean ret = false;
		// The tool is refused when the old cell has map -1 or a symbol outside 0..6, or when the
		// new cell already holds a symbol.
		if(cc_old.map == -1 || cc_old.symbol < 0 || cc_old.symbol > 6 || cc_new.symbol >= 0) {
			//不是正确的、正在删除中或者替换不可能的；
			return ret;
		}
		if(cc_old.tool == 6) {//clock +5 s
			time_left += 5;
			ret = true;
		}
		else if(cc_old.tool == 7) {//line +5 moves
			moves_left += 5;
			ret = true;
		}
		return ret;
	}
	/**
	 * return text for ui show, like 01:00,...
	 */
	public String of_get_time_left_string() {
		// With no time limit the string is empty. With a limit, 75 seconds gives mm=1, sec=15,
		// "01:15".
		if(time_total <= 0) {
			return "";
		}
		int mm = time_left/60;
		int sec = time_left - mm * 60;
		//
		String ret = String.format("%02d", mm)+":"+String.format("%02d", sec);
		return ret;
	}
	public CandyCell of_create_new_cell() {
		boolean ab_need_12 = false;
		boolean ab_need_13 = false;
		boolean ab_must_12 = false;
		boolean ab_must_13 = false;
		// Fruit is "needed" when collected plus on-board count is below the target, and "must"
		// when none is on the board. For example, target 3, collected 1 and 1 on board gives need
		// but not must; with 0 on board it gives must.
		if(ct.target_c12 > 0 && ct.c12 < ct.target_c12) {//target12 need,and not enough
			int k1 = cs.of_get_count_symbol(12);
			if(ct.c12 + k1 < ct.target_c12) {//total calculated not enough
				ab_need_12 = true;
				if(k1 == 0) {
					ab_must_12 = true;
				}
			}
		}
		if(ct.target_c13 > 0 && ct.c13 < ct.target_c13) {//target13 need,and not enough
			int k1 = cs.of_get_count_symbol(13);
			if(ct.c13 + k1 < ct.target_c13) {//total calculated not enough
				ab_need_13 = true;
				if(k1 == 0) {
					ab_must_13 = true;
				}
			}
		}
		// Needed fruit is only rolled at its odds in CandyRadio; a "must" forces the symbol below,
		// and 12 takes precedence over 13.
		CandyCell ret = cr.create_cell(cs.color_count, ab_need_12, ab_need_13);
		if(ab_must_12) {
			ret.symbol = 12;
		}
		else if(ab_must_13) {
			ret.symbol = 13;
		}
		if(ret.symbol > 13) {
			ret.symbol = ret.symbol;
		}
		return ret;
	}
	/**
	 * 下一关是否开放？
	 */
	public boolean of_can_do_next() {
		// game_level as an index points at the next stage, so the last stage returns false.
		if(game_level >= candy_stage.list_stage.size()) {
			return false;
		}
		return candy_stage.list_stage.get(game_level).opened;
	}
}
