/*
 * Adds no members to XYCommonMsg; only the type name differs.
 */
package com.selrero.base.pay.bean

import com.selrero.model.XYCommonMsg

class Product : XYCommonMsg()
