// Stand-in for the InstallShield MultiPlatform (ISMP) host: regular expressions, handed on to java.util.regex.
package com.installshield.util.rex;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Rex {
    /** True when the whole text matches the pattern. */
    public static boolean matches(String text, String pattern) throws RegExprSyntaxException {
        try {
            return Pattern.compile(pattern).matcher(text).matches();
        } catch (PatternSyntaxException e) {
            throw new RegExprSyntaxException(e.getMessage());
        }
    }
}
