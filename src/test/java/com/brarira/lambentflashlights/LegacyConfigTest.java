/*
 * Checks LegacyConfig.take against files in a fresh temporary directory. A missing or unreadable
 * file gives null and an unreadable one is left in place, while a file that is read is renamed
 * with .migrated, so a second take finds nothing.
 */
package com.brarira.lambentflashlights;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reading an older properties file: missing, unreadable, and values out of range or malformed. */
class LegacyConfigTest {
    @TempDir
    Path dir;

    @Test
    void aMissingOrUnreadableFileGivesNothingAndAnUnreadableOneStays() throws Exception {
        assertNull(LegacyConfig.take(dir, "none.properties"));
        Files.writeString(dir.resolve("bad.properties"), "beamSway=\\uZZZZ\n");
        assertNull(LegacyConfig.take(dir, "bad.properties"));
        assertTrue(Files.exists(dir.resolve("bad.properties")));
    }

    @Test
    void valuesAreClampedParsedOrSkippedAndTheFileIsTakenOnce() throws Exception {
        Files.writeString(dir.resolve("old.properties"), "high=90\nlow=0\nword=abc\nflag=yes\nsway= 3.5 \n");
        LegacyConfig old = LegacyConfig.take(dir, "old.properties");
        List<Object> got = new ArrayList<>();
        old.number("high", 1, 60, got::add);
        old.number("low", 1, 60, got::add);
        old.number("word", 1, 60, got::add);
        old.number("absent", 1, 60, got::add);
        old.flag("flag", got::add);
        old.decimal("sway", 0, 2, got::add);
        // 90 and 0 are clamped into 1 to 60, word and absent pass nothing on, yes reads as false,
        // and " 3.5 " is trimmed and clamped to 2.0. So got holds four values, in call order.
        assertEquals(List.of(60, 1, false, 2.0), got);
        assertTrue(Files.exists(dir.resolve("old.properties.migrated")));
        assertNull(LegacyConfig.take(dir, "old.properties"));
    }
}
