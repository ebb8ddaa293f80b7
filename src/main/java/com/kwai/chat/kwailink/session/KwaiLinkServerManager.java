package com.kwai.chat.kwailink.session;

import android.text.TextUtils;

import com.kwai.chat.kwailink.config.KwaiLinkIpInfoManager;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Tries servers in this order: the one last connected on this network, the optimum list, the
 * backup ips and then the backup host. A server without a port is tried on every available port.
 * Each round tries every candidate once.
 */
public class KwaiLinkServerManager implements IServerManager {

    private static final String TAG = "LinkServerMgr";

    private static volatile KwaiLinkServerManager sInstance;

    private final List<ServerProfile> mCandidates = new ArrayList<>();
    private int mNextIndex = 0;

    public static KwaiLinkServerManager getInstance() {
        if (sInstance == null) {
            synchronized (KwaiLinkServerManager.class) {
                if (sInstance == null) {
                    sInstance = new KwaiLinkServerManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public synchronized ServerProfile[] reset(boolean skipRecently) {
        KwaiLinkIpInfoManager ipInfo = KwaiLinkIpInfoManager.getInstance();
        mCandidates.clear();
        mNextIndex = 0;

        if (!skipRecently) {
            RecentlyServerData recently = ipInfo.getRecentlyServerList();
            if (recently != null) {
                addCandidate(recently.getRecentlyServer());
            }
        }

        OptimumServerData optimum = ipInfo.getOptimumServerList();
        if (optimum != null && optimum.getOptimumServers() != null) {
            for (ServerProfile server : optimum.getOptimumServers()) {
                addCandidate(server);
            }
        }

        List<ServerProfile> backupList = ipInfo.getBackupServerList();
        if (backupList != null) {
            for (ServerProfile server : backupList) {
                addCandidate(server);
            }
        }

        String backupHost = ipInfo.getBackupHost();
        if (!TextUtils.isEmpty(backupHost)) {
            addCandidate(new ServerProfile(backupHost, 0, 1, 4));
        }

        KwaiLinkLog.v(TAG, "reset, candidates=" + mCandidates.size());
        return next();
    }

    @Override
    public synchronized ServerProfile[] getNext(ServerProfile failedServer, int errorCode) {
        KwaiLinkLog.v(TAG, "getNext, failed=" + failedServer + ", errorCode=" + errorCode);
        return next();
    }

    @Override
    public void save(ServerProfile serverProfile) {
        if (serverProfile != null && serverProfile.isValid()) {
            KwaiLinkIpInfoManager.getInstance().setRecentlyServer(serverProfile);
        }
    }

    private ServerProfile[] next() {
        if (mNextIndex >= mCandidates.size()) {
            return null;
        }
        return new ServerProfile[]{mCandidates.get(mNextIndex++)};
    }

    private void addCandidate(ServerProfile server) {
        if (server == null || TextUtils.isEmpty(server.getServerIP())) {
            return;
        }
        if (server.getServerPort() > 0) {
            addIfAbsent(server);
        } else {
            for (int port : KwaiLinkIpInfoManager.getInstance().getAvailablePortAry()) {
                addIfAbsent(new ServerProfile(server.getServerIP(), port, server.getProtocol(), server.getServerType()));
            }
        }
    }

    private void addIfAbsent(ServerProfile server) {
        for (ServerProfile candidate : mCandidates) {
            if (candidate.getServerIP().equals(server.getServerIP())
                    && candidate.getServerPort() == server.getServerPort()) {
                return;
            }
        }
        mCandidates.add(server);
    }
}
