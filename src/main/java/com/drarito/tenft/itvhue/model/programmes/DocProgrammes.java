/*
 * Holds one href for a programmes link, with a getter and no setter.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class DocProgrammes {

    private String href;

    public String getHref() {
        return href;
    }
}
