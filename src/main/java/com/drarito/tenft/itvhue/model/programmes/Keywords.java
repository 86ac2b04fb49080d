/*
 * Holds one keyword name string, with a getter and no setter.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class Keywords {

    private String name;

    public String getName() {
        return name;
    }

}
