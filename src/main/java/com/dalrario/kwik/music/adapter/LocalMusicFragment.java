/*
 * Shows the music stored on the device, gated by the WRITE_EXTERNAL_STORAGE permission. While the
 * permission is missing, a placeholder panel covers the list, and tapping the panel opens the
 * app's settings screen. onStart asks for the permission whenever it finds it missing, and a grant
 * hides the panel and reloads. onResume, which follows onStart, checks again so that a permission
 * granted from settings is picked up. It loads only when no page loader exists yet or the loader
 * holds nothing.
 */
package com.dalrario.kwik.music.adapter;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.music.BaseMusicFragment;
import com.dalrario.kwik.music.R;
import com.dalrario.kwik.music.pager.MusicPageLoader;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.DensityUtils;

public class LocalMusicFragment extends BaseMusicFragment {

    private View noPermissionView;
    private TextView noPermissionTitle;
    private TextView noPermissionDescription;
    private TextView noPermissionJumpView;

    /**
     * Pull-to-refresh is off for this list; loading is started from the permission checks below.
     */
    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.local_music_recycler_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initPermissionViews reads through getView(), which is non-null only once onCreateView
        // has returned, so it has to run here.
        initPermissionViews();
    }

    /**
     * Looks up the placeholder views in the inflated layout and fills them in. The settings label
     * gets a 4dp rounded fill and upper-cased text. The tap listener is set on the whole panel,
     * not just the label.
     */
    private void initPermissionViews() {
        noPermissionView = getView().findViewById(R.id.no_permission_view);
        noPermissionTitle = (TextView) getView().findViewById(R.id.no_permission_title);
        noPermissionDescription = (TextView) getView().findViewById(R.id.no_permission_description);
        noPermissionJumpView = (TextView) getView().findViewById(R.id.no_permission_jump_tv);
        Drawable drawable = DesignDrawables.roundRectFillResource(R.color.color_177fe2, DensityUtils.dpToPx(4.0F));
        noPermissionJumpView.setBackground(drawable);

        noPermissionView.setOnClickListener(this::openPermissionSettings);
        noPermissionTitle.setText(ResourceUtils.getString(R.string.record_permission_title));
        noPermissionDescription.setText(ResourceUtils.getString(R.string.local_music_permission_desc));
        noPermissionJumpView.setText(ResourceUtils.getString(R.string.go_to_settings).toUpperCase());
    }

    private void openPermissionSettings(View view) {
        // The cast requires a HostActivity host; any other activity fails here with a
        // ClassCastException.
        PermissionChecker.openAppSettings((HostActivity) getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PermissionChecker.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            noPermissionView.setVisibility(View.GONE);
            // This guard keeps a return to the fragment from reloading a list that already has
            // items.
            if (getPageLoader() == null || getPageLoader().isEmpty()) {
                refresh();
            }
        } else {
            noPermissionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start while the permission is missing, so the request repeats each time
        // the fragment starts again without it.
        if (!PermissionChecker.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            noPermissionView.setVisibility(View.VISIBLE);
            PermissionRequester.requestPermission((HostActivity) getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String permission, boolean isMayFromSettingsSelection) {
                        LocalMusicFragment.this.noPermissionView.setVisibility(View.GONE);
                        LocalMusicFragment.this.refresh();
                    }

                    @Override
                    public void onPermissionDenied(String permission, boolean deniedByUser, boolean neverAskAgain, boolean showDialog) {
                        // Toasts only when the user denied: one message for a first refusal and
                        // another once they chose never to be asked again. Separately, when
                        // showDialog is set, a storage-access dialog is shown, with a callback
                        // that shows the never-ask toast.
                        if (deniedByUser) {
                            if (!neverAskAgain) {
                                ToastUtil.normal(R.string.first_deny_local_music_toast);
                            } else {
                                ToastUtil.normal(R.string.not_ask_deny_local_music_toast);
                            }
                        }

                        if (showDialog) {
                            PermissionRequester.showPermissionDialog((HostActivity) LocalMusicFragment.this.getActivity(),
                                R.string.photo_detail_download_permission_title,
                                R.string.access_storage_permission_desc,
                                null,
                                () -> showToast());
                        }
                    }

                    private static void showToast() {
                        ToastUtil.normal(R.string.not_ask_deny_local_music_toast);
                    }

                });
        } else {
            noPermissionView.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new MusicListAdapter();
    }

    @Override
    protected PageList createPageLoader() {
        return new MusicPageLoader();
    }
}
