/*
 * Collects link monitor records in local storage and uploads them as JSON over HTTP, doing all of
 * that work on one serial background thread. Public callbacks only enqueue tasks, and only while a
 * user id above zero is set; each task builds a record stamped with device and version data,
 * stores it through LinkMonitorBiz, then decides whether to upload. Regular records trigger an
 * upload of the whole store once five minutes have passed since the last successful post, while
 * immediate records are posted singly. lastUploadInMillis is shared by those tasks and is only
 * touched on the serial thread.
 */
package com.kwai.chat.kwailink.monitor;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kwai.chat.components.clogic.async.AsyncSerializedTask;
import com.kwai.chat.components.clogic.async.AsyncSerializedTaskHandlerThread;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LinkMonitor implements IMonitor {

    private static final String TAG = "LinkMonitor";
    /**
     * Default upload endpoint, used only when init supplied no monitor URL.
     */
    private static final String ACTION_URL = "http://monitor.example/report/monitor";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * 300,000 ms, compared against the elapsed realtime since the last successful bulk upload.
     */
    private static final int DEFAULT_UPLOAD_INTERVAL = 5 * 60 * 1000; // 5 min

    private int appId;
    private String channel;
    private String deviceId;
    private long userId;
    private String appVersion;
    private String systemVersion;
    private String linkVersion;
    private String phoneModel;
    private String monitorUrl;

    private OkHttpClient okHttpClient;
    /**
     * Single serial thread: tasks run in posting order, so this class's inserts, uploads and
     * deletions never overlap.
     */
    private AsyncSerializedTaskHandlerThread handlerThread;
    /**
     * Elapsed-realtime value of the last successful bulk post; it starts at 0, so the first
     * regular record uploads as soon as the device has been up for five minutes.
     */
    private long lastUploadInMillis;

    public LinkMonitor() {
        okHttpClient = new OkHttpClient();
        handlerThread = new AsyncSerializedTaskHandlerThread("link.monitor", false);

        // Captured once here and copied into every record and upload body.
        systemVersion = String.valueOf(Build.VERSION.SDK_INT);
        linkVersion = String.valueOf(KwaiLinkGlobal.getKwaiLinkVersion());
        phoneModel = Build.MODEL;
    }


    @Override
    public void init(int appId, String channel, String deviceId, long userId, String appVersion, String monitorUrl) {
        this.appId = appId;
        this.channel = channel;
        this.deviceId = deviceId;
        this.userId = userId;
        this.appVersion = appVersion;
        this.monitorUrl = monitorUrl;
    }

    @Override
    public void logoff() {
        // With user id 0, the callbacks stop enqueuing new records until init sets a positive id
        // again.
        this.userId = 0;
    }

    /**
     * 每五分钟上传一次监控信息。
     */
    @Override
    public void onMonitor(final String clientIp, final String serverIp, final int serverPort, final String command, final int errorCode, final int cost, final long seqId, final int apnType, final String apnName) {
        // Uses the default five-minute interval, so most calls only store the record.
        onMonitorAtInterval(clientIp, serverIp, serverPort, command, errorCode, cost, seqId, apnType, apnName, DEFAULT_UPLOAD_INTERVAL);
    }

    /**
     * 删除原有监控数据
     */
    @Override
    public void deleteAllData() {
        // Posted to the serial thread so the deletion runs after any records and uploads already
        // queued.
        handlerThread.post(new AsyncSerializedTask() {
            @Override
            public void run() {
                LinkMonitorBiz.deleteAllMonitorData();
            }
        });
    }

    /**
     * 立即上传监控信息。
     */
    @Override
    public void onMonitorImmediately(final String clientIp, final String serverIp, final int serverPort, final String command, final int errorCode, final int cost, final long seqId, final int apnType, final String apnName) {
        // The user check happens on the caller's thread, while record building and posting happen
        // later on the serial thread.
        if (userId > 0) {
            handlerThread.post(new AsyncSerializedTask() {
                @Override
                public void run() {
                    LinkMonitorDataObj monitorDataObj = getLinkMonitorDataObj(clientIp, serverIp, serverPort, command,
                            errorCode, cost, seqId, apnType, apnName);
                    monitorImmediately(monitorDataObj);
                }
            });
        }
    }

    /**
     * 立即上传所有本地监控信息。
     */
    private void uploadAllImmediately() {
        if (userId > 0) {
            handlerThread.post(new AsyncSerializedTask() {
                @Override
                public void run() {
                    postAllImmediately();
                }
            });
        }
    }

    private void onMonitorAtInterval(final String clientIp, final String serverIp, final int serverPort, final
    String command, final int errorCode, final int cost, final long seqId, final int apnType, final String apnName,
                                     final int uploadInterval) {
        // Same guard: nothing is stored while no positive user id is set.
        if (userId > 0) {
            handlerThread.post(new AsyncSerializedTask() {
                @Override
                public void run() {
                    LinkMonitorDataObj monitorDataObj = getLinkMonitorDataObj(clientIp, serverIp, serverPort,
                            command, errorCode, cost, seqId, apnType, apnName);
                    monitorAtInterval(monitorDataObj, uploadInterval);
                }
            });
        }
    }

    @Override
    public void onPacketData(PacketData packetData, int length, boolean isSend) {
        // ignore
    }

    @Override
    public void reportSessionOpen(int timeCost) {
        // ignore
    }

    /**
     * Combines the caller's values with the stored user id and versions; the client timestamp is
     * the wall-clock time when the task runs, not when the callback was made.
     */
    private LinkMonitorDataObj getLinkMonitorDataObj(String clientIp, String serverIp, int serverPort, String command,
                                                     int errorCode, int cost, long seqId, int apnType, String apnName) {
        LinkMonitorDataObj monitorDataObj = new LinkMonitorDataObj();
        monitorDataObj.setUserId(userId);
        monitorDataObj.setAppVersion(appVersion);
        monitorDataObj.setSysVersion(systemVersion);
        monitorDataObj.setLinkVersion(linkVersion);
        monitorDataObj.setClientIp(clientIp);
        monitorDataObj.setServerIp(serverIp);
        monitorDataObj.setServerPort(serverPort);
        monitorDataObj.setCommand(command);
        monitorDataObj.setErrorCode(errorCode);
        monitorDataObj.setCost(cost);
        monitorDataObj.setSeqId(seqId);
        monitorDataObj.setApnType(apnType);
        monitorDataObj.setApnName(apnName);
        monitorDataObj.setTimeStamp(System.currentTimeMillis());
        return monitorDataObj;
    }

    /**
     * Device-level fields appear once at the top, and each record becomes one object in the
     * monitorInfos array; a null list yields an empty array, and two stored records give an array
     * of two objects.
     */
    private String getUploadJsonString(List<LinkMonitorDataObj> linkMonitorDataObjList)
            throws JSONException {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("imei", deviceId);
        jsonObject.put("appId", appId);
        jsonObject.put("clientType", 2);
        jsonObject.put("channel", channel);
        jsonObject.put("phoneModel", phoneModel);

        JSONArray jsonArray = new JSONArray();

        if (linkMonitorDataObjList != null) {
            for (LinkMonitorDataObj linkMonitorDataObj : linkMonitorDataObjList) {
                JSONObject monitorJson = new JSONObject();

                monitorJson.put("appVersion", linkMonitorDataObj.getAppVersion());
                monitorJson.put("systemVersion", linkMonitorDataObj.getSysVersion());
                monitorJson.put("uid", linkMonitorDataObj.getUserId());
                monitorJson.put("kwaiLinkVersion", linkMonitorDataObj.getLinkVersion());
                monitorJson.put("clientIp", linkMonitorDataObj.getClientIp());
                monitorJson.put("serverIp", linkMonitorDataObj.getServerIp());
                monitorJson.put("serverPort", linkMonitorDataObj.getServerPort());
                monitorJson.put("cmd", linkMonitorDataObj.getCommand());
                monitorJson.put("errorCode", linkMonitorDataObj.getErrorCode());
                monitorJson.put("cost", linkMonitorDataObj.getCost());
                monitorJson.put("seqId", linkMonitorDataObj.getSeqId());
                monitorJson.put("apnType", linkMonitorDataObj.getApnType());
                monitorJson.put("apnName", linkMonitorDataObj.getApnName());
                monitorJson.put("clientTimestamp", linkMonitorDataObj.getTimeStamp());

                jsonArray.put(monitorJson);
            }
        }

        jsonObject.put("monitorInfos", jsonArray);
        return jsonObject.toString();
    }

    private void monitorImmediately(LinkMonitorDataObj linkMonitorDataObj) {
        // Inserted before posting, so the record stays stored even if the post fails; it is
        // removed when the post succeeds or JSON building fails.
        LinkMonitorBiz.insert(linkMonitorDataObj);

        // Wraps the single record in a list so it can use the same JSON builder as the bulk
        // upload.
        List<LinkMonitorDataObj> singleObjList = new ArrayList<LinkMonitorDataObj>(1);
        singleObjList.add(linkMonitorDataObj);

        try {
            String postString = getUploadJsonString(singleObjList);
            // Only a successful post deletes the record; after a failed post it stays stored and
            // goes out with the next bulk upload.
            if (post(postString)) {
                LinkMonitorBiz.deleteMonitorData(linkMonitorDataObj);
            }
        } catch (JSONException e) {
            KwaiLinkLog.w(TAG, e.toString());
            if (!singleObjList.isEmpty()) {
                LinkMonitorBiz.deleteMonitorData(linkMonitorDataObj);
            }
        } catch (Throwable tr) {
            KwaiLinkLog.w(TAG, tr.toString());
        }
    }

    /**
     * Stores the record first, then posts everything stored once the interval has elapsed. Example
     * with 300,000 ms: after a successful post at 1,000,000 ms, a record at 1,200,000 ms only
     * waits in storage, while one at 1,300,000 ms triggers an upload.
     */
    private void monitorAtInterval(LinkMonitorDataObj linkMonitorDataObj, int uploadInterval) {
        LinkMonitorBiz.insert(linkMonitorDataObj);
        boolean needPost = false;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (elapsedRealtime - lastUploadInMillis >= uploadInterval) {
            needPost = true;
        }
        if (needPost) {
            postAllImmediately();
        }
    }

    private void postAllImmediately() {
        // Reads the stored records through getMonitorData(500); a null or empty result still
        // produces a post with an empty monitorInfos array.
        List<LinkMonitorDataObj> allMonitorData = LinkMonitorBiz.getMonitorData(500);
        try {
            String postString = getUploadJsonString(allMonitorData);
            boolean postOK = post(postString);
            if (postOK) {
                lastUploadInMillis = SystemClock.elapsedRealtime();
            }
            // The store is cleared whenever it held data, whether or not the post succeeded;
            // because lastUploadInMillis moves only on success, the next regular record triggers
            // another upload attempt.
            if (allMonitorData != null && !allMonitorData.isEmpty()) {
                LinkMonitorBiz.deleteAllMonitorData();
            }
        } catch (JSONException e) {
            KwaiLinkLog.w(TAG, e.toString());
            // A body that cannot be built is discarded together with the data, so the same records
            // do not fail again.
            if (allMonitorData != null && !allMonitorData.isEmpty()) {
                LinkMonitorBiz.deleteAllMonitorData();
            }
        } catch (Throwable tr) {
            // Any other failure leaves storage and the timestamp unchanged.
            KwaiLinkLog.w(TAG, tr.toString());
        }
    }

    private String getMonitorUrl() {
        // The URL given to init wins when it is non-empty; otherwise the built-in default is used.
        if (!TextUtils.isEmpty(monitorUrl)) {
            return monitorUrl;
        }
        return ACTION_URL;
    }

    /**
     * Sends the JSON synchronously and blocks the serial thread until a reply or failure. It
     * returns true only for a successful HTTP status whose body is JSON with "code" equal to 1;
     * any other code, an I/O error or an unparsable body gives false.
     */
    private boolean post(String requestContent) {

        RequestBody requestBody = RequestBody.create(JSON, requestContent);
        Request request = new Request.Builder().url(getMonitorUrl()).post(requestBody).build();

        Call call = okHttpClient.newCall(request);

        try {

            Response response = call.execute();

            if (response.isSuccessful()) {
                String result = response.body().string();
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");

                if (code == 1) {
                    KwaiLinkLog.v(TAG, "monitor ok");
                    return true;
                }
            }

        } catch (IOException e) {
            KwaiLinkLog.w(TAG, e.toString());
        } catch (JSONException e) {
            KwaiLinkLog.w(TAG, e.toString());
        } catch (OutOfMemoryError e) {
            // On out-of-memory a garbage collection is requested and the post counts as failed.
            Runtime.getRuntime().gc();
        } catch (Throwable tr) {
            KwaiLinkLog.w(TAG, tr.toString());
        }
        return false;
    }
}
