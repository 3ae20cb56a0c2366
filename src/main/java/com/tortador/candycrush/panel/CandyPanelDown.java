/*
 * Builds the bottom game panel: a full-width background 128*rx tall, a level label, a pause button
 * that calls the layer's OnPause, and one item button for each entry of g.cs.list_magic_gaming.
 * Each item button passes its list index to the layer's OnMagic, which lets of_click_magic_button
 * find it again. of_refresh updates the level and every item button; of_play_help pulses a random
 * item button at most once every 3 seconds; a click either uses or activates the item, or opens
 * the buy dialog when none is available.
 */
package com.tortador.candycrush.panel;

import com.tortador.Pub2.NM_CANDY;
import com.tortador.Pub2.PubFun;
import com.tortador.candycrush.layer.CandyLayerGame;
import com.tortador.candycrush.magic.CandyDialogBuyMagic;
import com.tortador.candycrush.magic.CandyMagic;
import com.tortador.pub.PF;
import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class CandyPanelDown extends CandyPanelPub
{
    public Sprite panel;
    AtlasLabel label_level;
    public Button button_pause;
    /**
     * Milliseconds of the last help pulse; starting at 0 lets the first call through.
     */
    long il_last_help_time = 0;
    ArrayList<CandyButtonOneMagic> list_magic_button;

    public WYRect r_moves;

    public CandyPanelDown(CandyLayerGame lay)
    {
        super(lay);
        of_init();
    }

    public void of_init()
    {
        float xbg = 0;
        float ybg = 0;
        float wbg = layer.size.width;
        float hbg = 128 * rx;
        WYRect r_panel = WYRect.make(xbg, ybg, wbg, hbg);

        int radius = 26;
        float w1 = radius * rx;
        float h1 = 18 * rx;
        float x0 = 40 * rx;
        float y0 = 102 * rx;
        WYRect r_level = WYRect.make(x0, y0, w1, h1);

        w1 = 32 * rx;
        h1 = 32 * rx;
        x0 = 431 * rx;
        y0 = 94 * rx;
        WYRect r_pause = WYRect.make(x0, y0, w1, h1);

        panel = UI.of_create_sprite(layer, "pic_game/panel_down.png", r_panel, 1);
        label_level = NM_CANDY.of_create_number_label(panel, "white", r_level, 2, 1, 0, true);

        TargetSelector ts_pause = new TargetSelector(layer, "OnPause(float)", new Object[]{0f});
        button_pause = UI.of_create_button(panel, "pic_game/button_pause.png", r_pause, ts_pause, 1);

        // Screens at 2:3 or narrower keep the buttons at 116*rx; a 720x1280 screen gives 0.5625,
        // so it keeps 116, while wider screens drop them to 100*rx.
        float w_h_radio = size.width / size.height;

        x0 = 128 * rx;
        y0 = 116 * rx;
        if (w_h_radio <= 2 / 3f)
        {
        } else
        {
            y0 = 100 * rx;
        }

        // Buttons are spaced 79*rx apart starting at 128*rx, so index 2 is centred at 286*rx.
        float dis = 79 * rx;

        list_magic_button = new ArrayList<CandyButtonOneMagic>();
        for (int i = 0; i < g.cs.list_magic_gaming.size(); i++)
        {
            // The loop index is the second argument, matching the list position used by
            // of_click_magic_button.
            TargetSelector ts = new TargetSelector(layer, "OnMagic(float,int)", new Object[]{0f, i});
            String ls_name = g.cs.list_magic_gaming.get(i);

            CandyButtonOneMagic b1 = new CandyButtonOneMagic(layer.g, panel, x0 + i * dis, y0, rx, ls_name, ts);
            list_magic_button.add(b1);
        }

        // Refresh runs last because it iterates over list_magic_button, which is only filled by
        // the loop above.
        of_refresh();
    }

    public void of_refresh()
    {
        label_level.setText(g.game_level + "");

        for (CandyButtonOneMagic b1 : list_magic_button)
        {
            b1.of_refresh();
        }
    }

    public void of_play_help()
    {

        if (System.currentTimeMillis() - il_last_help_time < 3000)
        {
            return;
        }
        il_last_help_time = System.currentTimeMillis();

        // Counts only slots holding a real item, and that count becomes the bound of the random
        // pick.
        int count = list_magic_button.size();
        for (CandyButtonOneMagic bb1 : list_magic_button)
        {
            if (bb1.magic_name.equalsIgnoreCase(CandyMagic.M_NONE))
            {
                count -= 1;
            } else
            {

            }
        }
        // When every slot is M_NONE there is nothing to pulse.
        if (count < 1)
        {
            return;
        }

        // The pulse grows and shrinks between scales 1 and 1.1 twice, 0.2 seconds per step, 0.8
        // seconds in total.
        ScaleTo st1 = (ScaleTo) ScaleTo.make(0.2f, 1f, 1.1f).autoRelease();
        ScaleTo st2 = (ScaleTo) ScaleTo.make(0.2f, 1.1f, 1f).autoRelease();
        ScaleTo st3 = (ScaleTo) ScaleTo.make(0.2f, 1f, 1.1f).autoRelease();
        ScaleTo st4 = (ScaleTo) ScaleTo.make(0.2f, 1.1f, 1f).autoRelease();

        Sequence seq = (Sequence) Sequence.make(st1, st2, st3, st4).autoRelease();
        int index = PF.rand(count);
        CandyButtonOneMagic b1 = list_magic_button.get(index);
        // Resetting the scale first makes the pulse start from normal size.
        b1.button.setScale(1);
        b1.button.runAction(seq);
    }

    public void of_click_magic_button(int index)
    {
        try
        {
            // An out-of-range index is ignored.
            if (index < 0 || index >= list_magic_button.size())
            {
                return;
            }

            CandyButtonOneMagic b1 = list_magic_button.get(index);
            long ll_count = g.cm.of_get_count_by_name(b1.magic_name);

            WYPoint point1 = UI.center(b1.button);
            boolean lb_play_add_5 = false;
            // The five-moves item is spent at once when in stock and plays its +5 effect; with
            // none left, the buy dialog opens and the layer is flagged as showing a dialog.
            if (b1.magic_name.equalsIgnoreCase(CandyMagic.M_5MOVES))
            {
                if (ll_count > 0)
                {
                    g.cm.of_do_magic(g, b1.magic_name);

                    //添加5步
                    layer.effect.of_play_magic_use_move_adding_5(point1);

                    PubSound.of_play_sound(PubSound.sound_button_clicked);
                    lb_play_add_5 = true;
                } else
                {
                    layer.ib_dialoging = true;
                    CandyDialogBuyMagic.of_buy(layer, "OnBuyMagic(float,Object,Object)", b1.magic_name, g.ad.is_vedio_ready);
                    layer.panel_magic.of_set_visible(true);
                }
            } else
            {
                // Other items are only activated here; a false result opens the same buy dialog.
                boolean lb_active = g.cm.of_active_magic(g, b1.magic_name);
                if (lb_active)
                {

                } else
                {
                    layer.ib_dialoging = true;
                    CandyDialogBuyMagic.of_buy(layer, "OnBuyMagic(float,Object,Object)", b1.magic_name, g.ad.is_vedio_ready);
                    layer.panel_magic.of_set_visible(true);
                }
            }

            // After the +5 effect, the text refresh waits 1.5 seconds through layer.once; in every
            // other case it runs at once.
            if (!lb_play_add_5)
            {
                layer.of_refresh_text(0);
            } else
            {
                layer.once("of_refresh_text(float)", 1.5f);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            PubFun.of_save_crush_info(g.activity, e);
        }
    }
}
