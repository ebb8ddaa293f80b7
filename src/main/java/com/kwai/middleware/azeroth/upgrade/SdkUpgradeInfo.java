/*
 * Holds one SDK's name and version, together with whether to prompt and whether the upgrade may be
 * ignored. These map to the JSON keys name, version, prompt and ignore.
 */
package com.kwai.middleware.azeroth.upgrade;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * SDK升级对象
 */
@Keep
public class SdkUpgradeInfo implements Serializable {

    /**
     * SDK名称
     */
    @SerializedName("name")
    public String mSdkName;

    /**
     * SDK版本
     */
    @SerializedName("version")
    public String mSdkVersion;

    /**
     * 是否提示
     */
    @SerializedName("prompt")
    public boolean mIsPrompt = true;

    /**
     * 是否忽略
     */
    @SerializedName("ignore")
    public boolean mIsIgnore = true;

    /**
     * Gson can build instances through this no-argument constructor, so items missing prompt or
     * ignore keep the default true: they prompt and count as recommended.
     */
    public SdkUpgradeInfo(){}

    public SdkUpgradeInfo(String sdkName, String sdkVersion) {
        mSdkName = sdkName;
        mSdkVersion = sdkVersion;
    }
}
