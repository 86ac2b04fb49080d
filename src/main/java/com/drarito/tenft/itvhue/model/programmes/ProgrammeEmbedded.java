/*
 * Data nested in a programme: its latest production, its keywords and a summary of its other
 * productions. Programme's preview getters depend on latestProduction being set.
 */
package com.drarito.tenft.itvhue.model.programmes;

import java.util.ArrayList;

public class ProgrammeEmbedded {

    private Production latestProduction;
    private ArrayList<Keywords> keywords;
    private OtherProductions productions;

    public ArrayList<Keywords> getKeywords() {
        return keywords;
    }

    public Production getLatestProduction() {
        return latestProduction;
    }

    public OtherProductions getProductions() {
        return productions;
    }

}
