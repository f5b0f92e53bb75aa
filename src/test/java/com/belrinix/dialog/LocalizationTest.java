/*
 * Checks that choosing a language with no strings of its own keeps the chosen code but answers
 * lookups from the base bundle's English text.
 */
package com.belrinix.dialog;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.Headless;

public class LocalizationTest {

    @BeforeClass
    public static void start() {
        Headless.start();
    }

    @Test
    public void zhCnFallsBackToTheBaseBundle() {
        Localization.setLanguage("zh_CN");
        assertEquals("zh_CN", Localization.getLanguage());
        assertEquals("Quit the game?", Localization.getInstance().getString("Exit_Confirm"));
    }
}
