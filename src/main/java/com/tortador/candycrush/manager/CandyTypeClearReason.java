/*
 * Integer codes for why a candy was cleared; none is -1 and the real reasons run from 0 to 5.
 */
package com.tortador.candycrush.manager;

public class CandyTypeClearReason
{
    public static final int none = -1;
    public static final int normal = 0;        // 普通消除
    public static final int line = 1;          // 单行消除
    public static final int bomb = 2;          // 斜十字消除
    public static final int same = 3;          // 同色消除
    public static final int around = 4;        // 周围位置消除
    public static final int tool_line_line = 5;//工具消除(line-line)
}
