/*
 * Builds tutorial overlays from a text definition holding up to ten numbered screens, pictures and
 * exchange points. Each call to of_get_help renders the current screen as a mask: cells marked 0
 * stay open, and every other cell, plus a margin around the board, gets a tile from a black cell
 * texture. The screen's picture then fades in at the highest open row, and the index advances. A
 * valid exchange pair is left in exchange_pos_first for the caller.
 */
package com.tortador.candycrush.manager;

import com.tortador.Pub2.SPoint;
import com.tortador.pub.PF;
import com.tortador.pub.UI;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteBatchNode;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

public class CandyHelp {
	//start from 0
	int current_index = 0; 
	int row_count = 9;
	int column_count = 9;
	public ArrayList<String> list_tex = new ArrayList<String>();
	public ArrayList<String> list_screen = new ArrayList<String>();
	public ArrayList<String> list_ex_pos = new ArrayList<String>();
	int[][] screen;
	public SPoint exchange_pos_first;
	
	public CandyHelp(String as_screen, int rc, int cc){
		// Values of five characters or fewer are skipped, so screen, picture and exchange lists
		// stay aligned by index only when every numbered entry is present.
		for (int i = 0; i < 10; i++){
			String ls_key = "help_screen_" + i ;
			String ls_v = PF.key_trim(as_screen, ls_key);
			if (ls_v.length() > 5){
				list_screen.add(ls_v);
			}
			ls_key = "help_picture_" + i ;
			String ls_tex = PF.key_trim(as_screen, ls_key);
			if (ls_tex.length() > 5){
				list_tex.add(ls_tex);
			}
			ls_key = "help_exchange_point_" + i ;
			String ls_ex = PF.key_trim(as_screen, ls_key);
			if (ls_ex.length() > 5){
				list_ex_pos.add(ls_ex);
			}				
		}
		row_count = rc;
		column_count = cc;
		of_reset();
	}
	
	/**
	 * Opens the whole mask and marks no exchange with (-1,-1).
	 */
	public void of_reset(){
		int row_count = this.row_count;
		int column_count = this.column_count;
		screen = new int[row_count][column_count];
		for (int i = 0; i < row_count; i++){
			for (int j = 0; j < column_count; j++){
				screen[i][j] = 0;
			}
		}
		exchange_pos_first = new SPoint(-1,-1);
	}
	
	//create a sprite return
	public Sprite of_get_help(float rx, CandyManager g, Sprite panel, float x1, float y1, float len_w, float len_h, int z){
		// Returns null once every screen has been shown, after the mask has already been reset.
		of_reset();
		if ((current_index < 0) || (current_index >= list_screen.size())){
			return null;
		}
		Sprite sp_help = UI.of_create_sprite(panel, "pic/pic_none.png", WYRect.make(x1,y1, 100, 100), z);
		sp_help.setAnchor(0,0);
		sp_help.setPosition(x1,y1);
		
		SpriteBatchNode batch_screen  = SpriteBatchNode
				.make(Texture2D.make("pic_help/help_cell_black.png"));
		
		batch_screen.setAnchor(0, 0);
		batch_screen.setPosition(0, 0);
		batch_screen.setContentSize(999, 999);
		sp_help.addChild(batch_screen, 1);
		batch_screen.autoRelease(true);
		// Grid size comes from the manager's stage here, while is_space still checks against the
		// constructor's sizes.
		int row_count = g.cs.row_count;
		int column_count = g.cs.column_count;

		String ls_screen = list_screen.get(current_index);
		screen = of_create_screen(ls_screen, row_count, column_count);
		//index_exchange
		if (current_index < list_ex_pos.size()){
			String ls_ex = list_ex_pos.get(current_index);
			// Expected as r1,c1,r2,c2, and Integer.parseInt throws on a non-numeric part; the pair
			// is kept only if both cells are open.
			String[] s1 = ls_ex.split(",");
			if (s1.length >= 4){
				int r1 = Integer.parseInt(s1[0]);
				int c1 = Integer.parseInt(s1[1]);
				int r2 = Integer.parseInt(s1[2]);
				int c2 = Integer.parseInt(s1[3]);
				if (is_space(r1, c1) && (is_space(r2, c2))){
					exchange_pos_first = new SPoint(r1, c1);
					exchange_pos_first.r2 = r2;
					exchange_pos_first.c2 = c2;
				}
			}
		}
		
		WYRect r_tex = WYRect.make(0,0, 64, 64);
		float max_y =  row_count * len_h / 2;
		// Covers rows -row_count up to 2*row_count-1 and two extra columns on each side; cells off
		// the board always count as covered.
		for (int i = -row_count; i < row_count * 2; i++){
			for (int j = -2; j < g.cs.column_count + 2; j++){
				int v1 = 1;
				if ((i >= 0) && (i < row_count) && (j >= 0) && (j < column_count)){
					v1 = screen[i][j];
				}
				if (v1 == 1){
					float pointx, pointy;
					pointx = len_w * (j + 0.5f);	
					pointy = len_h * (i + 0.5f);
					SpriteEx sp1 = SpriteEx.make(batch_screen, r_tex);
					sp1.setPosition(pointx, pointy);
					sp1.setContentSize(len_w, len_h);
					sp1.setAutoFit(true);
					sp1.autoRelease(true);
				} else {
					// Tracks the picture's top position; for example, open row 3 with len_h 40
					// gives (3+1)*40+40 = 200.
					float py1 = (i+1) * len_h + len_h;
					if (max_y < py1) max_y = py1;
				}
			}
		}
		if ((current_index >= 0) && (current_index < list_tex.size())){
			String tex_name = list_tex.get(current_index);
			Texture2D tex = Texture2D.make(tex_name);
			float tw1 = tex.getWidth() * rx;
			float th1 = tex.getHeight() * rx;
			// Centres the picture in a 480-unit width scaled by rx, less x1.
			float tx1 = (480 * rx - tw1 - x1) / 2;
			float ty1 = max_y;
			WYRect r1 = WYRect.make(tx1,ty1,tw1,th1);
			Sprite sp1 = UI.of_create_sprite(sp_help, tex_name, r1, 2);
			FadeTo ft = (FadeTo) FadeTo.make(1f, 1, 255).autoRelease();
			sp1.runAction(ft);
		}
		
		current_index ++;
		return sp_help;
	}
	
	public int[][] of_create_screen(String as_screen, int row_count, int column_count){
		int[][] screen = new int[row_count][column_count];
		String[] sr = as_screen.split("\n");
		int count1 = Math.min(row_count, sr.length);
		for (int i = 0; i < count1; i++ ){
			String s1 = PF.format_trim(sr[i]);
			int k = Math.min(s1.length(), column_count);
			for (int j = 0; j < k; j++){
				if (s1.substring(j, j + 1).equals("0")){
					screen[row_count - 1 - i][j] = 0;
				} else {
					screen[row_count - 1 - i][j] = 1;
				}
			}
		}
		
		return screen;
	}
	
	/**
	 * False when out of range or when the cell is covered.
	 */
	public boolean is_space(int i, int j){
		return (i >= 0) && (i < row_count) && (j >= 0) && (j < column_count)
			&& (screen != null) && (screen[i][j] == 0);
	}
}
