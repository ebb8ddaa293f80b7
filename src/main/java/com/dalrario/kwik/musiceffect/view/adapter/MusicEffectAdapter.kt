/*
 * Adapter for the effect list in which each row is built from child holders: one handles clicks,
 * one draws the selection border and one shows the cover. The holders share state through extras:
 * the selected effect, the listener, and an MvpPresenter used as an event publisher. A click
 * stores the new selection, then posts a SelectionEvent so that every registered
 * SelectedItemHolder recomputes its selected state. It then notifies the listener.
 */
package com.dalrario.kwik.musiceffect.view.adapter

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.musiceffect.MusicEffectDialog
import com.dalrario.kwik.musiceffect.R
import com.dalrario.kwik.musiceffect.item.MusicEffectItem
import com.dalrario.kwik.mvps.event.MvpPresenter
import com.dalrario.kwik.mvps.event.Presenter
import com.dalrario.util.DensityUtils
import com.dalrario.util.ViewUtils
import java.util.Objects

class MusicEffectAdapter(selected: MusicEffectItem?, listener: MusicEffectDialog.MusicEffectListener?) : BaseRecyclerAdapter<MusicEffectItem>() {

  init {
    putExtra(PARAM_SELECTED_EFFECT, selected)
    putExtra(PARAM_LISTENER, listener)
    putExtra(PARAM_PUBLISHER, MvpPresenter<Presenter<SelectionEvent>>())
  }

  override fun createView(parent: ViewGroup, viewType: Int): View {
    return ViewUtils.inflateView(parent, R.layout.music_effect_item_layout)
  }

  /**
   * Every row gets the click and selection holders. The view type picks the cover holder: preset
   * rows get a padded icon drawn through a selectable state, and other rows show the bare
   * resource.
   */
  override fun setPendingPosition(viewType: Int): BaseViewHolder<MusicEffectItem> {
    val holder = BaseViewHolder<MusicEffectItem>()
    holder.addChild(0, ClickableItemHolder())
    holder.addChild(0, SelectedItemHolder())
    if (viewType == TYPE_AVEE_PRESENT) {
      holder.addChild(R.id.cover_view, PresetCoverHolder())
    } else {
      holder.addChild(R.id.cover_view, EffectCoverHolder())
    }
    return holder
  }

  override fun getItemViewType(position: Int): Int {
    val effect = getTabItem(position)
    // A null item, or one whose mAveePresetType is null, gets type 1 and so PresetCoverHolder.
    // Every other item gets type 2.
    return if (effect == null || effect.mAveePresetType == null) TYPE_AVEE_PRESENT else TYPE_EXO
  }

  private class EffectCoverHolder : BaseViewHolder<MusicEffectItem>() {

    private lateinit var mCoverView: ImageView

    override fun onViewBound() {
      super.onViewBound()
      mCoverView = findView(R.id.cover_view)
    }

    override fun onModelBound(model: MusicEffectItem, callerContext: RecyclerViewHolderBase.ItemBindParams) {
      super.onModelBound(model, callerContext)
      // Padding is reset on every bind, so the image fills the cover view.
      mCoverView.setPadding(0, 0, 0, 0)
      mCoverView.setImageResource(model.mResId)
    }
  }

  private class PresetCoverHolder : BaseViewHolder<MusicEffectItem>() {

    private lateinit var mCoverView: ImageView

    override fun onViewBound() {
      super.onViewBound()
      mCoverView = findView(R.id.cover_view)
    }

    override fun onModelBound(model: MusicEffectItem, callerContext: RecyclerViewHolderBase.ItemBindParams) {
      super.onModelBound(model, callerContext)
      // Pads 18dp on every side around the state-dependent drawable.
      mCoverView.setPadding(PADDING, PADDING, PADDING, PADDING)
      mCoverView.setImageDrawable(DesignDrawables.selectableState(model.mResId, R.color.color_ffffff, R.color.color_ff6000, false, false))
    }

    companion object {

      private val PADDING = DensityUtils.dpToPx(18f)
    }
  }

  private class SelectedItemHolder : BaseViewHolder<MusicEffectItem>() {

    private lateinit var mSelectedView: View

    override fun onViewBound() {
      super.onViewBound()
      mSelectedView = findView(R.id.selected_view)
    }

    override fun onModelBound(model: MusicEffectItem, callerContext: RecyclerViewHolderBase.ItemBindParams) {
      super.onModelBound(model, callerContext)
      // Registers the subscriber only on the holder's first bind, so rebinding a recycled view
      // adds no duplicate subscriber.
      if (!isModelBound()) {
        mSelectedView.setBackground(createSelectedBackground())
        (getExtra(PARAM_PUBLISHER) as MvpPresenter<Presenter<SelectionEvent>>).register(object : Presenter<SelectionEvent>() {

          override fun onEvent(event: SelectionEvent) {
            updateSelectedState()
          }
        })
      }
      // Runs on every bind, because a recycled view may now show a different effect.
      updateSelectedState()
    }

    private fun updateSelectedState() {
      val effect = getExtra(PARAM_SELECTED_EFFECT) as MusicEffectItem?
      getView<View>().isSelected = Objects.equals(effect, getModel())

      // Visibility depends only on the selected effect, not on this row's model, so every row
      // shows or hides the view alike.
      mSelectedView.setVisibility(if (effect?.mAveePresetType != null) View.VISIBLE else View.GONE)
    }

    private fun createSelectedBackground(): Drawable {
      // A StateListDrawable uses the first state that matches, so the wildcard transparent entry
      // must come last. Only a view that is both enabled and selected gets the 1dp orange border.
      val drawable = StateListDrawable()
      drawable.addState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_selected),
          DesignDrawables.strokeShape(R.color.color_ff6000, BORDER_WIDTH, CORNER_RADIUS))
      drawable.addState(StateSet.WILD_CARD, ColorDrawable(0))
      return drawable
    }

    companion object {

      private val BORDER_WIDTH = DensityUtils.dpToPx(1f)
      private val CORNER_RADIUS = DensityUtils.dpToPx(10f)
    }
  }

  private class ClickableItemHolder : BaseViewHolder<MusicEffectItem>() {

    override fun onModelBound(model: MusicEffectItem, callerContext: RecyclerViewHolderBase.ItemBindParams) {
      super.onModelBound(model, callerContext)
      // The listener is set again on each bind so that it captures the row's current model.
      getView<View>().setOnClickListener(View.OnClickListener {
        // Clicking the effect that is already selected does nothing: no event is posted and the
        // listener is not called.
        val selected = getExtra(PARAM_SELECTED_EFFECT) as MusicEffectItem?
        if (Objects.equals(selected, model)) {
          return@OnClickListener
        }

        // The new selection is stored before the event is posted, so subscribers read the updated
        // value.
        getContext2()?.putExtra(PARAM_SELECTED_EFFECT, model)
        (getExtra(PARAM_PUBLISHER) as MvpPresenter<Presenter<SelectionEvent>>).post(SelectionEvent())
        (getExtra(PARAM_LISTENER) as MusicEffectDialog.MusicEffectListener).onMusicEffectSelect(model)
      })
    }
  }

  /**
   * Carries no data; receivers re-read the selected effect from the extras.
   */
  private class SelectionEvent

  companion object {
    /**
     * Keys for the extras that the adapter and its holders share.
     */
    private const val PARAM_SELECTED_EFFECT = 2
    private const val PARAM_LISTENER = 3
    private const val PARAM_PUBLISHER = 4

    private const val TYPE_EXO = 2

    private const val TYPE_AVEE_PRESENT = 1
  }
}
