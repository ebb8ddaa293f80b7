/*
 * Shows pending SDK upgrades in an Activity that the back key cannot close. start serializes the
 * list to JSON in an Intent extra and launches from the client's context. onCreate parses the list
 * back and hands it to SdkUpgradeAdapter. A dismiss button appears only when every entry is a
 * recommended upgrade.
 */
package com.kwai.middleware.azeroth.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.R;
import com.kwai.middleware.azeroth.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级提示弹窗Activity
 */
public class SdkUpgradeDialogActivity extends Activity {

    /**
     * 升级信息对象列表
     */
    private static final String ARG_UPGRADE_INFO_LIST = "ARG_UPGRADE_INFO_LIST";

    private TextView knownButton;
    private ListView upgradeInfoListView;
    private List<SdkUpgradeInfo> upgradeInfos;

    public static void start(List<SdkUpgradeInfo> upgradeInfos) {

        Intent intent = new Intent(AzerothAnalyticsClient.getInstance().getContext(), SdkUpgradeDialogActivity.class);
        // Android requires this flag when startActivity is called on a Context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ARG_UPGRADE_INFO_LIST, JsonUtils.GSON.toJson(upgradeInfos));
        AzerothAnalyticsClient.getInstance().getContext().startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_dialog_azeroth_sdk_upgrade);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Gson returns null for an empty string, so a missing extra ends up as the empty list
            // set below.
            upgradeInfos = JsonUtils.GSON.fromJson(bundle.getString(ARG_UPGRADE_INFO_LIST, ""), JsonUtils.UPGRADE_INFO_LIST_TYPE);
        }
        if (upgradeInfos == null) {
            upgradeInfos = new ArrayList<>();
        }

        initViews();
    }

    private void initViews() {

        knownButton = findViewById(R.id.azeroth_tv_known);
        knownButton.setOnClickListener(this::onKnownClicked);
        // 已经知道按钮只在全部是推荐升级时才显示
        knownButton.setVisibility(hasUnignoredUpgrade(upgradeInfos) ? View.GONE : View.VISIBLE);

        upgradeInfoListView = findViewById(R.id.azeroth_lv_upgrade_info);
        SdkUpgradeAdapter adapter = new SdkUpgradeAdapter(this, upgradeInfos);
        upgradeInfoListView.setAdapter(adapter);
    }

    private void onKnownClicked(View view) {
        // Calls the superclass handler directly, which finishes the Activity, because this class's
        // own onBackPressed does nothing.
        super.onBackPressed();
    }


    /**
     * 是否有非推荐升级弹窗（强制非忽略升级）
     */
    private boolean hasUnignoredUpgrade(List<SdkUpgradeInfo> list) {
        // Returns true at the first entry with mIsIgnore false. A null or empty list gives false,
        // which leaves the dismiss button visible.
        if (null != list) {
            for (SdkUpgradeInfo info : list) {
                if (!info.mIsIgnore) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Back is ignored, so the dismiss button is the only in-app way to close this screen.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }
}
