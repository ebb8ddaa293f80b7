package com.kwai.video.editorsdk2;

import android.content.Context;

public interface PreviewPlayerInitParams {
    Context getContext();

    long getNativeSessionAddress();

    EditorSdk2Utils.PreviewSizeLimitation getPreviewSizeLimitation();
}
