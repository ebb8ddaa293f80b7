/*
 * Gson target for the upgrade check reply, whose sdkinfo array becomes the list saved in the
 * store.
 */
package com.kwai.middleware.azeroth.upgrade;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 升级服务端响应对象
 */
public class SdkUpgradeResponse implements Serializable {

    private static final long serialVersionUID = 7422888519495841420L;

    @SerializedName("sdkinfo")
    public List<SdkUpgradeInfo> mUpgradeInfoList;
}
