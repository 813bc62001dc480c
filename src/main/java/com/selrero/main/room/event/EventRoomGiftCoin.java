/*
 * Carries one SendGiftBean in its public consume_coin field, which is null until set.
 */
package com.selrero.main.room.event;

import com.selrero.main.pay.bean.SendGiftBean;

public class EventRoomGiftCoin {
    public SendGiftBean consume_coin;
}
