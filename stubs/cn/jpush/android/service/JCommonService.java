// Stand-in for JPush's JCommonService: the push service an app subclasses and registers. Plain, not bindable.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
