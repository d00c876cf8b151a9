/*
 * A four-choice word quiz for the current day's class: for each word in
 * PublicManager.publicTodayClassBeanList it shows the word, its image and its audio, and fills
 * four buttons in random order with the correct word and three mistake words. Picking the correct
 * button advances through findViews, which rebuilds the whole screen for the new index. Picking a
 * wrong one only plays a sound. Progress goes through nextStepLog to both WebAccess and the
 * StepLogBean stored under "CourseStepLog" plus the day number, and onCreate reads that bean to
 * resume. A self-rescheduling handler message counts seconds into costTime. After the last word,
 * nextDialog offers retry or moving on to SpeakActivity, or a purchase prompt.
 */
package com.dalvetro.jimmyenglish.ActToday;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvetro.jimmyenglish.ActMine.CoursePurchaseActivity;
import com.dalvetro.jimmyenglish.ActMine.GGCourseActivity;
import com.dalvetro.jimmyenglish.Bean.StepLogBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.IsChineseManager;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.RadomNunManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.StepLogBeanDataSave;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * All quiz state lives in instance fields; the class-wide values it reads and changes (word list,
 * nowDayClass, nowClass, nowClassProgress) are static fields of PublicManager.
 */
public class PicSelectActivity extends AppCompatActivity {
	/**
	 * Static, but reassigned in every onCreate; onKeyDown uses it to move the music stream volume.
	 */
	private static AudioManager am;
	ProgressBar pbWord;
	TextView tvPb;
	String[] photos;
	Button btnSelect0, btnSelect1, btnSelect2, btnSelect3;
	Button btnVoice0, btnVoice1, btnVoice2, btnVoice3;
	TextView tvName;
	/**
	 * Index into publicTodayClassBeanList of the word on screen; every listener reads it when
	 * clicked, not when bound.
	 */
	int showWordNum = 0;
	ImageView ivWordShow;
	/**
	 * Class folder paths rebuilt in each findViews call; playWordVoice and the Glide load prepend
	 * them to bare file names.
	 */
	public static String dirFilePath,dirFileVoicePath;
	/**
	 * Seconds spent on this screen, raised by one per handler tick; nextDialog stores it and
	 * nextStepLog uploads it once the class is finished.
	 */
	public int costTime = 0;
	PublicManager publicManager;
	// 错误图片随机数
	int[] MistakePicRandom;

	IsChineseManager isChineseManager;

	Button btnBack;
	Button btnPlay;

	String myWord = "";
	String myWordVoice = "";

	/**
	 * Message 88888 drives the timer: each delivery posts a fresh 88888 one second later, so the
	 * count continues until removeMessages(88888) is called. arg1 and arg2 are set but this
	 * handler never reads them.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 88888:
					Message message = Message.obtain();
					message.arg1 = 0;
					message.arg2 = 1;
					message.what = 88888;
					costTime++;
					LogUtils.i("当前costTime==" + costTime);
					sendMessageDelayed(message, 1000);
					break;
			}
		}
	};

	/**
	 * 设置音量,返回键弹出退出确认
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed here and return true; every other key goes to the superclass.
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				result = true;
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				result = true;
				break;
			// There is no break, so after backPop opens the confirm popup the key also falls
			// through to the default branch and super.onKeyDown.
			case KeyEvent.KEYCODE_BACK:
				backPop();
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_select);
		this.publicManager = new PublicManager();
		this.isChineseManager = new IsChineseManager();

		// Set before findViews, because onKeyDown can adjust volume as soon as the screen shows.
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// 判断是否上传过,没上传过的话会设定 showWord
		StepLogBean slb = new StepLogBeanDataSave(this).getDataBean("CourseStepLog" + PublicManager.nowDayClass);
		// Resume point: a saved step smaller than the word count becomes the start index; a saved
		// step equal to or above it (the class was finished) leaves the start at 0. With 5 words,
		// a saved 3 opens on the fourth word ("4/5"), and a saved 5 starts over.
		int now2step = slb.getNow2Step();
		int SetShowNum = PublicManager.publicTodayClassBeanList.size();
		if (now2step < SetShowNum) {
			showWordNum = now2step;
		}

		LogUtils.i("NEXT", "now2step:" + now2step + "   SetShowNum:" + SetShowNum);

		// Must come after showWordNum is settled, since findViews fills the screen and plays audio
		// for that index.
		findViews();
		//开启花费时间计时器
		Message message = new Message();
		// The first 88888 goes out without delay; from then on the handler posts each next one
		// itself.
		message.what = 88888;
		handler.sendMessage(message);
	}

	private void findViews() {
		// Both paths sit under the app's "Class" stream file, one folder per day; voice files are
		// in a "voice" subfolder.
		dirFilePath = this.getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/";
		dirFileVoicePath = this.getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/voice/";

		// 每个词展示前的准备
		pbWord = (ProgressBar) findViewById(R.id.picselect_progressBar);
		pbWord.setMax(PublicManager.publicTodayClassBeanList.size());
		// Progress is one-based for display: index 2 of 5 words shows "3/5" and a bar at 3 of 5.
		pbWord.setProgress(showWordNum + 1);
		tvPb = (TextView) findViewById(R.id.picselect_tv_pb);
		tvPb.setText((showWordNum + 1) + "/" + PublicManager.publicTodayClassBeanList.size());

		btnBack = (Button) findViewById(R.id.picselect_back);
		ivWordShow = (ImageView) findViewById(R.id.picselect_iv);
		tvName = (TextView) findViewById(R.id.picselect_tv_name);
		btnPlay = (Button) findViewById(R.id.picselect_btn_play);

		// 四选一按钮
		btnSelect0 = (Button) findViewById(R.id.picselect_btn_picselect0);
		btnSelect1 = (Button) findViewById(R.id.picselect_btn_picselect1);
		btnSelect2 = (Button) findViewById(R.id.picselect_btn_picselect2);
		btnSelect3 = (Button) findViewById(R.id.picselect_btn_picselect3);

		btnVoice0 = (Button) findViewById(R.id.picselect_btn_voice0);
		btnVoice1 = (Button) findViewById(R.id.picselect_btn_voice1);
		btnVoice2 = (Button) findViewById(R.id.picselect_btn_voice2);
		btnVoice3 = (Button) findViewById(R.id.picselect_btn_voice3);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back button: animation and click sound, then the same confirm popup as the
				// hardware back key.
				Animation animation = AnimationUtils.loadAnimation(PicSelectActivity.this, R.anim.btn_scale_up);
				v.startAnimation(animation);
				PublicManager.playUIVoice("点击.wav");
				backPop();
			}
		});
		// Runs again on every word because nextWord calls findViews, which rebinds all four choice
		// buttons with fresh random positions.
		SetViews();

		// tvName, the image and the automatic audio below all belong to the correct word at
		// showWordNum.
		tvName.setText(PublicManager.publicTodayClassBeanList.get(showWordNum).getWord());
		Glide.with(this)
				.load(dirFilePath + PublicManager.publicTodayClassBeanList.get(showWordNum).getImage3())
				.bitmapTransform(new RoundedCornersTransformation(this, 30, 0, RoundedCornersTransformation.CornerType.ALL))
				.into(ivWordShow);
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playWordVoice(PublicManager.publicTodayClassBeanList.get(showWordNum).getEnglishAudioName());
				Animation animation = AnimationUtils.loadAnimation(PicSelectActivity.this, R.anim.btn_scale_up);
				v.startAnimation(animation);
			}
		});
		// Plays the word's audio as soon as each word is set up, with no tap needed.
		playWordVoice(PublicManager.publicTodayClassBeanList.get(showWordNum).getEnglishAudioName());
	}

	/**
	 * Touch listeners only run the press and release animations; returning false lets the click
	 * listeners set in setBtnTextAndVoice still fire.
	 */
	void SetViews() {
		btnSelect0.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation animation = AnimationUtils.loadAnimation(PicSelectActivity.this, R.anim.btn_scale_downn);
					v.startAnimation(animation);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Animation animation = AnimationUtils.loadAnimation(PicSelectActivity.this, R.anim.btn_scale_up);
					v.startAnimation(animation);
				}
				return false;
			}
		});
		btnSelect1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation animation = AnimationUtils.loadAnimation(PicSelectActivity.this, R.anim.btn_scale_downn);
					v.startAnimation(animation);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Animation animation = AnimationUtils.loadAnimation(PicSelectActivity.this, R.anim.btn_scale_up);
					v.startAnimation(animation);
				}
				return false;
			}
		});
		btnSelect2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation animation = AnimationUtils.loadAnimation(PicSelectActivity.this, R.anim.btn_scale_downn);
					v.startAnimation(animation);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Animation animation = AnimationUtils.loadAnimation(PicSelectActivity.this, R.anim.btn_scale_up);
					v.startAnimation(animation);
				}
				return false;
			}
		});
		btnSelect3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation animation = AnimationUtils.loadAnimation(PicSelectActivity.this, R.anim.btn_scale_downn);
					v.startAnimation(animation);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Animation animation = AnimationUtils.loadAnimation(PicSelectActivity.this, R.anim.btn_scale_up);
					v.startAnimation(animation);
				}
				return false;
			}
		});
		// 图片展示的选择部分
		new RadomNunManager();
		// CNWordRandom[i] is the choice code for the button at position i; code 0 is the correct
		// word and codes 1 to 3 are the three mistake words, as setBtnTextAndVoice shows.
		int[] CNWordRandom = RadomNunManager.randomArray(0, 3, 4);
		LogUtils.i("AAA","4个图片随机"+CNWordRandom[0]+CNWordRandom[1]+CNWordRandom[2]+CNWordRandom[3]);
		LogUtils.i("ADGN","获得显示选择随机数"+CNWordRandom[0]+CNWordRandom[1]);
		// 错误词
		new RadomNunManager();
		MistakePicRandom = RadomNunManager.randomArray(0, 2, 3);
		LogUtils.i("AAA", "333个图片随机" + MistakePicRandom[0] + MistakePicRandom[1] + MistakePicRandom[2]);
		// Button 公共部分

		for (int i = 0; i < CNWordRandom.length; i++) {
			// Links each position to its word button and its speaker button; the same code can
			// land in any position.
			switch (i) {
				case 0:
					setBtnTextAndVoice(btnSelect0, btnVoice0, CNWordRandom[i]);
					break;
				case 1:
					setBtnTextAndVoice(btnSelect1, btnVoice1, CNWordRandom[i]);
					break;
				case 2:
					setBtnTextAndVoice(btnSelect2, btnVoice2, CNWordRandom[i]);
					break;
				case 3:
					setBtnTextAndVoice(btnSelect3, btnVoice3, CNWordRandom[i]);
					break;
			}
		}
	}

	/*
     * 设置按钮显示和语音的公共部分
     */
	void setBtnTextAndVoice(Button ivPic, Button btnVoice, final int randomNum) {
		// A code outside 0 to 3 matches no case and leaves the button's text and listeners as they
		// were.
		switch (randomNum) {
			// 正确的单词
			case 0:
				LogUtils.i("SSS", PublicManager.publicTodayClassBeanList.get(showWordNum)
						.getEnglishAudioName() + "  " + PublicManager.publicTodayClassBeanList.get(showWordNum).getWord
						());
				// This speaker button plays the target word's own audio, the same file as btnPlay.
				btnVoice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Animation animation = AnimationUtils.loadAnimation(PicSelectActivity.this, R.anim.btn_scale_up);
						v.startAnimation(animation);
						playWordVoice(PublicManager.publicTodayClassBeanList.get(showWordNum).getEnglishAudioName());
					}
				});
				ivPic.setText(PublicManager.publicTodayClassBeanList.get(showWordNum).getWord());
				// Only the correct choice advances; wrong choices play a sound and keep the same
				// word on screen.
				ivPic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playUIVoice("正确.mp3");
						nextWord();
					}
				});
				break;
			// 错误
			case 1:
				// Mistake names point to other words in today's list through their number prefix;
				// ZH2ENWord and ZH2ENWordVoice turn that into the other word's text and audio
				// file.
				LogUtils.i("SSS", "错误0" + ZH2ENWordVoice(PublicManager
						.publicTodayClassBeanList.get(showWordNum).getMistakeChineseAudioName0()) + "  " + ZH2ENWord
						(PublicManager.publicTodayClassBeanList.get(showWordNum).getMistakeChineseAudioName0()));

				btnVoice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Animation animation = AnimationUtils.loadAnimation(PicSelectActivity.this, R.anim.btn_scale_up);
						v.startAnimation(animation);
						playWordVoice(ZH2ENWordVoice(PublicManager.publicTodayClassBeanList.get(showWordNum)
								.getMistakeChineseAudioName0()));
					}
				});
				// An empty text here means no word in today's list shares the mistake name's
				// number prefix.
				ivPic.setText(ZH2ENWord(PublicManager.publicTodayClassBeanList.get(showWordNum)
						.getMistakeChineseAudioName0()));
				// A wrong pick changes no state: no step is logged and showWordNum stays the same.
				ivPic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playUIVoice("错误.mp3");
					}
				});
				break;
			// 错误
			case 2:
				LogUtils.i("SSS", "错误1" + ZH2ENWordVoice(PublicManager
						.publicTodayClassBeanList.get(showWordNum).getMistakeChineseAudioName1()) + "  " + ZH2ENWord
						(PublicManager.publicTodayClassBeanList.get(showWordNum).getMistakeChineseAudioName1()));
				btnVoice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Animation animation = AnimationUtils.loadAnimation(PicSelectActivity.this, R.anim.btn_scale_up);
						v.startAnimation(animation);
						playWordVoice(ZH2ENWordVoice(PublicManager.publicTodayClassBeanList.get(showWordNum)
								.getMistakeChineseAudioName1()));
					}
				});
				ivPic.setText(ZH2ENWord(PublicManager.publicTodayClassBeanList.get(showWordNum)
						.getMistakeChineseAudioName1()));
				ivPic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playUIVoice("错误.mp3");
					}
				});
				break;
			// 错误
			case 3:
				LogUtils.i("SSS", "错误2" + ZH2ENWordVoice(PublicManager
						.publicTodayClassBeanList.get(showWordNum).getMistakeChineseAudioName2()) + "  " + ZH2ENWord
						(PublicManager.publicTodayClassBeanList.get(showWordNum).getMistakeChineseAudioName2()));

				btnVoice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Animation animation = AnimationUtils.loadAnimation(PicSelectActivity.this, R.anim.btn_scale_up);
						v.startAnimation(animation);
						playWordVoice(ZH2ENWordVoice(PublicManager.publicTodayClassBeanList.get(showWordNum)
								.getMistakeChineseAudioName2()));
					}
				});
				ivPic.setText(ZH2ENWord(PublicManager.publicTodayClassBeanList.get(showWordNum)
						.getMistakeChineseAudioName2()));
				ivPic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playUIVoice("错误.mp3");
					}
				});
				break;
		}
	}

	/*
     * 通过中文jpg名得到正确的单词
     */
	String ZH2ENWord(String wordName) {
		// The local showWordNum is the number prefix before the first "-", not the field; a name
		// without "-" is used whole. For "7-x.jpg" the prefix is "7", which matches an entry whose
		// image3 starts with "7-".
		String showWordNum = wordName.split("-")[0];
		String correctWordEN = "";
		LogUtils.i("SSS", "单词是" + wordName + "..序号是" + showWordNum);
		// The loop does not stop at a hit, so with more than one match the last entry wins; with
		// none the result stays "".
		for (int i = 0; i < PublicManager.publicTodayClassBeanList.size(); i++) {
			if (PublicManager.publicTodayClassBeanList.get(i).getImage3().startsWith(showWordNum + "-")) {
				correctWordEN = PublicManager.publicTodayClassBeanList.get(i).getWord();
			}
		}
		LogUtils.i("SSS", "返回的因为单词是" + correctWordEN);
		// Returned text goes straight onto a choice button.
		return correctWordEN;
	}

	/*
     * 通过中文jpg名得到正确的单词的语音的名字
     */
	String ZH2ENWordVoice(String wordName) {
		// Same prefix match as ZH2ENWord, but it returns the matched entry's English audio file
		// name, which playWordVoice joins to dirFileVoicePath.
		String showWordNum = wordName.split("-")[0];
		String correctWordENVoice = "";
		for (int i = 0; i < PublicManager.publicTodayClassBeanList.size(); i++) {
			if (PublicManager.publicTodayClassBeanList.get(i).getImage3().startsWith(showWordNum + "-")) {
				correctWordENVoice = PublicManager.publicTodayClassBeanList.get(i).getEnglishAudioName();
			}
		}
		return correctWordENVoice;
	}

	/*
     * 从图片名中取出序号
     */
	String getWordNum(String picName) {
		LogUtils.i("TSS", "Select获取到单词" + picName);
		// Same rule as in ZH2ENWord: everything before the first "-", or the whole name when it
		// has none.
		String wordNum = new String(picName).split("-")[0];
		LogUtils.i("TSS", "Select获取到序号" + wordNum);
		return wordNum;
	}

	/*
     * 下一个单词check
     */
	void nextWord() {
		// The last index is size - 1; with 5 words, index 4 finishes the class and indices 0 to 3
		// move on.
		if (showWordNum >= PublicManager.publicTodayClassBeanList.size() - 1) {
			// nowClass goes up by one only when the selected class is not behind it, so replaying
			// an earlier class leaves it alone.
			if (PublicManager.nowSelectClass >= PublicManager.nowClass) {
				PublicManager.nowClass++;
			}
			// Progress only ever rises to 3 here; a higher stored level stays, and the stored
			// value under the day's "Level" key changes only when it was below 3.
			if (PublicManager.nowClassProgress < 3) {
				PublicManager.nowClassProgress = 3;
				SharedPrefsStrListUtil.putStringValue(this, PublicManager.nowDayClass + "Level", (PublicManager.nowClassProgress) + "");
			}
			// Reports the finished class with code "4", apart from the step log that nextDialog
			// writes.
			new WebAccess(this).submitStudyLog("course" + PublicManager.nowDayClass, "4");
			nextDialog();
		} else {
			// Rebuilding through findViews sets the new progress text, word, image, audio and a
			// new shuffle of the choices.
			showWordNum++;
			findViews();
		}
	}

	/**
	 * Runs once the last word is answered. showWordNum + 1 equals the word count here, so
	 * nextStepLog takes its finished branch and uploads costTime.
	 */
	private void nextDialog() {
		//提交最后的进度
		nextStepLog(showWordNum + 1);
		//提交最后的闯关花费时间
		SharedPrefsStrListUtil.putIntValue(this, "课程" + PublicManager.nowDayClass + "闯关花费时间", costTime);

		// The buy prompt shows only when all three checks hold: the first-use date passes isg3day,
		// the course is not paid, and the day number is above the stored "I3DC" value (default 1).
		// Day 1 never gets it with the default.
		boolean isBuy = MyTimeManager.isUserPayCourser();
		String savedFirstDay = SharedPrefsStrListUtil.getStringValue(PicSelectActivity.this, "FisrtUse", "0");
		boolean isG3day = MyTimeManager.isg3day(savedFirstDay);

		int savedI3DC = SharedPrefsStrListUtil.getIntValue(this, "I3DC", 1);
		if (isG3day && !isBuy && (PublicManager.nowDayClass > savedI3DC)) {
			showBuyPop();
		} else {
			// 已经开通,或者前三天 显示可以进行下一步的界面
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Full-screen, focusable popup that outside touches cannot close; the back key handler
			// below dismisses it and leaves the activity open.
			View contentview = mLayoutInflater.inflate(R.layout.pop_reornext, null);
			contentview.setFocusable(true);
			contentview.setFocusableInTouchMode(true);
			final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
			// Closing the popup this way keeps the activity and its timer running.
			contentview.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						return true;
					}
					return false;
				}
			});

			Button pClose = (Button) contentview.findViewById(R.id.reornext_btnClose);
			Button pRe = (Button) contentview.findViewById(R.id.reornext_btnRe);
			Button pNext = (Button) contentview.findViewById(R.id.reornext_btnNext);

			pClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			pRe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry starts the same intent as a new activity and stops the timer before
					// finish, so the old instance stops counting.
					Intent intent = getIntent();
					PicSelectActivity.this.startActivity(intent);
					handler.removeMessages(88888);
					finish();
				}
			});
			// Moves on to SpeakActivity; the timer is stopped for the same reason.
			pNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PicSelectActivity.this, SpeakActivity.class);
					PicSelectActivity.this.startActivity(intent);
					handler.removeMessages(88888);
					finish();
				}
			});
			// btnBack only serves as the window token holder; the popup fills the screen.
			popupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * 显示购买弹框
	 *
	 */
	private void showBuyPop() {
		// Same popup setup as nextDialog but with the purchase layout; dismissing it leaves the
		// quiz screen in place.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentview = mLayoutInflater.inflate(R.layout.pop_duehint, null);
		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);
		final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
		contentview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

		Button btnClose = (Button) contentview.findViewById(R.id.pop_duehint_btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		Button btnBuy = (Button) contentview.findViewById(R.id.pop_duehint_btnKaiTong);
		btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(PicSelectActivity.this, CoursePurchaseActivity.class);
				// The purchase screen depends on PublicManager.isGooglePay: GGCourseActivity when
				// set, CoursePurchaseActivity otherwise.
				if (PublicManager.isGooglePay) {
					intent = new Intent(PicSelectActivity.this, GGCourseActivity.class);
				}
				startActivity(intent);
			}
		});
		popupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 播放单词的语音
	 */
	void playWordVoice(String wordVoice) {
		// Each call makes its own player, so taps in quick succession overlap instead of cutting
		// each other off.
		final MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			String path = dirFileVoicePath + wordVoice;
			LogUtils.i("TFFF", "音乐路径" + path);
			// prepare() runs synchronously, so start() can follow at once; a missing or unreadable
			// file leads to IOException.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
			// The player frees itself when playback ends, because no field keeps a reference to
			// it.
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mediaPlayer.release();
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the player is released here, as no completion callback will ever fire.
			mediaPlayer.release();
		}
	}

	void playUIVoice(String wordVoice) {
		final MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			// UI sounds come from the APK assets under SpellActivity's folder path, not from the
			// downloaded class folder.
			AssetFileDescriptor fd = getAssets().openFd(SpellActivity.dirUIVoicePath + File.separator + wordVoice);
			mediaPlayer.reset();
			mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			// The descriptor is closed right after setDataSource returns, before prepare and
			// start.
			fd.close();
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mediaPlayer.release();
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
			mediaPlayer.release();
		}
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this the pending 88888 message would keep rescheduling after the activity is
		// gone.
		handler.removeMessages(88888);
	}

	void backPop() {
		// The current index is logged as soon as the popup opens, even if the user then cancels
		// and stays.
		nextStepLog(showWordNum);

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentview = mLayoutInflater.inflate(R.layout.pop_general, null);
		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);
		final PopupWindow BackPopupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		BackPopupWindow.setFocusable(true);
		BackPopupWindow.setOutsideTouchable(false);
		BackPopupWindow.setAnimationStyle(R.style.PopupYYYAnimation);

		Button btnPopClose = (Button) contentview.findViewById(R.id.general_close);
		Button btnPopSure = (Button) contentview.findViewById(R.id.general_sure);
		Button btnPopCancle = (Button) contentview.findViewById(R.id.general_cancle);

		btnPopClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BackPopupWindow.dismiss();
			}
		});
		// Confirm stops the timer and closes the quiz; close and cancel just dismiss the popup.
		btnPopSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BackPopupWindow.dismiss();
				handler.removeMessages(88888);
				finish();
			}
		});
		btnPopCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BackPopupWindow.dismiss();
			}
		});

		// Anchored like the other popups; btnBack provides the window.
		BackPopupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking follows the activity's visible lifetime.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void nextStepLog(int nowNum) {
		// no holds the same number as text; parseInt below gives nowNum back.
		String no = nowNum + "";
		int SetShowNum = PublicManager.publicTodayClassBeanList.size();
		LogUtils.i("NEXT", "当前页面" + no);
		int savedStep = new StepLogBeanDataSave(PicSelectActivity.this).getDataBean("CourseStepLog" + PublicManager
				.nowDayClass).getNow2Step();
		// Never moves the saved step back: with 3 saved, a back press at index 2 writes nothing,
		// while at index 3 or beyond it writes again.
		if (Integer.parseInt(no) < savedStep) {
			LogUtils.i("NEXT", "这课的这个step上传过了,不上传,现在是" + no + ".已上传是" + savedStep);
		} else {

			// Once the last word is done, the stored and uploaded value is the word count, together
			// with costTime. For 5 words, nextDialog stores 5 and uploads "5" with the seconds
			// spent. That value also makes onCreate restart at 0.
			if (nowNum >= SetShowNum) {
				LogUtils.i("NEXT", "SetShowNum" + SetShowNum + "...花费时间" + costTime);
				LogUtils.i("NEXT", "学完第" + no + "个单词");
				new WebAccess(this).submitStudyStepLog("course" + PublicManager.nowDayClass, "2", "" +
						SetShowNum, "" + costTime);
				StepLogBean slbean = new StepLogBeanDataSave(PicSelectActivity.this).getDataBean
						("CourseStepLog" + PublicManager.nowDayClass);
				slbean.setCourse(PublicManager.nowDayClass);
				slbean.setNow2Step(SetShowNum);
				slbean.setAllStepNum(SetShowNum);
				new StepLogBeanDataSave(PicSelectActivity.this).setDataBean("CourseStepLog" + PublicManager.nowDayClass,
						slbean);
			} else {
				// Mid-class step: with 5 words and a back press at index 2, it uploads "2" with
				// time "0" and stores 2, so onCreate later reopens on that word.
				LogUtils.i("NEXT", "学完第" + no + "个单词");
				//提交到服务器
				new WebAccess(this).submitStudyStepLog("course" + PublicManager.nowDayClass, "2", no, "0");
				//写入本地 StpeLog
				StepLogBean slbean = new StepLogBeanDataSave(PicSelectActivity.this).getDataBean
						("CourseStepLog" + PublicManager.nowDayClass);
				slbean.setCourse(PublicManager.nowDayClass);
				// allStepNum is rewritten with the current word count on every save.
				slbean.setNow2Step(no);
				slbean.setAllStepNum(SetShowNum);
				new StepLogBeanDataSave(PicSelectActivity.this).setDataBean("CourseStepLog" + PublicManager.nowDayClass,
						slbean);
			}
		}
	}
}
