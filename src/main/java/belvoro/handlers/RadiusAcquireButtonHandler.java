/*
 * Adds to list 2 the places that lie within a distance of a chosen city.
 * GeoUtil.scanForLatLongCached supplies the city's coordinates and GeoUtil.scanForRecordsCached
 * the matching records. Each record is formatted with the chosen region and country columns,
 * lowercased, and merged into list 2 on the JavaFX thread.
 */
package belvoro.handlers;

import belvoro.GlobalContext;
import belvoro.util.DupeUtil;
import belvoro.util.GeoUtil;
import belvoro.util.LogUtil;

import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/***
 * radius acquire button handler
 *
 */
public class RadiusAcquireButtonHandler implements EventHandler<ActionEvent> {

@Override
public void handle(final ActionEvent event) {

	LogUtil.info("radius acquire button");

	try {

		String distanceText = GlobalContext.milesTextField.getText();
		// A null or blank distance field falls back to 50 in the selected units.
		if (distanceText == null || distanceText.trim().isEmpty()) {
			distanceText = "50";
		}
		final Double distance = Double.valueOf(distanceText);

		final String units = GlobalContext.unitsChoiceBox.getSelectionModel().getSelectedItem().toString();
		final String countryCode = GlobalContext.radiusCountryCode.getSelectionModel().getSelectedItem().toString();
		final String stateCode = GlobalContext.radiusState.getSelectionModel().getSelectedItem().toString();
		final String city = GlobalContext.radiusCity.getSelectionModel().getSelectedItem().toString();
		// The result is read as "latitude,longitude", so "36.7,-119.8" gives lat 36.7 and lng
		// -119.8. A null or blank result ends the handler without changing list 2.
		final String latLong = GeoUtil.scanForLatLongCached(countryCode, stateCode, city);

		if (latLong != null && !latLong.trim().isEmpty()) {

			final String[] parts = latLong.split(",");
			final Double lat = Double.valueOf(parts[0]);
			final Double lng = Double.valueOf(parts[1]);

			// A non-numeric distance has already thrown by this point and been logged by the outer
			// catch.
			final List<String> records = GeoUtil.scanForRecordsCached(countryCode, distance, units, lat, lng);

			LogUtil.info("Found " + records.size() + " records.");
			final StringBuilder sb = new StringBuilder();
			for (final String r : records) {
				final String[] cels = r.split(",");
				final String showRegion = GlobalContext.showRegionChoiceBox.getSelectionModel().getSelectedItem().toString();
				final String showCountry = GlobalContext.showCountryChoiceBox.getSelectionModel().getSelectedItem().toString();
				// The record columns used are 4 for entry text, 2 and 3 for region code and name,
				// and 0 and 1 for country code and name.
				String val = cels[4];
				if (showRegion.equalsIgnoreCase("Code")) {
					val += " " + cels[2];
				}
				if (showRegion.equalsIgnoreCase("Name")) {
					val += " " + cels[3];
				}
				if (showCountry.equalsIgnoreCase("Code")) {
					val += " " + cels[0];
				}
				if (showCountry.equalsIgnoreCase("Name")) {
					val += " " + cels[1];
				}
				sb.append(val + "\n");
			}

			// The label update is queued from inside this runnable, so it runs after list 2 has
			// been set.
			Platform.runLater(new Runnable() { @Override public void run() {
				final String input = DupeUtil.dedupeAndSort(GlobalContext.list2TextArea.getText() + "\n" + sb.toString().toLowerCase());
				final int num2 = input.trim().split("\n").length;
				Platform.runLater(new Runnable() { @Override public void run() {
					GlobalContext.list2Label.setText(num2 + " entries in list.");
				} });
				GlobalContext.list2TextArea.setText(input);
			} });

		}

	} catch (final Exception e) {
		LogUtil.error("RadiusAcquireButtonHandler", e);
	}

}

}
