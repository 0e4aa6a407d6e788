// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: its values are the defaults last set, which play the server's part.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remote Config entry point. Its tasks complete successfully, posted on the main looper.
 */
public final class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private Map<String, Object> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        values = new HashMap<>(defaults);
        return new PostedTask<>(null);
    }

    /** Always activates: the fetched values are the defaults. */
    public Task<Boolean> fetchAndActivate() {
        Log.i(TAG, "fetchAndActivate " + values.keySet());
        return new PostedTask<>(true);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            all.put(entry.getKey(), () -> String.valueOf(value));
        }
        return all;
    }

    /** A task that succeeds with its result on the main looper, after the call that made it. */
    private static final class PostedTask<T> extends Task<T> {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
        private final T result;
        private boolean complete;

        PostedTask(T result) {
            this.result = result;
            handler.post(() -> {
                complete = true;
                for (OnCompleteListener<T> listener : listeners) {
                    listener.onComplete(this);
                }
            });
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            if (complete) {
                handler.post(() -> listener.onComplete(this));
            } else {
                listeners.add(listener);
            }
            return this;
        }

        @Override
        public boolean isSuccessful() {
            return complete;
        }

        @Override
        public T getResult() {
            return result;
        }
    }
}
