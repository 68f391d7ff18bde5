/*
 * Tallies named events in memory and sends each tally as one analytics event, then starts over.
 */
package com.jalrevex.math.analysis;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

class EventCounter {
    /**
     * LinkedHashMap keeps names in the order they were first counted, which is the order report
     * sends them in.
     */
    private final Map counts = new LinkedHashMap();

    synchronized void count(String name) {
        Integer n = (Integer) counts.get(name);
        counts.put(name, n == null ? 1 : n + 1);
    }

    synchronized void report(Context context, String eventId) {
        for (Object name : counts.keySet()) {
            MobclickAgent.onEvent(context, eventId, name + "=" + counts.get(name));
        }
        counts.clear();
    }
}
