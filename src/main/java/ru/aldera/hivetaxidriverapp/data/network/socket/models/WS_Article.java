package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.ribs.push.PushNotification;

/**
 * A car fleet news article. isNow is kept locally (unread flag) and is not part of the message.
 */
public final class WS_Article {

    @SerializedName("articleId")
    public Long articleId;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    // ISO 8601 date of the article
    @SerializedName("date")
    public String date;

    public transient boolean isNow;

    public WS_Article(long articleId, String title, String content, String date) {
        this.articleId = articleId;
        this.title = title;
        this.content = content;
        this.date = date;
    }

    public PushNotification getModelObjPushNews() {
        return new PushNotification(articleId, title, content, date);
    }

}
