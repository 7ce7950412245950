/*
 * Builds the user page. It inflates the layout, keeps the phone label and makes this fragment the
 * click handler for the points, evaluation and feedback rows. The phone number shown is reread
 * from the login info on every resume, so a change made elsewhere appears when the user returns.
 * onClick then opens the page that matches the tapped row.
 */
package com.taldadex.sector.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldadex.sector.R;
import com.taldadex.sector.activity.MoralityBankActivity;
import com.taldadex.sector.activity.NewsGroupActivity;
import com.taldadex.sector.activity.SuggestActivity;
import com.taldadex.sector.utils.LoginInfoUtils;

/**
 * 我：登录的手机号，我的积分、待评价、意见反馈
 */
public class UserDataFragment extends Fragment implements View.OnClickListener {

    private final LoginInfoUtils loginInfoUtils = new LoginInfoUtils();
    private TextView userPhoneTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_data, container, false);
        userPhoneTv = (TextView) view.findViewById(R.id.user_phone_tv);
        view.findViewById(R.id.points_row).setOnClickListener(this);
        view.findViewById(R.id.evaluation_row).setOnClickListener(this);
        view.findViewById(R.id.feedback_row).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onCreateView having set userPhoneTv, which holds because onResume follows view
        // creation in the fragment lifecycle.
        userPhoneTv.setText(loginInfoUtils.getLoginPhone());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.points_row:
                startActivity(new Intent(getActivity(), MoralityBankActivity.class));
                break;
            case R.id.evaluation_row:
                NewsGroupActivity.showListNewsGroup(getActivity(), 9);
                break;
            case R.id.feedback_row:
                startActivity(new Intent(getActivity(), SuggestActivity.class));
                break;
            // Only the three rows above are registered with this listener, so any other id is
            // ignored.
            default:
                break;
        }
    }
}
