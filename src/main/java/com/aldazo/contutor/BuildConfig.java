package com.aldazo.contutor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.aldazo.contutor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "china";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "2.1.3-c";
  public static final boolean IS_GP_VERSION = false;
  public static final String DEFAULT_PRIVACY_HTML = "https://about.example/app-about-h5?code=privacy_policy_";
  public static final String DEFAULT_USER_AGREEMENT_HTML = "https://about.example/app-about-h5?code=user_agreement_";
  public static final String DEFAULT_VOICE_NOTE_QA_HTML = "https://notes.example/vioceNote/index.html?langue=";
}
