/*
 * Shows a list of recommended tags with a title header above it. The page loader requests
 * fetchOperateTrend with a count of 20 and maps each response before the page list reads its
 * items. RecommendAdapter renders those items. newInstance is the entry point; it places the
 * keyword in the fragment arguments.
 */
package com.dalrario.kwik.tag.search.recommend;

import android.os.Bundle;
import android.view.View;

import com.dalrario.kwik.app.fragment.RecyclerTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.model.response.TagInfo;
import com.dalrario.kwik.model.response.TagRecommendResponse;
import com.dalrario.kwik.retrofit.page.RetrofitPageList;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.api.TagApiProvider;
import com.dalrario.networking.page.PageList;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;

import io.reactivex.Observable;

public class RecommendFragment extends BaseRecyclerFragment<TagInfo> {

  /**
   * These spacings are converted from dp to pixels once, when the class is initialised.
   */
  private static final int ITEM_OFFSET_LARGE = DensityUtils.dpToPx(20.0F);
  private static final int DIVIDER_SIZE = DensityUtils.dpToPx(1.0F);
  private static final int ITEM_OFFSET_SMALL = DensityUtils.dpToPx(18.0F);

  /**
   * Storing the keyword in the arguments bundle under "tag_name" lets Android restore it when the
   * fragment is recreated.
   */
  public static RecommendFragment newInstance(String keyWord) {
    Bundle bundle = new Bundle();
    bundle.putString("tag_name", keyWord);
    RecommendFragment fragment = new RecommendFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The title is added as a header of the wrapping adapter, so it sits above the tags without
    // being a TagInfo item; this runs on each view creation.
    getWrapperAdapter().addHeader(createTitleView());
  }

  @Override
  protected EmptyTipsFactory createTipsHelper() {
    return new RecyclerTipsHelper(this);
  }

  @Override
  protected BaseRecyclerAdapter<TagInfo> createAdapter() {
    return new RecommendAdapter();
  }

  @Override
  protected PageList<?, TagInfo> createPageLoader() {
    return new RetrofitPageList<TagRecommendResponse, TagInfo>() {
      @Override
      protected Observable<TagRecommendResponse> createRequest() {
        // The request asks for 20 entries, and the map step turns the raw call result into the
        // TagRecommendResponse that the page list consumes.
        return TagApiProvider
            .getTagApi()
            .fetchOperateTrend(20)
            .map(new ResponseMapFunction<>());
      }
    };
  }

  private View createTitleView() {
    // The title layout is inflated against the fragment's context with no parent view.
    View titleView = ViewUtils.inflateView(getContext(), R.layout.tag_search_recommend_title);
    return titleView;
  }
}
