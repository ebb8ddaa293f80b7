/*
 * Builds the intent that opens PhotoDetailActivity, registering the params under an int key passed
 * as the key_arg_holder extra, which the activity's onCreate looks up. isAvailable always reports
 * true.
 */
package com.dalrario.kwik.detail;

import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;

public class DetailModuleBridgeImpl implements DetailModuleBridge {
    @Override
    public Intent buildDetailIntent(DetailParams params) {
        Intent intent = new Intent(Activities.getContext(), PhotoDetailActivity.class);
        intent.putExtra("key_arg_holder", DetailParams.register(params));
        return intent;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
