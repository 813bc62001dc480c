/*
 * A plain holder with getters and setters. Every text field is a nullable String, including price
 * and count, so any arithmetic on them needs parsing first.
 */
package com.selrero.main.pay.bean;

import com.selrero.model.XYCommonMsg;

/**
 * A product on sale (coins, VIP); selected is 1 for the one chosen in a list.
 */
public final class ProductBean extends XYCommonMsg {

    private String id;
    private String name;
    /**
     * Kept as text as received; no number format is checked here.
     */
    private String price;
    private String count;
    private String tag;
    private String desc;
    /**
     * An int flag rather than a boolean. It defaults to 0, so a new product starts unselected.
     */
    private int selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
