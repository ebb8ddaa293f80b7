package com.dalrario.kwik.tag;

import android.app.Activity;
import android.view.View;

/**
 * Shows or hides the shoot button of a tag page. The button is looked up on each call, so it
 * follows the content fragment's current view.
 */
public final class PublishEntryHelper {

    private final Activity activity;

    PublishEntryHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void setVisibility(int visibility) {
        View entry = activity.findViewById(R.id.shoot_container);
        if (entry != null) {
            entry.setVisibility(visibility);
        }
    }
}
