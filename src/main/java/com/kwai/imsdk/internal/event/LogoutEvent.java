package com.kwai.imsdk.internal.event;

/**
 * Posted when the user logs out of the messaging SDK.
 */
public class LogoutEvent {
}
