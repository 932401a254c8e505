/*
 * Holds eight String values for one information-list entry as a plain mutable bean: every getter
 * returns its field as stored, every setter replaces it with no checks, and toString renders all
 * of them for logging. Nothing is derived, parsed or validated, so identifiers, dates, colours and
 * URLs stay in whatever text form the caller supplied.
 */
package com.velvevo.bean.infor;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java derives the id from the class shape, and
 * adding, removing or retyping a field changes it for any stored stream.
 */
public class InforListBean implements Serializable{
    private String news_id;
    private String subject;
    private String excerpt;
    private String color;
    private String thumbnail_url;
    /**
     * The date is raw text: no format is assumed or checked, so ordering entries by it needs
     * parsing first.
     */
    private String publish_date;
    private String category_name;
    private String html_url;


    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getHtml_url() {
        return html_url;
    }

    public void setHtml_url(String html_url) {
        this.html_url = html_url;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes; for example, an unset subject gives
        // subject='null', which looks the same as the literal string null.
        return "InforListBean{" +
                "news_id='" + news_id + '\'' +
                ", subject='" + subject + '\'' +
                ", excerpt='" + excerpt + '\'' +
                ", color='" + color + '\'' +
                ", thumbnail_url='" + thumbnail_url + '\'' +
                ", publish_date='" + publish_date + '\'' +
                ", category_name='" + category_name + '\'' +
                ", html_url='" + html_url + '\'' +
                '}';
    }
}
