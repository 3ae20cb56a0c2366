/*
 * Loads a sprite-sheet rectangle list from the text asset "config/symbol_candy_rect" and resolves
 * named frames into WYRect fields and arrays, all at construction, so other code can index the
 * frames directly. Frame names are built from row and column numbers, so array positions map to
 * fixed file names.
 */
package com.tortador.candycrush.manager;

import android.app.Activity;

import com.tortador.Pub2.PubTexture;
import com.tortador.pub.PF;
import com.wiyun.engine.types.WYRect;

import java.lang.reflect.Array;

public class CandyTextureRect
{
    String is_rects;

    public WYRect[][] r_symbols;
    public WYRect[][] r_symbols_face;
    public WYRect[] r_jellys;
    public WYRect[] r_timers;

    public WYRect[] r_col_clear;

    public WYRect r_exit;                //出口
    public WYRect r_lock;                //锁
    public WYRect r_selected;            //被选中

    public WYRect r_add_time;            //+时间
    public WYRect r_add_move;            //+move


    PubTexture pub_tex;

    public CandyTextureRect(Activity activity)
    {
        is_rects = PF.read_asset_txt(activity, "config/symbol_candy_rect");
        pub_tex = new PubTexture(is_rects);

        // A 9 by 14 grid; each cell name is "f" plus the three-digit value i*100+j, so row 4,
        // column 3 gives "f403.png".
        int[] is = {9, 14};
        r_symbols = (WYRect[][]) Array.newInstance(WYRect.class, is);
        for (int i = 0; i < r_symbols.length; i++)
        {
            for (int j = 0; j < r_symbols[i].length; j++)
            {
                int n1 = i * 100 + j;
                // These rows ignore the row number, so row 2, column 3 resolves to "f003.png", the
                // same frame as row 0, column 3.
                if (i == 1 || i == 2 || i == 3 || i == 6 || i == 7 || i == 8)
                {
                    n1 = j;
                }

                String s1 = String.format("%1$03d", n1);
                String n2 = "f" + s1 + ".png";
                // Every column of row 5 resolves to the single frame "f500.png".
                if (i == 5)
                {
                    n2 = "f500.png";
                }
                r_symbols[i][j] = pub_tex.of_get_rect(n2);
            }
        }

        int[] is_face = {6, 5};
        r_symbols_face = (WYRect[][]) Array.newInstance(WYRect.class, is_face);
        for (int i = 0; i < r_symbols_face.length; i++)
        {
            for (int j = 0; j < r_symbols_face[i].length; j++)
            {
                // Face frames follow the same scheme with an "m" prefix: row 2, column 4 gives
                // "m204.png".
                int l1 = i * 100 + j;
                String s1 = String.format("%1$03d", l1);
                String sf1 = "m" + s1 + ".png";
                r_symbols_face[i][j] = pub_tex.of_get_rect(sf1);
            }
        }

        r_jellys = new WYRect[3];
        r_jellys[0] = pub_tex.of_get_rect("jelly01.png");
        r_jellys[1] = pub_tex.of_get_rect("jelly02.png");
        r_jellys[2] = pub_tex.of_get_rect("jelly03.png");

        // Frames "num0.png" through "num20.png", indexed by the number itself.
        r_timers = new WYRect[21];
        for (int j = 0; j < r_timers.length; j++)
        {
            String s1 = "num" + j;
            r_timers[j] = pub_tex.of_get_rect(s1 + ".png");
        }

        r_col_clear = new WYRect[4];
        for (int j = 0; j < r_col_clear.length; j++)
        {
            // Names run "c000.png" to "c003.png".
            String s1 = "c" + String.format("%1$03d", j) + ".png";
            r_col_clear[j] = pub_tex.of_get_rect(s1);
        }

        r_exit = pub_tex.of_get_rect("gate_exit.png");
        r_lock = pub_tex.of_get_rect("lock.png");
        r_selected = pub_tex.of_get_rect("selected.png");

        r_add_time = pub_tex.of_get_rect("add_time.png");
        r_add_move = pub_tex.of_get_rect("add_move5.png");
    }
}
