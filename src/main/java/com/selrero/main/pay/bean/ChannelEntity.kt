/*
 * Holds a channel's name, which starts as an empty string rather than null.
 */
package com.selrero.main.pay.bean

class ChannelEntity {
    var name: String = ""
}
