/*
 * Edits the per-segment filter lists kept in a draft's record features, each feature tied to one
 * segment index.
 */
package com.dalrario.kwik.record.util;

import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.model.RecordSegment;
import com.dalrario.kwik.record.model.VideoProject;
import com.dalrario.util.CollectionUtils;

import java.util.Iterator;
import java.util.List;

public final class RecordFilterHelper {
    /**
     * Adds a filter to the record feature of the last clip, unless it is already there.
     *
     * @param draft each record feature in draft refer to a single video clip
     */
    public static void addFilter(RecordDraft draft, Filter filter) {
        // A null filter, a missing project or a project without segments leaves the draft
        // unchanged.
        if (filter == null) {
            return;
        }

        VideoProject videoProject = draft.mVideoProject;
        if (videoProject == null || CollectionUtils.isEmpty(videoProject.getSegments())) {
            return;
        }

        // The current clip is the last one: three segments give index 2.
        int currentClipIndex = draft.mVideoProject.getSegments().size() - 1;
        List<RecordSegment> recordFeatures = draft.mRecordFeatures;
        RecordSegment currentFeature = findFeature(currentClipIndex, recordFeatures);
        // A feature is created and appended the first time its index is used.
        if (currentFeature == null) {
            currentFeature = new RecordSegment(currentClipIndex);
            recordFeatures.add(currentFeature);
        }

        // Duplicates are judged by the filter's equals, so adding the same filter twice keeps one
        // copy.
        if (!currentFeature.mFilters.contains(filter)) {
            currentFeature.mFilters.add(filter);
        }
    }

    /**
     * Drops the whole feature for the index along with all its filters; only the first match is
     * removed, and a missing index does nothing.
     */
    public static void removeFilterAt(RecordDraft draft, int segmentIndex) {
        Iterator<RecordSegment> iterator = draft.mRecordFeatures.iterator();
        while (iterator.hasNext()) {
            RecordSegment feature = iterator.next();
            if (feature.mSegmentIndex == segmentIndex) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Linear search that returns the first feature for the index, or null.
     */
    private static RecordSegment findFeature(int clipIndex, List<RecordSegment> features) {
        for (RecordSegment feature : features) {
            if (feature.mSegmentIndex == clipIndex) {
                return feature;
            }
        }
        return null;
    }
}
