/*
 * Holds one playlist href string, with a getter and no setter.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class Playlist {

    private String href;

    public String getHref() {
        return href;
    }
}
