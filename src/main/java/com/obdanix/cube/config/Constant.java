/*
 * Shared constants. The encoding and JSON content type are used by MJHttpUtils for POST bodies,
 * GET_DATA_SUCCESS and NO_DATA are the Message.what results, and the remaining values are request,
 * action and broadcast codes. It also holds the feedback mail strings.
 */
package com.obdanix.cube.config;

public class Constant {

	public static final String DEFAULT_ENCODING = "UTF-8";

	public final static String JSON_CONTENT_TYPE = "application/json;charset=utf-8";

	public final static int REQUEST_TYPE_LOGIN = 2;
	//数据加载
	public final static int GET_DATA_SUCCESS = 0; 
	public final static int NO_DATA = 1;

	
	public static final int INVEST_TOKEN = 3;
	public static final int ACCOUNT_TOKEN = 4;
	public static final String INVESTMENT_RECEIVER = "com.obdanix.cube.INVESTMENT_RECEIVER";
	public static final String ACCOUNT_RECEIVER = "com.obdanix.cube.ACCOUNT_RECEIVER";
	
	/**
	 * Across this group and the next, every int from 2 to 23 is used only once, so a handler can
	 * switch on all of them together.
	 */
	public static final int OPEN_GESTURE_PWD = 5;
	public static final int UPDATE_GESTURE_PWD = 6;
	public static final int CLOSE_GESTURE_PWD = 8;
	public static final int EXIT = 7;
	public static final int INVEST_LOGIN = 20;
	public static final int INVEST_REGISTER = 21;
	public static final int OK = 22;
	public static final int REG_SUCCESS_GESTURE = 23;
	
	public static final int NET_SETTING = 9;
	public static final int INITLOGIN = 10;
	public static final int GOLOGIN = 11;
	public static final int LOGOUT = 12;
	public static final int SUCCESS = 13;
	public static final int MAIL_SUCCESS = 14;
	public static final int SELECT_TAB_ONE = 15;
	public static final int VALIDATE_CLOSE_GESTURE = 16;
	public static final int VALIDATE_UPDATE_GESTURE = 17;
	public static final int FORGET_GESTURE_PWD = 18;
	public static final int USE_OTHER_ACCOUNT = 19;
	
	public static final String FEEDBACK_MAIL_ADDRESS = "kf@service.example";
	public static final String MAIL_SUBJECT = "意见反馈";
}
