/*
 * Holds one notice row of the list: its receive id, title, creation time and read status. Because
 * it implements Serializable, it can be passed through Java serialization, for example in Intent
 * extras.
 */
package com.velvevo.bean.home;

import java.io.Serializable;

/** One system notice of the list (find-system-message-list.do); receive_status "2" means read. */
public class SystemMessageBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java uses a computed default. That value changes when
     * the fields change.
     */
    private String receive_id;
    private String title;
    private String create_time;
    /**
     * This is compared as a string, so "2" and 2 are not the same value.
     */
    private String receive_status;

    public String getReceive_id() {
        return receive_id;
    }

    public void setReceive_id(String receive_id) {
        this.receive_id = receive_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getReceive_status() {
        return receive_status;
    }

    public void setReceive_status(String receive_status) {
        this.receive_status = receive_status;
    }
}
