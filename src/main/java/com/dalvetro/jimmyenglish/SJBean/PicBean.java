/*
 * Pairs a file name with an integer interval value; the fields are package-visible and default to
 * null and 0 when the empty constructor is used.
 */
package com.dalvetro.jimmyenglish.SJBean;

public class PicBean {
	String fileName;
	int everyTime;
	
	public PicBean() {
		
	}
	
	public PicBean(String fileName, int everyTime) {
		this.fileName = fileName;
		this.everyTime = everyTime;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getEveryTime() {
		return everyTime;
	}

	public void setEveryTime(int everyTime) {
		this.everyTime = everyTime;
	}

	@Override
	public String toString() {
		return "Person [fileName=" + fileName + ", everyTime=" + everyTime + "]";
	}
	
}
