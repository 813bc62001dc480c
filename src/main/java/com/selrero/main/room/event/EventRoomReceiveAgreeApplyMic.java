/*
 * Carries one RoomBean in its public roomBean field, which is null until set.
 */
package com.selrero.main.room.event;

import com.selrero.main.room.bean.RoomBean;

public class EventRoomReceiveAgreeApplyMic {
    public RoomBean roomBean;
}
