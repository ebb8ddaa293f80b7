package com.kwai.chat.kwailink.session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server last connected to on one network, and when.
 */
public class RecentlyServerData {

    private ServerProfile recentlyServer;
    private long timeStamp;

    public RecentlyServerData() {
    }

    public RecentlyServerData(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        timeStamp = jsonObject.optLong("timeStamp");
        String server = jsonObject.optString("server", null);
        if (server != null) {
            recentlyServer = new ServerProfile(server);
        }
    }

    public String toJSONString() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (recentlyServer != null) {
                jsonObject.put("server", recentlyServer.toJSONString());
            }
            jsonObject.put("timeStamp", timeStamp);
        } catch (JSONException ignored) {
        }
        return jsonObject.toString();
    }

    public ServerProfile getRecentlyServer() {
        return recentlyServer;
    }

    public void setRecentlyServer(ServerProfile recentlyServer) {
        this.recentlyServer = recentlyServer;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
