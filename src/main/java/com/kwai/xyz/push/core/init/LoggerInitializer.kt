package com.kwai.xyz.push.core.init

/**
 * A log SDK that plugs into the push SDK; it receives every push log line.
 */
interface LoggerInitializer : PushLogDelegate
