/*
 * A programme that can be shown as a preview, with its own id, title and synopses plus an embedded
 * latest production. Every PreviewProgramme method except getTitle reads through
 * getEmbedded().getLatestProduction(). Each one therefore throws NullPointerException when
 * _embedded or latestProduction is null.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class Programme implements PreviewProgramme {

    private String id;
    private String title;
    private Synopses synopses;
    private ProgrammeEmbedded _embedded;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {this.title = title;}

    /**
     * Returns the programme's own synopses, which getDescription ignores in favour of the latest
     * production's ninety synopsis.
     */
    public Synopses getProgrammeSynopses() {
        return synopses;
    }

    public ProgrammeEmbedded getEmbedded() {
        return _embedded;
    }

    @Override
    public String getDescription() {
        return this
                .getEmbedded()
                .getLatestProduction()
                .getSynopses()
                .getNinety();
    }

    /**
     * Also needs the production's links and image link to be non-null.
     */
    @Override
    public String getImageUrl() {
        return this
                .getEmbedded()
                .getLatestProduction()
                .getLinks()
                .getImageLink()
                .getHref();
    }

    @Override
    public String getProductionId() {
        return this
                .getEmbedded()
                .getLatestProduction()
                .getProductionId();
    }

    /**
     * Returns the string as stored, without parsing it into a duration.
     */
    @Override
    public String getDurationIso8601() {
        return this
                .getEmbedded()
                .getLatestProduction()
                .getDuration()
                .getIso8601();
    }
}
