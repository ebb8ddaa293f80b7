/*
 * Base for tag page activities: onCreate initializes the editor SDK before super.onCreate and then
 * makes the window translucent, and isTranslucent reports true. getPublishEntryHelper lazily
 * creates one PublishEntryHelper per activity, which TagListFragment shows on page 0 and hides on
 * the other pages.
 */
package com.dalrario.kwik.tag;

import android.os.Bundle;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.util.EditorSdkInitializer;
import com.dalrario.util.ActivityTranslucentUtils;

public abstract class TagBaseActivity extends SingleFragmentActivity {

    private PublishEntryHelper publishEntryHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EditorSdkInitializer.initialize();
        super.onCreate(savedInstanceState);
        ActivityTranslucentUtils.convertToTranslucent(this);
    }

    protected boolean isTranslucent() {
        return true;
    }

    public PublishEntryHelper getPublishEntryHelper() {
        if (publishEntryHelper == null) {
            publishEntryHelper = new PublishEntryHelper(this);
        }
        return publishEntryHelper;
    }
}
