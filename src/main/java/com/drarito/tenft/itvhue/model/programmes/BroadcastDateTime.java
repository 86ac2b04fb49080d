/*
 * Mutable data object holding two broadcast date-time strings, commissioning and original, with
 * plain getters and setters that store the text as given and never parse or validate it.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class BroadcastDateTime {
    private String commissioning;
    private String original;

    public String getCommissioning() {
        return commissioning;
    }

    public void setCommissioning(String commissioning) {
        this.commissioning = commissioning;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }
}
