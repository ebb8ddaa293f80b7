/*
 * Drives a preset renderer that draws an audio-reactive effect into its own render target, then
 * blends that texture onto a framebuffer the caller supplies. Callers pass PCM chunks to feedPcm,
 * which stores them in a PcmCache keyed by audio time. Each render call looks up the chunk for its
 * timestamp and stores the bytes in pcmFrame, which the FrameProcessor installed by loadPreset
 * reads. loadPreset only rebuilds after requestReload or on its first call, and render does
 * nothing until a renderer with a render target exists.
 */
package com.dalrario.kwik.musiceffect

import android.opengl.GLES20.GL_BLEND
import android.opengl.GLES20.GL_FRAMEBUFFER
import android.opengl.GLES20.GL_ONE
import android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA
import android.opengl.GLES20.glBindFramebuffer
import android.opengl.GLES20.glBlendFunc
import android.opengl.GLES20.glDisable
import android.opengl.GLES20.glEnable
import android.opengl.GLES20.glViewport
import com.dalrario.kwik.app.Activities
import com.kwai.avee.aveeopen.comp.element.ElementStyle
import com.kwai.avee.facemagic.AveePreset
import com.kwai.avee.facemagic.ErrorCallback
import com.kwai.avee.facemagic.FrameProcessor
import com.kwai.avee.facemagic.PresetDataProvider
import com.kwai.avee.facemagic.PresetRenderer
import org.wysaid.a.TextureDrawer

class MusicEffectRenderer {

    private var renderer: PresetRenderer? = null

    /**
     * Starts true so the first loadPreset builds a renderer, and is cleared before any work, so a
     * load that fails is not retried until requestReload is called.
     */
    private var needsReload = true

    private val pcmCache = PcmCache()
    /**
     * Written by render and read by the frame processor; it holds an empty array when the cache
     * has no frame for the timestamp, which yields zero samples.
     */
    private var pcmFrame: ByteArray = ByteArray(0)

    fun requestReload() {
        needsReload = true
    }

    fun loadPreset(elementPath: String?, presetType: AveePreset.AveePresetType?, width: Int, height: Int) {
        if (!needsReload) {
            return
        }
        needsReload = false

        renderer?.release()
        renderer = null

        if (presetType != null) {
            val provider = PresetDataProvider()

            val presetDir = MusicEffectResourceManager.getAveeDir().absolutePath + "/"
            val preset = AveePreset(presetType, width, height, presetDir)
            preset.setElementSource(elementPath)
            provider.setPreset(preset)

            provider.setFrameProcessor(object : FrameProcessor {
                override fun process(elementStyle: ElementStyle): ElementStyle {
                    val frame = pcmFrame
                    val pcm = frame

                    // One sample per 4 bytes, so 4096 bytes give 1024 samples and any trailing
                    // bytes short of 4 are dropped.
                    val data = ShortArray(frame.size / 4)

                    var d = 0.0f

                    // Each 4-byte stereo frame becomes one sample built from the high bytes of both channels
                    for (i in data.indices) {
                        val l = pcm[i * 4 + 1].toInt().shl(8)
                        val r = pcm[i * 4 + 3].toInt().shl(8)

                        // Shifting by 8, multiplying by 256 and dividing by 65536 cancel out, so
                        // the sample is the sum of the two signed high bytes, from -256 to 254;
                        // high bytes 16 and 32 give 4096 + 8192 = 12288, and 12288 * 256 / 65536 =
                        // 48.
                        data[i] = ((l + r) * 256 / 65536).toShort()

                        // Each sample is scaled by 1/256, so the average level falls roughly
                        // between -1 and 1.
                        d += data[i].toFloat() / 256
                    }

                    elementStyle.averageLevel = d / data.size
                    elementStyle.samples = data
                    return elementStyle
                }
            })

            renderer = PresetRenderer(Activities.getAppContext().resources, provider)
            renderer?.setErrorCallback(RenderErrorListener)
            renderer?.resize(width, height)
        }
    }

    fun render(drawer: TextureDrawer, renderWidth: Int, renderHeight: Int, targetFbo: Int, timestamp: Double) {
        val p = this.renderer ?: return
        // A renderer whose render target is null cannot be drawn, so the frame is skipped.
        if (p.renderTarget == null) {
            return
        }

        val frame = pcmCache.frameAt(timestamp)
        // Set before setTime and draw so the frame processor sees audio for this timestamp instead
        // of the previous one.
        pcmFrame = frame?.bytes() ?: ByteArray(0)

        p.setTime(timestamp)
        p.draw()

        // Composites the preset texture onto the target with blending GL_ONE and
        // GL_ONE_MINUS_SRC_ALPHA, which expects premultiplied alpha, and turns blending off again
        // afterwards.
        glBindFramebuffer(GL_FRAMEBUFFER, targetFbo)
        glViewport(0, 0, renderWidth, renderHeight)
        glEnable(GL_BLEND)
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA)
        // The vertical flip applies only to this draw; the scale is restored afterwards so later
        // users of the same drawer are unaffected.
        drawer.setFlipScale(1f, -1f)
        drawer.drawTexture(p.renderTarget.texture.id)
        glDisable(GL_BLEND)
        drawer.setFlipScale(1f, 1f)
    }

    /**
     * Leaves needsReload unchanged, so loadPreset only builds a new renderer after requestReload.
     */
    fun release() {
        renderer?.release()
        renderer = null
    }

    fun feedPcm(pcmBytes: ByteArray, audioTime: Double) {
        pcmCache.add(PcmCache.Frame(audioTime, pcmBytes))
    }

    /**
     * A single shared listener; error codes other than -1 are ignored.
     */
    private object RenderErrorListener : ErrorCallback {
        override fun onError(errorCode: Int, badThing: String) {
            // Error code -1 forces the bundled resources to be extracted again
            if (errorCode == -1) {
                MusicEffectResourceManager.deleteMd5()
                MusicEffectResourceManager.syncResources()
            }
        }
    }

    companion object {
    }
}
