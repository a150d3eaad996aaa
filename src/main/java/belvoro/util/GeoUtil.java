/*
 * Answers country, region and city lookups from a comma-separated resource file. The rows are held
 * once in GlobalContext.countryRecords, and every lookup scans all of them and splits each one
 * again. setCountryCodes loads the rows when that list is empty, so the scan methods rely on it
 * having run, and it also fills the country and radius choice boxes from the saved preferences.
 * Codes and city names are matched ignoring case.
 */
package belvoro.util;

import belvoro.GlobalContext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javafx.collections.FXCollections;

/**
 * Lookups in the city data file /coracities.csv. Each row, with no quoting: 0 country code,
 * 1 country name, 2 region code, 3 region name, 4 city name, 5 population, 6 latitude,
 * 7 longitude.
 */
public class GeoUtil {

	/**
	 * Every non-blank row of the data file. A missing or unreadable file gives what was read.
	 */
	private static List<String> readRecords() {
		List<String> records = new ArrayList<String>();
		// A missing resource gives a null stream, which makes the reader fail; the catch logs that
		// and returns an empty list. The try closes both readers.
		try (InputStream is = GlobalContext.class.getResourceAsStream("/coracities.csv");
				BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
			String line;
			while ((line = br.readLine()) != null) {
				// A blank row would split into a single empty part, and the index lookups later in
				// this class would then go out of range.
				if (!line.trim().isEmpty()) {
					records.add(line);
				}
			}
		} catch (Exception e) {
			LogUtil.error("GeoUtil.readRecords()", e);
		}
		return records;
	}

	/**
	 * Keeps the rows in GlobalContext.countryRecords (read once), lists each country once, and
	 * restores the saved radius country, state and city with their lists.
	 */
	@SuppressWarnings("unchecked")
	public static void setCountryCodes() {
		// The file is read only while the list is empty, so a file with no rows is read again on
		// every call.
		if (GlobalContext.countryRecords.isEmpty()) {
			GlobalContext.countryRecords.addAll(readRecords());
		}
		// Code to name, sorted by code.
		TreeMap<String, String> countries = new TreeMap<String, String>();
		for (String r : GlobalContext.countryRecords) {
			String[] parts = r.split(",");
			// A code that appears again overwrites its name, so the last row wins; every US row
			// maps US to the same country name.
			countries.put(parts[0], parts[1]);
		}
		GlobalContext.countryCodes.clear();
		GlobalContext.countryCodes.addAll(countries.keySet());
		GlobalContext.countryNames.clear();
		// The names are sorted on their own and duplicates are merged, so countryNames need not
		// line up position by position with countryCodes.
		GlobalContext.countryNames.addAll(new TreeSet<String>(countries.values()));

		// Each box gets its own copy of the codes.
		GlobalContext.radiusCountryCode.setItems(FXCollections.observableArrayList(GlobalContext.countryCodes));
		GlobalContext.regionsByCountryChoiceBox.setItems(FXCollections.observableArrayList(GlobalContext.countryCodes));

		String country = PrefsUtil.getRadiusCountry();
		String state = PrefsUtil.getRadiusState();
		// The lists are rebuilt in the order country, state, city, because each list is derived
		// from the value chosen before it.
		GlobalContext.radiusCountryCode.setValue(country);
		GlobalContext.radiusState.setItems(FXCollections.observableArrayList(scanForStates(country)));
		GlobalContext.radiusState.setValue(state);
		GlobalContext.radiusCity.setItems(FXCollections.observableArrayList(scanForCitiesCached(country, state)));
		GlobalContext.radiusCity.setValue(PrefsUtil.getRadiusCity());
	}

	/**
	 * The country's region codes, once each and sorted.
	 */
	public static List<String> scanForStates(String countryCode) {
		Set<String> states = new TreeSet<String>();
		for (String r : GlobalContext.countryRecords) {
			String[] parts = r.split(",");
			// Matching ignores case, so "ca" finds the CA rows; in the test data
			// scanForStates("CA") gives AB, BC, ON and QC.
			if (parts[0].equalsIgnoreCase(countryCode)) {
				states.add(parts[2]);
			}
		}
		return new ArrayList<String>(states);
	}

	/**
	 * The region's city names, sorted.
	 */
	public static List<String> scanForCitiesCached(String countryCode, String regionCode) {
		Set<String> cities = new TreeSet<String>();
		for (String r : GlobalContext.countryRecords) {
			String[] parts = r.split(",");
			if (parts[0].equalsIgnoreCase(countryCode) && parts[2].equalsIgnoreCase(regionCode)) {
				// Rows that repeat a city name within the region merge into a single entry.
				cities.add(parts[4]);
			}
		}
		return new ArrayList<String>(cities);
	}

	/**
	 * "lat,lng" of the city, or null when the region holds no such city.
	 */
	public static String scanForLatLongCached(String countryCode, String regionCode, String city) {
		for (String r : GlobalContext.countryRecords) {
			String[] parts = r.split(",");
			if (parts[0].equalsIgnoreCase(countryCode) && parts[2].equalsIgnoreCase(regionCode)
					&& parts[4].equalsIgnoreCase(city)) {
				// The first matching row wins, and the result is the file's text as stored; the
				// region code tells Vancouver BC apart from Vancouver WA.
				return parts[6] + "," + parts[7];
			}
		}
		return null;
	}

	/**
	 * The country's rows at most distance away from lat,lng along the earth's surface, in "Miles"
	 * or "KM".
	 */
	public static List<String> scanForRecordsCached(String countryCode, Double distance, String units, Double lat,
			Double lng) {
		List<String> records = new ArrayList<String>();
		for (String r : GlobalContext.countryRecords) {
			String[] parts = r.split(",");
			// The country is checked first, so distances are computed only for that country's
			// rows; the limit includes its bound, and a coordinate that isn't a number throws out
			// of the scan.
			if (parts[0].equalsIgnoreCase(countryCode) && distance(lat, lng, Double.valueOf(parts[6]),
					Double.valueOf(parts[7]), units) <= distance) {
				records.add(r);
			}
		}
		return records;
	}

	/**
	 * Great-circle distance by the haversine formula, in "KM", or else miles.
	 */
	public static double distance(double lat1, double lng1, double lat2, double lng2, String units) {
		// These are the mean earth radius in kilometres and in miles; any unit other than "KM",
		// including null, uses miles.
		double radius = "KM".equalsIgnoreCase(units) ? 6371.0 : 3958.8;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		// a is the haversine of the central angle; Seattle (47.6062, -122.3321) to Tacoma
		// (47.2529, -122.4443) comes out at about 25.0 miles or 40.2 km.
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// 2·asin(√a) is the central angle in radians, and multiplying it by the radius gives the
		// arc length.
		return 2 * radius * Math.asin(Math.sqrt(a));
	}

}
