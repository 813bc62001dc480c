/*
 * Holds an int value and its display text; there are no setters, so both are fixed by the
 * constructor.
 */
package com.selrero.module.config;

/**
 * 选项：值和显示的文字
 */
public class OptionBean {
    private int value;
    private String text;

    public OptionBean(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
