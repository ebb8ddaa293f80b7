/*
 * Captures 16-bit PCM from the default audio source with AudioRecord and publishes it as
 * timestamped AudioFrame objects, one per 10 ms buffer. The public start, stop and dispose calls
 * only post work to a private handler thread, so setup and teardown run one at a time in call
 * order. startCapture runs initRecording and then startRecording, which launches an
 * AudioRecordThread that loops on blocking reads. stopRecording stops that thread before it
 * releases the recorder. Each timestamp is a wall-clock base plus the count of frames read, and
 * the base is re-anchored when it lags the clock too far.
 */
package com.kwai.camerasdk.audioCapture;

import android.Manifest;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Keep;

import com.kwai.camerasdk.audio.AudioFrame;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.utils.ClockUtils;
import com.kwai.camerasdk.utils.PermissionChecker;
import com.kwai.camerasdk.utils.ThreadUtils;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@Keep
public class AudioControllerImpl extends AudioController {
    private static final int BITS_PER_SAMPLE = 16;
    private static final int CALLBACK_BUFFER_SIZE_MS = 10;
    private static final int BUFFERS_PER_SECOND = 100;
    /**
     * Multiplier on AudioRecord's minimum buffer size, giving the recorder room for at least two
     * minimum-sized chunks.
     */
    private static final int BUFFER_SIZE_FACTOR = 2;
    private static final String TAG = "AudioControllerImpl";
    private static final boolean DEBUG = false;
    private final Handler handler;
    /**
     * Held weakly so this controller does not keep the Context alive; once it is collected,
     * initRecording fails and startCapture reports AUDIO_MICROPHONE_OPEN_FAILED.
     */
    private WeakReference<Context> contextWeakReference;
    private AudioRecord audioRecord = null;
    private AudioRecordThread audioThread = null;
    private int sampleRate = 48000;
    private int channels = 1;
    /**
     * Written by the record thread through changeState and read on the handler thread by
     * startCapture.
     */
    private AudioState state;
    private AudioStateListener stateCallback;
    /**
     * Direct buffer filled by AudioRecord.read, paired with a same-sized array that each full read
     * is copied into; initRecording sizes both, and every read reuses them.
     */
    private ByteBuffer byteBuffer;
    private byte[] byteArray;
    private FileOutputStream stream;
    /**
     * Milliseconds of audio pts between drift checks, and how far the wall clock may run ahead of
     * the pts before the pts base is reset.
     */
    private static final int AUDIO_PTS_CHECK_INTERVAL = 3000;
    private static final int AUDIO_PTS_MAX_ALLOWED_DIFF = 500;
    /**
     * Pts of the last published frame; a frame whose pts is not greater is dropped, so published
     * timestamps strictly increase.
     */
    private long lastPts = 0L;
    private long lastCheckPts = 0L;

    public AudioControllerImpl(Context context, int sampleRate, int channelNumber) {
        this.stateCallback = null;
        HandlerThread handlerThread = new HandlerThread("AudioThread");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.contextWeakReference = new WeakReference(context);
        this.sampleRate = sampleRate;
        this.channels = channelNumber;
        this.state = AudioState.IdleState;
    }

    public void setStateCallback(AudioStateListener callback) {
        this.stateCallback = callback;
    }

    public void startCapture() {
        Log.i(TAG, "startCapture");
        this.handler.post(new Runnable() {
            public void run() {
                // The state becomes CapturingState only once the record thread runs, and it
                // returns to IdleState when that thread's loop ends.
                if (AudioControllerImpl.this.state != AudioController.AudioState.IdleState) {
                    return;
                }

                // A setup failure and a start failure report the same error code; on success the
                // state change comes later, from the record thread.
                if (AudioControllerImpl.this.initRecording(AudioControllerImpl.this.sampleRate, AudioControllerImpl.this.channels) < 0) {
                    if (AudioControllerImpl.this.stateCallback != null) {
                        AudioControllerImpl.this.stateCallback.onError(ErrorCode.AUDIO_MICROPHONE_OPEN_FAILED);
                    }
                } else if (!AudioControllerImpl.this.startRecording() && AudioControllerImpl.this.stateCallback != null) {
                    AudioControllerImpl.this.stateCallback.onError(ErrorCode.AUDIO_MICROPHONE_OPEN_FAILED);
                }

            }
        });
    }

    public void stopCapture() {
        Log.i(TAG, "stopCapture");
        this.handler.post(new Runnable() {
            public void run() {
                AudioControllerImpl.this.stopRecording();
            }
        });
    }

    public void dispose() {
        Log.i(TAG, "dispose");
        this.handler.post(new Runnable() {
            public void run() {
                AudioControllerImpl.this.stopRecording();
                // The quit runs after stopRecording in the same runnable, so the thread and
                // recorder are released before the looper stops.
                AudioControllerImpl.this.handler.getLooper().quit();
            }
        });
    }

    /**
     * Notifies the listener as (new, old) only on a real change; because the record thread calls
     * this, listeners get state changes on that thread.
     */
    private void changeState(AudioState state) {
        if (this.stateCallback != null && this.state != state) {
            this.stateCallback.onStateChanged(state, this.state);
        }

        this.state = state;
    }

    /**
     * Returns the frames per 10 ms callback, or -1 if the context is gone, RECORD_AUDIO is not
     * granted, a recorder already exists, the size query fails, or the recorder cannot be built or
     * initialized.
     */
    private int initRecording(int sampleRate, int channels) {
        Log.d(TAG, "initRecording(sampleRate=" + sampleRate + ", channels=" + channels);
        this.sampleRate = sampleRate;
        Context context = this.contextWeakReference != null ? this.contextWeakReference.get() : null;
        if (context == null) {
            Log.e(TAG, "Context is null");
            return -1;
        } else if (!PermissionChecker.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
            Log.e(TAG, "RECORD_AUDIO permission is missing");
            return -1;
        } else if (this.audioRecord != null) {
            Log.e(TAG, "InitRecording() called twice without StopRecording()");
            return -1;
        } else {
            // At 48000 Hz mono this is 480 frames and 960 bytes, one 10 ms buffer.
            int bytesPerFrame = channels * (BITS_PER_SAMPLE / 8);
            int framesPerCallback = sampleRate / BUFFERS_PER_SECOND;
            int bufferSizeInBytes = framesPerCallback * bytesPerFrame;
            this.byteBuffer = ByteBuffer.allocateDirect(bufferSizeInBytes);
            this.byteArray = new byte[this.byteBuffer.capacity()];
            Log.d(TAG, "byteBuffer.capacity: " + this.byteBuffer.capacity());
            // Any channel count other than 2 opens as mono.
            int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            if (minBufferSize != AudioRecord.ERROR && minBufferSize != AudioRecord.ERROR_BAD_VALUE) {
                Log.d(TAG, "AudioRecord.getMinBufferSize: " + minBufferSize);
                // Example: a minimum of 3840 bytes gives the recorder 7680, and the max keeps it
                // no smaller than one read.
                int totalBufferSize = Math.max(minBufferSize * BUFFER_SIZE_FACTOR, this.byteBuffer.capacity());
                Log.d(TAG, "bufferSizeInBytes: " + totalBufferSize);

                try {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channelConfig, audioFormat, totalBufferSize);
                    Log.d(TAG, "AudioRecord.getAudioSource: " + this.audioRecord.getAudioSource());
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, e.getMessage());
                    return -1;
                }

                if (this.audioRecord != null && this.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    Log.d(TAG, "AudioRecord audio format: " + this.audioRecord.getAudioFormat() + ", channels: " + this.audioRecord.getChannelCount() + ", sample rate: " + this.audioRecord.getSampleRate());
                    return framesPerCallback;
                } else {
                    Log.e(TAG, "Failed to create a new AudioRecord instance");
                    // Releases the half-built recorder so that a later initRecording does not fail
                    // the called-twice check.
                    this.stopRecording();
                    return -1;
                }
            } else {
                Log.e(TAG, "AudioRecord.getMinBufferSize failed: " + minBufferSize);
                return -1;
            }
        }
    }

    private boolean startRecording() {
        Log.d(TAG, "startRecording");
        if (this.audioRecord == null) {
            return false;
        } else {
            try {
                this.audioRecord.startRecording();
            } catch (IllegalStateException e) {
                Log.e(TAG, "AudioRecord.startRecording failed: " + e.getMessage());
                this.stopRecording();
                return false;
            }

            // startRecording can return without throwing and still not be recording, so the state
            // is checked before the reader thread is spawned.
            if (this.audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                Log.e(TAG, "AudioRecord.startRecording failed");
                this.stopRecording();
                return false;
            } else {
                this.audioThread = new AudioRecordThread("AudioRecordJavaThread");
                this.audioThread.start();
                return true;
            }
        }
    }

    /**
     * The reader thread is stopped and joined first because its loop reads audioRecord and calls
     * stop on it when it exits. With nothing running, only logging happens; the result is always
     * true.
     */
    private boolean stopRecording() {
        Log.d(TAG, "stopRecording");
        if (this.audioThread != null) {
            this.audioThread.stopThread();
            this.audioThread = null;
        }

        if (this.audioRecord != null) {
            this.audioRecord.release();
            this.audioRecord = null;
        }

        return true;
    }

    private boolean isRecording() {
        return this.audioThread != null ? this.audioThread.running : false;
    }

    private class AudioRecordThread extends Thread {
        /**
         * Volatile because stopThread clears it from the handler thread while run polls it between
         * reads.
         */
        private volatile boolean running;
        /**
         * Wall-clock millis at the first successful read after start or after a drift reset; 0
         * means not yet anchored.
         */
        private long ptsBase;
        private long samplesRead;

        public AudioRecordThread(String name) {
            super(name);
            this.running = true;
            this.ptsBase = 0L;
            this.samplesRead = 0L;
        }

        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            AudioControllerImpl.this.changeState(AudioState.CapturingState);
            Log.d(TAG, "AudioRecordThread" + ThreadUtils.threadInfo());
            if (AudioControllerImpl.this.audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                Log.e(TAG, "Wrong recording state.");
            }

            ClockUtils.currentMillis();

            while (this.running) {
                int bytesRead = AudioControllerImpl.this.audioRecord.read(AudioControllerImpl.this.byteBuffer, AudioControllerImpl.this.byteBuffer.capacity());
                if (bytesRead > 0) {
                    // The first non-empty read after start or after a reset anchors the timeline
                    // to the current clock and restarts the drift-check window.
                    if (this.ptsBase == 0L) {
                        this.ptsBase = ClockUtils.currentMillis();
                        AudioControllerImpl.this.lastCheckPts = this.ptsBase;
                    }

                    // Counts frames of 16-bit samples. A short read still advances the count even though its
                    // data is not published.
                    this.samplesRead += (long) (bytesRead / (2 * AudioControllerImpl.this.channels));
                }

                if (bytesRead == AudioControllerImpl.this.byteBuffer.capacity()) {
                    // Pts marks the end of this buffer: at 48000 Hz mono the first full read
                    // counts 480 frames, giving ptsBase + 480*1000/48000 = ptsBase + 10.
                    long pts = this.ptsBase + this.samplesRead * 1000L / (long) AudioControllerImpl.this.sampleRate;
                    // Copies the whole buffer into byteArray and then rewinds, so the next read
                    // and copy start at the front; byteArray is overwritten on each full read.
                    AudioControllerImpl.this.byteBuffer.get(AudioControllerImpl.this.byteArray);
                    ((Buffer) AudioControllerImpl.this.byteBuffer).position(0);
                    if (AudioControllerImpl.this.lastPts >= pts) {
                        Log.e(TAG, "AudioControllerImpl error lastPts(" + AudioControllerImpl.this.lastPts + ") >= ts(" + pts + ")");
                    } else {
                        AudioControllerImpl.this.lastPts = pts;
                        AudioFrame audioFrame = new AudioFrame(AudioControllerImpl.this.byteArray, AudioControllerImpl.this.channels, AudioControllerImpl.this.sampleRate, pts);
                        AudioControllerImpl.this.publishMediaFrame(audioFrame);
                    }

                    // Periodically compare the audio pts with the system clock and restart the pts base if audio falls too far behind.
                    if (pts - AudioControllerImpl.this.lastCheckPts >= AUDIO_PTS_CHECK_INTERVAL) {
                        long cpuTime = ClockUtils.currentMillis();
                        AudioControllerImpl.this.lastCheckPts = pts;
                        // Example: pts 10000 against a clock of 10600 is a lag of 600 > 500, so
                        // the base and count are zeroed and the next read re-anchors to the clock;
                        // a clock behind the pts never resets.
                        if (pts < cpuTime && cpuTime - pts > AUDIO_PTS_MAX_ALLOWED_DIFF) {
                            this.ptsBase = 0L;
                            this.samplesRead = 0L;
                            Log.e(TAG, "RecordThread cpu time (" + cpuTime + ") lager then audio pts (" + pts + ") so much !!! maybe audio flinger buffer overflow, reset audio pts");
                        }
                    }
                } else {
                    // Handles short reads, including 0, and negative codes; only
                    // ERROR_INVALID_OPERATION ends the loop, and other failures are logged and
                    // retried.
                    Log.e(TAG, "AudioRecord.read failed: " + bytesRead);
                    if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
                        if (AudioControllerImpl.this.stateCallback != null) {
                            AudioControllerImpl.this.stateCallback.onError(ErrorCode.AUDIO_DEVICE_READ_ERROR);
                        }

                        this.running = false;
                    }
                }
            }

            AudioControllerImpl.this.changeState(AudioState.IdleState);

            try {
                AudioControllerImpl.this.audioRecord.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "AudioRecord.stop failed: " + e.getMessage());
            }

        }

        /**
         * Blocks the caller until run finishes its current read and exits; interrupts are
         * swallowed and the join retried, so it returns only once the thread is dead.
         */
        public void stopThread() {
            this.running = false;

            while (this.isAlive()) {
                try {
                    this.join();
                } catch (InterruptedException e) {
                }
            }

        }
    }
}
