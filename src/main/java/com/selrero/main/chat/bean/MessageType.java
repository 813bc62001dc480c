/*
 * String constants naming chat message types. Callers compare incoming type strings against these
 * values, not the field names, and several differ: Control is "ControlCommand", ReplaceGift is
 * "ReplaceGiftProps", and Gift_ONE_BY_ONE is "coin_consume".
 */
package com.selrero.main.chat.bean;

public interface MessageType {
      /**
       * Values are case-sensitive and mix conventions, lowercase here and in "hint" and "msg_tip",
       * capitalised words elsewhere.
       */
      String Text = "text";
      String Image = "image";
      String Audio = "audio";
      String Video = "video";
    String VideoCall = "VideoCall";
    String Control = "ControlCommand";

    String Answer = "Answer";
    String DoubleFace = "DoubleFace";

    String Hint = "hint";
    String Hint2 = "Hint2";

    String MESSAGE_TIP = "msg_tip";

    String Interact = "Interact";
    String MsgCard = "MsgCard";
    String HintCard = "HintCard";
    String PostCard = "PostCard";
    String Distance = "Distance";

    String Hyperlink = "Hyperlink";
    String VideoInvite = "VideoInvite";

    String ExchangeWechat = "ExchangeWechat";

    String QuestCard = "QuestCard";
    String ConsumeRecord = "ConsumeRecord";
    String Gift_ONE_BY_ONE = "coin_consume";

    String ReplaceSpeak = "ReplaceSpeak";
    String ReplaceGift = "ReplaceGiftProps";

    String TeamInvite = "TeamInvite";

    String MomentTag = "MomentTag";

    String SmallTeam = "SmallTeam";
    String VideoBlindDateRequest = "VideoBlindDateRequest";
}
