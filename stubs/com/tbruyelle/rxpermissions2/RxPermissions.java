// Stand-in for RxPermissions2's RxPermissions: a small replacement over the Activity's own permission calls.
// Permissions already granted are answered at once; the others are asked with Activity.requestPermissions and
// answered when the activity resumes after the system permission screen paused it (each is checked again then).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {

    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** One answer: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions)
                .all(permission -> permission.granted)
                .toObservable();
    }

    /** One Permission per permission asked. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            final List<String> pending = new ArrayList<>();
            for (String name : permissions) {
                // Needs API 23 here; RxPermissions counts every permission as granted below it.
                if (activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                    // Granted permissions come first here and pending ones after; RxPermissions
                    // keeps the order asked.
                    emitter.onNext(new Permission(name, true, false));
                } else {
                    pending.add(name);
                }
            }
            // No permissions completes empty here, so request gives true; RxPermissions throws
            // IllegalArgumentException.
            if (pending.isEmpty()) {
                emitter.onComplete();
                return;
            }
            final Application application = activity.getApplication();
            final Application.ActivityLifecycleCallbacks callbacks = new ResultCallbacks(pending, emitter);
            application.registerActivityLifecycleCallbacks(callbacks);
            emitter.setCancellable(() -> application.unregisterActivityLifecycleCallbacks(callbacks));
            activity.requestPermissions(pending.toArray(new String[0]), REQUEST_CODE);
        });
    }

    /** Answers the pending permissions on the first resume of the activity that follows a pause. */
    private class ResultCallbacks implements Application.ActivityLifecycleCallbacks {

        private final List<String> pending;
        private final ObservableEmitter<Permission> emitter;
        private boolean paused;

        ResultCallbacks(List<String> pending, ObservableEmitter<Permission> emitter) {
            this.pending = pending;
            this.emitter = emitter;
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity) {
                paused = true;
            }
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a != activity || !paused) {
                return;
            }
            for (String name : pending) {
                boolean granted = activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new Permission(name, granted,
                        !granted && activity.shouldShowRequestPermissionRationale(name)));
            }
            // Completing runs the cancellable, which unregisters these callbacks.
            emitter.onComplete();
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    }
}
