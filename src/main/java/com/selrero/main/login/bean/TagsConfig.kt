/*
 * Maps a tag key to the start year of a decade and turns it into an age range for the given
 * current year. Key 0 is handled separately in both methods.
 */
package com.selrero.main.login.bean

import java.util.LinkedHashMap

class TagsConfig {
    var map = LinkedHashMap<Int,Int>()

    init {
        map.put(0,2000)
        map.put(9,1990)
        map.put(8,1980)
        map.put(7,1970)
        map.put(6,1960)
        map.put(5,1950)
        map.put(4,1940)
    }
    fun getMax(curYear:Int,target:Int):Int{
        if (target ==0){
            return curYear - 2000
        }
        // Any key that is not in the map fails on the !! check. For target 9 and curYear 2024, max
        // is 2024-1990 = 34 and min is 34-9 = 25.
        return curYear - map.get(target)!!
    }
    fun getMin(curYear:Int,target:Int):Int{
        if (target ==0){
            return 18
        }

        return getMax(curYear,target) - (10 -1)
    }
}
