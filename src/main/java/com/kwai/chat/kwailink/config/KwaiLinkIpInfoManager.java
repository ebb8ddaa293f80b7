/*
 * Keeps per-country connection hints for the link layer: remote backup IPs, a backup host, a port
 * list, and per-network "optimum" and "recent" server records. Each getter loads its field from
 * one private SharedPreferences file the first time it is needed, under a key suffixed with the
 * current country code. It falls back to a caller-supplied KwaiLinkDefaultServerInfo and then to
 * hardcoded values. Setters update the cached field and write it back as JSON. setCountryCode and
 * clearAll null every cached field, so the next getter reloads under the new keys.
 */
package com.kwai.chat.kwailink.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.os.Device;
import com.kwai.chat.kwailink.session.OptimumServerData;
import com.kwai.chat.kwailink.session.RecentlyServerData;
import com.kwai.chat.kwailink.session.ServerProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KwaiLinkIpInfoManager {
    private final static String TAG = "LinkIpInfoMgr";
    /**
     * Shared by putValue, getValue and deleteAllSP; each PREF_KEY_* below is a base key that
     * getPrefKeyWithCountryCode suffixes with the country code before use.
     */
    static final String PREF_KWAILINK_CONFIG_FILE_NAME = "kwailink_ip_info";
    private static final String PREF_KEY_RECENTLY_SERVERS = "recently_servers";
    private static final String PREF_KEY_OPTIMUM_SERVERS = "opt_servers";
    private static final String PREF_KEY_BACKUP_IP = "backup_ip";
    private static final String PREF_KEY_BACKUP_HOST = "backup_host";
    private static final String PREF_KEY_REMOTE_PORTS = "remote_ports";
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * before construction is visible.
     */
    private static volatile KwaiLinkIpInfoManager sInstance;

    /**
     * Fallback consulted only when nothing usable is stored remotely; stays null until
     * setKwaiLinkDefaultServerInfo is called.
     */
    private KwaiLinkDefaultServerInfo mDefaultServerInfo = null;
    /**
     * For the cached fields below, null means "not loaded yet": getters load on null, and reset
     * puts them back to null.
     */
    private List<ServerProfile> mRemoteBackupIPList = null;
    private ServerProfile mRemoteBackupHost = null;
    private List<Integer> mRemotePortList = null;
    private String mCountryCode;
    /**
     * Keyed by Device.Network.getKey(), so one map holds records for several networks and is saved
     * and loaded as a whole.
     */
    private ConcurrentHashMap<String, OptimumServerData> mOptimumIPMap = null;
    private ConcurrentHashMap<String, RecentlyServerData> mRcentlyIPMap = null;

    private KwaiLinkIpInfoManager() {
    }

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * building one.
     */
    public static KwaiLinkIpInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (KwaiLinkIpInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new KwaiLinkIpInfoManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * reset runs first because every cached field was loaded under the old country's keys; the
     * next getter reloads under the new suffix.
     */
    public void setCountryCode(String countryCode) {
        reset();
        mCountryCode = countryCode;
    }

    public boolean isSameCountryCode(String countryCode) {
        return StringUtils.getStringNotNull(countryCode).equals(StringUtils.getStringNotNull(mCountryCode));
    }

    public void setKwaiLinkDefaultServerInfo(KwaiLinkDefaultServerInfo info) {
        mDefaultServerInfo = info;
    }

    /**
     * Order: stored remote ports, then the default info's ports, then {443, 80, 14000}. A missing
     * or unreadable stored list becomes an empty list, so the file is not read again until reset,
     * and the empty list falls through to the defaults. Example: stored "[8080,443]" returns
     * {8080, 443}.
     */
    public int[] getAvailablePortAry() {
        if (mRemotePortList == null) {
            mRemotePortList = loadRemotePorts(mCountryCode);
            if(mRemotePortList == null) {
                mRemotePortList = new ArrayList<Integer>();
            }
        }

        if (mRemotePortList != null && !mRemotePortList.isEmpty()) {
            int [] localPortArray = new int[mRemotePortList.size()];
            for (int i = 0; i < mRemotePortList.size(); i++) {
                localPortArray[i] = mRemotePortList.get(i);
            }
            return localPortArray;
        }

        if (mDefaultServerInfo != null) {
            return mDefaultServerInfo.getPortArray();
        }

        int[] defaultPortAry = {443, 80, 14000};
        return defaultPortAry;
    }

    /**
     * Does not load from preferences; it only sees a remote host already cached by getBackupHost
     * or setRemoteBackupHostServer. Once a cached host has a non-null IP, the default info is not
     * consulted even when the host does not match. The comparison ignores case.
     */
    public boolean isBackupHost(String host) {
        if (mRemoteBackupHost != null && mRemoteBackupHost.getServerIP() != null) {
            return mRemoteBackupHost.getServerIP().equalsIgnoreCase(host);
        }

        if (mDefaultServerInfo != null) {
            return mDefaultServerInfo.isDefaultBackupHost(host);
        }

        return false;
    }

    public String getBackupHost() {
        ServerProfile serverProfile = getBackupHostServer();
        if (serverProfile != null) {
            return serverProfile.getServerIP();
        }

        return "";
    }

    /**
     * loadBackupHost never returns null; it returns an empty ServerProfile when nothing is stored.
     * After the first call the field is therefore non-null and is not reloaded, and isValid alone
     * decides whether to fall back to the default host.
     */
    private synchronized ServerProfile getBackupHostServer() {
        if (mRemoteBackupHost == null) {
            mRemoteBackupHost = loadBackupHost(mCountryCode);
        }

        if (mRemoteBackupHost != null && mRemoteBackupHost.isValid()) {
            return mRemoteBackupHost;
        }

        if (mDefaultServerInfo != null) {
            return mDefaultServerInfo.getDefaultBackupHostServerProfile();
        }

        return null;
    }

    /**
     * Returns the record for the current network, or null. The first call loads the whole map, and
     * an empty map replaces a missing one. The catch also leaves the map non-null, which the
     * setters rely on before calling put. Example: the stored map has "wifi-A", the current key is
     * "wifi-B", and the call returns null.
     */
    public synchronized OptimumServerData getOptimumServerList() {
        try {
            if (mOptimumIPMap == null) {
                mOptimumIPMap = loadOptimumServers(mCountryCode);
                if (mOptimumIPMap == null) {
                    mOptimumIPMap = new ConcurrentHashMap<>();
                    return null;
                }
            }

            String netWorkKey = Device.Network.getKey();
            KwaiLinkLog.v(TAG, "get optimum server list");
            if (!TextUtils.isEmpty(netWorkKey)) {
                return mOptimumIPMap.get(netWorkKey);
            }
        } catch (Throwable e) {
            if (mOptimumIPMap == null) {
                mOptimumIPMap = new ConcurrentHashMap<>();
            }
        }

        return null;
    }

    /**
     * Reuses the current network's record if one exists, replaces its servers and refreshes its
     * timestamp, then saves the entire map, records for other networks included. The earlier
     * getOptimumServerList call guarantees mOptimumIPMap is non-null here. With an empty network
     * key that call returns null, so only a fresh, discarded object is touched.
     */
    public synchronized void setOptmumServerList(List<ServerProfile> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        OptimumServerData data = getOptimumServerList();
        if (data == null) {
            data = new OptimumServerData();
        }

        data.setOptimumServers(list);
        data.setTimeStamp(System.currentTimeMillis());

        String key = Device.Network.getKey();
        if (!TextUtils.isEmpty(key)) {
            mOptimumIPMap.put(key, data);
            saveOptimumServerList(mOptimumIPMap, mCountryCode);
        } else {
            KwaiLinkLog.v(TAG, "set optimum server list, but key is null");
        }
    }

    /**
     * Same lazy load and fallback as getOptimumServerList, over the recent-server map.
     */
    public synchronized RecentlyServerData getRecentlyServerList() {
        try {
            if (mRcentlyIPMap == null) {
                mRcentlyIPMap = loadRecentlyServers(mCountryCode);
                if (mRcentlyIPMap == null) {
                    mRcentlyIPMap = new ConcurrentHashMap<>();
                    return null;
                }
            }

            String netWorkKey = Device.Network.getKey();
            KwaiLinkLog.v(TAG, "get recently server list, key is " + netWorkKey);
            if (!TextUtils.isEmpty(netWorkKey)) {
                return mRcentlyIPMap.get(netWorkKey);
            }
        } catch (Throwable e) {
            if (mRcentlyIPMap == null) {
                mRcentlyIPMap = new ConcurrentHashMap<>();
            }
        }

        return null;
    }

    /**
     * Mirrors setOptmumServerList: it updates or creates the current network's record, then saves
     * the whole map. With no network key, nothing cached or stored changes.
     */
    public synchronized void setRecentlyServer(ServerProfile server) {
        if (server == null) {
            return;
        }

        RecentlyServerData data = getRecentlyServerList();
        if (data == null) {
            data = new RecentlyServerData();
        }

        data.setRecentlyServer(server);
        data.setTimeStamp(System.currentTimeMillis());

        String key = Device.Network.getKey();
        if (!TextUtils.isEmpty(key)) {
            mRcentlyIPMap.put(key, data);
            saveRecentlyServer(mRcentlyIPMap, mCountryCode);
        } else {
            KwaiLinkLog.v(TAG, "set recently server list, but key is null");
        }
    }

    /**
     * loadBackupIp returns null when nothing is stored, so the field stays null and the
     * preferences are read again on every call until a list is saved. A null or empty remote list
     * yields the default list, and null if no default info is set.
     */
    public synchronized List<ServerProfile> getBackupServerList() {
        if (mRemoteBackupIPList == null) {
            mRemoteBackupIPList = loadBackupIp(mCountryCode);
        }

        if ((mRemoteBackupIPList == null || mRemoteBackupIPList.isEmpty()) && mDefaultServerInfo != null) {
            return mDefaultServerInfo.getDefaultBackupIpServerProfileList();
        }

        return mRemoteBackupIPList;
    }

    /**
     * Null or empty lists are ignored, so a stored list can only be removed by clearAll. The
     * caller's list is kept by reference, not copied here.
     */
    public synchronized void setRemoteBackupServerList(List<ServerProfile> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        mRemoteBackupIPList = list;
        saveRemoteBackupIpList(mRemoteBackupIPList, mCountryCode);
    }

    /**
     * Replaces the cached host even when it is not valid; getBackupHostServer still falls back to
     * the default when isValid is false.
     */
    public synchronized void setRemoteBackupHostServer(ServerProfile serverProfile) {
        if (serverProfile == null) {
            return;
        }

        mRemoteBackupHost = serverProfile;
        saveRemoteBackupHost(mRemoteBackupHost, mCountryCode);
    }

    /**
     * Null or empty lists are ignored. The caller's list is cached by reference, so
     * getAvailablePortAry reflects it directly.
     */
    public synchronized void setRemotePortList(List<Integer> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        mRemotePortList = list;
        saveRemotePortList(mRemotePortList, mCountryCode);
    }

    /**
     * Clears the whole preferences file, so entries for every country go, not just the current
     * one. reset then forces each getter to find nothing and use the defaults.
     */
    public synchronized void clearAll() {
        deleteAllSP();
        reset();
    }

    /**
     * Leaves mCountryCode and mDefaultServerInfo untouched; only values read from or written to
     * preferences are dropped.
     */
    private synchronized void reset() {
        mRemoteBackupIPList = null;
        mRemoteBackupHost = null;
        mRemotePortList = null;
        mOptimumIPMap = null;
        mRcentlyIPMap = null;
    }

    /**
     * Ports are stored as a JSON array of ints, e.g. [443, 80] becomes "[443,80]", which
     * loadRemotePorts reads back with getInt.
     */
    private static synchronized void saveRemotePortList(List<Integer> list, String countryCode) {
        if (list == null || list.isEmpty()) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        for (Integer port : list) {
            jsonArray.put(port.intValue());
        }
        KwaiLinkIpInfoManager.putValue(KwaiLinkIpInfoManager.getPrefKeyWithCountryCode(PREF_KEY_REMOTE_PORTS, countryCode), jsonArray.toString());
    }

    /**
     * Stored as an array of {"key": networkKey, "value": dataJson}, where value is the record's
     * JSON text as a string, not a nested object. Entries with a null value or empty key are
     * skipped, and an entry that fails to serialize is dropped silently.
     */
    private static synchronized void saveOptimumServerList(ConcurrentHashMap<String, OptimumServerData> map, String countryCode) {
        if (map == null ) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, OptimumServerData> entry : map.entrySet()) {
            if (entry == null || entry.getValue() == null || TextUtils.isEmpty(entry.getKey())) {
                continue;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", entry.getKey());
                jsonObject.put("value", entry.getValue().toJSONString());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
            }
        }
        KwaiLinkIpInfoManager.putValue(KwaiLinkIpInfoManager.getPrefKeyWithCountryCode(PREF_KEY_OPTIMUM_SERVERS, countryCode), jsonArray.toString());
    }

    /**
     * Each non-null profile is stored as a JSON object; loadBackupIp reads each element back with
     * getString and parses it with the ServerProfile(String) constructor.
     */
    private static synchronized void saveRemoteBackupIpList(List<ServerProfile> list, String countryCode) {
        if (list == null || list.isEmpty()) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        for (ServerProfile serverProfile : list) {
            if (serverProfile != null) {
                jsonArray.put(serverProfile.toJSONObject());
            }
        }
        KwaiLinkIpInfoManager.putValue(KwaiLinkIpInfoManager.getPrefKeyWithCountryCode(PREF_KEY_BACKUP_IP, countryCode), jsonArray.toString());
    }

    /**
     * Stored as the profile's JSON text under one key; loadBackupHost parses it back with the
     * ServerProfile(String) constructor.
     */
    private static synchronized void saveRemoteBackupHost(ServerProfile serverProfile, String countryCode) {
        if (serverProfile == null) {
            return;
        }

        KwaiLinkIpInfoManager.putValue(KwaiLinkIpInfoManager.getPrefKeyWithCountryCode(PREF_KEY_BACKUP_HOST, countryCode), serverProfile.toJSONString());
    }

    /**
     * Same {"key", "value"} array layout as saveOptimumServerList, so the two loaders share one
     * parsing shape.
     */
    private static synchronized void saveRecentlyServer(ConcurrentHashMap<String, RecentlyServerData> map, String countryCode) {
        if (map == null ) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        for (ConcurrentHashMap.Entry<String, RecentlyServerData> entry : map.entrySet()) {
            if (entry == null || entry.getValue() == null || TextUtils.isEmpty(entry.getKey())) {
                continue;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", entry.getKey());
                jsonObject.put("value", entry.getValue().toJSONString());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
            }
        }
        KwaiLinkIpInfoManager.putValue(KwaiLinkIpInfoManager.getPrefKeyWithCountryCode(PREF_KEY_RECENTLY_SERVERS, countryCode), jsonArray.toString());
    }

    /**
     * Returns null when nothing is stored; otherwise a map. If parsing fails midway the map keeps
     * the entries read before the failure. Pairs with an empty key or value are dropped.
     */
    private static synchronized ConcurrentHashMap<String, RecentlyServerData> loadRecentlyServers(String countryCode) {
        ConcurrentHashMap<String, RecentlyServerData> map = null;
        String jsonStr = KwaiLinkIpInfoManager.getValue(KwaiLinkIpInfoManager.getPrefKeyWithCountryCode(PREF_KEY_RECENTLY_SERVERS, countryCode));
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                map = new ConcurrentHashMap<>();
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        String key = jsonObject.getString("key");
                        String value = jsonObject.getString("value");

                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            map.put(key, new RecentlyServerData(value));
                        }
                    }
                }
            }
        } catch (Throwable e) {
            KwaiLinkLog.e(TAG, "loadOptimumServers exception " + e.getMessage());
        }
        return map;
    }

    /**
     * Same parsing and partial-result rules as loadRecentlyServers, building OptimumServerData
     * records instead.
     */
    private static synchronized ConcurrentHashMap<String, OptimumServerData> loadOptimumServers(String countryCode) {
        ConcurrentHashMap<String, OptimumServerData> map = null;
        String jsonStr = KwaiLinkIpInfoManager.getValue(KwaiLinkIpInfoManager.getPrefKeyWithCountryCode(PREF_KEY_OPTIMUM_SERVERS, countryCode));
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                map = new ConcurrentHashMap<>();
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        String key = jsonObject.getString("key");
                        String value = jsonObject.getString("value");

                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            map.put(key, new OptimumServerData(value));
                        }
                    }
                }
            }
        } catch (Throwable e) {
            KwaiLinkLog.e(TAG, "loadOptimumServers exception " + e.getMessage());
        }
        return map;
    }

    /**
     * Never returns null. If nothing is stored or parsing throws, the empty ServerProfile built
     * first is returned, and the caller's isValid check decides what to use.
     */
    private static synchronized ServerProfile loadBackupHost(String countryCode) {
        ServerProfile profile = new ServerProfile();
        String jsonStr = KwaiLinkIpInfoManager.getValue(KwaiLinkIpInfoManager.getPrefKeyWithCountryCode(PREF_KEY_BACKUP_HOST, countryCode));
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                profile = new ServerProfile(jsonStr);
            }
        } catch (Throwable e) {
            KwaiLinkLog.e(TAG, "loadRemoteBackupHost exception " + e.getMessage());
        }
        return profile;
    }

    /**
     * Returns null when nothing is stored. A bad element stops the loop but keeps the ports read
     * so far, e.g. "[443,\"x\"]" yields [443].
     */
    private static synchronized List<Integer> loadRemotePorts(String countryCode) {
        List<Integer> list = null;
        String jsonStr = KwaiLinkIpInfoManager.getValue(KwaiLinkIpInfoManager.getPrefKeyWithCountryCode(PREF_KEY_REMOTE_PORTS, countryCode));
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                list = new ArrayList<Integer>();
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getInt(i));
                }
            }
        } catch (Throwable e) {
            KwaiLinkLog.e(TAG, "loadRemotePorts exception " + e.getMessage());
        }
        return list;
    }

    /**
     * Returns null when nothing is stored; empty elements are skipped, and a parse failure keeps
     * the profiles read so far.
     */
    private static synchronized List<ServerProfile> loadBackupIp(String countryCode) {
        List<ServerProfile> list = null;
        String jsonStr = KwaiLinkIpInfoManager.getValue(KwaiLinkIpInfoManager.getPrefKeyWithCountryCode(PREF_KEY_BACKUP_IP, countryCode));
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                list = new ArrayList<ServerProfile>();
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String entry = jsonArray.getString(i);
                    if (!TextUtils.isEmpty(entry)) {
                        list.add(new ServerProfile(entry));
                    }
                }
            }
        } catch (Throwable e) {
            KwaiLinkLog.e(TAG, "loadBackupIp exception " + e.getMessage());
        }
        return list;
    }

    /**
     * The logged value is cut to 600 characters. commit writes synchronously, and any failure is
     * only logged, so callers cannot tell that a save was lost.
     */
    private static void putValue(String key, String value) {
        try {
            KwaiLinkLog.i(TAG, "putValue key=" + key + ", value=" + ((value != null && value.length() > 600) ? value.substring(0, 600) : value));
            SharedPreferences sharedPreferences = KwaiLinkGlobal.getContext().getSharedPreferences(KwaiLinkIpInfoManager.PREF_KWAILINK_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Throwable e) {
            KwaiLinkLog.e(TAG, "putValue exception " + e.getMessage());
        }
    }

    /**
     * Returns "" when the key is absent or the preferences cannot be opened; every loader treats
     * an empty string as "nothing stored".
     */
    private static String getValue(String key) {
        KwaiLinkLog.i(TAG, "getValue key=" + key);
        String value = "";
        try {
            SharedPreferences sharedPreferences = KwaiLinkGlobal.getContext().getSharedPreferences(KwaiLinkIpInfoManager.PREF_KWAILINK_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString(key, "");
        } catch (Throwable e) {
            KwaiLinkLog.e(TAG, "getValue exception " + e.getMessage());
        }

        return value;
    }

    /**
     * Wipes every key in the file, covering all countries and all value kinds.
     */
    private static void deleteAllSP() {
        KwaiLinkLog.i(TAG, "deleteAllSP");
        try {
            SharedPreferences sharedPreferences = KwaiLinkGlobal.getContext().getSharedPreferences(KwaiLinkIpInfoManager.PREF_KWAILINK_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
            sharedPreferences.edit().clear().commit();
        } catch (Throwable e) {
            KwaiLinkLog.e(TAG, "deleteAllSP exception " + e.getMessage());
        }
    }

    /**
     * ("opt_servers", "CN") gives "opt_servers_CN". A null or empty country gives the bare
     * "opt_servers", so data saved before any country is set lives under the unsuffixed keys.
     */
    private static String getPrefKeyWithCountryCode(String key, String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return key;
        }

        return key + "_" + countryCode;
    }
}
