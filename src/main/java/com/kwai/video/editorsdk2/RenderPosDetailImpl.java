/*
 * Adapts a render position record from the EditorSdk2 model to the RenderPosDetail interface. Each
 * getter reads the wrapped record's field directly on every call.
 */
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

class RenderPosDetailImpl implements RenderPosDetail
{
    private EditorSdk2.PrivateRenderPosDetail privateDetail;

    RenderPosDetailImpl(EditorSdk2.PrivateRenderPosDetail privateDetail)
    {
        this.privateDetail = privateDetail;
    }

    @Override
    public double getRenderPositionSec()
    {
        return privateDetail.renderPosSec;
    }

    @Override
    public double getPlaybackPositionSec()
    {
        return privateDetail.playbackPtsSec;
    }

    @Override
    public int getTrackAssetIndex()
    {
        return privateDetail.trackAssetIndex;
    }

    @Override
    public double getTrackAssetOriginalPtsSec()
    {
        return privateDetail.trackAssetOriginalPtsSec;
    }

    @Override
    public int errorCode()
    {
        // When the record carries no error object, the code is 0 and errorMessage below returns an
        // empty string, so callers need no null check.
        return privateDetail.error != null ? privateDetail.error.code : 0;
    }

    @Override
    public String errorMessage()
    {
        return privateDetail.error != null ? privateDetail.error.message : "";
    }
}
