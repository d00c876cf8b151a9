/*
 * Collects a name, phone number and address for the gift whose code arrives in the intent extra
 * "giftcode", and submits them in two chained GET requests. After the form checks pass, the submit
 * button is disabled and portRewardMessage sends the delivery details (code 1038). Only a "1"
 * result goes on to portBuyGift, which sends the purchase (code 1039) and shows the order-complete
 * popup when it also returns "1". Every other outcome shows a toast or just logs. Each failure
 * path enables the button again, and so does the end of the purchase request.
 */
package com.dalvetro.jimmyenglish.ActReward;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.WebAccess;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FillinrewardorderActivity extends AppCompatActivity {
    EditText etName,etPhone,etAddress;
    Button btnPort,btnBack;
    /**
     * Read once when the class is initialised, so later changes to WebAccess.urlPath are not seen
     * here.
     */
    public static String urlPath= WebAccess.urlPath;
    String giftCode="";//购物编码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fillinrewardorder);
        giftCode=getIntent().getStringExtra("giftcode");
        findViews();
        setViews();
    }

    private void setViews() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sName=etName.getText().toString();
                String sPhone=etPhone.getText().toString();
                String sAddress=etAddress.getText().toString();
                LogUtils.i("ADGN", "填写的信息" + sName + sPhone + sAddress);
                // Only spaces are removed before the emptiness test, so a field made up only of
                // spaces is rejected. The checks run in the order name, phone, address, and only
                // the first failing field gets a toast.
                if (sName.replace(" ","").equals("")){
                    Toast.makeText(FillinrewardorderActivity.this,"请填写正确的姓名",Toast.LENGTH_SHORT).show();
                }else {
                    if (sPhone.replace(" ","").equals("")){
                        Toast.makeText(FillinrewardorderActivity.this,"请填写正确的电话信息",Toast.LENGTH_SHORT).show();
                    }else {
                        if (sAddress.replace(" ","").equals("")){
                            Toast.makeText(FillinrewardorderActivity.this,"请填写正确的地址",Toast.LENGTH_SHORT).show();
                        }else {
                            // Disabled until a request callback enables it again, so a second tap
                            // cannot send another request while one is pending.
                            btnPort.setEnabled(false);
                            // Arguments are passed in the callee's parameter order: name, address,
                            // phone.
                            portRewardMessage(sName,sAddress,sPhone);
                        }
                    }
                }
            }
        });
    }

    private void findViews() {
        etName=(EditText)findViewById(R.id.et_fillinrewardorder_name);
        etPhone=(EditText)findViewById(R.id.et_fillinrewardorder_phone);
        etAddress=(EditText)findViewById(R.id.et_fillinrewardorder_address);
        btnPort=(Button)findViewById(R.id.btn_fillinrewardorder_port);
        btnBack=(Button)findViewById(R.id.btn_fillinrewardorder_back);

    }
    /*上传快递信息*/
    void portRewardMessage(String name,String addres,String phoneNo){
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1038");
            jo.put("userId", WebAccess.userId);
            jo.put("name", name);
            jo.put("address", addres);
            jo.put("phoneNo", phoneNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA","快递信息接口的网址是"+uri.toString());
        RequestParams param=new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA","快递信息接口成功"+results.toString());
                String result="";//1成功
                String json = results.toString();
                LogUtils.i("UUU", "快递信息接口...." + "成功" + json);
                try {
                    JSONObject jo = new JSONObject(json.toString());
                    // If the body is not JSON or has no "result" key, result stays "" and the
                    // request is treated as a failure below.
                    result = jo.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The purchase is requested only after the delivery details were accepted with
                // result "1".
                if ("1".equals(result)) {
                    portBuyGift();
                }else {
                    //失败
                    btnPort.setEnabled(true);
                    // Any exception from showing the toast is caught and ignored, so the callback
                    // still completes.
                    try{
                        Toast.makeText(FillinrewardorderActivity.this, "上传地址信息失败", Toast.LENGTH_SHORT).show();
                    }catch(Exception e){

                    }

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA","快递信息接口失败");
                // onFinished does not enable the button here, so each failure callback has to do
                // it itself.
                btnPort.setEnabled(true);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA","快递信息接口取消");
                btnPort.setEnabled(true);
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA","快递信息接口结束");
            }
        });
    }

    /*购买礼物*/
    void portBuyGift(){
        // An empty gift code ends the chain here with a toast, without sending a request, and
        // enables the button again.
        if("".equals(giftCode)){
            btnPort.setEnabled(true);
            try{
                Toast.makeText(FillinrewardorderActivity.this, "获取礼物信息失败", Toast.LENGTH_SHORT).show();
            }catch(Exception e){

            }

        }else {
            JSONObject jo = new JSONObject();
            try {
                jo.put("code", "1039");
                jo.put("userId", WebAccess.userId);
                jo.put("giftCode", giftCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api").appendPath("api.php")
                    .appendQueryParameter("param", jo.toString())
                    .build();
            LogUtils.i("WebA","礼物购买的网址是"+uri.toString());
            RequestParams param=new RequestParams();
            param.setUri(uri.toString());
            x.http().get(param, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String results) {
                    LogUtils.i("WebA","礼物购买成功"+results.toString());
                    String result="";//-1金币不足，1成功,0没有这个商品
                    String json = results.toString();
                    LogUtils.i("UUU", "礼物购买...." + "成功" + json);
                    try {
                        JSONObject jo = new JSONObject(json.toString());
                        result = jo.getString("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Result codes: "1" bought, "0" no such item, "-1" balance too low. Anything
                    // else, including a parse failure that leaves result as "", takes the last
                    // branch.
                    if ("1".equals(result)) {
                        try{
                            showRewardPop();
                        }catch(Exception e){

                        }

                    }else if("0".equals(result)) {
                        try{
                            Toast.makeText(FillinrewardorderActivity.this, "没有这件商品", Toast.LENGTH_SHORT).show();
                        }catch(Exception e){

                        }
                    }else if ("-1".equals(result)){
                        try{
                            Toast.makeText(FillinrewardorderActivity.this, "余额不足", Toast.LENGTH_SHORT).show();
                        }catch(Exception e){

                        }
                    }else {
                        //未知错误
                        try{
                            Toast.makeText(FillinrewardorderActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                        }catch(Exception e){

                        }
                    }


                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.i("WebA","礼物购买失败");

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    LogUtils.i("WebA","礼物购买取消");
                }

                @Override
                public void onFinished() {
                    LogUtils.i("WebA","礼物购买结束");
                    // Runs after success, error and cancellation alike, so the button is enabled
                    // again even while the completion popup is showing.
                    btnPort.setEnabled(true);
                }
            });
        }

    }

    /*订单完成*/
    void showRewardPop(){
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentview = layoutInflater.inflate(R.layout.pop_ordercomplete, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);

        // The popup fills the screen and takes focus, and touches outside it are not passed
        // through, so only its own controls respond.
        final PopupWindow popupWindow = new PopupWindow(contentview, WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        // Back only dismisses the popup and leaves the activity open. The key listener gets the
        // event because contentview was made focusable above.
        contentview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    result = true;
                }
                return result;
            }
        });
        Button btnClose = (Button) contentview.findViewById(R.id.orderComplete_btnClose);
        Button btnSure = (Button) contentview.findViewById(R.id.orderComplete_btnSure);
        // Both popup buttons do the same thing: close the popup, then finish the activity.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                finish();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                finish();
            }
        });
        // btnPort only provides the window token for the popup. Because the popup is full-screen,
        // the bottom, centred gravity has little effect on where it appears.
        popupWindow.showAtLocation(btnPort, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
