package com.star.union.network.entity.response;

/**
 * Filled only by JSON parsing; there are no setters.
 */
public class QuestionResponse {
    private String uuid;
    private String title;
    private String link;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
