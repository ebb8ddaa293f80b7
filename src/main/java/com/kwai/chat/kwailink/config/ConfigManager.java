/*
 * Gives static access to link settings: network timeouts that depend on whether the device is on a
 * mobile network, the LZ4 compression threshold, the packet size limit, and values kept in a
 * private SharedPreferences file. Instance id, push tokens and net-check domains are read from
 * that file on first use and cached in static fields. Update methods write the file first and then
 * replace the cache. The methods that touch these caches are synchronized on the class.
 */
package com.kwai.chat.kwailink.config;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.data.PushTokenInfo;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.os.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class ConfigManager extends Observable {
    public static final String DEFAULT_NET_CHECK_DOMAIN = "kuaishou.com"; // 网络探测

    private static final String PREF_KWAILINK_CONFIG_FILE_NAME = "pref_kwailink_config";
    private static final String PREF_KEY_PUSH_TOKEN = "key_push_token";
    private static final String PREF_KEY_INSTANCE_ID = "key_instance_id";
    private static final String PREF_KEY_NET_CHECK_DOMAIN = "net_check_domain";   // 网络探测

    /**
     * Without a mobile network the timeouts are 15 s to connect, 15 s per request and 4 s for DNS;
     * on mobile they are 20 s, 20 s and 6 s.
     */
    private static final int WIFI_CONNECTION_TIME_OUT = 15 * 1000;  // 建联超时
    private static final int WIFI_REQUEST_TIME_OUT = 15 * 1000;
    private static final int WIFI_DNS_TIME_OUT = 4 * 1000;

    private static final int MOBILE_NETWORK_DNS_TIME_OUT = 6 * 1000;
    private static final int MOBILE_NETWORK_CONNECTION_TIME_OUT = 20 * 1000;
    private static final int MOBILE_NETWORK_REQUEST_TIME_OUT = 20 * 1000;


    // 默认压缩阈值
    private static final int DEFAULT_COMPRESS_HRESHOLD_BYTES = 20 * 1024;
    // 最大请求大小
    private static final int MAX_PACKET_SIZE = 3 * 1024 * 1024;

    private static int slz4CompressionThresholdBytes = DEFAULT_COMPRESS_HRESHOLD_BYTES;
    private static List<PushTokenInfo> sPushTokenInfoList;
    /**
     * -1 means not yet loaded from preferences.
     */
    private static long sInstanceId = -1;
    /**
     * Stays null when nothing has been stored, so callers of getNetCheckDomains must handle null.
     */
    private static List<String> sNetCheckDomainList;

    private static final String TAG = "ConfigManager";

    private ConfigManager() {
    }

    public static int getConnetionTimeout() {
        return Device.Network.isMobile() ? MOBILE_NETWORK_CONNECTION_TIME_OUT : WIFI_CONNECTION_TIME_OUT;
    }


    public static int getRequestTimeout() {
        return Device.Network.isMobile() ? MOBILE_NETWORK_REQUEST_TIME_OUT : WIFI_REQUEST_TIME_OUT;
    }

    public static int getRequestCachedTimeOut() {
        return 4000;
    }

    public static int getDnsTimeout() {
        return Device.Network.isMobile() ? MOBILE_NETWORK_DNS_TIME_OUT : WIFI_DNS_TIME_OUT;
    }

    public static int getHeartBeatIntervalInMillis() {
        return KwaiLinkGlobal.getHeartBeatInterval();
    }

    /**
     * Integer division drops the remainder: an interval of 2500 ms gives 2 s.
     */
    public static int getHeartBeatIntervalInSecond() {
        return KwaiLinkGlobal.getHeartBeatInterval() / 1000;
    }

    public static int getLz4CompressionThresholdBytes() {
        return slz4CompressionThresholdBytes;
    }

    public static synchronized void updateLz4CompressionThresholdBytes(int lz4CompressionThresholdBytes) {
        // Zero and negative values are ignored, so the threshold keeps its last value, at first 20
        // KiB.
        if (lz4CompressionThresholdBytes > 0) {
            slz4CompressionThresholdBytes = lz4CompressionThresholdBytes;
        }
    }

    public static synchronized long getInstanceId() {
        if (sInstanceId == -1) {
            // A missing key loads as 0, which differs from -1, so the file is read only once;
            // after updateInstanceId(-1) it is read again.
            sInstanceId = getConfigDataLong(PREF_KEY_INSTANCE_ID, 0);
        }
        return sInstanceId;
    }

    public static synchronized void updateInstanceId(long instanceId) {
        if (instanceId != sInstanceId) {
            sInstanceId = instanceId;
            setConfigDataLong(PREF_KEY_INSTANCE_ID, instanceId);
        }
    }

    public static synchronized List<PushTokenInfo> getPushTokenInfoList() {
        if (sPushTokenInfoList == null) {
            // Tokens are stored as one JSON array of objects; an empty or missing value yields an
            // empty list, not null.
            String pushTokenInfoListString = getConfigDataString(PREF_KEY_PUSH_TOKEN, "");
            sPushTokenInfoList = new ArrayList<>();
            if (!TextUtils.isEmpty(pushTokenInfoListString)) {
                try {
                    JSONArray jsonArray = new JSONArray(pushTokenInfoListString);
                    for (int index = 0; index < jsonArray.length(); index++) {
                        sPushTokenInfoList
                                .add(new PushTokenInfo(jsonArray.getJSONObject(index)));
                    }
                } catch (JSONException ignored) {
                }
            }
        }
        // Returns the cached list object itself, so callers share it with every later call.
        return sPushTokenInfoList;
    }

    public static synchronized void updatePushTokenInfoList(List<PushTokenInfo> pushTokenInfoList) {
        // Null or empty input is ignored, so this method can never clear stored tokens.
        if (pushTokenInfoList == null || pushTokenInfoList.isEmpty()) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (int index = 0; index < pushTokenInfoList.size(); index++) {
            jsonArray.put(pushTokenInfoList.get(index).toJSONObject());
        }
        setConfigDataString(PREF_KEY_PUSH_TOKEN, jsonArray.toString());
        // Caches the caller's list reference after persisting it.
        sPushTokenInfoList = pushTokenInfoList;
    }

    public static int getMaxPacketSize() {
        return MAX_PACKET_SIZE;
    }

    public static synchronized void updateNetCheckDomains(String[] domains) {
        if (domains == null || domains.length == 0) {
            return;
        }
        // Stores Arrays.toString form, e.g. {"a.com","b.com"} becomes "[a.com, b.com]", which
        // getNetCheckDomains later parses as a JSONArray.
        setConfigDataString(PREF_KEY_NET_CHECK_DOMAIN, Arrays.toString(domains));
        // Arrays.asList gives a fixed-size list backed by the caller's array.
        sNetCheckDomainList = Arrays.asList(domains);
    }

    public static synchronized List<String> getNetCheckDomains() {
        if (sNetCheckDomainList == null) {
            String netCheckDomainString = getConfigDataString(PREF_KEY_NET_CHECK_DOMAIN, "");
            if (!TextUtils.isEmpty(netCheckDomainString)) {
                sNetCheckDomainList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(netCheckDomainString);
                    for (int index = 0; index < jsonArray.length(); index++) {
                        sNetCheckDomainList.add(jsonArray.getString(index));
                    }
                } catch (JSONException e) {
                    // On a parse error the list keeps the domains read before it, which may be
                    // none.
                    KwaiLinkLog.e(TAG, e);
                }
            }
        }
        return sNetCheckDomainList;
    }

    public static String getPingDomain() {
        String domain = DEFAULT_NET_CHECK_DOMAIN;
        List<String> netCheckDomains = getNetCheckDomains();
        if (netCheckDomains != null && !netCheckDomains.isEmpty()) {
            // Picks one cached domain at random; with no domains cached it falls back to
            // DEFAULT_NET_CHECK_DOMAIN.
            String tmp = netCheckDomains.get(new Random().nextInt(netCheckDomains.size()));
            if (tmp != null) {
                domain = tmp;
            }
        }
        return domain;
    }

    /**
     * 配置信息持久化到本地
     */
    private synchronized static void setConfigDataString(String key, String value) {
        if (KwaiLinkGlobal.getContext() != null) {
            SharedPreferences.Editor editor = KwaiLinkGlobal.getContext()
                    .getSharedPreferences(PREF_KWAILINK_CONFIG_FILE_NAME, Activity.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // commit writes to disk synchronously on the calling thread; without a global context
            // nothing is saved.
            editor.commit();
        }
    }

    private static String getConfigDataString(String key, String defaultValue) {
        if (KwaiLinkGlobal.getContext() != null) {
            return KwaiLinkGlobal.getContext().getSharedPreferences(PREF_KWAILINK_CONFIG_FILE_NAME,
                    Activity.MODE_PRIVATE).getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    synchronized public static void setConfigDataLong(String key, long value) {
        if (KwaiLinkGlobal.getContext() != null) {
            try {
                SharedPreferences.Editor editor = KwaiLinkGlobal.getContext()
                        .getSharedPreferences(PREF_KWAILINK_CONFIG_FILE_NAME, Activity.MODE_PRIVATE)
                        .edit();
                editor.putLong(key, value);
                editor.commit();
            } catch (Throwable throwable) {
                KwaiLinkLog.e(TAG, "putLongValue exception " + throwable.getMessage());
            }
        }
    }

    /**
     * Any Throwable, such as the ClassCastException SharedPreferences throws when the key holds a
     * non-long value, returns defaultValue.
     */
    public static long getConfigDataLong(String key, long defaultValue) {
        try {
            if (KwaiLinkGlobal.getContext() != null) {
                return KwaiLinkGlobal.getContext().getSharedPreferences(PREF_KWAILINK_CONFIG_FILE_NAME,
                        Activity.MODE_PRIVATE).getLong(key, defaultValue);
            } else {
                return defaultValue;
            }
        } catch (Throwable throwable) {
            KwaiLinkLog.e(TAG, "getLongValue exception " + throwable.getMessage());
            return defaultValue;
        }
    }

}
