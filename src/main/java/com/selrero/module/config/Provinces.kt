/*
 * Holds one location's id and name, defaulting to zero and an empty string.
 */
package com.selrero.module.config

import com.selrero.model.XYCommonMsg

class Provinces : XYCommonMsg() {
    var location_id = 0
    var name = ""
}
