/*
 * Holds configuration data on top of XYCommonMsg. Most option groups are maps from string to
 * string, city nests one map per key, profession is a two-level list, setting carries lists of
 * slogans, and username defaults to a text. Every field is nullable, so readers must handle null
 * for any group.
 */
package com.selrero.base.bean

import com.selrero.base.contrarywind.interfaces.IPickerViewData
import com.selrero.model.XYCommonMsg

class XYConfigBean() : XYCommonMsg() {
    var children: Map<String, String>? = null
    /**
     * Each outer key maps to its own inner map, so a lookup takes two keys.
     */
    var city: Map<String, Map<String, String>>? = null
    var education: Map<String, String>? = null
    var income: Map<String, String>? = null
    var marriage: Map<String, String>? = null
    var marriage_plan: Map<String, String>? = null
    var nation: Map<String, String>? = null
    var profession: List<ProfessionBean>? = null
    var province: Map<String, String>? = null
    var setting: List<ConfigSetting>? = null
    var sibling: Map<String, String>? = null
    var smoke: Map<String, String>? = null
    var wine: Map<String, String>? = null
    /**
     * The default is one String holding a JSON array of name strings, not a List, so a caller must
     * parse it; any assigned value replaces it.
     */
    var username: String? = "[\"非诚勿扰 \",\"star皆空\",\"深藏blue\",\"book思议\",\"battle偕老\",\"格格blue\",\"more名奇妙\",\"Ban梦ban醒\",\"Eason不吭\",\"瓢pour大雨\",\"mention发大财\",\"vans大吉\",\"半tour废\",\"煎bingo子\",\"举头warming月\",\"贪生pass\",\"duck不必没什么寓意的神仙网名\",\"想星星想饿了\",\"奔山之行\",\"月亮邮递员\",\"三岁奶盖\",\"月亮的悄悄话\",\"云月惊鸿来\",\"半口仙气\",\"山岛飞行\",\"山风捋灯火\",\"闲居东隅\",\"早霞赋云生\",\"江流照花林\",\"旧时光遇酒\",\"过雾山\",\"窗外风予云\",\"浮生第七记\",\"山间日月挽风\",\"春日车厢\",\"黃昏寄你一場夢\",\"鹤归山野中\",\"5:00am\",\"51º03.773' \",\"80s\",\"半个一\",\"2021，+∞\",\"0.2℃ \",\"Cx330\",\"NGC2237\",\"0.914583333333333\",\"808bass\",\"火车驶向云外\",\"山野都有雾灯\",\"几度雨停\",\"路过蜻蜓\",\"偶尔躲躲乌云\",\"满洲里有象\",\"你还有遗憾吗\",\"雾散时风起\",\"半夜汽笛\",\"沉没潮声\",\"要献便献吻\",\"不是山谷\",\"44次日落\",\"借我\",\"浮一大白\",\"潮生两岸\",\"月色长眠\",\"从月亮走向月亮\",\"十二夜\",\"用尽晴天\",\"一个愿望\",\"一川烟草\",\"半截的诗 \",\"像风住了，风又起\",\"稗子酿的酒 \",\"遥遥万里\",\"日升月落\",\"海棠未眠\",\"三冬四夏\",\"尽是雨雾\",\"明日复明日\",\"镜中\",\"月色几分\",\"不是结束\",\"向四季起誓\",\"少年与云眠\",\"雾绕山空\",\"一池星光\",\"包一片月光\",\"你身上有光\",\"飞鸟去向何方\",\"云朵来又往\",\"你头发乱了喔\",\"天分时梦见你\",\"吹笛者和郁金香\",\"睡在风里\",\"寒鸦少年\",\"九思\",\"弦音\",\"青山入我怀\",\"空山鸟语\",\"远道可思\",\"一半醒\",\"旷野\",\"鹊起\",\"星沉\",\"明月别枝\",\"问山不语\",\"舍一朝月风\",\"溪午不闻钟\",\"春山烟欲收\",\"白日春不渡 \",\"黑夜万梦星\",\"心心之间\",\"念念之远\",\"是风动吗\",\"是我心动\",\"海风微醺\",\"半分溪声\",\"白日梦我 \",\"千千晚星\",\"灼灼月光\",\"兔飞飞\",\"猫丞丞\",\"爱慕未停\",\"i'm waiting（我在等你）\",\"这把我先投了\",\"别投我还能秀\",\"海底月\",\"眼前人\",\"大雾四起\",\"云雾散尽\",\"月色 \",\"难逃月色\",\"余悸\",\"心有余悸 \",\"独钟\",\"情有独钟\",\"人间 \",\"私藏人间 \",\"月遇从云\",\"花遇和风\",\"灯半昏时\",\"月半明时 \",\"树树皆秋色\",\"山山唯落晖\",\"雾失楼台\",\"月迷津渡\",\"歌声隐隐 \",\"月色沉沉\",\"歌于途 \",\"休于树\",\"松花酿酒\",\"春水煎茶\",\"云欲雨\",\"水生烟\",\"南风过境\",\"梦至西洲\" ]"

    /**
     * Top level of the profession list, with children holding the second level; implementing
     * IPickerViewData lets it feed a picker.
     */
    class ProfessionBean() : IPickerViewData {
        var id: String? = ""
        var name: String? = ""
        var children: List<ProfessionChildBean>? = null

        override fun getPickerViewText(): String {
            // A null name yields an empty string, so the picker never receives null.
            return name ?: ""
        }
    }

    class ProfessionChildBean {
        var id: String? = ""
        var name: String? = ""
    }

    class ConfigSetting {
        var slogan: List<String>? = null
    }
}
