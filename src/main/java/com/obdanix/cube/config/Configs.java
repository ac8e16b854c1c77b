/*
 * Holds process-wide static settings: device details that initConfig fills in from an Activity,
 * cache directories under external storage, and app and database identifiers. Until initConfig
 * runs, the device fields keep their defaults: empty strings, or 0 for the screen sizes. The
 * storage paths are built once, when the class loads, from
 * Environment.getExternalStorageDirectory. Any exception inside initConfig is logged. Fields
 * assigned before the failure keep their new values, and later ones stay as they were.
 */
package com.obdanix.cube.config;

import android.app.Activity;
import android.os.Environment;

import com.obdanix.cube.utils.AppUtils;
import com.obdanix.cube.utils.CustomLog;
import com.obdanix.cube.utils.PhoneInfo;

import java.io.File;

public class Configs {

	public static final String FIRST_OPEN = "first_open_1.00";
	
	public static boolean debug = true; // debug模式
	public static final String PROTOCOVER = "1.0.0"; // 协议版本号
	private static String TAG = "Configs";
	
	public static String platform = "android";
	public static int Channel = 1;
	
	

	// ------------获取手机信息-------------------------
	public static String deviceId = ""; // 设备号+MAC
	public static String userAgent = "";
	public static String version = ""; // 版本
	public static int screenwidth = 0; // 横向分辩率
	public static int screenheight = 0;// 纵向分辩率
	public static int imgSize = 5;
	public static int IsMember = 0; // 会员状态
	public static String imei = ""; // 手机imei
	public static String macAddress = ""; // 手机mac
	public static String deviceModel = ""; // 手机型号
	public static String platformVer = "";

	
	
	// 缓存常量
	public static final String sdPath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "mianji";
	/**
	 * The cache and save paths end with File.separator, so a file name can be appended directly.
	 */
	public static final String VIDEO_CACHEPATH = sdPath + File.separator
			+ "cache" + File.separator + "video" + File.separator;
	public static final String VERSION_CACHEPATH = sdPath + File.separator
			+ "cache" + File.separator + "version" + File.separator;
	public static final String IMAGE_CACHEPATH = sdPath + File.separator
			+ "imagecache" + File.separator;
	public static final String VIDEO_SAVEPATH = sdPath + File.separator
			+ "videosave" + File.separator;
	public static String CACHE_PATH = "/errorlog/cache/";

	public static final String testVideoPath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "Download" + File.separator + "video_20140829.mp4";
	public static String partnerKey = "";
	public static String partnerId = "";
	public static final String SPLASH_IMG_PATH_KEY =  "SPLASH_IMG_PATH";

	public static String APPVER = "1.0.0";
	public static String from = "native";
	public static String DATABASENAME = "ljh_database";
	public static int DATABASENAMEVERSION = 1;
	public static String Policy = "";
	public static String Code = "";
	public static boolean isCart = false;
	public static int operation_reg = 0; // 注册
	public static int operation_pwd = 1; // 找回密码
	public static String pre_pwd = "PRE_PWD_PLACEHOLDER";


	/**
	 * Call this before reading any device field. The screen sizes come from the Activity's current
	 * display metrics, so they reflect the orientation at call time.
	 */
	public static void initConfig(Activity baseActivity) {
		try {
			version = AppUtils.getVersion(baseActivity); // 版本

			screenwidth = baseActivity.getResources().getDisplayMetrics().widthPixels;
			screenheight = baseActivity.getResources().getDisplayMetrics().heightPixels;

			// The IMEI and MAC address are joined with an underscore. For example, IMEI "123" and
			// MAC "ab" give "123_ab".
			deviceId = PhoneInfo.getIMEI(baseActivity) + "_"
					+ PhoneInfo.getLocalMacAddress(baseActivity);
			
			imei = PhoneInfo.getIMEI(baseActivity);
			macAddress = PhoneInfo.getLocalMacAddress(baseActivity);
			deviceModel = PhoneInfo.getModel(baseActivity);
			platformVer = PhoneInfo.getFrimware(baseActivity);
			userAgent = PhoneInfo.getModel(baseActivity);
			// If the device model comes back null or empty, userAgent falls back to
			// getMobileModel, so one model source can fill in for the other.
			if (userAgent == null || userAgent.length() == 0) {
				userAgent = PhoneInfo.getMobileModel();
			}
			
		} catch (Exception e) {
			CustomLog.e(TAG,e.getMessage());
		}
		
	}
	
}
