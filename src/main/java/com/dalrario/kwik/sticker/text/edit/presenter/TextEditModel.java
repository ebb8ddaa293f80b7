/*
 * Holds the shared, mutable state that the text-sticker editing presenters read through
 * getContext2(), from the host activity and editor fragment to the project, media editor and
 * selectors. The owner sets these public fields and presenters read them directly. Whether
 * inlineEditText is null decides which edit box the presenters drive.
 */
package com.dalrario.kwik.sticker.text.edit.presenter;

import android.widget.EditText;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.sticker.text.edit.StickerTextEditor;
import com.dalrario.kwik.sticker.text.edit.StickerTextEditor.StyleChangeListener;
import com.dalrario.kwik.sticker.text.edit.presenter.panel.StyleSelector;
import com.dalrario.kwik.sticker.text.edit.presenter.selection.SingleSelector;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public class TextEditModel {
    public HostActivity activity;                               // 宿主activity
    public StickerTextEditor stickerEditor;                     // 文字编辑fragment
    public EditText inlineEditText;                             // 外部编辑框，非空时替代面板内的编辑框
    public EditorSdk2.VideoEditorProject project;               // 工程
    public StyleChangeListener styleListener;                   // 样式变化回调
    public MediaEditor mediaEditor;                             // 媒体编辑器
    public boolean editing;                                     // 是否处于编辑中
    /**
     * One StyleSelector instance is shared, so the animation and label choices see each other's
     * index and listeners.
     */
    public StyleSelector selector;                              // 动画/标签选择
    public SingleSelector panelController;                      // 面板选择
}
