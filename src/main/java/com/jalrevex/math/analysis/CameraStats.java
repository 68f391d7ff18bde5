/*
 * Counts camera openings under the name open for AnalysisManager's report.
 */
package com.jalrevex.math.analysis;

public class CameraStats extends EventCounter {

    public void onOpen() {
        count("open");
    }
}
