/*
 * Sets up the shoot button. On model bind it gets its icon, a TagShootBehavior through the
 * container's CoordinatorLayout params, and a click handler. Each click logs the join first. If
 * the music module reports an existing music activity, the click shows an error toast. Otherwise
 * it opens the product entrance menu with "rich_tag" as the entrance id, the tag name as
 * entranceUrl and, if present, the publish source as entranceName.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.music.MusicModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceParams;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.hash.HashTagLogger;
import com.dalrario.kwik.tag.util.TagShootBehavior;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;

/**
 * Shoot button that opens the product entrance menu
 */
public class ShootPresenter extends TagPresenter<HashTagIntentParams> {
    private View kDirectShootingContainer;
    private ImageView kDirectShootingVew;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        kDirectShootingContainer = findView(R.id.shoot_container);
        kDirectShootingVew = findView(R.id.shoot_view);
    }

    @Override
    protected void onModelBound(HashTagIntentParams tagParam, TagActivity activity) {
        super.onModelBound(tagParam, activity);
        kDirectShootingVew.setImageResource(R.drawable.ic_universal_shoot);
        // The cast needs the container's parent to be a CoordinatorLayout; any other parent gives
        // a ClassCastException here.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) kDirectShootingContainer.getLayoutParams();
        params.setBehavior(new TagShootBehavior(getAndroidContext(), null));
        kDirectShootingContainer.setOnClickListener(v -> onShootClick(tagParam, activity, v));
    }

    private void onShootClick(final HashTagIntentParams tagParam, final TagActivity activity, View v) {
        HashTagLogger.logJoinTopic(getModel().mTagId, getModel().mTagName);
        // Checked after logging, so blocked attempts are still logged.
        if (ModuleLoader.getModule(MusicModuleBridge.class).existMusicActivity()) {
            ToastUtil.error(ResourceUtils.getString(R.string.return_to_record, new Object[0]));
            return;
        }
        ProductEntranceParams productEntranceParams = new ProductEntranceParams();
        productEntranceParams.entranceId = "rich_tag";
        productEntranceParams.entranceUrl = tagParam.mTagName;
        // An empty publish source leaves entranceName at its ProductEntranceParams default.
        if (!TextUtils.isEmpty(tagParam.mPublishSource)) {
            productEntranceParams.entranceName = tagParam.mPublishSource;
        }
        ProductEntranceModuleBridge service = ModuleLoader.getModule(ProductEntranceModuleBridge.class);
        // The menu goes into the support fragment manager of the activity held by the TagActivity
        // passed at bind.
        service.showProductEntranceMenu(activity.activity.getSupportFragmentManager(), productEntranceParams);
    }
}
