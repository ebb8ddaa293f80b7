/*
 * Supplies the common client fields of ZtCommonInfo by reading them fresh on every call. Most
 * values come from the AzerothAnalyticsClient singleton's common params, while network type and
 * client IP come from NetworkUtils. Nothing is cached, so each getter reflects whatever the
 * analytics client or network reports at the moment it is called. The two numeric getters convert
 * text and return -1 instead of throwing when the lookup or conversion fails.
 */
package com.kwai.chat.sdk;

import com.kwai.chat.kwailink.data.ZtCommonInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.utils.IpAddressUtils;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.utils.NetworkUtils;

public class IMZtCommonInfo extends ZtCommonInfo {

    @Override
    public String getKpn() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().getKpn();
    }

    @Override
    public String getKpf() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().getKpf();
    }

    @Override
    public long getUid() {
        try {
            // A missing user id, a non-decimal string, or any exception thrown during the lookup
            // falls through to -1 rather than propagating to the caller.
            return Long.parseLong(AzerothAnalyticsClient.getInstance().getCommonParams().getUserId());
        } catch (Exception e) {
        }

        return -1;
    }

    @Override
    public String getDid() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().getDeviceId();
    }

    @Override
    public long getClientIp() {
        try {
            // Any exception from reading the address or converting it to an integer is swallowed,
            // so callers get -1 instead of an error.
            return IpAddressUtils.ipToInt(NetworkUtils.getIpAddress());
        } catch (Exception e) {
        }

        return -1;
    }

    @Override
    public String getAppVer() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().getAppVersion();
    }

    @Override
    public String getVer() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().getVersion();
    }

    @Override
    public String getLat() {
        return String.valueOf(AzerothAnalyticsClient.getInstance().getCommonParams().getLatitude());
    }

    @Override
    public String getLon() {
        return String.valueOf(AzerothAnalyticsClient.getInstance().getCommonParams().getLongitude());
    }

    @Override
    public String getMod() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().getModel();
    }

    @Override
    public String getNet() {
        // Network type depends on the application instance held by the KwaiSignalManager
        // singleton, not on the analytics params used elsewhere in this class.
        return NetworkUtils.getNetworkType(KwaiSignalManager.getInstance().getApplication());
    }

    @Override
    public String getSys() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().getSystem();
    }

    @Override
    public String getC() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().getChannel();
    }

    @Override
    public String getLanguage() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().getLanguage();
    }

    @Override
    public String getCountryCode() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().getCountryCode();
    }
}
