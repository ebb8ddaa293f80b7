/*
 * Shows a bottom creation menu whose entries open the poster, album import, moving-picture, MV
 * preview and record screens. newInstance stores the optional ProductEntranceParams in the
 * arguments. onViewCreated reads them once and captures the values in each click lambda. The
 * chosen start method copies them into that screen's pass-through params, starts its intent from
 * the host activity, logs and dismisses. layoutMenuItems spaces only the entries left visible, and
 * dismissing marks both guide states as shown.
 */
package com.dalrario.kwik.productentrance;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewIntentParams;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.poster.PosterIntentParams;
import com.dalrario.kwik.module.impl.poster.PosterModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;
import com.dalrario.kwik.module.impl.record.RecordIntentParams;
import com.dalrario.kwik.module.impl.record.RecordModuleBridge;
import com.dalrario.kwik.util.GuideState;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;
import com.kwai.video.clipkit.benchmark.BenchmarkController;

public final class ProductEntranceDialogFragment extends DialogFragment {
    /**
     * Width each menu item is assumed to take, 80 dp converted to pixels; layoutMenuItems is the
     * only user and sizes margins from it.
     */
    private static final int MENU_ITEM_WIDTH = DensityUtils.dpToPx(80.0f);
    private TextView albumView;
    private ImageView closeView;
    private View mvNewBadge;
    private TextView mvView;
    private ConstraintLayout posterContainer;
    private View posterNewBadge;
    private TextView posterView;
    private TextView shootView;

    /**
     * The params are optional. When null, no key_params entry is stored and onViewCreated falls
     * back to entranceId "home" and null for the rest. The Bundle is set either way, so
     * getArguments in onViewCreated is not null.
     */
    public static ProductEntranceDialogFragment newInstance(ProductEntranceParams productEntranceParams) {
        ProductEntranceDialogFragment productEntranceDialogFragment = new ProductEntranceDialogFragment();
        Bundle bundle = new Bundle();
        if (productEntranceParams != null) {
            bundle.putParcelable("key_params", productEntranceParams);
        }
        productEntranceDialogFragment.setArguments(bundle);
        return productEntranceDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The style is set before super.onCreateDialog because DialogFragment reads the style and
        // theme when it builds the dialog; set afterwards, it would not apply to this dialog.
        setCancelable(true);
        setShowsDialog(true);
        setStyle(STYLE_NO_TITLE, R.style.Design_Widget_Dialog_Translucent);
        return super.onCreateDialog(bundle);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The dialog and its window are both null-checked; without a window the slide animation
        // and bottom placement are skipped rather than failing.
        Window window = null;
        Dialog dialog = getDialog();
        if (dialog != null) {
            window = dialog.getWindow();
        }
        if (window != null) {
            window.setWindowAnimations(R.style.Theme_Slide);
            // With full width and wrap-content height, the window sits at the bottom of the screen.
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Logged on every view inflation; onDestroyView sends the matching dismiss log.
        ProductEntranceLog.logCreatePost();
        return layoutInflater.inflate(R.layout.home_bottom_menu_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The key is present only when newInstance got non-null params, so a null result here
        // triggers the fallbacks below.
        ProductEntranceParams productEntranceParams = (ProductEntranceParams) getArguments().getParcelable("key_params");
        String entranceUrl = productEntranceParams == null ? null : productEntranceParams.entranceUrl;
        UgcParams ugcParams = productEntranceParams == null ? null : productEntranceParams.ugcParams;
        MusicInfo music = productEntranceParams == null ? null : productEntranceParams.music;
        // entranceId is the only value with a non-null default, "home"; it reaches only the record
        // entry.
        String entranceId = productEntranceParams == null ? "home" : productEntranceParams.entranceId;
        String entranceName = productEntranceParams == null ? null : productEntranceParams.entranceName;
        this.posterView = (TextView) view.findViewById(R.id.poster_view);
        this.posterContainer = (ConstraintLayout) view.findViewById(R.id.poster_container);
        this.posterView.setCompoundDrawablesWithIntrinsicBounds(null, DesignDrawables.selectableDefault(R.drawable.ic_feed_option_poster), null, null);
        this.posterView.setTextColor(ColorStateLists.getColorStateList(R.color.color_666666));
        // Cast once and captured by every click lambda; if the activity is not a HostActivity this
        // line throws ClassCastException.
        HostActivity hostActivity = (HostActivity) getActivity();
        this.posterView.setOnClickListener(v -> startPosterCreate(entranceName, entranceUrl, ugcParams, music, hostActivity, v));
        this.posterNewBadge = view.findViewById(R.id.poster_new);
        // The poster badge follows the primary guide state, and the MV badge below follows the
        // secondary one; onDismiss marks both shown.
        if (GuideState.needsPrimaryGuide()) {
            this.posterNewBadge.setVisibility(View.VISIBLE);
        } else {
            this.posterNewBadge.setVisibility(View.GONE);
        }
        // In the isUVideo configuration the poster entry, its container and badge are all GONE.
        // Any of them that are direct children of the menu container are then left out of the
        // spacing count.
        if (AppConfig.isUVideo) {
            this.posterContainer.setVisibility(View.GONE);
            this.posterView.setVisibility(View.GONE);
            this.posterNewBadge.setVisibility(View.GONE);
        }
        this.albumView = (TextView) view.findViewById(R.id.album_view);
        this.albumView.setCompoundDrawablesWithIntrinsicBounds(null, DesignDrawables.selectableDefault(R.drawable.ic_feed_option_import), null, null);
        this.albumView.setTextColor(ColorStateLists.getColorStateList(R.color.color_666666));
        this.albumView.setOnClickListener(v -> startMediaPick(entranceName, entranceUrl, ugcParams, music, hostActivity, v));
        TextView moveView = (TextView) view.findViewById(R.id.move_view);
        // The moving-picture entry exists only behind this experiment flag; otherwise it is GONE
        // and gets no click listener.
        if (ExperimentFlags.isMoveImageEnabled()) {
            moveView.setCompoundDrawablesWithIntrinsicBounds(null, DesignDrawables.selectableDefault(R.drawable.ic_feed_option_dypicture), null, null);
            moveView.setTextColor(ColorStateLists.getColorStateList(R.color.color_666666));
            moveView.setOnClickListener(v -> startMoveCreate(entranceName, entranceUrl, ugcParams, music, hostActivity, v));
        } else {
            moveView.setVisibility(View.GONE);
        }
        this.mvView = (TextView) view.findViewById(R.id.mv_view);
        this.mvView.setCompoundDrawablesWithIntrinsicBounds(null, DesignDrawables.selectableDefault(R.drawable.ic_feed_option_mv), null, null);
        this.mvView.setTextColor(ColorStateLists.getColorStateList(R.color.color_666666));
        this.mvView.setOnClickListener(v -> startMvPreview(entranceName, entranceUrl, ugcParams, music, hostActivity, v));
        this.mvNewBadge = view.findViewById(R.id.mv_new);
        if (GuideState.needsSecondaryGuide()) {
            this.mvNewBadge.setVisibility(View.VISIBLE);
        } else {
            this.mvNewBadge.setVisibility(View.GONE);
        }
        this.shootView = (TextView) view.findViewById(R.id.shoot_view);
        this.shootView.setCompoundDrawablesWithIntrinsicBounds(null, DesignDrawables.selectableDefault(R.drawable.ic_feed_option_shoot), null, null);
        this.shootView.setTextColor(ColorStateLists.getColorStateList(R.color.color_666666));
        // Only the record entry also receives entranceId; the others get name, url, UGC params and
        // music only.
        this.shootView.setOnClickListener(v -> startRecord(entranceId, entranceName, entranceUrl, ugcParams, music, hostActivity, v));
        this.closeView = (ImageView) view.findViewById(R.id.close_view);
        this.closeView.setImageDrawable(DesignDrawables.selectableStateNoPress(R.drawable.ic_common_close, R.color.color_000000_alpha_54, 0, false));
        this.closeView.setOnClickListener(v -> onCloseClick(v));
        // Must run after every visibility above is set, because it counts and spaces only the
        // children visible at this point.
        layoutMenuItems(view);
    }

    /**
     * entranceName arrives as publishSource and entranceUrl as hashTag. publishSource is written
     * only when non-null, so otherwise the params keep their own value. hashTag, UGC params and
     * music are written even when null. The clicked view is unused.
     */
    private void startPosterCreate(String publishSource, String hashTag, UgcParams ugcParams, MusicInfo musicInfo, HostActivity hostActivity, View view) {
        PosterIntentParams posterIntentParams = new PosterIntentParams();
        if (publishSource != null) {
            posterIntentParams.passThroughParams.mPublishSource = publishSource;
        }
        posterIntentParams.passThroughParams.mHashTag = hashTag;
        posterIntentParams.passThroughParams.mUgcParams = ugcParams;
        posterIntentParams.passThroughParams.mMusicInfo = musicInfo;
        // The screen is launched first, then the log and benchmark hook run, and dismiss comes
        // last.
        hostActivity.startActivity(ModuleLoader.getModule(PosterModuleBridge.class).buildPosterIntent(posterIntentParams));
        ProductEntranceLog.logCreatePoster();
        BenchmarkController.getInstance().onCreateEntranceClicked();
        dismiss();
    }

    private void startMediaPick(String publishSource, String hashTag, UgcParams ugcParams, MusicInfo musicInfo, HostActivity hostActivity, View view) {
        MediaPickIntentParams mediaPickIntentParams = new MediaPickIntentParams();
        // A fresh PassThroughParams is assigned before the fields are written, replacing whatever
        // the new MediaPickIntentParams held.
        mediaPickIntentParams.passThrough = new PassThroughParams();
        if (publishSource != null) {
            mediaPickIntentParams.passThrough.mPublishSource = publishSource;
        }
        mediaPickIntentParams.passThrough.mHashTag = hashTag;
        mediaPickIntentParams.passThrough.mUgcParams = ugcParams;
        mediaPickIntentParams.passThrough.mMusicInfo = musicInfo;
        hostActivity.startActivity(ModuleLoader.getModule(MediaPickModuleBridge.class).buildMediaPickIntent(mediaPickIntentParams));
        ProductEntranceLog.logCreateImport();
        BenchmarkController.getInstance().onCreateEntranceClicked();
        dismiss();
    }

    private void startMoveCreate(String publishSource, String hashTag, UgcParams ugcParams, MusicInfo musicInfo, HostActivity hostActivity, View view) {
        MediaPickIntentParams mediaPickIntentParams = new MediaPickIntentParams();
        mediaPickIntentParams.passThrough = new PassThroughParams();
        // Same picker as startMediaPick, but with mode 8. The publish source also defaults to
        // "move" instead of being left untouched when the entrance name is null.
        mediaPickIntentParams.mode = 8;
        if (publishSource == null) {
            publishSource = "move";
        }
        mediaPickIntentParams.passThrough.mPublishSource = publishSource;
        mediaPickIntentParams.passThrough.mHashTag = hashTag;
        mediaPickIntentParams.passThrough.mUgcParams = ugcParams;
        mediaPickIntentParams.passThrough.mMusicInfo = musicInfo;
        hostActivity.startActivity(ModuleLoader.getModule(MediaPickModuleBridge.class).buildMediaPickIntent(mediaPickIntentParams));
        ProductEntranceLog.logClickEnterMove();
        dismiss();
    }

    private void startMvPreview(String publishSource, String hashTag, UgcParams ugcParams, MusicInfo musicInfo, HostActivity hostActivity, View view) {
        MVPreviewIntentParams mVPreviewIntentParams = new MVPreviewIntentParams();
        if (publishSource != null) {
            mVPreviewIntentParams.passThroughParams.mPublishSource = publishSource;
        }
        mVPreviewIntentParams.passThroughParams.mHashTag = hashTag;
        mVPreviewIntentParams.passThroughParams.mUgcParams = ugcParams;
        mVPreviewIntentParams.passThroughParams.mMusicInfo = musicInfo;
        hostActivity.startActivity(ModuleLoader.getModule(MVPreviewModuleBridge.class).buildMVPreviewIntent(mVPreviewIntentParams));
        ProductEntranceLog.logCreateStatus();
        BenchmarkController.getInstance().onCreateEntranceClicked();
        dismiss();
    }

    private void startRecord(String entranceId, String publishSource, String hashTag, UgcParams ugcParams, MusicInfo musicInfo, HostActivity hostActivity, View view) {
        // The entrance id goes into the constructor, so the record screen gets "home" when the
        // menu was opened without params.
        RecordIntentParams recordIntentParams = new RecordIntentParams(entranceId);
        if (publishSource != null) {
            recordIntentParams.passThroughParams.mPublishSource = publishSource;
        }
        recordIntentParams.passThroughParams.mHashTag = hashTag;
        recordIntentParams.passThroughParams.mUgcParams = ugcParams;
        recordIntentParams.passThroughParams.mMusicInfo = musicInfo;
        hostActivity.startActivity(ModuleLoader.getModule(RecordModuleBridge.class).buildRecordIntent(recordIntentParams));
        ProductEntranceLog.logCreateShoot();
        BenchmarkController.getInstance().onCreateEntranceClicked();
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    // Spreads the visible menu items across the screen width through their horizontal margins.
    private void layoutMenuItems(View view) {
        LinearLayout menuContainer = (LinearLayout) view.findViewById(R.id.menu_container);
        int childCount = menuContainer.getChildCount();
        int screenWidth = ScreenUtils.getScreenWidth();
        int visibleCount = 0;
        for (int i = 0; i < childCount; i++) {
            if (menuContainer.getChildAt(i).getVisibility() == View.VISIBLE) {
                visibleCount++;
            }
        }
        int margin;
        // With more than four visible, the margins are sized so four and a half items fill the
        // width. With 220 px items on a 1080 px screen, (1080 - 990) / 10 = 9. The edge plus four
        // gaps come to 90 px, leaving exactly half an item showing.
        if (visibleCount > 4) {
            margin = (int) ((screenWidth - MENU_ITEM_WIDTH * 4.5d) / 10.0d);
        } else {
            // The denominator is 2 * visibleCount + 2, so zero visible items divide by 2, not
            // zero. A result that would be negative for wide items gives negative margins.
            margin = (screenWidth - MENU_ITEM_WIDTH * visibleCount) / (visibleCount * 2 + 2);
        }
        boolean isFirstVisible = true;
        for (int i = 0; i < childCount; i++) {
            View childAt = menuContainer.getChildAt(i);
            if (childAt.getVisibility() == View.VISIBLE) {
                // The cast assumes the container's LinearLayout params, which extend
                // MarginLayoutParams.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
                marginLayoutParams.leftMargin = margin;
                marginLayoutParams.rightMargin = margin;
                if (isFirstVisible) {
                    marginLayoutParams.leftMargin = margin * 2;
                    isFirstVisible = false;
                }
                // The doubled right margin goes to the child at the last index, and only when that
                // child is visible.
                if (i == childCount - 1) {
                    marginLayoutParams.rightMargin = margin * 2;
                }
            }
        }
        // The margins were changed in place on the existing LayoutParams, not through
        // setLayoutParams, so a new layout pass is requested explicitly.
        view.requestLayout();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Runs on every dismissal, whether from an entry, the close button or cancelling, so both
        // badges are marked shown once the menu closes.
        GuideState.markPrimaryGuideShown();
        GuideState.markSecondaryGuideShown();
    }

    @Override
    public void onDestroyView() {
        // Logged before super tears the view down, pairing with logCreatePost from onCreateView.
        ProductEntranceLog.logMenuDismiss();
        super.onDestroyView();
    }
}
