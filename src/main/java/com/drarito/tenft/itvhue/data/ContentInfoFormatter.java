/*
 * Derives the values stored for search results from a production: its year, its duration in
 * milliseconds and a display title, plus a parser for fixed-width time codes. It keeps no state,
 * so one instance can serve every row. Dates and durations are parsed by DateTimeUtils, and this
 * class only chooses which field to read and how to fall back when a field is absent.
 */
package com.drarito.tenft.itvhue.data;

import com.drarito.tenft.itvhue.model.programmes.BroadcastDateTime;
import com.drarito.tenft.itvhue.model.programmes.Duration;
import com.drarito.tenft.itvhue.model.programmes.Production;
import com.drarito.tenft.itvhue.utils.DateTimeUtils;

import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Objects;

public class ContentInfoFormatter {


    // Time code in HH:mm:ss form
    public int convertTimeCodeToMilliseconds(String timeCode) {
        // Fixed character positions are read and the separators are never checked. "01:02:03"
        // gives 1*3600000 + 2*60000 + 3*1000 = 3723000. A string shorter than eight characters
        // throws StringIndexOutOfBoundsException.
        int hours = Integer.parseInt(timeCode.substring(0, 2));
        int minutes = Integer.parseInt(timeCode.substring(3, 5));
        int seconds = Integer.parseInt(timeCode.substring(6, 8));
        int hoursInMilliseconds = hours * 60 * 60 * 1000;
        int minutesInMilliseconds = minutes * 60 * 1000;
        int secondsInMilliseconds =  seconds * 1000;
        return hoursInMilliseconds + minutesInMilliseconds + secondsInMilliseconds;
    }

    /**
     * Prefers the original broadcast timestamp and falls back to the commissioning timestamp. A
     * null production or a null broadcastDateTime gives 0 instead of throwing.
     */
    public int getProductionYear(Production production) {
        BroadcastDateTime broadcastDateTime = production != null ? production.getBroadcastDateTime() : null;

        if (broadcastDateTime != null) {
            String broadcastDateTimeValue = broadcastDateTime.getOriginal();
            if (broadcastDateTimeValue != null)
                return DateTimeUtils.convertDateTimestampToDate(broadcastDateTimeValue).getYear();
            else
                return DateTimeUtils.convertDateTimestampToDate(broadcastDateTime.getCommissioning()).getYear();
        } else {
            return 0;
        }
    }

    public long getDuration(Production production) {
        // Unlike getProductionYear, a null production throws here; only a missing duration falls
        // back to 0.
        Duration duration = Objects.requireNonNull(production).getDuration();
        return duration != null ? DateTimeUtils.convertIso8601ToMilliseconds(duration.getIso8601()) : 0;
    }

    public String getFullTitle(Production production) {
        String programmeTitle = production.getEmbedded().getProgramme().getTitle();
        int productionSeries = production.getSeries();
        int productionEpisode = production.getEpisode();
        // A zero series or episode number counts as unnumbered, so both must be set for the
        // "Series/Episode" form.
        boolean isEpisodeNumber = productionSeries != 0 && productionEpisode != 0;
        String productionEpisodeTitle = production.getEpisodeTitle();
        // Read before the title form is chosen, so getBroadcastDateTime() must be non-null even
        // when an episode title exists.
        String productionBroadcastDateTime = production.getBroadcastDateTime().getCommissioning();
        // An episode title wins, as in "Title - Pilot". Without one, a numbered production gives
        // "Title Series 2 - Episode 5", and any other production gives the dated form.
        return productionEpisodeTitle == null ?
                isEpisodeNumber ?
                        getContentTitleWithSeriesAndEpisode(programmeTitle, productionSeries, productionEpisode) :
                        getContentTitleWithDate(programmeTitle, productionBroadcastDateTime) :
                programmeTitle + " - " + productionEpisodeTitle;
    }

    private String getContentTitleWithSeriesAndEpisode(String title, int series, int episode) {
        return title + " Series " + series + " - Episode " + episode;
    }

    private String getContentTitleWithDate(String title, String date) {
        ZonedDateTime zonedDateTime = DateTimeUtils.convertDateTimestampToDate(date);
        // Locale.UK fixes the names whatever the device language, so a timestamp on Tuesday 5
        // March gives "Title - Tuesday 5 Mar".
        String dayOfTheWeek = zonedDateTime.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.UK);
        String month = zonedDateTime.getMonth().getDisplayName(TextStyle.SHORT, Locale.UK);
        return title + " - " + dayOfTheWeek + " " + zonedDateTime.getDayOfMonth() + " " + month;
    }
}
