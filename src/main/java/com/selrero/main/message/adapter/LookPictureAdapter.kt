package com.selrero.main.message.adapter

import android.view.View
import com.selrero.main.message.emoji.EmojiPagerAdapter

/** The picture viewer's pages: one PhotoView page per picture. */
class LookPictureAdapter(views: ArrayList<View>) : EmojiPagerAdapter(views)
