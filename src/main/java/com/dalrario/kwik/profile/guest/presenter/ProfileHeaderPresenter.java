/*
 * Drives the guest profile header and its action bar: the back, share and message buttons, and a
 * title that fades in as the header scrolls up. onViewBound looks up the header views and the
 * action bar children passed to the constructor. onModelBound styles the buttons, wires their
 * clicks and adds an offset listener to the AppBarLayout. The inherited user field feeds the
 * title, share and message actions. bindUserData hides the message button when the profile shown
 * is the signed-in user's own.
 */
package com.dalrario.kwik.profile.guest.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.header.ProfilePresenter;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;

public class ProfileHeaderPresenter extends ProfilePresenter {

    RelativeLayout actionBar;
    AppBarLayout appBarLayout;
    View headerLayout;
    View nameView;

    ImageView leftButton;
    ImageView rightButton;
    ImageView messageButton;
    TextView titleView;
    /**
     * Optional replacement for the default back action. setLeftClickListener installs it at once
     * if the button exists; otherwise it is applied on the next model bind.
     */
    private View.OnClickListener leftClickListener;

    public ProfileHeaderPresenter(RelativeLayout actionBar, AppBarLayout appBarLayout) {
        super();
        this.actionBar = actionBar;
        this.appBarLayout = appBarLayout;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();

        headerLayout = findView(R.id.layout_profile_header);
        nameView = findView(R.id.tv_name);

        // Buttons and title are looked up in the action bar given to the constructor, not in this
        // presenter's own view.
        leftButton = actionBar.findViewById(R.id.left_btn);
        rightButton = actionBar.findViewById(R.id.right_btn);
        titleView = actionBar.findViewById(R.id.title_tv);
        messageButton = actionBar.findViewById(R.id.message_btn);
    }

    @Override
    protected void onModelBound(Object model, Object callerContext) {
        super.onModelBound(model, callerContext);

        ActionBarStyler.applyDefaultIcon(leftButton);
        ActionBarStyler.setIconResource(rightButton, R.drawable.ic_titlebar_share);
        ActionBarStyler.setIconResource(messageButton, R.drawable.ic_titlebar_message);

        // A custom listener takes priority. Without one, the back button finishes the host
        // activity.
        if (leftClickListener != null) {
            leftButton.setOnClickListener(leftClickListener);
        } else {
            leftButton.setOnClickListener(v -> onLeftClick(v));
        }
        rightButton.setOnClickListener(v -> onRightClick(v));
        messageButton.setOnClickListener(v -> onMessageClick(v));

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Both rects are created once per listener. On each offset change they are refilled
            // with positions relative to the window's decor view.
            Rect actionBarRect = new Rect();
            Rect nameRect = new Rect();

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                View decorView = ((Activity) getAndroidContext()).getWindow().getDecorView();
                ViewUtils.getRelativeRect(decorView, nameView, nameRect);
                ViewUtils.getRelativeRect(decorView, actionBar, actionBarRect);

                // Fade the title in as the name view scrolls behind the action bar.
                float alpha = 0;
                if (nameRect.bottom <= actionBarRect.bottom) {
                    alpha = 1;
                } else {
                    if (nameRect.top > actionBarRect.bottom) {
                        alpha = 0;
                    } else {
                        // Alpha is the share of the name view already past the action bar's bottom
                        // edge. For example, with an action bar bottom of 150, a name top of 130
                        // and a name height of 40, alpha is (150 - 130) / 40 = 0.5.
                        alpha = (actionBarRect.bottom - nameRect.top) * 1.0f / nameRect.height();
                    }
                }
                titleView.setAlpha(alpha);
                // The title text follows the user's display name only once user is set; until then
                // only the alpha changes.
                if (user != null) {
                    titleView.setText(user.getDisplayName());
                }
            }
        });
    }

    private void onLeftClick(View v) {
        ((HostActivity) getAndroidContext()).finish();
    }

    private void onRightClick(View v) {
        bindChildren();
    }

    private void onMessageClick(View v) {
        // Signed-out viewers are sent to login with a prompt. onLoginResult checks the login state
        // again, so if the login does not succeed, no conversation is opened.
        if (!Me.getInstance().isLogined()) {
            ModuleLoader.getModule(LoginModuleBridge.class).login(
                    getAndroidContext(),
                    0,
                    ResourceUtils.getFormattedString(R.string.login_to_send_message, new Object[0]),
                    (resultCode, callbackCode, data) -> onLoginResult(resultCode, callbackCode, data)
            );
            return;
        }

        ProfileLogger.logMessageClick();
        // Opens the message detail screen for the profile user's id. This step needs user to be
        // set.
        getAndroidContext().startActivity(
                ModuleLoader.getModule(MessageModuleBridge.class).buildMessageDetailIntent(
                        getAndroidContext(),
                        user.getUserId()
                )
        );
    }

    private void onLoginResult(int requestCode, int resultCode, Intent intent) {
        if (Me.getInstance().isLogined()) {
            ProfileLogger.logMessageClick();
            getAndroidContext().startActivity(
                    ModuleLoader.getModule(MessageModuleBridge.class).buildMessageDetailIntent(
                            getAndroidContext(),
                            user.getUserId()
                    )
            );
        }
    }

    /**
     * The user is shared only when loaded, but the share click is logged either way, so it can be
     * logged with a null user.
     */
    private void bindChildren() {
        if (user != null) {
            ShareLauncher.shareUser((HostActivity) getAndroidContext(), user);
        }
        ProfileLogger.logShareClick(user);
    }

    /**
     * If onViewBound has already run, the listener takes effect right away. Passing null then
     * clears the click until the next model bind restores the default back action.
     */
    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        if (leftButton != null) {
            leftButton.setOnClickListener(this.leftClickListener);
        }
    }

    @Override
    protected void bindUserData(QUser user, UserProfile userProfile) {
        // TextUtils.equals compares the ids null-safely. The message button is hidden when the ids
        // match, and also when both are null.
        if (TextUtils.equals(user.getUserId(), Me.getInstance().getUserId())) {
            messageButton.setVisibility(View.GONE);
        } else {
            messageButton.setVisibility(View.VISIBLE);
        }
    }
}
