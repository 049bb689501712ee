/*
 * Checks that both sound and music read true on a fresh GamePreferences, and that false values
 * written through the setters are read back after the singleton is dropped.
 */
package com.talvevel.slider.games.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamePreferencesTest {

    @Test
    public void switchesReadTrueUntilSetAndKeepAStoredValue() {
        // Clearing the static instance forces getInstance to build a new object, so later reads
        // cannot reuse the first one.
        GamePreferences.instance = null;
        GamePreferences preferences = GamePreferences.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(preferences.isSoundEnabled());
        assertTrue(preferences.isMusicEnabled());

        preferences.setSoundEnabled(false);
        preferences.setMusicEnabled(false);
        GamePreferences.instance = null;
        GamePreferences later = GamePreferences.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(later.isSoundEnabled());
        assertFalse(later.isMusicEnabled());
    }
}
