package com.kwai.chat.kwailink.session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The servers that answered best on one network, and when they were found.
 */
public class OptimumServerData {

    private List<ServerProfile> optimumServers = new ArrayList<>();
    private long timeStamp;

    public OptimumServerData() {
    }

    public OptimumServerData(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        timeStamp = jsonObject.optLong("timeStamp");
        JSONArray servers = jsonObject.optJSONArray("servers");
        if (servers != null) {
            for (int i = 0; i < servers.length(); i++) {
                optimumServers.add(new ServerProfile(servers.getString(i)));
            }
        }
    }

    public String toJSONString() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray servers = new JSONArray();
            for (ServerProfile profile : optimumServers) {
                servers.put(profile.toJSONString());
            }
            jsonObject.put("servers", servers);
            jsonObject.put("timeStamp", timeStamp);
        } catch (JSONException ignored) {
        }
        return jsonObject.toString();
    }

    public List<ServerProfile> getOptimumServers() {
        return optimumServers;
    }

    public void setOptimumServers(List<ServerProfile> optimumServers) {
        this.optimumServers = optimumServers;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
