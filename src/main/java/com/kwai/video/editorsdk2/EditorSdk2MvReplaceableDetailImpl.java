package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

class EditorSdk2MvReplaceableDetailImpl implements EditorSdk2MvReplaceableDetail {
    private final EditorSdk2.MvReplaceableAreaDetail detail;

    EditorSdk2MvReplaceableDetailImpl(EditorSdk2.MvReplaceableAreaDetail detail) {
        this.detail = detail;
    }
}
