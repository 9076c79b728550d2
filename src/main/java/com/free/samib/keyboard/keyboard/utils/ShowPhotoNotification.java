package com.free.samib.keyboard.keyboard.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ShowPhotoNotification extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
