/*
 * Keeps a static list of activities that callers add and remove themselves; finishAll finishes
 * those not already finishing and empties the list. The singleton instance holds no state, since
 * every field and method that uses the list is static.
 */
package com.elbevik.android.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存活的Activity
 */
public final class ActivityCollector {

    private static final ActivityCollector instance = new ActivityCollector();
    private static final List<Activity> activities = new ArrayList<>();

    private ActivityCollector() {
    }

    public static ActivityCollector getInstance() {
        return instance;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束所有存活的Activity并清空列表
     */
    public static void finishAll() {
        // A copy is iterated, so removeActivity called during the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static void clear() {
        activities.clear();
    }
}
