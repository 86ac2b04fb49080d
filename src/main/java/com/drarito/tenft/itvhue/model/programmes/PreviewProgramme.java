package com.drarito.tenft.itvhue.model.programmes;

/**
 * Interface class used as an interface for an object which will look
 * to be a preview on HUE. An example would be a Programme or Promotion
 */
public interface PreviewProgramme {

    /**
     * Getter for the description
     *
     * @return string value of the description
     */
    String getDescription();

    /**
     * Getter for the image url
     *
     * @return string value of the image url
     */
    String getImageUrl();

    /**
     * Getter for the production id
     *
     * @return string value of the production id
     */
    String getProductionId();

    /**
     * Getter for the duration iso8601
     *
     * @return string value of the duration iso8601
     */
    String getDurationIso8601();

    /**
     * Getter for the title
     *
     * @return string value of the title
     */
    String getTitle();
}
