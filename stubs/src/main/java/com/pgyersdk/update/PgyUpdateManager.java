// Stand-in for the Pgyer SDK's PgyUpdateManager: answers "no update" unless one has been set.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {
    private static volatile String availableUpdate;

    public static void setAvailableUpdate(String json) {
        availableUpdate = json;
    }

    public static void register(Activity activity, UpdateManagerListener listener) {
        String update = availableUpdate;
        if (update == null) listener.onNoUpdateAvailable();
        else listener.onUpdateAvailable(update);
    }
}
