/*
 * Floating comment editor that lets the user type a text comment, pick emojis or record a voice
 * comment. createContent inflates the layout, reads the hint, initial text and send-on-enter flag
 * from the fragment arguments, and wires every listener. Text edits pass through a TextWatcher to
 * updateSendButton and the optional TextInputListener, while recorder callbacks switch between
 * three panels: text input, recording in progress and finished recording. Emoji taps arrive as
 * EventBus events, so the fragment registers in createContent and unregisters in onDestroyView.
 * Results leave only through TextInputListener.onSend and
 * VoiceCommentListener.onVoiceCommentReady.
 */
package com.dalrario.kwik.detail.comment.input;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.app.fragment.FloatWithKeyboardFragment;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.DetailStatsLogger;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.util.inputlimit.LengthLimitFilter;
import com.dalrario.kwik.voicerecorder.VoiceCompleteLayout;
import com.dalrario.kwik.voicerecorder.VoicePlayer;
import com.dalrario.kwik.voicerecorder.VoiceRecordLayout;
import com.dalrario.util.view.ViewClickBinder;
import com.dalrario.widget.BackPressedEditText;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentInputFragment extends FloatWithKeyboardFragment {
    protected BackPressedEditText editText;
    protected KwaiImageView avatarView;
    protected ImageView sendView;
    protected RecyclerView emojiRecycler;
    protected VoiceRecordLayout voiceRecordLayout;
    protected VoiceCompleteLayout voiceCompleteLayout;
    protected Group textInputGroup;
    protected View rootView;
    /**
     * Both listeners are optional: each call site checks for null before calling them.
     */
    protected TextInputListener inputListener;
    protected VoiceCommentListener voiceListener;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogReporter.obtain().setEventName("SHOW_COMMENT_EDIT").report();
    }

    public View createContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Paired with the unregister in onDestroyView; without it onEvent never runs and emoji
        // taps insert nothing.
        EventBus.getDefault().register(this);
        this.rootView = layoutInflater.inflate(this.getLayoutId(), viewGroup, false);
        this.initViews();
        // Assumes the inherited arguments object is a CommentInputFragment.Arguments; any other
        // type throws ClassCastException here.
        String hint = ((CommentInputFragment.Arguments) this.arguments).hint;
        String text = ((CommentInputFragment.Arguments) this.arguments).text;
        this.sendView.setImageDrawable(DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_send, R.color.color_000000_alpha_38, R.color.color_ff8000, false));
        this.editText.setHint(hint);
        this.editText.setText(text);
        // Called directly because the TextWatcher is attached only below, so the setText above
        // does not reach updateSendButton by itself.
        this.updateSendButton(text);
        this.editText.setOnBackPressedListener(() -> {
            CommentInputFragment.this.handleBackPressed();
        });
        this.editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Runs on every change, including the setText("") in sendComment, so clearing after a
            // send also reports "" to the listener and swaps the send button back for the
            // recorder.
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (CommentInputFragment.this.inputListener != null) {
                    CommentInputFragment.this.inputListener.onTextChanged(editable == null ? "" : text);
                }

                CommentInputFragment.this.updateSendButton(text);
            }
        });
        // Replaces any filters from the layout with a single length limit, 255 characters unless
        // getMaxLength is overridden.
        this.editText.setFilters(new InputFilter[]{new LengthLimitFilter(this.getMaxLength())});
        if (((CommentInputFragment.Arguments) this.arguments).sendOnEnter) {
            // The listener returns true only for a non-null enter KeyEvent, reporting the editor
            // action as handled.
            this.editText.setOnEditorActionListener((textView, actionId, event) -> {
                return isEnterKey(textView, actionId, event);
            });
            InputFilter[] newFilters = this.editText.getFilters();
            // The array is copied and extended rather than replaced, so the length filter stays
            // first and the NewlineFilter runs after it.
            newFilters = Arrays.copyOf(newFilters, newFilters.length + 1);
            newFilters[newFilters.length - 1] = new CommentInputFragment.NewlineFilter();
            this.editText.setFilters(newFilters);
        }

        // Recording start shows the recording panel, cancel returns to text input, and completion
        // hands the file to the finished-recording panel.
        this.voiceRecordLayout.setVoiceRecorderListener(new VoiceRecordLayout.VoiceRecorderListener() {
            public void onPermissionRefused() {
                DetailStatsLogger.reportRcoForbid();
            }

            public void onPermissionGranted() {
                DetailStatsLogger.reportRcoConsent();
            }

            public void onRecordStart() {
                CommentInputFragment.this.showVoiceRecording();
                DetailStatsLogger.reportRcoShow();
            }

            public void onRecordProgress(double progress, long time) {
            }

            public void onRecordCancel() {
                CommentInputFragment.this.showTextInput();
            }

            // The duration is captured here and later forwarded together with the path when the
            // user taps send.
            public void onRecordComplete(final String audioFilePath, final int duration) {
                CommentInputFragment.this.showVoiceComplete();
                CommentInputFragment.this.voiceCompleteLayout.show(audioFilePath, duration, new VoiceCompleteLayout.VoiceCompleteListener() {
                    public void onPlay(String path) {
                    }

                    public void onStop(String path) {
                    }

                    public void onDelete(String path) {
                        CommentInputFragment.this.showTextInput();
                    }

                    // Returns the UI to text input before notifying the listener, so the listener
                    // sees the text panel already restored.
                    public void onSend(String path) {
                        DetailStatsLogger.reportRcoSend();
                        CommentInputFragment.this.showTextInput();
                        if (CommentInputFragment.this.voiceListener != null) {
                            CommentInputFragment.this.voiceListener.onVoiceCommentReady(path, duration);
                        }

                    }
                });
            }
        });
        return this.rootView;
    }

    /**
     * A back press inside the editor closes the whole fragment instead of only hiding the
     * keyboard.
     */
    private void handleBackPressed() {
        this.dismiss();
    }

    // Consumes the enter key (key code 66) so it does not produce a line break.
    private static boolean isEnterKey(TextView textView, int actionId, KeyEvent event) {
        if (event == null) {
            return false;
        } else {
            return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        }
    }

    /**
     * Hides the text input and finished-recording panels and moves focus from the editor to the
     * root view.
     */
    private void showVoiceRecording() {
        this.textInputGroup.setVisibility(Group.GONE);
        this.voiceRecordLayout.setVisibility(Group.VISIBLE);
        this.voiceCompleteLayout.setVisibility(Group.GONE);
        this.editText.clearFocus();
        this.rootView.requestFocus();
    }

    /**
     * Clears root focus and asks the editor to take focus again 200 ms later, after the panels
     * have switched.
     */
    private void showTextInput() {
        this.textInputGroup.setVisibility(Group.VISIBLE);
        this.voiceRecordLayout.setVisibility(Group.VISIBLE);
        this.voiceCompleteLayout.setVisibility(Group.GONE);
        this.rootView.clearFocus();
        this.editText.postDelayed(new Runnable() {
            public void run() {
                CommentInputFragment.this.editText.requestFocus();
            }
        }, 200L);
    }

    /**
     * Leaves focus as it is; only the visibility of the three panels changes.
     */
    private void showVoiceComplete() {
        this.textInputGroup.setVisibility(Group.GONE);
        this.voiceRecordLayout.setVisibility(Group.GONE);
        this.voiceCompleteLayout.setVisibility(Group.VISIBLE);
    }

    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View getTargetView() {
        return this.editText;
    }

    protected int getLayoutId() {
        return R.layout.comment_editor;
    }

    /**
     * Must run after rootView is inflated, because every lookup goes through it, and before
     * createContent touches sendView, editText or voiceRecordLayout.
     */
    private void initViews() {
        this.avatarView = (KwaiImageView) this.rootView.findViewById(R.id.avatar_view);
        this.editText = (BackPressedEditText) this.rootView.findViewById(R.id.editor);
        this.sendView = (ImageView) this.rootView.findViewById(R.id.iv_comment_send);
        this.emojiRecycler = (RecyclerView) this.rootView.findViewById(R.id.input_emoji_recyclerview);
        this.voiceRecordLayout = (VoiceRecordLayout) this.rootView.findViewById(R.id.voice_recorder_layout);
        this.voiceCompleteLayout = (VoiceCompleteLayout) this.rootView.findViewById(R.id.voice_complete_layout);
        this.textInputGroup = (Group) this.rootView.findViewById(R.id.text_input_group);
        this.setupEmojiList();
        this.loadAvatar();
        ViewClickBinder.bindClick(this.sendView, (v) -> {
            this.onSendClicked(v);
        });
        this.setListener(new FloatWithKeyboardFragment.KeyboardListener() {
            public void onKeyboardChanged(FloatWithKeyboardFragment.KeyboardChange state) {
                // Close the input once the keyboard has been hidden.
                if (state.keyboardShown && state.keyboardHeight <= 0) {
                    CommentInputFragment.this.dismiss();
                }

                // Outside the if, so any keyboard change stops the shared VoicePlayer, including
                // playback from the finished-recording panel.
                VoicePlayer.instance.stop();
            }
        });
    }

    private void onSendClicked(Object v) {
        this.sendComment();
    }

    private void setupEmojiList() {
        // Eight emojis per row.
        this.emojiRecycler.setLayoutManager(new GridLayoutManager(this.getContext(), 8));
        EmojiAdapter adapter = new EmojiAdapter();
        this.emojiRecycler.setAdapter(adapter);
        adapter.setTabs(AppConfigStore.getEmojiList());
    }

    private void loadAvatar() {
        this.avatarView.setQUserAvatar(Me.getUser(), 60);
    }

    /**
     * Only one of recorder and send button is shown: for "" or null the recorder shows and send is
     * hidden, disabled and unselected; for "hi" it is the reverse.
     */
    private void updateSendButton(String text) {
        if (TextUtils.isEmpty(text)) {
            this.voiceRecordLayout.setVisibility(View.VISIBLE);
            this.sendView.setVisibility(View.GONE);
            this.sendView.setEnabled(false);
            this.sendView.setSelected(false);
        } else {
            this.voiceRecordLayout.setVisibility(View.GONE);
            this.sendView.setVisibility(View.VISIBLE);
            this.sendView.setEnabled(true);
            this.sendView.setSelected(true);
        }

    }

    /**
     * Null or empty text does nothing. Whitespace-only text such as "   " fails the trim check, so
     * it is not sent but is still cleared. "hi " is sent untrimmed as "hi " and then cleared. The
     * text is also cleared when no listener is set.
     */
    void sendComment() {
        Editable editable = this.editText.getText();
        if (editable != null) {
            String text = editable.toString();
            if (!TextUtils.isEmpty(text)) {
                TextInputListener l = this.getInputListener();
                if (l != null && text.trim().length() > 0) {
                    l.onSend(text);
                }

                this.editText.setText("");
            }
        }
    }

    protected View getEditView() {
        return this.editText;
    }

    public TextInputListener getInputListener() {
        return this.inputListener;
    }

    public void setInputListener(TextInputListener l) {
        this.inputListener = l;
    }

    public void setVoiceListener(VoiceCommentListener l) {
        this.voiceListener = l;
    }

    /**
     * Delivered on the main thread because it edits the EditText.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(EmojiSelectEvent event) {
        // The emoji goes in at the selection start; a selected range is not replaced but stays
        // after the inserted emoji.
        int pos = this.editText.getSelectionStart();
        this.editText.getText().insert(pos, event.emoji.mEmoji);
    }

    /**
     * Read once in createContent when the length filter is built; subclasses override it to change
     * the limit.
     */
    protected int getMaxLength() {
        return 255;
    }

    // Removes line breaks from the entered text.
    public static class NewlineFilter implements InputFilter {
        /**
         * The characters this filter strips; only '\n' is listed.
         */
        private final char[] newlineChars = new char[]{'\n'};

        /**
         * Under the InputFilter contract, returning null keeps the typed text as is, and a
         * returned sequence replaces source[start, end). For "ab\ncd" with start 0 and end 5, the
         * newline at 2 appends "ab" and sets last to 3, then the tail appends "cd", giving "abcd".
         */
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (this.containsNewline(source)) {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                int last = start;

                for (int i = start; i < end; ++i) {
                    if (this.isNewline(source.charAt(i))) {
                        // Skips empty runs, for example between two adjacent newlines.
                        if (i != last) {
                            sb.append(source.subSequence(last, i));
                        }

                        last = i + 1;
                    }
                }

                if (last < end) {
                    sb.append(source.subSequence(last, end));
                }

                return sb;
            } else {
                return null;
            }
        }

        /**
         * Quick check on the whole source string, so text without line breaks takes the null path
         * without building a copy.
         */
        private boolean containsNewline(CharSequence s) {
            String content = s.toString();
            char[] chars = this.newlineChars;
            int count = chars.length;

            for (int index = 0; index < count; ++index) {
                char c = chars[index];
                int idx = content.indexOf(c);
                if (idx >= 0) {
                    return true;
                }
            }

            return false;
        }

        private boolean isNewline(char c) {
            char[] chars = this.newlineChars;
            int count = chars.length;

            for (int index = 0; index < count; ++index) {
                char newline = chars[index];
                if (newline == c) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Receives the recorded file path and the duration that VoiceRecordLayout reported at
     * completion.
     */
    public interface VoiceCommentListener {
        void onVoiceCommentReady(String path, int duration);
    }

    /**
     * onTextChanged gets every edit; onSend gets only non-blank text from sendComment.
     */
    public interface TextInputListener {
        void onSend(String text);

        void onTextChanged(String text);
    }

    /**
     * Carries the hint, initial text and send-on-enter flag across parceling, after the fields of
     * the parent arguments.
     */
    public static class Arguments extends FloatWithKeyboardFragment.Arguments {
        String hint;
        String text;
        boolean sendOnEnter;
        /**
         * Raw Creator whose createFromParcel and newArray delegate to the typed fromParcel and
         * newArrayOf.
         */
        public static final Parcelable.Creator<CommentInputFragment.Arguments> CREATOR = new Parcelable.Creator() {
            public CommentInputFragment.Arguments fromParcel(Parcel source) {
                return new CommentInputFragment.Arguments(source);
            }

            public CommentInputFragment.Arguments[] newArrayOf(int size) {
                return new CommentInputFragment.Arguments[size];
            }

            public Object createFromParcel(Parcel source) {
                return this.fromParcel(source);
            }

            public Object[] newArray(int size) {
                return this.newArrayOf(size);
            }
        };

        public Arguments() {
        }

        /**
         * Reads in the same order writeToParcel writes: parent fields, hint, text, then
         * sendOnEnter as a byte where non-zero means true.
         */
        protected Arguments(Parcel in) {
            super(in);
            this.hint = in.readString();
            this.text = in.readString();
            this.sendOnEnter = in.readByte() != 0;
        }

        /**
         * Must stay in step with the Parcel constructor; adding or reordering a field here without
         * changing the read side corrupts the values read back.
         */
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.hint);
            dest.writeString(this.text);
            dest.writeByte((byte) (this.sendOnEnter ? 1 : 0));
        }

        /**
         * Setters return this so the arguments can be built in one chained expression.
         */
        public CommentInputFragment.Arguments setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public CommentInputFragment.Arguments setText(String text) {
            this.text = text;
            return this;
        }

        public CommentInputFragment.Arguments setSendOnEnter(boolean sendOnEnter) {
            this.sendOnEnter = sendOnEnter;
            return this;
        }

        public int describeContents() {
            return 0;
        }
    }
}
