/*
 * Issues group requests for one account over KwaiSignalManager and decodes each reply through
 * ClientRegistry.parseResponse into a ValueHolder. Three private builders serialize a nano
 * protobuf body and send it under a group command name. Each builder turns any exception into a
 * local error packet with code 1004, so parseResponse always receives a packet. The list and
 * member requests read their starting offsets from GroupSyncStore for this account. Pairs of
 * public methods share one request and differ only in the response class they decode.
 */
package com.kwai.imsdk.internal.client;

import com.google.protobuf.nano.MessageNano;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.data.ValueHolder;
import com.kwai.imsdk.internal.util.GroupSyncStore;
import com.kuaishou.proto.SyncProtos.ExtraHolder;
import com.kuaishou.proto.SyncProtos.NameList;
import com.kuaishou.proto.SyncProtos.NamedExtra;
import com.kuaishou.proto.SyncProtos.RecordBundle;
import com.kuaishou.proto.SyncProtos.RecordList;
import com.kuaishou.proto.SyncProtos.StatBundle;
import com.kuaishou.proto.model.ProtoMessages.TimeValue;
import com.kuaishou.protobuf.im.group.ImGroup;

import java.util.List;

public class GroupClient {

  /**
   * Per-account dispatcher; create delegates to createClient, the only place a GroupClient is
   * constructed.
   */
  private static final BizDispatcher<GroupClient> INSTANCES = new BizDispatcher<GroupClient>() {
    @Override
    protected GroupClient create(String accountId) {
      return createClient(accountId);
    }

    protected GroupClient createClient(String accountId) {
      return new GroupClient(accountId);
    }
  };

  public static GroupClient getInstance(String accountId) {
    return INSTANCES.get(accountId);
  }

  private final String accountId;

  private GroupClient(String accountId) {
    this.accountId = accountId;
  }

  /**
   * 获取用户的群列表
   */
  public final ValueHolder<RecordBundle> getUserGroupList() {
    // Sends Group.UserGroupList from the stored group-info offset and decodes it as RecordBundle;
    // getGroupList sends the same request but decodes ImGroup.UserGroupListResponse.
    PacketData packet = buildUserGroupListPacket(GroupSyncStore.getGroupInfoSyncOffset(accountId));
    return ClientRegistry.parseResponse(packet, RecordBundle.class);
  }

  /**
   * 获取群内成员列表
   */
  public final ValueHolder<StatBundle> getGroupMemberList(String groupId) {
    // Same Group.MemberListGet request as getGroupInfo, decoded as StatBundle instead.
    PacketData packet = buildMemberListPacket(groupId);
    return ClientRegistry.parseResponse(packet, StatBundle.class);
  }

  /**
   * 获取群信息
   */
  public final ValueHolder<RecordList> getUserGroups(List<String> groupId) {
    // Same Group.UserGroupGet request as getGeneralInfos; a null list fails inside the builder and
    // comes back as the 1004 error packet.
    PacketData packet = buildUserGroupPacket(groupId);
    return ClientRegistry.parseResponse(packet, RecordList.class);
  }

  /**
   * A group's info with its members (Group.MemberListGet).
   */
  public final ValueHolder<ImGroup.GroupInfoResponse> getGroupInfo(String groupId) {
    return ClientRegistry.parseResponse(buildMemberListPacket(groupId), ImGroup.GroupInfoResponse.class);
  }

  /**
   * The user's groups changed since the stored sync offset (Group.UserGroupList).
   */
  public final ValueHolder<ImGroup.UserGroupListResponse> getGroupList() {
    PacketData packet = buildUserGroupListPacket(GroupSyncStore.getGroupInfoSyncOffset(accountId));
    return ClientRegistry.parseResponse(packet, ImGroup.UserGroupListResponse.class);
  }

  /**
   * The infos and members of the given groups (Group.UserGroupGet).
   */
  public final ValueHolder<ImGroup.GroupGeneralInfosResponse> getGeneralInfos(List<String> groupIds) {
    return ClientRegistry.parseResponse(buildUserGroupPacket(groupIds), ImGroup.GroupGeneralInfosResponse.class);
  }

  /**
   * @param syncOffset 上次同步到的位置
   * @return Packet of Group.UserGroupList
   */
  private PacketData buildUserGroupListPacket(long syncOffset) {
    try {
      ExtraHolder request = new ExtraHolder();
      TimeValue time = new TimeValue();
      // The offset is wrapped as a TimeValue inside the ExtraHolder's extra field.
      time.value = syncOffset;
      request.extra = time;
      byte[] data = MessageNano.toByteArray(request);
      // 10000 is passed as sendSync's third argument, the same value for all three group requests.
      return KwaiSignalManager.getInstance(accountId).sendSync("Group.UserGroupList", data, 10000);
    } catch (Exception e) {
      return buildErrorPacket(e);
    }
  }

  private PacketData buildMemberListPacket(String groupId) {
    try {
      NamedExtra named = new NamedExtra();
      named.name = groupId;
      TimeValue time = new TimeValue();
      // The member offset is read per account and group pair, not per account alone.
      time.value = GroupSyncStore.getMemberListSyncOffset(accountId, groupId);
      named.extra = time;
      byte[] data = MessageNano.toByteArray(named);
      return KwaiSignalManager.getInstance(accountId).sendSync("Group.MemberListGet", data, 10000);
    } catch (Exception e) {
      return buildErrorPacket(e);
    }
  }

  private PacketData buildUserGroupPacket(List<String> groupIds) {
    try {
      NameList named = new NameList();
      // A null groupIds throws here and is caught below; an empty list sends an empty names array.
      named.names = groupIds.toArray(new String[0]);

      byte[] data = MessageNano.toByteArray(named);
      return KwaiSignalManager.getInstance(accountId).sendSync("Group.UserGroupGet", data, 10000);
    } catch (Exception e) {
      return buildErrorPacket(e);
    }
  }

  /**
   * Builds a packet carrying only error code 1004 and the exception's message, which parseResponse
   * receives in place of a server reply.
   */
  private PacketData buildErrorPacket(Exception e) {
    PacketData data = new PacketData();
    data.setErrorCode(1004);
    data.setErrorMsg(e.getMessage());
    return data;
  }

}
