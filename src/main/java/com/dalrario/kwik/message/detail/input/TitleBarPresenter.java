/*
 * Fills the chat title bar with the other user's name and avatar, and offers block, unblock and
 * report actions from the more button. The target user id from the context is looked up through
 * MessageUserStore and observed on the main thread. bindUser then sets the title, avatar, profile
 * click and more-button click. Each more-button click and each block change fetches the user
 * again, so the menu choice and the block call use the store's current record rather than the user
 * captured at bind time. Report opens a web view built through ModuleLoader, and tapping the name
 * opens the profile.
 */
package com.dalrario.kwik.message.detail.input;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.design.dialog.DesignOptionsMenuDialog;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.list.data.MessageUserStore;
import com.dalrario.kwik.message.log.MessageLogger;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewParams;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.retrofit.urls.UrlConstants;
import com.dalrario.kwik.retrofit.urls.UrlParams;
import com.dalrario.kwik.useroperator.block.BlockUser;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewMeasureUtils;

import io.reactivex.functions.Consumer;

public class TitleBarPresenter extends Presenter<DetailModel, DetailContext> {
    private ImageView backButton; //退出
    private ImageView moreButton; //更多
    private TextView titleView; //标题
    private KwaiImageView avatarView; //对方头像
    private RelativeLayout nameLayout; //对方用户名

    @Override
    protected void onViewBound() {
        super.onViewBound();
        backButton = (ImageView) findView(R.id.left_btn);
        moreButton = (ImageView) findView(R.id.right_btn);
        titleView = (TextView) findView(R.id.title_tv);
        avatarView = (KwaiImageView) findView(R.id.message_title_avatar);
        nameLayout = (RelativeLayout) findView(R.id.message_name_layout);
    }

    @Override
    protected void onModelBound(DetailModel model, DetailContext context) {
        super.onModelBound(model, context);
        setupTitleBar();
    }

    private void setupTitleBar() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes through the fragment's own onBackPressed rather than finishing the
                // activity directly.
                getContext2().fragment.onBackPressed();
            }
        });

        ActionBarStyler.applyDefaultIcon(backButton);
        ActionBarStyler.setIconResource(moreButton, R.drawable.ic_titlebar_more);
        MessageUserStore.getInstance()
                .getUser(getContext2().targetUser)
                .observeOn(KwaiSchedulers.MAIN)
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(User user) throws Exception {
                        bindUser(user);
                    }
                });
    }

    /**
     * Space reserved beside the title inside nameLayout; the title's maximum width is nameLayout's
     * measured width minus this.
     */
    public static final int TITLE_OFFSET = DensityUtils.dpToPx(37.0F);

    private void bindUser(final User user) {
        titleView.setText(user.mName);
        // Widths are known only after layout, so the cap is applied once the view is measured. For
        // example, with nameLayout at 300 px and an offset of 74 px, the title is limited to 226
        // px.
        ViewMeasureUtils.runWhenMeasured(titleView, new Runnable() {
            @Override
            public void run() {
                titleView.setMaxWidth(nameLayout.getMeasuredWidth() - TITLE_OFFSET);
                titleView.requestLayout();
            }
        });
        // The title becomes visible only once a user has been bound.
        titleView.setVisibility(View.VISIBLE);

        avatarView.setUserAvatar(user, 60);
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProfile(FollowStateHelper.toQUser(user));
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the user again instead of using the bound one, so a block or unblock
                // done since binding picks the matching menu.
                MessageUserStore.getInstance()
                        .getUser(getContext2().targetUser)
                        .observeOn(KwaiSchedulers.MAIN)
                        .subscribe(new Consumer<User>() {
                            @Override
                            public void accept(User user) throws Exception {
                                if (user.mIsBlocked) {
                                    showUnblockMenu();
                                } else {
                                    showBlockMenu();
                                }
                            }
                        });
            }
        });
    }

    private void showBlockMenu() {
        // Menu items are identified by their string resource ids, which the click listener
        // receives and onBlockMenuItemClick compares against.
        DesignOptionsMenuDialog menu = new DesignOptionsMenuDialog.OptionsMenuBuilder()
                .addMenuItem(new DesignOptionsMenuDialog.MenuItem(R.string.blocked))
                .addMenuItem(new DesignOptionsMenuDialog.MenuItem(R.string.report))
                .setMenuItemClickListener(item -> onBlockMenuItemClick(item))
                .build();
        // Requires the hosting activity to be a HostActivity; any other activity makes this cast
        // throw.
        DialogUtils.showFragment((HostActivity) getActivity(), menu);
    }

    private void onBlockMenuItemClick(int item) {
        // Only blocking is logged here; unblocking in onUnblockMenuItemClick is not logged, while
        // report is logged inside openReport for both menus.
        if (item == R.string.blocked) {
            MessageLogger.logBlock(getContext2().targetUser);
            changeBlockState(true);
        } else if (item == R.string.report) {
            openReport();
        }
    }

    private void showUnblockMenu() {
        DesignOptionsMenuDialog menu = new DesignOptionsMenuDialog.OptionsMenuBuilder()
                .addMenuItem(new DesignOptionsMenuDialog.MenuItem(R.string.unblock))
                .addMenuItem(new DesignOptionsMenuDialog.MenuItem(R.string.report))
                .setMenuItemClickListener(item -> onUnblockMenuItemClick(item))
                .build();
        DialogUtils.showFragment((HostActivity) getActivity(), menu);
    }

    private void onUnblockMenuItemClick(int item) {
        if (item == R.string.unblock) {
            changeBlockState(false);
        } else if (item == R.string.report) {
            openReport();
        }
    }

    private void changeBlockState(final boolean blocked) {
        // The user is looked up again on each change, so applyBlockState works on the store's
        // current record.
        MessageUserStore.getInstance()
                .getUser(getContext2().targetUser)
                .observeOn(KwaiSchedulers.MAIN)
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(User user) throws Exception {
                        applyBlockState(blocked, user);
                    }
                });
    }

    private void applyBlockState(boolean blocked, User user) {
        QUser qUser = FollowStateHelper.toQUser(user);
        if (blocked) {
            // Both block and unblock need the activity to be an RxAppCompatActivity, and the cast
            // fails otherwise.
            BlockUser.block(qUser, (com.trello.rxlifecycle2.components.support.RxAppCompatActivity) getActivity());
        } else {
            BlockUser.unblock(qUser, (com.trello.rxlifecycle2.components.support.RxAppCompatActivity) getActivity());
        }
    }

    private void openReport() {
        MessageLogger.logReport(getContext2().targetUser);
        // The report page gets the source type and the reported user id, which appendReportParams
        // adds to the report URL.
        WebViewParams params = new WebViewParams();
        params.sourceType = "user";
        params.reportedUserId = getContext2().targetUser;

        WebViewIntentParams webViewIntentParams = new WebViewIntentParams(UrlParams.appendReportParams(UrlConstants.reportUrl, params), "ks://report");
        getActivity().startActivity(ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(webViewIntentParams));
    }

    private void openProfile(QUser qUser) {
        // The profile intent uses the QUser converted from the user bound in bindUser, not a fresh
        // store lookup.
        getContext2().fragment.startActivity(ModuleLoader.getModule(ProfileModuleBridge.class)
                .buildProfileIntent(qUser));
    }
}
