package com.kwai.logger.http;

/**
 * What every log upload request carries, and whether uploads are allowed at all.
 */
public final class HttpClientConfig {

    public interface RemoteSwitch {
        boolean isRemoteEnabled();
    }

    private static final HttpClientConfig INSTANCE = new HttpClientConfig();

    private volatile String channel;
    private volatile String userId;
    private volatile RemoteSwitch remoteSwitch = () -> false;

    private HttpClientConfig() {
    }

    public static HttpClientConfig getInstance() {
        return INSTANCE;
    }

    public void init(String channel, String userId, RemoteSwitch remoteSwitch) {
        this.channel = channel;
        this.userId = userId;
        this.remoteSwitch = remoteSwitch;
    }

    public String getChannel() {
        return channel;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isRemoteEnabled() {
        return remoteSwitch.isRemoteEnabled();
    }
}
