package com.privilio.helper

/**
 * One row of today's list: a lesson or a todo. For a todo, start and end are "待" and "办".
 * info is the countdown or status text of the current lesson.
 */
class course_info(private val name: String, private val time: String, private val place: String, val start: String, val end: String) {
    @JvmField var info: String = ""

    fun getname(): String = name
    fun gettime(): String = time
    fun getplace(): String = place
    fun getinfo(): String = info
    fun setInfo(info: String) {
        this.info = info
    }
}
