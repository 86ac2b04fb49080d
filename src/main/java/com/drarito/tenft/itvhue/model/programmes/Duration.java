/*
 * Holds a duration as two strings, a display form and an ISO 8601 form. Only the ISO value has a
 * setter.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class Duration {

    private String display;
    private String iso8601;

    public String getDisplay() {
        return display;
    }

    public String getIso8601() {
        return iso8601;
    }

    public void setIso8601(String iso8601) {
        this.iso8601 = iso8601;
    }

}
