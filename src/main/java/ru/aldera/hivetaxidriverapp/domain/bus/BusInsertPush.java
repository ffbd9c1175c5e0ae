package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.ribs.push.PushNotification;

/**
 * Event with a push notification just stored.
 */
public final class BusInsertPush {

    public final PushNotification modelObjPushNews;

    public BusInsertPush(PushNotification modelObjPushNews) {
        this.modelObjPushNews = modelObjPushNews;
    }
}
