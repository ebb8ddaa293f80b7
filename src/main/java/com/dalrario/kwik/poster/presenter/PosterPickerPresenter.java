/*
 * Loads the poster template list and shows it as a horizontal strip of category tabs and a
 * horizontal strip of posters, turning each pick into the shared context poster. A
 * PosterRefreshEvent starts the load on the IO scheduler. The load reads the cached list, or the
 * bundled asset when the cache is missing or empty, and restores any saved draft into the model.
 * Back on the main thread, the result fills posters and derives the categories in first-seen
 * order. It then selects the poster from the draft, the transient draft path, or the first poster
 * of the first category. Selecting posts a PosterDeleteEvent, which other presenters answer by
 * clearing the canvas and hiding the load-failure panel.
 */
package com.dalrario.kwik.poster.presenter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.adapter.CategoryAdapter;
import com.dalrario.kwik.poster.adapter.PosterAdapter;
import com.dalrario.kwik.poster.event.PosterDeleteEvent;
import com.dalrario.kwik.poster.event.PosterRefreshEvent;
import com.dalrario.kwik.poster.listener.CategoryChangeListener;
import com.dalrario.kwik.poster.listener.PosterSelectListener;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.context.PosterPresenterContext;
import com.dalrario.kwik.poster.model2.PosterDraftModel;
import com.dalrario.kwik.poster.render.PosterDialogUtils;
import com.dalrario.kwik.poster.render.PosterDraftUtils;
import com.dalrario.kwik.poster.response.PosterListResponse;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.cache.CacheUtils;
import com.dalrario.util.io.IoCloser;
import com.dalrario.widget.decoration.SpaceItemDecoration;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PosterPickerPresenter extends Presenter<PosterDraftModel, PosterPresenterContext> {
    private static final int gridSpacing = DensityUtils.dpToPx(16);
    private static final int categorySpacing = DensityUtils.dpToPx(8);
    private static final int posterSpacing = DensityUtils.dpToPx(16);

    private View bottomBarLayout;
    private RecyclerView categoryList;
    private RecyclerView posterList;
    private PosterLayout posterLayout;

    /**
     * Every poster from the last loaded response, in response order; the category tabs and the
     * poster strip are both built from this list.
     */
    private List<Poster> posters = new ArrayList<>();

    /**
     * Non-null while a load is pending; loadPosters uses it as a guard, and onDestroy disposes it.
     */
    private Disposable loadDisposable;
    private CategoryAdapter categoryAdapter;
    private PosterAdapter posterAdapter;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        bottomBarLayout = findView(R.id.bottom_bar_layout);
        categoryList = (RecyclerView) findView(R.id.poster_category);
        posterList = (RecyclerView) findView(R.id.poster_list);
        posterLayout = (PosterLayout) findView(R.id.poster_layout);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Disposing a pending load stops its result from being delivered after the adapters are
        // removed below.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        if (categoryList.getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) categoryList.getAdapter()).refreshAll();
        }
        categoryList.setAdapter(null);
        if (posterList.getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) posterList.getAdapter()).refreshAll();
        }
        posterList.setAdapter(null);
    }

    @Override
    protected void onModelBound(PosterDraftModel model, PosterPresenterContext context) {
        super.onModelBound(model, context);

        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getContext2().activity, RecyclerView.HORIZONTAL, false);
        categoryLayoutManager.setItemPrefetchEnabled(false);
        categoryList.setLayoutManager(categoryLayoutManager);
        categoryList.addItemDecoration(new SpaceItemDecoration(0, categorySpacing, 0));
        categoryAdapter = new CategoryAdapter(new CategoryChangeListener() {
            @Override
            public void onCategorySelected(String category) {
                selectCategory(category);
            }

            @Override
            public boolean interceptCategorySelect(String category, Runnable runnable) {
                // Asks before switching categories when the canvas has changes or the model's
                // music differs from the pass-through music. Returning true reports the switch as
                // intercepted, and the runnable then runs only when the modified dialog calls
                // back.
                Music music = model.mMusicInfo != null ? model.mMusicInfo.mMusic : null;
                MusicInfo musicInfo = model.mPassThroughParams.mMusicInfo;
                Music currentMusic = musicInfo != null ? musicInfo.mMusic : null;
                if (posterLayout.isChanged() || !Objects.equals(music, currentMusic)) {
                    PosterDialogUtils.showModifiedDialog(getContext2().activity, dialog -> runnable.run());
                    return true;
                }
                return false;
            }
        });
        categoryList.setAdapter(categoryAdapter);
        ((SimpleItemAnimator) categoryList.getItemAnimator()).setSupportsChangeAnimations(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext2().activity, RecyclerView.HORIZONTAL, false);
        layoutManager.setItemPrefetchEnabled(false);
        posterList.setLayoutManager(layoutManager);
        posterAdapter = new PosterAdapter(new PosterSelectListener() {
            @Override
            public void onPosterSelected(Poster poster) {
                selectPoster(poster);
            }

            @Override
            public boolean interceptPosterSelect(Poster poster, Runnable runnable) {
                // Same check as for categories, applied before switching posters.
                Music music = model.mMusicInfo != null ? model.mMusicInfo.mMusic : null;
                MusicInfo musicInfo = model.mPassThroughParams.mMusicInfo;
                Music currentMusic = musicInfo != null ? musicInfo.mMusic : null;
                if (posterLayout.isChanged() || !Objects.equals(music, currentMusic)) {
                    PosterDialogUtils.showModifiedDialog(getContext2().activity, dialog -> runnable.run());
                    return true;
                }
                return false;
            }
        });
        posterList.addItemDecoration(new SpaceItemDecoration(0, posterSpacing, gridSpacing));
        posterList.setAdapter(posterAdapter);
        ((SimpleItemAnimator) posterList.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void loadPosters() {
        // A refresh that arrives while a load is pending is ignored rather than starting a second,
        // parallel load.
        if (loadDisposable != null) {
            return;
        }

        // subscribeOn puts fetchPosterTemplate on the IO scheduler, observeOn delivers
        // onTemplateLoaded on the main thread, and errors go to ErrorReporter.
        loadDisposable = io.reactivex.Observable.fromCallable(this::fetchPosterTemplate)
                .compose(new RxLoadingTransformer<>())
                .observeOn(AppSchedulers.MAIN_THREAD)
                .subscribeOn(AppSchedulers.IO)
                .subscribe(this::onTemplateLoaded, ErrorReporter::report);
    }

    private PosterListResponse fetchPosterTemplate() throws IOException {
        PosterListResponse response = (PosterListResponse) CacheUtils.read("cache_poster_resource",
                PosterListResponse.class);
        // A missing or empty cached list is removed and replaced by parsing the bundled
        // poster_template.json asset as UTF-8 through the shared Gson instance.
        if (response == null || CollectionUtils.isEmpty(response.getItems())) {
            CacheUtils.remove("cache_poster_resource");
            InputStream inputStream = Activities.getApplication().getAssets().open("poster_template.json");
            String content = IoCloser.readString(inputStream, "utf-8");
            response = GsonHolder.GSON.fromJson(content, PosterListResponse.class);
        }

        PosterDraftModel model = getModel();
        // With a draft id set, the saved draft's poster, music, volume, pass-through params and
        // publish directory overwrite the model's fields, while a draft that loads as null leaves
        // them unchanged. This runs on the IO thread before the response is returned.
        if (!TextUtils.isEmpty(model.mDraftId)) {
            PosterDraftModel draftModel = PosterDraftUtils.loadDraft(model.mDraftId);
            if (draftModel != null) {
                model.mPoster = draftModel.mPoster;
                model.mMusicInfo = draftModel.mMusicInfo;
                model.mVolumeInfo = draftModel.mVolumeInfo;
                model.mPassThroughParams = draftModel.mPassThroughParams;
                model.mPublishDirName = draftModel.mPublishDirName;
            }
        }

        return response;
    }

    void onTemplateLoaded(final PosterListResponse response) {
        bottomBarLayout.setVisibility(View.VISIBLE);
        posters.clear();

        List<Poster> allPosters = response.getItems();
        if (CollectionUtils.isEmpty(allPosters)) {
            return;
        }

        posters.addAll(allPosters);
        // The LinkedHashSet keeps one entry per category in first-seen order: posters in
        // categories A, B, A, C give the tabs A, B, C.
        Set<String> categories = new LinkedHashSet<>();
        for (Poster poster : allPosters) {
            categories.add(poster.mCategory);
        }
        List<String> categoryList = new ArrayList<>(categories);
        bindCategories(categoryList);
        bindPosters(categoryList);

        // Cleared here, after binding, so the next PosterRefreshEvent can start a new load.
        loadDisposable = null;
    }

    private void bindCategories(List<String> categories) {
        categoryAdapter.setTabs(categories);

        int selectedPosition = 0;
        // The tab follows the model's poster first. Without one, transientDraftPath is parsed as
        // an integer and matched against mId, so a non-numeric path makes Integer.parseInt throw
        // NumberFormatException.
        Poster poster = getModel().mPoster;
        if (poster != null) {
            // indexOf gives -1 for a category not among the tabs, and Math.max turns that into the
            // first tab.
            selectedPosition = Math.max(0, categories.indexOf(poster.mCategory));
        } else {
            String transientPath = getModel().transientDraftPath;
            if (!TextUtils.isEmpty(transientPath)) {
                for (Poster item : posters) {
                    if (item.mId == Integer.parseInt(transientPath)) {
                        poster = item;
                        break;
                    }
                }
                if (poster != null) {
                    selectedPosition = Math.max(0, categories.indexOf(poster.mCategory));
                }
            }
        }
        categoryAdapter.setSelectedIndex(selectedPosition);
        categoryList.scrollToPosition(selectedPosition);
    }

    private void bindPosters(List<String> categories) {
        if (CollectionUtils.isEmpty(categories)) {
            return;
        }

        List<Poster> postersInCategory = new ArrayList<>();

        // Picks the category and the poster by the same precedence as bindCategories; when neither
        // source yields a category, the first tab is used.
        Poster poster = getModel().mPoster;
        String category = null;
        if (poster != null) {
            category = poster.mCategory;
        } else {
            String transientPath = getModel().transientDraftPath;
            if (!TextUtils.isEmpty(transientPath)) {
                for (Poster i : posters) {
                    if (i.mId == Integer.parseInt(transientPath)) {
                        poster = i;
                        category = i.mCategory;
                        break;
                    }
                }
            }
        }

        if (category == null) {
            category = categories.get(0);
        }

        for (Poster i : posters) {
            if (TextUtils.equals(i.mCategory, category)) {
                postersInCategory.add(i);
            }
        }

        // With no poster from the model or the transient path, the first poster of the chosen
        // category is selected.
        if (poster == null) {
            poster = postersInCategory.get(0);
        }

        int index = postersInCategory.indexOf(poster);
        posterAdapter.setTabs(postersInCategory);
        posterAdapter.setSelectedIndex(index);
        posterList.scrollToPosition(index);

        // Routing the initial choice through selectPoster also updates the context and posts the
        // event, just as a user pick does.
        selectPoster(poster);
    }

    /**
     * Runs when the user picks a tab: the poster strip is refilled with that category's posters
     * and the first one is selected. Tabs are built in onTemplateLoaded from the categories of
     * posters, so a tab from that list matches at least one poster for get(0).
     */
    void selectCategory(String category) {
        List<Poster> postersInCategory = new ArrayList<>();

        for (Poster i : posters) {
            if (TextUtils.equals(i.mCategory, category)) {
                postersInCategory.add(i);
            }
        }

        posterAdapter.setTabs(postersInCategory);
        posterAdapter.setSelectedIndex(0);
        posterList.scrollToPosition(0);

        selectPoster(postersInCategory.get(0));
    }

    void selectPoster(Poster poster) {
        // The shared context is updated before the event is posted, so presenters that compare
        // later events against getContext2().poster already see this poster.
        getContext2().poster = poster;
        EventBus.getDefault().post(new PosterDeleteEvent(poster));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterRefreshEvent event) {
        loadPosters();
    }

}
