/*
 * Single-method contract returning a SubscriberInfo; it takes no lookup argument.
 */
package org.greenrobot.eventbus.index;

public interface SubscriberInfoIndex {

    SubscriberInfo getSubscriberInfo();
}
