/*
 * Checks RegexBasedMatcher's matchNationalNumber on a ten-digit pattern and an empty one. Its last
 * argument allows the pattern to match the number's start alone.
 */
package caldeto.com.earnpanda;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.b.a.a.RegexBasedMatcher;
import com.google.i18n.phonenumbers.Phonemetadata;
import com.google.i18n.phonenumbers.internal.MatcherApi;

import org.junit.Test;

/** Matching a number against a number pattern. */
public class PhoneNumberMatcherTest {

    private final MatcherApi matcher = RegexBasedMatcher.create();

    private static Phonemetadata.PhoneNumberDesc pattern(String regex) {
        return new Phonemetadata.PhoneNumberDesc().setNationalNumberPattern(regex);
    }

    @Test
    public void fullMatchMatchesWhetherOrNotPrefixesAreAllowed() {
        // Ten digits starting with 9 fit a 6-to-9 digit followed by nine digits exactly, so both
        // modes match.
        assertTrue(matcher.matchNationalNumber("9876543210", pattern("[6-9]\\d{9}"), false));
        assertTrue(matcher.matchNationalNumber("9876543210", pattern("[6-9]\\d{9}"), true));
    }

    @Test
    public void prefixMatchCountsOnlyWhenAllowed() {
        // Eleven digits fail a full match, but with prefixes allowed the first ten match; a
        // leading 1 fails either way.
        assertFalse(matcher.matchNationalNumber("98765432109", pattern("[6-9]\\d{9}"), false));
        assertTrue(matcher.matchNationalNumber("98765432109", pattern("[6-9]\\d{9}"), true));
        assertFalse(matcher.matchNationalNumber("1876543210", pattern("[6-9]\\d{9}"), true));
    }

    @Test
    public void emptyPatternNeverMatches() {
        // Even an empty number is expected not to match an empty pattern.
        assertFalse(matcher.matchNationalNumber("", pattern(""), true));
        assertFalse(matcher.matchNationalNumber("98765", pattern(""), true));
    }
}
