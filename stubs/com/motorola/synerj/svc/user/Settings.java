// Stand-in for the phone's user settings service: the phone's language.
package com.motorola.synerj.svc.user;

import java.util.Locale;

/** The language is the system property phone.language, else the JVM's locale, as a tag like "en-US". */
public class Settings {
    private static final Settings instance = new Settings();

    public static Settings getInstance() {
        return instance;
    }

    public String getLanguage() {
        Locale locale = Locale.getDefault();
        String tag = locale.getLanguage() + (locale.getCountry().length() > 0 ? "-" + locale.getCountry() : "");
        return System.getProperty("phone.language", tag);
    }
}
