/*
 * Carries a UserBean and an int count; the count is 0 until set.
 */
package com.selrero.main.room.event;

import com.selrero.main.login.dialog.UserBean;

public class EventRoomRequestMicMessage {
    public UserBean user;
    public int count;
}
