// Small working replacement for the marketing SDK's opt-in JavaScript bridge: the object a
// prompt page reaches as "SmartechSDK"; it keeps what SMTOptInUtility hands it (the 2nd, 4th
// and 5th arguments are never given there, so they stay untyped).
package com.pritanor.android.jsbridge

import android.app.Activity
import com.pritanor.android.optinprompt.OptInActionListener

class OptInWebInterface(
    val activity: Activity,
    val second: Any?,
    val listener: OptInActionListener,
    val fourth: Any?,
    val fifth: Any?,
)
