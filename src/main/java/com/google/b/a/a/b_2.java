package com.google.b.a.a;

import com.google.b.a.j;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class b_2 implements a_2 {

    private final c_2 a = new c_2(100);

    private b_2() {
    }

    public static a_2 a() {
        return new b_2();
    }

    /**
     * lookingAt() only anchors at the start of the input. A full match always returns true, and a
     * match of just a leading part returns allowPrefixMatch.
     */
    private static boolean a(CharSequence str, Pattern pattern, boolean allowPrefixMatch) {
        Matcher match = pattern.matcher(str);
        if (!match.lookingAt()) {
            return false;
        }
        return match.matches() ? true : allowPrefixMatch;
    }

    @Override
    public boolean a(CharSequence str, j.d regexp, boolean allowPrefixMatch) {
        String regexStr = regexp.a();
        // An empty pattern string is rejected up front and counts as no match, so it is never
        // passed to the lookup in this.a.
        if (regexStr.length() == 0) {
            return false;
        }
        return a(str, this.a.a(regexStr), allowPrefixMatch);
    }
}
