/*
 * Static wrapper around one EventBus that starts as the default bus. init replaces it with a bus
 * that neither logs nor posts an event when nothing subscribes. Subscribers registered before init
 * stay on the replaced bus.
 */
package com.garritia.vifi.buschat.utils;

import de.greenrobot.event.EventBus;

/**
 * 聊天模块的事件总线 (EventBus 2), 由 BusChat.init 创建; 订阅方法按 onEventMainThread(事件) 命名
 */
public class EB {

    private static EventBus bus = EventBus.getDefault();

    public static void init() {
        bus = EventBus.builder()
                .logNoSubscriberMessages(false)
                .sendNoSubscriberEvent(false)
                .build();
    }

    public static void register(Object subscriber) {
        // The check makes repeated register calls harmless instead of failing.
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public static void post(Object event) {
        bus.post(event);
    }
}
