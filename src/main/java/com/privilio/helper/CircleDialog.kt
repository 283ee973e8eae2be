/*
 * A Dialog using the SubscriptionDialog style, showing either the update_dialog layout or a layout
 * resource id passed by the caller.
 */
package com.privilio.helper

import android.app.Dialog
import android.content.Context

class CircleDialog : Dialog {
    constructor(context: Context) : super(
        context
        , R.style.SubscriptionDialog
    ) {
        setContentView(R.layout.update_dialog)
    }

    // dialogLayout 为对话框使用的布局资源
    constructor(context: Context, dialogLayout: Int) : super(
        context
        , R.style.SubscriptionDialog
    ) {
        setContentView(dialogLayout)
    }
}
