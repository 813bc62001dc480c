package com.selrero.base.event

import com.selrero.model.XYCommonMsg

/**
 * Posted when the moments tab is tapped again while it shows the recommended feed: the feed reloads.
 */
class EventTabRecordRefreshData : XYCommonMsg()
