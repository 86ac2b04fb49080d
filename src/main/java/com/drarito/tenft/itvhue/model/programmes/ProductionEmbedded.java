/*
 * Objects nested under a production: its channel, its category list, its parent programme and its
 * list of variant availabilities. The getters return the stored lists by reference, so a caller
 * that changes a list changes this object. Only the programme can be replaced through a setter.
 */
package com.drarito.tenft.itvhue.model.programmes;

import java.util.ArrayList;

public class ProductionEmbedded {

    private Channel channel;
    private ArrayList<Category> categories;
    private Programme programme;
    private ArrayList<VariantAvailability> variantAvailability;

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public Channel getChannel() {
        return channel;
    }

    public ArrayList<VariantAvailability> getVariantAvailability() {
        return variantAvailability;
    }

    public Programme getProgramme() {
        return programme;
    }

    public void setProgramme(Programme programme) {
        this.programme = programme;
    }

}
