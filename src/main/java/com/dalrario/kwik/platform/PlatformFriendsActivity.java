/*
 * Shows a user's friends from a third-party platform. Only source 2 is handled, which lists
 * Facebook friends; any other source closes the activity at once. start packs the source into the
 * Intent, onCreate reads it back, picks the title and fragment and installs the fragment, and
 * onResume reloads the list when its request reports empty. FacebookFriendsRequest pages through
 * the friend service with a cursor, tags every returned user and logs the count.
 */
package com.dalrario.kwik.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrario.kwik.KwikServices;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.empty.ListEmptyView;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.UserListResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.profile.guest.empty.EmptyStatePresenter;
import com.dalrario.kwik.request.page.BaseRequest;
import com.dalrario.kwik.share.ShareHelper;
import com.dalrario.kwik.widget.KwaiActionBar;
import com.dalrario.networking.list.ListRequest;
import com.dalrario.retrofit.mapper.ResponseMapper;
import com.dalrario.util.CollectionUtils;
import com.stats.log.FriendCountLogger;

import io.reactivex.Observable;

import java.util.Iterator;

public class PlatformFriendsActivity extends HostActivity {
  int titleRes;
  KwaiActionBar actionBar;
  /**
   * Set in onCreate from the friendSource extra and read again by getPageId.
   */
  int friendSource;
  private BaseFriendsFragment friendsFragment;

  static final class FacebookFriendsRequest extends BaseRequest<UserListResponse, QUser> {
    FacebookFriendsRequest() {
    }

    @Override
    protected final Observable<UserListResponse> fetchPage() {
      // The first page sends a null cursor, and later pages reuse the cursor from the previous
      // response, so pages must be requested in order.
      String cursor = null;
      String facebookForwardText = ModuleLoader.getModule(LoginModuleBridge.class).getFacebookForwardText();
      if (!isFirstPage() && latestResponse != null) {
        cursor = ((UserListResponse) latestResponse).cursor;
      }
      return KwikServices.friendService().getFacebookFriends(facebookForwardText, cursor).map(new ResponseMapper<>()).map(response -> markSource(response)).doOnNext(response -> logFriendCount(response));
    }

    /**
     * Sets sourceType 4 on every item, and a null response or an empty item list is returned
     * untouched.
     */
    private static UserListResponse markSource(UserListResponse response) {
      if (response != null && !CollectionUtils.isEmpty(response.getItems())) {
        Iterator<QUser> iterator = response.getItems().iterator();
        while (iterator.hasNext()) {
          iterator.next().sourceType = 4;
        }
      }
      return response;
    }

    private static void logFriendCount(UserListResponse response) {
      if (response != null && response.users != null) {
        FriendCountLogger.logFacebookFriendCount(response.users.size());
      }
    }
  }

  public static final class FacebookFriendsFragment extends BaseFriendsFragment {
    @Override
    protected final ListEmptyView createEmptyView() {
      // The empty state offers a Facebook invite button that runs onInviteClicked.
      return new EmptyStatePresenter(this, DesignDrawables.tintedResource(R.drawable.ic_placeholder_person, R.color.color_000000_alpha_12), getString(R.string.pymk_invite_friends_prompt), "", getString(R.string.pymk_facebook_invite_button), () -> onInviteClicked());
    }

    @Override
    protected final ListRequest createRequest() {
      return new FacebookFriendsRequest();
    }

    private void onInviteClicked() {
      // Starts a share of Me.get() to the Facebook platform id from the hosting activity, which
      // the cast requires to be a HostActivity.
      ShareHelper.create((HostActivity) getActivity(), Me.get(), 2).share(R.id.platform_id_facebook, 7);
    }
  }

  /**
   * A source of 0 starts nothing. When the context is a HostActivity, the result returns under
   * request code 768.
   */
  public static void start(Context context, int source) {
    if (source != 0) {
      Intent intent = new Intent(context, PlatformFriendsActivity.class);
      intent.putExtra("friendSource", source);
      // Both of these extra flags are always false from this entry point.
      intent.putExtra("isShowQQFirstGuide", false);
      intent.putExtra("isNewThirdPartyPlatformUser", false);
      if (context instanceof HostActivity) {
        ((HostActivity) context).startActivityForResult(intent, 768);
      } else {
        // Any other Context starts the screen without waiting for a result.
        context.startActivity(intent);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.platform_friends);
    this.friendSource = getIntent().getIntExtra("friendSource", 0);
    // Every value other than 2 finishes right away. The early return matters because only case 2
    // sets friendsFragment and titleRes, which the rest of onCreate uses.
    switch (this.friendSource) {
      case 0:
        finish();
        return;
      default:
        finish();
        return;
      case 2:
        this.titleRes = R.string.facebook_friends;
        this.friendsFragment = new FacebookFriendsFragment();
        break;
    }
    this.actionBar = (KwaiActionBar) findViewById(R.id.title_root);
    this.actionBar.setLeftDrawable(DesignDrawables.selectableStateNoPress(R.drawable.ic_nav_back, R.color.color_000000_alpha_54, R.color.color_000000_alpha_38, true));
    this.actionBar.setTitle(this.titleRes);
    this.actionBar.setLeftListener(v -> onBackClicked(v));
    getSupportFragmentManager().beginTransaction().replace(R.id.users_list, this.friendsFragment).commit();
  }

  private void onBackClicked(View v) {
    finish();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refreshes only when the request reports isEmpty, so a list that already has data is not
    // reloaded each time the screen resumes.
    if (this.friendsFragment != null && this.friendsFragment.request != null && this.friendsFragment.request.isEmpty()) {
      this.friendsFragment.onRefreshData();
    }
  }

  @Override
  public final int getPageId() {
    // Source 2 reports page id 11, and every other source, 0 included, uses the HostActivity
    // value.
    int source = this.friendSource;
    if (source == 0) {
      return super.getPageId();
    }
    switch (source) {
      case 0:
      default:
        return super.getPageId();
      case 2:
        return 11;
    }
  }

  @Override
  public final String getPageUrl() {
    // Fixed to the Facebook page URL whatever the source, since source 2 is the only one that
    // keeps the activity open.
    return "ks://recommend/platform/facebook";
  }
}
