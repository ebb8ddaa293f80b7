/*
 * Lists users found through the device's contacts. ContactsSource hands the shared contactNames
 * map to StringUtils.loadContacts, turns the result into request parameters, asks the contact
 * service for matching users and logs how many came back. Any failure along that chain surfaces as
 * a ContactsEmptyError, which onLoadError rewraps as a KwaiException carrying its message. Each
 * row is built from several presenters, and ContactNamePresenter reads contactNames by contact key
 * to show which contact a user matched. EventBus registration lasts from onStart to onStop.
 */
package com.dalrario.kwik.platform;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.dalrario.kwik.KwikServices;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.callback.ItemCallback;
import com.dalrario.kwik.app.fragment.recycler.empty.ListEmptyView;
import com.dalrario.kwik.app.fragment.user.BadgePresenter;
import com.dalrario.kwik.app.fragment.user.BaseUserFragment;
import com.dalrario.kwik.app.fragment.user.NamePresenter;
import com.dalrario.kwik.app.fragment.user.TextPresenter;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.response.UserListResponse;
import com.dalrario.kwik.profile.guest.empty.EmptyStatePresenter;
import com.dalrario.kwik.request.page.BaseRequest;
import com.dalrario.kwik.util.ContactUtils;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.StringUtils;
import com.dalrario.networking.list.ListRequest;
import com.dalrario.retrofit.mapper.ResponseMapper;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.util.ViewUtils;
import com.stats.log.FriendCountLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class ContactsListFragment extends BaseUserFragment {
  /**
   * Looked up by QUser.contactKey, and a user whose key has no entry here gets no contact line.
   */
  private final Map<String, String> contactNames = new ArrayMap<>();

  @Override
  protected final BaseRecyclerAdapter<QUser> createAdapter() {
    return new BaseRecyclerAdapter<QUser>() {
      @Override
      protected final View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.list_item_follower_layout);
      }

      @Override
      protected final BaseViewHolder<QUser> setPendingPosition(int viewType) {
        BaseViewHolder<QUser> presenter = new BaseViewHolder<>();
        presenter.add(R.id.text, new ContactNamePresenter());
        presenter.add(0, new TextPresenter());
        presenter.add(R.id.name, new NamePresenter());
        presenter.add(0, new BadgePresenter());
        return presenter;
      }
    };
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected final ListEmptyView createEmptyView() {
    return new EmptyStatePresenter(this, DesignDrawables.tintedResource(R.drawable.ic_placeholder_person, R.color.color_000000_alpha_12), getString(R.string.explore_friend_no_contact_friend), "", "", null);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public final void onStart() {
    super.onStart();
    // This registration is balanced by the unregister in onStop(). Registering here again without that
    // unregister would double-register the fragment.
    EventBus.getDefault().register(this);
  }

  @Override
  public final void onRefreshData() {
    super.onRefreshData();
  }

  @Override
  public final void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Override
  public final void onLoadError(boolean clearOld, Throwable error) {
    // A contact failure becomes a KwaiException whose ApiResponse holds the error message, so the
    // base class gets that message in this exception type. Any other error passes through
    // unchanged.
    if (error instanceof ContactsEmptyError) {
      super.onLoadError(clearOld, new KwaiException(new ApiResponse<>(null, 0, error.getMessage(), null, 0L, 0L)));
      return;
    }
    super.onLoadError(clearOld, error);
  }

  @Override
  protected final String buildLogParams(QUser user) {
    // For a user with id 123 this gives "0_123_p210", and a null user falls back to the base
    // implementation.
    return user == null ? super.buildLogParams((QUser) null) : String.format("0_%s_p210", user.getId());
  }

  @Override
  protected final ListRequest createRequest() {
    return new ContactsSource();
  }

  final class ContactNamePresenter extends BaseViewHolder {
    private TextView nameView;

    @Override
    protected final void onModelBound(Object model, Object callerContext) {
      QUser user = (QUser) model;
      super.onModelBound(user, (ItemCallback) callerContext);
      if (TextUtils.isEmpty(user.contactKey) || ContactsListFragment.this.contactNames == null || ContactsListFragment.this.contactNames.get(user.contactKey) == null) {
        this.nameView.setVisibility(View.GONE);
        return;
      }
      if (user.recommendReason != null) {
        String name = user.recommendReason.text;
        if (!TextUtils.isEmpty(user.recommendReason.detail)) {
          String detail = StringUtils.formatText(user.recommendReason.detail);
          if (!TextUtils.isEmpty(detail)) {
            name = name + ": " + detail;
          }
        }
        this.nameView.setText(name);
      } else {
        this.nameView.setText(ResourceUtils.getString(R.string.explore_friend_contact_friend, new Object[0]) + ((String) ContactsListFragment.this.contactNames.get(user.contactKey)));
      }
      this.nameView.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void bindViews() {
      super.bindViews();
      // nameView is looked up here and used in onModelBound, so binding must happen before any
      // model is bound.
      this.nameView = rootView.findViewById(R.id.text);
    }
  }

  private final class ContactsSource extends BaseRequest<UserListResponse, QUser> {
    ContactsSource() {
    }

    @Override
    protected final Observable<UserListResponse> fetchPage() {
      // The order matters. Contacts load before parameters can be built, and the response is
      // mapped before errors are caught, so mapping failures also become ContactsEmptyError.
      // doOnNext comes after the error handler, so logging runs only for successful pages.
      return StringUtils.loadContacts(ContactsListFragment.this.contactNames)
          .flatMap(ContactUtils::toParams)
          .flatMap(map -> requestFriends(map))
          .map(new ResponseMapper<>())
          .onErrorResumeNext((Throwable e) -> onFetchError(e))
          .doOnNext(response -> logFriendCount(response));
    }

    private ObservableSource requestFriends(Map map) {
      return KwikServices.contactService().getContactFriends(map);
    }

    private ObservableSource onFetchError(Throwable e) {
      // The original error is dropped, and every failure in the chain becomes the same localized
      // message.
      return Observable.error(new ContactsEmptyError(ContactsListFragment.this.getString(R.string.contacts_err)));
    }

    private void logFriendCount(UserListResponse response) {
      // A null response or a null user list is skipped rather than logged as zero.
      if (response != null && response.users != null) {
        FriendCountLogger.logContactFriendCount(response.users.size());
      }
    }
  }

  /**
   * Marker exception that onLoadError recognises by type, using its message for the wrapped
   * response.
   */
  public static class ContactsEmptyError extends Exception {
    public ContactsEmptyError(String message) {
      super(message);
    }
  }
}
