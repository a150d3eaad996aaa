/*
 * Adds to list 2 one entry for each distinct region of the country selected in the regions choice
 * box, read from the bundled coracities.csv resource. Each entry is the region code or name,
 * optionally followed by the country code or name, as the show choice boxes select. The entries
 * are lowercased and merged into list 2 on the JavaFX thread.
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
import java.util.Set;
import java.util.TreeSet;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/***
 * regions by country button handler
 *
 */
public class RegionsByCountryButtonHandler implements EventHandler<ActionEvent> {

@Override
public void handle(final ActionEvent event) {

	LogUtil.info("regions by country button");

	try {

		final String countryCode = GlobalContext.regionsByCountryChoiceBox.getSelectionModel().getSelectedItem().toString();
		// Only a two-character selection is scanned; any other selection leaves list 2 untouched.
		if (countryCode != null && countryCode.length() == 2) {

			// A TreeSet keeps the values sorted and drops repeats, so the many city rows of one
			// region yield a single entry.
			final Set<String> records = new TreeSet<String>();
			InputStream is = null;
			BufferedInputStream bis = null;
			BufferedReader br = null;

			try {

				is = GlobalContext.class.getResourceAsStream("/coracities.csv");
				bis = new BufferedInputStream(is);
				br  = new BufferedReader(new InputStreamReader(bis, StandardCharsets.UTF_8));

				while (br.ready()) {

					final String line = br.readLine();
					if (line != null && !line.trim().isEmpty()) {

						// Column 0 holds the country code, 1 the country name, 2 the region code
						// and 3 the region name.
						final String[] parts = line.split(",");
						if (parts[0].equalsIgnoreCase(countryCode)) {

							final String showRegion = GlobalContext.showRegionChoiceBox.getSelectionModel().getSelectedItem().toString();
							final String showCountry = GlobalContext.showCountryChoiceBox.getSelectionModel().getSelectedItem().toString();
							String val = "";
							if (showRegion.equalsIgnoreCase("Code")) {
								val += parts[2];
							}
							if (showRegion.equalsIgnoreCase("Name")) {
								val += parts[3];
							}
							if (showCountry.equalsIgnoreCase("Code")) {
								val += " " + parts[0];
							}
							if (showCountry.equalsIgnoreCase("Name")) {
								val += " " + parts[1];
							}
							// Trimming removes the leading space added before the country column
							// when no region column is shown.
							records.add(val.trim());

						}

					}

				}

				final StringBuilder sb = new StringBuilder();
				for (final String s : records) {
					sb.append(s + "\n");
				}

				Platform.runLater(new Runnable() { @Override public void run() {
					String fin = sb.toString().toLowerCase() + "\n" + GlobalContext.list2TextArea.getText();
					fin = DupeUtil.dedupeAndSort(fin);
					final int num = fin.trim().split("\n").length;
					GlobalContext.list2TextArea.setText(fin);
					GlobalContext.list2Label.setText(num + " entries in list.");
				} });


			} catch (final Exception eeee) {
				LogUtil.error("RegionsByCountryButtonHandler()", eeee);
			} finally {
				// close resources
				try {
					is.close();
				} catch (final Exception ee) {
				}
				try {
					bis.close();
				} catch (final Exception ee) {
				}
			}

		}

	} catch (final Exception e) {
	}

}

}
