/*
 * Static helpers that read timing and music facts from a video project or draft, with checks that
 * tolerate a null draft or missing music.
 */
package com.dalrario.kwik.record.util;

import com.dalrario.kwik.camerasdk.b.VideoClip;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.model.VideoProject;
import com.dalrario.util.CollectionUtils;

import java.util.List;

public final class RecordUtils {
    public static long getSegmentStartTime(VideoProject videoProject, int segmentIndex) {
        List<VideoClip> videoClips = videoProject.getSegments();
        if (CollectionUtils.isEmpty(videoClips)) {
            return 0;
        }

        // An index at or past the end gives the last clip's end time: with two clips, index 2
        // returns clip 1's mEndTime; with no clips the result is 0.
        return segmentIndex < videoClips.size()
                ? videoClips.get(segmentIndex).mStartTime
                : videoClips.get(videoClips.size() - 1).mEndTime;
    }

    public static boolean hasMusic(RecordDraft draft) {
        return draft != null && draft.mMusicInfo != null;
    }

    public static boolean hasMusicOfType(RecordDraft draft, int musicType) {
        // Also false for a null draft or missing music info.
        return draft != null && draft.mMusicInfo != null && draft.mMusicInfo.mMusic.mType == musicType;
    }

    public static boolean hasLyrics(RecordDraft draft) {
        return draft != null && draft.mMusicInfo != null && draft.mMusicInfo.mLyrics != null
                && !draft.mMusicInfo.mLyrics.mLines.isEmpty();
    }

    /**
     * Capped at 17000 ms: a music clip of 12000 gives 12000 and one of 20000 gives 17000, while no
     * music or a non-positive clip duration gives 17000.
     */
    public static int getRecordDuration(RecordDraft draft) {
        int defaultDuration = 17000;
        if (hasMusic(draft)) {
            MusicInfo musicInfo = draft.mMusicInfo;
            if (musicInfo != null && musicInfo.mClipInfo.mDuration > 0) {
                return Math.min(draft.mMusicInfo.mClipInfo.mDuration,defaultDuration);
            }
        }
        return defaultDuration;
    }
}
