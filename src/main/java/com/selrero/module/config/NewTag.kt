/*
 * Holds a tag's id, type id and name, defaulting to zero and empty.
 */
package com.selrero.module.config

import com.selrero.model.XYCommonMsg

class NewTag : XYCommonMsg() {
    var tag_id = 0
    var tag_type_id = 0
    var name = ""
}
