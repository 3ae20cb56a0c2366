/*
 * Tracks one level's goals against the player's progress. The constructor parses targets from a
 * config string. Gameplay then feeds each cell's before/after state to of_cal_other, combination
 * effects to of_cal_ex_type and points to of_add_score, and the display reads pass state, stars
 * and target strings. Each goal is a target/actual pair, and a target of 0 means that goal is not
 * required. Stars compare score with thresholds of 1, 1.8 and 2.2 times target_score_for_stars,
 * and progress measures score against the three-star threshold.
 */
package com.tortador.candycrush.manager;

import com.tortador.pub.PF;

import java.util.ArrayList;

public class CandyTarget {
	/*最终的目标*/
	public int combo_time = 1;					//combo倍数，用于计分
	/**
	 * First-star score threshold; the constructor copies target_score here when the config gives
	 * no positive value.
	 */
	public int target_score_for_stars = 0;      //星星星级的目标
	public int target_score = 0;
	public int target_c0 = 0;
	public int target_c1=0;
	public int target_c2=0;
	public int target_c3 = 0;
	public int target_c4 = 0;
	public int target_c5=0;
	public int target_c12 = 0;
	public int target_c13 = 0;
	public int target_count_line = 0;
	public int target_count_bomb=0;
	public int target_count_same=0;
	public int target_count_double_bomb=0;
	public int target_count_double_line = 0;
	public int target_count_double_same = 0;
	public int target_count_bomb_line=0;
	public int target_count_same_line =0;
	public int target_count_same_bomb=0;
	/**
	 * When set, target_count_jelly holds the jelly count passed to the constructor, which makes
	 * clearing every jelly a goal.
	 */
	public boolean clean_jelly = false;
	public int target_count_jelly =0;
	
	/*最终的成绩*/
	public int score = 0;
	public int c0 = 0;
	public int c1=0;
	public int c2=0;
	public int c3 = 0;
	public int c4 = 0;
	public int c5=0;
	public int c12 = 0;
	public int c13 = 0;
	public int count_line = 0;
	public int count_bomb=0;
	public int count_same=0;
	public int count_double_bomb=0;
	public int count_double_line = 0;
	public int count_double_same = 0;
	public int count_bomb_line=0;
	public int count_same_line =0;
	public int count_same_bomb=0;
	public int count_jelly=0;
	/**
	 * Highest value score has reached, kept by of_add_score.
	 */
	public int max_score = 0;
	/*星星的星级*/
	public int stars_count = 0;
	public int moves_left_end = 0;
	public int time_left_end = 0;
	
	/**
	 * A displayable goal: picture name, required count and current count.
	 */
	public class OneTarget{
		public String name;
		public int target;
		public int actual;
		public OneTarget(String an,int at,int aa){
			name = an;
			target = at;
			actual = aa;
		}
		public boolean is_passed(){
			if(this.actual >=this.target)
				return true;
			return false;
		}
	}
	/**
	 * Values are copied at call time, so the list must be rebuilt after counts change. The score
	 * goal is left out, and only goals with a positive target are returned, in the fixed order
	 * below.
	 */
	public ArrayList<OneTarget> of_get_targets_without_score(){
		OneTarget[] array_one ={
				new OneTarget("f000.png",this.target_c0,this.c0),
				new OneTarget("f001.png",this.target_c1,this.c1),
				new OneTarget("f002.png",this.target_c2,this.c2),
				new OneTarget("f003.png",this.target_c3,this.c3),
				new OneTarget("f004.png",this.target_c4,this.c4),
				new OneTarget("f005.png",this.target_c5,this.c5),
				new OneTarget("f012.png",this.target_c12,this.c12),
				new OneTarget("f013.png",this.target_c13,this.c13),
				
				new OneTarget("line.png",this.target_count_line,this.count_line),
				new OneTarget("bomb.png",this.target_count_bomb,this.count_bomb),
				new OneTarget("same.png",this.target_count_same,this.count_same),
				new OneTarget("bomb_bomb.png",this.target_count_double_bomb,this.count_double_bomb),
				new OneTarget("line_line.png",this.target_count_double_line,this.count_double_line),
				new OneTarget("same_same.png",this.target_count_double_same,this.count_double_same),
				new OneTarget("bomb_line.png",this.target_count_bomb_line,this.count_bomb_line),
				new OneTarget("same_line.png",this.target_count_same_line,this.count_same_line),
				new OneTarget("same_bomb.png",this.target_count_same_bomb,this.count_same_bomb),
				new OneTarget("jelly.png",this.target_count_jelly,this.count_jelly),
		};
		ArrayList<OneTarget> ret = new ArrayList<OneTarget>();
		for(int i=0;i<array_one.length;i++){
			if(array_one[i].target>0){
				ret.add(array_one[i]);
			}
		}
		return ret;
	}
	/**
	 * One NumberFormatException ends the try block, so every target after the failing key stays 0
	 * and construction still completes.
	 */
	public CandyTarget(String as_target,int ai_jelly_count){
		try {
			target_score_for_stars = Integer.parseInt(PF.key_trim(as_target, "target_score_for_stars"));
			target_score = Integer.parseInt(PF.key_trim(as_target, "target_score"));
			if(this.target_score>0 && this.target_score_for_stars <= 0){	//target_score_for_stars没有定义的话，将目标分数给定为星级
				this.target_score_for_stars = this.target_score;
			}
			
			target_c0 = Integer.parseInt(PF.key_trim_num(as_target, "target_c0"));
			target_c1 = Integer.parseInt(PF.key_trim_num(as_target, "target_c1"));
			target_c2 = Integer.parseInt(PF.key_trim_num(as_target, "target_c2"));
			target_c3 = Integer.parseInt(PF.key_trim_num(as_target, "target_c3"));
			target_c4 = Integer.parseInt(PF.key_trim_num(as_target, "target_c4"));
			target_c5 = Integer.parseInt(PF.key_trim_num(as_target, "target_c5"));
			target_c12 = Integer.parseInt(PF.key_trim_num(as_target, "target_c12"));
			target_c13 = Integer.parseInt(PF.key_trim_num(as_target, "target_c13"));
			target_count_line = Integer.parseInt(PF.key_trim_num(as_target, "target_count_line"));
			target_count_bomb = Integer.parseInt(PF.key_trim_num(as_target, "target_count_bomb"));
			target_count_same = Integer.parseInt(PF.key_trim_num(as_target, "target_count_same"));
			target_count_double_bomb = Integer.parseInt(PF.key_trim_num(as_target, "target_count_double_bomb"));
			target_count_double_line = Integer.parseInt(PF.key_trim_num(as_target, "target_count_double_line"));
			target_count_double_same = Integer.parseInt(PF.key_trim_num(as_target, "target_count_double_same"));
			target_count_bomb_line = Integer.parseInt(PF.key_trim_num(as_target, "target_count_bomb_line"));
			target_count_same_line = Integer.parseInt(PF.key_trim_num(as_target, "target_count_same_line"));
			target_count_same_bomb = Integer.parseInt(PF.key_trim_num(as_target, "target_count_same_bomb"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Read outside the try block, so the jelly goal is set even when a number failed to parse.
		if(PF.key_trim(as_target, "clean_jelly").equalsIgnoreCase("true")){
			clean_jelly = true;
			target_count_jelly = ai_jelly_count;
		}
		else{
			clean_jelly = false;
		}
		
	}
	/*
	 * 判断是否已经完成
	 */
	public boolean is_passed(){
		// A goal with target 0 is skipped, and any positive target whose actual is below it fails
		// the whole check; with nothing set the result is true.
		int[][] cmp = {{target_score,score},
				{target_c0,c0},{target_c1,c1},{target_c2,c2},
				{target_c3,c3},{target_c4,c4},{target_c5,c5},
				{target_c12,c12},{target_c13,c13},
				{target_count_line,count_line},{target_count_bomb,count_bomb},{target_count_same,count_same},
				{target_count_double_bomb,count_double_bomb},{target_count_double_line,count_double_line},{target_count_double_same,count_double_same},
				{target_count_bomb_line,count_bomb_line},{target_count_same_line,count_same_line},{target_count_same_bomb,count_same_bomb},
				{target_count_jelly,count_jelly}
		};
		for(int i=0;i<cmp.length;i++){
			int[] t1 = cmp[i];
			if(t1.length>=2){
				if(t1[0]>0 && t1[1]<t1[0]){
					return false;	//有一项不满足，都是不满足
				}
			}
		}
		return true;
	}
	/*生成目标的显示字符串，可带完成进度和未完成标记*/
	public String of_get_target_string(boolean ab_show_progress,boolean ab_show_fail_flag){
		// Each required goal becomes a space-separated token: letters B to S for the cell and
		// combo goals in cmp order, and no letter for score. With target_score 500, score 600,
		// target_c1 10 and c1 4, no progress gives 500 C10. Progress with the fail flag gives 500=
		// C4/10<, and progress without it gives 500= C6.
		int[][] cmp = {
				{target_score,score},
				{target_c0,c0},{target_c1,c1},{target_c2,c2},
				{target_c3,c3},{target_c4,c4},{target_c5,c5},
				{target_c12,c12},{target_c13,c13},
				{target_count_line,count_line},{target_count_bomb,count_bomb},{target_count_same,count_same},
				{target_count_double_bomb,count_double_bomb},{target_count_double_line,count_double_line},{target_count_double_same,count_double_same},
				{target_count_bomb_line,count_bomb_line},{target_count_same_line,count_same_line},{target_count_same_bomb,count_same_bomb},
				{target_count_jelly,count_jelly}
		};
		// names must stay aligned index for index with cmp.
		String[] names = {"","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S"}; 
		String ret = "";
		int li_k = 0;
		for(int i=0;i<cmp.length;i++){
			if(cmp[i][0]>0){
				if(li_k>0)
					ret+=" ";
				li_k++;
				if(ab_show_progress==false)
					ret = ret + names[i]+cmp[i][0];
				else{
					int left = cmp[i][0] - cmp[i][1];
					// The score token shows only its target and whether it is met, never the
					// amount remaining.
					if(i==0){
						ret+=cmp[i][0];
						if(left<=0)
							ret+="=";
						if(left>0 && ab_show_fail_flag)
							ret+="<";	//没完成目前
					}
					else{
						if(left<=0)
							ret =ret + names[i]+"=";
						if(left>0){
							if(ab_show_fail_flag)
								ret = ret + names[i]+cmp[i][1]+"/"+cmp[i][0]+"<";
							else{
								ret = ret + names[i]+ left;
							}
						}
					}
						
				}
			}
		}
		return ret;
	}
	
	public void of_set_max_score(int ai_score){
		if(ai_score>this.max_score )
			this.max_score = ai_score;
	}
	
	
	/**
	 * Compares a cell before and after a clear, updates goal counters and returns bonus points.
	 * Example: jelly dropping from 1 to 0 while lock also drops gives 1000 + 500 = 1500, and
	 * count_jelly grows by one.
	 */
	public int of_cal_other(CandyCell cc_old,CandyCell cc_new){
		int li_ret = 0;
		/*统计伴随消掉而消掉的其它动作*/
		
		/*打碎的水母*/
		if(cc_old.jelly>cc_new.jelly){
			li_ret += 1000;
			// Only the break of the last jelly layer counts toward the goal; a partial break
			// scores but does not count.
			if(cc_new.jelly==0){
				this.count_jelly+=1;
			}
		}	
		/*打碎的铁笼*/
		if(cc_old.lock>cc_new.lock){
			li_ret += 500;
		}
		/*打碎的冰*/
		if((cc_old.symbol==7||cc_old.symbol==8||cc_old.symbol==9)
		   &&cc_old.symbol>cc_new.symbol){
			// Any drop from symbol 7, 8 or 9 to a lower symbol, including -1, earns 500.
			li_ret += 500;
		}
		/*打碎的蜘蛛*/
		if(cc_old.symbol==10
		   &&cc_new.symbol ==-1){
			li_ret += 300;
		}
		/*打碎的蜘蛛网*/
		if(cc_old.symbol==11
		   &&cc_new.symbol ==-1){
			li_ret += 200;
		}
		/*消掉的水果*/
		if(cc_old.map==1 && cc_old.symbol>=0 && cc_old.symbol<=6 && cc_new.symbol==-1){
			/*消掉的quiver*/
			if(cc_old.tool==1 ||cc_old.tool==2){
				// The counters in this block run only when the old cell had map 1, a symbol from 0
				// to 6, and the new symbol is -1; tool 3 adds two to count_line, tools 1 and 2 add
				// one.
				this.count_line+=1;
			}
			/*消掉的fish*/
			if(cc_old.tool==3){
				this.count_line+=2;
			}
			/*消掉的balloon*/
			if(cc_old.tool==4&&(cc_old.bomb_type==3||cc_old.bomb_type==4)){
				// Tool 4 counts as a bomb only for bomb_type 3 or 4.
				this.count_bomb+=1;
			}
			/*消掉的same*/
			if(cc_old.tool==5){
				this.count_same+=1;
			}
			/*消掉的rainbow*/
			if(cc_old.tool==6){
				li_ret += 1000;
			}
			/*消掉的dynamite*/
			if(cc_old.tool==7){
				li_ret += 1000;
			}
			/*消掉的propeller*/
			if(cc_old.tool==8){
				li_ret += 1000;
			}
			
			// Symbol 6 passes the range check above but has no counter of its own.
			if(cc_old.symbol==0){
				c0++;
			}
			if(cc_old.symbol==1){
				c1++;
			}
			if(cc_old.symbol==2){
				c2++;
			}
			if(cc_old.symbol==3){
				c3++;
			}
			if(cc_old.symbol==4){
				c4++;
			}
			if(cc_old.symbol==5){
				c5++;
			}
		}
		
		/*消掉的symbol 12、13*/
		if(cc_old.map==1 && (cc_old.symbol==12||cc_old.symbol==13)
		   && cc_new.symbol ==-1){
			if(cc_old.symbol==12)
				c12++;
			if(cc_old.symbol==13)
				c13++;
		}
		
		return li_ret;
	}
	/**
	 * Counts a combination of two effects by its CandyTypeToolAct constant; any other value
	 * changes no counter.
	 */
	public int of_cal_ex_type(int type){
		int ret = 0;
		switch(type){
		case CandyTypeToolAct.line_line:
			this.count_double_line++;
			break;
		case CandyTypeToolAct.bomb_bomb:
			this.count_double_bomb++;
			break;
		case CandyTypeToolAct.same_same:
			this.count_double_same++;
			break;
		case CandyTypeToolAct.bomb_line:
			this.count_bomb_line++;
			break;
		case CandyTypeToolAct.same_line:
			this.count_same_line++;
			break;
		case CandyTypeToolAct.same_bomb:
			this.count_same_bomb++;
			break;
		default:
			break;
		}
		
		return ret;
	}
	public int of_cal_score(int clear_count){
		// Quadratic in cells cleared: 3 cells with combo_time 2 give 3*3*10*2 = 180, while 5 cells
		// with combo_time 1 give 250.
		int ret = clear_count * clear_count * 10 * this.combo_time;
		return ret;
	}
	/**
	 * Also raises max_score, so max_score never falls below the highest score reached.
	 */
	public void of_add_score(int adding){
		score += adding;
		of_set_max_score(score);
	}
	public int of_cal_stars(){
		
		int li_stars_score = 0;
		// With target_score_for_stars 1000 the thresholds are 1000, 1800 and 2200, so score 1900
		// earns 2 stars. When that field is 0, every threshold is 0 and any non-negative score
		// earns 3.
		if(score>=of_get_star_score(1))
			li_stars_score ++;
		if(score>=of_get_star_score(2))
			li_stars_score ++;
		if(score>=of_get_star_score(3))
			li_stars_score ++;
		if(li_stars_score>3)
			li_stars_score = 3;
		this.stars_count = li_stars_score;	//计星
		
		
		
		return this.stars_count;
	}
	/**
	 * The casts truncate, so 1001 gives 1801 for two stars; any count other than 1, 2 or 3 returns
	 * 999999999.
	 */
	public int of_get_star_score(int star_count){
		return star_count==1?target_score_for_stars
		: 
			star_count==2?(int)(target_score_for_stars*1.8f)
			:
				star_count==3?(int)(target_score_for_stars*2.2f)
				: 
				999999999;
	}
	/**
	 * Star marks as fractions of the three-star score: with base 1000 they are 1000/2200 ≈ 0.455,
	 * 1800/2200 ≈ 0.818 and 1.0. Returns 10.0 when that score is not positive or star is outside 1
	 * to 3.
	 */
	public float of_get_star_pos_percent(int star){
		float s3 = this.of_get_star_score(3);
		float s2 = this.of_get_star_score(2);
		float s1 = this.of_get_star_score(1);
		if(s3>0){
			float f = s1 / s3;
			float p2 = s2 / s3;
			float p3 = 1.0f;
			if(star==1)
				return f;
			if(star==2)
				return p2;
			if(star==3)
				return p3;
		}
		return 10.0f;
	}
	/**
	 * Score 1100 against a three-star score of 2200 gives 0.5; the result is capped at 1.0, and is
	 * 0 when the three-star score is not positive.
	 */
	public float of_get_progress_percent(){
		float ret = 0;
		float s3 = of_get_star_score(3);
		if(s3>0){
			ret = this.score / s3;
			if(ret>1.0f)
				ret = 1.0f;
		}
		return ret;
	}
}
