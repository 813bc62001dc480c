/*
 * Groups the home screen's tab keys and tab positions with helpers that turn a UserBean into
 * display tags or a profile-completeness count. Each helper starts from a fresh list or counter,
 * returns it unchanged for a null bean, and otherwise checks fields one by one in a fixed order,
 * so the order of the checks is the order of the output. Numeric fields count only when they are
 * positive, and text fields count only when XYStringUtils.isBlank reports them as non-blank. No
 * state is kept between calls.
 */
package com.selrero.main.homepage.utils

import com.selrero.main.login.dialog.UserBean
import com.selrero.main.room.bean.RoomBeforeBean
import com.selrero.utils.XYStringUtils

class HomepageConstants {
    companion object {

        /**
         * String keys for the five tabs.
         */
        const val TAB_TAG_HOME: String = "home"
        const val TAB_TAG_LIVE_LOVE: String = "live_love"
        const val TAB_TAG_RECORD: String = "record"
        const val TAB_TAG_MESSAGE: String = "message"
        const val TAB_TAG_ME: String = "me"

        /**
         * Positions of the five tabs, numbered 0 to 4.
         */
        const val TAB_INDEX_HOME = 0
        const val TAB_INDEX_LIVE_LOVE = 1
        const val TAB_INDEX_MOMENT = 2
        const val TAB_INDEX_MSG = 3
        const val TAB_INDEX_ME = 4

        /**
         * 获取用户的个性标签
         */
        fun getUserTags(user: UserBean?): MutableList<String> {
            // Tags follow a fixed order: age with a 岁 suffix, location, birthday, height with a cm
            // suffix, education, profession, nation, marriage, children, wine, smoke. For example,
            // age 28, height 0 and only location "X" filled gives ["28岁", "X"].
            val tags: MutableList<String> = ArrayList()
            if (user == null) {
                return tags
            }
            // An age of 0 or below is left out rather than shown as "0岁"; the height check below
            // works the same way.
            if (user.age > 0) {
                tags.add(user.age.toString() + "岁")
            }
            if (!XYStringUtils.isBlank(user.location)) {
                tags.add(user.location!!)
            }
            if (!XYStringUtils.isBlank(user.birthday)) {
                tags.add(user.birthday!!)
            }
            if (user.height > 0) {
                tags.add(user.height.toString() + "cm")
            }
            if (!XYStringUtils.isBlank(user.education)) {
                tags.add(user.education!!) // 学历
            }
            if (!XYStringUtils.isBlank(user.profession)) {
                tags.add(user.profession!!)
            }
            if (!XYStringUtils.isBlank(user.nation)) {
                tags.add(user.nation!!)
            }
            if (!XYStringUtils.isBlank(user.marriage)) {
                tags.add(user.marriage!!)
            }
            if (!XYStringUtils.isBlank(user.children)) {
                tags.add(user.children!!)
            }
            if (!XYStringUtils.isBlank(user.wine)) {
                tags.add(user.wine!! ) // 喝酒
            }
            if (!XYStringUtils.isBlank(user.smoke)) {
                tags.add(user.smoke!!) // 抽烟
            }
            return tags
        }

        /**
         * 获取用户的个性标签
         */
        fun getHomepageUserTags(user: UserBean?): List<String> {
            // Builds the same tags in the same order as getUserTags and differs only in the
            // read-only List return type, so a tag rule changed in one of the two does not change
            // the other.
            val tags: MutableList<String> = ArrayList()
            if (user == null) {
                return tags
            }
            if (user.age > 0) {
                tags.add(user.age.toString() + "岁")
            }
            if (!XYStringUtils.isBlank(user.location)) {
                tags.add(user.location!!)
            }
            if (!XYStringUtils.isBlank(user.birthday)) {
                tags.add(user.birthday!!)
            }
            if (user.height > 0) {
                tags.add(user.height.toString() + "cm")
            }
            if (!XYStringUtils.isBlank(user.education)) {
                tags.add(user.education!! ) // 学历
            }
            if (!XYStringUtils.isBlank(user.profession)) {
                tags.add(user.profession!!)
            }
            if (!XYStringUtils.isBlank(user.nation)) {
                tags.add(user.nation!!)
            }
            if (!XYStringUtils.isBlank(user.marriage)) {
                tags.add(user.marriage!!)
            }
            if (!XYStringUtils.isBlank(user.children)) {
                tags.add(user.children!!)
            }
            if (!XYStringUtils.isBlank(user.wine)) {
                tags.add(user.wine!!) // 喝酒
            }
            if (!XYStringUtils.isBlank(user.smoke)) {
                tags.add(user.smoke!!) // 抽烟
            }
            return tags
        }

        fun getSimpleUserTags(user: UserBean?): MutableList<String> {
            // Keeps only the two numeric tags, age then height. Age 25 with height 170 gives
            // ["25岁", "170cm"], and a non-positive value is dropped, so age 0 with height 170
            // gives ["170cm"].
            val tags: MutableList<String> = ArrayList()
            if (user == null) {
                return tags
            }
            if (user.age > 0) {
                tags.add(user.age.toString() + "岁")
            }
            if (user.height > 0) {
                tags.add(user.height.toString() + "cm")
            }
            return tags
        }


        fun getFansSimpleUserTags(user: UserBean?): MutableList<String> {
            // Gives the same output as getSimpleUserTags for every input: age, then height, each
            // only when positive.
            val tags: MutableList<String> = ArrayList()
            if (user == null) {
                return tags
            }
            if (user.age > 0) {
                tags.add(user.age.toString() + "岁")
            }

            if (user.height > 0) {
                tags.add(user.height.toString() + "cm")
            }

            return tags
        }

        fun getUserProgress(user: UserBean?): Int {
            // Counts one point for each of ten filled fields, so the result lies between 0 and 10;
            // for example, a user with only nickname and height set scores 2. Location, nation,
            // children, wine and smoke are not counted here, while nickname, slogan, school,
            // workaddr and income count but never appear in the tag lists.
            var progress = 0
            if (user == null) {
                return progress
            }
            if (!XYStringUtils.isBlank(user.nickname)) {
                progress++
            }
            if (!XYStringUtils.isBlank(user.birthday)) {
                progress++
            }
            if (user.height > 0) {
                progress++
            }
            if (!XYStringUtils.isBlank(user.slogan)) {
                progress++
            }
            if (!XYStringUtils.isBlank(user.education)) {
                progress++
            }
            if (!XYStringUtils.isBlank(user.school)) {
                progress++
            }
            if (!XYStringUtils.isBlank(user.profession)) {
                progress++
            }
            if (!XYStringUtils.isBlank(user.workaddr)) {
                progress++
            }
            if (!XYStringUtils.isBlank(user.income)) {
                progress++
            }
            if (!XYStringUtils.isBlank(user.marriage)) {
                progress++
            }
            return progress
        }

        /**
         * 获取房间预告特征标签
         */
        fun getRoomBeforeTags(roomBeforeBean: RoomBeforeBean?): List<String> {
            // A null bean returns the fresh list straight away; the non-null path adds no labels
            // either, so the result is empty for any input.
            val labels: MutableList<String> = ArrayList()
            if (roomBeforeBean == null) {
                return labels
            }
            return labels
        }
    }

}
