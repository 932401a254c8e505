/*
 * Plain holder filled through its setters: faq_q is the question text and faq_a the answer. Both
 * stay null until set.
 */
package com.velvevo.bean.home;

/** One FAQ question and its answer (find-faq-detail.do). */
public class AlwaysQuestionsDetailBean {
    private String faq_q;
    private String faq_a;

    public String getFaq_q() {
        return faq_q;
    }

    public void setFaq_q(String faq_q) {
        this.faq_q = faq_q;
    }

    public String getFaq_a() {
        return faq_a;
    }

    public void setFaq_a(String faq_a) {
        this.faq_a = faq_a;
    }
}
