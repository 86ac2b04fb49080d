/*
 * Two synopsis strings, ninety and epg. Programme uses ninety as its description.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class Synopses {

    private String ninety;
    private String epg;

    public String getNinety() {
        return ninety;
    }

    public String getEpg() {
        return epg;
    }
}
