/*
 * Holds a title, a subtitle and an Integer gif value, set once in the constructor and read through
 * getters.
 */
package com.vallano.criptoo.data.premiumgif;

public class PremiumGifItem {

	private String title;
	private String subtitle;
	private Integer gif;

	public PremiumGifItem(String title, String subtitle, Integer gif) {
		this.title = title;
		this.subtitle = subtitle;
		this.gif = gif;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public Integer getGif() {
		return gif;
	}
}
