/*
 * Holds the texts for the bottom edit dialog: prompt title, previous content, hint, submit label
 * and a from value that the dialog itself never reads. Each constructor fills more fields than the
 * one before, and any field not passed stays an empty string.
 */
package com.selrero.main.homepreview

import java.io.Serializable

/**
 * 通用底部编辑弹窗 参数
 */
class CommonBottomEditParam : Serializable {
    var title: String? = ""
    var oldTitle: String? = ""
    var from: String? = ""
    var hint: String? = ""
    var rightButtonText: String? = ""

    constructor(title: String?) {
        this.title = title
    }

    /**
     * This hint is non-null, unlike in the other overloads, so a null hint needs the
     * three-argument form.
     */
    constructor(title: String?, hint: String) {
        this.title = title
        this.hint = hint
    }

    constructor(title: String?, hint: String?, oldTitle: String?) {
        this.title = title
        this.hint = hint
        this.oldTitle = oldTitle
    }

    constructor(title: String?, hint: String?, oldTitle: String?, from: String?) {
        this.title = title
        this.hint = hint
        this.oldTitle = oldTitle
        this.from = from
    }

    constructor(
        title: String?,
        hint: String?,
        oldTitle: String?,
        from: String?,
        rightButtonText: String?
    ) {
        this.title = title
        this.hint = hint
        this.oldTitle = oldTitle
        this.from = from
        this.rightButtonText = rightButtonText
    }


}
