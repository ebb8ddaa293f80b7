/*
 * Provides the filter controls: a tappable container that opens FilterPanelFragment, and a
 * FilterSwitcherView that lets the user swipe between filters across the panel's root view. A
 * choice from either source is stored in EditState.mFilter through setFilter. When the switcher
 * reports a filter ready, applyFilter turns that filter's image resource files into the project's
 * enhance filter or color filter and calls updateProject. Showing and dismissing the dialog post
 * DurationEvents that hide and restore the duration, mosaic and filter buttons. Filters displayed
 * in the dialog collect in filterCache until a PublishClickEvent logs them and empties the cache.
 */
package com.dalrario.kwik.edit.video.panel;

import android.util.ArrayMap;
import android.view.View;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditAnalytics;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.event.DurationEvent;
import com.dalrario.kwik.edit.video.panel.event.PublishClickEvent;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.filter.FilterManager;
import com.dalrario.kwik.filter.FilterPanelFragment;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.filter.ui.FilterSwitcherView;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.io.MediaTypeUtil;
import com.dalrario.widget.SwipeDetectorLayout;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * {@link FilterPanel} shows filter switch panel
 */
public final class FilterPanel extends EditPresenter {

    /**
     * Found in onViewBound. It is hidden for re-edit sources and otherwise opens the filter
     * dialog.
     */
    View filterContainer;
    /**
     * Created in onModelBound, on the non-re-edit path only, over the root view, which must be a
     * SwipeDetectorLayout.
     */
    FilterSwitcherView filterSwitcher;

    /**
     * Keyed by list position; only the first filter seen at a position is kept until a
     * PublishClickEvent logs and empties it.
     */
    private final ArrayMap<Integer, Filter> filterCache = new ArrayMap<>();
    /**
     * When non-null, it tells the dialog that enhance filters are available (the third argument of
     * newInstance). applyFilter reuses this same object as the project's enhanceFilter, setting
     * its resourceFiles.
     */
    private EditorSdk2.EnhanceFilterParam mEnhanceParam;

    /**
     * Reads the model on every call instead of caching it. After the presenter is destroyed it
     * returns null or an empty list, so the switcher does not reach a released model.
     */
    class PanelDataSource implements FilterSwitcherView.FilterDataSource {
        @Override
        public Filter getCurrentFilter() {
            return isDestroyed() ? null : getModel().mFilter;
        }

        @Override
        public List<Filter> getFilterList() {
            // Whether enhance filters appear in the list depends on the model's
            // mEnableEnhanceFilter flag at the time of the call.
            return isDestroyed() ? Collections.emptyList() :
                    FilterManager.getFilterList(getModel().mEnableEnhanceFilter);
        }

        @Override
        public void onFilterReady(Filter filter) {
            applyFilter(filter);
        }
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        filterContainer = findView(R.id.filter_container);
    }

    private void listenPlayer() {
        // Called from the one-shot session listener below, so the enhance-filter callback is
        // attached only once the player has loaded data.
        editor.setEnhanceFilterListener(this::onEnhanceParamChanged);
    }

    // Hand the current filter back to the filter manager
    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Re-edit sessions hand back null rather than the model's filter, which matches
        // onModelBound skipping all filter setup for them.
        FilterManager.getInstance().clearListeners(!isReeditSource() ? getModel().mFilter : null);
    }

    @Override
    protected void onModelBound(EditState editState, EditContext editContext) {
        super.onModelBound(editState, editContext);

        // For a re-edit source, the switcher, the event receivers and the prefetch are all
        // skipped, so filterSwitcher stays unset.
        if (isReeditSource()) {
            filterContainer.setVisibility(View.GONE);
            return;
        }

        // The listener removes itself after the first onLoadedData, so listenPlayer runs once per
        // binding even if data loads again.
        editor.addListener(new MediaEditor.EditSessionListener() {
            @Override
            public void onLoadedData(PreviewPlayer player) {
                listenPlayer();
                editor.removeListener(this);
            }
        });

        // Register a listener to receive the event
        eventBus.register(new Presenter<DurationEvent>() {
            @Override
            public void onEvent(DurationEvent event) {
                ViewUtils.setVisibilityAnimated(filterContainer, event.visibility, true);
            }
        });

        // Register a listener to receive the event
        eventBus.register(new Presenter<PublishClickEvent>() {
            @Override
            public void onEvent(PublishClickEvent event) {
                // The cache is logged before it is cleared, so each publish reports only the
                // filters shown since the previous publish.
                EditAnalytics.logShowFilter(filterCache);
                filterCache.clear();
            }
        });

        // Binding listeners
        filterContainer.setOnClickListener(this::onFilterClick);
        TouchFeedbackUtils.setScaleFeedback(filterContainer);
        getView().setEnabled(false);
        // The cast requires the presenter's root view to be a SwipeDetectorLayout; any other
        // layout throws ClassCastException here.
        filterSwitcher = new FilterSwitcherView((SwipeDetectorLayout) getView(), getView(),
                new PanelDataSource());
        filterSwitcher.addSwipeListener(new SwipeDetectorLayout.SwipeListener() {
            @Override
            public void onSwipeProgress(float fraction, int direction) {

            }

            @Override
            public void onSwipeOut(int direction) {
                if (isDestroyed()) {
                    return;
                }
                // The swipe-out and swipe-in logs differ only in their third argument, and both
                // log the model's filter after the swipe has been handled.
                EditAnalytics.logFilterSelect(getModel().mFilter, 5, 4, 2);
            }

            @Override
            public void onSwipeIn(int direction) {
                if (isDestroyed()) {
                    return;
                }
                EditAnalytics.logFilterSelect(getModel().mFilter, 5, 3, 2);
            }
        });
        // Switching only writes the model. The project changes when the data source's
        // onFilterReady calls applyFilter.
        filterSwitcher.addSwitchListener(this::setFilter);

        // Prefetch the filters
        FilterManager.fetchFilters()
                .subscribe(Functions.emptyConsumer(), ErrorReporter::report);
    }

    private void onFilterClick(View view) {
        showFilterDialog();
    }

    private void setFilter(Filter filter) {
        getModel().mFilter = filter;
    }

    void showFilterDialog() {
        FilterPanelFragment frag = FilterPanelFragment.newInstance(
                DensityUtils.dpToPx(162.0f), getModel().mFilter, mEnhanceParam != null);
        frag.addFilterSelectedListener(this::onFilterChosen);
        frag.addFilterDisplayedListener(this::cacheFilter);
        frag.addShowListener(this::onFilterDialogShow);
        frag.addDismissListener(this::onFilterDialogDismiss);
        frag.showInActivity(activity);
        EditAnalytics.logClickFilter();
    }

    private void onFilterChosen(Filter filter) {
        // A choice from the dialog goes through the switcher, so it follows the same setFilter and
        // onFilterReady path as a swipe.
        filterSwitcher.switchToFilter(filter);
        EditAnalytics.logFilterSelect(filter, 1, 0, 1);
    }

    // Collect filters shown in FilterDialog
    private void cacheFilter(int position, Filter filter) {
        // Only the first filter seen at a position is kept: if position 2 shows filter A and later
        // filter B, the cache still holds A.
        if (!filterCache.containsKey(position)) {
            filterCache.put(position, filter);
        }
    }

    private void onFilterDialogShow(BaseFragment2 fragment) {
        // FilterPanel's own DurationEvent receiver also gets this event, so the filter container
        // hides along with the duration and mosaic buttons.
        eventBus.post(new DurationEvent(View.INVISIBLE));
    }

    private void onFilterDialogDismiss(BaseFragment2 fragment) {
        eventBus.post(new DurationEvent(View.VISIBLE));
    }

    void applyFilter(Filter filter) {
        // Only entries whose names are images are kept. If none are found, the empty branch
        // removes both the enhance filter and the color filter from the project.
        File[] files = FilterManager.getResourceFile(filter)
                .listFiles((file, name) -> isFilterFile(file, name));
        EditorSdk2.VideoEditorProject projectDef = getModel().mEditorSdkProject;
        if (CollectionUtils.isEmpty(files)) {
            // empty filter
            projectDef.enhanceFilter = null;
            if (projectDef.colorFilter != null) {
                projectDef.colorFilter.clear();
            }
        } else {
            // Check if something changed
            String[] paths = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                paths[i] = files[i].getAbsolutePath();
            }

            // The comparison uses the enhance filter's files if one is set, otherwise the color
            // filter's. Arrays.equals is order-sensitive, so [a.png, b.png] against the same two
            // paths in the same order returns early and skips updateProject.
            String[] last = projectDef.enhanceFilter != null ? projectDef.enhanceFilter.resourceFiles :
                    projectDef.colorFilter != null ? projectDef.colorFilter.resourceFiles : null;
            if (Arrays.equals(paths, last)) {
                // then no need to do anything
                return;
            }

            if (FilterManager.isEnhanceFilter(filter)) {
                // Enhance filters reuse the stored parameter object, and any color filter is
                // cleared so that only one kind of filter stays active.
                mEnhanceParam.resourceFiles = paths;
                projectDef.enhanceFilter = mEnhanceParam;
                if (projectDef.colorFilter != null) {
                    projectDef.colorFilter.clear();
                }
            } else {
                // Scale the intensity by 100
                projectDef.enhanceFilter = null;
                // A filter intensity of 0.8 becomes 80 in the color filter parameter.
                projectDef.colorFilter = EditorSdk2Utils.createColorFilterParam(
                        filter.mColorType, 100 * filter.mIntensity, paths);
            }
        }
        // Reached after both the empty case and a changed filter; only an unchanged file list
        // skips the project update.
        editor.updateProject();
    }

    private static boolean isFilterFile(File file, String name) {
        // Only the file name is checked; the directory argument is ignored.
        return MediaTypeUtil.isImage(name);
    }

    private void onEnhanceParamChanged(PreviewPlayer player, EditorSdk2.EnhanceFilterParam param) {
    }
}
