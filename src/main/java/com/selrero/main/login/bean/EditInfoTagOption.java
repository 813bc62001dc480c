package com.selrero.main.login.bean;

/**
 * One choosable tag of the profile form. selectIndex holds the position of the chosen tag, -1 (or
 * null) when this one is not chosen.
 */
public class EditInfoTagOption {
    private int id;
    private String title;
    private Integer selectIndex;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(Integer selectIndex) {
        this.selectIndex = selectIndex;
    }
}
