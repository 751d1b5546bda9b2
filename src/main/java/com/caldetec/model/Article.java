/*
 * Data holder for one item read from a JSON object, with empty-string defaults for its four text
 * fields so they are never null after construction.
 */
package com.caldetec.model;

import com.caldetec.codec.StringDecoder;

import org.json.JSONObject;

public final class Article {

    public int code;
    public int level;
    public String title = "";
    public String body = "";
    public String link = "";
    public String author = "";
    public long timestamp;
    public boolean active;
    public int priority;
    public int version;

    /**
     * Builds an Article with the opt getters, so a missing or unconvertible key yields 0, 0L,
     * false or an empty string instead of throwing. Each key name is passed through
     * StringDecoder.decode, and fields are filled one by one with no cross-checks between them.
     */
    public static Article fromJson(JSONObject json) {
        Article article = new Article();
        article.code = json.optInt(StringDecoder.decode(""), 0);
        article.level = json.optInt(StringDecoder.decode(""), 0);
        article.title = json.optString(StringDecoder.decode(""), "");
        article.body = json.optString(StringDecoder.decode(""), "");
        article.link = json.optString(StringDecoder.decode(""), "");
        article.author = json.optString(StringDecoder.decode(""), "");
        article.timestamp = json.optLong(StringDecoder.decode(""), 0L);
        article.active = json.optBoolean(StringDecoder.decode(""), false);
        article.priority = json.optInt(StringDecoder.decode(""), 0);
        article.version = json.optInt(StringDecoder.decode(""), 0);
        return article;
    }
}
