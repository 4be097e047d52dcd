/*
 * Checks which characters NameSanitizer keeps, and how a RequirementSet built from a
 * RequirementTable returns its entries by index.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import app.requirement.RequirementSet;
import proto.Requirement;
import proto.RequirementTable;
import text.NameSanitizer;

public class LibraryTest {

    @Test
    public void sanitizeKeepsLettersOfAnyScriptAndDigitsZeroToNine() {
        // Letters of any script and the digit 1 stay. The space, hyphen, dot and the Arabic-Indic
        // digit ٣ each become _.
        assertEquals("Tōkyō_渋谷_1__", NameSanitizer.sanitize("Tōkyō 渋谷-1.٣"));
        // The emoji is two chars but gives one _, so replacement goes by code point; the slash
        // gives the second _.
        assertEquals("__", NameSanitizer.sanitize("\uD83D\uDE00/"));
    }

    @Test
    public void anEmptyTableGivesTheSharedEmptySet() {
        assertSame(RequirementSet.Companion.getEmpty(),
                RequirementSet.Companion.fromTable(new RequirementTable(Collections.emptyList())));
    }

    @Test
    public void requirementsAreFoundByIndexAndNullOutOfRange() {
        Requirement first = new Requirement();
        Requirement second = new Requirement();
        RequirementSet set = RequirementSet.Companion.fromTable(new RequirementTable(Arrays.asList(first, second)));
        assertSame(first, set.getRequirement(0));
        assertSame(second, set.getRequirement(1));
        assertNull(set.getRequirement(2));
        assertNull(set.getRequirement(-1));
    }
}
