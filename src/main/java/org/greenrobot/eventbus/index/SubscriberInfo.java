/*
 * Contract exposing a subscriber class, its SubscriberMethod array, and a chained SubscriberInfo.
 */
package org.greenrobot.eventbus.index;

import org.greenrobot.eventbus.SubscriberMethod;

public interface SubscriberInfo {

    Class<?> getSubscriberClass();

    SubscriberMethod[] getSubscriberMethods();

    SubscriberInfo getSuperSubscriberInfo();
}
