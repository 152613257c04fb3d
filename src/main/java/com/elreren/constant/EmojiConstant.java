/*
 * Holds a fixed table of emoji code strings in a public array, next to an empty int array, with no
 * methods.
 */
package com.elreren.constant;

/**
 * The double backslash escapes the backslash itself, so each entry is six characters of text, a
 * backslash followed by "ue" and hex digits, and not one Unicode character; matching against
 * message text must look for that escaped form.
 */
public class EmojiConstant {

	/**
	 * 所有小黄脸
	 */
	public static final String[] head_id={"\\ue056","\\ue057","\\ue058","\\ue059",
		"\\ue103","\\ue105","\\ue106","\\ue107",
		"\\ue108","\\ue401","\\ue402","\\ue403", 
		"\\ue404","\\ue405","\\ue407","\\ue408",
		"\\ue409","\\ue40a","\\ue40b","\\ue40c",
		"\\ue40d","\\ue40e","\\ue40f","\\ue410", 
		"\\ue411","\\ue412","\\ue414","\\ue415",
		"\\ue416","\\ue417","\\ue418","\\ue506",
		"\\ue00f","\\ue010","\\ue011","\\ue00d",
		"\\ue00e","\\ue012","\\ue14c","\\ue22e", 
		"\\ue22f","\\ue230","\\ue231","\\ue419",
		"\\ue41a","\\ue41b","\\ue41c","\\ue41d",
		"\\ue41e","\\ue41f","\\ue420","\\ue421",
		"\\ue422","\\ue427","\\ue001","\\ue002", 
		"\\ue003","\\ue004","\\ue005","\\ue022",
		"\\ue023","\\ue04e","\\ue05a","\\ue10c",
		"\\ue111","\\ue115","\\ue11a","\\ue11c",
		"\\ue11d","\\ue13c","\\ue152","\\ue201", 
		"\\ue253","\\ue31d","\\ue31e","\\ue31f",
		"\\ue327","\\ue328","\\ue329","\\ue32a",
		"\\ue32b","\\ue32c","\\ue32d","\\ue32e",
		"\\ue32f","\\ue330","\\ue331","\\ue334",
		"\\ue423","\\ue424","\\ue425","\\ue426", 
		"\\ue428","\\ue429","\\ue515","\\ue517",
		"\\ue518","\\ue519","\\ue51a","\\ue51b",
		"\\ue51c","\\ue51e","\\ue51f","\\ue526",
		"\\ue536",
		};
	
	/**
	 * Empty, so its length is 0 and any index into it throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] heads={};
	
}
