/*
 * Serves as the week challenge home screen: each button opens one activity (challenge detail,
 * leaderboard, attendance list, week word cards, comment history or rewards), and a label shows
 * the stored remaining reward. onCreateView inflates the layout, looks up the views in findViews,
 * then wires them in setViews. That order is required because setViews uses the fields that
 * findViews fills.
 */
package com.dalvetro.jimmyenglish.ActWeek;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.ActReward.RewardActivity;
import com.dalvetro.jimmyenglish.ActToday.HistoryCommentActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;

public class WeekChallengeFragment extends Fragment {


    Button btnStartChallenge;
    Button btnRanking;
    Button btnAttendanceList;
    Button btnWord;
    Button btnReward;
    Button btnComment;
    TextView tvRewardNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_week_challenge, container, false);

        findViews(view);

        setViews();
        return view;

    }

    /**
     * Each id must exist in fragment_week_challenge. Otherwise findViewById returns null and
     * setViews fails when it sets a listener on that view.
     */
    private void findViews(View view) {
        btnStartChallenge = (Button) view.findViewById(R.id.weekchallenge_btn_Start);
        btnRanking = (Button) view.findViewById(R.id.weekchallenge_ranking);
        btnAttendanceList = (Button) view.findViewById(R.id.weekchallenge_Attendancelist);
        btnWord = (Button) view.findViewById(R.id.weekchallenge_wordlist);
        btnReward = (Button) view.findViewById(R.id.weekchallenge_reward);
        tvRewardNum = (TextView) view.findViewById(R.id.weekchallenge_tv_rewardNum);
        btnComment = (Button) view.findViewById(R.id.weekchallenge_comment);


    }

    void setViews() {
        btnStartChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),WeekchallgeDetailActivity.class);
                startActivity(intent);

            }
        });
        btnRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),WeekChallengeChartsActivity.class);
                startActivity(intent);

            }
        });
        btnAttendanceList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), WeekchallengeAttendActivity.class);
                startActivity(intent);
            }
        });

        btnWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), WeekCardActivity.class);
                startActivity(intent);
            }
        });

        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), HistoryCommentActivity.class);
                startActivity(intent);
            }
        });
        // Shows the stored UserRewardRest value followed by a currency suffix; for example, 12.5
        // is shown with the suffix after it. A missing key defaults to 0. The value is read only
        // in onCreateView, so a change appears only after the view is recreated.
        tvRewardNum.setText(SharedPrefsStrListUtil.getStringValue(getContext(), "UserRewardRest", "0") + "元");


        // Reads the value again to choose the label. Only the exact string 0, which includes a
        // missing key, swaps in the fixed text, so a stored 0.00 is still shown as an amount.
        String userRewarNum = SharedPrefsStrListUtil.getStringValue(getContext(), "UserRewardRest", "0");

        if ("0".equals(userRewarNum)) {
            tvRewardNum.setText("奖学金");
        }
        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RewardActivity.class);
                startActivity(intent);
            }
        });


    }


}
