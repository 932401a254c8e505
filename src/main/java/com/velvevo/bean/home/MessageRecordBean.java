/*
 * Holds one SMS log entry as four strings, each of which MessageRecordAdapter writes into its own
 * text view.
 */
package com.velvevo.bean.home;

/** One sent SMS of the guide's SMS log (find-sms-log-list.do, data.sms). */
public class MessageRecordBean {
    private String member_name;
    private String phone;
    private String content;
    /**
     * MessageRecordAdapter shows send_time unformatted, so whatever text is stored here appears as
     * it is.
     */
    private String send_time;

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }
}
