// Small working replacement for the marketing SDK's opt-in prompt data: what
// SMTOptInUtility.getOptInData reads from preferences, and which of the two prompts it is for.
package com.pritanor.android.optinprompt

class OptInData {
    var isEnabled = false
    var optIn1Url = ""
    var optIn2Url = ""
    var optIn1Interval = 0
    var optIn2Interval = 0
    var isOptIn1 = false
}
