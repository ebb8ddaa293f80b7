/*
 * Tracks the current CameraState of a camera and the wall-clock time it was entered, and reports
 * each change to a StateListener. Every mark and on method funnels into setState. setState logs a
 * move from an unexpected predecessor but never rejects it, and stores the new state and timestamp
 * inside a synchronized block. After that block it calls the listener, then runs any deferred
 * tasks queued for the state just entered. The query methods return simple state comparisons.
 */
package com.kwai.camerasdk.videoCapture;

import static com.kwai.camerasdk.videoCapture.CameraController.CameraState.CapturingState;
import static com.kwai.camerasdk.videoCapture.CameraController.CameraState.ClosingState;
import static com.kwai.camerasdk.videoCapture.CameraController.CameraState.IdleState;
import static com.kwai.camerasdk.videoCapture.CameraController.CameraState.OpeningState;
import static com.kwai.camerasdk.videoCapture.CameraController.CameraState.PreviewState;
import static com.kwai.camerasdk.videoCapture.CameraController.CameraState.RecordingState;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.videoCapture.CameraController.CameraState;
import com.kwai.camerasdk.videoCapture.CameraController.StateListener;

import java.util.HashMap;
import java.util.List;

public class CameraStateHolder {
    /**
     * May be null; every listener call is guarded by a null check.
     */
    private final StateListener listener;
    private CameraState state;
    /**
     * Holds queued tasks for each state, in order. They are taken one by one and run when that
     * state is entered.
     */
    private HashMap<CameraState, List<DeferredTask>> deferredTasks;
    /**
     * Holds the milliseconds from System.currentTimeMillis at the last real transition, or at
     * construction. A no-op setState leaves it unchanged.
     */
    private long stateTimestamp;

    public CameraStateHolder(StateListener listener) {
        this.deferredTasks = new HashMap();
        this.state = IdleState;
        this.stateTimestamp = System.currentTimeMillis();
        this.listener = listener;
    }

    public void markOpening() {
        this.setState(OpeningState);
    }

    /**
     * The state is reset before onError, so the listener sees onStateChanged to IdleState first,
     * unless the holder was already idle.
     */
    public void onFailure(CameraSession.FailureType error, ErrorCode errorCode, Exception exception) {
        this.setState(IdleState);
        if (error == CameraSession.FailureType.ERROR && this.listener != null) {
            this.listener.onError(errorCode, exception);
        }

    }

    public void markPreview() {
        this.setState(PreviewState);
    }

    public void markClosing() {
        this.setState(ClosingState);
    }

    public void markIdle() {
        this.setState(IdleState);
    }

    public void markRecording() {
        this.setState(RecordingState);
    }

    /**
     * Like onRecordingStopped, this is the same transition as markPreview; the separate name
     * reflects the event that triggers it.
     */
    public void onCaptureFinished() {
        this.setState(PreviewState);
    }

    public void onRecordingStopped() {
        this.setState(PreviewState);
    }

    /**
     * Nothing changes here: newState equals oldState in the callback, the timestamp is kept and no
     * deferred tasks run.
     */
    public void notifyCurrentState() {
        if (this.listener != null) {
            this.listener.onStateChanged(this.state, this.state);
        }

    }

    /**
     * Returns true on every path, including the no-op, so callers cannot use the result to detect
     * a rejected move.
     */
    private boolean setState(CameraState state) {
        CameraState oldState;
        synchronized (this.state) {
            Object[] params = new Object[]{this.state, state};
            Log.d("CameraStateHolder", "setState : currentState = " + params[0] + " newState = " + params[1]);
            // Setting the current state again skips the timestamp update, the listener and the
            // deferred tasks.
            if (state == this.state) {
                return true;
            }

            // Example: calling markRecording while Opening logs an error that lists PreviewState,
            // then still switches to RecordingState.
            switch (state) {
                case IdleState:
                    this.assertCurrentState(OpeningState, ClosingState);
                    break;
                case OpeningState:
                    this.assertCurrentState(IdleState);
                    break;
                case PreviewState:
                    this.assertCurrentState(OpeningState, RecordingState, CapturingState);
                    break;
                case RecordingState:
                    this.assertCurrentState(PreviewState);
                    break;
                case CapturingState:
                    this.assertCurrentState(PreviewState);
                    break;
                case ClosingState:
                    this.assertCurrentState(PreviewState, RecordingState, CapturingState);
                    break;
                default:
                    break;
            }

            oldState = this.state;
            this.state = state;
            this.stateTimestamp = System.currentTimeMillis();
        }

        // The listener and the tasks run after the synchronized block. They use the oldState
        // captured inside it, so a callback never runs under that lock.
        if (this.listener != null) {
            this.listener.onStateChanged(state, oldState);
        }

        // Deferred tasks run after the listener has seen the new state.
        this.runDeferredTasks(state);
        return true;
    }

    // Only logs an unexpected current state; the transition still goes ahead.
    private void assertCurrentState(CameraState... assertStates) {
        // Returns on the first match, so a valid current state produces no log.
        for (CameraState assertState : assertStates) {
            if (this.state.equals(assertState)) {
                return;
            }
        }

        // Builds the expected list for the log, joined with " || ", for example "OpeningState ||
        // ClosingState".
        StringBuilder stringBuilder = new StringBuilder();
        for (CameraState assertState : assertStates) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" || ");
            }
            stringBuilder.append(assertState);
        }

        Object[] params = new Object[]{this.state, stringBuilder.toString()};
        Log.e("CameraStateHolder", "error assertCurrentState : currentState = " + params[0] + " assertStates = " + params[1]);
    }

    public synchronized CameraState getState() {
        return this.state;
    }

    public synchronized long getStateTimestamp() {
        return this.stateTimestamp;
    }

    public synchronized boolean isIdle() {
        return this.state == IdleState;
    }

    public synchronized boolean isRecording() {
        return this.state == RecordingState;
    }

    /**
     * Preview, Recording and Capturing count as active; Idle, Opening and Closing do not.
     */
    public synchronized boolean isActive() {
        return this.state == PreviewState || this.state == RecordingState || this.state == CapturingState;
    }

    public synchronized boolean isPreview() {
        return this.state == PreviewState;
    }

    public synchronized boolean isNotPreview() {
        return this.state != PreviewState;
    }

    public synchronized boolean isOpening() {
        return this.state == OpeningState;
    }

    public synchronized boolean isClosing() {
        return this.state == ClosingState;
    }

    /**
     * Drains the list for this state in order until pollDeferredTask returns null. Each task is
     * removed before it runs, so it runs once.
     */
    private void runDeferredTasks(CameraState state) {
        DeferredTask task;
        do {
            task = this.pollDeferredTask(state);
            if (task != null) {
                Object[] params = new Object[]{state};
                Log.d("CameraStateHolder", "runDeferExecute : state = " + params[0]);
                task.run();
            }
        } while (task != null);

    }

    /**
     * Holds the map's lock only while taking the first task. It returns null when the state has no
     * list or an empty one.
     */
    private DeferredTask pollDeferredTask(CameraState state) {
        synchronized (this.deferredTasks) {
            List<DeferredTask> tasks = (List) this.deferredTasks.get(state);
            return tasks != null && tasks.size() != 0 ? tasks.remove(0) : null;
        }
    }

    public interface DeferredTask {
        void run();
    }
}
