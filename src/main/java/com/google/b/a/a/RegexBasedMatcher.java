/*
 * Checks phone-number text against the national-number regex of a metadata description, reusing
 * compiled patterns from a cache sized 100 that each instance owns. Instances come only from
 * create, and matchNationalNumber looks up the pattern before the static helper decides the match.
 */
package com.google.b.a.a;

import com.google.i18n.phonenumbers.Phonemetadata;
import com.google.i18n.phonenumbers.internal.MatcherApi;
import com.google.i18n.phonenumbers.internal.RegexCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexBasedMatcher implements MatcherApi {

    private final RegexCache regexCache = new RegexCache(100);

    private RegexBasedMatcher() {
    }

    public static MatcherApi create() {
        return new RegexBasedMatcher();
    }

    /**
     * lookingAt needs a match at the start; a whole-string match gives true, a start-only match
     * gives allowPrefixMatch. For example, \d{3} on "1234" matches at the start but not fully, so
     * the result is allowPrefixMatch.
     */
    private static boolean match(CharSequence str, Pattern pattern, boolean allowPrefixMatch) {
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
        // passed to the lookup in regexCache.
        if (regexStr.length() == 0) {
            return false;
        }
        return match(str, this.regexCache.getPatternForRegex(regexStr), allowPrefixMatch);
    }
}
