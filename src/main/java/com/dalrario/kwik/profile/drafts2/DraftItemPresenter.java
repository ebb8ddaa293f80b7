/*
 * Turns the drafts item into a tappable entry. The constructor attaches the cover and badge
 * children, and each model bind installs a click listener on the item view. A click asks for write
 * access to external storage. When access is granted it launches the draft screen built by the
 * draft module and logs the click; when it is refused it shows toasts and may show a permission
 * dialog.
 */
package com.dalrario.kwik.profile.drafts2;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.draft.DraftModuleBridge;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ToastUtil;

public class DraftItemPresenter extends BaseViewHolder<Boolean> {
    public DraftItemPresenter() {
        addChild(R.id.iv_post_cover,new DraftCoverPresenter());

        addChild(R.id.tv_post_badge, new DraftBadgePresenter());
    }

    @Override
    protected void onModelBound(Boolean holder, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(holder, params);

        getView().setOnClickListener((v)->{
            onEntryClick(v);
        });
    }

    private void onEntryClick(View v) {
        requestStoragePermission();
    }

    void requestStoragePermission() {
        // The cast requires the host activity to be a FragmentActivity.
        PermissionRequester.requestPermission((FragmentActivity)this.getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE,new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted(String s,boolean b) {
                getActivity().startActivity(ModuleLoader.getModule(DraftModuleBridge.class).buildDraftIntent());
                ProfileLogger.logProfileDraftClick();
            }

            @Override
            public void onDenied(String s,boolean showRationale,boolean neverAskAgain,boolean b2) {
                // Toasts appear only when the first flag is set; the second flag then picks the
                // text, false giving the first-deny message and true the never-ask message.
                if(showRationale) {
                    if (!neverAskAgain) {
                        ToastUtil.normal(R.string.first_deny_enter_draft_toast);
                    } else {
                        ToastUtil.normal(R.string.not_ask_deny_enter_draft_toast);
                    }
                }
                // The last flag alone decides whether the permission dialog appears; its third
                // argument is null and its lambda repeats the never-ask toast.
                if(b2) {
                    PermissionRequester.showPermissionDialogWithActions((FragmentActivity)getActivity(),R.string.photo_detail_download_permission_title,
                            R.string.access_storage_permission_desc,
                            null,
                            ()-> {
                                ToastUtil.normal(R.string.not_ask_deny_enter_draft_toast);
                            });
                }
            }
        });
    }
}
