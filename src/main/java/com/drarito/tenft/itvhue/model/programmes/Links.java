/*
 * Image and playlist links used by productions and promotions. Both fields stay null until they
 * are populated.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class Links {

    private ImageLink image;

    public ImageLink getImageLink() {
        return image;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    private Playlist playlist;
}
