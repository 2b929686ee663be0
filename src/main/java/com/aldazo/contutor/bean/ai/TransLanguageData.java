package com.aldazo.contutor.bean.ai;

/**
 * One language of the language assets: keyName names the string resource of its display name, iatLanguage is the
 * speech/translation code the server takes, defaultName the language's own name.
 */
public class TransLanguageData {

    private String keyName;
    private String iatLanguage;
    private String defaultName;

    public String getKeyName() {
        return keyName;
    }

    public String getIatLanguage() {
        return iatLanguage;
    }

    public String getDefaultName() {
        return defaultName;
    }
}
