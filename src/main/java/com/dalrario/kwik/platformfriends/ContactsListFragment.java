/*
 * Shows a paged list of users returned by the contact-list request, built on
 * BaseFriendsListFragment. The loader, ContactsPage, encodes contactNames, encrypts the params,
 * sends the request and records the returned user count; a failure anywhere in that chain becomes
 * a ContactsEmptyError, which onError rewraps as a KwaiException. Each row combines the shared
 * avatar, name and follow presenters with ContactItem, which explains the suggestion and reads
 * contactNames through the enclosing fragment.
 */
package com.dalrario.kwik.platformfriends;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.design.actionbar.DesignActionBar;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.response.UserFriendsResponse;
import com.dalrario.kwik.platformfriends.item.FriendAvatarPresenter;
import com.dalrario.kwik.platformfriends.item.FriendFollowPresenter;
import com.dalrario.kwik.platformfriends.item.FriendNamePresenter;
import com.dalrario.kwik.profile.guest.tips.EmptyStateView;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.kwik.util.ContactsUploader;
import com.dalrario.kwik.util.ParamEncryptor;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageList;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.util.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ContactsListFragment extends BaseFriendsListFragment {

  /**
   * Keyed by a user's remark: ContactItem shows the value as the contact name, and ContactsPage
   * encodes the whole map into the request.
   */
  private final Map<String, String> contactNames = new ArrayMap<>();
  private DesignActionBar actionBar;

  /**
   * Marks a failure of the contacts request so onError can tell it apart from other errors.
   */
  public static class ContactsEmptyError extends Exception {

    public ContactsEmptyError(String message) {
      super(message);
    }
  }

  /**
   * Delegates to createPage, so a subclass can swap the loader by overriding that one method.
   */
  @Override
  protected PageList createPageLoader() {
    return createPage();
  }

  @Override
  protected BaseRecyclerAdapter<QUser> createAdapter() {
    return new BaseRecyclerAdapter<QUser>() {
      @Override
      protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.list_item_follower_layout);
      }

      // Builds a new holder on each call whatever the type, with four children: ContactItem under
      // R.id.text, the avatar and follow presenters with id 0, and the name presenter under
      // R.id.name.
      @Override
      protected BaseViewHolder<QUser> setPendingPosition(int type) {
        BaseViewHolder<QUser> holder = new BaseViewHolder<>();
        holder.addChild(R.id.text, new ContactItem());
        holder.addChild(0, new FriendAvatarPresenter());
        holder.addChild(R.id.name, new FriendNamePresenter());
        holder.addChild(0, new FriendFollowPresenter());
        return holder;
      }
    };
  }

  class ContactItem extends BaseViewHolder<QUser> {
    private TextView textView;

    @Override
    protected void onViewBound() {
      super.onViewBound();
      this.textView = (TextView) getView().findViewById(R.id.text);
    }

    @Override
    protected void onModelBound(QUser data, ItemBindParams params) {
      super.onModelBound(data, params);
      // Hidden when the remark is empty or has no contact name in the map.
      if (TextUtils.isEmpty(data.getRemark()) || ContactsListFragment.this.contactNames == null || (ContactsListFragment.this.contactNames.get(data.getRemark())) == null) {
        this.textView.setVisibility(View.GONE);
      } else if (data.getExtraInfo() != null) {
        // With extra info the contact name is not shown: the text is the recommend reason, and a
        // non-empty normalized open user name is appended, so reason R and name N give "R: N".
        String desc = data.getExtraInfo().mRecommendReason;
        if (!TextUtils.isEmpty(data.getExtraInfo().mOpenUserName)) {
          String openName = ContactsUploader.normalizeName(data.getExtraInfo().mOpenUserName);
          if (!TextUtils.isEmpty(openName)) {
            desc = desc + ": " + openName;
          }
        }
        this.textView.setText(desc);
        // VISIBLE is set on every branch that shows text, because a view hidden for an earlier
        // item would otherwise stay GONE.
        this.textView.setVisibility(View.VISIBLE);
      } else {
        // The format string takes no arguments; the contact name found by remark is appended after
        // it.
        this.textView.setText(ResourceUtils.getFormattedString(R.string.explore_friend_contact_friend, new Object[0]) + (ContactsListFragment.this.contactNames.get(data.getRemark())));
        this.textView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected EmptyTipsFactory createTipsHelper() {
    // No action is passed for the empty state, and the two empty strings fill the remaining text
    // arguments.
    return new EmptyStateView(this, DesignDrawables.tintedResource(R.drawable.ic_placeholder_person, R.color.color_000000_alpha_12), getString(R.string.explore_friend_no_contact_friend), "", "", null);
  }

  private class ContactsPage extends BasePager<UserFriendsResponse, QUser> {
    ContactsPage() {
    }

    @Override
    protected Observable<UserFriendsResponse> createRequest() {
      // Steps run in order: encode contactNames, encrypt the encoded map, send it to
      // getContactList, then unwrap the ApiResponse with ResponseMapFunction. onErrorResumeNext
      // comes after all of them, so an error from any step, encoding included, reaches the pager
      // as a ContactsEmptyError with the contacts_err message, and the first throwable is dropped.
      // doOnNext runs only for successful responses.
      return ContactsUploader.encodeContacts(ContactsListFragment.this.contactNames, false).flatMap(ParamEncryptor::encryptParams).flatMap(map -> requestContacts(map)).map(new ResponseMapFunction<>()).onErrorResumeNext(error -> {
        return contactsError(error);
      }).doOnNext(response -> logResultCount(response));
    }

    private Observable<ApiResponse<UserFriendsResponse>> requestContacts(Map<String, String> map) {
      return ServiceRegistry.getHttpsService().getContactList(map);
    }

    private Observable<UserFriendsResponse> contactsError(Throwable error) {
      return Observable.error(new ContactsEmptyError(ContactsListFragment.this.getString(R.string.contacts_err)));
    }

    /**
     * A null response or null user list leaves the cached count as it was; otherwise the count is
     * set to the number of users in this response.
     */
    private void logResultCount(UserFriendsResponse response) {
      if (response != null && response.mUsers != null) {
        CachedLoginInfo.setContactFriendsNum(response.mUsers.size());
      }
    }
  }

  protected BasePager<?, QUser> createPage() {
    return new ContactsPage();
  }

  /**
   * Registering before super.onCreateView makes the base class's isRegistered check skip its own
   * registration. The action bar is looked up in the view the base inflated.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
    EventBus.getDefault().register(this);
    View view = super.onCreateView(inflater, container, savedInstance);
    this.actionBar = (DesignActionBar) view.findViewById(R.id.design_actionbar);
    this.actionBar.setTitleRes(R.string.contacts_friends);
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  /**
   * A ContactsEmptyError reaches the base handler as a KwaiException whose ApiResponse carries
   * only its message, with the other fields null or zero; any other throwable passes through
   * unchanged.
   */
  @Override
  public void onError(boolean isFirstPage, Throwable throwable) {
    if (throwable instanceof ContactsEmptyError) {
      super.onError(isFirstPage, new KwaiException(new ApiResponse<>(null, 0, throwable.getMessage(), null, 0L, 0L)));
    } else {
      super.onError(isFirstPage, throwable);
    }
  }

  /**
   * A null user gets the base tag, an empty string; otherwise the user id is formatted in, so id
   * 42 gives "0_42_p210".
   */
  @Override
  public String getPageTag(QUser user) {
    if (user == null) {
      return super.getPageTag(null);
    }
    return String.format("0_%s_p210", user.getUserId());
  }

}
