/*
 * Shows a floating debug card over a player and keeps it current by polling. A DebugInfoProvider
 * set through setDebugInfoProvider is read on a Timer thread, and each non-null result is posted
 * to the UI thread into updateDebugInfo. That method picks the live or VOD holder by isLive,
 * attaches it and forwards the data. The toggle button flips a static expanded flag shared by
 * every instance, which shows or hides the active holder, and a long press copies the latest info
 * as JSON. Extra app and retry strings are stored here and pushed to the holder on every update.
 */
package com.kwai.player.debuginfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.kwai.player.debuginfo.model.AppVodDebugInfo;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.R;

public class KwaiPlayerDebugInfoView extends FrameLayout {

    private VodViewHolder vodViewHolder;
    private LiveViewHodler liveViewHolder;
    /**
     * Holder currently receiving updates; null until the first updateDebugInfo call, so toggling
     * before then only changes the button label.
     */
    private DebugViewHolder debugInfoListener;

    private DebugInfoProvider debugInfoProvider;
    private Timer refreshTimer;
    /**
     * Poll period in ms, handed to the Timer when it starts and to each newly attached holder
     * through updateSpeed.
     */
    private long refreshIntervalMs = 300;

    /**
     * Kept here rather than in a holder so they survive switches between live and VOD;
     * attachListener re-applies both on every update.
     */
    private String extraAppInfo;
    private String appPlayRetryInfo;

    @BindView(R.id.tv_switch_mode)
    TextView mBtnSwitchMode;

    View rootView;

    private AppVodDebugInfo debugInfo;

    public KwaiPlayerDebugInfoView(Context context) {
        this(context, null);
    }

    public KwaiPlayerDebugInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KwaiPlayerDebugInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        rootView = LayoutInflater.from(context)
                .inflate(R.layout.kwai_player_debug_info_root, this);
        // Binding must run before setupToggleButton, which dereferences mBtnSwitchMode.
        ButterKnife.bind(this);

        // Read first because setupToggleButton uses toggleButtonYOffset to move the button.
        readStyleAttributes(attrs);
        setupToggleButton();

        // Both holders bind against the inflated root, so they can only be built after inflate.
        vodViewHolder = new VodViewHolder(getContext(), rootView, attrs);
        liveViewHolder = new LiveViewHodler(getContext(), rootView, attrs);
        refresh();
    }

    /**
     * hidden/visible this card
     */
    private static boolean expanded = true;

    /**
     * Pixel value from the toggleButtonYOffset attribute (getDimension converts units to pixels);
     * 0 leaves the layout's top margin as it is.
     */
    float toggleButtonYOffset;

    private void readStyleAttributes(AttributeSet attrs) {
        // The one-argument constructor passes null, so the offset stays 0.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.KwaiPlayerDebugInfoView);

        try {
            toggleButtonYOffset =
                    typedArray.getDimension(R.styleable.KwaiPlayerDebugInfoView_toggleButtonYOffset, 0.f);

        } finally {
            // Recycled in finally so the TypedArray is released even if reading throws.
            typedArray.recycle();
        }
    }

    private void setupToggleButton() {
        // The label follows the static expanded flag, so a new instance shows the state left by
        // any earlier one.
        mBtnSwitchMode.setText(expanded ? "关" : "开");
        mBtnSwitchMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                mBtnSwitchMode.setText(expanded ? "关" : "开");
                if (debugInfoListener != null) {
                    debugInfoListener.setVisible(expanded);
                }

            }
        });

        mBtnSwitchMode.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                copyDebugInfoToClipboard();
                // Returning true consumes the long press, so no click (and no toggle) follows it.
                return true;
            }
        });

        // Only the top margin is replaced, keeping the other three from the layout; the cast
        // expects the button's parent to be a FrameLayout.
        if (toggleButtonYOffset != 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBtnSwitchMode.getLayoutParams();
            if (layoutParams != null) {
                layoutParams
                        .setMargins(layoutParams.leftMargin, (int) toggleButtonYOffset, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
        }

    }

    private void copyDebugInfoToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Content is the JSON snapshot, or "N/A" when no info has arrived yet.
        ClipData clip = ClipData.newPlainText("", getDebugInfoSnapshot());
        String content;
        // A null clipboard service gets the failure toast instead.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            content = "复制debugInfo成功，快发给接锅侠们定位Bug吧~";
        } else {
            content = "DebugInfo信息为空，复制失败";
        }
        Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called on every update. When the holder changes, the previous one is hidden and the new one
     * is reset, given the poll interval and matched to expanded. The extra and retry strings are
     * pushed each time, so setters called between updates take effect on the next one.
     */
    private void attachListener(DebugViewHolder listener) {
        if (listener != debugInfoListener) {
            if (debugInfoListener != null) {
                debugInfoListener.setVisible(false);
            }

            debugInfoListener = listener;

            if (debugInfoListener != null) {
                debugInfoListener.reset();
                debugInfoListener.updateSpeed(refreshIntervalMs);

                if (expanded != debugInfoListener.isVisible()) {
                    debugInfoListener.setVisible(expanded);
                }
            }
        }
        if (debugInfoListener != null) {
            debugInfoListener.setExtraAppInfo(extraAppInfo);
            debugInfoListener.setRetryInfo(appPlayRetryInfo);
        }
    }

    /**
     * When driven by the timer this runs on the UI thread via post; a null info is ignored,
     * keeping the previous display and snapshot.
     */
    public void updateDebugInfo(AppVodDebugInfo info) {
        if (info == null) {
            return;
        }

        // pick the live or vod view holder
        DebugViewHolder holder;
        if (info.isLive()) {
            holder = liveViewHolder;
            resetDisplay();
        } else {
            holder = vodViewHolder;
        }
        // Attach before forwarding so a newly chosen holder is reset first and then filled.
        attachListener(holder);

        if (debugInfoListener != null) {
            debugInfoListener.updateDebugInfo(info);
        }

        this.debugInfo = info;
    }

    public void refresh() {
        if (debugInfoListener != null) {
            debugInfoListener.reset();
        }
    }

    /**
     * Builds a new Gson per call and pretty-prints the last stored info.
     */
    public String getDebugInfoSnapshot() {
        if (debugInfo != null) {
            return new GsonBuilder().setPrettyPrinting().create()
                    .toJson(debugInfo);
        } else {
            return "N/A";
        }
    }

    /**
     * Set extra info of the app.
     * Later set string will override the previous one.
     */
    public void setExtraAppInfo(String info) {
        extraAppInfo = info;
    }

    public void setAppPlayRetryInfo(String info) {
        appPlayRetryInfo = info;
    }

    /**
     * Synchronized with clearDebugInfoProvider so one swap finishes before the other starts. A
     * null provider is ignored, leaving any running timer in place. The old timer is cancelled
     * first, so a view polls with at most one timer.
     */
    public synchronized void setDebugInfoProvider(DebugInfoProvider debugInfoProvider) {
        if (debugInfoProvider == null) {

            return;
        }
        stopRefreshTimer();
        this.debugInfoProvider = debugInfoProvider;
        // One synchronous read on the caller's thread picks the interval before scheduling,
        // because a Timer period is fixed once scheduled.
        AppVodDebugInfo currentInfo = this.debugInfoProvider.getDebugInfo();
        if (currentInfo != null && currentInfo.isLive()) {
            this.refreshIntervalMs = 1000; //set refresh time interval
        }
        startRefreshTimer();
    }

    public synchronized void clearDebugInfoProvider() {

        // The holder is reset, but debugInfo keeps the last snapshot for copying.
        stopRefreshTimer();
        debugInfoProvider = null;
        refresh();
    }

    /**
     * Delay 0 runs the first poll at once, then every refreshIntervalMs on the Timer's own thread.
     */
    private void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Runs off the UI thread, so view work goes through post; exceptions are
                    // caught because one that escaped a TimerTask would end the Timer thread.
                    final AppVodDebugInfo appVodDebugInfo = debugInfoProvider.getDebugInfo();
                    if (appVodDebugInfo != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                updateDebugInfo(appVodDebugInfo);
                            }
                        });
                    }
                } catch (Exception e) {

                    Log.e("KwaiPlayerDebugInfoView", "exception happend in Timer:" + e);
                }

            }
        }, 0, refreshIntervalMs);
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Deprecated
    public void resetDisplay() {
    }

    /**
     * Polled by the timer; returning null skips that tick.
     */
    public interface DebugInfoProvider {
        AppVodDebugInfo getDebugInfo();
    }
}
