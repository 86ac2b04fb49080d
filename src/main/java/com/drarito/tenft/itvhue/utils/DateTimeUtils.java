package com.drarito.tenft.itvhue.utils;

import java.time.Duration;
import java.time.ZonedDateTime;

/**
 * The type Date time utils.
 */
public class DateTimeUtils {

  /**
   * Convert iso 8601 to milliseconds long.
   *
   * @param iso the iso
   * @return the long
   */
  public static long convertIso8601ToMilliseconds(String iso) {
    return Duration.parse(iso).toMillis();
  }

  /**
   * Convert date timestamp to zoned date time.
   *
   * @param timestamp the timestamp
   * @return the zoned date time
   */
  public static ZonedDateTime convertDateTimestampToDate(String timestamp) {
    return ZonedDateTime.parse(timestamp);
  }
}
