/*
 * Shows six class buttons, locks the ones beyond the highest class reached, and opens the class
 * the user chooses. PublicManager.nowClass decides how many buttons get their class artwork and
 * stay clickable. A click writes the choice to PublicManager.nowSelectClass, then starts
 * MainActivity, or SelectActivity for the sixth button. Views and listeners are wired in onResume
 * rather than onCreate, so the lock state is rebuilt from nowClass each time the screen comes back
 * into view. The volume keys are handled here and change the media stream volume.
 */
package com.dalvetro.jimmyenglish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.dalvetro.jimmyenglish.utils.PublicManager;

public class ClassActivity extends AppCompatActivity {

    /**
     * This is static so onKeyDown can use it. It is assigned in onCreate, which runs before any
     * key event reaches this activity.
     */
    private static AudioManager am;

    /**
     * findViews fills these fields and looks them up again on each resume. Setting a listener
     * replaces the previous one, so listeners are overwritten on every resume rather than stacked.
     */
    Button btnClass1;
    Button btnClass2;
    Button btnClass3;
    Button btnClass4;
    Button btnClass5;
    Button btnClass6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set only once, here; only the button wiring is repeated on resume.
        setContentView(R.layout.activity_class);
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including a return from MainActivity or SelectActivity. A
        // changed PublicManager.nowClass therefore shows up without recreating the activity.
        findViews();
    }

    /**
     * Looks up the six buttons, gives each one a press animation and a click action, then applies
     * the lock state. The lock step has to come last, because attaching a click listener makes a
     * view clickable again and would undo an earlier setClickable(false).
     */
    private void findViews() {
        // 第一步：找到所有控件
        btnClass1 = (Button) this.findViewById(R.id.btn_class1);
        btnClass2 = (Button) this.findViewById(R.id.btn_class2);
        btnClass3 = (Button) this.findViewById(R.id.btn_class3);
        btnClass4 = (Button) this.findViewById(R.id.btn_class4);
        btnClass5 = (Button) this.findViewById(R.id.btn_class5);
        btnClass6 = (Button) this.findViewById(R.id.btn_class6);
        // 第二步：增加触摸效果
        btnClass1.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A new Animation is loaded on every press and every release. startAnimation
                    // replaces whatever animation the view was running.
                    Animation animation = AnimationUtils.loadAnimation(ClassActivity.this, R.anim.btn_scale_downn);
                    v.startAnimation(animation);
                }
                // Only ACTION_DOWN and ACTION_UP start an animation; moves and cancels leave the
                // current one playing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Animation animation = AnimationUtils.loadAnimation(ClassActivity.this, R.anim.btn_scale_up);
                    v.startAnimation(animation);
                }
                // 返回false，才会每次都响应
                return false;
            }
        });
        // Same press animation as the first button. All six buttons use the two anim resources in
        // the same way.
        btnClass2.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation animation = AnimationUtils.loadAnimation(ClassActivity.this, R.anim.btn_scale_downn);
                    v.startAnimation(animation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Animation animation = AnimationUtils.loadAnimation(ClassActivity.this, R.anim.btn_scale_up);
                    v.startAnimation(animation);
                }
                // 返回false，才会每次都响应
                return false;
            }
        });
        btnClass1.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation animation = AnimationUtils.loadAnimation(ClassActivity.this, R.anim.btn_scale_downn);
                    v.startAnimation(animation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Animation animation = AnimationUtils.loadAnimation(ClassActivity.this, R.anim.btn_scale_up);
                    v.startAnimation(animation);
                }
                // 返回false，才会每次都响应
                return false;
            }
        });
        btnClass3.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation animation = AnimationUtils.loadAnimation(ClassActivity.this, R.anim.btn_scale_downn);
                    v.startAnimation(animation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Animation animation = AnimationUtils.loadAnimation(ClassActivity.this, R.anim.btn_scale_up);
                    v.startAnimation(animation);
                }
                // 返回false，才会每次都响应
                return false;
            }
        });
        btnClass4.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation animation = AnimationUtils.loadAnimation(ClassActivity.this, R.anim.btn_scale_downn);
                    v.startAnimation(animation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Animation animation = AnimationUtils.loadAnimation(ClassActivity.this, R.anim.btn_scale_up);
                    v.startAnimation(animation);
                }
                // 返回false，才会每次都响应
                return false;
            }
        });
        btnClass5.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation animation = AnimationUtils.loadAnimation(ClassActivity.this, R.anim.btn_scale_downn);
                    v.startAnimation(animation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Animation animation = AnimationUtils.loadAnimation(ClassActivity.this, R.anim.btn_scale_up);
                    v.startAnimation(animation);
                }
                // 返回false，才会每次都响应
                return false;
            }
        });
        btnClass6.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation animation = AnimationUtils.loadAnimation(ClassActivity.this, R.anim.btn_scale_downn);
                    v.startAnimation(animation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Animation animation = AnimationUtils.loadAnimation(ClassActivity.this, R.anim.btn_scale_up);
                    v.startAnimation(animation);
                }
                // 返回false，才会每次都响应
                return false;
            }
        });
        // 第三步：定义点击事件
        btnClass1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the choice in PublicManager before the next screen starts, so code that
                // reads nowSelectClass there sees 1.
                PublicManager.nowSelectClass = 1;
                StartMainActivity();
            }
        });
        // Buttons 1 to 5 differ only in the number they store before StartMainActivity.
        btnClass2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicManager.nowSelectClass = 2;
                StartMainActivity();
            }
        });
        btnClass3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicManager.nowSelectClass = 3;
                StartMainActivity();
            }
        });
        btnClass4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicManager.nowSelectClass = 4;
                StartMainActivity();
            }
        });
        btnClass5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicManager.nowSelectClass = 5;
                StartMainActivity();
            }
        });
        btnClass6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Class 6 still records its number, but it opens SelectActivity instead of
                // MainActivity.
                PublicManager.nowSelectClass = 6;
                Intent intent = new Intent(ClassActivity.this, SelectActivity.class);
                startActivity(intent);
            }
        });
        // Example: nowClass = 3 gives buttons 1 to 3 their class_1 to class_3 backgrounds and
        // turns off clicks on buttons 4 to 6. A value outside 1 to 6 matches no case, so all
        // buttons keep their layout backgrounds and stay clickable. setClickable(false) does not
        // disable the view, so locked buttons still run the touch animation but never reach their
        // click listener.
        switch(PublicManager.nowClass){
            case 1:
                btnClass1.setBackgroundResource(R.drawable.class_1);
                // Only the buttons past the reached class lose clickability. The earlier buttons
                // keep the clickable state that setOnClickListener gave them above.
                btnClass2.setClickable(false);
                btnClass3.setClickable(false);
                btnClass4.setClickable(false);
                btnClass5.setClickable(false);
                btnClass6.setClickable(false);
                break;
            // Each later case unlocks one more button: the first n buttons get their artwork and
            // the rest are made unclickable.
            case 2:
                btnClass1.setBackgroundResource(R.drawable.class_1);
                btnClass2.setBackgroundResource(R.drawable.class_2);
                btnClass3.setClickable(false);
                btnClass4.setClickable(false);
                btnClass5.setClickable(false);
                btnClass6.setClickable(false);
                break;
            case 3:
                btnClass1.setBackgroundResource(R.drawable.class_1);
                btnClass2.setBackgroundResource(R.drawable.class_2);
                btnClass3.setBackgroundResource(R.drawable.class_3);
                btnClass4.setClickable(false);
                btnClass5.setClickable(false);
                btnClass6.setClickable(false);
                break;
            case 4:
                btnClass1.setBackgroundResource(R.drawable.class_1);
                btnClass2.setBackgroundResource(R.drawable.class_2);
                btnClass3.setBackgroundResource(R.drawable.class_3);
                btnClass4.setBackgroundResource(R.drawable.class_4);
                btnClass5.setClickable(false);
                btnClass6.setClickable(false);
                break;
            case 5:
                btnClass1.setBackgroundResource(R.drawable.class_1);
                btnClass2.setBackgroundResource(R.drawable.class_2);
                btnClass3.setBackgroundResource(R.drawable.class_3);
                btnClass4.setBackgroundResource(R.drawable.class_4);
                btnClass5.setBackgroundResource(R.drawable.class_5);
                btnClass6.setClickable(false);
                break;
            case 6:
                btnClass1.setBackgroundResource(R.drawable.class_1);
                btnClass2.setBackgroundResource(R.drawable.class_2);
                btnClass3.setBackgroundResource(R.drawable.class_3);
                btnClass4.setBackgroundResource(R.drawable.class_4);
                btnClass5.setBackgroundResource(R.drawable.class_5);
                // At 6 every button shows its artwork and none is made unclickable.
                btnClass6.setBackgroundResource(R.drawable.class_6);
                break;
        }
    }

    /**
     * Starts MainActivity without finishing this activity. Pressing back returns here, and
     * onResume rebuilds the lock state.
     */
    void StartMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
    /**
     * 重写onKeyDown，由应用自行调节媒体音量
     *
     * @param keyCode 监听键盘事件
     * @param event   事件类型
     * @return 监听结果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as true, so the two volume keys are reported as consumed and the system's own
        // volume handling is skipped. Every other key takes the superclass result.
        boolean mboolInterrupt = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // This always adjusts the media stream, and FLAG_SHOW_UI brings up the system
                // volume panel.
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI);
                break;
            default:
                mboolInterrupt = super.onKeyDown(keyCode, event);
        }
        return mboolInterrupt;
    }
}
