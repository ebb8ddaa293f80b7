/*
 * Holds fallback server settings (backup IPs, a backup host and connect ports), built with chained
 * setters and sent across processes as a Parcelable. The getters turn these into ServerProfile
 * objects or fall back to a built-in port list when none are set.
 */
package com.kwai.chat.kwailink.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.kwai.chat.kwailink.session.ServerProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcel layout is the IP string list, the host string, then a port count followed by the port
 * array; readFromParcel must read in exactly this order.
 */
public class KwaiLinkDefaultServerInfo implements Parcelable {
    // 默认备份IP列表
    private final List<String> defaultBackupIpList = new ArrayList<>();

    // 默认备份域名
    private String defaultBackupHost;

    // 默认连接端口列表
    private int[] portArray;

    public KwaiLinkDefaultServerInfo() {
    }

    private KwaiLinkDefaultServerInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Null or empty addresses are skipped; duplicates are kept.
     */
    public KwaiLinkDefaultServerInfo addDefaultBackupIp(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            defaultBackupIpList.add(ip);
        }
        return this;
    }

    public KwaiLinkDefaultServerInfo setDefaultBackupHost(String host) {
        defaultBackupHost = host;
        return this;
    }

    /**
     * Returns false whenever no backup host is set, even when host is also null or empty.
     */
    public boolean isDefaultBackupHost(String host) {
        return !TextUtils.isEmpty(defaultBackupHost) && defaultBackupHost.equals(host);
    }

    public ServerProfile getDefaultBackupHostServerProfile() {
        if (!TextUtils.isEmpty(defaultBackupHost)) {
            return new ServerProfile(defaultBackupHost, 0, 1, 4);
        }
        return null;
    }

    public KwaiLinkDefaultServerInfo setPortArray(int[] portArray) {
        this.portArray = portArray;
        return this;
    }

    /**
     * Returns the built-in three ports whenever no array or an empty array was set.
     */
    public int[] getPortArray() {
        if (portArray != null && portArray.length > 0) {
            return portArray;
        }
        return new int[]{443, 80, 14000};
    }

    /**
     * Returns null, not an empty list, when no backup IP was added; each IP becomes its own
     * profile.
     */
    public List<ServerProfile> getDefaultBackupIpServerProfileList() {
        List<ServerProfile> serverProfiles = null;
        if (!defaultBackupIpList.isEmpty()) {
            serverProfiles = new ArrayList<>(defaultBackupIpList.size());
            for (int i = 0; i < defaultBackupIpList.size(); i++) {
                serverProfiles.add(new ServerProfile(defaultBackupIpList.get(i), 0, 1, 5));
            }
        }
        return serverProfiles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(defaultBackupIpList);
        dest.writeString(defaultBackupHost);

        if (portArray != null && portArray.length > 0) {
            // The leading count lets the reader size its array; 0 marks an absent or empty array,
            // and readFromParcel then leaves portArray null.
            dest.writeInt(portArray.length);
            dest.writeIntArray(portArray);
        } else {
            dest.writeInt(0);
        }
    }

    public void readFromParcel(Parcel source) {
        source.readStringList(defaultBackupIpList);
        defaultBackupHost = source.readString();
        int size = source.readInt();
        if (size > 0) {
            portArray = new int[size];
            // Parcel.readIntArray needs an array whose length matches the written one, which the
            // count read above guarantees.
            source.readIntArray(portArray);
        }
    }

    public static final Creator<KwaiLinkDefaultServerInfo> CREATOR = new Creator<KwaiLinkDefaultServerInfo>() {
        @Override
        public KwaiLinkDefaultServerInfo createFromParcel(Parcel source) {
            return new KwaiLinkDefaultServerInfo(source);
        }

        @Override
        public KwaiLinkDefaultServerInfo[] newArray(int size) {
            return new KwaiLinkDefaultServerInfo[size];
        }
    };
}
