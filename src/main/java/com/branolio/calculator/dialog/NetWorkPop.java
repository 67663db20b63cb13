/*
 * Builds a full-width red popup holding one centred TextView and shows it at the top of the
 * anchor's window only when the system reports no connected active network. Tapping the text
 * dismisses it. The activity is kept so that show can reach the connectivity service.
 */
package com.branolio.calculator.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A notice across the top of the screen that the device has no network connection.
 */
public class NetWorkPop extends PopupWindow {
    private final Activity activity;

    public NetWorkPop(Activity activity) {
        // Width spans the screen; height follows the text plus its 24 px top and bottom padding.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        TextView notice = new TextView(activity);
        notice.setText("网络未连接，请检查网络设置");
        notice.setTextColor(Color.WHITE);
        notice.setBackgroundColor(Color.parseColor("#D32F2F"));
        notice.setGravity(Gravity.CENTER);
        notice.setPadding(0, 24, 0, 24);
        notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(notice);
    }

    /**
     * Shows the notice over the given view, only while there is no connection.
     */
    public void show(View anchor) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null info means there is no active network at all; a network that is present but not
        // connected counts the same.
        if (info == null || !info.isConnected()) {
            showAtLocation(anchor, Gravity.TOP, 0, 0);
        }
    }
}
