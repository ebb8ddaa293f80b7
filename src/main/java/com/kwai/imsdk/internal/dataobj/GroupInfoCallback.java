/*
 * Receives the results of group loads: a list of group infos, or the member list for one group id.
 */
package com.kwai.imsdk.internal.dataobj;

import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;

import java.util.List;

public interface GroupInfoCallback {
  void onGroupInfosLoaded(
      List<KwaiGroupInfo> groupInfos);

  void onGroupMembersLoaded(String groupId, List<KwaiGroupMember> members);
}
