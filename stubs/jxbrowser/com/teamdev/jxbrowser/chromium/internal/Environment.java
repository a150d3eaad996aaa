// Stand-in for the embedded browser library: the operating system, from os.name.
package com.teamdev.jxbrowser.chromium.internal;

public class Environment {

    public static boolean isMac() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
    }
}
