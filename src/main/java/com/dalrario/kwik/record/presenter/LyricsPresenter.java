/*
 * Shows the selected music's lyrics and title on the record screen with a switcher that toggles
 * them, the shown or hidden choice being kept in RecordPrefs. refreshLyrics rebuilds everything
 * from the model's music info at bind and on every IntValueB event, and sets all three views to
 * GONE when there is no music. setLyricsMode picks one of four layouts for the lyrics view;
 * recording callbacks move music of type 3 between modes 1 and 0, while playback progress and
 * start events keep the lyrics at the current position. The switcher hides during a segment and
 * reappears on processed frames.
 */
package com.dalrario.kwik.record.presenter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.RecordPrefs;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.util.PlaybackController;
import com.dalrario.kwik.record.util.RecordUtils;
import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.presenter.RecordCloseButtonPresenter;
import com.dalrario.kwik.record.presenter.event.IntValueB;
import com.dalrario.kwik.record.presenter.event.VisibilityEvent;
import com.dalrario.kwik.record.widget.RecordLyricsView;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;
import com.kwai.camerasdk.models.TrackInfo;

public final class LyricsPresenter extends BasePresenter {
  int lyricsMode;
  
  ImageButton lyricsSwitcher;
  
  RecordLyricsView lyricsView;
  
  TextView lyricsTitleView;
  
  @Override
  protected void onModelBound(RecordDraft draft, RecordContext state) {
    super.onModelBound(draft, state);
    this.recordController.addFrameListener(new RecordFrameListener(this) {
          @Override
          public void onFrameProcessed(int frame, TrackInfo trackInfo, boolean finished) {
            super.onFrameProcessed(frame, trackInfo, finished);
            // Reappears on each processed frame after a segment start hid it; without music it
            // stays as refreshLyrics left it.
            if (RecordUtils.hasMusic(LyricsPresenter.this.getModel()))
              ViewUtils.setVisibilityAnimated(LyricsPresenter.this.lyricsSwitcher, View.VISIBLE, true); 
          }
          
          @Override
          public void onRecordEnd() {
            super.onRecordEnd();
            // Only music of type 3 changes mode at record end, back to the full-height mode 0 that
            // refreshLyrics gave it.
            if (RecordUtils.hasMusicOfType(LyricsPresenter.this.getModel(), 3))
              if (RecordUtils.hasMusic(LyricsPresenter.this.getModel()))
                LyricsPresenter.this.setLyricsMode(0);  
          }
          
          @Override
          public void onSegmentStart(int segment) {
            super.onSegmentStart(segment);
            // For type 3 music a segment start switches to mode 1: refreshLyrics set mode 0, a
            // segment start gives mode 1, and record end returns to mode 0. Other music keeps mode
            // 3 throughout.
            if (RecordUtils.hasMusic(LyricsPresenter.this.getModel()) && 
              RecordUtils.hasMusicOfType(LyricsPresenter.this.getModel(), 3))
              LyricsPresenter.this.setLyricsMode(1); 
            if (RecordUtils.hasMusic(LyricsPresenter.this.getModel())) {
              ViewUtils.setVisibilityAnimated(LyricsPresenter.this.lyricsSwitcher, View.INVISIBLE, true);
              // Applies the stored preference with animation, so lyrics hidden by the user stay
              // hidden while recording.
              LyricsPresenter.this.setLyricsVisible(true);
            } 
          }
        });
    // Both progress and start move the lyrics to the player's current position, but only when
    // music is present.
    this.recorder.addProgressListener(event -> onLyricsProgress(event));
    this.recorder.addStartListener(event -> onLyricsSeek(event));
    this.eventBus.register(new Presenter<VisibilityEvent>() {
          @Override
          public void onEvent(VisibilityEvent event) {
            if (!RecordUtils.hasMusic(LyricsPresenter.this.getModel()))
              return; 
            ViewUtils.setVisibilityAnimated(LyricsPresenter.this.lyricsSwitcher, event.visibility, true);
            // Lyrics follow the event only when the switcher is selected, which setLyricsVisible
            // keeps equal to the stored preference.
            if (LyricsPresenter.this.lyricsSwitcher.isSelected()) {
              ViewUtils.setVisibilityAnimated(LyricsPresenter.this.lyricsTitleView, event.visibility, true);
              ViewUtils.setVisibilityAnimated(LyricsPresenter.this.lyricsView, event.visibility, true);
            } 
          }
        });
    this.eventBus.register(new Presenter<IntValueB>() {
          @Override
          public void onEvent(IntValueB event) {
            LyricsPresenter.this.refreshLyrics();
          }
        });
    this.lyricsSwitcher.setOnClickListener(view -> onLyricsSwitcherClick(view));
    TouchFeedbackUtils.setScaleFeedback(this.lyricsSwitcher);
    this.lyricsSwitcher.setImageDrawable(DesignDrawables.checkableResourcesOptional(R.drawable.ic_shoot_lyrics_off, R.drawable.ic_shoot_lyrics_on, true, false));
    refreshLyrics();
  }
  
  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.lyricsView = (RecordLyricsView)findView(R.id.lrc_view);
    this.lyricsTitleView = (TextView)findView(R.id.lrc_title_view);
    this.lyricsSwitcher = (ImageButton)findView(R.id.button_lrc_switcher);
  }
  
  private void onLyricsProgress(PlaybackController event) {
    if (RecordUtils.hasMusic(getModel()))
      this.lyricsView.setProgress(event.getCurrentPosition(), true); 
  }
  
  private void onLyricsSeek(PlaybackController event) {
    if (RecordUtils.hasMusic(getModel()))
      this.lyricsView.setProgress(event.getCurrentPosition(), true); 
  }
  
  private void onLyricsSwitcherClick(View view) {
    if (getModel().mMusicInfo == null)
      return; 
    // Flips the stored preference and applies it with animation; the model is untouched, and
    // refreshLyrics reads the same preference for later music.
    RecordPrefs.setLyricsShown(!RecordPrefs.isLyricsShown());
    setLyricsVisible(true);
  }
  
  /**
   * The argument only controls animation; whether lyrics show comes from RecordPrefs, and the
   * switcher's selected state is set to match.
   */
  void setLyricsVisible(boolean animate) {
    if (RecordPrefs.isLyricsShown()) {
      ViewUtils.setVisibilityAnimated(this.lyricsTitleView, View.VISIBLE, animate);
      ViewUtils.setVisibilityAnimated(this.lyricsView, View.VISIBLE, animate);
      this.lyricsSwitcher.setSelected(true);
    } else {
      ViewUtils.setVisibilityAnimated(this.lyricsTitleView, View.INVISIBLE, animate);
      ViewUtils.setVisibilityAnimated(this.lyricsView, View.INVISIBLE, animate);
      this.lyricsSwitcher.setSelected(false);
    } 
  }
  
  private void refreshLyrics() {
    // Old lyrics are cleared first so that a change to no music leaves nothing behind.
    this.lyricsView.clearLyrics();
    if (RecordUtils.hasMusic(getModel())) {
      // Type 3 music starts in mode 0; any other type uses mode 3.
      if (getModel().mMusicInfo.mMusic.mType != 3) {
        setLyricsMode(3);
      } else {
        setLyricsMode(0);
      } 
      this.lyricsView.setLyrics(getModel().mMusicInfo.mLyrics);
      // Positions the lyrics at the clip's start time before playback reports any progress.
      this.lyricsView.setProgress(getModel().mMusicInfo.mClipInfo.mStartTime, true);
      ViewUtils.setVisibilityAnimated(this.lyricsSwitcher, View.VISIBLE, false);
      this.lyricsSwitcher.setEnabled(true);
      if (!TextUtils.isEmpty(getModel().mMusicInfo.mMusic.mName)) {
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.ic_edit_music_shadow);
        int size = DensityUtils.dpToPx(14.0F);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to 14 dp square
        // first.
        drawable.setBounds(0, 0, size, size);
        this.lyricsTitleView.setCompoundDrawables(drawable, null, null, null);
        this.lyricsTitleView.setCompoundDrawablePadding(DensityUtils.dpToPx(2.0F));
        this.lyricsTitleView.setText(getModel().mMusicInfo.mMusic.mName);
        this.lyricsTitleView.setShadowLayer(DensityUtils.dpToPx(1.0F), 0.0F, DensityUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.color_000000_alpha_24));
      } 
      // false means no animation; the stored preference alone decides whether the lyrics show.
      setLyricsVisible(false);
    } else {
      // GONE so the lyrics take no space when there is no music.
      ViewUtils.setVisibilityAnimated(this.lyricsSwitcher, View.GONE, false);
      ViewUtils.setVisibilityAnimated(this.lyricsView, View.GONE, false);
      ViewUtils.setVisibilityAnimated(this.lyricsTitleView, View.GONE, false);
    } 
  }
  
  void setLyricsMode(int mode) {
    this.lyricsMode = mode;
    // The cast requires the lyrics view to sit in a LinearLayout; the params object is changed in
    // place and set back in each handled branch.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.lyricsView.getLayoutParams();
    // Mode 0 fills the parent height, enables the view and turns highlight off; modes 1 to 3 wrap
    // content with highlight on. Mode 1 disables the view and uses one top padding line, mode 2
    // enables karaoke, and mode 3 uses no top padding line; modes 2 and 3 leave the enabled state
    // as it was. Any other value only updates lyricsMode.
    if (mode != 0) {
      if (mode != 1) {
        if (mode != 2) {
          if (mode == 3) {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            this.lyricsView.setEnableKara(false);
            this.lyricsView.setMaxLine(6);
            this.lyricsView.setLayoutType(0);
            this.lyricsView.setLayoutParams(layoutParams);
            this.lyricsView.setTopPaddingLine(0);
            this.lyricsView.setEnableGradient(false);
            this.lyricsView.setEnableFadingEdge(true);
            this.lyricsView.setEnableHighlight(true);
          } 
        } else {
          layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
          this.lyricsView.setEnableKara(true);
          this.lyricsView.setMaxLine(6);
          this.lyricsView.setLayoutType(0);
          this.lyricsView.setLayoutParams(layoutParams);
          this.lyricsView.setTopPaddingLine(0);
          this.lyricsView.setEnableGradient(false);
          this.lyricsView.setEnableFadingEdge(true);
          this.lyricsView.setEnableHighlight(true);
        } 
      } else {
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        this.lyricsView.setEnabled(false);
        this.lyricsView.setEnableKara(false);
        this.lyricsView.setMaxLine(6);
        this.lyricsView.setLayoutType(0);
        this.lyricsView.setLayoutParams(layoutParams);
        this.lyricsView.setTopPaddingLine(1);
        this.lyricsView.setEnableGradient(false);
        this.lyricsView.setEnableFadingEdge(true);
        this.lyricsView.setEnableHighlight(true);
      } 
    } else {
      layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
      this.lyricsView.setEnabled(true);
      this.lyricsView.setEnableKara(false);
      this.lyricsView.setLayoutParams(layoutParams);
      this.lyricsView.setMaxLine(6);
      this.lyricsView.setLayoutType(0);
      this.lyricsView.setTopPaddingLine(1);
      this.lyricsView.setEnableGradient(false);
      this.lyricsView.setEnableFadingEdge(true);
      this.lyricsView.setEnableHighlight(false);
    } 
  }
}
