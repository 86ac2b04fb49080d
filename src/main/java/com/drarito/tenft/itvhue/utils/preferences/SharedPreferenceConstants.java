package com.drarito.tenft.itvhue.utils.preferences;

/**
 * The type Shared preference constants.
 */
public class SharedPreferenceConstants {

  // Shared Preference File

  /**
   * The constant APP_CONFIG_PREFERENCE.
   */
  public static final String APP_CONFIG_PREFERENCE = "app_config_preference";


  // Shared Preference Keys

  /**
   * The constant VARIANT_FEATURES.
   */
  public static final String VARIANT_FEATURES = "variant_features";
}
