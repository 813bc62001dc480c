/*
 * Holds option tables for profile attributes such as smoking, education or salary. Each is a
 * nullable String-to-String map defaulting to null, so callers must handle an absent table. The
 * class extends XYCommonMsg as BaseConfig does.
 */
package com.selrero.module.config

import com.selrero.model.XYCommonMsg

class ConfigAttrs(
        var living_condition: Map<String, String>? = null,
        var live_with_parent: Map<String, String>? = null,
        var need_baby: Map<String, String>? = null,
        var two_place_love: Map<String, String>? = null,
        var smoking: Map<String, String>? = null,
        var drinking: Map<String, String>? = null,
        var profession: Map<String, String>? = null,
        var education: Map<String, String>? = null,        //教育
        var salary: Map<String, String>? = null,            //收入
        var blood_type: Map<String, String>? = null,         //血型
        var marriage: Map<String, String>? = null
): XYCommonMsg()
