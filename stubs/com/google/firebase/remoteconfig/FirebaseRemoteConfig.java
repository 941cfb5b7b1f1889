// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig; not served. Nothing is fetched:
// values come from the local defaults, and an unknown key gives false / 0, as the real client does
// before any fetch.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private volatile Map<String, String> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Replaces all defaults, as the real client does. */
    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        Map<String, String> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            copy.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        defaults = copy;
        // Completes at once; the real task finishes only after the defaults are stored.
        return Tasks.forResult(null);
    }

    public boolean getBoolean(String key) {
        String value = defaults.get(key);
        return value != null && TRUE.matcher(value).matches();
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(defaults.get(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
