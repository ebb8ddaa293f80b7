/*
 * Lets the user pick a fixed-length cut from a longer track. The panel holds a horizontal
 * RecyclerView of bars spanning the whole track, stretched so that cutTime fills the visible
 * width; scrolling slides the cut's start along the track. onScrolled turns the summed scroll
 * offset into start and end fractions. updateSelection then writes these into startTime, the
 * adapter and the two time labels. Listeners hear the new start when scrolling stops, and the
 * final start and length when the panel is dismissed. Dragging moves the panel down, and ending a
 * drag calls slideDismiss.
 */
package com.landavan.musiccut;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.musiccut.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.TimeUtils;
import com.dalrario.util.gesture.GestureFrameLayout;
import com.dalrario.util.gesture.GestureUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;
import com.landavan.musiccut.model.CutRange;

import java.util.ArrayList;
import java.util.List;

public final class MusicSeekFragment extends BaseFragment2 {
  /**
   * The times travel in the arguments Bundle and are read back in onCreateView. totalTime and
   * cutTime must be positive because both later serve as divisors.
   */
  public static MusicSeekFragment newInstance(int startTime, int totalTime, int cutTime) {
    Bundle args = new Bundle();
    args.putInt("start_time", startTime);
    args.putInt("total_time", totalTime);
    args.putInt("cut_time", cutTime);
    MusicSeekFragment fragment = new MusicSeekFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle args = getArguments();
    totalTime = args.getInt("total_time");
    cutTime = args.getInt("cut_time");
    startTime = args.getInt("start_time");
    return inflater.inflate(R.layout.music_seek_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews(getView());
    attachShowAnimation();
    handleBackPress();
    // On dismissal, listeners receive the last chosen start and the unchanged cut length.
    addDismissListener(fragment -> MusicSeekFragment.this.onDismissed(fragment));
  }

  private void onDismissed(BaseFragment2 fragment) {
    notifyRangeChanged(startTime, cutTime);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
      ((BaseRecyclerAdapter) recyclerView.getAdapter()).refreshAll();
    }
    recyclerView.setAdapter(null);
  }

  private void initViews(View view) {
    gestureLayout = (GestureFrameLayout) view.findViewById(R.id.gesture_layout);
    rootLayout = (ViewGroup) view.findViewById(R.id.root_layout);
    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    startTimeView = (TextView) view.findViewById(R.id.start_time_tv);
    endTimeView = (TextView) view.findViewById(R.id.end_time_tv);
  }

  private void attachShowAnimation() {
    gestureLayout.setCanScrollVertically(true);
    GestureUtils.setCallback(gestureLayout, new GestureUtils.GestureCallback() {
      @Override
      public void onDrag(float ratio) {
        // Only negative ratios move the panel: ratio -0.25 on a 400 px panel gives translationY
        // 100, pushing it down, while positive ratios clamp to 0.
        int translationY = (int) Math.max(0, -ratio * rootLayout.getMeasuredHeight());
        rootLayout.setTranslationY(translationY);
      }

      @Override
      public void onDragStart() {
      }

      @Override
      public void onDragEnd() {
        // Any drag end dismisses, however short the drag.
        slideDismiss();
      }
    });

    rootLayout.setBackground(DesignDrawables.strokedRoundRect(R.color.color_000000_alpha_72, ResourceUtils.getPixelSize(R.dimen.radius_8), ResourceUtils.getPixelSize(R.dimen.radius_8), 0, 0));
    // Touches landing on the panel itself are consumed and end there.
    rootLayout.setOnTouchListener(MusicSeekFragment::consumeTouch);
  }

  /**
   * Sets up the horizontal bar list and wires scrolling to the selection. Once the list is laid
   * out, it scrolls to the initial start.
   */
  private void handleBackPress() {
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    // No item animator, so the full rebinds on every scroll and seek run without change
    // animations.
    recyclerView.setItemAnimator(null);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      private int totalScrolled;

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Reports the start only once scrolling settles, not on every scrolled pixel.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          notifyStartChanged(startTime);
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Position comes from summing dx, so every scroll must pass through this listener,
        // including the initial scrollBy.
        totalScrolled += dx;

        // Example: contentWidth 1000 px, totalTime 60 and cutTime 15 give trackWidth 4000. After
        // 800 px of scrolling, start is 0.2 and end is 0.2 + 0.25 = 0.45.
        float start = totalScrolled / trackWidth;
        float end = contentWidth / trackWidth + start;
        updateSelection(start, end);
      }
    });

    int cutItemSpace = ResourceUtils.getPixelSize(R.dimen.music_cut_item_space);
    int cutLineEdgeMargin = ResourceUtils.getPixelSize(R.dimen.music_cut_line_edge_margin);
    recyclerView.addItemDecoration(new SpaceItemDecoration(0, cutItemSpace, cutLineEdgeMargin));
    MusicCutAdapter adapter = new MusicCutAdapter();
    // buildCutItems also sets contentWidth and trackWidth, so it must run before anything divides
    // by trackWidth.
    adapter.setTabs(buildCutItems());
    recyclerView.setAdapter(adapter);

    // updateSelection casts and uses the adapter, so the adapter must already be set here.
    final float start = (float) startTime / totalTime;
    float end = start + (float) cutTime / totalTime;
    updateSelection(start, end);
    // Posted so the scroll runs after layout. The resulting onScrolled call recomputes start from
    // the whole-pixel offset.
    recyclerView.post(() -> {
      scrollToRatio(start);
    });
  }

  private void scrollToRatio(float startRatio) {
    // Truncates to whole pixels: with trackWidth 4000, ratio 0.2 scrolls 800 px.
    int scrollX = (int) (startRatio * trackWidth);
    recyclerView.scrollBy(scrollX, 0);
  }

  /**
   * end goes only to the adapter; the end label is always startTime plus cutTime.
   */
  void updateSelection(float start, float end) {
    // Truncated toward zero: totalTime 60 at start 0.2 gives 12, and at 0.199 gives 11.
    startTime = (int) (totalTime * start);
    MusicCutAdapter adapter = (MusicCutAdapter) recyclerView.getAdapter();
    adapter.setRange(start, end);

    String startText = TimeUtils.formatElapsedTime(startTime);
    String endText = TimeUtils.formatElapsedTime(startTime + cutTime);
    startTimeView.setText(startText);
    endTimeView.setText(endText);
  }

  private List<CutRange> buildCutItems() {
    List<CutRange> items = new ArrayList<>();
    int cutItemSpace = ResourceUtils.getPixelSize(R.dimen.music_cut_item_space);
    int cutItemWidth = ResourceUtils.getPixelSize(R.dimen.music_cut_item_width);

    contentWidth = ScreenUtils.getScreenWidth() - ResourceUtils.getPixelSize(R.dimen.music_cut_line_edge_margin) * 2;
    // Scales the track so cutTime spans exactly contentWidth: 1000 px, totalTime 60 and cutTime 15
    // give 4000 px.
    trackWidth = contentWidth * totalTime / cutTime;
    float realWidth = trackWidth + cutItemSpace;
    int itemGap = cutItemWidth + cutItemSpace;
    // n bars take n * itemGap minus one trailing space, so one space is added before dividing.
    // With trackWidth 4000, width 6 and space 4, itemGap is 10 and 4004 / 10 rounds up to 401
    // bars.
    int itemCount = (int) Math.ceil(realWidth / itemGap);
    for (int i=0; i< itemCount; ++i) {
      int itemStart = i * itemGap;
      int itemEnd = itemStart + cutItemWidth;
      CutRange cutRange = new CutRange();
      cutRange.start = itemStart / trackWidth;
      cutRange.end = itemEnd / trackWidth;
      // The last bar may overrun the track. In the example, bar 400 spans 4000 to 4006 px, so its
      // end 1.0015 is clamped to 1.0.
      if(i == itemCount - 1) {
        cutRange.end = Math.min(cutRange.end, 1.0f);
      }
      items.add(cutRange);
    }
    return items;
  }

  /**
   * Does nothing before the view exists or after onDestroyView clears the adapter.
   */
  public void seekTo(int time) {
    if (recyclerView != null && recyclerView.getAdapter() != null) {
      ((MusicCutAdapter)recyclerView.getAdapter()).setProgress((float) time / totalTime);
    }
  }

  public void addSeekListener(SeekListener listener) {
    // Null listeners are dropped, but duplicates are kept and get each event more than once.
    if (listener != null) {
      listeners.add(listener);
    }
  }

  void notifyStartChanged(int startTime) {
    for (SeekListener listener : listeners) {
      listener.onStartChanged(startTime);
    }
  }

  void notifyRangeChanged(int startTime, int cutTime) {
    for (SeekListener listener : listeners) {
      listener.onRangeChanged(startTime, cutTime);
    }
  }

  private static boolean consumeTouch(View view, MotionEvent event) {
    return true;
  }

  @Override
  public int getPageType() {
    return 51;
  }

  public interface SeekListener {
    void onStartChanged(int startTime);
    void onRangeChanged(int startTime, int cutTime);
  }

  /**
   * View references filled by initViews; they stay null until onViewCreated runs.
   */
  ViewGroup rootLayout;
  RecyclerView recyclerView;
  TextView startTimeView;
  TextView endTimeView;
  GestureFrameLayout gestureLayout;
  final List<SeekListener> listeners = new ArrayList<>();
  /**
   * Pixel width of the whole track and visible width between the edge margins, both set by
   * buildCutItems.
   */
  float trackWidth;
  float contentWidth;
  /**
   * startTime is rewritten by every updateSelection; all three times use the unit passed to
   * newInstance.
   */
  int startTime;
  int cutTime;
  int totalTime;
}
