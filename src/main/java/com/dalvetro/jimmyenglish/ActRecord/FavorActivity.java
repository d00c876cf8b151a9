/*
 * Shows one user's like page: avatar, nickname, this week's score and rank change, like counters,
 * a horizontal strip of the people who liked them, per-day scores for the week, and a follow
 * button. The user ID, nickname and avatar path come in as Intent extras. onCreate runs findViews
 * to bind views and start the first requests, then setViews to attach click handlers and start the
 * rest. Each request is a GET to api/api.php on WebAccess.urlPath, with a JSON "param" that
 * carries a "code" field. Most callbacks write into shared fields, such as the rank strings, the
 * week and Sunday beans and the liker list, and then redraw the views that depend on them. Tapping
 * a liker's avatar fetches that liker's ranking and opens another instance of this same activity.
 */
package com.dalvetro.jimmyenglish.ActRecord;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dalvetro.jimmyenglish.ActMine.TaFriendActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.vondear.rxtools.view.dialog.RxDialogScaleView;
import com.vondear.rxtools.view.heart.RxHeartLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * State is split between view fields and plain data fields that the asynchronous callbacks fill
 * in. Nothing here cancels requests, so a callback may write into this state after another has
 * already redrawn part of the page.
 */
public class FavorActivity extends AppCompatActivity {
    /**
     * Asset subfolder that playUIVoice joins with File.separator and a file name, so "点赞.mp3" is
     * read from the asset path uivoice/点赞.mp3.
     */
    public static String dirUIVoicePath="uivoice";
    Button btnBack;    //返回按钮
    ImageView ivHead;   //用户头像
    /**
     * Relative path only. It is prefixed with WebAccess.httpUrlPath before each Glide load and is
     * forwarded unchanged to TaFriendActivity.
     */
    String upHeadUrl="";  //被点赞人头像

    /**
     * Comes from the "userId" extra and must be present, because findViews calls equals on it. It
     * is sent as the visited or target ID in the like, info, week-score and follow requests.
     */
    String upUserid; //被点赞人ID
    String upNickName;  //被点赞人昵称
    /**
     * Stays null until reGetUserInformation stores the server's "score".
     */
    String upWeekScore;  //被点赞人本周成绩
    /**
     * The "0" start values make the first render of setUserAllRankInformation take the
     * no-previous-rank branch, before any server data exists.
     */
    String upLastRank="0";  //被点赞人上周名次
    String upTodayRank="0";  //被点赞人今日名次
    /**
     * Written only in reGetUserInformation, as today's rank minus the previous rank. For example,
     * today 3 and previous 5 gives -2.
     */
    int upDownRank=0;    //被点赞人排名升降（正数为降，负数为升）
    /**
     * Once true, the like button ignores taps. It is set for the owner viewing their own page,
     * after a tap, or when LikeInformation reports ifUp "1". Nothing in this class sets it back to
     * false.
     */
    Boolean isFavored=false;
    /**
     * Written by WeekScoreInformation and read by setWeekView. It is cleared before each refill,
     * so a repeated request does not stack duplicate days.
     */
    ArrayList<WeekScoreBean> weekScoreBeanArrayList =new ArrayList<>();
    /**
     * One bean is reused across requests. Its fields stay null until the first "sundayScore"
     * object is parsed.
     */
    SundayScoreBean sundayScoreBean=new SundayScoreBean();
    /**
     * Mirrors what the follow button shows. The click handler reads it to pick the operation to
     * send, and only setAttentionBtnBG changes it, after the server confirms.
     */
    Boolean isAttention=false;

    TextView tvNickName;  //用户昵称
    ImageView btnFavor;    //点赞按钮
    RxHeartLayout rxHeartLayout;  //点赞效果
    TextView tvFavorNum;          //点赞总数
    TextView tvTodayFavorNum;     //今日点赞数
    TextView tvWeekScore;         //本周成绩
    TextView tvWeekRank;          //本周名次
    TextView tvWeekRankUpDown;    //本周排名变化
    ImageView ivWeekRankUpDown;   //本周排名变化（升降）
    ImageView IvWeekRankUpDownStay; //本周排名变化（不变）
    RecyclerView headRecyclerView;
    Button btnAttention;           //关注
    Button btnTaFriends;          // 他的朋友
    private RecyclerView.LayoutManager mLayoutManager;
    private HeadAdapter headAdapter;
    /**
     * Used for heart colours. Each channel gets nextInt(255), so its value falls between 0 and
     * 254.
     */
    private Random random = new Random();
    /**
     * This same list instance is handed to HeadAdapter, so when LikeHeadList clears and refills
     * it, the adapter sees the new contents without being given a copy.
     */
    ArrayList<FavorHeadBean> FavorHeadBeanList=new ArrayList<FavorHeadBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor);
        // findViews must run first, because setViews attaches listeners to btnFavor, btnAttention
        // and btnTaFriends, which findViews looks up.
        findViews();
        setViews();
    }
    private void findViews(){
        // getStringExtra returns null for a missing key rather than throwing, so the nickname and
        // avatar path can be null after this block.
        Intent intent=getIntent();
        upUserid=intent.getStringExtra("userId");
        try {
            upNickName=intent.getStringExtra("nickName");
            upHeadUrl=intent.getStringExtra("imageUrl");
        }catch (Exception e){

        }

        // Back only closes this page. Instances opened from the liker strip stay on the back stack
        // beneath it.
        btnBack=(Button)findViewById(R.id.favor_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivHead=(ImageView)findViewById(R.id.favor_head);
        tvNickName=(TextView)findViewById(R.id.favor_nickName);

        tvWeekScore=(TextView)findViewById(R.id.tv_week_score);
        tvWeekRank=(TextView)findViewById(R.id.text_week_rankNum);
        tvWeekRankUpDown=(TextView)findViewById(R.id.text_upDown_Num);
        ivWeekRankUpDown=(ImageView)findViewById(R.id.icon_upDown);
        IvWeekRankUpDownStay=(ImageView)findViewById(R.id.iv_updown_Stay);

        // Loads the header avatar with the disk cache off, so a changed avatar is fetched again. A
        // half-size thumbnail loads first, the image is cropped to a circle, and default_head is
        // used for the placeholder, error and fallback cases.
        Glide.with(FavorActivity.this)
                .load(WebAccess.httpUrlPath+upHeadUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)  //禁用磁盘缓存
                .bitmapTransform(new CropCircleTransformation(FavorActivity.this))
                .thumbnail(0.5f)
                .placeholder(R.drawable.default_head)
                .priority(Priority.LOW)
                .error(R.drawable.default_head)
                .fallback(R.drawable.default_head)
                .dontAnimate()
                .into(ivHead);

        ivHead.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {
               // The zoom dialog is shown right away, below, and its bitmap is set only when Glide
               // finishes the full-size load. Until then the dialog can appear without an image.
               final RxDialogScaleView rd=new RxDialogScaleView(FavorActivity.this);
               Glide.with(FavorActivity.this)
                       .load(WebAccess.httpUrlPath + upHeadUrl)
                       .asBitmap()
                       .into(new SimpleTarget<Bitmap>() {
                           @Override
                           public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                               rd.setImageBitmap(resource);
                           }
                       });
               rd.show();
            }
        });
        // A null nickname from a missing extra leaves the label without text.
        tvNickName.setText(upNickName);
        // First draw uses the start values: no score, and rank strings of "0" that select the
        // neutral icon. reGetUserInformation calls this method again once real values arrive.
        setUserAllRankInformation();
        btnFavor=(ImageView)findViewById(R.id.favor_iv_favorBg);
        rxHeartLayout = (RxHeartLayout) findViewById(R.id.favor_iv_RxShineButton);
        tvFavorNum=(TextView)findViewById(R.id.favor_text_favorNum);
        tvTodayFavorNum=(TextView)findViewById(R.id.favor_text_todayFavorNum);
        btnAttention=(Button)findViewById(R.id.favor_attention);
        btnTaFriends=(Button)findViewById(R.id.favor_TaFriend);
        //自己看自己点赞禁用，关注和他的朋友消失
        if(upUserid.equals(WebAccess.userId)){
            isFavored=true;
            btnFavor.setBackgroundResource(R.drawable.icon_praise_un);
            btnAttention.setVisibility(View.INVISIBLE);
            btnTaFriends.setVisibility(View.INVISIBLE);
        }

        headRecyclerView=(RecyclerView)findViewById(R.id.rec_favor_Bottom);
        // The adapter starts over the empty shared list and fills in when LikeHeadList's reply
        // calls updateData.
        headAdapter =new HeadAdapter(FavorHeadBeanList);
        // The false argument keeps the strip in normal left-to-right order.
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        headRecyclerView.setLayoutManager(mLayoutManager);
        headRecyclerView.setAdapter(headAdapter);
        //网络获取点赞头像
        LikeHeadList(upUserid);

        //获取上传昵称的用户最新信息：周成绩、名次、名次升降
        reGetUserInformation(upUserid);

    }

    /**
     * Writes the score and today's rank, then picks the arrow icon, number and colour from
     * upLastRank and upDownRank. It runs once with start values from findViews and again after
     * reGetUserInformation.
     */
    void setUserAllRankInformation(){
        tvWeekScore.setText(upWeekScore);
        tvWeekRank.setText(upTodayRank);
        // The "0" check comes before the sign test, so a first-time entry at rank 4 (upDownRank 4
        // - 0 = 4) is not drawn as a drop of 4.
        if("0".equals(upLastRank)){
            //初次上榜无本周名次升降  箭头-，色彩黄色
            ivWeekRankUpDown.setImageResource(R.drawable.icon_stay);
            tvWeekRankUpDown.setText("");
            tvWeekRankUpDown.setTextColor(Color.YELLOW);
            IvWeekRankUpDownStay.setVisibility(View.VISIBLE);
        }else{
            // The sign gives the direction and the magnitude is drawn. For example, today 7 and
            // previous 5 gives 2, which shows the down icon with "2" in green.
            if(upDownRank>0){
                //名次下降，色彩绿色
                ivWeekRankUpDown.setImageResource(R.drawable.icon_down);
                // Math.abs removes the sign, because the arrow icon already shows the direction.
                tvWeekRankUpDown.setText(""+Math.abs(upDownRank));
                tvWeekRankUpDown.setTextColor(0xff50b331);
                IvWeekRankUpDownStay.setVisibility(View.INVISIBLE);
            }else if(upDownRank<0) {
               //名次上升，色彩红色
               ivWeekRankUpDown.setImageResource(R.drawable.icon_up);
               // For example, today 3 and previous 5 gives -2, which shows the up icon with "2" in
               // red.
               tvWeekRankUpDown.setText(""+Math.abs(upDownRank));
               tvWeekRankUpDown.setTextColor(0xffe71536);
               IvWeekRankUpDownStay.setVisibility(View.INVISIBLE);
           }else {
               //名次上不变，色彩黄色
               ivWeekRankUpDown.setImageResource(R.drawable.icon_stay);
               tvWeekRankUpDown.setText("");
               tvWeekRankUpDown.setTextColor(Color.YELLOW);
               IvWeekRankUpDownStay.setVisibility(View.VISIBLE);
           }
        }
    }
    /**
     * Starts the like-info and week-score requests, hides the follow button until the friend list
     * answers, and attaches the click handlers. The requests are independent and can finish in any
     * order, and each one only touches its own views.
     */
    private void setViews(){
        //点赞信息
        LikeInformation(upUserid);
        //本周成绩信息
        WeekScoreInformation(upUserid);
        // This applies to everyone, not only the owner. The button appears only in
        // setAttentionBtnBG, once friendRankList has decided the follow state, so it cannot be
        // tapped while isAttention is still unknown.
        btnAttention.setVisibility(View.INVISIBLE);
        //查询关注列表
        friendRankList();
        btnFavor.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Allows at most one like for each page instance. Later taps fall through
                // silently.
                if(!isFavored){
                    LogUtils.i("ADGN","点击了点赞按钮");
                    // The heart is queued on the layout's message queue, so it is added on the UI
                    // thread after any pending layout pass.
                    rxHeartLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                int color = Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
                                rxHeartLayout.addHeart(color);
                            }
                        });
                        // The request is sent, and the button is locked and swapped to the pressed
                        // icon before the reply arrives. giveLike changes the counters only when
                        // the server returns result "1". Any other result shows a toast but leaves
                        // the button locked.
                        giveLike(upUserid);
                        isFavored=true;
                        btnFavor.setBackgroundResource(R.drawable.icon_praise_un);
                        playUIVoice("点赞.mp3");
                }
            }
        });

        btnAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The current state picks the opposite operation: following sends "0" and not
               // following sends "1". The button's look changes only in giveAttention's success
               // path.
               if(isAttention){
                   //点击前是高亮状态，点击后变为取消关注
                   giveAttention(upUserid,"0");
               }else{
                   giveAttention(upUserid,"1");
               }
            }
        });

        btnTaFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the friends page with the same three extras this page received.
                Intent intent=new Intent(FavorActivity.this,TaFriendActivity.class);
                intent.putExtra("userId",upUserid);
                intent.putExtra("nickName",upNickName);
                intent.putExtra("imageUrl",upHeadUrl);
                startActivity(intent);
            }
        });
    }
    /**
     * An operate of "0" shows the follow background and clears isAttention. Any other value shows
     * the following background and sets isAttention. The button is made visible first and then
     * hidden again when the profile is the owner's.
     */
    private void setAttentionBtnBG(String operate){
        btnAttention.setVisibility(View.VISIBLE);
        if("0".equals(operate)){
            //当前状态为取消关注
            btnAttention.setBackgroundResource(R.drawable.btn_attention);
            isAttention=false;
        }else{
            btnAttention.setBackgroundResource(R.drawable.btn_unattention);
            isAttention=true;
        }
        if(upUserid.equals(WebAccess.userId)){
            btnAttention.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Looks up the day rows on every call, hides all seven, then reveals only the days present in
     * weekScoreBeanArrayList plus Sunday when it has data. For example, entries with week "1" and
     * "3" show only the Monday and Wednesday rows.
     */
    void setWeekView(){
        RelativeLayout RL_sun=(RelativeLayout)findViewById(R.id.RL_favor_Botton_sun);
        TextView sun_speak_score=(TextView)findViewById(R.id.sun_speak_score);
        TextView sun_card_score=(TextView)findViewById(R.id.sun_card_score);
        TextView sun_challenge_score=(TextView)findViewById(R.id.sun_challenge_score);
        TextView sun_score=(TextView)findViewById(R.id.sun_score);

        RelativeLayout RL_mon=(RelativeLayout)findViewById(R.id.RL_favor_Botton_mon);
        TextView mon_speak_score=(TextView)findViewById(R.id.mon_speak_score);
        TextView mon_test_score=(TextView)findViewById(R.id.mon_test_score);
        TextView mon_card_score=(TextView)findViewById(R.id.mon_card_score);
        TextView mon_sentence_score=(TextView)findViewById(R.id.mon_sentence_score);
        TextView mon_score=(TextView)findViewById(R.id.mon_score);

        RelativeLayout RL_tue=(RelativeLayout)findViewById(R.id.RL_favor_Botton_tue);
        TextView tue_speak_score=(TextView)findViewById(R.id.tue_speak_score);
        TextView tue_test_score=(TextView)findViewById(R.id.tue_test_score);
        TextView tue_card_score=(TextView)findViewById(R.id.tue_card_score);
        TextView tue_sentence_score=(TextView)findViewById(R.id.tue_sentence_score);
        TextView tue_score=(TextView)findViewById(R.id.tue_score);

        RelativeLayout RL_wed=(RelativeLayout)findViewById(R.id.RL_favor_Botton_wed);
        TextView wed_speak_score=(TextView)findViewById(R.id.wed_speak_score);
        TextView wed_test_score=(TextView)findViewById(R.id.wed_test_score);
        TextView wed_card_score=(TextView)findViewById(R.id.wed_card_score);
        TextView wed_sentence_score=(TextView)findViewById(R.id.wed_sentence_score);
        TextView wed_score=(TextView)findViewById(R.id.wed_score);

        RelativeLayout RL_thu=(RelativeLayout)findViewById(R.id.RL_favor_Botton_thu);
        TextView thu_speak_score=(TextView)findViewById(R.id.thu_speak_score);
        TextView thu_test_score=(TextView)findViewById(R.id.thu_test_score);
        TextView thu_card_score=(TextView)findViewById(R.id.thu_card_score);
        TextView thu_sentence_score=(TextView)findViewById(R.id.thu_sentence_score);
        TextView thu_score=(TextView)findViewById(R.id.thu_score);

        RelativeLayout RL_fri=(RelativeLayout)findViewById(R.id.RL_favor_Botton_fri);
        TextView fri_speak_score=(TextView)findViewById(R.id.fri_speak_score);
        TextView fri_test_score=(TextView)findViewById(R.id.fri_test_score);
        TextView fri_card_score=(TextView)findViewById(R.id.fri_card_score);
        TextView fri_sentence_score=(TextView)findViewById(R.id.fri_sentence_score);
        TextView fri_score=(TextView)findViewById(R.id.fri_score);

        RelativeLayout RL_sat=(RelativeLayout)findViewById(R.id.RL_favor_Botton_sat);
        TextView sat_speak_score=(TextView)findViewById(R.id.sat_speak_score);
        TextView sat_test_score=(TextView)findViewById(R.id.sat_test_score);
        TextView sat_card_score=(TextView)findViewById(R.id.sat_card_score);
        TextView sat_sentence_score=(TextView)findViewById(R.id.sat_sentence_score);
        TextView sat_score=(TextView)findViewById(R.id.sat_score);

        // The size is only logged. The loop below reads the list size directly.
        int weekScoreSize=weekScoreBeanArrayList.size();
        LogUtils.i("weekScoreBeanArrayList大小为:"+weekScoreSize);
        // Hiding every row first means a repeated call leaves no row from an earlier reply visible
        // when that day is no longer present.
        RL_mon.setVisibility(View.GONE);
        RL_tue.setVisibility(View.GONE);
        RL_wed.setVisibility(View.GONE);
        RL_thu.setVisibility(View.GONE);
        RL_fri.setVisibility(View.GONE);
        RL_sat.setVisibility(View.GONE);
        RL_sun.setVisibility(View.GONE);

        // Week values are compared as the strings "1" to "6". Any other value is skipped. If the
        // same day appears twice, the later entry overwrites the earlier texts.
        for(int i=0;i< weekScoreBeanArrayList.size();i++){
            WeekScoreBean wsb= weekScoreBeanArrayList.get(i);
            if("1".equals(wsb.getWeek())){
                //星期一数据
                RL_mon.setVisibility(View.VISIBLE);
                mon_speak_score.setText(wsb.getOralScore());
                // Column mapping is the same for each weekday: the test column shows score, and
                // the sentence column shows wordSoundScore.
                mon_test_score.setText(wsb.getScore());
                mon_card_score.setText(wsb.getWordcardScore());
                mon_sentence_score.setText(wsb.getWordSoundScore());
                mon_score.setText(wsb.getDayScore());
            }
            if("2".equals(wsb.getWeek())){
                //星期二数据
                RL_tue.setVisibility(View.VISIBLE);
                tue_speak_score.setText(wsb.getOralScore());
                tue_test_score.setText(wsb.getScore());
                tue_card_score.setText(wsb.getWordcardScore());
                tue_sentence_score.setText(wsb.getWordSoundScore());
                tue_score.setText(wsb.getDayScore());

            }
            if("3".equals(wsb.getWeek())){
                //星期三数据
                RL_wed.setVisibility(View.VISIBLE);
                wed_speak_score.setText(wsb.getOralScore());
                wed_test_score.setText(wsb.getScore());
                wed_card_score.setText(wsb.getWordcardScore());
                wed_sentence_score.setText(wsb.getWordSoundScore());
                wed_score.setText(wsb.getDayScore());
            }
            if("4".equals(wsb.getWeek())){
                //星期四数据
                RL_thu.setVisibility(View.VISIBLE);
                thu_speak_score.setText(wsb.getOralScore());
                thu_test_score.setText(wsb.getScore());
                thu_card_score.setText(wsb.getWordcardScore());
                thu_sentence_score.setText(wsb.getWordSoundScore());
                thu_score.setText(wsb.getDayScore());
            }
            if("5".equals(wsb.getWeek())){
                //星期五数据
                RL_fri.setVisibility(View.VISIBLE);
                fri_speak_score.setText(wsb.getOralScore());
                fri_test_score.setText(wsb.getScore());
                fri_card_score.setText(wsb.getWordcardScore());
                fri_sentence_score.setText(wsb.getWordSoundScore());
                fri_score.setText(wsb.getDayScore());
            }
            if("6".equals(wsb.getWeek())){
                //星期六数据
                RL_sat.setVisibility(View.VISIBLE);
                sat_speak_score.setText(wsb.getOralScore());
                sat_test_score.setText(wsb.getScore());
                sat_card_score.setText(wsb.getWordcardScore());
                sat_sentence_score.setText(wsb.getWordSoundScore());
                sat_score.setText(wsb.getDayScore());
            }
        }
        //有星期日数据时显示
        if(!"0".equals(sundayScoreBean.getCostTime())){
            // Reached whenever costTime is anything but "0". That includes "" from optString on a
            // missing key and null before any reply has been parsed.
            RL_sun.setVisibility(View.VISIBLE);
            // The Sunday speak column shows costTime. Sunday has no test or sentence columns.
            sun_speak_score.setText(sundayScoreBean.getCostTime());
            sun_card_score.setText(sundayScoreBean.getWordcardScore());
            sun_challenge_score.setText(sundayScoreBean.getSundayScore());
            sun_score.setText(sundayScoreBean.getDayScore());


        }

    }
    //点击点赞播放音效
    void playUIVoice(String wordVoice) {
        // A new player is created for every call, so overlapping taps each get their own player.
        // Each one is released on completion or on IOException.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // Asset sounds live inside the APK file, so the player needs the descriptor plus the
            // start offset and length of the slice.
            AssetFileDescriptor fd = getAssets().openFd(dirUIVoicePath + File.separator + wordVoice);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fd.getFileDescriptor(),fd.getStartOffset(),fd.getLength());
            // The asset descriptor is closed as soon as it has been handed to setDataSource.
            fd.close();
            // prepare is synchronous and runs on the calling thread before playback starts.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The listener is attached after start and releases the player when the sound ends.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            // Also runs when openFd itself throws, so the player created above is released in
            // every failure case that is caught.
            mediaPlayer.release();
        }
    }

    /**
     * Binds one circular avatar per liker. Tapping an avatar asks headUserInformation for that
     * liker's ranking, which then opens their page.
     */
    class HeadAdapter extends RecyclerView.Adapter<HeadAdapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mIvShow;
            RelativeLayout rlHeadBg;
            public ViewHolder(View itemView) {
                super(itemView);
                mIvShow = (ImageView) itemView.findViewById(R.id.fover_item_head);
                rlHeadBg=(RelativeLayout)itemView.findViewById(R.id.fover_item_head_RL);
            }
        }

        private List<FavorHeadBean> mData;

        public HeadAdapter( List<FavorHeadBean> data) {
            // The list is stored by reference, not copied.
            mData = data;
        }

        /**
         * Replaces the reference and redraws every row. LikeHeadList passes the same list it
         * already holds, so in practice this call triggers the full refresh.
         */
        public void updateData( List<FavorHeadBean> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favor_head, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Uses the same Glide options as the header avatar, applied to each liker's relative
            // path.
            Glide.with(FavorActivity.this)
                    .load(WebAccess.httpUrlPath + mData.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)  //禁用磁盘缓存
                    .bitmapTransform(new CropCircleTransformation(FavorActivity.this))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate()
                    .into(holder.mIvShow);
            // The click uses the position captured when the row was bound, to read that liker's
            // ID, nickname and avatar path.
            holder.mIvShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取点赞用户排名信息后跳转到其点赞页面
                    headUserInformation(mData.get(position).getUserId(),mData.get(position).getNickName(),mData.get(position).getImageUrl());

                }
            });
        }
        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mData == null ? 0 : mData.size();
        }
    }

    //点赞
    public void giveLike(String upUserId){
        // The profile ID goes under "userId" and WebAccess.userId goes under "upUserId", the
        // opposite of how LikeInformation labels its two IDs.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code","1056");
            jo.put("userId",upUserId);  //等待输入的ID
            jo.put("upUserId", WebAccess.userId);  //用户自己的ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri=new Uri.Builder().scheme("https").authority(WebAccess.urlPath).path("api").appendPath("api.php")
                .appendQueryParameter("param",jo.toString()).build();
        LogUtils.i("WebA","点赞网址是"+uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA","点赞成功"+results.toString());
                String json=results;
                LogUtils.i("UUU","点赞....成功"+json);
                try {
                    JSONObject jsonObject= new JSONObject(json);
                    String result=jsonObject.optString("result");
                    String desc=jsonObject.optString("desc");
                    // Only the string "1" counts as success. Any other value, including "" when
                    // the key is missing, goes to the toast branch.
                    if("1".equals(result)) {
                        // Reloads the liker strip so that the new liker appears.
                        LikeHeadList(upUserid);
                        try{
                            // Counters are bumped locally from their displayed text, so "12" and
                            // "3" become "13" and "4". If the text is not a number yet, for
                            // example empty because LikeInformation has not answered, parseInt
                            // throws and the catch leaves the counters as they are.
                            int oldFavor=Integer.parseInt(tvFavorNum.getText().toString());
                            tvFavorNum.setText(""+(oldFavor+1));
                            int oldToadyFavor=Integer.parseInt(tvTodayFavorNum.getText().toString());
                            tvTodayFavorNum.setText(""+(oldToadyFavor+1));
                        }catch (Exception e){

                        }

                    }else{
                        // Shows the server's desc, or an empty toast when the key is missing.
                        Toast.makeText(FavorActivity.this,""+desc,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged. The locked button and the heart from the click stay as
                // they are.
                LogUtils.i("WebA","点赞失败");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA","点赞取消");
            }
            @Override
            public void onFinished() {
                LogUtils.i("WebA","点赞结束");
            }
        });
    }

    //获取指定用户点赞信息数据
    public void LikeInformation(String visitUserId){
        // Asks for the visited user's like totals and whether WebAccess.userId has already liked
        // them, reported as "ifUp".
        JSONObject jo = new JSONObject();
        try {
            jo.put("code","1057");
            jo.put("userId", WebAccess.userId);  //用户自己ID
            jo.put("visitUserId",visitUserId);  //等待输入的ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri=new Uri.Builder().scheme("https").authority(WebAccess.urlPath).path("api").appendPath("api.php")
                .appendQueryParameter("param",jo.toString()).build();
        LogUtils.i("WebA","点赞信息网址是"+uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA","点赞信息成功"+results.toString());
                String json=results;
                LogUtils.i("UUU","点赞信息....成功"+json);
                try {
                    JSONObject jsonObject= new JSONObject(json);
                    String upCount=jsonObject.optString("upCount");
                    String todayUpCount=jsonObject.optString("todayUpCount");
                    String ifUp=jsonObject.optString("ifUp");
                    //判断点赞按钮显示状态
                    if("1".equals(ifUp)){
                        // Only "1" locks the button. Other values leave isFavored unchanged, so
                        // the owner's lock from findViews stays in place.
                        isFavored=true;
                        btnFavor.setBackgroundResource(R.drawable.icon_praise_un);
                    }
                    // optString gives "" for a missing key, which leaves the counter empty.
                    // giveLike's local increment then cannot parse it.
                    tvFavorNum.setText(upCount);
                    tvTodayFavorNum.setText(todayUpCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA","点赞信息失败");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA","点赞信息取消");
            }
            @Override
            public void onFinished() {
                LogUtils.i("WebA","点赞信息结束");
            }
        });
    }

    //获取指定用户的点赞者头像列表
    public void LikeHeadList(String visitUserId){
        // Fetches the likers of the visited user, replaces the shared list in place, and refreshes
        // the strip.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code","1058");
            jo.put("userId", WebAccess.userId);   //用户自己ID
            jo.put("visitUserId",visitUserId);  //等待输入的ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri=new Uri.Builder().scheme("https").authority(WebAccess.urlPath).path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA","赞者头像列表网址是"+uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA","赞者头像列表成功"+results.toString());
                String json=results;
                LogUtils.i("UUU","赞者头像列表....成功"+json);
                try {
                    JSONObject jsonObject= new JSONObject(json);
                    // A missing "imageList" throws here, before the clear below, so the previous
                    // likers stay in the list.
                    JSONArray ja=jsonObject.getJSONArray("imageList");
                    // The list is cleared in place instead of replaced, because HeadAdapter holds
                    // this same instance.
                    FavorHeadBeanList.clear();
                    for(int i=0;i<ja.length();i++){
                        JSONObject joo=ja.optJSONObject(i);
                        FavorHeadBean fhb=new FavorHeadBean();
                        fhb.setImageUrl(joo.optString("imageUrl"));
                        fhb.setUserId(joo.optString("userId"));
                        fhb.setNickName(joo.optString("nickName"));
                        FavorHeadBeanList.add(fhb);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the strip is refreshed even when parsing failed
                // partway.
                headAdapter.updateData(FavorHeadBeanList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA","赞者头像列表败");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA","赞者头像列表取消");
            }
            @Override
            public void onFinished() {
                LogUtils.i("WebA","赞者头像列表结束");
            }
        });
    }

    /**
     * One liker as parsed from "imageList": the relative avatar path, ID and nickname, stored as
     * the server sent them.
     */
    class FavorHeadBean{
        String imageUrl;
        String userId;
        String nickName;
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
    //获取本周成绩
    public void WeekScoreInformation(String visitUserId){
        // Fetches the visited user's per-day scores and Sunday data into the shared beans, then
        // redraws the day rows.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code","1059");
            jo.put("userId", WebAccess.userId);  //用户自己ID
            jo.put("visitUserId",visitUserId);  //等待输入的ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri=new Uri.Builder().scheme("https").authority(WebAccess.urlPath).path("api").appendPath("api.php")
                .appendQueryParameter("param",jo.toString()).build();
        LogUtils.i("WebA","本周学习信息网址是"+uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA","本周学习信息成功"+results.toString());
                String json=results;
                LogUtils.i("UUU","本周学习信息....成功"+json);
                try {
                    JSONObject jsonObject= new JSONObject(json);
                    JSONArray ja=jsonObject.getJSONArray("scoreArray");
                    // Cleared before parsing, so a reply that fails on "scoreArray" still clears
                    // the list. setWeekView then hides every weekday row.
                    weekScoreBeanArrayList.clear();
                    for(int i=0;i<ja.length();i++){
                        JSONObject joo=ja.getJSONObject(i);
                        WeekScoreBean wsb=new WeekScoreBean();
                        wsb.setWeek(joo.optString("week"));
                        wsb.setScore(joo.optString("score"));
                        wsb.setOralScore(joo.optString("oralScore"));
                        wsb.setWordSoundScore(joo.optString("wordSoundScore"));
                        wsb.setWordcardScore(joo.optString("wordcardScore"));
                        wsb.setDayScore(joo.optString("dayScore"));
                        weekScoreBeanArrayList.add(wsb);

                    }
                    //星期日挑战数据
                    JSONObject josun =jsonObject.getJSONObject("sundayScore");
                    // If "sundayScore" is missing, getJSONObject throws after the weekday list has
                    // been filled, and the Sunday bean keeps whatever values it held before.
                    sundayScoreBean.setCostTime(josun.optString("costTime"));
                    sundayScoreBean.setSundayScore(josun.optString("sundayScore"));
                    sundayScoreBean.setWordcardScore(josun.optString("wordcardScore"));
                    sundayScoreBean.setDayScore(josun.optString("dayScore"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both success and parse failure, so the rows always match whatever the
                // beans hold at this point.
                setWeekView();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA","本周学习信息");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA","本周学习信息");
            }
            @Override
            public void onFinished() {
                LogUtils.i("WebA","本周学习信息");
            }
        });
    }


    /**
     * One weekday's scores, kept as strings exactly as sent. setWeekView reads the week field as
     * "1" to "6".
     */
    class WeekScoreBean{
        String week;
        String score;
        String oralScore;
        String wordSoundScore;
        String wordcardScore;
        String dayScore;

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getOralScore() {
            return oralScore;
        }

        public void setOralScore(String oralScore) {
            this.oralScore = oralScore;
        }

        public String getWordSoundScore() {
            return wordSoundScore;
        }

        public void setWordSoundScore(String wordSoundScore) {
            this.wordSoundScore = wordSoundScore;
        }

        public String getWordcardScore() {
            return wordcardScore;
        }

        public void setWordcardScore(String wordcardScore) {
            this.wordcardScore = wordcardScore;
        }

        public String getDayScore() {
            return dayScore;
        }

        public void setDayScore(String dayScore) {
            this.dayScore = dayScore;
        }
    }
    //星期日特殊数据
    class SundayScoreBean{
        /**
         * costTime also decides whether the Sunday row appears: only "0" hides it.
         */
        String costTime;
        String sundayScore;
        String wordcardScore;
        String dayScore;

        public String getCostTime() {
            return costTime;
        }

        public void setCostTime(String costTime) {
            this.costTime = costTime;
        }

        public String getSundayScore() {
            return sundayScore;
        }

        public void setSundayScore(String sundayScore) {
            this.sundayScore = sundayScore;
        }

        public String getWordcardScore() {
            return wordcardScore;
        }

        public void setWordcardScore(String wordcardScore) {
            this.wordcardScore = wordcardScore;
        }

        public String getDayScore() {
            return dayScore;
        }

        public void setDayScore(String dayScore) {
            this.dayScore = dayScore;
        }
    }

    //点赞头像获取指定用户排名信息
    public void headUserInformation(final String headUserId, final String Nickname, final String headUrl){
        // Sends the same request code as reGetUserInformation. Instead of updating this page, it
        // opens a new FavorActivity for the tapped liker, so each tap adds another instance to the
        // back stack.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code","1060");
            jo.put("userId", headUserId);  //等待输入的点赞头像ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri=new Uri.Builder().scheme("https").authority(WebAccess.urlPath).path("api").appendPath("api.php")
                .appendQueryParameter("param",jo.toString()).build();
        LogUtils.i("WebA","指定用户排名信息网址是"+uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA","指定用户排名信息成功"+results.toString());
                String json=results;
                LogUtils.i("UUU","指定用户排名信息....成功"+json);
                try {
                    JSONObject jsonObject= new JSONObject(json);
                    String todayRank=jsonObject.optString("todayRank");
                    String preRank=jsonObject.optString("preRank");
                    String score=jsonObject.optString("score");
                    // The new instance reads userId, nickName and imageUrl in findViews, then
                    // requests its own rank data through reGetUserInformation.
                    Intent intent=new Intent(FavorActivity.this,FavorActivity.class);
                    intent.putExtra("userId",headUserId);
                    intent.putExtra("nickName",Nickname);
                    intent.putExtra("imageUrl",headUrl);
                    intent.putExtra("score",score);
                    intent.putExtra("rank",preRank);
                    intent.putExtra("position",todayRank);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA","指定用户排名信息");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA","指定用户排名信息");
            }
            @Override
            public void onFinished() {
                LogUtils.i("WebA","指定用户排名信息");
            }
        });
    }

    //重新获取指定用户的周成绩和名次信息
    public void reGetUserInformation(String headUserId) {
        // Refreshes this page's score and rank fields from the server and redraws the rank block.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1060");
            jo.put("userId", headUserId);  //等待输入的点赞头像ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(WebAccess.urlPath).path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "指定用户排名信息网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "指定用户排名信息成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "指定用户排名信息....成功" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String todayRank = jsonObject.optString("todayRank");
                    String preRank = jsonObject.optString("preRank");
                    String score = jsonObject.optString("score");
                    upWeekScore = score;
                    upLastRank=preRank;
                    upTodayRank=todayRank;
                    // Both ranks must be integer strings for this subtraction. For example, "3"
                    // minus "5" gives -2, which shows an up arrow with 2.
                    upDownRank=Integer.parseInt(upTodayRank)-Integer.parseInt(upLastRank);
                    // Redraw happens after all four fields are written, so the branch choice sees
                    // a consistent pair of ranks.
                    setUserAllRankInformation();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "指定用户排名信息");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "指定用户排名信息");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "指定用户排名信息");
            }
        });
    }

    //关注/取消关注(0为取消关注，1为关注
    public void giveAttention(String friId,final String operate){
        // operate is final so that the callback can pass it on to setAttentionBtnBG once the
        // server accepts it.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code","1065");
            jo.put("userId",WebAccess.userId);  //用户自身ID
            jo.put("friId",friId);  //为关注ID
            jo.put("operate",operate);  //为1：关注,为0：取消关注
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri=new Uri.Builder().scheme("https").authority(WebAccess.urlPath).path("api").appendPath("api.php")
                .appendQueryParameter("param",jo.toString()).build();
        LogUtils.i("WebA","关注/取消关注网址是"+uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA","关注/取消关注成功"+results.toString());
                String json=results;
                LogUtils.i("UUU","关注/取消关注....成功"+json);
                try {
                    JSONObject jsonObject= new JSONObject(json);
                    String result=jsonObject.optString("result");
                    String desc=jsonObject.optString("desc");
                    // Only result "1" changes the button and isAttention. A refusal leaves both as
                    // they were and shows desc.
                    if("1".equals(result)) {
                        //按钮显示状态改变
                        setAttentionBtnBG(operate);
                    }else{
                        Toast.makeText(FavorActivity.this,""+desc,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure, the button keeps its previous state.
                LogUtils.i("WebA","关注/取消关注失败");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA","关注/取消关注取消");
            }
            @Override
            public void onFinished() {
                LogUtils.i("WebA","关注/取消关注结束");
            }
        });
    }
    //查询关注列表，判断是否已关注该用户
    public void friendRankList(){
        // Sends only WebAccess.userId and gets back that user's whole follow list. Whether
        // upUserid is in the list is decided on the client.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code","1066");
            jo.put("userId", WebAccess.userId);  //用户自身ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri=new Uri.Builder().scheme("https").authority(WebAccess.urlPath).path("api").appendPath("api.php")
                .appendQueryParameter("param",jo.toString()).build();
        LogUtils.i("WebA","关注成绩排行访问的网址是"+uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA","关注成绩排行访问成功"+results.toString());
                try {
                    JSONObject jsonObject=new JSONObject(results);
                    // A missing "friArray" throws here, and the follow button stays hidden from
                    // setViews.
                    JSONArray ja=jsonObject.getJSONArray("friArray");
                    // The loop has no early exit, so a duplicate or later match still just leaves
                    // the flag true.
                    boolean isAttentheMan=false;
                    for(int i=0;i<ja.length();i++){
                        JSONObject joo=ja.getJSONObject(i);
                        String friId=joo.optString("friId");
                        // IDs are compared as exact strings.
                        if(friId.equals(upUserid)){
                            isAttentheMan=true;
                        }
                    }
                    // An empty array, or no match, counts as not followed and shows the follow
                    // background.
                    if(isAttentheMan){
                        setAttentionBtnBG("1");
                    }else{
                        setAttentionBtnBG("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA","关注成绩排行访问失败");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA","关注成绩排行访问取消");
            }
            @Override
            public void onFinished() {
                LogUtils.i("WebA","关注成绩排行访问结束");
            }
        });
    }
}
