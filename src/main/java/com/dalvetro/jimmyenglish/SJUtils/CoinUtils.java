/*
 * Tracks a coin balance stored as text under "CoinNum" through SharedPrefsStrListUtil, read as
 * "10" when nothing is stored; every method rereads the stored string, and the changing methods
 * write the new total back and return it as text.
 */
package com.dalvetro.jimmyenglish.SJUtils;

import android.content.Context;

import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;

public class CoinUtils {
	Context mContext;
	public CoinUtils(Context context){
		this.mContext = context;
	}
	/**
	 * 获取当前金币数
	 * @return
	 */
	public String getCoinNum(){
		return SharedPrefsStrListUtil.getStringValue(mContext, "CoinNum", "10");//默认10金币
	}
	/**
	 * 添加金币
	 */
	public String addCoin(int addNum){
		// A stored value that is not a decimal integer makes parseInt throw NumberFormatException
		// out of this method.
		int coinNumSave = Integer.parseInt(SharedPrefsStrListUtil.getStringValue(mContext, "CoinNum", "10"));
		// There is no lower bound here, so a negative addNum can push the total below zero: with
		// 10 stored, addCoin(-15) stores "-5".
		coinNumSave = coinNumSave + addNum;
		SharedPrefsStrListUtil.putStringValue(mContext, "CoinNum", "" + coinNumSave);
		return "" + coinNumSave;
	}
	public String reduceCoin(int deduceNum){
		String coinNow = SharedPrefsStrListUtil.getStringValue(mContext, "CoinNum", "10");
		int coinNowNum = Integer.parseInt(coinNow);
		int nn = 0;
		// Overdrawing clamps to 0 instead of going negative: with 10 stored, reduceCoin(15) stores
		// "0", while reduceCoin(4) stores "6".
		if(coinNowNum<deduceNum){
			nn = 0;
		}else{
			nn = Integer.parseInt(coinNow) - deduceNum;
		}
		SharedPrefsStrListUtil.putStringValue(mContext, "CoinNum", "" + nn);
		return "" + nn;
	}
}
