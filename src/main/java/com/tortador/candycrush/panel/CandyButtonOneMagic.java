/*
 * Builds one item button on a panel: a textured button centred on a given point and scaled by rx,
 * a hidden "actived" overlay, and a red badge at its top-right corner holding a count label.
 * of_refresh reads the item count from g.cm and the active counters in g.cs to update the label
 * and overlay, so it must run after construction and again whenever those values change. The empty
 * slot M_NONE gets its badge hidden and its button disabled.
 */
package com.tortador.candycrush.panel;

import com.tortador.Pub2.NM_CANDY;
import com.tortador.candycrush.magic.CandyMagic;
import com.tortador.candycrush.manager.CandyManager;
import com.tortador.pub.UI;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class CandyButtonOneMagic
{
    CandyManager g;

    Button button;
    AtlasLabel label_count;
    Sprite sp_redframe;
    Sprite sp_actived;
    ParticleSystem par;
    String magic_name;           //道具名字

    public CandyButtonOneMagic(CandyManager ag, Node panel, float x1, float y1, float rx, String as_magic_name, TargetSelector ts)
    {
        g = ag;
        this.magic_name = as_magic_name;//道具名称
        // The button is 56 by 57 design units times rx, centred on (x1, y1): with rx 1 and x1 100
        // the left edge is 72.
        int radius = 56;
        float w1 = radius * rx;
        float h1 = 57 * rx;
        float x0 = x1 - w1 / 2;
        float y0 = y1 - h1 / 2;
        WYRect r_button = WYRect.make(x0, y0, w1, h1);
        String ls_tex = of_get_tex_file(magic_name);
        button = UI.of_create_button(panel, ls_tex, r_button, ts, 5);

        // The 64-unit overlay is larger than the button, so centring it in button space gives
        // negative offsets: (56-64)/2 = -4 at rx 1.
        WYRect r_actived = WYRect.make((w1 - 64 * rx) / 2, (h1 - 64 * rx) / 2, 64 * rx, 64 * rx);
        sp_actived = UI.of_create_sprite(button, "pic_magic/button_magic_actived.png", r_actived, 1);
        sp_actived.setVisible(false);

        float wr1 = 26 * rx;
        float hr1 = 26 * rx;
        // The badge is centred on the button's top-right corner; at rx 1 it spans x 43 to 69,
        // overhanging the 56-wide button.
        float xr0 = w1 - wr1 / 2;
        float yr0 = h1 - hr1 / 2;
        WYRect r_red = WYRect.make(xr0, yr0, wr1, hr1);
        sp_redframe = UI.of_create_sprite(button, "pic_magic/button_magic_red_frame.png", r_red, 5);

        float x_label = 11 * rx;
        float y_label = 15 * rx;
        float h_label = 13 * rx;
        // Label coordinates are relative to the badge sprite, not the button.
        label_count = NM_CANDY.of_create_number_label(sp_redframe, "white", x_label, y_label, h_label, 1);

        if (as_magic_name.equalsIgnoreCase(CandyMagic.M_NONE))
        {
            sp_redframe.setVisible(false);
            button.setEnabled(false);
        }
    }

    public void of_refresh()
    {
        long ll_count = g.cm.of_get_count_by_name(magic_name);
        // A zero count shows "+" instead of 0.
        if (ll_count == 0)
        {
            label_count.setText("+");
        } else
        {
            label_count.setText(ll_count + "");
        }

        // Only the cross, hammer and no-limit items have an active state; for other names the
        // overlay keeps its initial hidden state.
        if (magic_name.equalsIgnoreCase(CandyMagic.M_LINE_CROSS))
        {
            if (g.cs.magic_count_cross > 0)
            {
                sp_actived.setVisible(true);
            } else
            {
                sp_actived.setVisible(false);
            }
        }

        if (magic_name.equalsIgnoreCase(CandyMagic.M_HAMMER))
        {
            if (g.cs.magic_count_hammer > 0)
            {
                sp_actived.setVisible(true);
            } else
            {
                sp_actived.setVisible(false);
            }
        }

        if (magic_name.equalsIgnoreCase(CandyMagic.M_NO_LIMIT))
        {
            if (g.cs.magic_count_move_no_limit > 0)
            {
                sp_actived.setVisible(true);
            } else
            {
                sp_actived.setVisible(false);
            }
        }
    }

    /**
     * Names match case-insensitively; any name not listed falls through to the lock texture.
     */
    public String of_get_tex_file(String as_magic_name)
    {
        String ls_file = "";
        if (as_magic_name.equalsIgnoreCase(CandyMagic.M_5MOVES))
        {
            ls_file = "pic_magic/button_magic_5moves.png";
        } else if (as_magic_name.equalsIgnoreCase(CandyMagic.M_NO_LIMIT))
        {
            ls_file = "pic_magic/button_magic_no_limit.png";
        } else if (as_magic_name.equalsIgnoreCase(CandyMagic.M_HAMMER))
        {
            ls_file = "pic_magic/button_magic_hammer.png";
        } else if (as_magic_name.equalsIgnoreCase(CandyMagic.M_LINE_CROSS))
        {
            ls_file = "pic_magic/button_magic_cross.png";
        } else if(as_magic_name.equalsIgnoreCase(CandyMagic.M_LINE_ROW))
        {
            ls_file = "pic_magic/magic_star_row.png";
        }
        else if(as_magic_name.equalsIgnoreCase(CandyMagic.M_LINE_COL))
        {
            ls_file = "pic_magic/magic_star_col.png";
        }
        else if(as_magic_name.equalsIgnoreCase(CandyMagic.M_BOMB))
        {
            ls_file = "pic_magic/magic_star_bomb.png";
        }
        else if(as_magic_name.equalsIgnoreCase(CandyMagic.M_SAME))
        {
            ls_file = "pic_magic/magic_star_same.png";
        }
        else if(as_magic_name.equalsIgnoreCase(CandyMagic.M_SUPER))
        {
            ls_file = "pic_magic/magic_star_s.png";
        }
        else
        {
            ls_file = "pic_magic/button_magic_lock.png";

        }
        return ls_file;
    }


}
