/*
 * Sets the prompt text of a header row from the bound HeaderItem's position field.
 */
package com.dalrario.kwik.pymk.recommend.presenter;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.pymk.R;
import com.dalrario.kwik.pymk.recommend.RecommendFriendsAdapter.HeaderItem;

public class FriendsPromptPresenter extends BaseViewHolder<HeaderItem> {

    private TextView promptView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Looked up once per view; each later bind only changes the text.
        promptView = (TextView) getView().findViewById(R.id.friends_prompt);
    }

    @Override
    protected void onModelBound(HeaderItem headerItem, ItemBindParams itemBindParams) {
        super.onModelBound(headerItem, itemBindParams);
        promptView.setText(headerItem.position);
    }
}
