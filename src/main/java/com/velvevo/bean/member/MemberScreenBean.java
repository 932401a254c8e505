/*
 * Holds one filter group: its id, label, single or multi choice flag, visibility flag and option
 * list.
 */
package com.velvevo.bean.member;

import java.util.List;

/**
 * Member filter group: its options, single or multi choice, shown or not.
 */
public class MemberScreenBean {
    String id;
    String label;
    boolean multi;
    boolean visible;
    /**
     * The list is null until setOptions runs and is returned by reference, so toggling options
     * changes this group's state.
     */
    List<MemberOptionsBean> options;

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

    /**
     * The boolean getter is named getMulti rather than isMulti, so callers must use this exact
     * name.
     */
    public boolean getMulti() {
        return multi;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public List<MemberOptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<MemberOptionsBean> options) {
        this.options = options;
    }
}
