/*
 * Holds one choosable option of a filter group: its id, label and checked flag.
 */
package com.velvevo.bean.member;

/**
 * One option of a member filter group.
 */
public class MemberOptionsBean {
    String id;
    String label;
    /**
     * This flag starts as false. The bean does not enforce single choice; that is up to whoever
     * flips the flags.
     */
    boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
