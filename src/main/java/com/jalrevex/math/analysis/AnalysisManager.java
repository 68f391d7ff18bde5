/*
 * Lazily made singleton holding one event counter per screen; code counts events through the
 * getters, and onHomeDestroy sends all three under their own event ids.
 */
package com.jalrevex.math.analysis;

import com.jalrevex.math.JalrevexApplication;

public class AnalysisManager {
    private static AnalysisManager instance;

    private final HomeStats homeStats = new HomeStats();

    private final CameraStats cameraStats = new CameraStats();

    private final CropPageStats cropPageStats = new CropPageStats();

    public static synchronized AnalysisManager getInstance() {
        if (instance == null) {
            instance = new AnalysisManager();
        }
        return instance;
    }

    public HomeStats getHomeStats() {
        return homeStats;
    }

    public CameraStats getCameraStats() {
        return cameraStats;
    }

    public CropPageStats cropPage() {
        return cropPageStats;
    }

    /**
     * Each report empties its counter, so a later call sends only events counted since this one.
     */
    public void onHomeDestroy() {
        JalrevexApplication app = JalrevexApplication.getInstance();
        homeStats.report(app, "stats_home");
        cameraStats.report(app, "stats_camera");
        cropPageStats.report(app, "stats_crop");
    }
}
