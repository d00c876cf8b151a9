/*
 * Turns a JSON array text into a list of Motion objects, each carrying six string fields and a
 * list of Inside sound entries parsed from its nested sounds array.
 */
package com.dalvetro.jimmyenglish.SJJson;

import com.dalvetro.jimmyenglish.SJBean.Inside;
import com.dalvetro.jimmyenglish.SJBean.Motion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class action {

	
	public ArrayList<Motion> parseJson2(String json) {
		ArrayList<Motion> list = new ArrayList<Motion>();
		
		// A single try wraps the whole loop, so a malformed element or missing key stops parsing
		// at that point. The list returned then holds only the motions completed before it, and it
		// comes back empty if the outer text is not an array.
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				Motion motion = new Motion();
				List<Inside> insideList = new ArrayList<Inside>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String pictureName = jsonObject.getString("pictureName");
				String startFrame = jsonObject.getString("startFrame");
				String endFrame = jsonObject.getString("endFrame");
				String startTime = jsonObject.getString("startTime");
				String duration = jsonObject.getString("duration");
				String repeatCount = jsonObject.getString("repeatCount");
				// The sounds value is read as text and then parsed again below as its own array.
				String sounds = jsonObject.getString("sounds");
				
				motion.setPictureName(pictureName);
				motion.setStartFrame(startFrame);
				motion.setEndFrame(endFrame);
				motion.setStartTime(startTime);
				motion.setDuration(duration);
				motion.setRepeatCount(repeatCount);
				
				JSONArray jsonArray1 = new JSONArray(sounds);
				for (int j = 0; j < jsonArray1.length(); j++) {
					Inside inside = new Inside();
					JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
					String name = jsonObject1.getString("name");
					String startPlayTime = jsonObject1.getString("startPlayTime");
					
					inside.setName(name);
					inside.setStartPlayTime(startPlayTime);
					
					insideList.add(inside);
				}
				motion.setSounds(insideList);
				
				list.add(motion);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
}
