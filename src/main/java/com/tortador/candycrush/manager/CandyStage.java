/*
 * Builds the list of stages and milestone markers for a level map from an asset config, then
 * overlays progress kept in SharedPreferences. The constructor reads the config, restores the
 * saved flags, stars, scores and moves, and then finds the furthest stage in the unbroken run of
 * opened stages. of_open opens each stage whose star requirement is met by earlier levels and
 * whose previous stage is open. of_award pays a stage's reward once. Both persist every stage
 * through of_save. Stages are addressed by list index, while saved keys and star ranges use the
 * one-based level.
 */
package com.tortador.candycrush.manager;

import android.app.Activity;
import android.content.SharedPreferences;

import com.tortador.Pub2.PubFun;
import com.tortador.pub.PF;

import java.util.ArrayList;

public class CandyStage {
	public ArrayList<MileStoneAttribe>   list_stone; 
	
	/**
	 * One milestone marker read from a stone_xy line; stars_for_unlock is copied from the stage
	 * whose level equals stage_level_umlocked, and keeps its default of 50 when no such stage
	 * exists.
	 */
	public class MileStoneAttribe{	
		public float center_x = 100;
		public float center_y = 100; 
		public float number_x = 50;
		public float number_y = 50;
		public int stage_level_umlocked = 25;
		public String pic_file = "";
		public int stars_for_unlock = 50; 
		public MileStoneAttribe(){
			
		}
	}
	public class StageAttribute{
		/*stage的概念相当于关卡*/
		public int level = 1; 	//关卡是第几关
		public String config_file = "config_stage/level_1";	
		/*是否已经打开*/
		public boolean opened = false;   
		/*最多拿到了几颗star,0-3*/
		public int stars_max = 0;                		
		public int max_score = 0; 
		/*是否已经获取了领取的奖励,用{award}命令来定义
		 * award_magic_name,award_magic_count,award_money,
		 * award_magic_name=""表示无奖励
		 * */
		public boolean have_award = false;  
		/*在地图上的位置*/
		public int x = 0;
		public int y = 0;
		public String icon_file = "pic_stage/pic_none.png";	//关卡的图标文件名
		public float center_x1 = 100.0f;
		public float center_y1 = 100.0f;
		/*解锁需要多少stars,0为已经解锁*/
		public int stars_for_unlock = 0;
		/*获取的魔法名字,如dynamite*/
		public String award_magic_name = ""; 
		/*获取的魔法数量*/ 
		public long award_magic_count = 0L;
		/*获取的金币数量*/ 
		public long award_money = 0L;
		/*需要播放开启效果*/
		public boolean ib_need_play_open = false;
		/*当前剩余步数*/
		public int il_moves_left = 0;
		public StageAttribute(){}
	}
	/**
	 * Index of the last stage in the leading run of opened stages, or -1 when no stages were
	 * loaded.
	 */
	public int max_index_opened = 0;
	Activity activity;
	String stage_config_file = "";
	String stage_save_name = "";
	public ArrayList<StageAttribute>   list_stage; 
	public StageAttribute max_stage_opened;
	
	/**
	 * Order matters: of_load needs the list built by of_load_config, and of_set_current_stage
	 * needs the opened flags that of_load restores.
	 */
	public CandyStage(Activity act,String config_file,String as_save_name){
		this.activity = act;
		this.stage_config_file = config_file;					
		this.stage_save_name = as_save_name;
		this.list_stage = new ArrayList<StageAttribute>();
		of_load_config();
		of_load();
		of_set_current_stage();
	}
	/**
	 * Walks from the first stage and stops at the first unopened one, so a stage opened after a
	 * gap is not counted; with opened flags true, true, false, true the result is index 1.
	 */
	public void of_set_current_stage(){
		if(list_stage.size()<1){
			this.max_index_opened = -1;
			max_stage_opened = null;
			PubFun.of_toast(activity, "关卡数据没有，没法进行游戏!");
			return;
		}
		this.max_index_opened = 0;
		max_stage_opened = list_stage.get(this.max_index_opened);
		for(int i=0;i<this.list_stage.size();i++){
			StageAttribute stage = list_stage.get(i);
			if(stage.opened==false){
				break;
			}
			else{
				this.max_index_opened = i;
				max_stage_opened = this.list_stage.get(i);
			}
		}
		
	}
	
	/**
	 * Nothing here catches NumberFormatException, so a malformed number in any used field ends the
	 * load with that exception.
	 */
	public void of_load_config(){
		String ls_configs = PF.read_asset_txt(activity, stage_config_file);
		String cc1 = PF.key_trim(ls_configs, "stage");
		String[] aa1 = cc1.split("\n");
		String cc2 = PF.key_trim(ls_configs, "button_xy");
		String[] button_xy = cc2.split("\n");
		list_stage = new ArrayList<StageAttribute>();
		for(int i=0;i<aa1.length;i++){
			//opened,x,y,icon_file,config_file
			String[] aa2 = aa1[i].split(",");
			// Lines with fewer than five fields, such as blank lines, are skipped and take no
			// level number.
			if(aa2.length<5){
				continue;
			}
			StageAttribute stage1 = new StageAttribute();
			if(aa2[0].equalsIgnoreCase("true"))
				stage1.opened = true;
			else
				stage1.opened = false;
			stage1.x = Integer.parseInt(aa2[1]);
			stage1.y = Integer.parseInt(aa2[2]);
			stage1.icon_file = aa2[3];
			stage1.config_file = aa2[4];
			// Button coordinates are matched by the count of stages already kept, not by the raw
			// line index, so a skipped stage line shifts nothing.
			int index1 = list_stage.size(); 
			if(index1<button_xy.length){
				String ls_xy = PF.format_trim(button_xy[index1]);
				String[] ls_yy = ls_xy.split(",");
				if(ls_yy.length>=2){
					stage1.center_x1 = Float.parseFloat(ls_yy[0]);
					stage1.center_y1 = Float.parseFloat(ls_yy[1]);
				}
			}
			
			//unlock_star_1
			stage1.level = list_stage.size() + 1;
			// The level is assigned just before the stage is added, so the unlock_star_N and
			// award_N keys follow list order; the third kept stage reads unlock_star_3 and
			// award_3.
			String unlock_key = "unlock_star_"+stage1.level;
			String unlock_value = PF.key_trim(ls_configs, unlock_key);
			if(unlock_value.length()>0)
				stage1.stars_for_unlock = Integer.parseInt(unlock_value);
			
			
			String award_key = "award_"+stage1.level;
			String award_value = PF.key_trim(ls_configs, award_key);
			// A reward needs a value longer than three characters with at least three fields:
			// magic name, magic count and money.
			if(award_value.length()>3){
				String[] ass1 = award_value.split(",");
				if(ass1.length>=3){
					stage1.award_magic_name = ass1[0];
					stage1.award_magic_count = Long.parseLong(ass1[1]);
					stage1.award_money = Long.parseLong(ass1[2]);
				}
			}
			this.list_stage.add(stage1);
		}
		String stones = PF.key_trim(ls_configs,"stone_xy");
		of_load_config_stone(stones);
	}
	
	private void of_load_config_stone(String stones){
		list_stone = new ArrayList<MileStoneAttribe>();
		String[] ss1 = stones.split("\n");
		for(String s:ss1){
			String[] cc1 = s.split(",");
			if(cc1.length>=6){
				MileStoneAttribe stone1 = new MileStoneAttribe();
				//center_x,center_y,number_x,number_y,stage_level_umlocked,pic_file
				stone1.center_x = Float.parseFloat(cc1[0]);
				stone1.center_y = Float.parseFloat(cc1[1]);
				stone1.number_x = Float.parseFloat(cc1[2]);
				stone1.number_y = Float.parseFloat(cc1[3]);
				stone1.stage_level_umlocked = Integer.parseInt(cc1[4]);
				stone1.pic_file = cc1[5];
				int index1 = stone1.stage_level_umlocked - 1;
				if(index1>=0 && index1<list_stage.size()){
					StageAttribute stage1 = this.list_stage.get(index1);
					stone1.stars_for_unlock = stage1.stars_for_unlock;
				}
				list_stone.add(stone1);
			}
			
		}
	}
	
	/**
	 * A saved opened flag can only switch a closed stage on, never close one the config opened;
	 * stars, score, award and moves are replaced, falling back to 0 or false when a key is absent.
	 */
	public void of_load(){
		SharedPreferences sh = activity.getSharedPreferences(stage_save_name,0);
		for(StageAttribute stage1:list_stage){
			boolean lb_open = sh.getBoolean("opened_"+stage1.level, false);
			if(stage1.opened==false)
				stage1.opened = lb_open;
			stage1.stars_max = sh.getInt("stars_max_"+stage1.level,0);
			stage1.max_score = sh.getInt("max_score_"+stage1.level,0);
			stage1.have_award = sh.getBoolean("have_award_"+stage1.level, false);
			stage1.il_moves_left = sh.getInt("il_moves_left_"+stage1.level,0);
		}
		// The first stage is forced open whatever the config or save say.
		if(list_stage.size()>0)
			list_stage.get(0).opened = true;
		
	}
	public int of_count_stars(){
		return this.of_count_stars(0,999999999);
	}
	/**
	 * Sums stars_max of opened stages whose level lies in the inclusive range.
	 */
	public int of_count_stars(int from_level,int end_level){
		int ret = 0;
		for(StageAttribute stage1:list_stage){
			if(stage1.opened==true && stage1.level >= from_level && stage1.level<=end_level)
				ret+=stage1.stars_max;
		}
		return ret;
	}
	/**
	 * Writes every stage under the same level-suffixed keys that of_load reads.
	 */
	public void of_save(){
		SharedPreferences sh = activity.getSharedPreferences(stage_save_name,0);
		SharedPreferences.Editor shedit = sh.edit();
		for(StageAttribute stage1:list_stage){
			shedit.putBoolean("opened_"+stage1.level, stage1.opened);
			shedit.putInt("stars_max_"+stage1.level, stage1.stars_max);
			shedit.putInt("max_score_"+stage1.level, stage1.max_score);
			shedit.putBoolean("have_award_"+stage1.level, stage1.have_award);
			shedit.putInt("il_moves_left_"+stage1.level, stage1.il_moves_left);
		}
		shedit.commit();
	}
	public void of_save_moves_left(){
		String ls_save = "Fruit Fantasy Moves Left Record: \r\n";
		for(StageAttribute stage1:list_stage){
			ls_save += "level =" + stage1.level + "   moves left=" + stage1.il_moves_left + "\r\n";
		}
		String ls_save_path = "/sdcard/" + activity.getPackageName() + "/record/";
		String ls_save_file = "moves_left_v3_2";
		PubFun.of_create_file(ls_save_path, ls_save_file, ls_save);
	}
	/**
	 * 分阶段解锁关卡，第一步是先解锁0
	 * 第一步是关卡1的开启ib_need_play_open=true会播放开启效果，
	 * 第二步统计所有的Star数量，然后开启关卡2，3，4，5，6。。。
	 */
	public boolean of_open(int ai_index){
		// Returns true for any valid index, even when nothing opened. Example: level 4 needs 6
		// stars, and levels 1 to 3 hold 3, 2 and 1 stars with level 3 opened; 6 >= 6, so level 4
		// opens.
		if(ai_index>=0 && ai_index<list_stage.size()){
			boolean lb_have_do = false;
			// Single pass in list order, so a stage opened here satisfies the previous-stage check
			// for the next stage in the same pass.
			for (StageAttribute sa1 : list_stage) {                         
				if (sa1.stars_for_unlock > 0 && sa1.opened == false) {
					int ll_count = of_count_stars(1, sa1.level - 1);
					if (ll_count >= sa1.stars_for_unlock) {
						// Level 4 sits at index 3, so its predecessor is index 2; a level 1 stage
						// gives -1 and is never opened by stars.
						int index_pre = (sa1.level - 1) - 1;
						if (index_pre >= 0 && index_pre < list_stage.size()) {
							StageAttribute sa_pre = list_stage.get(index_pre);
							if (sa_pre.opened) {
								sa1.opened = true;
								lb_have_do = true;
							}
						}
					}
				}
			}
			
			StageAttribute stage = list_stage.get(ai_index);
			if (stage.stars_for_unlock <= 0 && stage.opened == false) {
				list_stage.get(ai_index).opened = true;
				lb_have_do = true;
			}
			// Recomputed first so the open effect is flagged on the new furthest stage, and only
			// when this call changed something.
			of_set_current_stage();
			if(max_stage_opened!=null && lb_have_do){
				max_stage_opened.ib_need_play_open = true;
			}
			of_save();
			return true;
		}
		return false;
	}
	/**
	 * 关卡的完成，奖励魔法，金币
	 */
	public boolean of_award(CandyManager ag){
		// Pays only when the stage for ag.game_level is unawarded and has positive money, a
		// non-empty magic name and a positive magic count. All three must hold. The flag is saved
		// immediately so the reward is given once.
		int li_index = ag.game_level - 1;
		if(li_index>=0 && li_index<list_stage.size()){
			StageAttribute sa = list_stage.get(li_index);
			if(sa.have_award==false && sa.award_money>0 && sa.award_magic_name.length()>=1 && sa.award_magic_count>0
			   ){
				ag.cm.of_add_money(sa.award_money);
				ag.cm.of_add_magic(sa.award_magic_name, sa.award_magic_count);
				sa.have_award = true;
				of_save();
				return true;
			}
		}
		return false;
	}
	

}
