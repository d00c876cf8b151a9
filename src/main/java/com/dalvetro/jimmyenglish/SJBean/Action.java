/*
 * Plain data holder for ten named lists of strings, with a getter and setter for each list and a
 * toString that prints them all. It does no parsing or checking of its own. Each list is kept by
 * reference as passed in, so later changes to a caller's list show through the getters.
 */
package com.dalvetro.jimmyenglish.SJBean;

import java.util.List;

public class Action {
	
	/**
	 * Every list field starts null when the no-argument constructor is used and stays null until
	 * its setter is called.
	 */
	private List<String> abreak;
	private List<String> breath;
	private List<String> head;
	private List<String> flower;
	private List<String> magicflower;
	private List<String> talk;
	private List<String> think;
	private List<String> watch;
	private List<String> piano;
	private List<String> dance;
	
	public Action() {
	}
	
	

	/**
	 * Stores each argument as given, in the same order as the fields; null lists are accepted.
	 */
	public Action(List<String> abreak, List<String> breath, List<String> head, List<String> flower,
				  List<String> magicflower, List<String> talk, List<String> think, List<String> watch, List<String> piano,
				  List<String> dance) {
		this.abreak = abreak;
		this.breath = breath;
		this.head = head;
		this.flower = flower;
		this.magicflower = magicflower;
		this.talk = talk;
		this.think = think;
		this.watch = watch;
		this.piano = piano;
		this.dance = dance;
	}

	public List<String> getAbreak() {
		return abreak;
	}

	public void setAbreak(List<String> abreak) {
		this.abreak = abreak;
	}

	public List<String> getBreath() {
		return breath;
	}

	public void setBreath(List<String> breath) {
		this.breath = breath;
	}

	public List<String> getHead() {
		return head;
	}

	public void setHead(List<String> head) {
		this.head = head;
	}

	public List<String> getFlower() {
		return flower;
	}

	public void setFlower(List<String> flower) {
		this.flower = flower;
	}

	public List<String> getMagicflower() {
		return magicflower;
	}

	public void setMagicflower(List<String> magicflower) {
		this.magicflower = magicflower;
	}

	public List<String> getTalk() {
		return talk;
	}

	public void setTalk(List<String> talk) {
		this.talk = talk;
	}

	public List<String> getThink() {
		return think;
	}

	public void setThink(List<String> think) {
		this.think = think;
	}

	public List<String> getWatch() {
		return watch;
	}

	public void setWatch(List<String> watch) {
		this.watch = watch;
	}

	public List<String> getPiano() {
		return piano;
	}

	public void setPiano(List<String> piano) {
		this.piano = piano;
	}

	public List<String> getDance() {
		return dance;
	}

	public void setDance(List<String> dance) {
		this.dance = dance;
	}

	/**
	 * Uses List.toString for each field, so a list that was never set prints as null.
	 */
	@Override
	public String toString() {
		return "Action [abreak=" + abreak + ", breath=" + breath + ", head=" + head + ", flower=" + flower
				+ ", magicflower=" + magicflower + ", talk=" + talk + ", think=" + think + ", watch=" + watch
				+ ", piano=" + piano + ", dance=" + dance + "]";
	}
}
