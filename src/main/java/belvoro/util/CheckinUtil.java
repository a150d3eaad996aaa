/*
 * Checks a serial key against a remote licensing endpoint and gates the UI on the answer.
 * setCheckinStatus posts the serial and reads the whole response body. It maps that body,
 * case-insensitively, to one of four status constants or to "Error" and stores it in
 * GlobalContext.checkinStatus. enforceCheckinResponse reads that field, so it runs after a
 * check-in. It enables the main action controls only for Active and disables them for every other
 * value, logging the reason. Hex and SHA-1 helpers sit alongside.
 */
package belvoro.util;

import belvoro.GlobalContext;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javafx.application.Platform;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.bind.DatatypeConverter;

public class CheckinUtil {

	public static final String checkinURL = "https://licensing.example/php/checkin.php";

	/**
	 * Expected response bodies, compared case-insensitively after trimming.
	 */
	public static final String ACTIVE = "Active";
	public static final String INACTIVE = "Inactive";
	public static final String EXPIRED = "Expired";
	public static final String INVALID = "Invalid";


	public static void doCheckin() {
		setCheckinStatus(PrefsUtil.getSerialKey());
	}

	/**
	 * The status is set only from a response body. If connecting, writing or reading throws, the
	 * field keeps its earlier value and only the exception is logged.
	 */
	public static void setCheckinStatus(String serial) {
		Integer responseCode = null;
		String responseMessage = null;

		try {
			String query = "serial=" + URLEncoder.encode(serial, "UTF-8");

			URL url = new URL(checkinURL);
			HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

			connection.setRequestMethod("POST");
			connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");
			connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");

			String urlParameters = "serial=" + serial;

			// Send post request
			connection.setDoOutput(true);
			// The body must be written before getResponseCode, which sends the request; the output
			// stream can't be used after that.
			DataOutputStream writer = new DataOutputStream(connection.getOutputStream());
			writer.writeBytes(urlParameters);
			writer.flush();
			writer.close();

			responseCode = connection.getResponseCode();
			responseMessage = connection.getResponseMessage();

			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String inputLine;
			StringBuffer response = new StringBuffer();

			// Lines are joined with no separator, so a body of "Active" followed by a newline
			// still compares equal to ACTIVE.
			while ((inputLine = reader.readLine()) != null) {
				response.append(inputLine);
			}
			reader.close();

			// For 4xx and 5xx codes getInputStream has already thrown into the catch, so this log
			// only sees other non-200 codes such as 204.
			if (responseCode != 200) {
				LogUtil.error("CheckIn Error: " + responseCode + " : " + responseMessage);
			}

			if (ACTIVE.equalsIgnoreCase(response.toString().trim())) {
				GlobalContext.checkinStatus = ACTIVE;
			}
			else if (INACTIVE.equalsIgnoreCase(response.toString().trim())) {
				GlobalContext.checkinStatus = INACTIVE;
			}
			else if (EXPIRED.equalsIgnoreCase(response.toString().trim())) {
				GlobalContext.checkinStatus = EXPIRED;
			}
			else if (INVALID.equalsIgnoreCase(response.toString().trim())) {
				GlobalContext.checkinStatus = INVALID;
			}
			else {
				// Any other body, an empty one included, becomes "Error", which
				// enforceCheckinResponse treats as unhandled and answers by disabling the
				// controls.
				GlobalContext.checkinStatus = "Error";
			}
		} catch (Exception e) {
			LogUtil.error("CheckIn Error: ", e);
		}

		LogUtil.info("Checkin status: " + GlobalContext.checkinStatus);
	}

	/**
	 * Requires a non-null checkinStatus, since equalsIgnoreCase is called on it. Each branch posts
	 * its changes to the FX thread, because control state may only change there. The disabling
	 * branches differ only in the message they log.
	 */
	public static void enforceCheckinResponse() {
		
		// Active is the only status that re-enables the controls.
		if (GlobalContext.checkinStatus.equalsIgnoreCase(ACTIVE)) {
	        Platform.runLater(new Runnable() {
	            public void run() {
	         		GlobalContext.saveButton.setDisable(false);
	         		GlobalContext.list1ClearButton.setDisable(false);
	         		GlobalContext.acquireButton.setDisable(false);
	         		GlobalContext.finalListClearButton.setDisable(false);
	         		GlobalContext.regionsByCountry.setDisable(false);
	         		GlobalContext.countriesByName.setDisable(false);
	         		GlobalContext.countriesByCode.setDisable(false);
	         		GlobalContext.clearList2.setDisable(false);
	         		GlobalContext.combineLists.setDisable(false);
	         		GlobalContext.filteredSetAcquireButton.setDisable(false);
	         		GlobalContext.radiusAcquireButton.setDisable(false);
	            }
	         });
		}
		else if (GlobalContext.checkinStatus.equalsIgnoreCase(INACTIVE)) {
	        Platform.runLater(new Runnable() {
	            public void run() {
	         		GlobalContext.saveButton.setDisable(true);
	         		GlobalContext.list1ClearButton.setDisable(true);
	         		GlobalContext.acquireButton.setDisable(true);
	         		GlobalContext.finalListClearButton.setDisable(true);
	         		GlobalContext.regionsByCountry.setDisable(true);
	         		GlobalContext.countriesByName.setDisable(true);
	         		GlobalContext.countriesByCode.setDisable(true);
	         		GlobalContext.clearList2.setDisable(true);
	         		GlobalContext.combineLists.setDisable(true);
	         		GlobalContext.filteredSetAcquireButton.setDisable(true);
	         		GlobalContext.radiusAcquireButton.setDisable(true);
	            }
	         });
		}
		else if (GlobalContext.checkinStatus.equalsIgnoreCase(INVALID)) {
	        Platform.runLater(new Runnable() {
	            public void run() {
	         		GlobalContext.saveButton.setDisable(true);
	         		GlobalContext.list1ClearButton.setDisable(true);
	         		GlobalContext.acquireButton.setDisable(true);
	         		GlobalContext.finalListClearButton.setDisable(true);
	         		GlobalContext.regionsByCountry.setDisable(true);
	         		GlobalContext.countriesByName.setDisable(true);
	         		GlobalContext.countriesByCode.setDisable(true);
	         		GlobalContext.clearList2.setDisable(true);
	         		GlobalContext.combineLists.setDisable(true);
	         		GlobalContext.filteredSetAcquireButton.setDisable(true);
	         		GlobalContext.radiusAcquireButton.setDisable(true);
					LogUtil.error("Invalid Cora Serial Key");
	            }
	         });
		}
		else if (GlobalContext.checkinStatus.equalsIgnoreCase(EXPIRED)) {
	        Platform.runLater(new Runnable() {
	            public void run() {
	         		GlobalContext.saveButton.setDisable(true);
	         		GlobalContext.list1ClearButton.setDisable(true);
	         		GlobalContext.acquireButton.setDisable(true);
	         		GlobalContext.finalListClearButton.setDisable(true);
	         		GlobalContext.regionsByCountry.setDisable(true);
	         		GlobalContext.countriesByName.setDisable(true);
	         		GlobalContext.countriesByCode.setDisable(true);
	         		GlobalContext.clearList2.setDisable(true);
	         		GlobalContext.combineLists.setDisable(true);
	         		GlobalContext.filteredSetAcquireButton.setDisable(true);
	         		GlobalContext.radiusAcquireButton.setDisable(true);
					LogUtil.error("Expired Cora Serial Key");
	            }
	         });
		}
		else {
	        Platform.runLater(new Runnable() {
	            public void run() {
	         		GlobalContext.saveButton.setDisable(true);
	         		GlobalContext.list1ClearButton.setDisable(true);
	         		GlobalContext.acquireButton.setDisable(true);
	         		GlobalContext.finalListClearButton.setDisable(true);
	         		GlobalContext.regionsByCountry.setDisable(true);
	         		GlobalContext.countriesByName.setDisable(true);
	         		GlobalContext.countriesByCode.setDisable(true);
	         		GlobalContext.clearList2.setDisable(true);
	         		GlobalContext.combineLists.setDisable(true);
	         		GlobalContext.filteredSetAcquireButton.setDisable(true);
	         		GlobalContext.radiusAcquireButton.setDisable(true);
					LogUtil.error("Unhandled Checkin State: " + GlobalContext.checkinStatus);
	            }
	         });
		}
	}

	public static String toSHA1(String convertme) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return toHexadecimal(new String(md.digest(convertme.getBytes())));
	}

	/**
	 * Returns the uppercase hex of the text's UTF-8 bytes, two digits per byte, so "Ab" gives
	 * "4162". If encoding throws, the input comes back unchanged.
	 */
	public static String toHexadecimal(String text) {
		String result = text;
		try {
			byte[] myBytes = text.getBytes("UTF-8");
			result = DatatypeConverter.printHexBinary(myBytes);
		}
		catch(Exception e) {}

		return result;
	}

}
