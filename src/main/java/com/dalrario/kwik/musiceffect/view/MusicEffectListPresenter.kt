/*
 * Fills a horizontal RecyclerView with every effect from MusicEffectManager and scrolls the
 * preselected effect to the start. onViewBound must run before onModelBound, because onModelBound
 * uses the RecyclerView that onViewBound looks up. onModelBound sets the decoration, layout
 * manager and adapter, passing the holder's effect and the caller's listener on to the adapter.
 * The scroll is retried until it settles.
 */
package com.dalrario.kwik.musiceffect.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrario.kwik.app.Activities
import com.dalrario.kwik.musiceffect.MusicEffectManager
import com.dalrario.kwik.musiceffect.R
import com.dalrario.kwik.musiceffect.presenter.MusicEffectBasePresenter
import com.dalrario.kwik.musiceffect.context.MusicEffectCallerContext
import com.dalrario.kwik.musiceffect.model.MusicEffectModelHolder
import com.dalrario.kwik.musiceffect.view.adapter.MusicEffectAdapter
import com.dalrario.util.DensityUtils
import com.dalrario.widget.decoration.SpaceItemDecoration

class MusicEffectListPresenter : MusicEffectBasePresenter() {

  private lateinit var mRecyclerView: RecyclerView

  override fun onViewBound() {
    super.onViewBound()
    mRecyclerView = findView(R.id.recycler_view)
  }

  override fun onModelBound(model: MusicEffectModelHolder, callerContext: MusicEffectCallerContext) {
    super.onModelBound(model, callerContext)

    val recyclerViewPadding = 0
    val decoration = SpaceItemDecoration(recyclerViewPadding, ITEM_SPACING, ITEM_SPACING)
    // The provider gives EDGE_PADDING as the start offset and 0 as the end offset.
    decoration.setOffsetProvider(1, object : SpaceItemDecoration.OffsetProvider {

      override fun getStartOffset(recyclerView: RecyclerView, position: Int): Int {
        return EDGE_PADDING
      }

      override fun getEndOffset(recyclerView: RecyclerView, position: Int): Int {
        return 0
      }
    })
    mRecyclerView.addItemDecoration(decoration)
    mRecyclerView.setLayoutManager(LinearLayoutManager(Activities.getContext(), LinearLayoutManager.HORIZONTAL, false))
    val adapter = MusicEffectAdapter(model.effect, callerContext.listener)
    adapter.setTabs(MusicEffectManager.getEffects())
    mRecyclerView.setAdapter(adapter)

    // indexOf returns -1 when the effect is null or not in the list, and then no scroll happens.
    val index = adapter.getItems().indexOf(model.effect)
    if (index >= 0) scrollToPosition(index, mRecyclerView)
  }

  // Keeps retrying until the item is the first visible one or the end of the list is shown.
  private fun scrollToPosition(position: Int, recyclerView: RecyclerView) {
    // post defers the check to the view's message queue, so it runs after the adapter and layout
    // manager set above.
    recyclerView.post {
      val layoutManager = recyclerView.layoutManager as LinearLayoutManager
      val first = layoutManager.findFirstVisibleItemPosition()
      val last = layoutManager.findLastVisibleItemPosition()
      // Once the last item is visible the list cannot scroll further, so the target can never
      // become first; stop here to avoid retrying forever.
      if (last == layoutManager.itemCount - 1) {
        return@post
      }

      if (first != position) {
        layoutManager.scrollToPositionWithOffset(position, 0)
        // Checks again after 100 ms, because the scroll may not have taken effect yet.
        recyclerView.postDelayed({ scrollToPosition(position, recyclerView) }, 100)
      }
    }
  }

  companion object {

    /**
     * Converted from dp to pixels once, when the companion object is initialised.
     */
    private val ITEM_SPACING = DensityUtils.dpToPx(18f)

    private val EDGE_PADDING = DensityUtils.dpToPx(8f)
  }
}
