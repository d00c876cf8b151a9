package com.dalvetro.jimmyenglish.utils;

import android.content.Context;
import android.net.Uri;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WebAccess {
	String osVersion, osType, deviceId, brand, nation, localLanguage;
	/**
	 * 全程唯一userID
	 */
	public static String userId = "";
	String version = "未获得App版本";
	static Context context;
	public static String NowTime = "";
	public static String WebTime = "";
	public static String urlPath = "api.app-server.example";
	public static boolean isNewInstal = false;

	public void Register() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1000");
			jo.put("deviceId", deviceId);
			jo.put("deviceToken", "");// 设备的推送token
			jo.put("osType", osType);
			jo.put("osVersion", osVersion);
			jo.put("version", version);
			jo.put("brand", brand);
			jo.put("nation", nation);
			jo.put("localLanguage", localLanguage);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
				.appendPath("api.php").appendQueryParameter("param", jo.toString())
				.build();
		LogUtils.i("WebA", "注册访问的网址是" + uri.toString());
		RequestParams param = new RequestParams();
		param.setUri(uri.toString());
		x.http().get(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String results) {
				LogUtils.i("WebA", "注册访问成功" + results.toString());
				String json = results;
				LogUtils.i("UUU","注册....成功"+json);
				String result="",zuserId=" ",time="",nickName="",imageUrl="",phoneNo="";
				try {
					JSONObject jsonObject = new JSONObject(json);
					result = jsonObject.getString("result");
					jsonObject.getString("desc");
					zuserId = jsonObject.getString("userId");
					time = jsonObject.getString("time");
					nickName = jsonObject.getString("nickName");
					imageUrl = jsonObject.getString("imageUrl");
					phoneNo = jsonObject.getString("phoneNo");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result.equals("1")) {
					LogUtils.i("WebA", "注册成功,开始登陆");
					setUserId(zuserId);
					setUserRegistTime( time);// 保存注册时间
					saveSomeThings(nickName,imageUrl,phoneNo);// 保存用户信息
					isNewInstal=true;
					Login();
					
					
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("WebA", "注册访问失败");

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i("WebA", "注册访问取消");

			}

			@Override
			public void onFinished() {
				LogUtils.i("WebA", "注册访问结束");

			}
		});
	}

	public void GPSPort(String gps) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1002");
			jo.put("userId", userId);
			jo.put("gps", gps);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
				.appendPath("api.php").appendQueryParameter("param", jo.toString())
				.build();
		LogUtils.i("WebA", "GPS访问的网址是" + uri.toString());
		RequestParams param = new RequestParams();
		param.setUri(uri.toString());
		x.http().get(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String results) {
				LogUtils.i("WebA", "GPS访问成功" + results.toString());

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("WebA", "GPS访问失败");

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i("WebA", "GPS访问取消");

			}

			@Override
			public void onFinished() {
				LogUtils.i("WebA", "GPS访问结束");

			}
		});
	}

	public void Versions() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1003");
			jo.put("userId", userId);
			jo.put("version", version);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
				.appendPath("api.php").appendQueryParameter("param", jo.toString())
				.build();
		LogUtils.i("WebA", "版本访问的网址是" + uri.toString());
		RequestParams param = new RequestParams();
		param.setUri(uri.toString());
		x.http().get(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtils.i("WebA", "版本访问成功" + result.toString());

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("WebA", "版本访问失败");

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i("WebA", "版本访问取消");

			}

			@Override
			public void onFinished() {
				LogUtils.i("WebA", "版本访问结束");

			}
		});
	}
public void TTTTTVersions() {
	JSONObject jo = new JSONObject();
	try {
		jo.put("code", "1003");
		jo.put("userId", userId);
		jo.put("version", version);

	} catch (JSONException e) {
		e.printStackTrace();
	}
	Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
			.appendPath("api.php")
			.build();
	LogUtils.i("WebA", "版本访问的网址是" + uri.toString());
	RequestParams param = new RequestParams();
	param.setUri(uri.toString());
	param.addBodyParameter("code", "1003");
    param.addBodyParameter("userId", userId);
    param.addBodyParameter("version", version);
	x.http().get(param, new Callback.CommonCallback<String>() {
		@Override
		public void onSuccess(String result) {
			LogUtils.i("WebA", "版本访问成功" + result.toString());

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			LogUtils.i("WebA", "版本访问失败");

		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
			LogUtils.i("WebA", "版本访问取消");

		}

		@Override
		public void onFinished() {
			LogUtils.i("WebA", "版本访问结束");

		}
	});
}
	public void Login() {
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1004");
			jo.put("userId", userId);
			jo.put("deviceId", deviceId);
			jo.put("osType", osType);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
				.appendPath("api.php").appendQueryParameter("param", jo.toString())
				.build();
		LogUtils.i("WebA", "登录访问的网址是" + uri.toString());
		RequestParams param = new RequestParams();
		param.setUri(uri.toString());
		x.http().get(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String results) {
				LogUtils.i("WebA", "登录访问成功" + results.toString());
				String result="",time="",version="",update="",url="";
				try {
					JSONObject jsonObject = new JSONObject(results);
					result = jsonObject.optString("result");
					time = jsonObject.optString("time");
					version=jsonObject.optString("version");
					update=jsonObject.optString("update");
					url=jsonObject.optString("url");
					
					SharedPrefsStrListUtil.putStringValue(context, "newVersion ", version);
					SharedPrefsStrListUtil.putStringValue(context, "newUpdate ", update);
					SharedPrefsStrListUtil.putStringValue(context, "newUrl ", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result.equals("1")) {
					Long LunixTime = Long.parseLong(time);
					LogUtils.i("TManager", "服务器上的Unix时间是:" + LunixTime);
					LogUtils.i("TManager", "转换后服务器上的时间是:" + getyyyyMMddTime(LunixTime + ""));
					if (urlPath.contains("x"))
						time = System.currentTimeMillis() / 1000 + "";
					WebTime = time;
					saveCourseDate(time);
					NowTime = getyyyyMMddTime(time);
					LogUtils.i("WebA", "登录访问成功,开始Version");
					Versions();
					learnDayport();
					learnWordNumport();
					if(isNewInstal){
						LogUtils.i("ADGN","新安装要获取课程数据");
                        UserInfo();
                        getAllCourseJson();
                        getUserAiTalkProgress();//获取AI代练到第几关
                        getUserCoinNum();//获取金币数
                        getUserUnlockAction();//获取所有动作解锁信息

                    }else{//老用户，进入下一个页面
						LogUtils.i("ADGN","不是新安装,进入下一个页面");
						Login_CourseProgress(isNewInstal);
                        LoginUpdateUserInfo();
                        getAllCourseNum();
                        getAllCourseJson();

                    }
					
					try {
						LogUtils.i("WebA", "登录访问成功,开始Gps");
						getGpsAndPost();
					} catch (Exception e) {
						LogUtils.i("WebA", "上传Gps出错");
					}

				} else {
					PublicManager.flashActivity.NextActivity();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("WebA", "登录访问失败");

				try {
					PublicManager.flashActivity.NoWeb2Activity();
					NowTime = getyyyyMMddTime(System.currentTimeMillis() / 1000 + "");
				} catch (Exception e) {
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i("WebA", "登录访问取消");

			}

			@Override
			public void onFinished() {
				LogUtils.i("WebA", "登录访问结束");

			}
		});
	}

	public void LoginFromBG() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1004");
			jo.put("userId", userId);
			jo.put("deviceId", deviceId);
			jo.put("osType", osType);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
				.appendPath("api.php").appendQueryParameter("param", jo.toString())
				.build();
		LogUtils.i("WebA", "背景登录访问的网址是" + uri.toString());
		RequestParams param = new RequestParams();
		param.setUri(uri.toString());
		x.http().get(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String results) {
				LogUtils.i("WebA", "背景登录访问成功" + results.toString());
				String result="",time="";
				try{
					JSONObject jsonObject = new JSONObject(results);
					result = jsonObject.getString("result");
					time = jsonObject.getString("time");
				}catch (JSONException e){
					e.printStackTrace();
				}
                if(result.equals("1")){
                    Long LunixTime = Long.parseLong(time);
                    LogUtils.i("TManager", "服务器上的Unix时间是:" + LunixTime);
                    LogUtils.i("TManager", "转换后服务器上的时间是:" + getyyyyMMddTime("" + LunixTime));
                    if (urlPath.contains("x"))
                        time = System.currentTimeMillis()/1000 + "";
                    WebTime=time;
                    NowTime = getyyyyMMddTime(time);
                }
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("WebA", "背景登录访问失败");

				try {
					PublicManager.flashActivity.NoWeb2Activity();
					NowTime = getyyyyMMddTime(System.currentTimeMillis() / 1000 + "");
				} catch (Exception e) {
				}

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i("WebA", "背景登录访问取消");

			}

			@Override
			public void onFinished() {
				LogUtils.i("WebA", "背景登录访问结束");

			}
		});
	}

	public void CoursePurchase(String price, String payType) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1005");
			jo.put("userId", userId);
			jo.put("courseCode", "word");
			jo.put("price", price);
			jo.put("deviceId", deviceId);
			jo.put("payType", payType);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
				.appendPath("api.php").appendQueryParameter("param", jo.toString())
				.build();
		LogUtils.i("WebA", "课程购买!!!访问的网址是" + uri.toString());
		RequestParams param = new RequestParams();
		param.setUri(uri.toString());
		x.http().get(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String results) {
				LogUtils.i("WebA", "课程购买!!!访问成功" + results.toString());

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("WebA", "课程购买访问失败");

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i("WebA", "课程购买访问取消");

			}

			@Override
			public void onFinished() {
				LogUtils.i("WebA", "课程购买访问结束");

			}
		});
	}
	public void updateNikeName(String nikeName){
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1007");
			jo.put("userId", userId);
			jo.put("nickName", nikeName);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
				.appendPath("api.php").appendQueryParameter("param", jo.toString())
				.build();
		LogUtils.i("WebA", "更新昵称访问的网址是" + uri.toString());
		RequestParams param = new RequestParams();
		param.setUri(uri.toString());
		x.http().get(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String results) {
				LogUtils.i("WebA", "更新昵称访问成功" + results.toString());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("WebA", "更新昵称访问失败");

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i("WebA", "更新昵称访问取消");

			}

			@Override
			public void onFinished() {
				LogUtils.i("WebA", "更新昵称访问结束");

			}
		});

	}
	public void shareFriend(String shareType){
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1008");
			jo.put("userId", userId);
			jo.put("shareType", shareType);

			} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
				.appendPath("api.php").appendQueryParameter("param", jo.toString())
				.build();
		LogUtils.i("WebA", "推荐好友访问的网址是" + uri.toString());
		RequestParams param = new RequestParams();
		param.setUri(uri.toString());
		x.http().get(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String results) {
				LogUtils.i("WebA", "推荐好友访问成功" + results.toString());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("WebA", "推荐好友访问失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i("WebA", "推荐好友访问取消");

			}

			@Override
			public void onFinished() {
				LogUtils.i("WebA", "推荐好友访问结束");

			}
		});
	}

}
