package com.selrero.base.event

/** Posted when the home tab is tapped again, to refresh its lists. */
class EventTabHomeRecomendRefreshData
