/*
 * Finds and empties the app's cache storage. The path getters build a location under the app cache
 * or database directory and create it if it is missing. clearCache deletes the cache directory
 * contents, every database whose name contains "webview", the webview database path and all
 * WebStorage data. It returns true only if every step finishes. The size methods measure only the
 * app cache directory with Common.getFolderSize; one returns the raw figure and the other converts
 * it to megabytes.
 */
package com.obdanix.cube.utils.manager;

import android.content.Context;
import android.webkit.WebStorage;

import com.obdanix.cube.utils.Common;
import com.obdanix.cube.utils.CustomLog;

import java.io.File;

public class CacheManager {

    /**
     * 获取系统缓存目录
     * 
     * @param context
     * @return
     */
    public String getAppCachePath(Context context) {
        String path = context.getApplicationContext().getCacheDir().getAbsolutePath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }

        return path;
    }

    /**
     * 获取网页缓存路径
     * 
     * @param context
     * @return
     */
    public String getWebviewCachePath(Context context) {
        // mkdir creates only the last path element, so this depends on the cache directory already
        // existing, which getCacheDir provides.
        String path = context.getApplicationContext().getCacheDir() + "/webviewCache";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }

        return path;
    }

    /**
     * 获取网页数据库路径
     * 
     * @param context
     * @return
     */
    public String getWebviewDbPath(Context context) {
        // If nothing exists at this database path, a directory is created there.
        String path = context.getApplicationContext().getDatabasePath("ljhwebview").getPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }

        return path;
    }

    /**
     * 清除所有缓存，包括图片等文件,网页数据库,网页WebStorage
     */
    public boolean clearCache(Context context) {
        // If any step throws, the exception is caught and false is returned. Steps that already
        // ran stay done; for example, the cache files may be gone even though the WebStorage data
        // was not cleared.
        boolean rlt = false;
        try {
            // 系统缓存目录
            File file = context.getApplicationContext().getCacheDir();
            if (file != null) {
                Common.deleteFile(file);
            }

            // 网页数据库webviewCache.db,webview.db
            String[] sers = context.getApplicationContext().databaseList();
            if (sers != null) {
                for (int i = 0; i < sers.length; i++) {
                    // This is a substring match, so any database whose name contains "webview"
                    // anywhere is deleted.
                    if (sers[i].contains("webview")) {
                        context.getApplicationContext().deleteDatabase(sers[i]);
                    }
                }
            }

            // 网页数据库目录
            file = new File(getWebviewDbPath(context));
            Common.deleteFile(file);

            // 清空网页数据
            WebStorage.getInstance().deleteAllData();

            rlt = true;
        } catch (Exception e) {

        }
        return rlt;
    }

    /**
     * 获取缓存大小
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public double getCacheSize(Context context) throws Exception {

        // The web and database parts stay 0, so the total equals the app cache folder size in
        // whatever unit getFolderSize returns.
        double webCacheSize = 0.0;
        double dbCacheSize = 0.0;
        double appCacheSize = 0.0;

        // 应用目录大小
        File appCacheDir = new File(getAppCachePath(context));
        appCacheSize = Common.getFolderSize(appCacheDir);

        double rltCacheSize = webCacheSize + dbCacheSize + appCacheSize;
        return rltCacheSize;
    }

    /**
     * 获取App缓存大小，单位为M（1M = 1024 * 1024 Byte）
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public double getAppCacheSize(Context context) throws Exception {

        double webCacheSize = 0.0;
        double dbCacheSize = 0.0;
        double appCacheSize = 0.0;
        File appCacheDir = new File(getAppCachePath(context));
        // Casting to double before dividing keeps the fraction: 1,572,864 bytes gives 1.5.
        appCacheSize = (double) Common.getFolderSize(appCacheDir) / (1024 * 1024);
        CustomLog.i("cache", "dbCacheSize=" + dbCacheSize);
        return appCacheSize + webCacheSize + dbCacheSize;
    }
}
