/*
 * Carries one text in its public content field, which is null until set.
 */
package com.selrero.main.room.event;

public class EventRoomNoticeBean {
    public String content;
}
