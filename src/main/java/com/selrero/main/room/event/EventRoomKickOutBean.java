/*
 * Carries one RoomMessageBean in its public room_msg field, which is null until set.
 */
package com.selrero.main.room.event;

import com.selrero.main.room.bean.RoomMessageBean;

public class EventRoomKickOutBean {
    public RoomMessageBean room_msg;
}
