/*
 * Cleans a newline-separated list by trimming each line, dropping blank lines and filtered lines,
 * and collecting the rest in a TreeSet, which removes duplicates and sorts in one step.
 */
package belvoro.util;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class DupeUtil {

	/**
	 * The text's lines, trimmed, blanks dropped, each kept once and sorted, joined with "\n".
	 * Empty input gives an empty text.
	 */
	public static String dedupeAndSort(String input) {
		return dedupeAndSort(input, new ArrayList<String>());
	}

	/**
	 * Like dedupeAndSort(String), but a line containing any filter word (case-sensitive) is dropped.
	 */
	public static String dedupeAndSort(String input, List<String> filter) {
		// Natural String order puts uppercase letters before lowercase ones, so "Red shoes" sorts
		// before "red shoes".
		TreeSet<String> lines = new TreeSet<String>();
		// Only "\n" is split on, so a trailing "\r" stays on the line until trim removes it.
		for (String line : input.split("\n")) {
			String l = line.trim();
			boolean found = false;
			for (String f : filter) {
				if (l.contains(f)) {
					found = true;
				}
			}
			if (!l.isEmpty() && !found) {
				lines.add(l);
			}
		}
		return String.join("\n", lines);
	}

}
