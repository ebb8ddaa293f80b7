/*
 * Tabbed host of a tag page. The tag params are read from the arguments in onCreate, and a
 * presenter is created and bound to the view in onCreateView. Once the activity exists, the
 * presenter receives the params together with a TagActivity linking the host activity and this
 * fragment. Switching pages shows the publish entry on the first page and hides it on the others.
 */
package com.dalrario.kwik.tag;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.fragment.tab.TabFragment;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.tag.util.TagClickLogger;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;

public abstract class TagListFragment<T> extends TabFragment {

    private T params;
    private TagPresenter<T> presenter;

    protected static PagerSlidingTabStrip.TabInfo newTabInfo(String title, String key) {
        return new PagerSlidingTabStrip.TabInfo(title, key);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //noinspection unchecked
        params = getArguments().getParcelable("tag_intent_params");
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        // The presenter is created and bound on each view creation.
        if (presenter == null) {
            presenter = createPresenter();
            presenter.bind(ret);
        }
        return ret;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateView runs before this in the fragment lifecycle, so the presenter exists here.
        TagActivity activity = new TagActivity();
        activity.fragment = this;
        activity.activity = (TagBaseActivity) getActivity();

        presenter.setModel(params, activity);
    }

    @Override public void onDestroyView() {
        presenter.destroy();
        // Clearing the field makes the next onCreateView create and bind a fresh presenter.
        presenter = null;
        super.onDestroyView();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabStrip.setGravity(Gravity.CENTER);
        tabStrip.setMode(1);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Page 0 shows the publish entry and logs true; any other page hides it and logs
                // false.
                if (i == 0){
                    ((TagBaseActivity) TagListFragment.this.getActivity()).getPublishEntryHelper().show();
                    TagClickLogger.logTagFeedType(true);
                } else {
                    ((TagBaseActivity) TagListFragment.this.getActivity()).getPublishEntryHelper().hide();
                    TagClickLogger.logTagFeedType(false);
                }
            }
        });
    }

    @Override
    public ClientStat2 getPageParams() {
        ClientStat2 clientStat2 = null;
        if(getCurrentFragment() != null){
            clientStat2 = ((TagBaseFragment) getCurrentFragment()).getPageParams();
        }
        // An empty ClientStat2 is returned when no tab fragment is current; the current one must
        // be a TagBaseFragment.
        return clientStat2 == null ? new ClientStat2() : clientStat2;
    }

    protected abstract TagPresenter<T> createPresenter();
}
