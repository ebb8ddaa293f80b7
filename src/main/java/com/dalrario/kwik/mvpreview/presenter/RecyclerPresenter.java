/*
 * Fills the template carousel and turns the selected item into TemplateEvents for the other
 * presenters. On bind it loads templates from the repository, then looks for the model's source id
 * in that list. If the id is found, the carousel scrolls to it. If the id is non-empty but
 * missing, the template is fetched by id and put first. scrollToIndex hands the list to the
 * adapter and scrolls to a position past the midpoint of the adapter's range, offset so the item
 * is centred.
 */
package com.dalrario.kwik.mvpreview.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.mv.model.MVTemplateWrapper;
import com.dalrario.kwik.module.impl.mv.model.MVTemplateResponse;
import com.dalrario.kwik.mvpreview.MVTemplateAdapter;
import com.dalrario.kwik.mvpreview.R;
import com.dalrario.kwik.mvpreview.api.TemplateApiProvider;
import com.dalrario.kwik.mvpreview.logger.PreviewLogger;
import com.dalrario.kwik.mvpreview.context.PreviewContext;
import com.dalrario.kwik.mvpreview.event.TemplateEvent;
import com.dalrario.kwik.mvpreview.publish.PublishState;
import com.dalrario.kwik.mvpreview.utils.MVPreviewLayoutManager;
import com.dalrario.kwik.mvpreview.utils.MVTemplateRepository;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ScreenUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RecyclerPresenter extends PreviewPresenter {
  /**
   * The shortest string this can match has seven characters: a digit, five zeros, and a digit.
   * Greedy backtracking makes "1230000045" give the group "123".
   */
  private static final Pattern TEMPLATE_ID_PATTERN = Pattern.compile("(\\d+)00000\\d+");

  private RecyclerView recyclerView;

  // Reduces an id to the digits before its "00000" separator, if it has one.
  private static String normalizeId(String templateId) {
    // Strings shorter than seven characters cannot match, so they are returned without running the
    // regex.
    if (templateId.length() < 7) {
      return templateId;
    }
    Matcher matcher = TEMPLATE_ID_PATTERN.matcher(templateId);
    if (matcher.find()) {
      return matcher.group(1);
    }
    return templateId;
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    recyclerView = (RecyclerView) findView(R.id.recycler_view);
  }

  @SuppressLint("CheckResult")
  @Override
  protected void onModelBound(PublishState model, PreviewContext context) {
    super.onModelBound(model, context);
    PagerSnapHelper snapHelper = new PagerSnapHelper();
    // The snap helper settles the carousel on a single item after each scroll or fling.
    snapHelper.attachToRecyclerView(recyclerView);

    MVTemplateAdapter adapter = new MVTemplateAdapter();
    recyclerView.setAdapter(adapter);

    MVPreviewLayoutManager layoutManager = new MVPreviewLayoutManager(context.activity,
        0, false);
    // The selected position is resolved through the adapter, and the matching template is posted
    // as an event.
    layoutManager.setOnSelectedListener(i -> onItemClick(adapter, i));
    recyclerView.setLayoutManager(layoutManager);

    // Results arrive on the main thread because bindTemplates updates views. A load error goes to
    // ErrorReporter, and bindTemplates is not called.
    MVTemplateRepository.loadTemplates()
        .observeOn(KwaiSchedulers.MAIN)
        .subscribe(templates -> bindTemplates(model, templates), ErrorReporter::report);
  }

  private void onItemClick(MVTemplateAdapter adapter, int position) {
    if (isDestroyed()) {
      return;
    }
    MVTemplate item = adapter.getTabItem(position);
    // Presenters that registered TemplateEvent listeners on the same context react to this, such
    // as AutoPlay, Cover, PlayLayout, and StartMaking.
    getContext2().listeners.post(new TemplateEvent(item));
    PreviewLogger.logTemplateFocused(item);
  }

  private void bindTemplates(PublishState model, MVTemplateResponse templates) {
    String source = model.source;
    // An empty source or an empty list gives index 0, so the carousel scrolls to the first item. A
    // non-empty source that matches nothing gives -1, which triggers a fetch by id.
    int index = findTemplateIndex(templates.getItems(), source);
    if (index < 0 && !TextUtils.isEmpty(source)) {
      loadTemplates(templates.getItems(), source);
    } else {
      scrollToIndex(templates.getItems(), index);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // super.onDestroy runs first, so any load finishing afterwards sees isDestroyed and stops in
    // scrollToIndex.
    if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
      ((BaseRecyclerAdapter) recyclerView.getAdapter()).refreshAll();
    }
    recyclerView.setAdapter(null);
  }

  @SuppressLint("CheckResult")
  private void loadTemplates(List<MVTemplate> list, String templateId) {
    TemplateApiProvider.getTemplateApi()
        .fetchMvTemplateById(templateId)
        .map(new ResponseMapFunction<>())
        .compose(new RxLoadingTransformer<>())
        .observeOn(KwaiSchedulers.MAIN)
        .subscribe(data ->
            onTemplateFetched(list, data), new ApiErrorObserver() {
          @Override
          public void accept(Throwable throwable) {
            super.accept(throwable);
            scrollToIndex(list, 0);
          }
        });
  }

  private void onTemplateFetched(List list, MVTemplateWrapper detail) {
    // An empty detail leaves the list as loaded; the carousel shows it from its first item.
    if (detail.mTemplate == null) {
      scrollToIndex(list, 0);
      return;
    }
    // The list is changed in place. Inserting at 0 makes the fetched template index 0, so the
    // scroll below selects it.
    list.add(0, detail.mTemplate);
    scrollToIndex(list, 0);
  }

  private void scrollToIndex(List<MVTemplate> list, int index) {
    // Loads that finish after the screen is left find no adapter to fill.
    if (isDestroyed()) {
      return;
    }
    MVTemplateAdapter adapter = (MVTemplateAdapter) recyclerView.getAdapter();
    MVPreviewLayoutManager layoutManager
        = (MVPreviewLayoutManager) recyclerView.getLayoutManager();
    adapter.setTabs(list);
    adapter.notifyDataSetChanged();

    int width = ResourceUtils.getDimensionPixelSize(R.dimen.mv_template_item_width);
    // The offset centres one item. For example, a 1080 px screen with a 600 px item gives an
    // offset of (1080-600)/2 = 240.
    int offset = (ScreenUtils.getScreenWidth() - width) / 2;
    int itemCount = list.size();
    // The adapter is updated before this check, so an empty list still clears the carousel.
    // Returning here also avoids the modulo by zero below.
    if (itemCount == 0) {
      return;
    }
    // Start near the middle of the looping list, aligned to the first template.
    int base = adapter.getItemCount() / 2;
    // Example: if the adapter reports 1000 items and the list holds 7, base is 500, 500 % 7 = 3,
    // and bestBase = 500 + 4 = 504, a multiple of 7. A base that is already a multiple moves up
    // one full list.
    int bestBase = base + (itemCount - base % itemCount);

    layoutManager.scrollToPositionWithOffset(bestBase + index, offset);
  }

  private int findTemplateIndex(List<MVTemplate> list, String templateId) {
    if (TextUtils.isEmpty(templateId)) {
      return 0;
    }
    if (CollectionUtils.isEmpty(list)) {
      return 0;
    }
    // The first item in list order that matches wins. An exact id match is tried first, then a
    // match on normalized ids, so "1230000045" matches an item with id "123".
    for (int i = 0; i < list.size(); i++) {
      String selfId = list.get(i).mId;
      if (TextUtils.equals(selfId, templateId)) {
        return i;
      }
      if (TextUtils.equals(normalizeId(selfId),
          normalizeId(templateId))) {
        return i;
      }
    }
    return -1;
  }
}
