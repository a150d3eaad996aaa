/*
 * Writes each log message to three places: a log file in the configured user-home directory, an
 * HTML log shown in a JavaFX WebView, and standard output. initLog must run first: it creates the
 * directory, deletes any earlier log file so each launch starts empty, and writes a launch line.
 * Each level method takes one timestamp from GlobalContext.sdf, writes a level-tagged line to the
 * file and the console, and passes the time and message to the matching *ToWebView method. Those
 * methods queue work on the JavaFX thread that appends a row to the shared log buffer and reloads
 * the whole page. The shared rows counter sets alternate row shading across all levels.
 */
package belvoro.util;

import belvoro.GlobalContext;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import javafx.application.Platform;

public class LogUtil {

	/**
	 * Stays null until initLog runs; the level methods hand it to FileUtil.appendTextFile whether
	 * or not initLog has run.
	 */
	public static File logFile = null;

	/**
	 * The log file name is fixed, so each launch replaces the previous run's file.
	 */
	public static void initLog() {
		File outDir = new File(PrefsUtil.getUserHome());
		// The directory must exist before createNewFile, which does not create parent directories.
		if (!outDir.exists()) {
			outDir.mkdirs();
		}
		logFile = new File(PrefsUtil.getUserHome() + GlobalContext.fileSystemPathSeparator + "coraTrends.log");
		if (logFile.exists()) {
			logFile.delete();
		}
		try {
			logFile.createNewFile();
			// Only runs if createNewFile did not throw, so the launch line is the file's first
			// entry.
			LogUtil.log(GlobalContext.VERSION + " launched.");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the HTML of every row since startup and is never cleared here, so each reload
	 * re-renders the whole history. It is only appended to inside Platform.runLater bodies, on the
	 * JavaFX thread.
	 */
	public static final StringBuilder log = new StringBuilder();
	/**
	 * Row classes: yellowrow for highlighted rows, evenrow for alternate shading, one text class
	 * per level, and time for the timestamp span.
	 */
	public static final String styles = "<style>\n" + ".yellowrow{background-color:yellow;}\n"
			+ ".evenrow{background-color:#EEFFEE;}\n"
			+ ".debug{color:#888888;font-family:arial;font-size:12px;}\n"
			+ ".error{color:#770000;font-family:arial;font-size:12px;}\n"
			+ ".warn{color:#FF6600;font-family:arial;font-size:12px;}\n"
			+ ".log{color:#000000;font-family:arial;font-size:12px;}\n"
			+ ".info{color:#000099;font-family:arial;font-size:12px;}\n"
			+ ".time{font-family:arial;font-size:12px;color:#777777;}\n" + "</style>";

	/**
	 * Counts rows added to the view at every level. Its parity picks the shading: the third row
	 * (rows=3) is plain and the fourth (rows=4) gets evenrow.
	 */
	public static int rows = 0;

	/**
	 * Differs from the other *ToWebView methods only in always using yellowrow, yet it still
	 * increments rows, which shifts the shading of later rows. With no WebView set, nothing is
	 * shown and the message reaches only the file and the console.
	 */
	public static void highlightToWebView(final String time, final String message) {
		if (GlobalContext.logWebView != null) {
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					rows++;
					// Runs of CR and LF collapse into one break, so "a\r\n\r\nb" becomes
					// "a<br/>b"; all other characters go into the page as they are.
					String text = message.replaceAll("[\n\r]+", "<br/>");
					String even = " class='yellowrow' ";
					log.append("<div " + even + "><span class='time'>" + time + "</span> - <span class='log'>"
							+ text + "</span></div>");
					// Replaces the whole document with the full buffer; the script at the end of
					// the body scrolls to the newest row once the page loads.
					GlobalContext.logWebView.getEngine().loadContent(
							"<html><head>" + styles + "</head><body>\n" + log.toString()
									+ "\n<script>\nwindow.scrollTo(0, document.body.scrollHeight);\n</script></body></html>");
					GlobalContext.logWebView.getEngine().executeScript(
							"window.scrollTo(0, document.body.scrollHeight);");
				}
			});
		}
	}

	/**
	 * Same row-building path as the others, with the plain 'log' text class.
	 */
	public static void logToWebView(final String time, final String message) {
		if (GlobalContext.logWebView != null) {
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					rows++;
					String text = message.replaceAll("[\n\r]+", "<br/>");
					String even = "";
					// Even counts get shading; odd ones get an empty attribute slot.
					if (rows % 2 == 0) {
						even = " class='evenrow' ";
					}
					log.append("<div " + even + "><span class='time'>" + time + "</span> - <span class='log'>"
							+ text + "</span></div>");
					GlobalContext.logWebView.getEngine().loadContent(
							"<html><head>" + styles + "</head><body>\n" + log.toString()
									+ "\n<script>\nwindow.scrollTo(0, document.body.scrollHeight);\n</script></body></html>");
					GlobalContext.logWebView.getEngine().executeScript(
							"window.scrollTo(0, document.body.scrollHeight);");
				}
			});
		}
	}

	/**
	 * Same as logToWebView except for the 'info' text class.
	 */
	public static void infoToWebView(final String time, final String message) {
		if (GlobalContext.logWebView != null) {
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					rows++;
					String text = message.replaceAll("[\n\r]+", "<br/>");
					String even = "";
					if (rows % 2 == 0) {
						even = " class='evenrow' ";
					}
					log.append("<div " + even + "><span class='time'>" + time + "</span> - <span class='info'>"
							+ text + "</span></div>");
					GlobalContext.logWebView.getEngine().loadContent(
							"<html><head>" + styles + "</head><body>\n" + log.toString()
									+ "\n<script>\nwindow.scrollTo(0, document.body.scrollHeight);\n</script></body></html>");
					GlobalContext.logWebView.getEngine().executeScript(
							"window.scrollTo(0, document.body.scrollHeight);");
				}
			});
		}
	}

	/**
	 * Same as logToWebView except for the 'debug' text class.
	 */
	public static void debugToWebView(final String time, final String message) {
		if (GlobalContext.logWebView != null) {
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					rows++;
					String text = message.replaceAll("[\n\r]+", "<br/>");
					String even = "";
					if (rows % 2 == 0) {
						even = " class='evenrow' ";
					}
					log.append("<div " + even + "><span class='time'>" + time + "</span> - <span class='debug'>"
							+ text + "</span></div>");
					GlobalContext.logWebView.getEngine().loadContent(
							"<html><head>" + styles + "</head><body>\n" + log.toString()
									+ "\n<script>\nwindow.scrollTo(0, document.body.scrollHeight);\n</script></body></html>");
					GlobalContext.logWebView.getEngine().executeScript(
							"window.scrollTo(0, document.body.scrollHeight);");
				}
			});
		}
	}

	/**
	 * Same as logToWebView except for the 'warn' text class.
	 */
	public static void warnToWebView(final String time, final String message) {
		if (GlobalContext.logWebView != null) {
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					rows++;
					String text = message.replaceAll("[\n\r]+", "<br/>");
					String even = "";
					if (rows % 2 == 0) {
						even = " class='evenrow' ";
					}
					log.append("<div " + even + "><span class='time'>" + time + "</span> - <span class='warn'>"
							+ text + "</span></div>");
					GlobalContext.logWebView.getEngine().loadContent(
							"<html><head>" + styles + "</head><body>\n" + log.toString()
									+ "\n<script>\nwindow.scrollTo(0, document.body.scrollHeight);\n</script></body></html>");
					GlobalContext.logWebView.getEngine().executeScript(
							"window.scrollTo(0, document.body.scrollHeight);");
				}
			});
		}
	}

	/**
	 * Same as logToWebView except for the 'error' text class; error(String, Exception) also routes
	 * here.
	 */
	public static void errorToWebView(final String time, final String message) {
		if (GlobalContext.logWebView != null) {
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					rows++;
					String text = message.replaceAll("[\n\r]+", "<br/>");
					String even = "";
					if (rows % 2 == 0) {
						even = " class='evenrow' ";
					}
					log.append("<div " + even + "><span class='time'>" + time + "</span> - <span class='error'>"
							+ text + "</span></div>");
					GlobalContext.logWebView.getEngine().loadContent(
							"<html><head>" + styles + "</head><body>\n" + log.toString()
									+ "\n<script>\nwindow.scrollTo(0, document.body.scrollHeight);\n</script></body></html>");
					GlobalContext.logWebView.getEngine().executeScript(
							"window.scrollTo(0, document.body.scrollHeight);");
				}
			});
		}
	}

	/**
	 * Null messages are dropped for every output. The file and console get a NOTICE-tagged line,
	 * while the view gets only the time and the bare message.
	 */
	public static void highlight(String message) {
		if (message != null) {
			// One timestamp is shared by all three outputs so their entries match.
			String time = GlobalContext.sdf.format(new Date());
			final String c = "NOTICE: " + time + " - " + message + "\n";
			FileUtil.appendTextFile(logFile, c);
			highlightToWebView(time, message);
			System.out.print(c);
		}
	}

	/**
	 * Same three-output path as highlight, tagged LOG and shown with alternate shading.
	 */
	public static void log(String message) {
		if (message != null) {
			String time = GlobalContext.sdf.format(new Date());
			final String c = "LOG: " + time + " - " + message + "\n";
			FileUtil.appendTextFile(logFile, c);
			logToWebView(time, message);
			System.out.print(c);
		}
	}

	public static void info(String message) {
		if (message != null) {
			String time = GlobalContext.sdf.format(new Date());
			final String c = "INFO: " + time + " - " + message + "\n";
			FileUtil.appendTextFile(logFile, c);
			infoToWebView(time, message);
			System.out.print(c);
		}
	}

	public static void debug(String message) {
		if (message != null) {
			String time = GlobalContext.sdf.format(new Date());
			final String c = "DEBUG: " + time + " - " + message + "\n";
			FileUtil.appendTextFile(logFile, c);
			debugToWebView(time, message);
			System.out.print(c);
		}
	}

	public static void warn(String message) {
		if (message != null) {
			String time = GlobalContext.sdf.format(new Date());
			final String c = "WARN: " + time + " - " + message + "\n";
			FileUtil.appendTextFile(logFile, c);
			warnToWebView(time, message);
			System.out.print(c);
		}
	}

	/**
	 * The single-argument form writes the same layout as the other levels, with " - " between the
	 * tag, time and message.
	 */
	public static void error(String message) {
		if (message != null) {
			String time = GlobalContext.sdf.format(new Date());
			final String c = "ERROR: " + time + " - " + message + "\n";
			FileUtil.appendTextFile(logFile, c);
			errorToWebView(time, message);
			System.out.print(c);
		}
	}

	/**
	 * A null message logs nothing, even when e is given; a null e logs the message with an empty
	 * trace section.
	 */
	public static void error(String message, Exception e) {
		if (message != null) {
			String time = GlobalContext.sdf.format(new Date());
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			if (e != null) {
				// The stack trace is captured into sw rather than printed, so it can go into the
				// file, the view and the console together.
				e.printStackTrace(pw);
			}
			// Tabs separate the fields here instead of " - ", and the trace follows on its own
			// lines.
			final String c = "ERROR:\t" + time + "\t" + message + "\n" + sw.toString() + "\n";
			FileUtil.appendTextFile(logFile, c);
			// The view receives the whole text c, including the tag, the time and the trace, after
			// its own time span, so the time appears twice; the trace's newlines become breaks.
			errorToWebView(time, c);
			System.out.print(c);
		}
	}

}
