/*
 * Counts taps on the home screen's camera, composition and record entries for AnalysisManager's
 * report.
 */
package com.jalrevex.math.analysis;

public class HomeStats extends EventCounter {

    public void onCameraClick() {
        count("camera");
    }

    public void onCompositionClick() {
        count("composition");
    }

    public void onRecordClick() {
        count("record");
    }
}
