package com.dalrario.kwik.mediaselector;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;

import java.util.ArrayList;

public class MediaSelectorActivity extends SingleFragmentActivity {

    @Override
    protected final Fragment createFragment() {
        return new MediaSelectorFragment();
    }

    /**
     * Router URI of this page.
     */
    @Override
    public final String getPageUrl() {
        return "ks://mediaselector";
    }

    public static final class Builder {
        public String pattern;
        private final int mode;
        private int minSelectCount;
        public String title;
        public boolean enableShoot;
        private int maxSelectCount;
        private int outputX;
        private int outputY;
        private float aspectX;
        private float aspectY;
        private ArrayList<MediaSelectorPath> selectorPaths;

        /**
         * Both counts start at 1, so the intent carries a minimum and maximum of 1 unless
         * setMaxSelectCount changes the maximum.
         */
        public Builder(int mode) {
            this.mode = mode;
            this.minSelectCount = this.maxSelectCount = 1;
        }

        public final MediaSelectorActivity.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public final Builder setEnableShoot(boolean enableShoot) {
            this.enableShoot = enableShoot;
            return this;
        }

        public final Builder setPattern(String pattern) {
            this.pattern = pattern;
            return this;
        }

        /**
         * 最多选择
         */
        public final Builder setMaxSelectCount(int count) {
            this.maxSelectCount = count;
            return this;
        }

        /**
         * Uses the context from Activities.getContext, not a caller's context, and only builds the
         * intent; the caller still has to start it. Fields never assigned go out at their Java
         * defaults of 0, 0f or null. selectorPaths is put as an ArrayList of Parcelable
         * MediaSelectorPath under "media_selector_path".
         */
        public final Intent buildIntent() {
            Intent intent = new Intent(com.dalrario.kwik.app.Activities.getContext(), MediaSelectorActivity.class);
            intent.putExtra("mode", mode);
            intent.putExtra("title", title);
            intent.putExtra("enableShoot", enableShoot);
            intent.putExtra("pattern", pattern);
            intent.putExtra("min_select_count", minSelectCount);
            intent.putExtra("max_select_count", maxSelectCount);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("media_selector_path", selectorPaths);
            return intent;
        }
    }
}
