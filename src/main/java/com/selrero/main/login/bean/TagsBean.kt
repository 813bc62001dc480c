package com.selrero.main.login.bean

/**
 * A titled group of age tags, shown by SelreRoTagsLayout.
 */
class TagsBean {
    var title: String? = null
    var ages: List<String>? = null
}
