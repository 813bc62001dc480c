/*
 * Builds a fixed emoji list once, at class load, by turning each integer code point into a string
 * through getEmoji. Callers read the public DATA array in its declared order.
 */
package com.selrero.main.message.emoji.bean;

public class People {
    /**
     * Static initialization can call getEmoji here because that method reads no static state.
     */
    public static final String[] DATA = new String[]{
            getEmoji(0x1F601),
            getEmoji(0x1F60A),
            getEmoji(0x1F618),
            getEmoji(0x1F60D),
            getEmoji(0x1F633),
            getEmoji(0x1F631),
            getEmoji(0x1F602),
            getEmoji(0x1F62D),
            getEmoji(0x1F605),
            getEmoji(0x1F613),
            getEmoji(0x1F60C),
            getEmoji(0x1F60E),
            getEmoji(0x1F611),
            getEmoji(0x1F61A),
            getEmoji(0x1F608),
            getEmoji(0x1F609),
            getEmoji(0x1F60B),
            getEmoji(0x1F61D),
            getEmoji(0x1F614),
            getEmoji(0x1F612),
            getEmoji(0x1F617),
            getEmoji(0x1F61C),
            getEmoji(0x1F637),
            getEmoji(0x1F632),
            getEmoji(0x1F615),
            getEmoji(0x1F610),
            getEmoji(0x1F634),
            getEmoji(0x1F635),
            getEmoji(0x1F606),
            getEmoji(0x1F621),
            getEmoji(0x1F624),
            getEmoji(0x1F44D),
            getEmoji(0x1F446),
            getEmoji(0x1F44C),
            getEmoji(0x1F44F),
            getEmoji(0x1F628),
            getEmoji(0x1F623),
            getEmoji(0x1F607),
            getEmoji(0x1F62A),
            getEmoji(0x1F436),
            getEmoji(0x1F437),
            getEmoji(0x1F438)
    };

    /**
     * For code points above 0xFFFF, Character.toChars returns a surrogate pair, so each entry is a
     * two-char String; an invalid code point throws IllegalArgumentException.
     */
    private static String getEmoji(int unicode){
        return new String(Character.toChars(unicode));
    }
}
