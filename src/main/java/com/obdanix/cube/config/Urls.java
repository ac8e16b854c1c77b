/*
 * Endpoint addresses, each formed by appending a path to DOMAIN. The constants ending in "?token="
 * need the token value appended by the caller, for example LOGIN plus the token string.
 */
package com.obdanix.cube.config;

public class Urls {

	public static final String DOMAIN = "http://www.app.example/";
	
	/*
	 * 初始化登录
	 */
	public static final String INITLOGIN = DOMAIN+"initLogin.do";
	
	/*
	 * 点击登录
	 */
	public static final String LOGIN = DOMAIN+"login.do?token=";
	
	/*
	 * 初始化注册
	 */
	public static final String REGISTER = DOMAIN+"initRegister.do?token=";
	
	/*
	 * 立即注册
	 */
	public static final String REGISTER_SUC = DOMAIN+"initRegisterValidate.do";

	/*
	 * 获取账户信息
	 */
	public static final String ACCOUNT = DOMAIN+"initUserCenter.do";
	
	/*
	 * 获取投资信息
	 */
	public static final String INVESTMENT = DOMAIN+"initIndex.do";
	
	/*
	 * 个人中心页
	 */
	public static final String USERCENTER = DOMAIN+"userCenterPerson.do";
	
	public static final String PTPDETAIL = DOMAIN+"ptpDetail.do";
	
	/*
	 * 密码找回
	 */
	public static final String FORGET_PWD = DOMAIN + "initFindPassword.do?token=";
}
