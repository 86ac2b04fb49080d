/*
 * An image href plus a flag saying whether the href is templated, both read-only.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class ImageLink {

    private String href;
    private boolean templated;

    public String getHref() {
        return href;
    }

    public boolean isTemplated() {
        return templated;
    }
}
