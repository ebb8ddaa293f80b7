/*
 * Drives the poster editing canvas. It themes the canvas's delete, edit and scale handle icons,
 * and it opens a single-item media picker when a node is tapped, writing the cropped result back
 * into that node. It also reacts to poster events from the default EventBus on the main thread. A
 * PosterEditEvent for the context poster loads that poster into the canvas. Delete, reset, update
 * and preview events clear the canvas, refresh its text nodes, select its background node, or
 * switch it to clear and editable. The presenter registers once the canvas view is found and
 * unregisters in onDestroy.
 */
package com.dalrario.kwik.poster.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.view.View;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.event.PosterDeleteEvent;
import com.dalrario.kwik.poster.event.PosterEditEvent;
import com.dalrario.kwik.poster.event.PosterPreviewEvent;
import com.dalrario.kwik.poster.event.PosterResetEvent;
import com.dalrario.kwik.poster.event.PosterUpdateEvent;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.context.PosterPresenterContext;
import com.dalrario.kwik.poster.model2.PosterDraftModel;
import com.dalrario.kwik.poster.report.PosterLogger;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PosterLayoutPresenter extends Presenter<PosterDraftModel, PosterPresenterContext> {

    /**
     * Corner radius, 8 dp in pixels, passed to BitmapSaver.roundCorners for each handle icon
     * bitmap.
     */
    private static final int iconSize = DensityUtils.dpToPx(8);

    private PosterLayout posterLayout;

    /**
     * The layout that already carries the change listener; it is compared by reference in
     * onModelBound, so binding again onto the same view adds no second listener.
     */
    private PosterLayout listenedLayout;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        posterLayout = (PosterLayout) findView(R.id.poster_layout);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onModelBound(PosterDraftModel model, PosterPresenterContext context) {
        super.onModelBound(model, context);

        // The themed delete, edit and scale icons are built only when not locked. The change
        // listener below is added once per layout.
        if (!isModelBound()) {
            // Each handle icon is a LayerDrawable whose first layer, the orange oval, is drawn
            // beneath the rounded, tinted bitmap in the second layer. The getDrawable result is
            // cast to BitmapDrawable, so each of these resources must decode to a bitmap or the
            // cast throws ClassCastException.
            Drawable deleteBackground = DesignDrawables.ovalShape(R.color.color_ff6000);
            Drawable deleteForeground = DesignDrawables.tintDrawable(
                    BitmapSaver.roundCorners(
                            (BitmapDrawable) ResourceUtils.getDrawable(R.drawable.ic_poster_delete), iconSize),
                    ResourceUtils.getColor(R.color.color_main_contrast_color));
            LayerDrawable deleteDrawable = new LayerDrawable(new Drawable[] {
                    deleteBackground,
                    deleteForeground
            });
            posterLayout.setTargetDeleteIcon(deleteDrawable);


            Drawable editBackground = DesignDrawables.ovalShape(R.color.color_ff6000);
            Drawable editForeground = DesignDrawables.tintDrawable(
                    BitmapSaver.roundCorners(
                            (BitmapDrawable) ResourceUtils.getDrawable(R.drawable.ic_poster_edit), iconSize),
                    ResourceUtils.getColor(R.color.color_main_contrast_color));
            LayerDrawable editDrawable = new LayerDrawable(new Drawable[] {
                    editBackground,
                    editForeground
            });
            posterLayout.setTargetEditIcon(editDrawable);

            Drawable scaleBackground = DesignDrawables.ovalShape(R.color.color_ff6000);
            Drawable scaleForeground = DesignDrawables.tintDrawable(
                    BitmapSaver.roundCorners(
                            (BitmapDrawable) ResourceUtils.getDrawable(R.drawable.ic_poster_zoom), iconSize),
                    ResourceUtils.getColor(R.color.color_main_contrast_color));
            LayerDrawable scaleDrawable = new LayerDrawable(new Drawable[] {
                    scaleBackground,
                    scaleForeground
            });
            posterLayout.setTargetScaleIcon(scaleDrawable);
        }

        if (listenedLayout == posterLayout) {
            return;
        }
        listenedLayout = posterLayout;
        posterLayout.addListener(new PosterLayout.OnPosterChangeListener() {
            @Override
            public void onNodeTapped(View view, Poster poster, PosterNode node, int index, boolean icon) {
                // Taps and selections both route through onPosterNodeClick; the icon flag only
                // chooses which logging call follows.
                onPosterNodeClick(view, node);
                if (icon) {
                    PosterLogger.logChangeBackground("icon");
                } else {
                    PosterLogger.logClickWithType(node, "CLICK_POSTER_NODE_EDIT");
                }
            }

            @Override
            public void onNodeSelected(View view, Poster poster, PosterNode node, int index) {
                onPosterNodeClick(view, node);
            }

            @Override
            public void onNodeDeselected(View view, Poster poster, PosterNode node) {
                PosterLogger.logClickWithType(node, "CLICK_POSTER_NODE_SCALE");
            }

            @Override
            public void onNodeAdded(View view, Poster poster, PosterNode node, int index) {

            }

            @Override
            public void onNodeMoved(View view, Poster poster, PosterNode node, int i) {

            }

            @Override
            public void onChildReordered(View view, int childIndex, int otherIndex, Poster poster, PosterNode node) {

            }

            @Override
            public void onNodeRemoved(View view, Poster poster, PosterNode node) {
                PosterLogger.logClickWithType(node, "CLICK_POSTER_NODE_REMOVE");
            }

            @Override
            public void onNodeDetached(View view, PosterNode node) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterDeleteEvent event) {
        // Clears the canvas on every delete event, whatever poster it names; PosterPickerPresenter
        // posts one each time a poster is selected.
        posterLayout.clearPoster();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterEditEvent event) {
        // Edit events for other posters are dropped, so only the poster held in the shared context
        // reaches the canvas.
        if (!Objects.equals(event.poster, getContext2().poster)) {
            return;
        }
        posterLayout.setPoster(event.poster);

        PosterDraftModel model = getModel();
        // When the model still holds a different poster, its draft id, publish directory name and
        // poster are cleared together, so the model no longer refers to the earlier draft. A null
        // mPoster, or the same poster, leaves all three as they are.
        if (model.mPoster != null && !Objects.equals(model.mPoster, event.poster)) {
            model.mDraftId = null;
            model.mPublishDirName = null;
            model.mPoster = null;
        }
    }

    void onPosterNodeClick(View view, PosterNode node) {
        // Type 0 opens the media picker. Types 1 and 4 go to onSpecialNodeClick, which does
        // nothing, and any other type falls through the switch with no action.
        switch (node.mType) {
            case 0: {
                openMediaPicker(view, node);
                break;
            }
            case 1:
            case 4: {
                onSpecialNodeClick(view, node);
                break;
            }
        }
    }

    private void onSpecialNodeClick(View view, PosterNode node) {
        // These node types need no extra handling here.
    }

    private void openMediaPicker(View view, PosterNode node) {
        MediaPickIntentParams params = new MediaPickIntentParams();
        params.mode = 2;
        params.maxCount = 1;
        params.minCount = 1;
        // Aspect ratio handed to the picker, taken from the tapped node view by float division: a
        // view 300 pixels wide and 600 high gives 0.5.
        params.ratio = (float) view.getWidth() / view.getHeight();
        params.passThrough = getModel().mPassThroughParams;
        Intent intent = ModuleLoader.getModule(MediaPickModuleBridge.class).buildMediaPickIntent(params);
        // The callback captures the tapped node, so the picked image is written into that node
        // rather than whatever is selected when the picker returns.
        getContext2().activity.startActivityForCallback(intent, 0,
                (requestCode, resultCode, data) -> onMediaPicked(node, requestCode, resultCode, data));
    }

    private void onMediaPicked(PosterNode node, int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored, and an OK result with a null or empty list
        // returns without touching the node.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<PickedMedia> result = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
            if (CollectionUtils.isEmpty(result)) {
                return;
            }
            node.mPath = Uri.fromFile(new File(result.get(0).mCroppedPath)).toString();
            posterLayout.refreshNode(node);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterResetEvent event) {
        posterLayout.refreshTextNodes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterUpdateEvent event) {
        posterLayout.selectBackgroundNode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterPreviewEvent event) {
        posterLayout.setClear(true);
        posterLayout.setEditable(true);
    }

}
