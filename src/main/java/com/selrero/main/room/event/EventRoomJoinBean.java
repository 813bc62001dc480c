/*
 * Carries one UserBean in its public user field, which is null until set.
 */
package com.selrero.main.room.event;

import com.selrero.main.login.dialog.UserBean;

public class EventRoomJoinBean {
    public UserBean user;
}
