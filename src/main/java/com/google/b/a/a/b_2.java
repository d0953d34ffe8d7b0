package com.google.b.a.a;

import com.google.i18n.phonenumbers.Phonemetadata;
import com.google.i18n.phonenumbers.internal.MatcherApi;
import com.google.i18n.phonenumbers.internal.RegexCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class b_2 implements MatcherApi {

    private final RegexCache a = new RegexCache(100);

    private b_2() {
    }

    public static MatcherApi a() {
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
    public boolean matchNationalNumber(CharSequence str, Phonemetadata.PhoneNumberDesc regexp, boolean allowPrefixMatch) {
        String regexStr = regexp.getNationalNumberPattern();
        // An empty pattern string is rejected up front and counts as no match, so it is never
        // passed to the lookup in this.a.
        if (regexStr.length() == 0) {
            return false;
        }
        return a(str, this.a.getPatternForRegex(regexStr), allowPrefixMatch);
    }
}
