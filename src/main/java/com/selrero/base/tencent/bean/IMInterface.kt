package com.selrero.base.tencent.bean

/**
 * Marker interface with no members; implementing it adds no methods.
 */
interface IMInterface {
}
