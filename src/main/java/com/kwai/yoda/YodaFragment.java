/*
 * Hosts a PageController in a Fragment that shows the default web view layout. The controller is
 * created and initialized only once the view exists, in onViewCreated, and afterwards receives the
 * start, resume, pause, stop and destroy callbacks, each after the fragment's own super call.
 */
package com.kwai.yoda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.kwai.yoda.controller.PageController;

public class YodaFragment extends Fragment {

    protected PageController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    private int getLayoutResId() {
        return R.layout.layout_default_webview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initController();
    }

    /**
     * An override that does not assign controller turns every forwarding call below into a no-op
     * through their null checks.
     */
    protected void initController() {
        controller = new PageController(this);
        controller.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // controller stays null when the view was never created, so each lifecycle hook checks it
        // before forwarding.
        if (controller != null) {
            controller.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (controller != null) {
            controller.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (controller != null) {
            controller.onStop();
        }
    }
}
