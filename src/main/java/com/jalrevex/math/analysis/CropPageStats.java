/*
 * Counts crop screen close, done and rotate actions, one name each, for AnalysisManager's report.
 */
package com.jalrevex.math.analysis;

public class CropPageStats extends EventCounter {

    public void onClose() {
        count("close");
    }

    public void onDone() {
        count("done");
    }

    public void onRotate() {
        count("rotate");
    }
}
