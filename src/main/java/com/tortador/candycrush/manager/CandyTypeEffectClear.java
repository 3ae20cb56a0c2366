/*
 * Integer codes for the visual effect played when a cell is cleared or changed, such as
 * explosions, line and bomb effects, and chocolate spreading.
 */
package com.tortador.candycrush.manager;

public class CandyTypeEffectClear
{
    public static final int none = 0;
    public static final int box_exp = 1;         //消除，包装盒子爆炸
    public static final int lock_exp = 2;        //消除，镣铐爆炸
    /**
     * The codes are not contiguous: stone explosions use 31 to 33 and the box_exp0 to box_exp5
     * series starts at 10000, so range checks must allow for the gaps.
     */
    public static final int stone_exp1 = 31;
    public static final int stone_exp2 = 32;
    public static final int stone_exp3 = 33;
    public static final int move_stone_exp = 4;  //消除，移动石头爆炸
    public static final int chocolate_exp = 5;   //消除，巧克力被消除
    public static final int chocolate_create = 6;//巧克力产生了
    public static final int line_col = 7;
    public static final int line_row = 8;
    public static final int bomb_little = 9;     //小炸弹
    public static final int bomb_big = 10;       //大炸弹
    public static final int bomb_line_row = 11;  //横向特效炸弹
    public static final int bomb_line_col = 12;
    public static final int same_color = 13;    //同色整体
    public static final int tool_create = 14;    //创建 交换 组合  炸弹 道具
    public static final int fruit_exit = 15;    //水果下降到了底部，被消除
    public static final int jelly_exp = 16;      //果冻也会消除
    public static final int box_exp0 = 10000;
    public static final int box_exp1 = 10001;
    public static final int box_exp2 = 10002;
    public static final int box_exp3 = 10003;
    public static final int box_exp4 = 10004;
    public static final int box_exp5 = 10005;
}
