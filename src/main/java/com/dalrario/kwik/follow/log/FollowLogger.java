/*
 * Reports a tab click: the given id is set as the user id of a content package and sent with the
 * given action, a user-or-tag target chosen by the flag, and a fixed page value.
 */
package com.dalrario.kwik.follow.log;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.UserPackage;

public final class FollowLogger {
    public static void logFollowClick(boolean user, String pageParams, int action) {
        ContentPackage event = new ContentPackage();
        event.userPackage = new UserPackage();
        event.userPackage.userId = pageParams;
        LogReporter.getInstance().setAction(action).setTarget(user ? "user" : "tag").setPage(803).setEvent(event).report();
    }
}
