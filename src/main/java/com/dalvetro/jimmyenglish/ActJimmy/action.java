/*
 * Turns an animation description in JSON into a list of Motion objects. parseJson2 walks the outer
 * array, copies six string fields of each element onto a Motion, and parses that element's sounds
 * array into Inside objects attached with setSounds. Any JSON error ends parsing, and the motions
 * finished so far are returned.
 */
package com.dalvetro.jimmyenglish.ActJimmy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class action {
    public action() {
    }

    /**
     * 解析json的方法
     */
    public ArrayList<Motion> parseJson2(String json) {
        // Created before the try so that a partial list, possibly empty, is returned instead of
        // null when parsing fails.
        ArrayList<Motion> list = new ArrayList<Motion>();
        try {
            /*
             * 最外层是一个数组，所以我们要先创建一个JsonArray对象，通过这个对象
             * 去获取每个JsonObject对象
             */
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                Motion motion = new Motion();
                // A fresh list per motion, so sounds never carry over from one motion into the
                // next.
                List<Inside> insides=new ArrayList<>();
                //从json数组里取出第i个json对象，即{"pictureName":["rsp000001","rsp000001"],"startFrame":"0","endFrame":"182","startTime":"340","duration":"6380","repeatCount":"6"}

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                //从这个json对象里取出pictureName等条目{"pictureName":["rsp000001","rsp000001"],
                String pictureName = jsonObject.getString("pictureName");
                String startFrame = jsonObject.getString("startFrame");
                String endFrame = jsonObject.getString("endFrame");
                String startTime = jsonObject.getString("startTime");
                String duration = jsonObject.getString("duration");
                String repeatCount = jsonObject.getString("repeatCount");
                // Read as text and parsed again below as its own JSONArray; a missing sounds key
                // throws and stops the whole parse.
                String sounds = jsonObject.getString("sounds");


                /*
                 * 用这些取出来的属性值去封装我们的Motion对象
                 */
                motion.setPictureName(pictureName);
                motion.setStartFrame(startFrame);
                motion.setEndFrame(endFrame);
                motion.setStartTime(startTime);
                motion.setDuration(duration);
                motion.setRepeatCount(repeatCount);

                JSONArray jsonArray2 = new JSONArray(sounds);
                for(int j=0; j<jsonArray2.length();j++){
                    Inside inside=new Inside();
                    //{"startPlayTime":"0","name":"rsp000001"}
                    JSONObject jo=jsonArray2.getJSONObject(j);
                    String name=jo.getString("name");
                    String startPlayTime=jo.getString("startPlayTime");
                    inside.setName(name);
                    inside.setStartPlayTime(startPlayTime);
                    insides.add(inside);
                }
                // Only reached when every field and sound of this element parsed; a failure
                // earlier drops the whole element, because list.add comes after all its reads.
                motion.setSounds(insides);
                /*
                 * 把motion添加到List中
                 */
                list.add(motion);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }
}
