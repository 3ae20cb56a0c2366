/*
 * Integer codes 1 to 15 for menu and button actions: start, next, retry, purchases, sound
 * settings, resume, shop, rank and the pause, success and fail menus. Each value is distinct, so
 * one int can tell them apart.
 */
package com.tortador.pub;

public class AN {

	public static final int START=1;
	public static final int NEXT=2;
	public static final int RETRY=3;
	public static final int MENU=4;
	public static final int BEGINING=5;
	
	public static final int BUY_EYE=6;
	public static final int BUY_TIME_ADD=7;
	
	//设置
	public static final int SET_MUSIC = 8;
	public static final int SET_SOUND = 9;
	
	//继续游戏
	public static final int RESUME = 10;
	
	//商店
	public static final int SHOP =11;
	
	//排行榜
	public static final int RANK =12;
	
	//暂停菜单
	public static final int MENU_PAUSE =13;
	
	//关卡菜单成功
	public static final int MENU_SUCC =14;
	
	//关卡菜单失败
	public static final int MENU_FAIL =15;
	
}
