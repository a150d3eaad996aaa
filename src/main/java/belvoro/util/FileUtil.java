/*
 * Small text-file helpers for overwriting, appending and reading a whole file, all using the
 * platform default charset. Only the overwrite passes errors on; append and read print them, and
 * read returns null on failure.
 */
package belvoro.util;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtil {

	/**
	 * Overwrites the file. A null file or null content does nothing, and write errors are thrown
	 * on to the caller.
	 */
	public static void saveTextFile(File file, String content) {
		if(file == null || content == null) {
			return;
		}
		FileWriter fw = null;
		try {
			fw = new FileWriter(file);
			fw.write(content);
			fw.flush();
		} catch(Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {
				// If the FileWriter constructor threw, fw is null and close raises a
				// NullPointerException, which the empty catch swallows.
				fw.close();
			} catch (Exception e) {}
		}
	}

	/**
	 * Appends at the end of the file; errors are printed and not passed on.
	 */
	public static void appendTextFile(File file, String content) {
		if(file == null || content == null) {
			return;
		}
		FileWriter fw = null;
		try {
			fw = new FileWriter(file, true);
			fw.write(content);
			fw.flush();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fw.close();
			} catch (Exception e) {}
		}
	}
	
	public static String readTextFile(File file) {
		String content = null;
		try {
			// A null file throws inside the try, so the method returns null.
			content = new String(Files.readAllBytes(Paths.get(file.getAbsolutePath())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return(content);
	}
}
