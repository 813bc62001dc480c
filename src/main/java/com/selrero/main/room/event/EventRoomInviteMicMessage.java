/*
 * Carries one RoomBean in its public live field, which is null until set.
 */
package com.selrero.main.room.event;

import com.selrero.main.room.bean.RoomBean;

public class EventRoomInviteMicMessage {
    public RoomBean live;
}
