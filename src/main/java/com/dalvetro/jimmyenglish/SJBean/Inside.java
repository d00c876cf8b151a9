/*
 * Holds one sound entry, a name and a start play time, both as text; action.parseJson2 fills one
 * from each object in a motion's sounds array.
 */
package com.dalvetro.jimmyenglish.SJBean;

public class Inside {
	private String name;
	private String startPlayTime;
	
	public Inside() {
		
	}
	
	public Inside(String name, String startPlayTime) {
		this.name = name;
		this.startPlayTime = startPlayTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartPlayTime() {
		return startPlayTime;
	}

	public void setStartPlayTime(String startPlayTime) {
		this.startPlayTime = startPlayTime;
	}

	@Override
	public String toString() {
		return "Inside [name=" + name + ", startPlayTime=" + startPlayTime + "]";
	}
	
}
