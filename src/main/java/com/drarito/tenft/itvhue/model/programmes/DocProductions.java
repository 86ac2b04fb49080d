/*
 * Holds one href for a productions link, with a getter and no setter.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class DocProductions {

    private String href;

    public String getHref() {
        return href;
    }
}
