/*
 * Plain holder whose fields stay null until set. The FAQ list adapter shows only faq_q, and id is
 * carried alongside it.
 */
package com.velvevo.bean.home;

/** One row of the FAQ list (find-faq-list.do). */
public class AlwaysQuestionBean {
    private String id;
    private String faq_q;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFaq_q() {
        return faq_q;
    }

    public void setFaq_q(String faq_q) {
        this.faq_q = faq_q;
    }
}
