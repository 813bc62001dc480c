/*
 * Converts between IM payload bytes and text and parses received custom payloads as JSON into
 * XYMessage through the shared Gson helper. It also builds two custom messages locally: a goods
 * card from concatenated JSON and a textInput command from a JSONObject.
 */
package com.selrero.base.tencent;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.v2.V2TIMManager;
import com.selrero.base.im.bean.XYMessage;
import com.selrero.utils.L;
import com.selrero.utils.XYGsonUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描   述：腾讯IM消息的json解析工具
 */
public class TencentUtils {


    /**
     * The bytes are decoded as UTF-8 and logged before Gson maps them onto XYMessage.
     */
    public static XYMessage getMyMessage(byte[] body) {
        String josnString = getString(body);
        L.v(TencentIM.TAG, "收到消息的json字符串:: " + josnString);
        return XYGsonUtil.getInstance().convert(josnString, XYMessage.class);
    }


    //字符串转换成byte数组
    public static byte[] getBytes(String ext) {
        // Encodes with the platform default charset, which is UTF-8 on Android, so the result
        // round-trips through getString.
        return ext.getBytes();
    }

    //byte数组转换成字符串
    public static String getString(byte[] ext) {
        String jsonStr = "";
        try {
            // A null array throws NullPointerException here. The catch only handles an unsupported
            // charset, in which case an empty string is returned.
            jsonStr = new String(ext, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return jsonStr;

    }


    //构造一个自定义商品消息(不发送)
    public void sendGoos(String goods_id, String image, String goods_name, String price) {

        TIMMessage message = new TIMMessage();

        // userAction is fixed at 1, and all four values, price included, are written as JSON
        // strings.
        String goodsmessage = "{\"userAction\":1,\"img\":\"" + image + "\",\"title\":\"" + goods_name +
                "\",\"goods_id\":\"" + goods_id + "\",\"price\":\"" + price + "\"}";
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(goodsmessage.getBytes()); //自定义的String类型数据
        elem.setDesc("this is one custom message");
        // A non-zero return from addElement means the element was not attached, and the failure is
        // only logged.
        if (0 != message.addElement(elem)) {
            L.d("", "addElement failed");
        }
    }



    public static void sendTemplate() {
        JSONObject object = new JSONObject();
        try {
            object.put("command", "textInput");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Produces the payload {"command":"textInput"}.
        String textInput = object.toString();

        V2TIMManager.getMessageManager().createCustomMessage(textInput.getBytes());
    }


}
