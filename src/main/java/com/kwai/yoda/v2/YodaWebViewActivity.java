/*
 * Hosts a web page screen: start() packs a LaunchModel into the intent under "model", and the
 * activity forwards its lifecycle, back-press and activity-result callbacks to one
 * WebViewController built in onCreate. The controller is created after setContentView, so it
 * receives an activity whose layout already exists. Subclasses can swap the layout through
 * getLayoutId and the controller setup through initController.
 */
package com.kwai.yoda.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.kwai.yoda.R;
import com.kwai.yoda.controller.WebViewController;
import com.kwai.yoda.model.LaunchModel;

public class YodaWebViewActivity extends AppCompatActivity {


    protected WebViewController webController;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be launched from a context that is not an activity, such as
     * an application context.
     */
    public static void start(Context cxt, LaunchModel model) {
        Intent intent = new Intent(cxt, YodaWebViewActivity.class);
        intent.putExtra("model", model);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cxt.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 绑定layout
        setContentView(getLayoutId());
        // 构造controller并置于create状态，交给controller去处理
        initController();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replace the stored intent first, so getIntent() returns the new one once the controller
        // reads it again on its own web view.
        setIntent(intent);
        // The existing controller reruns its create step for the new intent; no second controller
        // is built.
        webController.onCreate();
    }


    /**
     * Subclasses override this to supply their own layout; it is read once, in onCreate.
     */
    protected int getLayoutId() {
        return R.layout.layout_default_webview;
    }

    protected void initController() {
        webController = new WebViewController(this);
        webController.onCreate();
    }

    @Override
    public void onBackPressed() {
        // The controller gets the first chance at the back key; default back handling runs only
        // when it reports false.
        boolean consumed = webController.interceptBackPress();
        if (!consumed) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webController.interceptActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pause and destroy reach the controller before the framework step, while start, resume
        // and stop reach it after super has run.
        webController.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        webController.onPause();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        webController.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webController.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        webController.onStop();
    }
}
