/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging), which
 * no registry serves: own code written from this project's callers. A message is its data map.
 */
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> mapData;

    public RemoteMessage(Map<String, String> mapData) {
        this.mapData = mapData == null ? new HashMap<String, String>() : new HashMap<>(mapData);
    }

    /** A message whose data are the string extras of a bundle (as an incoming intent carries them). */
    public RemoteMessage(Bundle bundle) {
        this.mapData = new HashMap<>();
        if (bundle != null) {
            for (String strKey : bundle.keySet()) {
                Object oValue = bundle.get(strKey);
                if (oValue instanceof String) mapData.put(strKey, (String) oValue);
            }
        }
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(mapData);
    }

    /** An intent holding every data entry as a string extra. */
    public Intent toIntent() {
        Intent intent = new Intent();
        for (Map.Entry<String, String> oEntry : mapData.entrySet()) {
            intent.putExtra(oEntry.getKey(), oEntry.getValue());
        }
        return intent;
    }
}
