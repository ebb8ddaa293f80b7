/*
 * Decides whether to show the SDK upgrade dialog and refreshes the server's upgrade list, running
 * all store work on one background thread. checkUpgrade queues doCheck and then requestUpgradeInfo
 * on that single executor. A check therefore compares the recorded SDK versions against the list
 * saved by an earlier request, and a freshly fetched list only affects later checks.
 * recordSdkVersion feeds the same store through the same queue. When newer versions marked for
 * prompting are found, the dialog opens on the main thread after a delay, and a prompt counter
 * limits how often that happens per app version.
 */
package com.kwai.middleware.azeroth.upgrade;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.UpgradeInfoStore;
import com.kwai.middleware.azeroth.utils.JsonUtils;
import com.kwai.middleware.azeroth.utils.NetworkUtils2;
import com.kwai.middleware.azeroth.utils.PackageUtils;
import com.kwai.middleware.azeroth.network.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK版本检查
 */
public final class SdkUpgradeChecker implements SdkVersionRecorder {

    /**
     * Posts dialog launches to the main thread, since doCheck runs on the executor thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Taken by canCheck and cleared at the end of doCheck, so a check started in between returns
     * early.
     */
    private volatile AtomicBoolean checking = new AtomicBoolean(false);

    /**
     * One worker thread runs tasks in submission order, so saves, checks and request setup never
     * overlap.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    public static SdkUpgradeChecker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SdkUpgradeChecker() {
    }

    /**
     * 检查更新
     */
    public void checkUpgrade() {
        executor.execute(this::doCheck);
        executor.execute(this::requestUpgradeInfo);
    }

    private static void saveVersion(String name, String version) {
        UpgradeInfoStore.getInstance().saveSdkVersion(name, version);
    }

    @Override
    public void recordSdkVersion(final String sdkName, final String sdkVersion) {
        // Queued behind any pending check, so a version recorded after checkUpgrade is not seen by
        // that call's doCheck.
        executor.execute(() -> saveVersion(sdkName, sdkVersion));
    }

    /**
     * 是否可以检查更新
     */
    private boolean canCheck() {
        if (!AzerothAnalyticsClient.getInstance().isSdkUpgradeCheckEnabled()) {
            return false;
        }

        if (!NetworkUtils2.isNetworkConnected(AzerothAnalyticsClient.getInstance().getContext())) {
            return false;
        }

        //弹框次数超过3次后不再检查
        if (UpgradeInfoStore.getInstance().getPromptCount() > 3) {
            // Counts 0 through 3 let the check go on, and doCheck raises the count each time it
            // schedules a dialog. At most four dialogs are scheduled until the app version code
            // rises and resets the count to 0.
            return false;
        }

        //多线程检验同时只能开启一次check
        if (!checking.compareAndSet(false, true)) {
            // compareAndSet comes last, so a false result from any earlier condition never leaves
            // the flag set.
            return false;
        }

        return true;
    }

    private void doCheck() {
        int savedVersionCode = UpgradeInfoStore.getInstance().getAppVersionCode();
        // An installed version code higher than the stored one means the app was upgraded. The
        // prompt count is reset before canCheck reads it, so the new version starts with a fresh
        // allowance.
        if (PackageUtils.getVersionCode(AzerothAnalyticsClient.getInstance().getContext()) > savedVersionCode) {
            UpgradeInfoStore.getInstance().setPromptCount(0);
            //app重新升级后重置状态
            UpgradeInfoStore.getInstance().onAppUpgraded();
        }

        if (!canCheck()) {
            return;
        }
        final List<SdkUpgradeInfo> list = new ArrayList<>();
        List<SdkUpgradeInfo> sdkUpgradeInfos = UpgradeInfoStore.getInstance().getUpgradeInfoList();
        Map<String, String> localVersionMap = UpgradeInfoStore.getInstance().getSdkVersionMap();
        for (SdkUpgradeInfo info : sdkUpgradeInfos) {
            // Keeps an entry only if it is flagged for prompting, its SDK has a recorded local
            // version, and the server version is strictly newer than that local version.
            if (info.mIsPrompt && localVersionMap.containsKey(info.mSdkName) && isNewerVersion(info.mSdkVersion, localVersionMap.get(info.mSdkName))) {
                list.add(info);
            }
        }

        // The count is raised here on the worker thread when the dialog is scheduled, not when it
        // is actually shown.
        if (!list.isEmpty()) {
            //延迟3秒打开弹窗
            mainHandler.postDelayed(() -> showDialog(list), 3000);
            //更新弹框次数
            UpgradeInfoStore.getInstance().setPromptCount(UpgradeInfoStore.getInstance().getPromptCount() + 1);
        }

        // Reached only after canCheck succeeded, and releases the flag it took.
        checking.set(false);
    }

    private static void showDialog(List upgradeInfos) {
        SdkUpgradeDialogActivity.start(upgradeInfos);
    }

    /**
     * 判断服务端版本是否比本地版本新
     */
    private boolean isNewerVersion(String nv, String old) {
        // If either version is null or empty, it counts as not newer, so such entries never
        // prompt.
        if (TextUtils.isEmpty(nv) || TextUtils.isEmpty(old)) {
            return false;
        }

        List<Integer> nvl = JsonUtils.parseVersion(nv);
        List<Integer> oldl = JsonUtils.parseVersion(old);
        int position = 0;
        while (position < nvl.size() && position < oldl.size()) {
            if (!nvl.get(position).equals(oldl.get(position))) {
                return nvl.get(position) > oldl.get(position);
            }
            position++;
        }
        // Compares the parsed lists element by element up to the shorter length, and the first
        // difference decides. If all shared elements match, the new version wins only when it has
        // more elements. For example, [1,2,1] vs [1,2] is newer, while [1,2] vs [1,2] and [1,2] vs
        // [1,2,0] are not.
        return position < nvl.size();
    }

    /**
     * 拉取服务端升级信息
     */
    private void requestUpgradeInfo() {
        // Uses the same enablement and network gates as canCheck, but without the prompt limit or
        // the checking flag, so the list keeps refreshing after prompts stop.
        if (!AzerothAnalyticsClient.getInstance().isSdkUpgradeCheckEnabled()) {
            return;
        }

        if (!NetworkUtils2.isNetworkConnected(AzerothAnalyticsClient.getInstance().getContext())) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("product_name", AzerothAnalyticsClient.getInstance().getInitParams().getProductName());
        JsonArray items = new JsonArray();
        for (Map.Entry<String, String> entry : UpgradeInfoStore.getInstance().getSdkVersionMap().entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", entry.getKey());
            item.addProperty("version", entry.getValue());
            items.add(item);
        }
        // The recorded SDKs are sent as one string holding a JSON array of objects with name and
        // version.
        params.put("sdkinfo", items.toString());

        AzerothAnalyticsClient.getInstance().newApiRequesterBuilder("azeroth").setHost(getHost()).setUseHttps(true).build()
            .request("/rest/client/middleware/sdkcheck", params, SdkUpgradeResponse.class, new ResponseCallback<SdkUpgradeResponse>() {
                @Override
                public void onFailure(Throwable throwable) {
                    // Failures are only logged, and the stored list stays as it was.
                    Log.e("SdkUpgradeChecker", "requestUpgradeInfoList onFailure", throwable);
                }

                @Override
                public void onSuccess(SdkUpgradeResponse data) {
                    Log.i("SdkUpgradeChecker", Thread.currentThread() + " requestUpgradeInfoList onSuccess" + JsonUtils.GSON.toJson(data));
                    // Hands the fetched list to the store, which is where the next doCheck reads
                    // its upgrade list from.
                    UpgradeInfoStore.getInstance().saveUpgradeInfoList(data.mUpgradeInfoList);
                }
            });
    }

    private String getHost() {
        // Picks the test or production admin host according to the init params.
        return AzerothAnalyticsClient.getInstance().getInitParams().isTestEnv() ? "test-zt-admin.corp.example" : "zt-admin.corp.example";
    }

    /**
     * Holder idiom: the single instance, with its handler and executor, is created by class
     * initialization on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final SdkUpgradeChecker INSTANCE = new SdkUpgradeChecker();
    }
}
