/*
 * Checks an 18-character ID number. The first 17 characters must be digits, and their weighted sum
 * modulo 11 picks the expected last character from CHECK_CODE_LIST.
 */
package com.daltavia.feature.auth.util

object IdCardUtil {
    /**
     * 身份证号码本体码位数（不含校验码）
     */
    private const val ID_LENGTH = 17

    /**
     * "0"字符
     */
    private const val NUM_0 = 0x30

    /**
     * 加权因子（顺序从前到后）
     */
    private val RATIO_ARR = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)

    /**
     * 余数与校验码对应值（校验码 = 对应值[余数]：顺序从低到高）
     */
    private val CHECK_CODE_LIST = charArrayOf(
        '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'
    )

    /**
     * 验证18位身份证号码
     */
    fun verifyId18(id: String?): Boolean {
        if (id.isNullOrEmpty()) {
            return false
        }
        // 去掉前后空格
        val nId: String = id.trim { it <= ' ' }

        // 判断是否为18位身份证
        if (nId.length != ID_LENGTH + 1) {
            return false
        }
        val chars: CharArray = nId.toCharArray()
        val c = chars[ID_LENGTH]
        var sum = 0
        for (i in 0 until ID_LENGTH) {
            if (chars[i] !in '0'..'9') {
                return false
            }
            // Subtracting NUM_0 turns a digit character into its value, so '7' gives 7, which is
            // then multiplied by that position's weight.
            sum += (chars[i] - NUM_0).code * RATIO_ARR[i]
        }
        val mod: Int = sum % 11
        // A sum of 145 gives mod 2, so the last character must be 'X'; a lowercase 'x' also passes
        // because of toUpperCase.
        return if (mod >= 0) Character.toUpperCase(c) == CHECK_CODE_LIST[mod] else false
    }
}
