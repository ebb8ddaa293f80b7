/*
 * Binds the shared XPushResponse wrapper's payload type to XPushListData for pull replies.
 */
package com.kwai.xyz.push.core.pull.service.bean

import com.kwai.xyz.push.core.network.response.XPushResponse

class PushPullResponse : XPushResponse<XPushListData>()
