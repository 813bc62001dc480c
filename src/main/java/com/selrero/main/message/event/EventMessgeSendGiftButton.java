/*
 * Fieldless XYCommonMsg subclass, so an instance carries nothing but its type.
 */
package com.selrero.main.message.event;

import com.selrero.model.XYCommonMsg;

public class EventMessgeSendGiftButton extends XYCommonMsg {
}
