/*
 * Wraps a list of Production objects, and the getter returns the stored list itself rather than a
 * copy.
 */
package com.drarito.tenft.itvhue.model.programmes;

import java.util.ArrayList;

public class EmbeddedProductions {

    private ArrayList<Production> productions;

    public ArrayList<Production> getProductions() {
        return productions;
    }

}
