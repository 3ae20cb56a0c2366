/*
 * Integer codes for the tool action produced by combining candies, with 0 meaning no action.
 */
package com.tortador.candycrush.manager;

public class CandyTypeToolAct
{
    public static final int none = 0;

    public static final int normal = 1;
    public static final int line_line = 2;
    public static final int bomb_bomb = 3;
    public static final int same_same = 4;
    public static final int bomb_line = 5;

    public static final int same_line = 6;
    public static final int same_bomb = 7;
    public static final int same_color = 8;
}
