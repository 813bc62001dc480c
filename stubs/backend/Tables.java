// Fixed configuration the backend stand-in serves (what a real backend keeps as configuration data).
// Images are plain solid pictures served by the stand-in itself under static/NAME.png.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Tables {

    static final String CONFIG = "{"
            + "'province':{'11':'北京','31':'上海','33':'浙江','44':'广东','51':'四川'},"
            + "'city':{'11':{'1101':'北京'},'31':{'3101':'上海'},'33':{'3301':'杭州','3302':'宁波'},"
            + "'44':{'4401':'广州','4403':'深圳'},'51':{'5101':'成都','5107':'绵阳'}},"
            + "'education':{'1':'高中及以下','2':'专科','3':'本科','4':'硕士','5':'博士'},"
            + "'income':{'1':'5千以下','2':'5千-1万','3':'1万-2万','4':'2万以上'},"
            + "'marriage':{'1':'未婚','2':'离异','3':'丧偶'},"
            + "'profession':[{'id':'1','name':'互联网','children':[{'id':'101','name':'程序员'},{'id':'102','name':'产品经理'}]},"
            + "{'id':'2','name':'教育','children':[{'id':'201','name':'教师'}]},"
            + "{'id':'3','name':'医疗','children':[{'id':'301','name':'医生'},{'id':'302','name':'护士'}]}]}";

    static final String REPORT_TAGS = "[{'id':'1','name':'色情低俗'},{'id':'2','name':'诈骗广告'},{'id':'3','name':'辱骂攻击'},"
            + "{'id':'4','name':'政治敏感'},{'id':'5','name':'其他'},{'id':'6','name':'拉黑该用户'}]";

    static final String ROOM_BACKGROUNDS = "['room_bg_1','room_bg_2','room_bg_3']";
    static final String ROOM_TAGS = "[{'id':'1','name':'交友'},{'id':'2','name':'情感'},{'id':'3','name':'唱歌'},{'id':'4','name':'闲聊'}]";

    /** by box name; price in coins, duration (of the gift effect) in ms */
    static final String GIFTS = "{'msg':[{'id':'1','name':'玫瑰','price':'1','duration':3000},{'id':'2','name':'么么哒','price':'10','duration':3000},"
            + "{'id':'3','name':'跑车','price':'100','duration':5000}]}";

    /** by box name; price in yuan, count = coins (default) or VIP days (vip) */
    static final String PRODUCTS = "{'default':[{'id':'101','name':'60嗒币','price':'6','count':'60','tag':'','desc':'60嗒币'},"
            + "{'id':'102','name':'300嗒币','price':'30','count':'300','tag':'热门','desc':'300嗒币'},"
            + "{'id':'103','name':'980嗒币','price':'98','count':'980','tag':'','desc':'980嗒币'}],"
            + "'vip':[{'id':'201','name':'1个月','price':'30','count':'30','tag':'','desc':'VIP会员1个月'},"
            + "{'id':'202','name':'3个月','price':'78','count':'90','tag':'热门','desc':'VIP会员3个月'},"
            + "{'id':'203','name':'12个月','price':'268','count':'365','tag':'','desc':'VIP会员12个月'}]}";

    static final String PRIVILEGES = "[{'product_config':{'privilege':[{'name':'尊贵标识'},{'name':'无限私信'},"
            + "{'name':'查看访客'},{'name':'专属礼物'}]}}]";

    static final String LATEST_APP = "{'version':'1.0.0','title':'发现新版本','desc':'修复已知问题，提升稳定性'}";

    /** coin value of income: fen per coin received as a gift, and the tax withheld on a withdrawal */
    static final int FEN_PER_COIN = 10;
    static final int WITHDRAW_TAX_PERCENT = 20;

    static JsonObject object(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    static JsonArray array(String json) {
        return JsonParser.parseString(json).getAsJsonArray();
    }

    /** A fixed table entry's image: a plain picture served by the stand-in. */
    static String image(String name) {
        return BackendServer.base + "static/" + name + ".png";
    }
}
