/*
 * Keeps the player's coin balance, lives, daily sign-in streak and stock of each power-up item,
 * stores them on disk, and applies them to the running game held by CandyManager. The magic-name
 * constants map to prices, panel images, award images, icons and stock counters, and every lookup
 * compares names ignoring case. The buy, use and add methods change the counters and then call
 * of_save, which writes one tagged string to a file under the sdcard path and to an app-private
 * file. of_load reads both copies back when the object is built. Lives come back one per ten
 * minutes up to five, timed from pub_second_last_for_life.
 */
package com.tortador.candycrush.magic;

import android.app.Activity;

import com.tortador.Pub2.PubFun;
import com.tortador.Pub2.SPoint;
import com.tortador.candycrush.manager.CandyManager;
import com.tortador.pub.PF;

import java.util.ArrayList;

public class CandyMagic 
{
	Activity activity;

	/**
	 * These values are the keys passed to the lookup methods; because of equalsIgnoreCase,
	 * "HAMMER" and "hammer" select the same item, and a null name throws NullPointerException in
	 * any of them.
	 */
	public static String M_5MOVES="5moves";
	public static String M_NO_LIMIT="nolimt";
	public static String M_HAMMER="hammer";
	public static String M_LINE_CROSS="cross";


	public static String M_LINE_ROW="line_row";
	public static String M_LINE_COL="line_col";
	public static String M_BOMB="bomb";
	public static String M_SAME="same";

	public static String M_SUPER="super";
	public static String M_NONE="none";

	/**
	 * Each check runs on its own, but the names differ, so at most one branch matches; a name that
	 * matches none keeps the starting price of 100. Example: "Cross" matches M_LINE_CROSS and
	 * yields 500.
	 */
	public static long of_get_price(String as_magic_name)
	{
		long ll_ret=100;
		if (as_magic_name.equalsIgnoreCase(M_5MOVES))
		{
			ll_ret=200;
		}
		
		if (as_magic_name.equalsIgnoreCase(M_NO_LIMIT))
		{
			ll_ret=250;
		}		

		if (as_magic_name.equalsIgnoreCase(M_HAMMER))
		{
			ll_ret=100;
		}
		
		if (as_magic_name.equalsIgnoreCase(M_LINE_CROSS))
		{
			ll_ret=500;
		}

		if (as_magic_name.equalsIgnoreCase(M_LINE_ROW))
		{
			ll_ret=100;
		}
		if (as_magic_name.equalsIgnoreCase(M_LINE_COL))
		{
			ll_ret=100;
		}
		if (as_magic_name.equalsIgnoreCase(M_BOMB))
		{
			ll_ret=200;
		}
		if (as_magic_name.equalsIgnoreCase(M_SAME))
		{
			ll_ret=200;
		}
		if (as_magic_name.equalsIgnoreCase(M_SUPER))
		{
			ll_ret=300;
		}
		// LIFE is declared below this method, but static fields are initialized before any call
		// can run, so it already holds "life" here.
		if (as_magic_name.equalsIgnoreCase(LIFE))
		{
			ll_ret=100;
		}
		
		return ll_ret;
	}

	public static String LIFE = "life";
	/**
	 * An unknown name falls back to the 5moves panel image, the same image M_5MOVES gets.
	 */
	public static String of_get_buy_magic_back_tex(String as_magic_name)
	{
		String ls_ret="pic_magic/panel_buy_magic_5moves.png";
		if (as_magic_name.equalsIgnoreCase(M_5MOVES))
		{
			ls_ret="pic_magic/panel_buy_magic_5moves.png";
		}
		if (as_magic_name.equalsIgnoreCase(M_NO_LIMIT))
		{
			ls_ret="pic_magic/panel_buy_magic_nolimit.png";
		}
		if (as_magic_name.equalsIgnoreCase(M_HAMMER))
		{
			ls_ret="pic_magic/panel_buy_magic_hammer.png";
		}
		if (as_magic_name.equalsIgnoreCase(M_LINE_CROSS))
		{
			ls_ret="pic_magic/panel_buy_magic_line_cross.png";
		}
		if (as_magic_name.equalsIgnoreCase(M_LINE_ROW))
		{
			ls_ret="pic_magic/panel_buy_magic_line_row.png";
		}
		if (as_magic_name.equalsIgnoreCase(M_LINE_COL))
		{
			ls_ret="pic_magic/panel_buy_magic_line_col.png";
		}
		if (as_magic_name.equalsIgnoreCase(M_BOMB))
		{
			ls_ret="pic_magic/panel_buy_magic_bomb.png";
		}
		if (as_magic_name.equalsIgnoreCase(M_SAME))
		{
			ls_ret="pic_magic/panel_buy_magic_same.png";
		}
		if (as_magic_name.equalsIgnoreCase(M_SUPER))
		{
			ls_ret="pic_magic/panel_buy_magic_super.png";
		}
		if (as_magic_name.equalsIgnoreCase(LIFE))
		{
			ls_ret="pic_magic/panel_buy_life.png";
		}

		return ls_ret;
	}
	
	/**
	 * Only four items have their own award background; every other name, LIFE included, gets the
	 * locked image.
	 */
	public static String of_get_award_back_tex_file(String as_magic_name)
	{
		String ls_ret="pic_stage_new/stage_award_back_locked.png";
		
		if (as_magic_name.equalsIgnoreCase(M_5MOVES))
		{
			ls_ret="pic_stage_new/stage_award_back_5moves.png";
		}
		
		if (as_magic_name.equalsIgnoreCase(M_LINE_CROSS))
		{
			ls_ret="pic_stage_new/stage_award_back_cross.png";
		}

		if (as_magic_name.equalsIgnoreCase(M_HAMMER))
		{
			ls_ret="pic_stage_new/stage_award_back_hammer.png";
		}
		if (as_magic_name.equalsIgnoreCase(M_NO_LIMIT))
		{
			ls_ret="pic_stage_new/stage_award_back_nolimit.png";
		}
		
		return ls_ret;
	}
	
	/**
	 * Order matters: manager must be set before activity is read from it, and both save fields
	 * must be set before of_load, which reads them. The payment helpers are created last, after
	 * the saved values are loaded.
	 */
	public CandyMagic(CandyManager manager2)
	{
		manager = manager2;
		activity = manager.activity;
	
		// The external copy lives in a folder named after the app package, so each package keeps
		// its own save.
		is_save_path="/sdcard/"+activity.getPackageName() + "/magic/";
		is_save_file="magic_info_v8";
		
		of_load();

		
		pay_mm=new PayMM(manager);
		pay_google=new PayGoogle(manager);
		
	}

	public String is_save_path;
	public String is_save_file;
	
	/**
	 * 500 is the starting balance only when no usable save exists; in that case of_load writes
	 * these defaults out through of_save.
	 */
	public long pub_money=500l;
	public long pub_money_temp_used=0l;
	
	public long pub_life=0l;
	public long pub_magic_add_5moves=0l;

	public long pub_magic_line_row=0l;
	public long pub_magic_line_col=0l;
	public long pub_magic_bomb=0l;
	public long pub_magic_same=0l;

	public long pub_magic_super=0l;
	public long pub_magic_move_no_limit=0l;
	public long pub_magic_hammer=0l;
	public long pub_magic_cross=0l;

	/**
	 * Holds the last day a sign-in was counted. of_deal_luck compares it with PubFun's numbers for
	 * today and yesterday.
	 */
	public long pub_date_for_luck=20000101l;
	public long pub_sign_date_count=0l;
	
	/**
	 * A System.currentTimeMillis value: the start of the current ten-minute life-regeneration
	 * period, or the moment lives last became full.
	 */
	public long pub_second_last_for_life=0l;
	
	public PayMM pay_mm;
	public PayGoogle pay_google;
	
	/**
	 * Each value is written as [key]encoded[key] so that PF.key_decode_long can find it by its key
	 * when loading. A new persisted field needs a line both here and in of_load, or it resets
	 * after a restart.
	 */
	public void of_save()
	{
		String ls_cont="";

		ls_cont+="[" +"pub_money"+ "]" + PF.encode_long(pub_money)  +  "[pub_money]";
		ls_cont+="[" +"pub_life"+ "]" + PF.encode_long(pub_life)  +  "[pub_life]";
		ls_cont+="[" +"pub_magic_add_5moves"+ "]" + PF.encode_long(pub_magic_add_5moves)  +  "[pub_magic_add_5moves]";
		ls_cont+="[" +"pub_magic_line_row"+ "]" + PF.encode_long(pub_magic_line_row)  +  "[pub_magic_line_row]";
		ls_cont+="[" +"pub_magic_line_col"+ "]" + PF.encode_long(pub_magic_line_col)  +  "[pub_magic_line_col]";
		ls_cont+="[" +"pub_magic_bomb"+ "]" + PF.encode_long(pub_magic_bomb)  +  "[pub_magic_bomb]";
		ls_cont+="[" +"pub_magic_same"+ "]" + PF.encode_long(pub_magic_same)  +  "[pub_magic_same]";
		ls_cont+="[" +"pub_magic_super"+ "]" + PF.encode_long(pub_magic_super)  +  "[pub_magic_super]";
		ls_cont+="[" +"pub_magic_move_no_limit"+ "]" + PF.encode_long(pub_magic_move_no_limit)  +  "[pub_magic_move_no_limit]";
		
		ls_cont+="[" +"pub_date_for_luck"+ "]" + PF.encode_long(pub_date_for_luck)  +  "[pub_date_for_luck]";
		ls_cont+="[" +"pub_second_last_for_life"+ "]" + PF.encode_long(pub_second_last_for_life)  +  "[pub_second_last_for_life]";

		ls_cont+="[" +"pub_sign_date_count"+ "]" + PF.encode_long(pub_sign_date_count)  +  "[pub_sign_date_count]";
		ls_cont+="[" +"pub_magic_hammer"+ "]" + PF.encode_long(pub_magic_hammer)  +  "[pub_magic_hammer]";
		ls_cont+="[" +"pub_magic_cross"+ "]" + PF.encode_long(pub_magic_cross)  +  "[pub_magic_cross]";
		
		
		// The same content goes to both places; of_load compares the two copies to decide which
		// one to use.
		PubFun.of_create_file(is_save_path, is_save_file, ls_cont);
		PubFun.of_write_file(activity, is_save_file, ls_cont);
		
	}

	public void of_load()
	{
	
		// The external copy is read first, but it is only used when the internal copy is too short
		// to count.
		String ls_cont = PubFun.of_read_file(is_save_path+is_save_file);
		String ls_cont2 =PubFun.of_read_file(activity,is_save_file);
		
		// An internal copy longer than 10 characters wins over a different external copy, and the
		// external file is rewritten to match before any field is decoded.
		if (ls_cont2.length()>10)
		{
			if (ls_cont.equals(ls_cont2)==false)
			{
				ls_cont=ls_cont2;
				// sync the sdcard copy with the internal one (fields are not decoded yet)
				PubFun.of_create_file(is_save_path, is_save_file, ls_cont2);
			}
		}
		
		// Content under 50 characters is treated as no save at all. Defaults are written only when
		// the internal copy is also short, so a short external file does not overwrite a good
		// internal one. If the internal copy is empty but the external one is long, the fields
		// load from the external copy.
		if (ls_cont.length()<50)
		{
			//第一次 读取
			if (PubFun.of_read_file(activity, is_save_file).length()<50) of_save();
		}
		else
		{
			// 0l is passed as the fallback for every key. So a missing pub_money or
			// pub_date_for_luck becomes 0, not the 500 or 20000101 set in the field declarations.
			pub_money = PF.key_decode_long(ls_cont, "pub_money",0l);
			pub_life = PF.key_decode_long(ls_cont, "pub_life",0l);
			pub_magic_add_5moves = PF.key_decode_long(ls_cont, "pub_magic_add_5moves",0l);

			pub_magic_line_row = PF.key_decode_long(ls_cont, "pub_magic_line_row",0l);
			pub_magic_line_col = PF.key_decode_long(ls_cont, "pub_magic_line_col",0l);
			pub_magic_bomb = PF.key_decode_long(ls_cont, "pub_magic_bomb",0l);
			pub_magic_same = PF.key_decode_long(ls_cont, "pub_magic_same",0l);
			
			pub_magic_super = PF.key_decode_long(ls_cont, "pub_magic_super",0l);
			pub_magic_move_no_limit = PF.key_decode_long(ls_cont, "pub_magic_move_no_limit",0l);

			pub_date_for_luck = PF.key_decode_long(ls_cont, "pub_date_for_luck",0l);
			pub_second_last_for_life = PF.key_decode_long(ls_cont, "pub_second_last_for_life",0l);
			
			pub_sign_date_count = PF.key_decode_long(ls_cont, "pub_sign_date_count",0l);
			pub_magic_hammer = PF.key_decode_long(ls_cont, "pub_magic_hammer",0l);
			pub_magic_cross = PF.key_decode_long(ls_cont, "pub_magic_cross",0l);

		}
	}
	
	CandyManager manager;

	
	/**
	 * The of_use_ methods share one pattern: if the stock is lower than the request, they return
	 * false and change nothing. Otherwise they subtract and save. Example: stock 2 and al_used 3
	 * returns false with the stock still at 2.
	 */
	public boolean of_use_magic_add_5moves(long al_used)
	{
		if (pub_magic_add_5moves < al_used) return false;
		pub_magic_add_5moves-=al_used;
		of_save();
		return true;
	}

	public boolean of_use_magic_line_row(long al_used)
	{
		if (pub_magic_line_row < al_used) return false;
		pub_magic_line_row-=al_used;
		of_save();
		return true;
	}
	public boolean of_use_magic_line_col(long al_used)
	{
		if (pub_magic_line_col < al_used) return false;
		pub_magic_line_col-=al_used;
		of_save();
		return true;
	}

	public boolean of_use_magic_bomb(long al_used)
	{
		if (pub_magic_bomb < al_used) return false;
		pub_magic_bomb-=al_used;
		of_save();
		return true;
	}

	public boolean of_use_magic_hammer(long al_used)
	{
		if (pub_magic_hammer < al_used) return false;
		pub_magic_hammer-=al_used;
		of_save();
		return true;
	}

	public boolean of_use_magic_cross(long al_used)
	{
		if (pub_magic_cross < al_used) return false;
		pub_magic_cross-=al_used;
		of_save();
		return true;
	}

	public boolean of_use_magic_same(long al_used)
	{
		if (pub_magic_same < al_used) return false;
		pub_magic_same-=al_used;
		of_save();
		return true;
	}

	public boolean of_use_magic_super(long al_used)
	{
		if (pub_magic_super < al_used) return false;
		pub_magic_super -= al_used;
		of_save();
		return true;
	}

	public boolean of_use_magic_move_no_limit(long al_used)
	{
		if (pub_magic_move_no_limit < al_used) return false;
		pub_magic_move_no_limit-=al_used;
		of_save();
		return true;
	}

	/**
	 * The regeneration clock starts only when the count was exactly 5 before this use. Below 5 the
	 * clock is already running, so using a second life does not reset the partial period.
	 */
	public boolean of_use_life(long al_used)
	{
		if (pub_life < al_used) return false;
		if (pub_life==5) pub_second_last_for_life=System.currentTimeMillis();
		pub_life -= al_used;
		of_save();
		return true;
	}

	/**
	 * Adds one life per whole ten minutes passed and returns true only when at least one was
	 * added. Example: 2 lives and 25 minutes passed gives ll_min 2, so 4 lives. The 5 leftover
	 * minutes are kept by setting the clock to now minus 5 minutes, so the next life comes 5
	 * minutes later. From 4 lives the same 25 minutes gives 6, which is capped to 5, and the clock
	 * restarts at now.
	 */
	public boolean of_cal_life()
	{
		if (pub_life<5)
		{
			long ll_pass = System.currentTimeMillis()-pub_second_last_for_life;
			long ll_min =  ll_pass / (1000*60*10);
			if (ll_min>=1)
			{
				pub_life+=ll_min;
				if (pub_life>5) pub_life=5;
				if (pub_life>=5) pub_second_last_for_life=System.currentTimeMillis();
				else
				{
					long ll_left = ll_pass%(1000*60*10);
					pub_second_last_for_life = System.currentTimeMillis()-ll_left;
				}
				
				of_save();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the mm:ss left until the next life, or an empty string when lives are full. It reads
	 * only the clock, so once ten minutes have passed it shows "00:00" until of_cal_life adds the
	 * life. Example: 130 seconds passed leaves 470 seconds, which prints as "07:50".
	 */
	public String of_get_life_time_string()
	{
		String ls_ret="";
		if (pub_life>=5) return ls_ret;
		
		
		long ll_pass = System.currentTimeMillis()-pub_second_last_for_life;
		ll_pass/=1000;
		
		if (ll_pass>=600) return "00:00";
		ll_pass = 600-ll_pass;
		long minute = ll_pass/60;
		long second = ll_pass - minute*60;
		return String.format("%02d", minute) + ":" + String.format("%02d", second);
	}
	
	
	/**
	 * Returns true at most once per day number. The streak grows by one when the last counted day
	 * was yesterday; after a gap it restarts at 1. A later call on the same day, or any day number
	 * not above the stored one, returns false and saves nothing.
	 */
	public boolean of_deal_luck()
	{
		long ll_date =PubFun.of_get_today_number();

		if (ll_date>pub_date_for_luck)
		{
			long ll_yes =PubFun.of_get_yesterday_number();
			if (ll_yes==pub_date_for_luck)
			{
				pub_sign_date_count+=1;
			}
			else
			{
				pub_sign_date_count=1l;
			}
			
			pub_date_for_luck = ll_date;
			of_save();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Maps the streak onto a repeating 1..7 cycle. Example: a streak of 8 gives (7 % 7) + 1 = 1. A
	 * streak of 0 gives Java's -1 % 7 = -1, so k is 0, which the range check turns into 1.
	 */
	public int of_get_sign_count()
	{
		int k = (int)((pub_sign_date_count-1)%7 + 1);
		if (k<=0||k>7) k=1;
		
		return k;
	}
	
	
	/**
	 * The price comes from of_get_price, and coins are taken before the matching counter is
	 * raised; the call returns false without any change when the balance is short.
	 */
	public boolean of_buy_one(String as_magic_name)
	{
		long ll_price = of_get_price(as_magic_name);
		
		
		if (pub_money<ll_price) return false;
		pub_money-=ll_price;
		
		if (as_magic_name.equalsIgnoreCase(LIFE))
		{
			pub_life++;
		}
		
		if (as_magic_name.equalsIgnoreCase(M_5MOVES))
		{
			pub_magic_add_5moves++;
		}
		if (as_magic_name.equalsIgnoreCase(M_LINE_ROW))
		{
			pub_magic_line_row++;
		}
		if (as_magic_name.equalsIgnoreCase(M_LINE_COL))
		{
			pub_magic_line_col++;
		}
		if (as_magic_name.equalsIgnoreCase(M_BOMB))
		{
			pub_magic_bomb++;
		}
		if (as_magic_name.equalsIgnoreCase(M_SAME))
		{
			pub_magic_same++;
		}
		if (as_magic_name.equalsIgnoreCase(M_SUPER))
		{
			pub_magic_super++;
		}
		if (as_magic_name.equalsIgnoreCase(M_NO_LIMIT))
		{
			pub_magic_move_no_limit++;
		}
		if (as_magic_name.equalsIgnoreCase(M_HAMMER))
		{
			pub_magic_hammer++;
		}
		if (as_magic_name.equalsIgnoreCase(M_LINE_CROSS))
		{
			pub_magic_cross++;
		}
		
		of_save();
		return true;
	}
	
	/**
	 * Unlike of_buy_one, this method is keyed by the saved field names, such as "pub_magic_bomb",
	 * not the M_ constants. It also keeps its own price table, which differs from of_get_price for
	 * some items (cross costs 900 here, 500 there). An unrecognized key returns false before any
	 * coins are taken. Example: "pub_magic_bomb" with count 3 costs 600.
	 */
	public boolean of_buy(String as_magic,long al_count)
	{
		long li_price=-1;
		if (as_magic.equalsIgnoreCase("pub_life")) li_price=100;
		if (as_magic.equalsIgnoreCase("pub_magic_add_5moves")) li_price=200;
		if (as_magic.equalsIgnoreCase("pub_magic_line_row")) li_price=100;
		
		if (as_magic.equalsIgnoreCase("pub_magic_line_col")) li_price=100;
		if (as_magic.equalsIgnoreCase("pub_magic_bomb")) li_price=200;
		if (as_magic.equalsIgnoreCase("pub_magic_same")) li_price=200;
		if (as_magic.equalsIgnoreCase("pub_magic_super")) li_price=300;
		if (as_magic.equalsIgnoreCase("pub_magic_move_no_limit")) li_price=300;
		if (as_magic.equalsIgnoreCase("pub_magic_hammer")) li_price=300;
		if (as_magic.equalsIgnoreCase("pub_magic_cross")) li_price=900;
		
		if (li_price<0) return false;
		long li_amount = al_count*li_price;
		
		if (pub_money<li_amount) return false;
		pub_money-=li_amount;
		
		if (as_magic.equalsIgnoreCase("pub_life")) pub_life+=al_count;
		if (as_magic.equalsIgnoreCase("pub_magic_add_5moves")) pub_magic_add_5moves+=al_count;
		if (as_magic.equalsIgnoreCase("pub_magic_line_row")) pub_magic_line_row+=al_count;
		
		if (as_magic.equalsIgnoreCase("pub_magic_line_col")) pub_magic_line_col+=al_count;
		if (as_magic.equalsIgnoreCase("pub_magic_bomb")) pub_magic_bomb+=al_count;
		if (as_magic.equalsIgnoreCase("pub_magic_same")) pub_magic_same+=al_count;
		if (as_magic.equalsIgnoreCase("pub_magic_super")) pub_magic_super+=al_count;
		if (as_magic.equalsIgnoreCase("pub_magic_move_no_limit")) pub_magic_move_no_limit+=al_count;
		if (as_magic.equalsIgnoreCase("pub_magic_hammer")) pub_magic_hammer+=al_count;
		if (as_magic.equalsIgnoreCase("pub_magic_cross")) pub_magic_cross+=al_count;
		
		of_save();
		return true;
	}

	/**
	 * Adds the amount without any limit or check and saves at once.
	 */
	public void of_add_money(long al_money)
	{
		pub_money+=al_money;
		of_save();
	}

	public void of_add_life(long al_life)
	{
		pub_life+=al_life;
		of_save();
	}
	
	/**
	 * Uses the M_ names plus LIFE. A name matching none of them changes no counter, but the
	 * unchanged state is still saved.
	 */
	public void of_add_magic(String as_magic_name,long ll_adding)
	{
		if (as_magic_name.equalsIgnoreCase(LIFE))
		{
			pub_life+=ll_adding;
		}
		
		if (as_magic_name.equalsIgnoreCase(M_5MOVES))
		{
			pub_magic_add_5moves+=ll_adding;
		}
		if (as_magic_name.equalsIgnoreCase(M_LINE_ROW))
		{
			pub_magic_line_row+=ll_adding;
		}
		if (as_magic_name.equalsIgnoreCase(M_LINE_COL))
		{
			pub_magic_line_col+=ll_adding;
		}
		if (as_magic_name.equalsIgnoreCase(M_BOMB))
		{
			pub_magic_bomb+=ll_adding;
		}
		if (as_magic_name.equalsIgnoreCase(M_SAME))
		{
			pub_magic_same+=ll_adding;
		}
		if (as_magic_name.equalsIgnoreCase(M_SUPER))
		{
			pub_magic_super+=ll_adding;
		}
		if (as_magic_name.equalsIgnoreCase(M_NO_LIMIT))
		{
			pub_magic_move_no_limit+=ll_adding;
		}

		if (as_magic_name.equalsIgnoreCase(M_HAMMER))
		{
			pub_magic_hammer+=ll_adding;
		}

		if (as_magic_name.equalsIgnoreCase(M_LINE_CROSS))
		{
			pub_magic_cross+=ll_adding;
		}

		
		
		of_save();
	}

	
	
	
	/**
	 * Uses the sign-in day (1..7) minus one as an index into CandyDialogSign.awards, and returns 0
	 * when that index falls outside the array.
	 */
	public long of_get_sign_coin()
	{
		int k = of_get_sign_count()-1;
		
		if (k<0 || k>=CandyDialogSign.awards.length) return 0;
		return CandyDialogSign.awards[k];
	}
	
	
	/**
	 * Looks items up by saved field name; of_get_count_by_name below uses the M_ names instead and
	 * has no entry for lives. Both return 0 for a name they don't know.
	 */
	public long of_get_count(String as_magic)
	{
		if (as_magic.equalsIgnoreCase("pub_life")) return  pub_life;
		if (as_magic.equalsIgnoreCase("pub_magic_add_5moves")) return pub_magic_add_5moves;
		if (as_magic.equalsIgnoreCase("pub_magic_line_row")) return  pub_magic_line_row;

		if (as_magic.equalsIgnoreCase("pub_magic_line_col")) return pub_magic_line_col;
		if (as_magic.equalsIgnoreCase("pub_magic_bomb")) return pub_magic_bomb;
		if (as_magic.equalsIgnoreCase("pub_magic_same")) return pub_magic_same;
		if (as_magic.equalsIgnoreCase("pub_magic_super")) return pub_magic_super;
		if (as_magic.equalsIgnoreCase("pub_magic_move_no_limit")) return pub_magic_move_no_limit;
		if (as_magic.equalsIgnoreCase("pub_magic_hammer")) return pub_magic_hammer;
		if (as_magic.equalsIgnoreCase("pub_magic_cross")) return pub_magic_cross;
		

		return 0;
	}

	public long of_get_count_by_name(String as_magic_name)
	{
		if (as_magic_name.equalsIgnoreCase(M_5MOVES)) return pub_magic_add_5moves;
		if (as_magic_name.equalsIgnoreCase(M_NO_LIMIT)) return pub_magic_move_no_limit;

		if (as_magic_name.equalsIgnoreCase(M_HAMMER)) return pub_magic_hammer;
		if (as_magic_name.equalsIgnoreCase(M_LINE_CROSS)) return pub_magic_cross;
		
		if (as_magic_name.equalsIgnoreCase(M_LINE_ROW)) return pub_magic_line_row;
		if (as_magic_name.equalsIgnoreCase(M_LINE_COL)) return pub_magic_line_col;
		if (as_magic_name.equalsIgnoreCase(M_BOMB)) return pub_magic_bomb;
		if (as_magic_name.equalsIgnoreCase(M_SAME)) return pub_magic_same;
		if (as_magic_name.equalsIgnoreCase(M_SUPER)) return pub_magic_super;

		return 0  ;
	}
	
	/**
	 * Returns the in-game button icon for a magic name, or an empty string for LIFE and unknown
	 * names.
	 */
	public String of_get_button_pic(String as_magic)
	{
		if (as_magic.equalsIgnoreCase(M_LINE_ROW)) return "pic_magic/magic_star_row.png";
		if (as_magic.equalsIgnoreCase(M_LINE_COL)) return "pic_magic/magic_star_col.png";
		if (as_magic.equalsIgnoreCase(M_BOMB)) return "pic_magic/magic_star_bomb.png";
		if (as_magic.equalsIgnoreCase(M_SAME)) return "pic_magic/magic_star_same.png";
		if (as_magic.equalsIgnoreCase(M_SUPER)) return "pic_magic/magic_star_s.png";
		if (as_magic.equalsIgnoreCase(M_5MOVES)) return "pic_magic/magic_star_add_5moves.png";
		
		if (as_magic.equalsIgnoreCase(M_NO_LIMIT)) return "pic_magic/magic_star_move_no_limit.png";
		if (as_magic.equalsIgnoreCase(M_HAMMER)) return "pic_magic/magic_star_hammer.png";
		if (as_magic.equalsIgnoreCase(M_LINE_CROSS)) return "pic_magic/magic_star_cross.png";
		
		return "";
	}
	
	/**
	 * Pays coins for an immediate effect instead of using stored stock. The coins are taken and
	 * saved before the effect is applied. The numbers passed to of_create_tool are tool types: 1
	 * for row, 2 for column, 4 for bomb, 5 for same.
	 */
	public boolean of_do_magic_use_money(CandyManager manager,String as_magic)
	{
		long ll_price= of_get_price(as_magic);
		
		if (ll_price>pub_money) return false;
		
		pub_money-=ll_price;
		of_save();
		
		if (as_magic.equalsIgnoreCase(M_5MOVES))
		{
			manager.moves_total+=5;
			manager.moves_left+=5;
		} 
	
		
		if (as_magic.equalsIgnoreCase(M_LINE_ROW))
		{
			of_create_tool(manager,1);
		}

		if (as_magic.equalsIgnoreCase(M_LINE_COL))
		{
			of_create_tool(manager,2);
		}

		if (as_magic.equalsIgnoreCase(M_BOMB))
		{
			of_create_tool(manager,4);
		}
		
		if (as_magic.equalsIgnoreCase(M_SAME))
		{
			of_create_tool(manager,5);
		}
		
		if (as_magic.equalsIgnoreCase(M_SUPER))
		{
			// The super item places a row or column tool, type 1 when PF.rand(2) returns 1 and
			// type 2 otherwise, plus one bomb tool and one same tool.
			if (PF.rand(2)==1)
			{
				of_create_tool(manager,1);
			}	
			else
			{
				of_create_tool(manager,2);
			}
			
			of_create_tool(manager,4);
			of_create_tool(manager,5);
		}
		
		
		return true;
	}
	

	
	/**
	 * Only the 5moves item is handled here. The condition is checked left to right, so one stored
	 * item is used up only when the name matches, and the moves are added only if that succeeds.
	 */
	public void of_do_magic(CandyManager manager,String as_magic)
	{
		if (as_magic.equalsIgnoreCase(M_5MOVES) && of_use_magic_add_5moves(1))
		{
			manager.moves_total+=5;
			manager.moves_left+=5;
		}
		
		
	}
	
	/**
	 * Acts as a per-stage toggle on manager.cs. If the flag is already set, it is cleared. If not,
	 * it is set when stock is above zero; no stock is used up here. Returns false for names other
	 * than these three, or when the flag is clear and the stock is 0.
	 */
	public boolean of_active_magic(CandyManager manager,String as_magic)
	{
		if (as_magic.equalsIgnoreCase(M_NO_LIMIT))
		{
			if (manager.cs.magic_count_move_no_limit>0)
			{
				manager.cs.magic_count_move_no_limit=0;
				return true;
			}
			
			if (pub_magic_move_no_limit>0l)
			{
				manager.cs.magic_count_move_no_limit=1;
				return true;
			}
		}

		if (as_magic.equalsIgnoreCase(M_HAMMER))
		{
			if (manager.cs.magic_count_hammer>0)
			{
				manager.cs.magic_count_hammer=0;
				return true;
			}
			
			if (pub_magic_hammer>0l)
			{
				manager.cs.magic_count_hammer=1;
				return true;
			}
		}

		if (as_magic.equalsIgnoreCase(M_LINE_CROSS))
		{
			if (manager.cs.magic_count_cross>0)
			{
				manager.cs.magic_count_cross=0;
				return true;
			}
			
			if (pub_magic_cross>0l)
			{
				manager.cs.magic_count_cross=1;
				return true;
			}
		}		
		
		return false;
	}
	
	/**
	 * Gathers every cell whose can_create_tool(false) is true and picks one at random. The tool
	 * type goes in the point's v field, and the point is queued on list_tool_buy_for_play instead
	 * of changing the cell now. Returns false when the type is below 1 or no cell qualifies.
	 */
	public boolean of_create_tool(CandyManager manager,int tool_type)
	{
		boolean ret=false;
		if (tool_type<1) return false;
		
		ArrayList <SPoint> list = new ArrayList<SPoint>();
		for (int i=0;i<manager.cs.row_count;i++)
		for (int j=0;j<manager.cs.column_count;j++)
		{
			if (manager.cs.screen[i][j].can_create_tool(false)==false) continue;
			list.add( new SPoint(i,j));
		}
		
		if (list.size() > 0)
		{
			
			int k = PF.rand(list.size());
			SPoint pp = list.get(k);
			
			ret=true;
			
			
			if (ret)
			{
				pp.v=tool_type;
				manager.list_tool_buy_for_play.add(pp);
			}
		}
		
		return ret;
		
	}

	
	/**
	 * This overload uses the manager stored in the field instead of a parameter, and puts the tool
	 * straight into the cell. An invalid position returns false before the screen array is
	 * touched.
	 */
	public boolean of_create_tool(int r,int c,int tool_type)
	{
		if (manager.cs.is_valid_pos(r, c)==false) return false;
		
		return manager.cs.screen[r][c].create_tool(tool_type);
	}
	
	
	/**
	 * Passes the index straight to the Google Play payment helper, with no range check here.
	 */
	public void of_buy_coin_googleplay(int index)
	{
		pay_google.of_buy(index);
	}
	
	public void of_buy_coin(int index)
	{
		long[] prices= {5,10,15,20,30,50,100,500};
		long[] ls = {500,1200,2000,3000,5000,10000,30000,50000};
		// The index must be within 0..7, the length of the prices table; outside that range
		// nothing is bought.
		if (index<0||index>=prices.length) return;
		
		pay_mm.of_buy(index);
	}

}
