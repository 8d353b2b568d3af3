/*
 * Wraps the Cluster array of a map result; Arrays.toString prints each cluster, or null if the
 * array is unset.
 */
package com.velmevia.mobile.data.network.model.poi.map.pin;

import java.util.Arrays;

public class POIClusterResult {
    public Cluster[] clusters;

    @Override
    public final String toString() {
        return "POIClusterResult{" +
                "clusters=" + Arrays.toString(clusters) +
                '}';
    }
}
