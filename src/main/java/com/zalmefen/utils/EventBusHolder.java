/*
 * Returns greenrobot's process-wide default EventBus, so every post and subscription meets on one
 * instance.
 */
package com.zalmefen.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The one event bus of the app.
 */
public class EventBusHolder {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
