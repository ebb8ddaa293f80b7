/*
 * Clears view references that the system InputMethodManager holds in private fields, when those
 * views belong to the given Context, so that context can be garbage collected. It acts only on API
 * levels 15 through 23, reads and writes the fields by reflection, and logs failures when error
 * logging for the utils tag is enabled.
 */
package com.kwai.chat.components.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.kwai.chat.components.mylogger.LogLevelControlManager;
import com.kwai.chat.components.mylogger.MyLog;

import java.lang.reflect.Field;

public class InputMethodManagerMemoryLeakFixUtils {

    public static void fixInputMethodManagerLeak(Context destContext) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 || Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //不用处理
            return;
        }
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Fields are checked in this order; null or non-view values are skipped, and the first
        // view from another context stops the loop, so later fields are left untouched.
        String[] arr = new String[] { "mCurRootView", "mServedView",
            "mNextServedView" };
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，不要处理，也就不用继续for循环了
                        break;
                    }
                }
            } catch (Throwable t) {
                // A missing field or an access failure is logged, and the loop moves on to the
                // next name.
                if (LogLevelControlManager.enableErrorLog("log_control_utils")) {
                    MyLog.e("InputMethodManagerMemoryLeakFixUtils", " fixInputMethodManagerLeak fail ", t);
                }
            }
        }

    }

}
