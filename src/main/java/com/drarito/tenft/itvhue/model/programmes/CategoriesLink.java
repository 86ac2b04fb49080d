/*
 * Holds a category's programmes link, read from the JSON key doc:programmes.
 */
package com.drarito.tenft.itvhue.model.programmes;

import com.google.gson.annotations.SerializedName;

public class CategoriesLink {

    /**
     * A colon cannot appear in a Java field name, so the key is mapped explicitly.
     */
    @SerializedName("doc:programmes")
    private DocProgrammes docProgrammes;

    public DocProgrammes getDocProgrammes() {
        return docProgrammes;
    }
}
