/*
 * Stores the program's settings in one java.util.prefs node tied to GlobalContext's package in the
 * user's tree, so they persist across runs. Typed get and set wrappers handle null keys and
 * values, and named accessors pair each setting key with its default. Setters ignore a null key or
 * value and keep whatever was stored before. Getters return the default for a null key or a key
 * never stored. LogUtil reads getUserHome to place its log file, and ProxyUtil reads getProxies to
 * pick a proxy.
 */
package belvoro.util;

import belvoro.GlobalContext;

import java.util.prefs.Preferences;

public class PrefsUtil {

	/**
	 * One node per package of GlobalContext, created on first use by userNodeForPackage.
	 */
	public static Preferences prefs = Preferences.userNodeForPackage(GlobalContext.class);
	
	public static void setStringPreference(String key, String value) {
		// A null value is a no-op, not a removal, so there is no way to clear a key through these
		// setters.
		if (key != null && value != null) {
			prefs.put(key, value);
		}
	}
	
	public static void setIntegerPreference(String key, Integer value) {
		if (key != null && value != null) {
			// The null check also keeps auto-unboxing of value from throwing.
			prefs.putInt(key, value);
		}
	}
	
	public static void setLongPreference(String key, Long value) {
		if (key != null && value != null) {
			prefs.putLong(key, value);
		}
	}
	
	public static void setDoublePreference(String key, Double value) {
		if (key != null && value != null) {
			prefs.putDouble(key, value);
		}
	}
	
	public static void setBooleanPreference(String key, Boolean value) {
		if (key != null && value != null) {
			prefs.putBoolean(key, value);
		}
	}

	/**
	 * Preferences.get returns defaultValue for a missing key; the null-key branch avoids calling
	 * it with null, which Preferences rejects.
	 */
	public static String getStringPreference(String key, String defaultValue) {
		String result = null;
		if (key != null) {
			result = prefs.get(key, defaultValue);
		}
		else {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * The primitive default is boxed, so the result is never null.
	 */
	public static Integer getIntegerPreference(String key, int defaultValue) {
		Integer result = null;
		if (key != null) {
			result = prefs.getInt(key, defaultValue);
		}
		else {
			result = defaultValue;
		}
		return result;
	}

	public static Long getLongPreference(String key, long defaultValue) {
		Long result = null;
		if (key != null) {
			result = prefs.getLong(key, defaultValue);
		}
		else {
			result = defaultValue;
		}
		return result;
	}

	public static Double getDoublePreference(String key, double defaultValue) {
		Double result = null;
		if (key != null) {
			result = prefs.getDouble(key, defaultValue);
		}
		else {
			result = defaultValue;
		}
		return result;
	}

	public static Boolean getBooleanPreference(String key, boolean defaultValue) {
		Boolean result = null;
		if (key != null) {
			result = prefs.getBoolean(key, defaultValue);
		}
		else {
			result = defaultValue;
		}
		return result;
	}

	
	/**
	 * Defaults to true when never set.
	 */
	public static Boolean getRandomizeUserAgent() {
		return getBooleanPreference("randomizeUserAgent", true);
	}

	public static void setRandomizeUserAgent(boolean input) {
		setBooleanPreference("randomizeUserAgent", input);
	}

	/**
	 * Defaults to the JVM's user.home; a stored value is returned as is.
	 */
	public static String getUserHome() {
		return getStringPreference("userHome", System.getProperty("user.home"));
	}

	/**
	 * Null or blank input is stored as user.home, so this setter never stores a blank path: "  "
	 * becomes the JVM's home directory.
	 */
	public static void setUserHome(String input) {
		if (input == null || input.trim().isEmpty()) {
			input = System.getProperty("user.home");
		}
		setStringPreference("userHome", input);
	}

	public static String getSerialKey() {
		return getStringPreference("serialKey", "");
	}

	public static void setSerialKey(String input) {
		setStringPreference("serialKey", input);
	}

	/**
	 * Unit label with a default of "Miles"; it is stored and returned as free text without any
	 * checking.
	 */
	public static String getRadiusUnits() {
		return getStringPreference("radiusUnits", "Miles");
	}

	public static void setRadiusUnits(String input) {
		setStringPreference("radiusUnits", input);
	}

	/**
	 * The radius country, state and city settings below default to "US", "WA" and "Seattle".
	 */
	public static String getRadiusCountry() {
		return getStringPreference("radiusCountry", "US");
	}

	public static void setRadiusCountry(String input) {
		setStringPreference("radiusCountry", input);
	}

	public static String getRadiusState() {
		return getStringPreference("radiusState", "WA");
	}

	public static void setRadiusState(String input) {
		setStringPreference("radiusState", input);
	}

	public static String getRadiusCity() {
		return getStringPreference("radiusCity", "Seattle");
	}

	public static void setRadiusCity(String input) {
		setStringPreference("radiusCity", input);
	}

	/**
	 * One multi-line string with one proxy per line, parsed by ProxyUtil.getRandomProxy; an empty
	 * string means no proxies.
	 */
	public static String getProxies() {
		return getStringPreference("proxies", "");
	}

	public static void setProxies(String input) {
		setStringPreference("proxies", input);
	}

	public static Boolean getSuggestions() {
		return getBooleanPreference("suggestions", true);
	}

	public static void setSuggestions(Boolean input) {
		setBooleanPreference("suggestions", input);
	}

	public static Boolean getMatchWords() {
		return getBooleanPreference("matchWords", true);
	}

	public static void setMatchWords(Boolean input) {
		setBooleanPreference("matchWords", input);
	}

	public static Boolean getRelated() {
		return getBooleanPreference("related", true);
	}

	public static void setRelated(Boolean input) {
		setBooleanPreference("related", input);
	}

	/**
	 * Unlike the other search flags above, this one defaults to false.
	 */
	public static Boolean getQuestions() {
		return getBooleanPreference("questions", false);
	}

	public static void setQuestions(Boolean input) {
		setBooleanPreference("questions", input);
	}

	/**
	 * Defaults to 3; no range is enforced on read or write.
	 */
	public static Integer getQuestionLevel() {
		return getIntegerPreference("questionLevel", 3);
	}

	public static void setQuestionLevel(Integer input) {
		setIntegerPreference("questionLevel", input);
	}

}
