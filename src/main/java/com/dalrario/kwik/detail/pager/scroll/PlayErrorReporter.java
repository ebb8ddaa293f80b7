/*
 * On the first binding, adds a player listener that builds a JSON record for each onError(what,
 * extra). The record holds the time, the error as "what-extra", the user id, the device id, a
 * fixed version string and the network type. For example, what 1 and extra -110 give error_status
 * "1--110".
 */
package com.dalrario.kwik.detail.pager.scroll;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.util.NetworkUtil;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends each player error, as a JSON string in the detail of a NetworkEvent, to the network event log.
 */
public class PlayErrorReporter extends DetailPresenter {
    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents components) {
        super.onModelBound(model, components);
        if (!isModelBound()) {
            getContext2().player.addPlayerListener(new PlayerListener() {
                @Override
                public void onError(int what, int extra) {
                    super.onError(what, extra);
                    // A JSONException from put is caught and printed, so a failed record is
                    // skipped rather than thrown out of the listener.
                    try {
                        JSONObject jSONObject = new JSONObject();
                        // The time is stored as a string of epoch milliseconds, not as a number.
                        jSONObject.put("time", "" + System.currentTimeMillis());
                        jSONObject.put("error_status", what + "-" + extra);
                        jSONObject.put("userId", Me.get().getId());
                        jSONObject.put("did", AppConfig.getDid());
                        jSONObject.put("appver", "2.8.1.1000634");
                        jSONObject.put("net", NetworkUtil.getNetworkType());
                        ClientEvent.NetworkEvent message = new ClientEvent.NetworkEvent();
                        message.detail = jSONObject.toString();
                        LogManager.getInstance().logNetworkEvent(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
