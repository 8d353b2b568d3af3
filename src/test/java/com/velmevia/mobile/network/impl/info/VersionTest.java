/*
 * Checks the update rules against a build whose code is 334 and name is 3.3.4: which server
 * version names count as newer, when missing data is ignored, and when a minimum code exceeds this
 * build.
 */
package com.velmevia.mobile.network.impl.info;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The update check's rules: this build is 3.3.4, version code 334. */
public class VersionTest {

    @Test
    public void aServerVersionAboveThisBuildIsOutdatedPartByPart() {
        // Version names are compared part by part, so "3.4" beats 3.3.4 at its second part, while
        // "2.10.0" loses at its first part despite the 10.
        assertTrue(new Version(334, "3.4").isAndroidVerOutdated());
        assertTrue(new Version(334, "v3.3.5-beta").isAndroidVerOutdated());
        assertFalse(new Version(334, "3.3.4").isAndroidVerOutdated());
        assertFalse(new Version(334, "3.3").isAndroidVerOutdated());
        assertFalse(new Version(334, "2.10.0").isAndroidVerOutdated());
    }

    @Test
    public void missingServerDataNeverForcesAnUpdate() {
        // A code of 0, an empty name, or Integer.MIN_VALUE never reports an outdated build.
        assertFalse(new Version(0, "9.9.9").isAndroidVerOutdated());
        assertFalse(new Version(335, "").isAndroidVerOutdated());
        assertFalse(new Version(Integer.MIN_VALUE, "").isAndroidVerOutdated());
    }

    @Test
    public void onlyAMinimumAboveThisBuildsCodeTakesAwayLater() {
        assertTrue(new Version(335, "3.4.0").isAndroidVerCodeAboveLimit());
        assertFalse(new Version(334, "3.4.0").isAndroidVerCodeAboveLimit());
    }
}
