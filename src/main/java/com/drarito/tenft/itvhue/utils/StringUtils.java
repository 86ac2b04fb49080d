package com.drarito.tenft.itvhue.utils;

import java.util.regex.Pattern;

/**
 * The type String utils.
 */
public class StringUtils {

  private static String replaceTokens(String text, String token, String replacement) {
    return text.replaceAll(Pattern.quote(token), replacement);
  }

  /**
   * Itv encode content id string.
   *
   * @param id the id
   * @return the string
   */
  public static String itvEncodeContentId(String id) {
    id = id.replaceAll("/", "_");
    id = id.replaceAll("#", ".");
    return id;
  }

  /**
   * Format image url string.
   *
   * @param url     the url
   * @param width   the width
   * @param quality the quality
   * @return the string
   */
  public static String formatImageUrl(String url, String width, String quality) {
    String formatted = url;
    formatted = StringUtils.replaceTokens(formatted, "{width}", width);
    formatted = StringUtils.replaceTokens(formatted, "{height}", "");
    formatted = StringUtils.replaceTokens(formatted, "{quality}", quality);
    formatted = StringUtils.replaceTokens(formatted, "{blur}", "");
    return formatted;
  }
}
