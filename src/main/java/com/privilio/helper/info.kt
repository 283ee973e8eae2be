package com.privilio.helper

/**
 * One entry of the study files list: its icon and its name.
 */
class info(val icon: Int, val title: String)
