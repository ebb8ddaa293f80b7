/*
 * Callback that receives a group's info whenever GroupDataManager reports one.
 */
package com.kwai.imsdk.group;

import com.kwai.imsdk.internal.entity.KwaiGroupInfo;

public interface GroupInfoListener {
  void onGroupInfo(KwaiGroupInfo groupInfo);
}
