/*
 * Adapts a list of SdkUpgradeInfo entries to rows of the upgrade dialog's ListView. getView reuses
 * rows through a ViewHolder kept in each row's tag. The holder formats the SDK name and version
 * into one line and shows a recommended (green) or forced (red) label, chosen by mIsIgnore.
 */
package com.kwai.middleware.azeroth.upgrade;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kwai.middleware.azeroth.R;

import java.util.List;
import java.util.Locale;

/**
 * 升级弹窗的适配器
 */
public class SdkUpgradeAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * This is the caller's list itself, not a copy, and getCount reads its size on every call.
     */
    private List<SdkUpgradeInfo> upgradeInfos;

    public SdkUpgradeAdapter(Activity activity, List<SdkUpgradeInfo> sdkUpgradeInfos) {
        this.activity = activity;
        this.upgradeInfos = sdkUpgradeInfos;
    }

    @Override
    public int getCount() {
        return upgradeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return getUpgradeInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SdkUpgradeInfo upgradeInfo = getUpgradeInfo(position);
        // An out-of-range position, or a null element in the list, yields an empty placeholder
        // View instead of a bound row.
        if (upgradeInfo == null) {
            return new View(activity);
        }

        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view without a ViewHolder tag is dropped and a fresh row is inflated, so bind
        // always has both TextViews.
        if (holder == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_azeroth_sdk_upgarde, parent, false);
            holder = new ViewHolder(activity, convertView);
            convertView.setTag(holder);
        }


        holder.bind(upgradeInfo);
        return convertView;
    }


    /**
     * Bounds-checked access that returns null instead of throwing for a negative index or one at
     * or beyond size. For example, position 3 in a list of 3 gives null.
     */
    public SdkUpgradeInfo getUpgradeInfo(int position) {
        if (position >= 0 && position < upgradeInfos.size()) {
            return upgradeInfos.get(position);
        }

        return null;
    }

    private class ViewHolder {
        Context context;

        TextView infoText;
        TextView alertText;
        View itemView;

        public ViewHolder(Context context, View view) {
            this.context = context;
            itemView = view;
            infoText = itemView.findViewById(R.id.item_azeroth_tv_upgrade_info);
            alertText = itemView.findViewById(R.id.item_azeroth_tv_upgrade_alert);
        }

        public void bind(final SdkUpgradeInfo info) {
            // The format string takes the name, then the version. Locale.US keeps the formatting
            // independent of the device locale.
            infoText.setText(String.format(Locale.US, context.getString(R.string.azeroth_upgrade_info), info.mSdkName, info.mSdkVersion));
            alertText.setText(context.getString(info.mIsIgnore ? R.string.azeroth_upgrade_recommended : R.string.azeroth_upgrade_forced));
            // Context.getColor requires API level 23 or newer.
            alertText.setTextColor(context.getColor(info.mIsIgnore ? R.color.azeroth_upgrade_green : R.color.azeroth_upgrade_red));
        }

    }


}
