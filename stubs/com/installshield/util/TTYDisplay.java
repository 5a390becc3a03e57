// Stand-in for the InstallShield MultiPlatform (ISMP) host: console output for the console user interface.
package com.installshield.util;

public class TTYDisplay {
    private static final int WIDTH = 79;

    public void printLine() {
        System.out.println();
    }

    public void printLine(String text) {
        System.out.println(text);
    }

    public void printHRule() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < WIDTH; i++) {
            b.append('-');
        }
        System.out.println(b);
    }
}
