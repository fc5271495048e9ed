package com.almetix.adc.modules.application.velriliaNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ads.PushCode;
import app.velrilia.event.VelriliaTypeEvent;

import com.almetix.adc.AdC;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the re-engagement alarms and hands their push code to the bus; a process without a
 * running SDK is started first.
 */
public class VelriliaReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushCode code = PushCode.valueOf(intent.getIntExtra("id", 0));
        if (code == null) return;
        if (!AdC.isReady()) AdC.startBootService(context);
        EventBus.getDefault().post(new VelriliaTypeEvent(this, code));
    }
}
