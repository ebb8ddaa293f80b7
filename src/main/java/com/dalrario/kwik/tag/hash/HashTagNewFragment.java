/*
 * New tab of the hashtag page: loads NewTagFeed for the tag and, while its view exists, listens to
 * PublishManager through a callback built by TagUtils. It accepts publish tasks whose upload
 * callback carries the same tag name, and logs a recent show when selected.
 */
package com.dalrario.kwik.tag.hash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.tag.hash.feed.NewTagFeed;
import com.dalrario.kwik.tag.util.TagUtils;
import com.dalrario.networking.page.PageList;

public class HashTagNewFragment extends HashTagFragmentBase {
    private PublishManager.PublishTaskListener publishListener;

    @Override
    public View onCreateView(LayoutInflater themedInflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh listener is added each time the view is created and removed in onDestroyView, so
        // registrations do not pile up across view recreations.
        this.publishListener = TagUtils.createPublishCallback(this);
        PublishManager.getInstance().addListener(this.publishListener);
        return super.onCreateView(themedInflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        PublishManager.getInstance().removeListener(this.publishListener);
        super.onDestroyView();
    }

    @Override
    protected PageList<?, Feed> createPageLoader() {
        return new NewTagFeed(getParams().mTagId, getParams().mTagName);
    }

    @Override
    public boolean accepts(PublishTask task) {
        // TextUtils.equals treats two nulls as equal, so a null tag name matches a task whose
        // callback tag name is also null.
        if (task == null || task.upload == null) {
            return false;
        }
        return TextUtils.equals(getParams().mTagName, task.upload.callback.mTagName);
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        HashTagLogger.logRecentShow(getParams().mTagId, getParams().mTagName);
    }
}
