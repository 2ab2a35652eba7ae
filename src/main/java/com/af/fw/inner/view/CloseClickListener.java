/*
 * Handles a tap on the panel's close icon: it first reports a close action through the statistics
 * reporter, then asks the service holder to close.
 */
package com.af.fw.inner.view;

import android.content.Context;
import android.view.View;

import com.app.inner.framwork.ServiceHolder;
import com.app.inner.framwork.StatisticsReporter;

final class CloseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        StatisticsReporter.reportAction102(context,"close a big window", "");
        ServiceHolder.getInstance(context).close();

    }

    private final Context context;
    final GameCenterPanel panel;
    CloseClickListener(GameCenterPanel panel, Context context) {
        this.panel = panel;
        this.context = context;
    }
}
