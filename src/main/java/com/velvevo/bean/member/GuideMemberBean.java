/*
 * Holds five String values about one member, each with a getter and setter that pass it through
 * unchanged, and a toString that prints all five. It is Serializable with no declared
 * serialVersionUID, so the derived id changes whenever fields change.
 */
package com.velvevo.bean.member;

import java.io.Serializable;

public class GuideMemberBean implements Serializable {
    String member_cd;
    String member_name;
    String nickname;
    String buddy;
    /**
     * Under JavaBeans naming these accessors expose a property called avatarURLPath, while the
     * other fields keep underscore names, so name-based mapping has to match each spelling
     * exactly.
     */
    String avatarURLPath;

    public String getMember_cd() {
        return member_cd;
    }

    public void setMember_cd(String member_cd) {
        this.member_cd = member_cd;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBuddy() {
        return buddy;
    }

    public void setBuddy(String buddy) {
        this.buddy = buddy;
    }

    public String getAvatarURLPath() {
        return avatarURLPath;
    }

    public void setAvatarURLPath(String avatarURLPath) {
        this.avatarURLPath = avatarURLPath;
    }

    @Override
    public String toString() {
        return "GuideMemberBean{" +
                "member_cd='" + member_cd + '\'' +
                ", member_name='" + member_name + '\'' +
                ", nickname='" + nickname + '\'' +
                ", buddy='" + buddy + '\'' +
                ", avatarURLPath='" + avatarURLPath + '\'' +
                '}';
    }
}
