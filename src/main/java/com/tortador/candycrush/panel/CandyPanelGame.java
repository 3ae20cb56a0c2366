/*
 * Draws and drives the board of a match-three game. It lays out the grid on the screen and keeps
 * sprites for each cell in arrays indexed [row][column] that mirror the cell grid g.cs.screen. It
 * also turns touches into selections, swaps and magic uses. After a swap, calls queued through
 * layer.once alternate between of_do_clearing, which applies clear reasons, scores cells and plays
 * effects, and of_do_downing, which drops cells and refills spawn cells, until nothing clears or
 * falls and the turn ends. Sprite references must move with the cell data (of_do_exchange,
 * of_do_downing_exec), and of_recovery_self rebuilds any cell whose sprites no longer match its
 * data.
 */
package com.tortador.candycrush.panel;

import com.tortador.Pub2.PubFun;
import com.tortador.Pub2.SPoint;
import com.tortador.candycrush.layer.CandyLayerGame;
import com.tortador.candycrush.layer.CandySpriteEx;
import com.tortador.candycrush.layer.MapTool;
import com.tortador.candycrush.magic.CandyMagic;
import com.tortador.candycrush.manager.CandyCell;
import com.tortador.candycrush.manager.CandyCellClear;
import com.tortador.candycrush.manager.CandyScreenClear;
import com.tortador.candycrush.manager.CandyScreenClearTool;
import com.tortador.candycrush.manager.CandyTextureRect;
import com.tortador.candycrush.manager.CandyTypeEffectClear;
import com.tortador.candycrush.manager.CandyTypeToolAct;
import com.tortador.particle.ParticleDoor;
import com.tortador.pub.PF;
import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Place;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteBatchNode;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The fields below read g.cs while the object is built, so the level's grid size and map must
 * exist before the panel is constructed.
 */
public class CandyPanelGame extends CandyPanelPub {

    //layout
    //back
    public Sprite panel = null;
    /**
     * Background grid sprite, set only by of_init_back_map and placed at z 0 under the batches.
     */
    Sprite sp_map = null;//地表
    WYRect r_panel = null;//面板内容区域矩形
    public WYRect r_game = null;//游戏游戏具体区域矩形,是相对 panel 而言的

    //game ui
    public int row_count = g.cs.row_count;
    /**
     * Grid sizes are copied from g.cs once at construction. Every sprite array and every board
     * loop in this class uses these copies.
     */
    public int column_count = g.cs.column_count;
    /**
     * Placeholders: of_init_back replaces both with whole-pixel sizes for one cell.
     */
    public float box_w = 10;
    public float box_h = 10;
    /**
     * Set to 0.92 in of_init_back when the screen is at most 2:3 wide.
     */
    public float box_pic_radio = 0.85f;
    /**
     * Scale for every cell sprite, computed as box_h / 52 so that 52-pixel art fills one cell's
     * height.
     */
    public float symbol_scale = 1f;
    /**
     * All cell sprites share this batch. Their z order inside it is exit 0, jelly 2, symbol 3,
     * tool 4, lock 5 and selection frame 6.
     */
    SpriteBatchNode batch_node = null;//放置 symbol , tool 等
    public SpriteBatchNode batch_effect = null;//放置 effect
    SpriteBatchNode batch_map = null;//放置 地图
    /**
     * An entry is null when the cell has nothing of that kind. sp_symbols and sp_tools travel with
     * falling and swapped cells; the other arrays stay with their cell.
     */
    SpriteEx[][] sp_jellys;
    public CandySpriteEx[][] sp_symbols;
    CandySpriteEx[][] sp_tools;
    SpriteEx[][] sp_locks;//锁定
    SpriteEx[][] sp_exits;
    /**
     * Same rectangle as r_game, but in the coordinates of the parent layer; of_touch_down uses it
     * to hit-test touches.
     */
    public WYRect r_game_world = null;//游戏游戏具体区域矩形
    public WYPoint p_game_center = null;

    /**
     * One particle system per entry and exit door, kept so that of_set_door_visible can toggle
     * them together.
     */
    public ArrayList<ParticleSystem> list_door = new ArrayList<ParticleSystem>();

    //数据
    public ArrayList<SPoint> tools_need_doing = new ArrayList<SPoint>();

    //setting
    float down_speed_dual = 0.12f;
    boolean is_showed_help_dialog_call = false;
    /**
     * Frame drawn over the first selected cell; of_show_selected_flag rebuilds it on every
     * selection change.
     */
    SpriteEx sp_selected = null;
    /**
     * Raised just before each of_do_downing is queued and lowered as that call starts. A value
     * above zero therefore means another fall step is still pending, and the current call must not
     * close the turn.
     */
    public AtomicLong along_down_call_left = new AtomicLong(0);//当前剩余还有多少几件 X of_do_downing 在等待调用

    /**
     * Texture sub-rectangles for every cell picture. It is created first in of_init because every
     * sprite is cut from it.
     */
    CandyTextureRect tex_rects = null;

    /**
     * Set true on the first accepted swap and never cleared in this class.
     */
    public boolean ib_have_exchanged = false;

    /**
     * Collects the four sequences started by each of_play_exchange call.
     */
    ArrayList<Sequence> list_seq_exchange = new ArrayList<Sequence>();

    /**
     * Reset to 0 by every accepted swap. of_do_ex_pos_find_and_show reshuffles only while this
     * stays below 2.
     */
    public int ii_count_symbol_reset_from_touch_right = 0; //无路可走时重新打乱被用了几次

    /**
     * of_init relies on the inherited layer, g, size and rx, so it runs only after super(lay).
     */
    public CandyPanelGame(CandyLayerGame lay) {
        super(lay);
        of_init();
    }

    /**
     * of_init_back must run before of_init_sprites because it sets the box sizes and creates
     * batch_node, which every cell sprite is added to.
     */
    public void of_init() {
        tex_rects = new CandyTextureRect(g.activity);

        of_init_back();
        of_init_sprites();
    }

    public void of_init_back() {
        // Keeps 90*rx at the top and 150*rx at the bottom and centres the panel in the space left.
        // For example, size 480x800 with rx 1 gives center_y 430 and panel_h min(480, 560) = 480,
        // so panel_y is 190.
        float center_y = ((size.height - 90 * rx - 150 * rx) / 2f) + 150 * rx;
        float panel_h = Math.min(size.width, size.height - 90 * rx - 150 * rx);
        float panel_y = center_y - panel_h / 2;
        r_panel = WYRect.make(0, panel_y, size.width, panel_h);

        float w_h_radio = size.width / size.height;
        // A 10*rx margin is left on each side of the panel.
        float w1 = r_panel.size.width - 20 * rx;
        float h1 = r_panel.size.height - 20 * rx;

        // Cell width is truncated to whole pixels. With w1 460 and 9 columns, box_w is 51.
        box_w = (int) (w1 / g.cs.column_count);
        // Screens at most 2:3 wide get square cells: 480/800 = 0.6 gives box_h 51. Wider screens
        // shrink the height to 0.8828125 of the width, so 51 becomes 45.
        if (w_h_radio <= 0.6666667f) {
            box_h = box_w;
            box_pic_radio = 0.92f;
        } else {
            box_h = (int) (box_w * 0.8828125f);
        }
        // For example, box_h 51 gives about 0.98.
        symbol_scale = box_h / 52f;

        // The grid is resized from the truncated box and centred. Nine cells of 51 make 459
        // pixels, so x1 is (480 - 459) / 2 = 10.5.
        w1 = box_w * g.cs.column_count;
        h1 = box_h * g.cs.row_count;
        float x1 = (r_panel.size.width - w1) / 2;
        float y1 = (r_panel.size.height - h1) / 2;
        //游戏区域
        r_game = WYRect.make(x1, y1, w1, h1);
        // r_game is relative to panel; adding r_panel's origin gives layer coordinates for touch
        // tests.
        r_game_world = WYRect.make(r_panel.minX() + x1, r_panel.minY() + y1, w1, h1);
        p_game_center = WYPoint.make(r_game_world.midX(), r_game_world.midY());

        // Every board node (map, doors, both batches, help sprite) hangs under this sprite, which
        // sits at z 2 on the layer.
        panel = UI.of_create_sprite(layer, "pic/pic_none.png", r_panel, 2);

        // Builds the background grid through CandyPanelGameMap, which receives this panel and the
        // grid origin.
        of_init_back_map_new(x1, y1);//bg grid

        // Doors are added before the batches, at z 0 of panel, so candies draw over them.
        of_init_back_door();

        //ui
        Texture2D tex = Texture2D.make("symbol/symbol_candy.png");
        // The batch sits at the grid origin, so positions from of_get_position are local to the
        // grid.
        batch_node = SpriteBatchNode.make(tex);
        batch_node.setAnchor(0, 0);
        batch_node.setPosition(x1, y1);
        batch_node.setContentSize(w1, h1);
        panel.addChild(batch_node, 1);
        //effect
        Texture2D tex_e = Texture2D.make("pic_effect/candy_effect.png");
        // Effects use the same origin as the candies, so one cell position serves both. z 2 keeps
        // effects above candies.
        batch_effect = SpriteBatchNode.make(tex_e);
        batch_effect.setAnchor(0, 0);
        batch_effect.setPosition(x1, y1);
        batch_effect.setContentSize(w1, h1);
        panel.addChild(batch_effect, 2);
    }

    public Sprite sp_help = null;

    /**
     * Stores the hint sprite from g.ch.of_get_help, placed in grid coordinates at z 3. While it
     * exists and the score is still 0, of_touch limits which cells respond.
     */
    public void of_show_help() {
        sp_help = g.ch.of_get_help(rx, g, panel, batch_node.getPositionX(), batch_node.getPositionY(), box_w, box_h, 3);
    }

    private void of_init_back_map_new(float x1, float y1) {
        CandyPanelGameMap map = new CandyPanelGameMap(this, x1, y1);
        map.of_create();
    }

    /**
     * Alternative background builder. It hands MapTool the map array, half the cell size and a
     * border of box_w / 16, then stretches the returned texture over the grid plus that border.
     */
    public void of_init_back_map() {//地面
        int[][] map_screen = g.cs.of_get_map_array();
        int side = (int) (box_w / 16);
        int ww1 = (int) (box_w / 2);
        int hh1 = (int) (box_h / 2);
        MapTool tool = MapTool.getInstance(g.cs.row_count, g.cs.column_count, ww1, hh1, side, map_screen);

        long cpu1 = System.currentTimeMillis();
        Texture2D tex_map = tool.of_get_texture_map(g.cs.of_get_map_bars());
        long l = System.currentTimeMillis() - cpu1;
        // Scales the border from half-cell units to full-cell pixels. With box_w 51: side is 3,
        // ww1 is 25, and side_act is 3 * 51 / 25 = 6.12, so the map reaches 6.12 pixels past each
        // edge of the grid.
        float side_act = side * box_w / ww1;
        float w1 = r_game.size.width + side_act * 2;
        float h1 = r_game.size.height + side_act * 2;
        float x1 = r_game.minX() - side_act;
        float y1 = r_game.minY() - side_act;
        sp_map = Sprite.make(tex_map);
        sp_map.setAnchor(0, 0);
        sp_map.setPosition(x1, y1);
        sp_map.setContentSize(w1, h1);
        sp_map.setAutoFit(true);
        panel.addChild(sp_map, 0);
    }
    
    /**
     * Particles are children of panel, not of the batch, so each cell centre is shifted by
     * r_game's origin. Exit doors sit half a cell below the centre and entry doors half a cell
     * above it.
     */
    public void of_init_back_door() {
        for (SPoint p1 : g.cs.list_door_exit) {
            WYPoint pos1 = of_get_position(p1.r1, p1.c1);
            pos1.y = pos1.y - box_h / 2;
            pos1.x += r_game.minX();
            pos1.y += r_game.minY();
            ParticleSystem par = ParticleDoor.make();
            par.setPosition(pos1);
            panel.addChild(par, 0);
            list_door.add(par);
        }
        for (SPoint p1 : g.cs.list_door_entry) {
            WYPoint pos1 = of_get_position(p1.r1, p1.c1);
            pos1.y = pos1.y + box_h / 2;
            pos1.x += r_game.minX();
            pos1.y += r_game.minY();
            ParticleSystem par = ParticleDoor.make();
            par.setPosition(pos1);
            panel.addChild(par, 0);
            list_door.add(par);
        }
        
    }

    public void of_set_door_visible(boolean ab_visible){
        for(ParticleSystem par : list_door){
            // Null entries in the list are skipped.
            if(par != null)
                par.setVisible(ab_visible);
        }
    }
    
    /**
     * Allocates the five sprite arrays at the copied grid size, then builds each cell without the
     * appear animation.
     */
    public void of_init_sprites() {
        sp_jellys = new SpriteEx[row_count][column_count];
        sp_symbols = new CandySpriteEx[row_count][column_count];
        sp_tools = new CandySpriteEx[row_count][column_count];
        sp_locks = new SpriteEx[row_count][column_count];
        sp_exits = new SpriteEx[row_count][column_count];

        for (int i = 0; i < row_count; i++) {
            for (int j = 0; j < column_count; j++) {
                of_reset_cell(i, j);
            }
        }
    }

    /**
     * Redraws a cell with no appear animation.
     */
    public void of_reset_cell(int r1, int c1) {
        of_reset_cell(r1, c1, false);
    }

    /**
     * Rebuilds a cell's jelly, symbol, tool and lock sprites from its CandyCell, first dropping
     * whatever was there. Positions outside the grid and cells with map 0 are skipped and keep
     * their old sprites. With ab_play_showing the new symbol and tool appear animated.
     */
    public synchronized void of_reset_cell(int r1, int c1, boolean ab_play_showing) {
        if (!g.cs.is_valid_pos(r1, c1)) {
            return;
        }
        CandyCell cell = g.cs.screen[r1][c1];
        if (cell.map == 0) {
            return;
        }
        WYPoint p1 = of_get_position(r1, c1);

        //exit
        if (g.ct.target_c12 > 0 || g.ct.target_c13 > 0) {
            if (cell.is_exit) {
                if (sp_exits[r1][c1] == null) {
                    sp_exits[r1][c1] = of_create_cell_exit(p1, tex_rects.r_exit, 0);
                }
            }
        }

        // Old sprites are removed before new ones are made, so a cell never shows two stacked
        // copies.
        if (sp_jellys[r1][c1] != null) {
            batch_node.removeChild(sp_jellys[r1][c1], false);
            sp_jellys[r1][c1] = null;
        }
        if (sp_symbols[r1][c1] != null) {
            batch_node.removeChild(sp_symbols[r1][c1], false);
            sp_symbols[r1][c1] = null;
        }
        if (sp_tools[r1][c1] != null) {
            batch_node.removeChild(sp_tools[r1][c1], false);
            sp_tools[r1][c1] = null;
        }
        if (sp_locks[r1][c1] != null) {
            batch_node.removeChild(sp_locks[r1][c1], false);
            sp_locks[r1][c1] = null;
        }
        if (cell.jelly > 0) {
            // Jelly levels start at 1, so level 1 uses r_jellys[0].
            sp_jellys[r1][c1] = of_create_cell_sp(p1, tex_rects.r_jellys[cell.jelly - 1], 2, cell);
        }
        if (cell.symbol >= 0) {
            // The picture is picked by [tool][symbol], so the same colour looks different when it
            // carries a tool.
            WYRect rect = tex_rects.r_symbols[cell.tool][cell.symbol];
            sp_symbols[r1][c1] = of_create_cell_sp(p1, rect, 3, cell);
            if (ab_play_showing) {
                // Symbol 10 grows from scale 0.2 to symbol_scale over one second. Every other
                // symbol fades in over 0.1 seconds.
                if (cell.symbol == 10) {
                    ScaleTo st = ScaleTo.make(1, 0.2f, symbol_scale);
                    sp_symbols[r1][c1].runAction(st);
                } else {
                    FadeTo ft = (FadeTo) FadeTo.make(0.1f, 0, 255).autoRelease();
                    sp_symbols[r1][c1].runAction(ft);
                }
            }

            if (cell.need_draw_tool()) {
                // r_timers[0] is the default tool picture. Later checks override it: tool 8 uses
                // r_timers[bomb_timer], tools 1 and 2 use r_col_clear[0], tool 6 uses r_add_time
                // and tool 7 uses r_add_move.
                WYRect r_tex1 = tex_rects.r_timers[0];
                if (cell.tool == 8) {
                    r_tex1 = tex_rects.r_timers[cell.bomb_timer];
                }
                if (cell.tool == 1 || cell.tool == 2) {
                    r_tex1 = tex_rects.r_col_clear[0];
                }
                if (cell.tool == 6) {
                    r_tex1 = tex_rects.r_add_time;
                }
                if (cell.tool == 7) {
                    r_tex1 = tex_rects.r_add_move;
                }
                sp_tools[r1][c1] = of_create_cell_tool(p1, r_tex1, 4, cell);
                if (ab_play_showing) {
                    FadeTo ft2 = (FadeTo) FadeTo.make(0.1f, 0, 255).autoRelease();
                    sp_tools[r1][c1].runAction(ft2);
                }

                // Tools 1 and 2 share one looping line animation. Tool 1 is turned 90 degrees, so
                // the two differ only in direction.
                if (cell.tool == 1 || cell.tool == 2) {
                    RepeatForever rf = layer.effect.of_get_tool_movie_line(tex_rects.r_col_clear);
                    if (cell.tool == 1) {
                        sp_tools[r1][c1].setRotation(90f);
                    }
                    sp_tools[r1][c1].runAction(rf);
                }
            }

            //show sp_lock
            if (cell.lock == 1) {
                // The lock sprite is built only inside the symbol branch, so a cell without a
                // symbol never shows a lock. It uses the overload that takes no cell.
                sp_locks[r1][c1] = of_create_cell_sp(p1, tex_rects.r_lock, 5);
            }

            // Cells marked need_clearing get the pending-clear action on their symbol.
            if (cell.need_clearing) {
                Action a1 = layer.effect.of_get_action_need_clearing();
                sp_symbols[r1][c1].runAction(a1);
            }
        }
    }

    /**
     * Snaps jelly, symbol, tool and lock sprites back to their cell centres. Exit sprites are not
     * touched.
     */
    public void of_reset_position_all() {
        for (int i = 0; i < row_count; i++) {
            for (int j = 0; j < column_count; j++) {
                WYPoint p1 = of_get_position(i, j);
                of_adjust_position(sp_jellys[i][j], p1);
                of_adjust_position(sp_symbols[i][j], p1);
                of_adjust_position(sp_tools[i][j], p1);
                of_adjust_position(sp_locks[i][j], p1);
            }
        }
    }

    /**
     * Only nodes that are running get moved; a null node or one that is not running is left alone.
     */
    public void of_adjust_position(Node sp, WYPoint p1) {
        if (sp != null) {
            if (sp.isRunning()) {
            } else {
                return;
            }
            float x1 = sp.getPositionX();
            float y1 = sp.getPositionY();
            // setPosition is called only when the node is off its spot.
            if (x1 != p1.x || y1 != p1.y) {
                sp.setPosition(p1);
            }
        }
    }

    /**
     * Cell-bound sprite: created inside batch_node at layer z, centred on p1 and scaled by
     * symbol_scale.
     */
    private CandySpriteEx of_create_cell_sp(WYPoint p1, WYRect rect, int z, CandyCell cc) {
        CandySpriteEx ret = CandySpriteEx.make(batch_node, rect, z, cc);
        ret.autoRelease(true);
        ret.setPosition(p1);
        ret.setScale(symbol_scale);
        return ret;
    }

    private SpriteEx of_create_cell_sp(WYPoint p1, WYRect rect, int z) {
        SpriteEx ret = SpriteEx.make(batch_node, rect, z);
        ret.autoRelease(true);
        ret.setPosition(p1);
        ret.setScale(symbol_scale);
        return ret;
    }

    /**
     * Exit marker: half a cell wide, 68/64 of that tall, and centred on the cell's bottom edge at
     * alpha 100. With a 51x45 cell it is 25.5 by about 27.1 pixels, placed 22.5 below the centre.
     */
    private SpriteEx of_create_cell_exit(WYPoint p1, WYRect rect, int z) {
        float x1 = p1.x;
        float y1 = p1.y - box_h * 0.5f;
        
        float w1 = box_w * 0.5f;
        float h1 = 68 / 64f * w1;
        SpriteEx ret = SpriteEx.make(batch_node, rect, z);
        ret.autoRelease(true);
        ret.setPosition(x1, y1);
        ret.setContentSize(w1, h1);
        ret.setAutoFit(true);
        ret.setAlpha(100);
        return ret;
    }

    /**
     * Built the same way as of_create_cell_sp with a cell; tools have their own factory.
     */
    private CandySpriteEx of_create_cell_tool(WYPoint p1, WYRect rect, int z, CandyCell cc) {
        CandySpriteEx ret = CandySpriteEx.make(batch_node, rect, z, cc);
        ret.autoRelease(true);
        ret.setPosition(p1);
        ret.setScale(symbol_scale);
        return ret;
    }

    /**
     * Returns a cell's centre in batch_node coordinates: the column gives x and the row gives y,
     * so row 0 has the smallest y. For example, with 51x45 cells, row 2, column 3 is (178.5,
     * 112.5).
     */
    public WYPoint of_get_position(int r1, int c1) {
        float x1 = c1 * box_w + box_w / 2;
        float y1 = r1 * box_h + box_h / 2;
        WYPoint ret = WYPoint.make(x1, y1);
        return ret;
    }

    /**
     * One clear step. It stops, with a log entry, once layer.panel_finish exists or when there is
     * no clear data. Otherwise it applies clears, builds combined tools and plays combo feedback,
     * then runs triggered tools. If those tools add clears, another clear step is queued; if not,
     * a fall step is queued.
     */
    public synchronized void of_do_clearing(int from_type) {
        if (layer.panel_finish != null) {
            PubFun.of_save_crush_info(layer.main_activity, "panel_game:of_do_clearing - from_type" + from_type + "  g.movesleft" + g.moves_left);
            return;
        }
        if (g.cs.clearings == null) {
            PubFun.of_save_crush_info(g.activity, "of_do_clearing::g.cs.clearings == null");
            return;
        }
        of_do_clearing_symbol();
        of_do_clearing_combine();
        // The sound uses combo_time - 1 and the label uses combo_time. The counter then grows, so
        // each further clear in the same chain counts one higher; of_touch and the end of a turn
        // set it back to 1.
        PubSound.of_play_combo(g.ct.combo_time - 1);
        layer.effect.of_play_combo(g.ct.combo_time);
        g.ct.combo_time++;

        CandyScreenClearTool cct = new CandyScreenClearTool(g.cs);
        // of_tools_do fills the board with the clears caused by tools in tools_need_doing and
        // returns how many cells still need clearing.
        int li_count_need_clear = cct.of_tools_do(tools_need_doing);
        if (li_count_need_clear > 0) {
            of_tools_search();
            if (of_play_same_color_pre_by_clearing()) {
                PubSound.of_play_sound(PubSound.sound_tool_same);
            }
            layer.once("of_do_clearing_tool(float)", of_get_dual_fro_touch(from_type));
        } else {
            // The counter is raised before the fall step is queued, so any fall step already
            // running sees a call pending and does not end the turn.
            g.cs.of_set_can_clear();
            along_down_call_left.addAndGet(1);
            layer.once("of_do_downing(float)", of_get_dual_fro_touch(from_type));
        }
    }

    /**
     * Delay before the next step. Finishing uses 0.2, from_type 4 uses 0.4 and from_type 11 uses
     * 0.6. Otherwise the delay depends on the last swap's tool action: 1 for any same_* kind, 0.4
     * for line_line or bomb_line, 0.2 for bomb_bomb and 0.3 for the rest.
     */
    private float of_get_dual_fro_touch(int from_type) {
        float f;
        if (layer.ib_finishing) {
            f = 0.2f;//剩余清除是快了一点，
        } else if (from_type == 4) {
            f = 0.4f;
        } else if (from_type == 11) {
            f = 0.6f;
        } else {
            f = (last_tool_act_for_play == CandyTypeToolAct.none ? 0.3f//清除 有个动画， 需要等一下
                    : (last_tool_act_for_play == CandyTypeToolAct.normal ? 0.3f
                            : (last_tool_act_for_play == CandyTypeToolAct.same_color || last_tool_act_for_play == CandyTypeToolAct.same_line || last_tool_act_for_play == CandyTypeToolAct.same_bomb || last_tool_act_for_play == CandyTypeToolAct.same_same ? 1f
                                    : (last_tool_act_for_play == CandyTypeToolAct.line_line || last_tool_act_for_play == CandyTypeToolAct.bomb_line ? 0.4f
                                            : (last_tool_act_for_play == CandyTypeToolAct.bomb_bomb ? 0.2f : 0.3f)
                                    ))));
            // The swap kind is consumed here, so only the first clear after a swap gets its longer
            // wait. After a same_bomb swap, the first clear waits 1 second and later ones wait
            // 0.3.
            last_tool_act_for_play = CandyTypeToolAct.none;
        }
        return f;
    }

    /**
     * Applies every pending clear reason cell by cell in row-major order. It counts what
     * disappeared, scores it, and plays the score, sound and combo-label feedback.
     */
    private void of_do_clearing_symbol() {
        int ii_count_line = 0;
        int ii_count_bomb = 0;
        int li_count_clear = 0;
        int li_score_other = 0;
        ArrayList<SPoint> ls_list = new ArrayList<SPoint>();
        for (int i = 0; i < row_count; i++) {
            for (int j = 0; j < column_count; j++) {
                if (g.cs.clearings.screen_clear[i][j].reasons.size() > 0) {
                    if (g.cs.is_valid_pos(i, j)) {
                        ls_list.add(new SPoint(i, j));//记录消除点位置，为了显示得分缩放提示用的
                        //记录之前的状态
                        CandyCell cc_old = g.cs.screen[i][j].clone_statistics_attr();
                        if (g.cs.clearings.screen_clear[i][j].is_same_tool) {
                            cc_old.tool = 5;//表示是同色消除消除的
                        }
                        // of_do_clearing_one returns 1 for a line effect and 2 for a bomb effect.
                        int k = of_do_clearing_one(i, j, g.cs.clearings.screen_clear[i][j]);
                        if (k == 1) {
                            ii_count_line++;
                        }
                        if (k == 2) {
                            ii_count_bomb++;
                        }

                        if (cc_old.symbol == 10
                                && g.cs.screen[i][j].symbol < 0) {
                            g.chocolate_count_one_ex++;//巧克力是否有被消除
                        }

                        // Only symbols 0 to 6 that end up empty count toward the base score and
                        // the combo labels.
                        if (cc_old.symbol >= 0 && cc_old.symbol <= 6 && g.cs.screen[i][j].symbol < 0) {
                            li_count_clear++;
                        }//统计数
                        li_score_other += g.ct.of_cal_other(cc_old, g.cs.screen[i][j]);//根据特效 加分
                        if (g.of_do_tool_6_7(cc_old, g.cs.screen[i][j])) {
                            PubSound.of_play_sound(PubSound.sound_starshow);
                        }//六边星
                        // Clearing the reasons stops the next pass from clearing the cell again.
                        g.cs.clearings.screen_clear[i][j].of_reset();
                    }
                }
            }
        }

        int li_score_symbol = g.ct.of_cal_score(li_count_clear);
        int li_score = li_score_symbol + li_score_other;
        int ll_old_stars = g.ct.stars_count;
        g.ct.of_add_score(li_score);
        int ll_new_stars = g.ct.of_cal_stars();
        // The star animation plays only when the star count rose.
        if (ll_new_stars > ll_old_stars) {
            layer.panel_up.of_play_star_open(ll_new_stars);
        }
        // The score popup appears on the middle cleared cell in scan order; with 5 cleared cells
        // it uses index 2.
        int li_cc = ls_list.size() / 2;
        if (ls_list.size() > 0) {
            SPoint spoint1 = ls_list.get(li_cc);
            layer.effect.of_play_score_adding(spoint1.r1, spoint1.c1, li_score);
        }

        PubSound.of_play_sound(PubSound.sound_clear_box);

        //声音
        if (ii_count_line > 0) {
            PubSound.of_play_sound(PubSound.sound_tool_line);
        }
        if (ii_count_bomb > 0) {
            PubSound.of_play_sound(PubSound.sound_tool_bomb);
        }

        //单次消除的宝石数量：16、20、24、28
        if (li_count_clear >= 28) {
            layer.effect.of_play_label_combo(4, 3, 1);
        } else if (li_count_clear >= 24) {
            layer.effect.of_play_label_combo(3, 3, 1);
        } else if (li_count_clear >= 20) {
            layer.effect.of_play_label_combo(2, 3, 1);
        } else if (li_count_clear >= 16) {
            layer.effect.of_play_label_combo(1, 3, 1);
        }
    }

    /**
     * Turns each queued combine (value v, kind z) into a tool on its cell. On success the cell is
     * redrawn and the creation effect plays. The sound depends on z: 1 to 3 play the line sound, 4
     * the bomb sound and 5 the same-colour sound.
     */
    private void of_do_clearing_combine() {//组合特效
        for (SPoint p1 : g.cs.clearings.list_combines) {
            if (g.cs.is_valid_pos(p1.r1, p1.c1)) {
                if (g.cs.screen[p1.r1][p1.c1].do_combine(p1.v, p1.z)) {
                    of_reset_cell(p1.r1, p1.c1);
                    layer.effect.of_play(p1.r1, p1.c1, CandyTypeEffectClear.tool_create);
                    if (p1.z == 1 || p1.z == 2 || p1.z == 3) {
                        PubSound.of_play_sound(PubSound.sound_create_line);
                    }
                    if (p1.z == 4) {
                        PubSound.of_play_sound(PubSound.sound_create_bomb);
                    }
                    if (p1.z == 5) {
                        PubSound.of_play_sound(PubSound.sound_create_same);
                    }
                }
            }
        }
        // Emptied so that the same combines are not applied on the next clear step.
        g.cs.clearings.list_combines.clear();
    }

    /**
     * One fall step. If anything can still fall, it moves or spawns cells and queues itself again
     * after down_speed_dual * lf_max + 0.06 seconds. Otherwise it either queues another clear,
     * waits for a pending fall step, or ends the turn.
     */
    public synchronized void of_do_downing() {
        along_down_call_left.addAndGet(-1);
        if (g.cs.of_exists_down()) {//sp tools move down
            boolean lb_have_col_space = g.cs.have_column_space();
            // Seconds per cell fallen: 0.12 normally, 0.09 when have_column_space is true, and
            // 0.05 or 0.03 during finishing. With 0.12 and a longest fall of 3 cells, the next
            // step comes after 0.42 seconds.
            down_speed_dual = 0.12f;
            if (lb_have_col_space) {
                down_speed_dual = 0.09f;
            }
            if (layer.ib_finishing) {
                down_speed_dual = 0.05f;
                if(lb_have_col_space){
                    down_speed_dual = 0.03f;
                }
            }
            float lf_max = of_do_downing_exec();
            along_down_call_left.addAndGet(1);
            layer.once("of_do_downing(float)", down_speed_dual * lf_max + 0.06f);
        } else {
            // Before deciding, every sprite is matched to its cell again, so the settled board
            // shows the data.
            of_recovery_self();//还原，预防有错误性。

            // New matches formed by the fall start another clear after 0.2 seconds.
            if (g.cs.of_exists_clear()) {
                of_tools_search();
                layer.once("of_do_clearing_down(float)", 0.2f);
                of_play_pre(1, -1, -1, -1);
            } else if (along_down_call_left.get() > 0) {
                ;
            } else {
                // End of turn, with checks in priority order: target reached, time out, moves out,
                // active bomb timer, then a normal finish. Each check is skipped while the layer
                // is already finishing.
                of_cancel_select();
                of_show_help();
                g.ct.combo_time = 1;//归为1
                layer.ib_doing = false;
                if (!layer.ib_finishing && g.ct.is_passed()) {//通过了
                    layer.of_do_finish_by_target_achieved(0f);
                } else if (!layer.ib_finishing && g.time_total > 0 && g.time_left <= 0) {
                    layer.of_do_finish_by_timing(0f);
                } else if (!layer.ib_finishing && g.moves_total > 0 && g.moves_left <= 0) {
                    layer.of_do_finish_by_moves_out(0f);
                } else if (!layer.ib_finishing && of_is_bomb_timer_acitive()) {
                    layer.of_do_finish_by_bomb_timer_active(0f);
                    PubSound.of_play_sound(PubSound.sound_tool_bomb);
                } else {
                    layer.of_do_downing_finish(0f);
                    // chocolate_count_one_ex is zeroed by each accepted swap and raised whenever
                    // chocolate is cleared. So a new chocolate grows only after a turn that
                    // removed none.
                    if (g.chocolate_count_one_ex == 0 && !layer.ib_finishing) {
                        of_add_chocolate_one();
                    }
                }
            }
        }
    }

    /**
     * Turns the cell chosen by g.cs.of_get_chocoloate_pos into chocolate and shows it animated. An
     * off-grid position does nothing.
     */
    public void of_add_chocolate_one() {
        SPoint p1 = g.cs.of_get_chocoloate_pos();
        if (g.cs.is_valid_pos(p1.r1, p1.c1)) {
            g.cs.screen[p1.r1][p1.c1].create_chocolate();
            of_reset_cell(p1.r1, p1.c1, true);
            PubSound.of_play_sound(PubSound.sound_create_chocolate);
        }
    }

    /**
     * Rebuilds any cell with a symbol whose sprites disagree with its data. A cell is rebuilt when
     * its symbol sprite is missing or shows another tool or symbol, or when a needed tool sprite
     * is missing, shows another tool, or (for tool 8) shows another timer.
     */
    public void of_recovery_self() {
        for (int i = 0; i < row_count; i++) {
            for (int j = 0; j < column_count; j++) {
                CandyCell cell = g.cs.screen[i][j];
                CandySpriteEx sp1 = sp_symbols[i][j];
                CandySpriteEx sp2 = sp_tools[i][j];

                if (cell.map != 0 && cell.symbol >= 0) {
                    if (sp1 == null) {
                        of_reset_cell(i, j);
                    } else if (sp1.tool != cell.tool || sp1.symbol != cell.symbol) {
                        of_reset_cell(i, j);
                    }

                    if (cell.need_draw_tool()) {
                        if (sp2 == null) {
                            of_reset_cell(i, j);
                        } else {
                            if (cell.tool == 8 && sp2.bomb_timer != cell.bomb_timer) {
                                of_reset_cell(i, j);
                            } else if (cell.tool != sp2.tool) {
                                of_reset_cell(i, j);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves one step of falling over the whole board, scanning rows from 0 up. Each empty cell
     * either spawns a new candy (can_new) or takes the contents of the cell g.cs.of_get_from
     * names. Returns the longest fall in cells, at least 1, which of_do_downing uses to time its
     * next call.
     */
    public synchronized float of_do_downing_exec() {
        float lf_max = 1f;
        // Counts the candies spawned in this pass per column, so stacked spawns drop one after
        // another.
        int[] new_count = new int[column_count];
        for (int i = 0; i < column_count; i++) {
            new_count[i] = 0;
        }
        for (int i = 0; i < row_count; i++) {
            for (int j = 0; j < column_count; j++) {
                if (g.cs.screen[i][j].is_space()) {
                    if (g.cs.screen[i][j].can_new) {
                        of_do_downing_exec_new_cell(i, j, new_count);
                        lf_max = Math.max(lf_max, new_count[j]);
                    } else {
                        SPoint p1 = g.cs.of_get_from(i, j);
                        if (p1 != null) {
                            of_do_downing_exec_new_cell(p1.r1, p1.c1, new_count);
                            CandyCell.exce_down_from(g.cs.screen[p1.r1][p1.c1], g.cs.screen[i][j]);

                            // Cells fallen, measured from the source row.
                            float lf_dis = p1.r1 - i;

                            // Sprite references follow the data. The source entries are nulled so
                            // a refill there gets fresh sprites.
                            sp_symbols[i][j] = sp_symbols[p1.r1][p1.c1];
                            sp_tools[i][j] = sp_tools[p1.r1][p1.c1];

                            sp_symbols[p1.r1][p1.c1] = null;
                            sp_tools[p1.r1][p1.c1] = null;

                            // The fall starts from the sprite's current position when there is
                            // one, so a sprite still moving continues from where it is.
                            WYPoint wp0 = of_get_position(p1.r1, p1.c1);

                            if (sp_symbols[i][j] != null) {
                                float x0 = sp_symbols[i][j].getPositionX();
                                float y0 = sp_symbols[i][j].getPositionY();
                                wp0 = WYPoint.make(x0, y0);
                            }

                            WYPoint wp1 = of_get_position(i, j);
                            // If the start would be above nothing, that is with the target higher
                            // than the start, the start is put one cell above the target so the
                            // sprite always drops into place.
                            if (wp1.y > wp0.y) {
                                wp0.y = wp1.y + box_h;
                                wp0.x = wp1.x;
                            }

                            float lf_dis_new_delay = 0; //如果需要延迟播放时
                            //来源格子会补新元素时，下落距离和延迟都要算上新补的数量
                            if (g.cs.screen[p1.r1][p1.c1].can_new) {
                                lf_dis += new_count[p1.c1];
                                lf_dis_new_delay = new_count[p1.c1] - 1f;
                                lf_dis_new_delay *= down_speed_dual;
                                lf_dis_new_delay = lf_dis_new_delay <= 0 ? 0 : lf_dis_new_delay;
                                of_do_downing_exec_new_cell(p1.r1, p1.c1, new_count);
                            }
                            lf_max = Math.max(lf_max, lf_dis);

                            if (sp_symbols[i][j] != null) {
                                // Symbol 10 keeps its running actions. Other symbols are stopped
                                // and reset to full alpha and no rotation, because a moved sprite
                                // may be mid-fade or mid-spin.
                                if (g.cs.screen[i][j].symbol != 10) {
                                    sp_symbols[i][j].stopAllActions();
                                    sp_symbols[i][j].setAlpha(255);
                                    sp_symbols[i][j].setRotation(0f);
                                }

                                DelayTime dt1 = (DelayTime) DelayTime.make(lf_dis_new_delay).autoRelease();
                                Show show1 = (Show) Show.make().autoRelease();
                                // Falls to 5*rx below the target, comes back up in 0.02 seconds
                                // and is then placed exactly. For 3 cells at 0.12 with no delay,
                                // the first move takes 0.34 seconds.
                                MoveTo mt1 = (MoveTo) MoveTo.make(down_speed_dual * lf_dis - lf_dis_new_delay - 0.02f, wp0.x, wp0.y, wp1.x, wp1.y - 5 * rx).autoRelease();
                                MoveTo mt2 = (MoveTo) MoveTo.make(0.02f, wp1.x, wp1.y - 5 * rx, wp1.x, wp1.y).autoRelease();
                                Place place1 = (Place) Place.make(wp1.x, wp1.y).autoRelease();
                                Sequence seq1 = (Sequence) Sequence.make(dt1, show1, mt1, mt2, place1).autoRelease();

                                sp_symbols[i][j].runAction(seq1);
                                // stopAllActions removed the pending-clear action, so it is
                                // started again.
                                if (g.cs.screen[i][j].need_clearing) {
                                    Action seq = layer.effect.of_get_action_need_clearing();
                                    sp_symbols[i][j].runAction(seq);
                                }
                            }

                            if (sp_tools[i][j] != null) {
                                // Tool sprites are always stopped; the line animation for tools 1
                                // and 2 is started again after the move.
                                sp_tools[i][j].stopAllActions();
                                sp_tools[i][j].setAlpha(255);
                                DelayTime dt1 = (DelayTime) DelayTime.make(lf_dis_new_delay).autoRelease();
                                Show show1 = (Show) Show.make().autoRelease();
                                MoveTo mt1 = (MoveTo) MoveTo.make(down_speed_dual * lf_dis - lf_dis_new_delay - 0.02f, wp0.x, wp0.y, wp1.x, wp1.y - 5 * rx).autoRelease();
                                MoveTo mt2 = (MoveTo) MoveTo.make(0.02f, wp1.x, wp1.y - 5 * rx, wp1.x, wp1.y).autoRelease();
                                Place place1 = (Place) Place.make(wp1.x, wp1.y).autoRelease();
                                Sequence seq1 = (Sequence) Sequence.make(dt1, show1, mt1, mt2, place1).autoRelease();

                                sp_tools[i][j].runAction(seq1);

                                if (sp_tools[i][j].tool == 1 || sp_tools[i][j].tool == 2) {
                                    RepeatForever rf = layer.effect.of_get_tool_movie_line(tex_rects.r_col_clear);
                                    sp_tools[i][j].runAction(rf);
                                }
                            }
                        }
                    }
                }
            }
        }

        return lf_max;
    }

    /**
     * Fills an empty spawn cell with g.of_create_new_cell, without a tool while finishing, and
     * drops it in from one cell above. It returns false, doing nothing, when the position is
     * off-grid, the cell is not empty or it cannot spawn.
     */
    private boolean of_do_downing_exec_new_cell(int i, int j, int[] new_count) {
        if (!g.cs.is_valid_pos(i, j)) {
            return false;
        }
        CandyCell cc1 = g.cs.screen[i][j];
        if (!cc1.is_space()) {
            return false;
        }
        if (!cc1.can_new) {
            return false;
        }

        CandyCell cc = g.of_create_new_cell();
        if (layer.ib_finishing) {
            cc.tool = 0;
        }
        cc.copy_dynamic_attr_to(g.cs.screen[i][j]);
        of_reset_cell(i, j, true);
        // Counted before the delay is worked out, so the first spawn in a column waits 0 and the
        // third waits 2 * speed, which is 0.24 at 0.12.
        new_count[j]++;
        WYPoint pnew = of_get_position(i, j);
        float y_init = pnew.y + box_h;
        float lf_dis_from_new = (new_count[j] - 1f) * down_speed_dual;
        lf_dis_from_new = lf_dis_from_new <= 0 ? 0 : lf_dis_from_new;
        if (sp_symbols[i][j] != null) {
            sp_symbols[i][j].setVisible(false);
            sp_symbols[i][j].setPosition(pnew.x, y_init);
            DelayTime dt1 = (DelayTime) DelayTime.make(lf_dis_from_new).autoRelease();
            Show show1 = (Show) Show.make().autoRelease();

            // One cell of fall takes speed - 0.02 seconds, then a 0.02-second settle from 5*rx
            // below.
            MoveTo mt1 = (MoveTo) MoveTo.make(down_speed_dual - 0.02f, pnew.x, y_init, pnew.x, pnew.y - 5 * rx).autoRelease();
            MoveTo mt2 = (MoveTo) MoveTo.make(0.02f, pnew.x, pnew.y - 5 * rx, pnew.x, pnew.y).autoRelease();
            Place place1 = (Place) Place.make(pnew.x, pnew.y).autoRelease();
            Sequence seq1 = (Sequence) Sequence.make(dt1, show1, mt1, mt2, place1).autoRelease();
            sp_symbols[i][j].runAction(seq1);
        }
        if (sp_tools[i][j] != null) {
            sp_tools[i][j].setVisible(false);
            sp_tools[i][j].setPosition(pnew.x, y_init);
            DelayTime dt1 = (DelayTime) DelayTime.make(lf_dis_from_new).autoRelease();
            Show show1 = (Show) Show.make().autoRelease();
            MoveTo mt1 = (MoveTo) MoveTo.make(down_speed_dual - 0.02f, pnew.x, y_init, pnew.x, pnew.y - 5 * rx).autoRelease();
            MoveTo mt2 = (MoveTo) MoveTo.make(0.02f, pnew.x, pnew.y - 5 * rx, pnew.x, pnew.y).autoRelease();
            Place place1 = (Place) Place.make(pnew.x, pnew.y).autoRelease();
            Sequence seq1 = (Sequence) Sequence.make(dt1, show1, mt1, mt2, place1).autoRelease();
            sp_tools[i][j].runAction(seq1);
        }
        return true;
    }

    /**
     * Fires every cell whose active_tool() reports true and redraws it. If clears result,
     * of_do_clearing_finish_active is queued after 1 second and at least 1 is returned; otherwise
     * it returns 0. A nonzero return therefore means a clear was queued.
     */
    public int of_do_finish_active_tool() {
        int li_ret = 0;
        for (int i = 0; i < row_count; i++) {
            for (int j = 0; j < column_count; j++) {
                if (g.cs.screen[i][j].active_tool()) {
                    li_ret++;
                    of_reset_cell(i, j);
                }
            }
        }

        if (g.cs.of_exists_clear()) {
            of_tools_search();
            layer.once("of_do_clearing_finish_active(float)", 1f);
            if (li_ret <= 0) {
                li_ret = 1;
                PubFun.of_save_crush_info(g.activity, "panel_game.of_do_finish_active_tool:: li_ret <= 0 , 当有可消除的内容时，存在这个情况  g.movesleft" + g.moves_left);
            }
        } else {
            if (li_ret > 0) {
                PubFun.of_save_crush_info(g.activity, "panel_game.of_do_finish_active_tool:: li_ret > 0");
            }
            li_ret = 0;
        }
        return li_ret;
    }

    /**
     * Converts remaining moves into tools on random eligible cells, each pick removed so no cell
     * is used twice. Creations play 0.3 seconds apart, and the clear is queued 2 seconds after the
     * last one. For example, 3 moves and 10 candidates give delays 0.3, 0.6 and 0.9, with the
     * clear at 2.9. Returns 0 when no clear resulted.
     */
    public int of_do_finish_create_tool_by_left() {
        int li_ret = 0;//创建的数量
        int li_count = 0;
        if (g.moves_total > 0 && g.moves_left > 0) {
            li_count += g.moves_left;
        }
        if (li_count > 0) {
            ArrayList<SPoint> list = new ArrayList<SPoint>();
            for (int i = 0; i < row_count; i++) {
                for (int j = 0; j < column_count; j++) {
                    if (g.cs.screen[i][j].can_create_tool()) {
                        list.add(new SPoint(i, j));
                    }
                }
            }

            if (list.size() > 0) {
                WYPoint p1 = UI.center(layer.panel_up.label_time);
                WYPoint p2 = UI.center(layer.panel_up.label_moves);

                p1 = layer.effect.batch_effect.convertToNodeSpace(p1.x, p1.y);
                p2 = layer.effect.batch_effect.convertToNodeSpace(p2.x, p2.y);

                float dual = 0.1f;
                li_ret = 0;
                // No more tools than candidate cells are placed.
                li_count = Math.min(li_count, list.size());
                for (int i = 0, k = 0; i < li_count && list.size() > 0; i++) {
                    k = PF.rand(list.size());
                    SPoint pp1 = list.get(k);
                    list.remove(k);
                    if (g.cs.is_valid_pos(pp1.r1, pp1.c1)) {
                        if (g.cs.screen[pp1.r1][pp1.c1].create_tool()) {
                            li_ret++;
                            dual = li_ret * 0.3f;

                            layer.of_play_finish_tool_create(dual, pp1.r1, pp1.c1, 2);
                        }
                    }
                }

                if (li_ret > 0) {
                    if (g.cs.of_exists_clear()) {
                        of_tools_search();
                        layer.once("of_do_clearing_finish_bonus_move(float)", 2f + dual);
                    } else {
                        li_ret = 0;
                        PubFun.of_save_crush_info(g.activity, "panel_game.of_do_finish_create_tool_by_left:: li_ret > 0 但没有产生消除过程  g.movesleft" + g.moves_left);
                    }
                }
            }
        }
        return li_ret;
    }

    /**
     * Plays the arrow from the time or moves label to cell (i, j). It spends 20 time units (from
     * 1) or one move (from 2), never dropping below 0, then refreshes the labels.
     */
    public void of_play_tool_create_by_left(int i, int j, int from) { //1 = time , 2 = moves
        if (g.cs.is_valid_pos(i, j)) {
            WYPoint p1 = UI.center(layer.panel_up.label_time);
            if (from == 2) {
                p1 = UI.center(layer.panel_up.label_moves);
            }
            p1 = layer.effect.batch_effect.convertToNodeSpace(p1.x, p1.y);
            layer.effect.of_play_tool_arrow(p1.x, p1.y, i, j);
            PubSound.of_play_sound(PubSound.sound_fireworks_01);
            if (from == 1) {
                layer.effect.of_play_time_label_fadeout();
                g.time_left -= 20;
                if (g.time_left < 0) {
                    g.time_left = 0;
                }
            }
            if (from == 2) {
                layer.effect.of_play_moves_label_fadeout();
                g.moves_left--;
                if (g.moves_left < 0) {
                    g.moves_left = 0;
                }
            }
            layer.of_refresh_text(0);
        }
    }

    /**
     * Redraws the cell once its tool exists. The sound depends on the tool: 5 plays the
     * same-colour sound, 1 or 2 the line sound and 4 the bomb sound.
     */
    public void of_play_tool_create_by_left_post(int i, int j) {
        if (g.cs.is_valid_pos(i, j)) {
            of_reset_cell(i, j);
            layer.effect.of_play_tool_create(i, j);
            CandyCell cc = g.cs.screen[i][j];
            if (cc.tool == 5) {
                PubSound.of_play_sound(PubSound.sound_create_same);
            }
            if (cc.tool == 1 || cc.tool == 2) {
                PubSound.of_play_sound(PubSound.sound_create_line);
            }
            if (cc.tool == 4) {
                PubSound.of_play_sound(PubSound.sound_create_bomb);
            }
        }
    }

    /**
     * Clears one cell with its reasons, redraws it and plays each effect do_clear returned. The
     * last line or bomb effect in the list decides the result, so [bomb, line] returns 1. With
     * neither kind, or off-grid, it returns 0.
     */
    public int of_do_clearing_one(int i, int j, CandyCellClear ccc) {
        if (!g.cs.is_valid_pos(i, j)) {
            return 0;
        }
        ArrayList<Integer> list_effects = g.cs.screen[i][j].do_clear(ccc);
        of_reset_cell(i, j);
        int ret = 0;
        for (int e : list_effects) {
            layer.effect.of_play(i, j, e);
            if (e == CandyTypeEffectClear.line_col || e == CandyTypeEffectClear.line_row) {
                ret = 1;
            }
            if (e == CandyTypeEffectClear.bomb_big || e == CandyTypeEffectClear.bomb_little) {
                ret = 2;
            }
        }
        return ret;
    }

    /**
     * Converts a touch inside the grid to batch_node space and truncates to a cell. For example,
     * local (120, 60) with 51x45 cells gives column 2, row 1.
     */
    public synchronized void of_touch_down(WYPoint loc) {
        //touch
        if (r_game_world.containsPoint(loc)) {
            of_recovery_self();

            WYPoint p1 = batch_node.convertToNodeSpace(loc.x, loc.y);
            int r1 = (int) (p1.y / box_h);
            int c1 = (int) (p1.x / box_w);
            of_touch(r1, c1);
        }
    }

    /**
     * A swipe counts only while one cell is selected and no second. Moves under 0.2 * box_w on
     * both axes (10.2 pixels for a 51-pixel cell) are ignored.
     */
    public synchronized void of_touch_end(WYPoint loc, WYPoint last) {
        if (sele_r1 >= 0 && sele_r2 < 0) {
            float fmin = box_w * 0.2f;
            float xdis = Math.abs(loc.x - last.x);
            float ydis = Math.abs(loc.y - last.y);
            if (xdis < fmin && ydis < fmin) {
                return;//不够活动距离
            }

            Double yy = (loc.y - last.y) + 0d;
            Double xx = (loc.x - last.x) + 0d;

            // The angle is turned into degrees in 0 to 360 and split into eight 45-degree sectors.
            // For example, dx 10 and dy 10 give 45 degrees, which targets one row up and one
            // column right. of_touch then decides whether that neighbour can swap.
            Double rr = 180d * Math.atan2(yy, xx) / 3.141592653589793;//弧度转角度
            if (rr < 0) {
                rr += 360;
            }
            int r1 = sele_r1;
            int c1 = sele_c1;
            if (rr >= 337.5 || rr <= 22.5) {
                c1++;
            } else if (rr > 22.5 & rr <= 67.5) {
                r1++;
                c1++;
            } else if (rr > 67.5 & rr <= 112.5) {
                r1++;
            } else if (rr > 112.5 & rr <= 157.5) {
                r1++;
                c1--;
            } else if (rr > 157.5 & rr <= 202.5) {
                c1--;
            } else if (rr > 202.5 & rr <= 247.5) {
                r1--;
                c1--;
            } else if (rr > 247.5 & rr <= 292.5) {
                r1--;
            } else if (rr > 292.5 & rr <= 337.5) {
                r1--;
                c1++;
            }
            of_touch(r1, c1);
        }
    }

    /**
     * Uses an armed hammer first, else an armed cross, on (r1, c1), and resets that count to 0.
     * Returns false only when neither is armed, so the touch falls through to selection. While
     * layer.ib_doing is set, an armed magic swallows the touch unused.
     */
    public boolean of_touch_deal_magic(int r1, int c1) {
        boolean ret = true;
        if (g.cs.magic_count_hammer > 0) {
            if (!layer.ib_doing) {
                g.cm.of_use_magic_hammer(1);
                of_cancel_select();
                g.cs.of_create_clear_by_magic(CandyMagic.M_HAMMER, r1, c1);
                of_tools_search();
                g.cs.magic_count_hammer = 0;
                layer.of_do_clearing_magic(0f);
                PubSound.of_play_sound(PubSound.sound_tool_bomb);
                layer.effect.of_play_magic_use(CandyMagic.M_HAMMER, r1, c1);
            }
        } else if (g.cs.magic_count_cross > 0) {
            if (!layer.ib_doing) {
                g.cm.of_use_magic_cross(1);
                of_cancel_select();
                g.cs.of_create_clear_by_magic(CandyMagic.M_LINE_CROSS, r1, c1);
                of_tools_search();
                layer.effect.of_play_line_col(r1, c1);
                layer.effect.of_play_line_row(r1, c1);
                g.cs.magic_count_cross = 0;
                layer.of_do_clearing_magic(0f);
                PubSound.of_play_sound(PubSound.sound_tool_line);
                PubSound.of_play_sound(PubSound.sound_tool_line);
                layer.effect.of_play_magic_use(CandyMagic.M_LINE_CROSS, r1, c1);
            }
        } else {
            ret = false;
        }
        return ret;
    }

    public void of_touch(int r1, int c1) {
        of_recovery_self();
        // Touches count only while time remains or there is no time limit, and moves remain or
        // there is no move limit.
        if ((g.time_left > 0 || g.time_total <= 0)
                && (g.moves_left > 0 || g.moves_total <= 0)) {

            if (g.cs.is_valid_pos(r1, c1)) {

                // With score 0 and the hint shown, cells where g.ch.is_space is false are ignored.
                // Once exchange_pos_first has a row, only its two cells respond.
                if (g.ct.score <= 0 && sp_help != null) {
                    if (!g.ch.is_space(r1, c1)) {
                        return;
                    } else if (g.ch.exchange_pos_first.r1 >= 0) {
                        SPoint p1 = g.ch.exchange_pos_first;
                        if (r1 != p1.r1 || c1 != p1.c1) {
                            if (r1 != p1.r2 || c1 != p1.c2) {
                                return;
                            }
                        }
                    }
                }
                boolean ret = false;
                if (g.cs.screen[r1][c1].can_do_magic_touch()) {
                    ret = of_touch_deal_magic(r1, c1);
                }
                if (ret) {
                } else if (g.cs.screen[r1][c1].can_move()) {
                    // A first tap selects; tapping the same cell cancels; a cell passing
                    // of_can_exchange_pre becomes the second; any other cell replaces the first.
                    if (sele_r1 < 0) {
                        sele_r1 = r1;
                        sele_c1 = c1;
                    } else if (sele_r1 == r1 && sele_c1 == c1) {
                        of_cancel_select();
                    } else if (ret = g.cs.of_can_exchange_pre(sele_r1, sele_c1, r1, c1)) {
                        sele_r2 = r1;
                        sele_c2 = c1;
                        // Comparing the count before and after of_can_do_exchange shows whether
                        // this swap used up a no-limit move.
                        int old_magic_no_limit_count = g.cs.magic_count_move_no_limit;
                        if (ret = g.cs.of_can_do_exchange(sele_r1, sele_c1, r1, c1, g)) {
                            if (old_magic_no_limit_count > g.cs.magic_count_move_no_limit) {
                                layer.effect.of_play_magic_use(CandyMagic.M_NO_LIMIT, sele_r1, sele_c1, r1, c1);
                            }
                            // Set 290 ms ahead here. A swap with no tool action later sets it 1
                            // second in the past, so it has already elapsed.
                            layer.il_unlock_time = System.currentTimeMillis() + 290;
                            g.cs.of_set_can_clear();
                            int same_r1 = sele_r1;
                            int same_c1 = sele_c1;
                            // Default: the colour of the tapped cell, with the first cell as
                            // centre. If the tapped cell holds tool 5, it becomes the centre and
                            // the first cell's colour is used.
                            int li_color_same = g.cs.screen[r1][c1].symbol;
                            if (g.cs.screen[r1][c1].tool == 5) {//点的是 5 方消
                                same_r1 = r1;
                                same_c1 = c1;
                                li_color_same = g.cs.screen[sele_r1][sele_c1].symbol;//取不被影响的那个色值
                            }
                            g.ct.combo_time = 1;
                            g.chocolate_count_one_ex = 0;
                            // Decremented only while positive, so levels without a move limit stay
                            // at 0.
                            if (g.moves_left > 0) {
                                g.moves_left--;
                            }
                            if (sp_help != null) {
                                panel.removeChild(sp_help, true);
                                sp_help = null;
                            }
                            if (!ib_have_exchanged) {
                                ib_have_exchanged = true;
                            }

                            // Bomb timers count down once per accepted swap, before the swap is
                            // applied.
                            of_reduce_bomb_timer();
                            
                            // The data swap comes first. of_do_exchange then swaps the sprites
                            // while sele_r2 and sele_c2 are still set; of_cancel_select below
                            // clears them.
                            int type = g.cs.of_do_exchanged(sele_r1, sele_c1, r1, c1);
                            int li_score_add = g.ct.of_cal_ex_type(type);
                            
                            layer.effect.of_play_score_adding(sele_r1, sele_c1, li_score_add);
                            of_play_pre(type, li_color_same, same_r1, same_c1);
                            of_do_exchange();
                            // Kept so of_get_dual_fro_touch can give the first clear of this swap
                            // a matching delay.
                            last_tool_act_for_play = type;
                            if (type == CandyTypeToolAct.same_line || type == CandyTypeToolAct.same_bomb) {
                                // Every cell of that colour is redrawn from its data after a
                                // same_line or same_bomb swap.
                                of_reset_cells_filter_color(li_color_same);
                            }
                            if (type == CandyTypeToolAct.line_line) {
                                of_reset_cell(sele_r1, sele_c1);
                                of_reset_cell(r1, c1);
                            }

                            if (type == CandyTypeToolAct.none) {
                                layer.il_unlock_time = System.currentTimeMillis() - 1000;
                            }

                            of_tools_search();
                            layer.of_do_clearing_exchange(0f);
                        } else {
                            // A rejected swap plays the there-and-back slide only when
                            // of_check_bar allows the two cells to move.
                            if (g.cs.of_check_bar(sele_r1, sele_c1, sele_r2, sele_c2)) {
                                of_play_exchange(false);
                            }
                        }
                        of_cancel_select();
                    } else {
                        //重新开始
                        sele_r1 = r1;
                        sele_c1 = c1;
                    }
                    of_show_selected_flag();
                }
            }
        }
    }

    /**
     * Refills tools_need_doing from the current clear data and returns the count found.
     */
    public int of_tools_search() {
        CandyScreenClearTool cct = new CandyScreenClearTool(g.cs);
        int li_count_tools = cct.of_tools_search(tools_need_doing);
        return li_count_tools;
    }

    /**
     * Redraws each cell whose of_reduce_bombtimer call returns 1.
     */
    public void of_reduce_bomb_timer() {
        for (int i = 0; i < row_count; i++) {
            for (int j = 0; j < column_count; j++) {
                if (g.cs.screen[i][j].of_reduce_bombtimer() == 1) {
                    of_reset_cell(i, j);
                }
            }
        }
    }

    /**
     * Plays the alarm effect on every bomb whose timer reached zero and reports whether there was
     * any.
     */
    public boolean of_is_bomb_timer_acitive() {
        ArrayList<SPoint> list = g.cs.of_is_bomb_timer_zero();
        if (list.size() > 0) {
            for (SPoint p1 : list) {
                layer.effect.of_play_bomb_timer_active(p1.r1, p1.c1);
            }
            return true;
        }
        return false;
    }

    /**
     * Plays the effects that come before a clear. Same-colour kinds send arrows, bomb_line lights
     * three columns and three rows around the second selected cell, and line_line plays an
     * eight-way cross there. When the swap was not a same-colour kind, the clear data is checked
     * for a same-colour origin instead.
     */
    public void of_play_pre(int type, int same_color, int same_r1, int same_c1) {
        int li_count_line = 0;
        int li_count_same = 0;
        int li_count_bomb = 0;
        boolean lb_same_deal = false;
        if (type == CandyTypeToolAct.same_color || type == CandyTypeToolAct.same_line || type == CandyTypeToolAct.same_bomb || type == CandyTypeToolAct.same_same) {
            of_play_same_color_pre(type, same_color, same_r1, same_c1);
            lb_same_deal = true;
            li_count_same++;
        }
        if (type == CandyTypeToolAct.bomb_line) {
            layer.effect.of_play_line_col(sele_r2, sele_c2);
            layer.effect.of_play_line_col(sele_r2, sele_c2 - 1);
            layer.effect.of_play_line_col(sele_r2, sele_c2 + 1);
            layer.effect.of_play_line_row(sele_r2, sele_c2);
            layer.effect.of_play_line_row(sele_r2 + 1, sele_c2);
            layer.effect.of_play_line_row(sele_r2 - 1, sele_c2);
            PubSound.of_play_sound(PubSound.sound_tool_bomb_line);
        }
        if (type == CandyTypeToolAct.line_line) {
            layer.effect.of_play_line_cross8(sele_r2, sele_c2);
            PubSound.of_play_sound(PubSound.sound_tool_bomb_line);
        }

        if (lb_same_deal) {
        } else if (of_play_same_color_pre_by_clearing()) {
            li_count_same++;
        }

        //声音
        if (li_count_same > 0) {
            PubSound.of_play_sound(PubSound.sound_tool_same);
        }
        if (li_count_line > 0) {
            PubSound.of_play_sound(PubSound.sound_tool_line);
        }
        if (li_count_bomb > 0) {
            PubSound.of_play_sound(PubSound.sound_tool_bomb);
        }
    }

    /**
     * same_same sends an arrow from every cell on the map; other kinds send arrows only from cells
     * of ai_color. All arrows aim at (r1, c1).
     */
    public void of_play_same_color_pre(int type, int ai_color, int r1, int c1) {
        for (int i = 0; i < row_count; i++) {
            for (int j = 0; j < column_count; j++) {
                if (g.cs.screen[i][j].map != 0) {
                    if (type == CandyTypeToolAct.same_same) {
                        layer.effect.of_play_same_arrow(i, j, r1, c1);
                    } else if (g.cs.screen[i][j].symbol == ai_color) {
                        layer.effect.of_play_same_arrow(i, j, r1, c1);
                    }
                }
            }
        }
    }

    /**
     * Plays arrows for the first cell, in row-major order, whose clear data names a same-colour
     * centre, and returns true. Later cells are not checked.
     */
    public boolean of_play_same_color_pre_by_clearing() {
        for (int i = 0; i < row_count; i++) {
            for (int j = 0; j < column_count; j++) {
                if (g.cs.clearings.screen_clear[i][j].same_r1 >= 0) {
                    int r1 = g.cs.clearings.screen_clear[i][j].same_r1;
                    int c1 = g.cs.clearings.screen_clear[i][j].same_c1;
                    int color = g.cs.screen[i][j].symbol;
                    of_play_same_color_pre(CandyTypeToolAct.same_color, color, r1, c1);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Redraws every cell whose symbol equals i_color.
     */
    public void of_reset_cells_filter_color(int i_color) {
        for (int i = 0; i < row_count; i++) {
            for (int j = 0; j < column_count; j++) {
                if (g.cs.screen[i][j].symbol == i_color) {
                    of_reset_cell(i, j);
                }
            }
        }
    }

    /**
     * Rebuilds the selection frame, sized to one cell, over the first selected cell, or removes it
     * when nothing is selected.
     */
    public void of_show_selected_flag() {
        if (sp_selected != null) {
            batch_node.removeChild(sp_selected, false);
            sp_selected = null;
        }
        if (sele_r1 >= 0) {
            WYPoint p1 = of_get_position(sele_r1, sele_c1);
            sp_selected = SpriteEx.make(batch_node, tex_rects.r_selected, 6);
            sp_selected.setPosition(p1);
            sp_selected.setContentSize(box_w, box_h);
            sp_selected.setAutoFit(true);
            sp_selected.autoRelease(true);
        }
    }
    /**
     * -1 means no selection. The second cell is set only while a swap is being tried.
     */
    int sele_r1 = -1;
    int sele_c1 = -1;
    int sele_r2 = -1;
    int sele_c2 = -1;
    /**
     * Kind of tool action from the last accepted swap; of_get_dual_fro_touch reads it once and
     * resets it to none.
     */
    int last_tool_act_for_play = CandyTypeToolAct.none;

    public void of_cancel_select() {
        sele_r1 = -1;
        sele_c1 = -1;
        sele_r2 = -1;
        sele_c2 = -1;

        // Refreshing the frame after clearing removes it from the board.
        of_show_selected_flag();
    }

    /**
     * Idle animation: cells with map 1, symbols 0 to 5, no tool 4 or 5, and a sprite play the face
     * movie when PF.rand(18) returns 1.
     */
    public void of_play_symbol_movie() {
        for (int i = 0; i < row_count; i++) {
            for (int j = 0; j < column_count; j++) {
                CandyCell cell = g.cs.screen[i][j];
                if (cell.map == 1 && cell.symbol >= 0 && cell.symbol <= 5
                        && cell.tool != 4
                        && cell.tool != 5
                        && sp_symbols[i][j] != null) {
                    if (PF.rand(18) == 1) {
                        WYRect[] rects = tex_rects.r_symbols_face[cell.symbol];
                        Action act = layer.effect.of_get_symbol_movie(rects);
                        sp_symbols[i][j].runAction(act);
                    }
                }
            }
        }
    }

    /**
     * Slides the symbol and tool sprites of both selected cells toward each other. With ab_true
     * false they slide back to where they started. Does nothing unless both cells are on the grid.
     */
    public void of_play_exchange(boolean ab_true) {
        if (!g.cs.is_valid_pos(sele_r1, sele_c1)) {
            return;
        }
        if (!g.cs.is_valid_pos(sele_r2, sele_c2)) {
            return;
        }
        WYPoint p1 = of_get_position(sele_r1, sele_c1);
        WYPoint p2 = of_get_position(sele_r2, sele_c2);
        Sequence seq1 = of_play_exchange_get_seq(p1, p2, ab_true);
        Sequence seq2 = of_play_exchange_get_seq(p2, p1, ab_true);
        Sequence seq3 = of_play_exchange_get_seq(p1, p2, ab_true);
        Sequence seq4 = of_play_exchange_get_seq(p2, p1, ab_true);
        if (sp_symbols[sele_r1][sele_c1] != null) {
            sp_symbols[sele_r1][sele_c1].runAction(seq1);
        }
        if (sp_symbols[sele_r2][sele_c2] != null) {
            sp_symbols[sele_r2][sele_c2].runAction(seq2);
        }
        if (sp_tools[sele_r1][sele_c1] != null) {
            sp_tools[sele_r1][sele_c1].runAction(seq3);
        }
        if (sp_tools[sele_r2][sele_c2] != null) {
            sp_tools[sele_r2][sele_c2].runAction(seq4);
        }
        list_seq_exchange.add(seq1);
        list_seq_exchange.add(seq2);
        list_seq_exchange.add(seq3);
        list_seq_exchange.add(seq4);
    }

    /**
     * Starts the slide while the sprites still sit at their old indices, then swaps the references
     * so the arrays match the swapped data. It also resets the reshuffle counter.
     */
    public void of_do_exchange() {
        ii_count_symbol_reset_from_touch_right = 0;
        of_play_exchange(true);
        CandySpriteEx bs = sp_symbols[sele_r1][sele_c1];
        CandySpriteEx bt = sp_tools[sele_r1][sele_c1];
        sp_symbols[sele_r1][sele_c1] = sp_symbols[sele_r2][sele_c2];
        sp_tools[sele_r1][sele_c1] = sp_tools[sele_r2][sele_c2];

        sp_symbols[sele_r2][sele_c2] = bs;
        sp_tools[sele_r2][sele_c2] = bt;

    }

    /**
     * Looks for any possible swap and optionally shows it. If none exists, the first failure since
     * the last accepted swap gives every symbol 0 to 6 a random colour, spins it for 0.5 seconds
     * and re-checks the board. A second failure finishes the game.
     */
    public void of_do_ex_pos_find_and_show(boolean ab_show_hand) {
        CandyScreenClear csc = new CandyScreenClear(g.cs);
        SPoint p1 = csc.of_find_exchange_pos(g);
        if (g.cs.is_valid_pos(p1.r1, p1.c1)
                && g.cs.is_valid_pos(p1.r2, p1.c2)) {
            if (ab_show_hand) {
                layer.effect.of_show_ex_pos(p1);
            }
        } else {
            ii_count_symbol_reset_from_touch_right++;
            if (ii_count_symbol_reset_from_touch_right < 2) {
                layer.effect.of_show_no_way_reset();
                int c1 = 0;
                for (int i = 0; i < row_count; i++) {
                    for (int j = 0; j < column_count; j++) {
                        if (g.cs.screen[i][j].symbol >= 0 && g.cs.screen[i][j].symbol <= 6) {
                            c1 = PF.rand(g.cs.color_count);
                            g.cs.screen[i][j].symbol = c1;
                            of_reset_cell(i, j,true);
                            if (sp_symbols[i][j] != null) {
                                RotateBy rb = (RotateBy) RotateBy.make(0.5f, 360f).autoRelease();
                                sp_symbols[i][j].runAction(rb);
                            }
                        }
                    }
                }
                of_do_by_status();
            } else {
                layer.of_do_finish_by_no_way(0f);
            }
        }
    }

    /**
     * Queues a clear after 0.8 seconds if matches exist. Otherwise, if anything can fall, it marks
     * the layer busy, runs one fall step and queues the next after 0.1 seconds, raising the
     * counter first.
     */
    public synchronized void of_do_by_status() {
        if (g.cs.of_exists_clear()) {
            of_tools_search();
            layer.once("of_do_clearing_down(float)", 0.8f);
            of_play_pre(1, -1, -1, -1);
        } else {
            if (g.cs.of_exists_down()) {
                layer.ib_doing = true;
                of_do_downing_exec();
                along_down_call_left.addAndGet(1);
                layer.once("of_do_downing(float)", 0.1f);
            }
        }
    }

    /**
     * Builds a 0.1-second slide from p1 to p2 that ends exactly on p2. With ab_true false it
     * slides there and back and ends on p1.
     */
    private Sequence of_play_exchange_get_seq(WYPoint p1, WYPoint p2, boolean ab_true) {
        MoveTo mt1 = (MoveTo) MoveTo.make(0.1f, p1.x, p1.y, p2.x, p2.y).autoRelease();
        Place place1 = (Place) Place.make(p2.x, p2.y).autoRelease();
        Sequence seq = (Sequence) Sequence.make(mt1, place1).autoRelease();
        if (!ab_true) {
            MoveTo mt2 = (MoveTo) mt1.reverse().autoRelease();
            Place place11 = (Place) Place.make(p1.x, p1.y).autoRelease();
            seq = (Sequence) Sequence.make(mt1, mt2, place11).autoRelease();
        }
        return seq;
    }
}
