// Small working replacement for the marketing SDK's opt-in prompt listener: the page's
// actions are handed to it through OptInWebInterface.
package com.pritanor.android.optinprompt

interface OptInActionListener
