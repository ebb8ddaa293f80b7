@file:JvmName("PushLogServices")

package com.kwai.xyz.push.core.logger.service

import com.kwai.xyz.push.core.network.RpcServiceFactory

// RPC client for push feedback logs, created on first use.
val PushLogService: PushFeedbackService by lazy {
    // The lazy delegate is synchronized by default, so concurrent first calls still build a single
    // client.
    RpcServiceFactory.create(PushFeedbackService::class.java)
}
