package com.drarito.tenft.itvhue.model.programmes;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

public class Programmes {

    @SerializedName("programmes")
    private Programme[] programmeArray;

    @SerializedName("promotions")
    private Promotions[] promotionArray;

    /**
     * Getter for the programme array object
     *
     * @return A new ArrayList containing the programme objects or null
     */
    public ArrayList<PreviewProgramme> getProgrammes() {
        ArrayList<PreviewProgramme> programmes = null;

        if (this.programmeArray != null) {
            programmes = new ArrayList<>(Arrays.asList(this.programmeArray));
        }

        return programmes;
    }

    /**
     * Getter for the promotion array object
     *
     * @return A new ArrayList containing the promotion objects or null
     */
    public ArrayList<PreviewProgramme> getPromotions() {
        ArrayList<PreviewProgramme> promotions = null;

        if (this.promotionArray != null) {
            promotions = new ArrayList<>(Arrays.asList(this.promotionArray));
        }

        return promotions;
    }
}
