/*
 * Loads animation JSON from the animationJson folder in the app's assets. getJson returns one
 * named file. getRSPJson plays a rock-scissors-paper round against Jimmy, writes the two choices
 * and the coin result into MyData's static fields, and returns the ready animation followed by the
 * result animations as one string. Those MyData fields are overwritten on every call, so they
 * describe only the latest round.
 */
package com.dalvetro.jimmyenglish.SJJson;

import android.content.Context;
import android.util.Log;

import com.dalvetro.jimmyenglish.SJUtils.MyData;
import com.dalvetro.jimmyenglish.utils.RadomNunManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class getJson {
	
	/**
	 * Lines are joined without their line breaks. On an IOException the trace is printed and
	 * whatever was read so far, possibly an empty string, is returned.
	 */
	public String getJson(Context context, String _fileName) {
		String fileName = "animationJson/" + _fileName + ".json";
		StringBuilder stringBuilder = new StringBuilder();
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)))) {
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}
	
	public String getRSPJson(Context context, String _fileName) {
		String rspReadyFileName = "animationJson/rspReday.json";
		String resultFileName = "";
		String resultExtraFileName = "";
		// Choices are coded 1 scissor, 2 rock, 3 paper. The draw is split into three bands whose
		// widths are the user's chances. For scissor, the first band (rspBalance) makes Jimmy pick
		// scissor for a tie, the next (rspLost) gives Jimmy rock, and the rest gives Jimmy paper.
		if ("scissor".equals(_fileName)) {
			MyData.userSelectGuess = 1;
			int JimmySelectGuess = RadomNunManager.randomNum(0, 100);
			Log.i("ADGN", JimmySelectGuess + "随机数");
			if (JimmySelectGuess < MyData.rspBalance) {
				MyData.JimmySelectGuess = 1;
			} else if (JimmySelectGuess >= MyData.rspBalance && JimmySelectGuess < MyData.rspBalance + MyData.rspLost) {
				MyData.JimmySelectGuess = 2;
			} else {
				MyData.JimmySelectGuess = 3;
			}
			// diff is the user's choice minus Jimmy's. A diff of 1 or -2 means the user's pick
			// beats Jimmy's, -1 or 2 means Jimmy's wins, and 0 is a tie. Example: scissor against
			// paper gives 1 - 3 = -2, so the user wins and rspCoin is 10.
			int diff = MyData.userSelectGuess - MyData.JimmySelectGuess;
			Log.i("ADGN", "差 = " + diff);
			if (diff == 1 || diff == -2) {
				resultFileName = "animationJson/paper_lost.json";
				resultExtraFileName = "animationJson/rspLost.json";
				MyData.rspCoin = 10;
			} else if (diff == -1 || diff == 2) {
				resultFileName = "animationJson/rock_win.json";
				resultExtraFileName = "animationJson/rspWin.json";
				MyData.rspCoin = -10;
			} else {
				resultFileName = "animationJson/scissor_balance.json";
				resultExtraFileName = "";
				MyData.rspCoin = 0;
			}
		} else if ("rock".equals(_fileName)) {
			MyData.userSelectGuess = 2;
			// Here the bands run rspWin, rspBalance, then the rest. Example: with rspWin 30 and
			// rspBalance 40, a draw of 55 is at least 30 and below 70, so Jimmy picks rock and the
			// round is a tie.
			int JimmySelectGuess = RadomNunManager.randomNum(0, 100);
			Log.i("ADGN", JimmySelectGuess + "随机数");
			if (JimmySelectGuess < MyData.rspWin) {
				MyData.JimmySelectGuess = 1;
			} else if (JimmySelectGuess >= MyData.rspWin && JimmySelectGuess < MyData.rspWin + MyData.rspBalance) {
				MyData.JimmySelectGuess = 2;
			} else {
				MyData.JimmySelectGuess = 3;
			}
			int diff = MyData.userSelectGuess - MyData.JimmySelectGuess;
			Log.i("ADGN", "差 = " + diff);
			if (diff == 1 || diff == -2) {
				resultFileName = "animationJson/scissor_lost.json";
				resultExtraFileName = "animationJson/rspLost.json";
				MyData.rspCoin = 10;
			} else if (diff == -1 || diff == 2) {
				resultFileName = "animationJson/paper_win.json";
				resultExtraFileName = "animationJson/rspWin.json";
				MyData.rspCoin = -10;
			} else {
				resultFileName = "animationJson/rock_balance.json";
				resultExtraFileName = "";
				MyData.rspCoin = 0;
			}
		} else if ("paper".equals(_fileName)) {
			MyData.userSelectGuess = 3;
			// Here the bands run rspLost, rspWin, then the rest, so each share still maps to the
			// same outcome for the user.
			int JimmySelectGuess = RadomNunManager.randomNum(0, 100);
			Log.i("ADGN", JimmySelectGuess + "随机数");
			if (JimmySelectGuess < MyData.rspLost) {
				MyData.JimmySelectGuess = 1;
			} else if (JimmySelectGuess >= MyData.rspLost && JimmySelectGuess < MyData.rspLost + MyData.rspWin) {
				MyData.JimmySelectGuess = 2;
			} else {
				MyData.JimmySelectGuess = 3;
			}
			int diff = MyData.userSelectGuess - MyData.JimmySelectGuess;
			Log.i("ADGN", "差 = " + diff);
			if (diff == 1 || diff == -2) {
				resultFileName = "animationJson/rock_lost.json";
				resultExtraFileName = "animationJson/rspLost.json";
				MyData.rspCoin = 10;
			} else if (diff == -1 || diff == 2) {
				resultFileName = "animationJson/scissor_win.json";
				resultExtraFileName = "animationJson/rspWin.json";
				MyData.rspCoin = -10;
			} else {
				resultFileName = "animationJson/paper_balance.json";
				resultExtraFileName = "";
				MyData.rspCoin = 0;
			}
		}
		
		// The ready animation, the result file and the extra file are appended in that order with
		// no separator. Each read fails on its own, printing its trace without stopping the later
		// reads.
		StringBuilder stringBuilder = new StringBuilder();
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(context.getAssets().open(rspReadyFileName)))) {
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(context.getAssets().open(resultFileName)))) {
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(context.getAssets().open(resultExtraFileName)))) {
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}
	
}
