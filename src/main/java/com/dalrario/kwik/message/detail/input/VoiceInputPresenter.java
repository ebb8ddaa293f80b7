/*
 * Wires the voice recorder in the chat input bar. While recording, it hides the text input group
 * and disables the inner image, and it restores both when recording ends or is cancelled. A
 * finished recording becomes an AudioMsg that is sent through MessageSender after a short delay.
 * Any recording is cancelled when the fragment lifecycle callback reports a pause, and the
 * recorder is released when the presenter is destroyed.
 */
package com.dalrario.kwik.message.detail.input;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.util.MessageSender;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.voicerecorder.VoiceRecordLayout;
import com.dalrario.kwik.voicerecorder.core.VoiceRecorder;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.widget.BackPressedEditText;
import com.kwai.imsdk.msg.AudioMsg;

public class VoiceInputPresenter extends Presenter<DetailModel, DetailContext> {
    private ViewGroup editorLayout;
    private VoiceRecordLayout voiceRecordLayout;
    private View inputInnerImage;
    private Group inputGroup;
    private BackPressedEditText editor;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        editorLayout = findView(R.id.input_editor_layout);
        voiceRecordLayout = (VoiceRecordLayout) findView(R.id.voice_recorder_layout);
        inputInnerImage = findView(R.id.input_inner_image);
        inputGroup = (Group) findView(R.id.input_group);
        editor = (BackPressedEditText) findView(R.id.editor);

        // Recording is capped at 30000 ms, that is 30 seconds.
        voiceRecordLayout.setMaxRecordMs(30000);
        voiceRecordLayout.setVoiceRecorderListener(new VoiceRecordLayout.VoiceRecorderListener() {
            @Override
            public void onPermissionRefused() {
            }

            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onRecordCancel() {
                showInputGroup();
                inputInnerImage.setEnabled(true);
            }

            @Override
            public void onRecordStart() {
                hideInputGroup();
                inputInnerImage.setEnabled(false);
            }

            @Override
            public void onRecordComplete(String filepath, int duration) {
                showInputGroup();
                inputInnerImage.setEnabled(true);
                // Duration comes straight from the recorder callback, and the format is given as
                // AAC.
                final AudioMsg message = new AudioMsg(0, getContext2().targetUser, filepath, "AAC", duration);
                // Sending waits 300 ms on the UI thread; the isDestroyed check skips the send if
                // the presenter was destroyed during that gap.
                ThreadUtils3.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        new MessageSender(getContext2().adapter,
                                getContext2().dataHelper).send(message);
                    }
                }, 300);
                Log.i("MessageDetailFragment", "VOICE:   path: " + filepath + "  time: " + duration);
            }

            @Override
            public void onRecordProgress(double db, long time) {
            }
        });
    }

    private void showInputGroup() {
        inputGroup.setVisibility(View.VISIBLE);
        // Focus first leaves editorLayout, and the editor takes it 200 ms later, after the group
        // is visible again.
        editorLayout.clearFocus();
        editor.postDelayed(new Runnable() {
            @Override
            public void run() {
                editor.requestFocus();
            }
        }, 200);
    }

    private void hideInputGroup() {
        inputGroup.setVisibility(View.GONE);
        editor.clearFocus();
        // Focus moves to editorLayout so the hidden editor does not keep it while recording.
        editorLayout.requestFocus();
    }

    @Override
    protected void onModelBound(DetailModel model, DetailContext context) {
        super.onModelBound(model, context);
        getContext2().adapter.addHelperCallback(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPaused(FragmentManager fm, Fragment f) {
                super.onFragmentPaused(fm, f);
                // A pause cancels any recording in progress rather than letting it continue while
                // the fragment is not shown.
                voiceRecordLayout.cancelRecording();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder through the static VoiceRecorder call, not through
        // voiceRecordLayout.
        VoiceRecorder.release();
    }


}
