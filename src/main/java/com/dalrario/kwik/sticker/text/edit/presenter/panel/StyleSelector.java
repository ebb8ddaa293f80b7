package com.dalrario.kwik.sticker.text.edit.presenter.panel;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import androidx.annotation.StringRes;

import com.dalrario.kwik.StickerPrefs;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画、标签的选择管理
 */
public class StyleSelector {
    /**
     * Animation and label are mutually exclusive: choosing one resets the other to 0.
     */
    private HostActivity activity;
    /**
     * -1 means not yet set; an index above 0 is a real choice, and 0 is treated as none.
     */
    private int animationIndex = -1;
    private int labelIndex = -1;
    private List<SelectionListener> listeners = new ArrayList<>();
    /**
     * Holds the checkbox state only while the dialog is open; it is saved on dismiss.
     */
    private boolean neverAsk;

    public interface SelectionListener {
        default void onAnimationChanged(int before, int after) {

        }

        default void onLabelChanged(int before, int after) {

        }
    }

    public StyleSelector(HostActivity activity) {
        this.activity = activity;
    }

    public void setAnimationIndex(int animationIndex) {
        this.animationIndex = animationIndex;
    }

    public int getAnimationIndex() {
        return animationIndex;
    }

    public void setLabelIndex(int labelIndex) {
        this.labelIndex = labelIndex;
    }

    public int getLabelIndex() {
        return labelIndex;
    }

    public void selectAnimation(int animationIndex) {
        if (animationIndex == this.animationIndex) {
            return;
        }
        // Only a label index above 0 counts as a conflict, so index 0 and -1 switch without a
        // prompt.
        if (labelIndex > 0) {
            // 已选中标签时，弹出提示确认后再切换动画
            if (showTipIfNeeded(R.string.text_animation_select_tip, () -> applyAnimation(animationIndex))) {
                return;
            }
        }
        // Reached when there is no conflict or the alert is disabled; the label is reset to 0.
        updateSelection(animationIndex, 0);
    }

    /**
     * 更新动画
     */
    private void applyAnimation(int after) {
        updateSelection(after, 0);
    }

    /**
     * 选择标签
     */
    public void selectLabel(int labelIndex) {
        if (labelIndex == this.labelIndex) {
            return;
        }
        // Mirrors selectAnimation: a conflict only if an animation above 0 is chosen.
        if (animationIndex > 0) {
            // 已选中动画时，弹出提示确认后再切换标签
            if (showTipIfNeeded(R.string.text_label_select_tip, () -> applyLabel(labelIndex))) {
                return;
            }
        }
        updateSelection(0, labelIndex);
    }

    /**
     * 更新标签
     */
    private void applyLabel(int after) {
        updateSelection(0, after);
    }

    /**
     * Both fields are written before any listener runs, so listeners see a consistent pair. Each
     * change is reported only if its value actually moved. Example: (3,0) to (0,2) fires animation
     * 3 to 0, then label 0 to 2.
     */
    private void updateSelection(int animationIndex, int labelIndex) {
        int beforeAnimation = this.animationIndex;
        int beforeLabel = this.labelIndex;
        this.animationIndex = animationIndex;
        this.labelIndex = labelIndex;
        if (beforeAnimation != this.animationIndex) {
            for (SelectionListener listener : listeners) {
                listener.onAnimationChanged(beforeAnimation, this.animationIndex);
            }
        }
        if (beforeLabel != this.labelIndex) {
            for (SelectionListener listener : listeners) {
                listener.onLabelChanged(beforeLabel, this.labelIndex);
            }
        }
    }

    /**
     * 显示确认弹窗，返回是否已弹出
     */
    private boolean showTipIfNeeded(@StringRes int titleRes, Runnable runnable) {
        // Returns false when the alert is turned off, and the caller then applies the change at
        // once. Cancel leaves the selection unchanged.
        if (StickerPrefs.isEffectConflictAlertEnabled()) {
            Drawable checkboxDrawable = DesignDrawables.createCheckedStateDrawable(
                    DesignDrawables.tintedResource(R.drawable.ic_universal_unchecked_24, R.color.color_000000_alpha_54),
                    ResourceUtils.getDrawable(R.drawable.ic_universal_checked_24), false, false);
            new DesignAlertDialog.Builder()
                    .setTitle(titleRes)
                    .setCheckBoxText(ResourceUtils.getString(R.string.never_ask))
                    .setCheckBoxDrawable(checkboxDrawable)
                    .setOnCheckedChangeListener(this::onNeverAskChanged)
                    .setPositiveButton(R.string.ok, v -> onTipConfirmed(runnable, v))
                    .setNegativeButton(R.string.cancel, null)
                    .setOnDismissListener(this::onTipDismissed)
                    .build()
                    .show(activity.getSupportFragmentManager(), "");
            // True means the change is deferred until the user confirms; the caller must not apply
            // it itself.
            return true;
        }
        return false;
    }

    /**
     * 不再提示
     */
    private void onNeverAskChanged(CompoundButton buttonView, boolean checked) {
        this.neverAsk = checked;
    }

    /**
     * 确定后应用
     */
    private static void onTipConfirmed(Runnable runnable, DesignAlertDialog dialog) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * 记录用户是否选择不再提醒
     */
    private void onTipDismissed(DialogInterface dialog) {
        // Saved on any dismissal, including cancel, so "never ask" sticks even if the change was
        // declined.
        if (neverAsk) {
            StickerPrefs.setEffectConflictAlertEnabled(false);
        }
    }

    /**
     * 添加监听
     */
    public void addListener(SelectionListener listener) {
        listeners.add(listener);
    }
}
