/*
 * Forwards the editor SDK's external filter callbacks to a fixed list of listeners, in list order,
 * while still running the base class behaviour for each callback.
 */
package com.dalrario.kwik.mvedit.filter;

import com.kwai.video.editorsdk2.ExternalFilterInitParams;
import com.kwai.video.editorsdk2.ExternalFilterReleaseParams;
import com.kwai.video.editorsdk2.ExternalFilterRequest;
import com.kwai.video.editorsdk2.ExternalFilterRequestListenerV2;
import com.kwai.video.editorsdk2.ExternalFilterResult;

import java.util.ArrayList;
import java.util.List;

public final class CompositeFilterListener extends ExternalFilterRequestListenerV2 {
    private final List<ExternalFilterRequestListenerV2> listeners = new ArrayList<>();

    /**
     * Copies the given listeners, so later changes to the caller's list have no effect here; a
     * null list fails in addAll.
     */
    public CompositeFilterListener(List<ExternalFilterRequestListenerV2> impls) {
        listeners.clear();
        listeners.addAll(impls);
    }

    @Override
    public void init(ExternalFilterInitParams params) {
        super.init(params);
        for (ExternalFilterRequestListenerV2 l : listeners) {
            l.init(params);
        }
    }

    @Override
    public ExternalFilterResult filterProcessedFrame(ExternalFilterRequest filterRequest) {
        // The listeners' returned results are discarded and the frame result always comes from the
        // base class, so only the side effects of each listener's call, such as drawing, take
        // effect.
        for (ExternalFilterRequestListenerV2 l : listeners) {
            l.filterProcessedFrame(filterRequest);
        }
        return super.filterProcessedFrame(filterRequest);
    }

    @Override
    public ExternalFilterResult filterOriginalFrame(ExternalFilterRequest request) {
        for (ExternalFilterRequestListenerV2 l : listeners) {
            l.filterOriginalFrame(request);
        }
        return super.filterOriginalFrame(request);
    }

    @Override
    public void releaseFilter(ExternalFilterReleaseParams externalFilterReleaseParams) {
        // Listeners are released before the base class, the reverse of init, where the base class
        // runs first.
        for (ExternalFilterRequestListenerV2 l : listeners) {
            l.releaseFilter(externalFilterReleaseParams);
        }
        super.releaseFilter(externalFilterReleaseParams);
    }
}
