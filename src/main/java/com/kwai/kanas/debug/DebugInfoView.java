package com.kwai.kanas.debug;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.kwai.kanas.Kanas;

/**
 * Shows over the activity the page that events are logged on and the page it was reached from,
 * when the config asks for the page info view.
 */
public class DebugInfoView extends TextView {

    public DebugInfoView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setTextSize(10);
        refresh();
    }

    public void refresh() {
        setText("page: " + Kanas.get().getCurrentPageName()
                + "\nrefer: " + Kanas.get().getReferNameOfCurrentPage());
    }
}
