/*
 * Gives each notice card a white rounded background and makes a tap log the click and then route
 * the notice's action. The background is set once when the view is bound, while the click listener
 * is reattached on every model bind.
 */
package com.dalrario.kwik.profile.notice.official.item;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.OfficialNotice;
import com.dalrario.kwik.profile.notice.official.log.OfficialLogger;
import com.dalrario.kwik.util.action.ActionRouter;

public class OfficialLayoutPresenter extends BaseViewHolder<OfficialNotice> {
  private ViewGroup layoutView;
  
  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.layoutView = findView(R.id.official_message_layout);
    this.layoutView.setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff, 8));
  }
  
  @Override
  protected void onModelBound(OfficialNotice paramMessage, RecyclerViewHolderBase.ItemBindParams paramItemBindParams) {
    super.onModelBound(paramMessage, paramItemBindParams);
    this.layoutView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View param1View) {
            // Both calls read the model current at tap time, so a recycled row reports and routes
            // the notice it now shows.
            OfficialLogger.logMessageClick(OfficialLayoutPresenter.this.getModel().mId);
            ActionRouter.route(OfficialLayoutPresenter.this.getModel().mAction);
          }
        });
  }
}
