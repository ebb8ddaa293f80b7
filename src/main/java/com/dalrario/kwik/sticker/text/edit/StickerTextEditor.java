/*
 * A fragment that edits a text sticker, configured and created only through the nested Builder.
 * build() creates a sticker edit state and a text edit model and stores both on a new fragment.
 * When the view is ready, the fragment binds a TextEditPresenters tree to it, fills the remaining
 * model fields and passes both models to the presenters. It must be shown through showDialog,
 * which raises a flag around showInContainer; a direct showInContainer call throws. The presenters
 * are destroyed and dropped with the view, so a recreated view binds a fresh set.
 */
package com.dalrario.kwik.sticker.text.edit;

import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.media.edit.ClipTimeUtils;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.TextEffectConfigManager;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.style.TextStyleDefaults;
import com.dalrario.kwik.sticker.text.util.ActionApplier;
import com.dalrario.kwik.sticker.text.edit.presenter.TextEditModel;
import com.dalrario.kwik.sticker.text.edit.presenter.TextEditPresenters;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;
import com.dalrario.kwik.sticker.text.edit.presenter.panel.StyleSelector;
import com.dalrario.kwik.sticker.text.edit.presenter.selection.SingleSelector;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public class StickerTextEditor extends BaseFragment2 {
    /**
     * Filled by Builder.build before the fragment is shown; onViewReady later adds the activity,
     * this editor and the selector objects.
     */
    TextEditModel textEditPresenter;
    /**
     * Holds the sticker being edited and the clip result, also set only by Builder.build.
     */
    StickerEditState stickerPresenter;
    /**
     * True only while showDialog is inside its showInContainer call; the guard in showInContainer
     * reads it.
     */
    private boolean showInProgress;
    /**
     * MVPs presenters。
     */
    private TextEditPresenters editController;

    @Override
    protected boolean isSafeToShow() {
        return false;
    }

    @Override
    protected boolean usesBackStack() {
        return false;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.text_edit_fragment, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // Lets the window resize above the soft keyboard so the editing panel stays visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Presenters are created once per view; onDestroyView nulls the controller so a recreated
        // view gets new ones.
        if (editController == null) {
            editController = new TextEditPresenters();
            editController.bind(view);
            // Needs build() to have set stickerPresenter; a fragment constructed directly would
            // have null models here.
            stickerPresenter.sticker.setSelected(true);
            // 将贴纸编辑的参数交给控制器
            textEditPresenter.activity = (HostActivity) getActivity();
            textEditPresenter.stickerEditor = this;
            textEditPresenter.panelController = new SingleSelector();
            textEditPresenter.selector = new StyleSelector(textEditPresenter.activity);
            // Called last so the presenters receive a model whose fields are all filled.
            editController.setModel(stickerPresenter, textEditPresenter);
        }
        // Runs on every onViewReady, including when the presenters already exist.
        TextEffectConfigManager.getInstance().load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the presenters and clears the field so the next onViewReady binds a new set.
        if (editController != null) {
            editController.destroy();
            editController = null;
        }
    }

    @Override
    public void showInContainer(FragmentManager fm, int containerViewId) {
        // Rejects any call that does not come through showDialog.
        if (!showInProgress) {
            throw new IllegalStateException("do not call this method");
        }
        super.showInContainer(fm, containerViewId);
    }

    public void showDialog(Window w, FragmentManager fm, int containerViewId) {
        // Navigation must be visible again before the editor is shown in the container.
        clearHideNavigationFlag(w);
        showInProgress = true;
        showInContainer(fm, containerViewId);
        showInProgress = false;
    }

    /**
     * Lets the window resize above the soft keyboard again before the keyboard is shown, as set
     * when the view was ready.
     */
    public void setSoftInputWindow(Window w) {
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void clearHideNavigationFlag(Window w) {
        // Reads the current flags so that only the hide-navigation bit changes and all other flags
        // are written back as they were.
        int visibility = w.getDecorView().getSystemUiVisibility();
        // Clears the flag of navigation is hidden
        visibility = visibility & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        w.getDecorView().setSystemUiVisibility(visibility);
    }

    /**
     * Every method has an empty default, so an implementer overrides only the events it needs.
     */
    public interface StyleChangeListener {
        /**
         * 颜色变化。
         *
         * @param color 颜色。
         */
        default void onTextColorSelected(int color) {
        }

        /**
         * 文字变化。
         *
         * @param text 文字内容。
         */
        default void onTextChanged(String text) {
        }

        /**
         * 字体变化。
         *
         * @param fontPath 字体文件路径。
         */
        default void onFontChanged(String fontPath) {
        }

        /**
         * 面板高度变化。
         *
         * @param height 从底部量起的面板高度，单位像素。
         */
        default void onHeightChanged(int height) {
        }

        /**
         * 文字样式变化。
         *
         * @param alignment 文字排版样式。
         */
        default void onAlignmentChanged(Layout.Alignment alignment) {
        }

        /**
         * 贴纸编辑回调。
         *
         * @param dialogFragment 编辑 Fragment 。
         * @param sticker        贴纸。
         * @param shouldSaveData 标志位。
         */
        default void onStickerEdited(BaseFragment2 dialogFragment, TextStickerDrawable sticker, boolean shouldSaveData) {
        }
    }

    /**
     * Every setter is optional, but with no sticker set, build() needs a project to size the new
     * sticker's time span.
     */
    public static final class Builder {
        private EditorSdk2.VideoEditorProject project;
        private VideoClipResult clipResult;
        private TextStickerDrawable sticker;
        private StyleChangeListener listener;
        private MediaEditor mediaEdit;
        private EditText editText;

        public Builder() {
        }

        public Builder setSticker(TextStickerDrawable sticker) {
            this.sticker = sticker;
            return this;
        }


        public Builder setProject(EditorSdk2.VideoEditorProject ve) {
            this.project = ve;
            return this;
        }

        public Builder setClipResult(VideoClipResult clipResult) {
            this.clipResult = clipResult;
            return this;
        }

        public Builder setMediaEdit(MediaEditor mediaEdit) {
            this.mediaEdit = mediaEdit;
            return this;
        }

        public Builder setEditText(EditText editText) {
            this.editText = editText;
            return this;
        }

        public Builder setListener(StyleChangeListener listener) {
            this.listener = listener;
            return this;
        }

        public StickerTextEditor build() {
            StickerTextEditor editor = new StickerTextEditor();
            // The sticker state is built before the edit model; the edit model itself reads only
            // whether a sticker was passed.
            editor.stickerPresenter = createStickerPresenter();
            editor.textEditPresenter = createEditPresenter();
            return editor;
        }

        private StickerEditState createStickerPresenter() {
            StickerEditState stickerPresenter = new StickerEditState();
            if (sticker != null) {
                // Assumes the passed sticker's action is a TextStickerAction; the edit works on a
                // new drawable built from copy() of that action.
                TextStickerAction tsa = ((TextStickerAction) sticker.getAction()).copy();
                stickerPresenter.sticker = new TextStickerDrawable(tsa);
            } else {
                // With no sticker, project is needed here because its computed duration sets the
                // new sticker's time span. The last confirmed style is applied to it.
                TextStickerDrawable handle = createSticker(project);
                ActionApplier.applyAction(handle, TextStyleDefaults.defaultAction);
                stickerPresenter.sticker = handle;
            }
            // The clip result is stored as given, even when it is null.
            stickerPresenter.clipResult = clipResult;
            return stickerPresenter;
        }

        private TextStickerDrawable createSticker(EditorSdk2.VideoEditorProject ve) {
            // A new sticker starts as a square of the default sticker size.
            TextStickerDrawable sticker = new TextStickerDrawable(Sticker.defaultSize, Sticker.defaultSize);
            double duration = EditorSdk2Utils.getComputedDuration(ve);
            double start = ClipTimeUtils.toGlobalTime(0.0, clipResult);
            // The span runs from the global time of clip-local 0 for the project's computed
            // duration; for example, a start of 2.0 and a duration of 5.0 give 2.0 to 7.0.
            sticker.setTime(start, start + duration);
            return sticker;
        }

        private TextEditModel createEditPresenter() {
            TextEditModel stickerEditPresenter = new TextEditModel();
            stickerEditPresenter.project = project;
            stickerEditPresenter.mediaEditor = mediaEdit;
            // True only when no existing sticker was passed, that is, when a new sticker is being
            // created.
            stickerEditPresenter.editing = this.sticker == null;
            stickerEditPresenter.styleListener = listener;
            stickerEditPresenter.inlineEditText = editText;
            return stickerEditPresenter;
        }
    }
}
