/*
 * Builds the More tab from layout tab03 and routes its three rows. The gesture-password and
 * feedback rows open their activities, while logout posts a Constant.LOGOUT message to
 * MainActivity's static handler. The logout row is shown only when a token is stored, which is
 * checked on each resume. regSuccess can also show it without a fragment instance. onResume and
 * onPause bracket the page for MobclickAgent statistics.
 */
package com.obdanix.cube.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdanix.cube.R;
import com.obdanix.cube.activity.MainActivity;
import com.obdanix.cube.activity.more.FeedBackActivity;
import com.obdanix.cube.activity.more.GesturePwdActivity;
import com.obdanix.cube.config.Constant;
import com.obdanix.cube.utils.PreferenceUtils;
import com.obdanix.cube.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static so that regSuccess can reach the view; it holds whichever view the latest
     * onCreateView inflated.
     */
    private static TextView logout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab03, container, false);
        view.findViewById(R.id.gesturePwd).setOnClickListener(this);
        view.findViewById(R.id.feedback).setOnClickListener(this);
        logout = (TextView) view.findViewById(R.id.logout);
        logout.setOnClickListener(this);
        return view;
    }

    // 友盟页面统计
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("More");
        String token = PreferenceUtils.getInstance(getActivity().getApplicationContext()).getStringValue("token");
        // getStringValue returns an empty string for a missing key, so both a missing token and an
        // empty token hide the row.
        logout.setVisibility(StringUtils.isEmpty(token) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("More");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gesturePwd:
                startActivity(new Intent(getActivity(), GesturePwdActivity.class));
                break;
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.logout:
                Message msg = new Message();
                msg.what = Constant.LOGOUT;
                // Logout is only delegated here: the message is sent and nothing is cleared in
                // this fragment.
                MainActivity.handler.sendMessage(msg);
                break;
        }
    }

    /**
     * 注册成功，已保存 token：显示退出登录
     */
    public static void regSuccess() {
        logout.setVisibility(View.VISIBLE);
    }
}
