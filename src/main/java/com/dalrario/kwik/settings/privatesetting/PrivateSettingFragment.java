package com.dalrario.kwik.settings.privatesetting;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.design.dialog.BottomMenuDialog;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.profile.log.PrivacyLogger;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.settings.R;
import com.dalrario.kwik.settings.api.SettingsApiProvider;
import com.dalrario.kwik.settings.block.BlacklistActivity;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.DialogUtils;
import com.dalrario.widget.CenteredImageSpan;

/**
 * Privacy settings screen. Switches and labels are read from Me, and Me changes only after the
 * server accepts a change. On failure the UI is rolled back.
 */
public class PrivateSettingFragment extends BaseFragment {

    private View rootView;
    private SwitchCompat privateAccountSwitch;
    private SwitchCompat commentRestrictionSwitch;
    private View messagePermissionView;
    private TextView messagePermissionText;
    private View likedPermissionView;
    private TextView likedPermissionDesc;
    private View blockedView;
    private ImageView messageArrow;
    private ImageView likeArrow;

    /**
     * Kept as fields so the update...Ui methods can detach and then reattach the same listener
     * instance.
     */
    CompoundButton.OnCheckedChangeListener privateAccountListener = (buttonView, isChecked) ->
            onPrivateAccountToggled(buttonView, isChecked);

    CompoundButton.OnCheckedChangeListener commentRestrictionListener = (buttonView, isChecked) ->
            onCommentRestrictionToggled(buttonView, isChecked);

    /**
     * Turning private on needs confirmation in a dialog, while turning it off is sent at once.
     * While the dialog is open the switch already shows the new state.
     */
    private void onPrivateAccountToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            DialogUtils.showFragment((HostActivity) getActivity(), new DesignAlertDialog.Builder()
                    .setTitle(R.string.private_user_double_check_title)
                    .setMessage(R.string.private_user_double_check_prompt)
                    .setPositiveTextColor(R.color.color_e52556)
                    .setNegativeTextColor(R.color.color_177fe2)
                    .setPositiveButton(R.string.setting_turn_on, d -> onPrivateDialogConfirmed(isChecked, d))
                    .setNegativeButton(R.string.cancel, d -> onPrivateDialogDeclined(isChecked, d))
                    .setOnCancelListener(dialog -> onPrivateDialogCancelled(isChecked, dialog))
                    .build());
        } else {
            setPrivateAccount(isChecked);
        }
    }

    private void onPrivateDialogConfirmed(boolean isChecked, DesignAlertDialog dialog) {
        dialog.dismiss();
        setPrivateAccount(isChecked);
    }

    /**
     * Declining flips the switch back to its previous state without firing the listener.
     */
    private void onPrivateDialogDeclined(boolean isChecked, DesignAlertDialog dialog) {
        dialog.dismiss();
        updatePrivateAccountUi(!isChecked);
    }

    private void onPrivateDialogCancelled(boolean isChecked, DialogInterface dialog) {
        updatePrivateAccountUi(!isChecked);
    }

    private void onCommentRestrictionToggled(CompoundButton buttonView, boolean isChecked) {
        setCommentRestriction(isChecked);
    }

    public static PrivateSettingFragment newInstance() {
        return new PrivateSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again if the view is recreated, so initViews
        // rebinds the same widgets.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.private_setting_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Switches are set from Me before the listeners are attached, so these initial setChecked
        // calls send no requests.
        refreshSwitches();
        applySwitchTint(privateAccountSwitch);
        applySwitchTint(commentRestrictionSwitch);
        bindSwitchListeners();
        messagePermissionView.setBackground(DesignDrawables.colorStates(R.color.color_ffffff, 0));
        likedPermissionView.setBackground(DesignDrawables.colorStates(R.color.color_ffffff, 0));
        blockedView.setBackground(DesignDrawables.colorStates(R.color.color_ffffff, 0));
    }

    private void initViews() {
        privateAccountSwitch = rootView.findViewById(R.id.private_account_switch);
        commentRestrictionSwitch = rootView.findViewById(R.id.comment_restriction_switch);
        messagePermissionView = rootView.findViewById(R.id.message_permission_view);
        messagePermissionText = rootView.findViewById(R.id.message_permission_tv);
        likedPermissionView = rootView.findViewById(R.id.ll_liked_permission);
        likedPermissionDesc = rootView.findViewById(R.id.tv_liked_permission_desc);
        messageArrow = rootView.findViewById(R.id.message_right_arrow_view);
        likeArrow = rootView.findViewById(R.id.like_right_arrow_view);
        blockedView = rootView.findViewById(R.id.blocked_tv);
        messagePermissionView.setOnClickListener(this::onMessagePermissionClicked);
        likedPermissionView.setOnClickListener(this::onLikedPermissionClicked);
        blockedView.setOnClickListener(this::onBlockedClicked);
        messageArrow.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_arrow_right, R.color.color_000000_alpha_38));
        likeArrow.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_arrow_right, R.color.color_000000_alpha_38));
    }

    private void onMessagePermissionClicked(View view) {
        showMessagePermissionDialog();
    }

    private void onLikedPermissionClicked(View view) {
        showLikedPermissionDialog();
    }

    private void onBlockedClicked(View view) {
        openBlacklist();
    }

    private void refreshSwitches() {
        privateAccountSwitch.setChecked(Me.get().isPrivateUser());
        // Checked means comments are denied, the inverse of isCommentAllowed.
        commentRestrictionSwitch.setChecked(!Me.get().isCommentAllowed());
        refreshMessagePermission();
        refreshLikedPermission();
    }

    private void refreshMessagePermission() {
        // Message privacy codes: 1 is followed and 2 is friends. Both 0 and any unknown code show
        // everyone.
        switch (Me.get().getMessagePrivacy()) {
            case 1:
                messagePermissionText.setText(ResourceUtils.getFormattedString(R.string.message_permission_set_followed));
                return;
            case 2:
                messagePermissionText.setText(ResourceUtils.getFormattedString(R.string.message_permission_set_friends));
                return;
            default:
                messagePermissionText.setText(ResourceUtils.getFormattedString(R.string.message_permission_set_everyone));
                return;
        }
    }

    private void refreshLikedPermission() {
        int choice = -1;
        String likedPermisson = Me.get().getLikePrivacy();
        // Switches on the hash, then confirms with equals. A one-char string hashes to its char
        // code, so "0" gives 48 and "1" gives 49. Any other value keeps choice at -1 and shows
        // everyone. A null value throws NullPointerException here.
        switch (likedPermisson.hashCode()) {
            case 48:
                if (likedPermisson.equals("0")) {
                    choice = 0;
                    break;
                }
                break;
            case 49:
                if (likedPermisson.equals("1")) {
                    choice = 1;
                    break;
                }
                break;
        }
        switch (choice) {
            case 0:
                likedPermissionDesc.setText(ResourceUtils.getFormattedString(R.string.everyone));
                return;
            case 1:
                likedPermissionDesc.setText(ResourceUtils.getFormattedString(R.string.only_me));
                return;
            default:
                likedPermissionDesc.setText(ResourceUtils.getFormattedString(R.string.everyone));
                return;
        }
    }

    private void applySwitchTint(SwitchCompat privateAccountSwitch) {
        // ColorStateList uses the first state set that matches. The empty set matches every state,
        // so it must stay last as the fallback.
        privateAccountSwitch.setTrackTintList(new ColorStateList(new int[][]{new int[]{16842912}, new int[0]}, new int[]{getResources().getColor(R.color.color_000000_alpha_54), getResources().getColor(R.color.color_000000_alpha_12)}));
        privateAccountSwitch.setThumbTintList(new ColorStateList(new int[][]{new int[]{16842912}, new int[0]}, new int[]{getResources().getColor(R.color.color_000000), getResources().getColor(R.color.color_f1f1f1)}));
    }

    private void bindSwitchListeners() {
        privateAccountSwitch.setOnCheckedChangeListener(privateAccountListener);
        commentRestrictionSwitch.setOnCheckedChangeListener(commentRestrictionListener);
    }

    @SuppressLint("CheckResult")
    void setPrivateAccount(final boolean isChecked) {
        // No request is sent when the value already matches Me.
        if (isChecked != Me.get().isPrivateUser()) {
            SettingsApiProvider.getUserSettings().changeOption("privacy_user", isChecked ? "1" : "0").map(new ResponseMapFunction<>()).observeOn(AppSchedulers.MAIN_THREAD).subscribe(r -> onPrivateAccountSaved(isChecked, r), e -> onPrivateAccountError(isChecked, e));
        }
    }

    private void onPrivateAccountSaved(final boolean isChecked, CommonResponse r) {
        // Me is updated before the UI, so a later toggle is compared against the saved value.
        Me.get().setOption("privacy_user", isChecked);
        updatePrivateAccountUi(isChecked);
    }

    private void onPrivateAccountError(final boolean isChecked, Throwable e) {
        // Puts the switch back to the opposite of the requested state.
        updatePrivateAccountUi(!isChecked);
        ErrorHandler.handleError(e);
    }

    void updatePrivateAccountUi(final boolean isChecked) {
        // The listener is detached so this programmatic change does not re-enter
        // onPrivateAccountToggled and open the dialog or send another request.
        privateAccountSwitch.setOnCheckedChangeListener(null);
        privateAccountSwitch.setChecked(isChecked);
        privateAccountSwitch.setOnCheckedChangeListener(privateAccountListener);
        PrivacyLogger.logAccountPrivacyChange(isChecked);
    }

    @SuppressLint("CheckResult")
    void setCommentRestriction(final boolean isChecked) {
        // Sent on every user toggle without comparing to Me. Rollbacks do not get here, because
        // updateCommentRestrictionUi detaches the listener first.
        SettingsApiProvider.getUserSettings().changeOption("comment_deny", isChecked ? "1" : "0").map(new ResponseMapFunction<>()).observeOn(AppSchedulers.MAIN_THREAD).subscribe(r -> onCommentRestrictionSaved(isChecked, r), e -> onCommentRestrictionError(isChecked, e));
    }

    private void onCommentRestrictionSaved(final boolean isChecked, CommonResponse r) {
        Me.get().setOption("comment_deny", isChecked);
        updateCommentRestrictionUi(isChecked);
    }

    private void onCommentRestrictionError(final boolean isChecked, Throwable e) {
        updateCommentRestrictionUi(!isChecked);
        ErrorHandler.handleError(e);
    }

    void updateCommentRestrictionUi(final boolean isChecked) {
        // Detached for the same reason as in updatePrivateAccountUi: otherwise setChecked would
        // send a new request.
        commentRestrictionSwitch.setOnCheckedChangeListener(null);
        commentRestrictionSwitch.setChecked(isChecked);
        commentRestrictionSwitch.setOnCheckedChangeListener(commentRestrictionListener);
        PrivacyLogger.logCommentsRestrictionChange(isChecked);
    }

    void showMessagePermissionDialog() {
        // Stored code. Its values 0, 1 and 2 match the item order below and the codes sent by
        // onMessagePermissionSelected. A code outside 0..2 marks no item.
        int currentPosition = Me.get().getMessagePrivacy();
        BottomMenuDialog.MenuItem everyoneItem = new BottomMenuDialog.MenuItem(R.string.everyone);
        BottomMenuDialog.MenuItem followedItem = new BottomMenuDialog.MenuItem(R.string.people_followed);
        BottomMenuDialog.MenuItem friendsItem = new BottomMenuDialog.MenuItem(R.string.setting_friends);
        SpannableString checkedText = new SpannableString(ResourceUtils.getFormattedString(R.string.ok));
        Drawable checkDrawable = DesignDrawables.tintedResource(R.drawable.ic_titlebar_confirm, R.color.color_474747);
        // The drawable needs bounds before the span can draw it; the intrinsic size keeps the icon
        // at its natural size.
        checkDrawable.setBounds(0, 0, checkDrawable.getIntrinsicWidth(), checkDrawable.getIntrinsicHeight());
        // A check-icon span over the whole OK string is used as the trailing mark of the current
        // choice.
        checkedText.setSpan(new CenteredImageSpan(checkDrawable, null), 0, checkedText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (currentPosition == 0) {
            everyoneItem.setTrailingText(checkedText);
        } else if (currentPosition == 1) {
            followedItem.setTrailingText(checkedText);
        } else if (currentPosition == 2) {
            friendsItem.setTrailingText(checkedText);
        }
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder()
                .addItem(everyoneItem)
                .addItem(followedItem)
                .addItem(friendsItem)
                .setOnItemClickListener(type -> onMessagePermissionSelected(type))
                .setTitle(R.string.message_permission_dialog_title);
        DialogUtils.showFragment(
                (HostActivity) getActivity(), builder.build());
    }

    /**
     * The click callback passes the item's string resource id, which is mapped back to server code
     * 0, 1 or 2. An unmatched id leaves -1, and nothing is sent.
     */
    private void onMessagePermissionSelected(int type) {
        int messagePermission = -1;
        if (R.string.everyone == type) {
            messagePermission = 0;
        } else if (R.string.people_followed == type) {
            messagePermission = 1;
        } else if (R.string.setting_friends == type) {
            messagePermission = 2;
        }

        if (messagePermission >= 0) {
            final int selectedPermission = messagePermission;
            SettingsApiProvider.getUserSettings().changeSetting("message_privacy", messagePermission).map(new ResponseMapFunction<>()).
                    observeOn(AppSchedulers.MAIN_THREAD).
                    subscribe(response -> onMessagePermissionSaved(selectedPermission, response), new ApiErrorObserver());
        }
    }

    private void onMessagePermissionSaved(int messagePermission, CommonResponse response) {
        // Stored and persisted before the refresh, because refreshMessagePermission reads from Me.
        Me.get().setMessagePrivacy(messagePermission);
        Me.get().save();
        refreshMessagePermission();
        PrivacyLogger.logMessagePermissionChange(messagePermission);
    }

    void showLikedPermissionDialog() {
        String likedPermisson = Me.get().getLikePrivacy();
        BottomMenuDialog.MenuItem everyoneItem = new BottomMenuDialog.MenuItem(R.string.everyone);
        BottomMenuDialog.MenuItem onlyMeItem = new BottomMenuDialog.MenuItem(R.string.only_me);
        SpannableString checkedText = new SpannableString(getString(R.string.ok));
        Drawable checkDrawable = DesignDrawables.tintedResource(R.drawable.ic_titlebar_confirm, R.color.color_177fe2);
        checkDrawable.setBounds(0, 0, checkDrawable.getIntrinsicWidth(), checkDrawable.getIntrinsicHeight());
        checkedText.setSpan(new CenteredImageSpan(checkDrawable, null), 0, checkedText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Any stored value other than "0" or "1" leaves both items unmarked, while the label still
        // shows everyone.
        if (TextUtils.equals("0", likedPermisson)) {
            everyoneItem.setTrailingText(checkedText);
        } else if (TextUtils.equals("1", likedPermisson)) {
            onlyMeItem.setTrailingText(checkedText);
        }
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder().
                addItem(everyoneItem).addItem(onlyMeItem).setOnItemClickListener(type -> onLikedPermissionSelected(type)).setTitle(R.string.liked_permission_view);
        DialogUtils.showFragment(getActivity(), builder.build());
    }

    /**
     * Maps the clicked resource id to "0" for everyone or "1" for only me. The request is sent
     * only when one of these matched.
     */
    private void onLikedPermissionSelected(int type) {
        String likedPermisson = "";
        if (R.string.everyone == type) {
            likedPermisson = "0";
        } else if (R.string.only_me == type) {
            likedPermisson = "1";
        }

        if (!TextUtils.isEmpty(likedPermisson)) {
            final String selectedPermission = likedPermisson;
            SettingsApiProvider.getUserSettings().changeOption("like_privacy", likedPermisson).map(new ResponseMapFunction<>()).
                    observeOn(AppSchedulers.MAIN_THREAD).
                    subscribe(response -> onLikedPermissionSaved(selectedPermission, response), new ApiErrorObserver());
        }
    }

    private void onLikedPermissionSaved(String likedPermisson, CommonResponse response) {
        // Same order as for messages: save into Me first, then refresh from it.
        Me.get().setLikePrivacy(likedPermisson);
        Me.get().save();
        refreshLikedPermission();
        PrivacyLogger.logLikePrivacyChange(likedPermisson);
    }

    void openBlacklist() {
        BlacklistActivity.start((HostActivity) getActivity());
    }

    @Override
    public int getTabIndex() {
        return 45;
    }

    @Override
    public int shouldLogPage() {
        return 1;
    }
}
