/*
 * Shows a tip panel in the header that prompts either to connect WhatsApp or to back up status, or
 * hides itself when there are items to show. It listens for StatusItemsEvent, picks the tip from
 * storage permission, login and the auto backup setting, then refills the shared model items with
 * only the status newer than the last visit. The header click and the backup button open that
 * filtered list.
 */
package com.dalrario.kwik.homepage.feed.status.view;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.status.log.StatusClickLogger;
import com.dalrario.kwik.homepage.feed.status.launcher.StatusListLauncher;
import com.dalrario.kwik.homepage.feed.status.view.event.StatusItemsEvent;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.status.StatusHeaderItem;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.status.manager.WhatsAppLauncher;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatusTipsPresenter extends Presenter<Object, StatusHeaderModel> {
    /**
     * A 4 dp corner for the panel background and 14 dp for each corner of the action button.
     */
    private final static int smallRadius = DensityUtils.dpToPx(4.0F);
    private final static int largeRadius = DensityUtils.dpToPx(14.0F);

    private TextView tipsText;
    private TextView operateText;

    public StatusTipsPresenter() {
        // Both listeners are built once here and swapped onto operateText as the tip changes: the
        // connect one for the guide tip, the backup one for the backup tip.
        tipsClickListener = this::onConnectClick;
        guideClickListener = this::onBackupClick;
    }

    private void onConnectClick(View view){
        StatusClickLogger.logWhatsAppConnectClick();
        // The cast requires the presenter to run inside a HostActivity.
        WhatsAppLauncher.openWhatsApp(((HostActivity)getActivity()),null);
    }

    private void onBackupClick(View view){
        // Opens the model's filtered list as it was rebuilt on the last StatusItemsEvent.
        StatusListLauncher.launch(view.getContext(), getContext2().items);
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        tipsText = (TextView) findView(R.id.tips_text);
        operateText = (TextView) findView(R.id.operate_tv);
    }

    @Override
    protected void onModelBound(Object model, StatusHeaderModel callerContext) {
        super.onModelBound(model, callerContext);
        // Backgrounds and EventBus registration happen only while isModelBound() is false, since a
        // second register would throw.
        if (!isModelBound()) {
            getView().setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff, smallRadius));
            operateText.setBackground(DesignDrawables.pressableTintedStates(R.color.color_25D366, R.color.color_21BD5B, largeRadius, largeRadius, largeRadius, largeRadius, true, true));
            EventBus.getDefault().register(this);
        }
        // With no items yet, each bind shows either the guide tip or the backup tip until items
        // arrive.
        updateTips(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void updateTips(List<StatusHeaderItem> items) {
        View view = getView();
        boolean isLoggedIn = PermissionChecker.hasStoragePermissions();
        boolean isConnected = Me.get().isLoggedIn() && CachedLoginInfo.isEnableAutoBackupStatus();
        // Cases: with permission and items the panel hides; with permission, no items and a
        // connected user it shows the guide tip; with permission, no items and no connection, or
        // with no permission at all, it shows the backup tip.
        if (isLoggedIn) {
            if (!CollectionUtils.isEmpty(items))
                view.setVisibility(View.GONE);
            else if (isConnected)
                showGuideTip();
            else
                showBackupTip();
        } else {
            showBackupTip();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusItemsEvent event) {
        // The tip is chosen from the full list, before the unseen filter below.
        updateTips(event.items);
        // The list is cleared and refilled in place rather than replaced, so anything holding this
        // list reference sees the new contents.
        getContext2().items.clear();
        long lastViewTime = CachedLoginInfo.getVisitStatusTimestamp();

        for (StatusHeaderItem item : event.items){
            // Keeps only items strictly newer than the last visit: with a last visit of 4000, an
            // item at 5000 stays and one at 4000 is dropped.
            if(item.timestamp > lastViewTime){
                getContext2().items.add(item);
            }
        }
    }

    private void showGuideTip(){
        getView().setVisibility(View.VISIBLE);
        tipsText.setText(R.string.status_guide_tip);
        operateText.setText(R.string.status_connect);
        operateText.setOnClickListener(tipsClickListener);
    }

    private void showBackupTip(){
        getView().setVisibility(View.VISIBLE);
        tipsText.setText(R.string.backup_status_tip);
        operateText.setText(R.string.start_now);
        operateText.setOnClickListener(guideClickListener);
    }

    private View.OnClickListener tipsClickListener;
    private View.OnClickListener guideClickListener;
}
