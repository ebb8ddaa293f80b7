/*
 * Builds a PassThroughParams for a local file from its path and edit source, labelling it video or
 * image from the path alone.
 */
package com.dalrario.kwik.module.impl.publish.prepare;

import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;
import com.dalrario.util.MediaPatterns;

public final class PassThroughFactory {

    public static PassThroughParams createPassThroughParams(String localPath, String source) {
        // find() accepts a match anywhere in the path rather than the whole string; any path the
        // pattern does not match is labelled "image".
        boolean isVideo = MediaPatterns.getVideoPattern().matcher(localPath).find();
        PassThroughParams passThroughParams = new PassThroughParams();
        passThroughParams.mPublishSource = source;
        passThroughParams.mMediaType = isVideo ? "video" : "image";
        if (isVideo) {
            // Only videos get UgcParams, marked as having a UGC sound with the current user's name
            // as sound author; images leave mUgcParams null.
            UgcParams ugcParams = new UgcParams();
            ugcParams.mHasUgcSound = true;
            ugcParams.mSoundAuthorName = Me.get().getName();
            passThroughParams.mUgcParams = ugcParams;
        }
        return passThroughParams;
    }
}
