/*
 * Plain mutable holder pairing a banner image address with the address it opens.
 */
package com.selrero.main.homepage.bean

class HomeRecommendBannerBean {
	var image_url: String = ""
	var jump_url: String = ""
}
