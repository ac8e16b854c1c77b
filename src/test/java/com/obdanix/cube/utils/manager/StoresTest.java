/*
 * Exercises AccountManager, PreferUtils and CacheManager, which hold account state, settings and
 * cache files. Each preference test first clears the shared preferences behind PreferUtils so
 * defaults show, then writes through setters and reads back through getters. The account test also
 * shows which values clearAccountInfo drops and which it keeps. The cache test writes files into
 * the webview and app cache folders, checks the totals reported in bytes and in megabytes, and
 * then clears them.
 */
package com.obdanix.cube.utils.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void accountInfoIsSavedThenClearedWithTheLoginState() {
        // On an empty store hasLogin is false, and getUserName falls back to a fixed non-empty
        // default.
        PreferUtils.getSharedPreferences().edit().clear().commit();
        assertFalse(AccountManager.hasLogin());
        assertEquals("lefeng_test", AccountManager.getUserName());
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_NICK_NAME_ID, "Amy");
        bundle.putString(AccountManager.KEY_CHAT_UUID_ID, "c-1");
        // Auto download is set to false here so that, after clearing, reading true shows the
        // default has come back.
        AccountManager.setAutoDownload(false);
        // The four-argument save stores id, sign and name, plus the nickname and chat id taken
        // from the bundle. Sex is not given, so it reads as empty.
        AccountManager.saveAccountInfo("u1", "sign", "amy", bundle);
        assertTrue(AccountManager.hasLogin());
        assertEquals("u1", AccountManager.getUserId());
        assertEquals("sign", AccountManager.getUserSign());
        assertEquals("amy", AccountManager.getUserName());
        assertEquals("Amy", AccountManager.getNickName());
        assertEquals("c-1", AccountManager.getChatUUID());
        assertEquals("", AccountManager.getSex());

        // Clearing drops the login state, name and nickname and restores auto download to true,
        // but the session id set just before survives.
        AccountManager.setSessionId("s1");
        AccountManager.clearAccountInfo();
        assertFalse(AccountManager.hasLogin());
        assertEquals("", AccountManager.getUserName());
        assertEquals("", AccountManager.getNickName());
        assertTrue(AccountManager.getAutoDownload());
        assertEquals("s1", AccountManager.getSessionId());

        // The two-argument save brings back the login state but leaves the name empty, not the
        // default seen on an empty store.
        AccountManager.saveAccountInfo("u2", "sign2");
        assertEquals("", AccountManager.getUserName());
        assertTrue(AccountManager.hasLogin());
    }

    @Test
    public void accountSettingsKeepTheirValuesAndDefaults() {
        PreferUtils.getSharedPreferences().edit().clear().commit();
        // Defaults on a cleared store are remember off and push on.
        assertFalse(AccountManager.checkRemember());
        assertTrue(AccountManager.getPushState());
        AccountManager.setRemember(AccountManager.VALUE_DO_REMEMBER);
        AccountManager.setPushState(false);
        AccountManager.setSessionId("s1");
        // Setting an empty session id leaves the earlier s1 in place.
        AccountManager.setSessionId("");
        AccountManager.setUserLocal("Shanghai");
        AccountManager.setGpsAddress("31.2,121.5");
        AccountManager.setHeaderImage("/h.png");
        assertTrue(AccountManager.checkRemember());
        assertFalse(AccountManager.getPushState());
        assertEquals("s1", AccountManager.getSessionId());
        assertEquals("Shanghai", AccountManager.getUserLocal());
        // The GPS address is read back through PreferUtils under KEY_GPS_LOCAL, since
        // AccountManager stores it in that same store.
        assertEquals("31.2,121.5", PreferUtils.getString(AccountManager.KEY_GPS_LOCAL));
        assertEquals("/h.png", AccountManager.getHeaderImage());
        // A lone space counts as a usable string.
        assertTrue(AccountManager.stringIsWork(" "));
    }

    @Test
    public void preferencesAreStoredAndReadBack() {
        PreferUtils.getSharedPreferences().edit().clear().commit();
        // Defaults on a cleared store are first use true, load-page version 304, ad image id and
        // valid time 0, and an empty ad URL.
        assertTrue(PreferUtils.isFirstUse());
        assertEquals(304, PreferUtils.getLoadPageVersion());
        assertEquals(0, PreferUtils.getAdImageID());
        assertEquals("", PreferUtils.getAdimgUrl());
        assertEquals(0, PreferUtils.getAdAvalidateTime());
        PreferUtils.notFirstUse();
        PreferUtils.setLoadPageVersion(7);
        // Writing the raw key adimgid is what getAdImageID later reads, which ties that getter to
        // this key name.
        PreferUtils.putInt("adimgid", 9);
        PreferUtils.setShopCarNUm(3);
        PreferUtils.setShippingMethod("express");
        // One call stores both the shipping id and the receive address, and two separate getters
        // read them back.
        PreferUtils.savesshippingInfo(12L, "Road 1");
        PreferUtils.saveNavigationInfo("nav");
        PreferUtils.setNavigationInfoFirst("first");
        // The token and its expiry are both stored as strings, so "3600" reads back unchanged.
        PreferUtils.saveSinaAccessToken("wt", "3600");
        PreferUtils.setAddressManagerDBVersion(5);
        assertFalse(PreferUtils.isFirstUse());
        assertEquals(7, PreferUtils.getLoadPageVersion());
        assertEquals(9, PreferUtils.getAdImageID());
        assertEquals(3, PreferUtils.getShopCarNUm());
        assertEquals("express", PreferUtils.getShippingMethod());
        assertEquals(12L, PreferUtils.getshippingInfoId());
        assertEquals("Road 1", PreferUtils.getReceiveAddr());
        assertEquals("nav", PreferUtils.getNavigationInfo());
        assertEquals("first", PreferUtils.getNavigationInfoFirst());
        assertEquals("wt", PreferUtils.getSinaAccessToken());
        assertEquals("3600", PreferUtils.getSinaExpiresIn());
        assertEquals(5, PreferUtils.getAddressManagerDBVersion());
    }

    @Test
    public void cacheSizesAndClearing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager cache = new CacheManager();
        // The cache path getters name folders that exist as directories once requested.
        assertTrue(new File(cache.getWebviewCachePath(context)).isDirectory());
        assertTrue(new File(cache.getWebviewDbPath(context)).isDirectory());
        FileOutputStream out = new FileOutputStream(new File(cache.getWebviewCachePath(context), "page"));
        out.write(new byte[512 * 1024]);
        out.close();
        out = new FileOutputStream(new File(cache.getAppCachePath(context), "img"));
        out.write(new byte[1024 * 1024]);
        out.close();
        // 512 KB in the webview cache plus 1 MB in the app cache give 1536 * 1024 bytes in total.
        // getAppCacheSize reports that same total in megabytes, 1,572,864 / 1,048,576 = 1.5.
        assertEquals(1536 * 1024, cache.getCacheSize(context), 0);
        assertEquals(1.5, cache.getAppCacheSize(context), 0);

        // clearCache returns true, removes the ljhwebview database and brings the total back to 0.
        assertTrue(cache.clearCache(context));
        assertFalse(context.getDatabasePath("ljhwebview").exists());
        assertEquals(0, cache.getCacheSize(context), 0);
    }
}
