/*
 * Has no members, so code can tell it apart only by its type.
 */
package com.selrero.main.pay.bean

class EventPayBean
