package com.kwai.chat.kwailink.session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server the link may connect to: its address and port, the protocol, where the address came
 * from (serverType), and a proxy if one is used. Stored as JSON.
 */
public class ServerProfile {

    private static final String KEY_IP = "ip";
    private static final String KEY_PORT = "port";
    private static final String KEY_PROTOCOL = "protocol";
    private static final String KEY_SERVER_TYPE = "serverType";
    private static final String KEY_PROXY_IP = "proxyIp";
    private static final String KEY_PROXY_PORT = "proxyPort";

    private String serverIP;
    private int serverPort;
    private int protocol;
    private int serverType;
    private String proxyIP;
    private int proxyPort;

    public ServerProfile() {
    }

    public ServerProfile(String serverIP, int serverPort, int protocol, int serverType) {
        this.serverIP = serverIP;
        this.serverPort = serverPort;
        this.protocol = protocol;
        this.serverType = serverType;
    }

    public ServerProfile(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        serverIP = jsonObject.optString(KEY_IP, null);
        serverPort = jsonObject.optInt(KEY_PORT);
        protocol = jsonObject.optInt(KEY_PROTOCOL);
        serverType = jsonObject.optInt(KEY_SERVER_TYPE);
        proxyIP = jsonObject.optString(KEY_PROXY_IP, null);
        proxyPort = jsonObject.optInt(KEY_PROXY_PORT);
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_IP, serverIP);
            jsonObject.put(KEY_PORT, serverPort);
            jsonObject.put(KEY_PROTOCOL, protocol);
            jsonObject.put(KEY_SERVER_TYPE, serverType);
            jsonObject.put(KEY_PROXY_IP, proxyIP);
            jsonObject.put(KEY_PROXY_PORT, proxyPort);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }

    public String toJSONString() {
        return toJSONObject().toString();
    }

    /**
     * A profile with no address cannot be connected to.
     */
    public boolean isValid() {
        return serverIP != null && serverIP.length() > 0;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getServerType() {
        return serverType;
    }

    public String getProxyIP() {
        return proxyIP;
    }

    public int getPorxyPort() {
        return proxyPort;
    }

    @Override
    public String toString() {
        return "ServerProfile[" + serverIP + ":" + serverPort + ", protocol=" + protocol
                + ", type=" + serverType + "]";
    }
}
