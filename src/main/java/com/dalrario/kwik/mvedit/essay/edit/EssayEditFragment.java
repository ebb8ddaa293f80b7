/*
 * Hosts the essay editor screen and returns the edited items to the calling activity. It reads the
 * template and two item lists from its arguments and shows them through EssayEditAdapter. The
 * current items reach the list through a pager that emits them once. The default items go to the
 * adapter as the per-position reference for hints and for empty-field fallback. Back only
 * delegates to the activity and sets no result here. Confirm sets RESULT_OK with the adapter's
 * items and finishes the activity.
 */
package com.dalrario.kwik.mvedit.essay.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItemResponse;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class EssayEditFragment extends BaseRecyclerFragment<MVEssayItem> {

    private static final int padding = DensityUtils.dpToPx(8f);

    private MVTemplate template;
    private List<MVEssayItem> essayItems;
    private List<MVEssayItem> defaultEssayItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match the ones written by MVEssayEditActivity.createIntent.
        this.template = getArguments().getParcelable("template");
        this.essayItems = getArguments().getParcelableArrayList("essay_items");
        this.defaultEssayItems = getArguments().getParcelableArrayList("default_essay_items");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mv_essay_edit_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView leftBtn = view.findViewById(R.id.left_btn);
        leftBtn.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_titlebar_back));
        leftBtn.setOnClickListener(this::onBackClicked);

        ImageView rightBtn = view.findViewById(R.id.right_btn);
        rightBtn.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_titlebar_confirm));
        rightBtn.setOnClickListener(this::onConfirmClicked);

        TextView titleView = view.findViewById(R.id.title_tv);
        titleView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
        titleView.setText(R.string.mv_essay_edit);

        getRecyclerView().addItemDecoration(new SpaceItemDecoration(padding, padding));
    }

    private void onBackClicked(View v) {
        getActivity().onBackPressed();
    }

    private void onConfirmClicked(View view) {
        // The cast holds because createAdapter returns an EssayEditAdapter. Items are copied into
        // an ArrayList because putParcelableArrayListExtra takes that type; the caller reads them
        // back from Intent.EXTRA_RETURN_RESULT.
        EssayEditAdapter adapter = (EssayEditAdapter) getAdapter2();
        ArrayList<MVEssayItem> data = new ArrayList<>(adapter.getItems());
        Intent in = new Intent();
        in.putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT, data);
        getActivity().setResult(Activity.RESULT_OK, in);
        getActivity().finish();
    }

    @Override
    protected BaseRecyclerAdapter<MVEssayItem> createAdapter() {
        // The adapter gets the defaults, not the current items, because it only uses its list as
        // the per-position reference.
        return new EssayEditAdapter(template, defaultEssayItems);
    }

    @Override
    protected PageList<MVEssayItemResponse, MVEssayItem> createPageLoader() {
        return new BasePager<MVEssayItemResponse, MVEssayItem>() {

            @Override
            protected Observable<MVEssayItemResponse> createObservable() {
                // No request is made: the pager wraps the argument list in a single-emission
                // Observable, so the list shows exactly those items.
                return Observable.just(new MVEssayItemResponse(essayItems));
            }
        };
    }

    @Override
    public boolean hasSecondaryInterceptor() {
        return false;
    }
}
