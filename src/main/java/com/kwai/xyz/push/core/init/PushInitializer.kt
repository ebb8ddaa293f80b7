/*
 * Lifecycle contract for a push component that can be started and stopped.
 */
package com.kwai.xyz.push.core.init

interface PushInitializer {

    fun start()

    fun stop()

    fun isEnabled(): Boolean

    fun isRunning(): Boolean

}
