/*
 * Holds one production entry parsed from the stored productions JSON: its key as id, its timestamp
 * and the versions found under it. JavascriptBridgeLocalStorage fills it through the setters and
 * reads back the id and version list when building watch-next models.
 */
package com.drarito.tenft.itvhue.data.javascriptbridge.localstorage;

import java.util.List;

/**
 * For readability in code which reads the local storage properties, these models are created
 * from the JSON.
 */

public class ProductionInfo {

    private String productionId;
    private List<ProductionVersion> productionVersionList;
    private long timestamp;

    public String getProductionId() {
        return productionId;
    }

    public void setProductionId(String productionId) {
        this.productionId = productionId;
    }

    public List<ProductionVersion> getProductionVersionList() {
        return productionVersionList;
    }

    public void setProductionVersionList(List<ProductionVersion> productionVersionList) {
        this.productionVersionList = productionVersionList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
