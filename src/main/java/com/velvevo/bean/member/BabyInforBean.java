/*
 * Holds one child record: name, birthday, and the inutero and sex flags, all as strings.
 */
package com.velvevo.bean.member;

/**
 * One child of a member (find-member-children.do); inutero "1" = not yet born, sex "1" = boy.
 */
public class BabyInforBean {
    String name;
    String birthday;
    /**
     * This flag is a string, so it must be compared with "1", not with the number 1. A null value
     * matches neither.
     */
    String inutero;
    String sex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getInutero() {
        return inutero;
    }

    public void setInutero(String inutero) {
        this.inutero = inutero;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
