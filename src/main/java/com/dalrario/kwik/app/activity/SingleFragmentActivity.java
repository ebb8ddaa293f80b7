/*
 * Activity that hosts one fragment in a container view. onCreate optionally sets a layout, then
 * reuses the fragment the FragmentManager already holds in the container or adds one from
 * createFragment, and finally registers a FragmentCallbackDispatcher for that fragment. The hosted
 * fragment gets the first say on back presses and supplies page log info when it is a
 * BaseFragment.
 */
package com.dalrario.kwik.app.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.util.FragmentCallbackDispatcher;

public abstract class SingleFragmentActivity extends HostActivity {
    private FragmentCallbackDispatcher fragmentCallbacks;
    private Fragment fragment;

    protected abstract Fragment createFragment();

    protected int getContainerId() {
        return 16908290;
    }

    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 skips setContentView, so the container id must then exist in the
        // default content view.
        int layoutId = getLayoutResId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        setupFragment();
        this.fragmentCallbacks = new FragmentCallbackDispatcher(getFragment());
        // Passing false limits the callbacks to fragments of this activity's own manager, not to
        // their child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(this.fragmentCallbacks, false);
    }

    @Override
    public void onBackPressed() {
        if (!(getFragment() instanceof BackPressListener) || !((BackPressListener) getFragment()).onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this.fragmentCallbacks);
    }

    @Override
    public LogParams getPageInfo() {
        Fragment current = this.fragment;
        if (current == null || !(current instanceof BaseFragment)) {
            return super.getPageInfo();
        }
        return ((BaseFragment) current).getLogInfo();
    }

    private void setupFragment() {
        Fragment existing = getSupportFragmentManager().findFragmentById(getContainerId());
        // After recreation the manager has already restored the fragment into the container, so
        // that fragment is reused instead of adding a second one.
        if (existing != null) {
            this.fragment = existing;
            return;
        }
        Fragment created = createFragment();
        // Intent extras are passed to the fragment only when it has no arguments of its own.
        if (created.getArguments() == null) {
            created.setArguments(getIntent().getExtras());
        }
        // commitAllowingStateLoss does not throw if the state was already saved, but the
        // transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(getContainerId(), created).commitAllowingStateLoss();
        this.fragment = created;
    }

    public final Fragment getFragment() {
        return this.fragment;
    }

    /**
     * Valid only after onCreate, since the dispatcher is created there and is null before.
     */
    public final void registerFragmentCallback(FragmentManager.FragmentLifecycleCallbacks callback) {
        this.fragmentCallbacks.addCallback(callback);
    }
}
