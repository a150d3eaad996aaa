/*
 * Fills list 2 with place entries from the bundled coracities.csv resource that match the country
 * filter, the region filter and a minimum population. Matching lines are collected on the calling
 * thread. They are then formatted with the region and country columns chosen in the show choice
 * boxes, lowercased, and merged into list 2 through Platform.runLater.
 */
package belvoro.handlers;

import belvoro.GlobalContext;
import belvoro.util.DupeUtil;
import belvoro.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/***
 * filtered set acquire button handler
 *
 */
public class FilteredSetAcquireButtonHandler implements EventHandler<ActionEvent> {

@Override
public void handle(final ActionEvent event) {

	LogUtil.info("filtered set acquire button");

	try {

		final String countries = GlobalContext.countryFilter.getText();
		final String states = GlobalContext.stateFilter.getText();
		final String pops = GlobalContext.population.getText();
		// A blank or non-numeric population throws here, and the outer catch logs it and ends the
		// handler with no output.
		final Double population = Double.valueOf(pops);

		// Both filters split on runs of whitespace or commas, so "us, ca" gives ["us", "ca"], and
		// each value is compared case-insensitively.
		final String[] cs = countries.split("[\\s,]+");
		final String[] ss = states.split("[\\s,]+");

		InputStream is = null;
		BufferedInputStream bis = null;
		BufferedReader br = null;
		final List<String> records = new ArrayList<String>();

		try {

			is = GlobalContext.class.getResourceAsStream("/coracities.csv");
			bis = new BufferedInputStream(is);
			br = new BufferedReader(new InputStreamReader(bis, StandardCharsets.UTF_8));

			while (br.ready()) {

				final String line = br.readLine();
				if (line != null && !line.trim().isEmpty()) {

					// Plain comma split with no quoting, keeping trailing empty fields. Columns used:
					// 0 country code, 1 country name, 2 region code, 3 region name, 4 entry text,
					// 5 population.
					final String[] parts = line.split(",", -1);
					boolean countryFound = false;
					boolean stateFound = false;

					for (final String c : cs) {
						if (c.equalsIgnoreCase(parts[0])) {
							countryFound = true;
						}
					}

					for (final String c : ss) {
						if (c.equalsIgnoreCase(parts[2])) {
							stateFound = true;
						}
					}

					// A blank region filter accepts every region. The country filter has no such
					// fallback, so a blank one matches only rows whose country code is empty.
					if (states.trim().isEmpty()) {
						stateFound = true;
					}

					if (countryFound && stateFound) {
						String p = parts[5];
						// A blank population field counts as 0, so such rows pass only when the
						// minimum is 0 or less. For example, a minimum of 5000 keeps a row with
						// 5000 but drops one with 4999.
						if (p.trim().isEmpty()) {
							p = "0";
						}
						final Double pop = Double.valueOf(p);
						if (pop.doubleValue() >= population.doubleValue()) {
							records.add(line);
						}
					}

				}

			}

		} catch (final Exception ee) {
			LogUtil.error("GeoUtil.scanForRecords()", ee);
		} finally {
			try {
				is.close();
			} catch (final Exception eeee) {
			}
			try {
				bis.close();
			} catch (final Exception eeee) {
			}
		}

		LogUtil.info("Found " + records.size() + " records.");
		final StringBuilder sb = new StringBuilder();
		for (final String r : records) {
			// Each kept line is split into columns again. The entry text in column 4 is followed
			// by the region code or name and then the country code or name, as the show choice
			// boxes select.
			final String[] cels = r.split(",");
			final String showRegion = GlobalContext.showRegionChoiceBox.getSelectionModel().getSelectedItem().toString();
			final String showCountry = GlobalContext.showCountryChoiceBox.getSelectionModel().getSelectedItem().toString();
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

		// The outer runnable sets list 2 and queues the label update behind it, so the text is
		// written before the count.
		Platform.runLater(new Runnable() { @Override public void run() {
			final String input = DupeUtil.dedupeAndSort(GlobalContext.list2TextArea.getText() + "\n" + sb.toString().toLowerCase());
			final int num2 = input.trim().split("\n").length;
			Platform.runLater(new Runnable() { @Override public void run() {
				GlobalContext.list2Label.setText(num2 + " entries in list.");
			} });
			GlobalContext.list2TextArea.setText(input);
		} });

	} catch (final Exception e) {
		LogUtil.error("FilteredSetAcquireButtonHandler", e);
	}

}

}
