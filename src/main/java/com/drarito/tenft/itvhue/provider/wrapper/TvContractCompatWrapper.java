/*
 * Builds a TV input id string from a component name by forwarding to TvContractCompat's static
 * method.
 */
package com.drarito.tenft.itvhue.provider.wrapper;

import android.content.ComponentName;

import androidx.tvprovider.media.tv.TvContractCompat;

public class TvContractCompatWrapper {

    public String buildInputId(ComponentName component) {
        return TvContractCompat.buildInputId(component);
    }
}
