package com.velvevo.bean.member;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Tile of the members tab: label, member count and the filter options (group id to option ids) it stands for.
 */
public class MemberCountBean implements Serializable {
    String label;
    String count;
    /**
     * Maps a filter group id to the option ids this tile selects. It is declared as HashMap, not
     * Map, so the field type itself is Serializable.
     */
    HashMap<String, String> checked;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public HashMap<String, String> getChecked() {
        return checked;
    }

    public void setChecked(HashMap<String, String> checked) {
        this.checked = checked;
    }
}
