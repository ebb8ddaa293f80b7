/*
 * Error categories whose string value is sent as the errType of an ERROR log.
 */
package com.kwai.xyz.push.core.constants

enum class PushErrorType(val value: String) {
    EMPTY_INTENT("intent"),
    NOTIFICATION_SERVICE("notification_service"),
    EXCEPTION("exception"),

    INSERT_FAILED("insert_failed")
}
