package com.jalbedor.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalbedor.login.ui.utils.SharedPUtils;

/**
 * Stand-in for the sign-in library's "my" page: its views are built in code, the login state,
 * a VIP row and, when asked for, one custom row. There is no sign-in server behind it.
 */
public class MyFragment extends Fragment {
    private OnCustomMenuClick onCustomMenuClick;
    private OnVipClick onVipClick;
    private TextView loginState;
    private boolean fullScreen;

    public interface OnCustomMenuClick {
        void OnCustomMenuClick(String name);
    }

    public interface OnVipClick {
        void OnVipClick();
    }

    public static MyFragment newInstance(String kfNumber, String wxAppId, String authSdkInfo, String mainActivity,
                                         String backActivity, String customMenuName, OnCustomMenuClick onCustomMenuClick,
                                         boolean showCustomMenu, OnVipClick onVipClick) {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putString("kfNumber", kfNumber);
        args.putString("wxAppId", wxAppId);
        args.putString("authSdkInfo", authSdkInfo);
        args.putString("mainActivity", mainActivity);
        args.putString("backActivity", backActivity);
        args.putString("customMenuName", customMenuName);
        args.putBoolean("showCustomMenu", showCustomMenu);
        fragment.setArguments(args);
        fragment.onCustomMenuClick = onCustomMenuClick;
        fragment.onVipClick = onVipClick;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        loginState = row(root, "");
        row(root, "会员中心").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVipClick.OnVipClick();
            }
        });
        if (getArguments().getBoolean("showCustomMenu")) {
            row(root, getArguments().getString("customMenuName")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCustomMenuClick.OnCustomMenuClick("mine");
                }
            });
        }
        initDate();
        return root;
    }

    private TextView row(LinearLayout root, String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextSize(18);
        row.setPadding(48, 36, 48, 36);
        root.addView(row);
        return row;
    }

    /**
     * Shows the stored login state again.
     */
    public void initDate() {
        if (loginState != null) {
            loginState.setText(SharedPUtils.getUserSuccess(getContext()) ? "已登录" : "未登录");
        }
    }

    /**
     * Records that the host asked for a full-screen page; it is called before the page is attached.
     */
    public void fullScreen() {
        fullScreen = true;
    }
}
