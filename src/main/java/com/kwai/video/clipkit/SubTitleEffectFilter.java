/*
 * Renders timed subtitle items, each backed by a native CGESubTitleEffect, into the frame on every
 * processFrame call. Items are ItemState records in a list, found by increasing integer ids; the
 * public methods change an item's content, visibility, transform or playback state under the lock.
 * processFrame, holding the same lock, builds or updates each in-window item's effect, works out
 * its local time from its playback state and renders it. Effects of removed items are queued and
 * released at the end of the next processFrame or in onRelease.
 */
package com.kwai.video.clipkit;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kwai.video.editorsdk2.ExternalFilterReleaseParams;
import com.kwai.video.editorsdk2.ExternalFilterRequest;

import java.util.LinkedList;
import java.util.List;

import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.nativePort.CGESubTitleEffect;

public class SubTitleEffectFilter extends BaseExternalFilter {
    /**
     * Used when an item's assetDir is null or empty.
     */
    private String defaultAssetDir;
    private List<CGESubTitleEffect> effectsToRelease;
    /**
     * Canvas size seen on the previous frame; a change forces every in-window item to rebuild its
     * effect config.
     */
    private int lastTextureHeight;
    private int lastTextureWidth;
    private Object lock = new Object();
    /**
     * Starts at 0 and is only incremented, so a removed item's id is not handed out again.
     */
    private int nextItemId;
    private List<ItemState> items = new LinkedList();
    private ItemRenderListener renderListener;

    public enum TextAlignment {
        LEFT,
        RIGHT,
        CENTER
    }

    public static class TextTransform {
        public float rotation;
        public float scale;
        public float translateX;
        public float translateY;
    }

    /**
     * startTime, duration and the fade and hold times share the unit of the render position times
     * 1000, milliseconds if render positions are in seconds.
     */
    public static class SubTitleItem {
        public String assetDir;
        public String backgroundColor;
        public boolean boldText;
        public String font;
        public double startTime;
        public double duration;
        public String text;
        public String textColor;
        public int textSize;
        public TextAlignment alignment;
        public CGESubTitleEffect.EffectType effectType;
        public double fadeInTime = 1000.0d;
        public double fadeOutTime = 1000.0d;
        public double holdTime = 0.0d;
        /**
         * A looping item repeats a cycle of holdTime + fadeInTime + fadeOutTime inside its
         * startTime to startTime + duration window.
         */
        public boolean loop = false;
        /**
         * Checked every frame; setItemVisible writes it on this same object, so the caller's
         * SubTitleItem changes too.
         */
        public boolean visible = true;
    }

    private class ItemState {
        CGESubTitleEffect effect;
        SubTitleItem item;
        /**
         * lastPosition and lastRealtime hold the previous frame's scaled render position and
         * elapsed-realtime reading, from which the step of a playing item is derived.
         */
        double lastPosition;
        long lastRealtime;
        /**
         * Time fed to the effect before loop wrapping; in state 0 it tracks the scaled render
         * position, in state 2 it advances by its own steps.
         */
        double localTime;
        /**
         * Set by replaceItem so the next in-window frame pushes the new content into the effect.
         */
        boolean needsRebuild;
        boolean hasTransform;
        TextTransform transform;
        // 0: follows the render position, 1: restart requested, 2: playing, 3: stop requested
        int state = 0;
        int id;
    }

    public interface ItemRenderListener {
        void onItemRendered(int itemId);
    }

    /**
     * Chooses the local time on a restart or after running past the end, with duration being the
     * cycle length. Non-looping items, and looping ones outside their window, take the render
     * position. A looping item restarts at startTime on a new start or when its duration does not
     * exceed one cycle; otherwise it resumes at startTime plus duration modulo the cycle, e.g.
     * start 0, duration 5000 and cycle 2000 give 1000.
     */
    private void computeLocalTime(double localTime, ItemState itemState, double duration, boolean isNewStart) {
        if (!itemState.item.loop || localTime < itemState.item.startTime || localTime > itemState.item.startTime + itemState.item.duration) {
            itemState.localTime = localTime;
            return;
        }

        if (itemState.item.duration <= duration || isNewStart) {
            itemState.localTime = itemState.item.startTime;
        } else {
            itemState.localTime = itemState.item.startTime + (itemState.item.duration % duration);
        }
    }

    /**
     * With a non-null context its application context is given to the native library; with null
     * nothing is set.
     */
    public SubTitleEffectFilter(Context context) {
        this.effectsToRelease = new LinkedList();
        if (context != null) {
            CGENativeLibrary.setApplicationContext(context.getApplicationContext());
        }
    }

    public void setDefaultAssetDir(String path) {
        this.defaultAssetDir = path;
    }

    /**
     * Starts in state 0, so the item follows the render position.
     */
    public int addItem(SubTitleItem item) {
        synchronized (this.lock) {
            ItemState state = new ItemState();
            state.item = item;
            state.needsRebuild = false;
            state.id = this.nextItemId;
            this.nextItemId++;
            this.items.add(state);
            return state.id;
        }
    }

    /**
     * Like addItem but in state 1, so on its first in-window frame the item restarts its own
     * clock.
     */
    public int addItemAndPlay(SubTitleItem item) {
        synchronized (this.lock) {
            ItemState state = new ItemState();
            state.item = item;
            state.needsRebuild = false;
            state.id = this.nextItemId;
            state.state = 1;
            this.nextItemId++;
            this.items.add(state);
            return state.id;
        }
    }

    /**
     * An unknown id is ignored; state 1 takes effect on the item's next in-window frame.
     */
    public void playItem(int id) {
        synchronized (this.lock) {
            int i = 0;
            while (true) {
                if (i >= this.items.size()) {
                    break;
                } else if (this.items.get(i).id == id) {
                    this.items.get(i).state = 1;
                    break;
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * On its next in-window frame the item goes back to following the render position; an unknown
     * id is ignored.
     */
    public void stopItem(int id) {
        synchronized (this.lock) {
            int i = 0;
            while (true) {
                if (i >= this.items.size()) {
                    break;
                } else if (this.items.get(i).id == id) {
                    this.items.get(i).state = 3;
                    break;
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * A playing item returns to state 1 so it restarts with the new content, and the existing
     * effect is updated rather than recreated; an unknown id returns false.
     */
    public boolean replaceItem(SubTitleItem item, int id) {
        synchronized (this.lock) {
            int i = 0;
            while (i < this.items.size()) {
                if (this.items.get(i).id != id) {
                    i++;
                } else {
                    this.items.get(i).item = item;
                    this.items.get(i).needsRebuild = true;
                    if (this.items.get(i).state == 2) {
                        this.items.get(i).state = 1;
                    }
                    return true;
                }
            }
            return false;
        }
    }

    public boolean setItemVisible(boolean visible, int id) {
        synchronized (this.lock) {
            int i = 0;
            while (i < this.items.size()) {
                if (this.items.get(i).id != id) {
                    i++;
                } else {
                    this.items.get(i).item.visible = visible;
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The effect is not released here but queued, so its native release happens inside the next
     * processFrame or onRelease.
     */
    public boolean removeItem(int id) {
        synchronized (this.lock) {
            int i = 0;
            while (i < this.items.size()) {
                if (this.items.get(i).id != id) {
                    i++;
                } else {
                    ItemState item = this.items.get(i);
                    item.state = 3;
                    if (item.effect != null) {
                        this.effectsToRelease.add(item.effect);
                    }
                    this.items.remove(item);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A playing item restarts, as in replaceItem; the transform is then applied on each later
     * in-window frame.
     */
    public boolean setItemTransform(TextTransform transform, int id) {
        synchronized (this.lock) {
            int i = 0;
            while (i < this.items.size()) {
                if (this.items.get(i).id != id) {
                    i++;
                } else {
                    this.items.get(i).transform = transform;
                    if (this.items.get(i).state == 2) {
                        this.items.get(i).state = 1;
                    }
                    this.items.get(i).hasTransform = true;
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public boolean isActive() {
        List<ItemState> list = this.items;
        return list != null && list.size() > 0;
    }

    @Override
    protected boolean processFrame(ExternalFilterRequest request, FboManager fboManager) {
        int textureHeight;
        int textureWidth;
        synchronized (this.lock) {
            if (this.items.size() > 0) {
                if (fboManager == null) {
                    // Without an FboManager the canvas is the first frame texture's size and
                    // effects draw into the request's target FBO; otherwise both come from the
                    // manager.
                    textureWidth = request.getFrameData().get(0).getTextureWidth();
                    textureHeight = request.getFrameData().get(0).getTextureHeight();
                } else {
                    textureWidth = fboManager.getWidth();
                    textureHeight = fboManager.getHeight();
                }
                for (int i = 0; i < this.items.size(); i++) {
                    ItemState state = this.items.get(i);
                    if (this.items.get(i).item.visible) {
                        // Scales the render position by 1000 into the unit of the item's times.
                        double localTime = request.getRenderPos() * 1000.0d;
                        double localLastTime = localTime - state.lastPosition;
                        // When the render position did not advance, for example a repeated
                        // position, the step is the wall-clock time since this item's previous
                        // frame instead, so a playing item keeps moving.
                        if (localLastTime <= 0.0d) {
                            localLastTime = SystemClock.elapsedRealtime() - state.lastRealtime;
                        }
                        state.lastRealtime = SystemClock.elapsedRealtime();
                        state.lastPosition = localTime;
                        // Both window ends are inclusive; an item outside its window is neither
                        // updated nor drawn but keeps its effect.
                        if (!(state.item.startTime > localTime) && !(state.item.duration + state.item.startTime < localTime)) {
                            // The effect's duration is one cycle: the item's duration, or for a
                            // looping item holdTime + fadeInTime + fadeOutTime, 2000 with the
                            // defaults; a looping item needs a positive cycle, as the modulo below
                            // would otherwise give NaN.
                            double computeLocalLastTime = state.item.duration;
                            if (state.item.loop) {
                                computeLocalLastTime = state.item.holdTime + state.item.fadeInTime + state.item.fadeOutTime;
                            }
                            // The first frame, a replaced item or a canvas size change refills the
                            // config; an existing effect is updated in place rather than
                            // recreated.
                            if (state.effect == null || state.needsRebuild || this.lastTextureWidth != textureWidth || this.lastTextureHeight != textureHeight) {
                                CGESubTitleEffect.EffectConfig cfg = new CGESubTitleEffect.EffectConfig();
                                cfg.text = state.item.text;
                                cfg.textColor = state.item.textColor;
                                cfg.textFont = state.item.font;
                                cfg.textBackgroundColor = state.item.backgroundColor;
                                cfg.textSize = state.item.textSize;
                                cfg.fakeBoldText = state.item.boldText;
                                cfg.type = state.item.effectType;
                                // Maps by ordinal, so alignment must be non-null and
                                // CGETextAlignment must list its constants in the order LEFT,
                                // RIGHT, CENTER.
                                cfg.textAlignment = CGESubTitleEffect.CGETextAlignment.values()[state.item.alignment.ordinal()];
                                cfg.startTime = state.item.startTime;
                                cfg.duration = computeLocalLastTime;
                                cfg.fadeInTime = (float) state.item.fadeInTime;
                                cfg.fadeOutTime = (float) state.item.fadeOutTime;
                                cfg.canvasWidth = textureWidth;
                                cfg.canvasHeight = textureHeight;
                                if (!TextUtils.isEmpty(state.item.assetDir)) {
                                    cfg.assetDir = state.item.assetDir;
                                } else {
                                    cfg.assetDir = this.defaultAssetDir;
                                }
                                if (state.effect == null) {
                                    state.effect = CGESubTitleEffect.createWithConfig(cfg);
                                } else {
                                    state.effect.updateConfig(cfg);
                                }
                                state.needsRebuild = false;
                            }
                            if (this.renderListener != null) {
                                this.renderListener.onItemRendered(state.id);
                            }
                            if (state.transform != null) {
                                state.effect.scale(state.transform.scale);
                                state.effect.move(state.transform.translateX, state.transform.translateY);
                                // Degrees to radians: a rotation of 90 becomes about 1.5708.
                                state.effect.rotate((state.transform.rotation / 180.0f) * 3.1415927f);
                            }
                            // State 1 restarts through computeLocalTime and moves to 2; state 2
                            // advances by the frame step and, once past the window end, is placed
                            // again by computeLocalTime; state 3 falls back to 0.
                            if (state.state == 0) {
                                state.localTime = localTime;
                            } else if (state.state == 1) {
                                computeLocalTime(localTime, state, computeLocalLastTime, true);
                                state.state = 2;
                            } else if (state.state == 2) {
                                state.localTime += localLastTime;
                                if (state.localTime > state.item.startTime + state.item.duration) {
                                    computeLocalTime(localTime, state, computeLocalLastTime, false);
                                }
                            } else if (state.state == 3) {
                                state.state = 0;
                                state.localTime = localTime;
                            }
                            double localTime2 = state.localTime;
                            // Wraps a looping item into one cycle: start 1000, cycle 2000 and
                            // local time 4500 give 1000 + 3500 % 2000 = 2500.
                            if (state.item.loop && state.localTime > state.item.startTime) {
                                localTime2 = state.item.startTime + ((state.localTime - state.item.startTime) % computeLocalLastTime);
                            }
                            state.effect.updateTo(localTime2);
                            if (fboManager == null) {
                                state.effect.render(request.getTargetFbo());
                            } else {
                                state.effect.render(fboManager.getFrontFramebuffer());
                            }
                        }
                    }
                }
                // Stored after the loop so every item in this frame compared against the same
                // previous size.
                this.lastTextureWidth = textureWidth;
                this.lastTextureHeight = textureHeight;
                for (CGESubTitleEffect effect : this.effectsToRelease) {
                    effect.release();
                }
                this.effectsToRelease.clear();
                return false;
            }
            return false;
        }
    }

    @Override
    public void onRelease(ExternalFilterReleaseParams releaseParams) {
        // Releases and clears each item's effect but keeps the items, so a later processFrame
        // recreates an effect when its item is next in its window.
        synchronized (this.lock) {
            for (int i = 0; i < this.items.size(); i++) {
                ItemState state = this.items.get(i);
                if (state.effect != null) {
                    state.effect.release();
                    state.effect = null;
                }
            }
            for (CGESubTitleEffect effect : this.effectsToRelease) {
                effect.release();
            }
            this.effectsToRelease.clear();
        }
    }
}
