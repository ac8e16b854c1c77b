/*
 * Gives static, typed access to a single private SharedPreferences file. The file is opened once
 * through the application instance and kept in the eagerly created instance pu. Each put method
 * opens its own editor and commits synchronously, and each get method returns the stored value or
 * the caller's default. The named helpers wrap fixed keys for the first-use flag, ad image data,
 * cart count, shipping data, navigation info, an access token pair and the city database version.
 * AccountManager reads and writes through the generic methods and also through
 * getSharedPreferences for batched edits.
 */
package com.obdanix.cube.utils.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdanix.cube.config.CApplication;
import com.obdanix.cube.utils.CustomLog;

/**
 * 配置中心类
 */
public class PreferUtils {
    private static final String PREFERNAME = "lefeng_prefer";
    private static final int PREFER_MODE = Context.MODE_PRIVATE;
    private final static String  LOADPAGEVERSION = "loadpageversion";
    
    private final static String PREFER_ISFIRSTUSE = "isfirstuse";
    private final static String PREFER_ADIMGID = "adimgid";
    private final static String PREFER_ADIMGURL = "adimgurl";
    private final static String PREFER_ADIMGVALIDATETIME = "adimgvalidatetime";
    private final static String PREFER_SHOPCARNUM ="shopcarnum";
    //收货地址的信息
    private final static String PREFER_SHIPPINGINFOID = "shippingInfoId";
    private final static String PREFER_SHIPPINGMETHOD = "shippingMethod";
    
    /**
     * pu is built during class initialization, so CApplication.getInstance() must already return
     * the application before any PreferUtils method is first called.
     */
    private static PreferUtils pu = new PreferUtils();
    private static String PREFER_RECEIVE_ADDR = "receive_address";
    
    private static String NAVIGATION_INFO = "navigation_info";
    private static String NAVIGATION_INFO_FIRST = "navigation_info_first";
    
    private static String SINA_WEIBO_TOKEN = "sina_token";
    private static String SINA_WEIBO_EXPIRES_IN = "expires_in";
    
    private SharedPreferences sp = null;
    /**
     * Each instance opens the same named file, but the static methods only ever use pu.
     */
    public PreferUtils(){
    	sp = CApplication.getInstance().getSharedPreferences(PREFERNAME, PREFER_MODE);
    }
    public static String getFileName() {
    	return PREFERNAME;
    }
    
    public static boolean isFirstUse() {
    	// Reports true until notFirstUse has stored false.
    	return pu.sp.getBoolean(PREFER_ISFIRSTUSE, true);
    }
    
    public static void notFirstUse() {
    	SharedPreferences.Editor editor = pu.sp.edit();
    	editor.putBoolean(PREFER_ISFIRSTUSE, false);
    	editor.commit();
    }
    
    public static SharedPreferences getSharedPreferences(){
        return pu.sp;
    }
    public static void putString(String key,String value){
        // commit writes to disk before returning; its boolean result is ignored here and in the
        // other put methods.
        SharedPreferences.Editor editor = pu.sp.edit();
        editor.putString(key, value);
        editor.commit();
    }
    public static String getString(String key){
        // This single-argument form defaults to "", the same result as calling getString(key, "").
        return pu.sp.getString(key,"");
    }
    public static String getString(String key,String defaultvalue){
        return pu.sp.getString(key,defaultvalue);
    }
    
    /**
     * As with any SharedPreferences read, a key stored with a different type, such as a String
     * read with getInt, throws ClassCastException rather than returning the default.
     */
    public static int getInt(String key,int defaultvalue){
        return pu.sp.getInt(key, defaultvalue);
    }
    public static void putInt(String key,int value){
        SharedPreferences.Editor editor = pu.sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    public static long getLong(String key,long defaultvalue){
        return pu.sp.getLong(key,defaultvalue);
    }
    public static void putLong(String key,long value){
        SharedPreferences.Editor editor = pu.sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    
    public static boolean getBoolean(String key, boolean defaultvalue) {
    	return pu.sp.getBoolean(key, defaultvalue);
    }
    
    public static void putBoolean(String key, boolean value) {
    	SharedPreferences.Editor editor = pu.sp.edit();
    	editor.putBoolean(key, value);
    	editor.commit();
    }
    
    
    /*
     * 取出loadpageversion的值
     * @return   
     * */
    public static int getLoadPageVersion(){
      
      // Returns 304 until setLoadPageVersion stores another value.
      return getInt(LOADPAGEVERSION, 304);
    }
    
    /**
     * 广告的id
     * @return
     */
    public static int getAdImageID() {
    	// Returns 0 when no ad id has been stored.
    	return getInt(PREFER_ADIMGID, 0);
    }

    /**
     * 广告的图片url
     * @return
     */
    public static String getAdimgUrl() {
    	return getString(PREFER_ADIMGURL);
    }
    
    /**
     * 广告的有效时间
     * @return
     */
    public static long getAdAvalidateTime() {
    	// Returns 0 when no validity time has been stored.
    	return getLong(PREFER_ADIMGVALIDATETIME, 0);
    }
  /**
   * 购物车数量
   * @param shopCarNum
   */
    public static void setShopCarNUm(int shopCarNum){
      putInt(PREFER_SHOPCARNUM, shopCarNum);
    }

    public static int getShopCarNUm(){
      // The cart count reads 0 until setShopCarNUm has stored one.
      return getInt(PREFER_SHOPCARNUM, 0);
    }
    
    /* 设置loadpageversion的值
     * @param  version
     * */
    public static void setLoadPageVersion(int version) {
        putInt(LOADPAGEVERSION, version);
    }


    /**
     * 设置配送方式
     * @param shippingMethod
     */
    public static void setShippingMethod(String shippingMethod){
        putString(PREFER_SHIPPINGMETHOD, shippingMethod);
    }

    public static String getShippingMethod(){
        return getString(PREFER_SHIPPINGMETHOD, "");
    }

    /**
     * 设置收货地址默认Id
     * @param shippingInfoId
     */
    public static void setshippingInfoId(long shippingInfoId){
      putLong(PREFER_SHIPPINGINFOID, shippingInfoId);
    }

    public static long getshippingInfoId(){
      // Returns 0 when no default shipping address id has been saved.
      return getLong(PREFER_SHIPPINGINFOID, 0);
    }
    
    public static void setReceiveAddr(String addr) {
    	putString(PREFER_RECEIVE_ADDR, addr);
    }
    
    public static String getReceiveAddr() {
    	return getString(PREFER_RECEIVE_ADDR, "");
    }
    
    public static void savesshippingInfo(long shippingInfoId, String address) {
    	// Both keys are written in one editor and one commit. Calling setshippingInfoId and
    	// setReceiveAddr in turn would commit them separately instead.
    	SharedPreferences.Editor spe = pu.sp.edit();
    	spe.putLong(PREFER_SHIPPINGINFOID, shippingInfoId);
    	spe.putString(PREFER_RECEIVE_ADDR, address);
    	spe.commit();
    }
    
    
    public static void saveNavigationInfo(String info) {
        putString(NAVIGATION_INFO, info);
    }
    
    public static String getNavigationInfo() {
        return getString(NAVIGATION_INFO);
    }
    
    
    public static void setNavigationInfoFirst(String info) {
        putString(NAVIGATION_INFO_FIRST, info);
    }
    
    public static String getNavigationInfoFirst() {
        return getString(NAVIGATION_INFO_FIRST);
    }
    
    
    public static void saveSinaAccessToken(String access_token, String expires_in) {
        // These are two separate commits, so the token can be on disk while the expiry has not yet
        // been written.
        putString(SINA_WEIBO_TOKEN, access_token);
        putString(SINA_WEIBO_EXPIRES_IN, expires_in);
        CustomLog.e("access_token saved : expires_in=" + expires_in);
    }
    
    public static String getSinaAccessToken() {
       return getString(SINA_WEIBO_TOKEN);
    }
    
    public static String getSinaExpiresIn() {
        return getString(SINA_WEIBO_EXPIRES_IN);
    }
    
    
    public static void setAddressManagerDBVersion(int version) {
        // The literal key "cityversion" is repeated in the getter below, so both must change
        // together. The getter defaults to 0.
        putInt("cityversion", version);
    }
    
    public static int getAddressManagerDBVersion() {
        return getInt("cityversion", 0);
    }
}
