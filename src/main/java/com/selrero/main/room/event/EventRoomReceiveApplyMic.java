/*
 * Has no fields, so only its type tells it apart from other events.
 */
package com.selrero.main.room.event;

public class EventRoomReceiveApplyMic {
}
