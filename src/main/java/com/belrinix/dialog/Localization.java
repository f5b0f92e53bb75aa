/*
 * Builds one bundle lazily for the current language and keeps it until setLanguage changes the
 * code. The change drops the instance, so the next getInstance builds a new bundle. The language
 * starts as the default locale in its string form.
 */
package com.belrinix.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

/**
 * The game's strings from the bundle {@code i18n/strings}, in the language set by code such as
 * "zh_CN"; a language without its own file falls back to the base bundle.
 */
public final class Localization {

    private static String language = Locale.getDefault().toString();
    private static Localization instance;

    private final I18NBundle bundle;

    private Localization() {
        // Only the first two parts are used: "zh_CN" gives language zh and country CN, while "en"
        // gives language en alone.
        String[] parts = language.split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"), locale);
    }

    public static Localization getInstance() {
        if (instance == null) {
            instance = new Localization();
        }
        return instance;
    }

    public static String getLanguage() {
        return language;
    }

    /** Takes effect at the next getInstance(). */
    public static void setLanguage(String code) {
        // Setting the same code again keeps the bundle that is already loaded.
        if (!code.equals(language)) {
            language = code;
            instance = null;
        }
    }

    public String getString(String key) {
        return bundle.get(key);
    }
}
