/*
 * Holds the string keys and integer codes shared across the app: top-level keys for stored
 * preferences and intent extras, plus nested interfaces for intent actions, request codes, intent
 * field names and millisecond spans. Every member is implicitly public static final, so each is a
 * compile-time constant inlined into the code that uses it.
 */
package com.selrero.common;

public interface CommonDefine {
    /**
     * Only the string values matter at run time; changing one stops it matching anything already
     * stored or sent under the old string.
     */
    String APP_PREF_FILE = "selrero_sp";
    String PREF_KEY_GETUI_CID = "getui_cid";
    String PREF_KEY_GETUI_CID_HAS_POSTED = "getui_cid_has_posted";
    String RESPONESE_IMG_URL = "responese_img_url";
    String PREF_KEY_NETEASE_IM_NEED_LOGIN = "netease_im_need_login";
    String PREF_KEY_NETEASE_IM_KICK_OUT = "netease_im_kick_out";
    String PREF_KEY_VOICE_PATH = "voice_path";
    String PREF_KEY_CONFIGURATION = "configuration";
    String PREF_KEY_YX_CONFIGURATION = "yx_configuration";
    String PREF_KEY_MODULE_CONGIG = "module_config";
    String PREF_KEY_FINISH_AVATAR = "finish_avatar";
    String PREF_KEY_FINISH_BASE_INFOS = "finish_base_infos";
    String PREF_KEY_FINISH_TAGS_INFOS = "finish_tags_infos";
    String PREF_KEY_AUDIO_PLAYING = "audio_playing";
    String PREF_KEY_KEYBOARD_HEIGHT = "key_board_height";
    String PREF_KEY_XY_MESSAGE_GIFT_DATA = "xy_message_gift_data";
    String PREF_KEY_MY_TEMPORARY_COMMENT = "my_temporary_comment";
    String PREF_KEY_FRAGMENT_TYPE = "fragment_type";
    String INTENT_SHARE_TOPIC_DATA = "share_topic_data";
    String INTENT_SELECTED_TOPIC = "selected_topic";
    String INTENT_KEY_REGISTER_STATUS = "register_status";
    String INTENT_KEY_PHONE_STATUS = "phone_status";
    String INTENT_KEY_ACTION_FROM = "action_from";
    String INTENT_KEY_SOURCE_ID = "source_id";
    String INTENT_KEY_LOAD_JS = "load_js";
    String INTENT_KEY_URL = "url";
    String INTENT_KEY_CUPID = "cupid";
    String INTENT_KEY_FROM_SINGLE = "fromSingle";
    String INTENT_KEY_MEMBER_DETAIL_MOMENT_USER_ID = "member_detail_record_user_id";





    /**
     * Action strings; a sender and a receiver must use the same value for them to match.
     */
    interface IntentAction{
        String ACTION_SEND_IMAGE_MSG = "action.send.image.msg";
        String ACTION_PHOTO_AUTH = "action.photo.auth";
    }
    /**
     * Request codes; each value here is distinct, so a result handler can tell which request came
     * back by its code alone.
     */
    interface RequestCode{
        int REQUEST_CODE_PERMISSION = 200;
        int REQUEST_CODE_PERMISSION_STORAGE = 202;
        int REQUEST_CODE_BIG_PICTURE = 204;
        int REQUEST_CODE_CAMERA = 205;
        int REQUEST_CODE_CONVERSATION_DETAIL = 207;
        int REQUEST_CODE_MOMENT_DETAIL = 208;
        int REQUEST_CODE_COMMENT_DETAIL = 210;
        int REQUEST_CODE_UPLOAD_IMAGE = 300;
    }

    /**
     * Extra names; the code that puts an extra and the code that reads it must use the same key.
     */
    interface IntentField {
        String TITLE = "title";
        String URI = "uri";
        String IMAGES = "images";
        String IMAGES_LIST = "imgList";
        String IMAGES_URI_LIST = "imgUriList";
        String IMAGES_POSITION = "position";
        String IMAGE_URI = "image_uri";
        String VIDEO_IMAGE_BG = "video_image_bg";
        String VIDEO_PATH = "video_path";
        String VIDEO = "video";
        String CHOOSE_PHOTO_TYPE = "type";
        String TYPE_CAMERA = "camera";
        String TYPE_PHOTO = "photo";
        String CAMERA_TYPE = "camera_type";
        String ID_CARD = "id_card";
        String FEATURES = "features";
        String IMAGE_COUNTS = "image_counts";
    }

    interface TimeExtra{
        /**
         * Durations are int milliseconds. ONE_DAY is 86,400,000, but ONE_DAY * 30 in int
         * arithmetic is 2,592,000,000, which is past 2,147,483,647 and overflows, so cast to long
         * before multiplying.
         */
        int ONE_DAY = 1000 * 60 * 60 * 24;
        int ONE_HOUR = 1000 * 60 * 60;
        int ONE_MINUTE = 1000 * 60;
        int ONE_SECOND = 1000;
    }
}
