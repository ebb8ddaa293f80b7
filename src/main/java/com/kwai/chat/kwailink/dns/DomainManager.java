/*
 * Resolves domain names to IP addresses and caches one domain-to-IP pair per network, keyed by the
 * current network key. On a network change, startResolve starts a background thread that looks up
 * the backup host if the new network has no fresh entry. That thread stores its result in the
 * shared map under the key it was started with and reports the outcome and timing through
 * statistic. queryDomainIP only reads the cache. getDomainIP also starts or reuses the thread for
 * the backup host, then polls the cache until an IP appears, the thread finishes or the DNS
 * timeout passes.
 */
package com.kwai.chat.kwailink.dns;

import android.os.SystemClock;

import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.config.KwaiLinkIpInfoManager;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.monitor.MonitorAgent;
import com.kwai.chat.kwailink.os.Device;
import com.kwai.chat.kwailink.os.network.AccessPoint;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class DomainManager
{
    private static final String TAG = "DomainManager";
    private static final byte SLEEP_INTERVAL = 10;

    /**
     * Each network key's entry holds a single domain and IP, so storing another domain for that
     * network replaces the previous pair.
     */
    static class NetKeyDomainIpData
    {
        static final int VALID_TIME = 10 * 60 * 1000;//十分钟
        String domain;
        volatile String ip;
        volatile long refreshTime;
        String netKey;

        public NetKeyDomainIpData(String netKey)
        {
            this.netKey = netKey;
        }

        boolean isValid()
        {
            // An entry is served for ten minutes after it was set; a refreshTime of zero means it
            // was never set.
            return refreshTime > 0 && (SystemClock.elapsedRealtime() - refreshTime) <= VALID_TIME;
        }

        public boolean needUpdate()
        {
            // A refresh is due before expiry, after 0.75 of ten minutes (450000 ms), so
            // startResolve can renew an entry while getIp still returns it.
            return refreshTime <= 0 || ((SystemClock.elapsedRealtime() - refreshTime) > VALID_TIME * 0.75);
        }

        public String getIp(String host)
        {
            if (host != null && host.equalsIgnoreCase(domain) && isValid())
            {
                return ip;
            }
            return null;
        }

        public void setDomainIp(String domain, String ip)
        {
            this.domain = domain;
            this.ip = ip;
            this.refreshTime = SystemClock.elapsedRealtime();
        }
    }

    public final static int RET_CODE_DNS_SUCCESS = 0;
    public final static int RET_CODE_DNS_UNKNOWN_HOST = 10000;
    public final static int RET_CODE_DNS_TIME_OUT = 10001;
    public final static int RET_CODE_DNS_LOCAL_EXCEPTION = 10002;

    /**
     * Starts as the no-network name and is changed only by isNetwokKeyChanged. Every cache read
     * and every new resolve thread uses its current value.
     */
    private volatile String mNetworkKey = AccessPoint.NONE.getName();
    private ConcurrentMap<String, NetKeyDomainIpData> mMap = new ConcurrentHashMap();
    private ResolveThread mDefaultHostThread = null;

    private DomainManager()
    {

    }

    private static DomainManager sInstance = null;

    public static synchronized DomainManager getInstance()
    {
        if (sInstance == null)
        {
            synchronized (DomainManager.class)
            {
                if (sInstance == null)
                {
                    sInstance = new DomainManager();
                }
            }
        }
        return sInstance;
    }

    public void startResolve()
    {
        if (!Device.Network.isAvailable())
        {
            KwaiLinkLog.i(TAG, "startResolve, but net not available");
            return;
        }

        KwaiLinkLog.i(TAG, "startResolve");
        // Acts only when the network key differs from the last one seen. It then starts a resolve
        // if that network has no entry or its entry is due for refresh.
        boolean changed = isNetwokKeyChanged();
        if (changed)
        {
            NetKeyDomainIpData keyDomainIpData = mMap.get(mNetworkKey);
            if (keyDomainIpData == null || keyDomainIpData.needUpdate())
            {
                startDefaultHostThread();
            }
        }
    }

    //不使用阻塞的逻辑
    public String queryDomainIP(String host)
    {
        String ip = getIpFromMap(host);
        if (ip != null)
        {
            return ip;
        }
        // On a cache miss the host is returned unchanged; this method never blocks and never
        // starts a lookup.
        return host;
    }

    public String getDomainIP(String domain)
    {
        String ip = getIpFromMap(domain);
        if (ip != null)
        {
            return ip;
        }

        long t = SystemClock.elapsedRealtime();
        ResolveThread resolveThread = startDnsThread(domain);
        // Only the backup host gets a resolve thread, so any other uncached domain returns null at
        // once.
        if (resolveThread == null)
        {
            return null;
        }

        // Checks the cache every 10 ms. sleptTime counts only the sleep intervals: with a 500 ms
        // timeout the loop ends after 51 sleeps (510 > 500), plus the time spent between them.
        long dnsTimeout = ConfigManager.getDnsTimeout();
        long sleptTime = 0;
        while (true)
        {
            ip = getIpFromMap(domain);
            if (ip != null)
            {
                return ip;
            }
            boolean beyondTimeout = sleptTime > dnsTimeout;
            if (beyondTimeout || resolveThread.isCompleted())
            {
                // Reads once more because the thread may have stored the IP just before
                // completing. The timeout statistic is recorded only when time ran out with no IP;
                // a thread that finishes without an IP reports its own result.
                ip = getIpFromMap(domain);
                if (ip == null && beyondTimeout)
                {
                    statistic(t, domain, ip, RET_CODE_DNS_TIME_OUT);
                }
                return ip;
            }
            try
            {
                Thread.sleep(SLEEP_INTERVAL);
                sleptTime += SLEEP_INTERVAL;
            }
            catch (InterruptedException e)
            {
                KwaiLinkLog.w(TAG, "getDomainIP InterruptedException " + e);
                return null;
            }
        }
    }

    private String getIpFromMap(String domain)
    {
        NetKeyDomainIpData netKeyDomainIpData = mMap.get(mNetworkKey);
        if (netKeyDomainIpData != null)
        {
            return netKeyDomainIpData.getIp(domain);
        }
        return null;
    }

    /**
     * Synchronized so that backup-host threads are started one at a time. A live thread for the
     * current network is reused. A live thread for an older network is marked expired so its late
     * result is not stored, and a new thread replaces it.
     */
    private synchronized ResolveThread startDefaultHostThread()
    {
        if (mDefaultHostThread != null && mDefaultHostThread.isAlive())
        {
            if (mNetworkKey != null && mNetworkKey.equalsIgnoreCase(mDefaultHostThread.getKey()))
            {
                return mDefaultHostThread;
            }
            else
            {
                mDefaultHostThread.setExpired(true);
            }
        }

        try
        {
            String defaultHost = KwaiLinkIpInfoManager.getInstance().getBackupHost();
            mDefaultHostThread = new ResolveThread(defaultHost, mNetworkKey);
            mDefaultHostThread.start();
            return mDefaultHostThread;
        }
        catch (Throwable e)
        {
        }
        // Any failure getting the backup host or starting the thread returns null, which
        // getDomainIP turns into an immediate null.
        return null;
    }

    private ResolveThread startDnsThread(String domain)
    {
        if (KwaiLinkIpInfoManager.getInstance().isBackupHost(domain))
        {
            return startDefaultHostThread();
        }
        return null;
    }

    private boolean isNetwokKeyChanged()
    {
        // A null key counts as no network and always reports a change, even when the previous key
        // was already the no-network name.
        String networkKey = Device.Network.getKey();
        if (networkKey == null)
        {
            mNetworkKey = AccessPoint.NONE.getName();
            return true;
        }
        else if (!networkKey.equalsIgnoreCase(mNetworkKey))
        {
            mNetworkKey = networkKey;
            return true;
        }
        return false;
    }

    private class ResolveThread extends Thread
    {
        /**
         * Checked only just before storing, so an expired thread still reports its statistic.
         */
        private volatile boolean isExpired = false;
        private volatile boolean isCompleted = false;
        private String domain;
        private volatile String key;

        public ResolveThread(String domain, String key)
        {
            this.domain = domain;
            this.key = key;
        }

        public void setExpired(boolean expired)
        {
            this.isExpired = expired;
        }

        public String getKey()
        {
            return key;
        }

        public boolean isCompleted()
        {
            return isCompleted;
        }

        @Override
        public void run()
        {
            isCompleted = false;

            long start = SystemClock.elapsedRealtime();
            String ip = null;
            int retCode = 0;
            try
            {
                InetAddress addr = InetAddress.getByName(domain);
                ip = addr.getHostAddress();
                if (ip != null && !isExpired)
                {
                    addDomainIpInMap(domain, ip);
                }
            }
            catch (UnknownHostException e)
            {
                KwaiLinkLog.w(TAG, "Inet Address fail exception : " + e);
                retCode = RET_CODE_DNS_UNKNOWN_HOST;
            }
            catch (Exception e)
            {
                KwaiLinkLog.w(TAG, "Inet Address fail exception : " + e);
                retCode = RET_CODE_DNS_LOCAL_EXCEPTION;
            }
            catch (Error e)
            {
                KwaiLinkLog.w(TAG, "Inet Address fail exception : " + e);
                retCode = RET_CODE_DNS_LOCAL_EXCEPTION;
            }
            finally
            {
                // Set in finally, so getDomainIP stops polling after a success, an unknown host,
                // or any other exception or error.
                isCompleted = true;
                statistic(start, domain, ip, retCode);
            }
        }

        void addDomainIpInMap(String domain, String ip)
        {
            // Stores under the network key captured when the thread was created, not the current
            // one, so a result stays with the network it was resolved on.
            NetKeyDomainIpData keyDomainIpData = mMap.get(key);
            if (keyDomainIpData == null)
            {
                keyDomainIpData = new NetKeyDomainIpData(key);
                mMap.put(key, keyDomainIpData);
            }
            keyDomainIpData.setDomainIp(domain, ip);
        }
    }

    /**
     * Logs a line of the form [domain=...,ip=...,errCode=10001,cost=512ms] and sends the same code
     * and cost to the monitor, together with the current APN type and name.
     */
    private void statistic(long startTime, String domain, String ip, int errCode)
    {
        StringBuilder sb = new StringBuilder(70);
        sb.append("[domain=").append(StringUtils.getStringNotNull(domain)).append(",ip=")
                .append(StringUtils.getStringNotNull(ip)).append(",errCode=").append(errCode).append(",cost=");
        long t = SystemClock.elapsedRealtime() - startTime;
        sb.append(t).append("ms]");
        KwaiLinkLog.w(TAG, sb.toString());
        MonitorAgent.onMonitor(KwaiLinkGlobal.getClientIp(), domain, 0, "KwaiLink.Dns", errCode, (int) t, 0L, Device.Network.getApnType(),
                Device.Network.getApnName());
    }
}
