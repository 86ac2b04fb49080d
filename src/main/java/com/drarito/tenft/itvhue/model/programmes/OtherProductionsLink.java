/*
 * Holds a productions link, read from the JSON key doc:productions.
 */
package com.drarito.tenft.itvhue.model.programmes;

import com.google.gson.annotations.SerializedName;

public class OtherProductionsLink {

    /**
     * A colon is not legal in a Java field name, so the key is mapped explicitly.
     */
    @SerializedName("doc:productions")
    private DocProductions docProductions;

    public DocProductions getDocProductions() {
        return docProductions;
    }
}
