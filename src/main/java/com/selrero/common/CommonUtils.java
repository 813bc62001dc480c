/*
 * Static UI helpers: a shared Gson, two-decimal float formatting, HTML-to-text conversion chosen
 * by platform version, and navigation to MemberDetailActivity through explicit intents carrying
 * user_id and user_from.
 */
package com.selrero.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrero.main.memberinfo.MemberDetailActivity;
import com.selrero.utils.XYStringUtils;

public class CommonUtils {
    private static Gson gson;
    /**
     * Built on the first call; later calls return that same instance.
     */
    public static Gson gson(){
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }

    public static String round(float f){
        // Uses the default locale, e.g. 1.5f gives "1.50", though some locales write a comma
        // instead of the point.
        return String.format("%.2f",f);
    }


    public static CharSequence fromHtml(final String value){
        // Null or empty input returns "" before any parsing; API 24 and later use compact mode,
        // older versions the one-argument call.
        if (TextUtils.isEmpty(value)) return "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT);
        }else {
            return Html.fromHtml(value);
        }
    }

    /**
     * 跳转到个人详情页
     */
    public static void gotoMemberDetail(Context context, String member_id, String from){
        // An empty id stops here; otherwise this delegates with a null action_from.
        if(XYStringUtils.isEmpty(member_id)) return;
        gotoMemberDetail(context, member_id, from, null);
    }

    public static void gotoMemberDetailByChatId(Context context, String member_id, String chatId,String from){
        // Same flow as the four-argument gotoMemberDetail, but it sends chat_id in place of
        // action_from.
        if(XYStringUtils.isEmpty(member_id)) return;
        Intent intent = new Intent();
        intent.putExtra("user_id", member_id);
        intent.putExtra("user_from", from);
        intent.putExtra("chat_id", chatId);
        intent.setClass(context, MemberDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到个人详情页
     */
    public static void gotoMemberDetail(Context context, String member_id, String from, String action_from){
        // Unlike the overloads above, this one starts the activity even when member_id is empty.
        Intent intent = new Intent();
        intent.putExtra("user_id", member_id);
        intent.putExtra("user_from", from);
        intent.putExtra("action_from", action_from);
        intent.setClass(context, MemberDetailActivity.class);
        context.startActivity(intent);
    }
}
