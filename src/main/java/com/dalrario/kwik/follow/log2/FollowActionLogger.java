/*
 * Static helpers that build client log payloads for follow-list actions and send each one through
 * an action log builder of type 1. The methods differ in the fixed action code and in whether they
 * attach a user-id content block, an element package, or both.
 */
package com.dalrario.kwik.follow.log2;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.UserInfo;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

public final class FollowActionLogger {
    /**
     * The index and the name go on the builder itself; only the user id goes into the content
     * block.
     */
    public static void reportUserAction(int index, String userId, String name) {
        ClientStat2 clientStat2 = new ClientStat2();
        clientStat2.userInfo = new UserInfo();
        clientStat2.userInfo.id = userId;
        LogReporter.newActionLogBuilder().setType(1).setName(name).setAction(512).setIndex(index).setContent(clientStat2).log();
    }

    /**
     * A page view carries no content block; its name, type and action are set on the element
     * package.
     */
    public static void reportPageView(String name) {
        ElementPackage elementPackage = new ElementPackage();
        elementPackage.name = name;
        elementPackage.type = 1;
        elementPackage.action = 987;
        LogReporter.newActionLogBuilder().setType(1).setElement(elementPackage).log();
    }

    /**
     * Follow and unfollow logs differ only in the element action code: 31 here, 32 for unfollow.
     */
    public static void reportFollowAction(String name, String userId) {
        ClientStat2 clientStat2 = new ClientStat2();
        clientStat2.userInfo = buildUserInfo(userId);
        ElementPackage elementPackage = new ElementPackage();
        elementPackage.name = name;
        elementPackage.action = 31;
        LogReporter.newActionLogBuilder().setType(1).setElement(elementPackage).setContent(clientStat2).log();
    }

    public static void reportUnfollowAction(String name, String userId) {
        ClientStat2 clientStat2 = new ClientStat2();
        clientStat2.userInfo = buildUserInfo(userId);
        ElementPackage elementPackage = new ElementPackage();
        elementPackage.name = name;
        elementPackage.action = 32;
        LogReporter.newActionLogBuilder().setType(1).setElement(elementPackage).setContent(clientStat2).log();
    }

    /**
     * Shared by both follow loggers; it wraps the given string as the user info id.
     */
    private static UserInfo buildUserInfo(String userId) {
        UserInfo userInfo = new UserInfo();
        userInfo.id = userId;
        return userInfo;
    }
}
