/*
 * Static helpers over lists of IM messages. The filtering, removing and sorting methods change the
 * list they are given and return that same list. filterByUser keeps messages sent by or to a user,
 * removeInvalid drops feed and profile messages whose payload is missing, sortByTime orders by
 * ascending sent time, and removeAll removes messages that equal given ones. isSelf compares a
 * message's sender with the current user's id, and removeWhitespace strips whitespace from text.
 */
package com.dalrario.kwik.message.detail.util;

import android.text.TextUtils;

import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.message.msgtype.FeedMsg;
import com.dalrario.kwik.module.impl.message.msgtype.ProfileMsg;
import com.dalrario.util.CollectionUtils;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public final class MessageListUtils {
    public static boolean isSelf(BaseMessage baseMessage) {
        if (baseMessage == null) {
            return false;
        }
        return TextUtils.equals(baseMessage.getSender(), Me.getInstance().getId());
    }

    /**
     * True when the user is either the sender or the target; a null message gives false.
     */
    public static boolean matchesUser(BaseMessage baseMessage, String userId) {
        if (baseMessage == null) {
            return false;
        }
        if (TextUtils.equals(baseMessage.getSender(), userId) || TextUtils.equals(baseMessage.getTarget(), userId)) {
            return true;
        }
        return false;
    }

    public static List<BaseMessage> filterByUser(List<BaseMessage> list, String userId) {
        // A null or empty list yields an immutable empty list instead of the argument. A non-empty
        // list is filtered in place, so it must be modifiable.
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        Iterator<BaseMessage> it = list.iterator();
        while (it.hasNext()) {
            if (!matchesUser(it.next(), userId)) {
                it.remove();
            }
        }
        return list;
    }

    public static List<BaseMessage> removeInvalid(List<BaseMessage> list) {
        Iterator<BaseMessage> it = list.iterator();
        while (it.hasNext()) {
            BaseMessage baseMessage = it.next();
            // A FeedMsg with a null mFeed is removed in the else branch. Every other message goes
            // on to the ProfileMsg check, where one with a null mUser is removed; everything else
            // stays.
            if (!(baseMessage instanceof FeedMsg) || ((FeedMsg) baseMessage).mFeed != null) {
                if ((baseMessage instanceof ProfileMsg) && ((ProfileMsg) baseMessage).mUser == null) {
                    it.remove();
                }
            } else {
                it.remove();
            }
        }
        return list;
    }

    public static List<BaseMessage> sortByTime(List<BaseMessage> list) {
        // Collections.sort is stable, so messages with equal sent times keep their relative order.
        Collections.sort(list, new Comparator<BaseMessage>() {
            public int compareByTime(BaseMessage baseMessage, BaseMessage baseMessage2) {
                long time = baseMessage.getSentTime();
                long time2 = baseMessage2.getSentTime();
                // Long.compare avoids the overflow that subtracting two long times and narrowing
                // to int could cause.
                return Long.compare(time, time2);
            }

            @Override
            public int compare(BaseMessage first, BaseMessage second) {
                return compareByTime(first, second);
            }
        });
        return list;
    }

    /**
     * Removes in place every element that equals one in toRemove. A null list returns null; a null
     * toRemove leaves the list unchanged.
     */
    public static List<BaseMessage> removeAll(List<BaseMessage> list, List<BaseMessage> toRemove) {
        if (list == null) {
            return null;
        }
        Iterator<BaseMessage> it = list.iterator();
        while (it.hasNext()) {
            BaseMessage baseMessage = it.next();
            if (toRemove != null && toRemove.contains(baseMessage)) {
                it.remove();
            }
        }
        return list;
    }

    /**
     * Returns null for a null or empty list.
     */
    public static BaseMessage first(List<BaseMessage> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Returns -1 for an empty list, a null message, or no equal element; otherwise it returns the
     * first index whose element equals the message.
     */
    public static int indexOf(List<BaseMessage> list, BaseMessage baseMessage) {
        if (CollectionUtils.isEmpty(list)) {
            return -1;
        }
        if (baseMessage != null) {
            for (int i = 0; i < list.size(); i++) {
                if (Objects.equals(list.get(i), baseMessage)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public static String removeWhitespace(String text) {
        String empty = "";
        if (text == null) {
            return empty;
        }
        // The pattern also matches empty stretches, and replacing those with nothing changes
        // nothing, so only whitespace is removed: " a b\n" becomes "ab". The pattern is compiled
        // again on each call.
        return Pattern.compile("\\s*").matcher(text).replaceAll(empty);
    }
}
