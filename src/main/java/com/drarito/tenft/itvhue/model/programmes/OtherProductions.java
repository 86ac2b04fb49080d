/*
 * A count of other productions plus a links object whose doc:productions entry gives their href.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class OtherProductions {

    private int count;

    public int getCount() {
        return count;
    }

    public OtherProductionsLink getOtherProductionsLink() {
        return _links;
    }

    private OtherProductionsLink _links;

}
