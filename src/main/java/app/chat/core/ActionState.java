package app.chat.core;

import actions.ActionTimer;

/**
 * The stored state of one client action of a message row, kept in ActionStore under the message id.
 * The rows read each value under their own field name; the constructor fills every name of a value.
 */
public class ActionState {
    /** The message id the state is stored under. */
    public String chatId, key;
    /** The carousel item or group id, else the message id. */
    public String messageId;
    /** The action's extra data. */
    public String actionId, text, requestData, source;
    /** The action's display name. */
    public String actionName, type, label;
    /** The client-action name the app registered. */
    public String actionType, value, action;
    /** True while the app's handler has not answered. */
    public boolean inProgress, sending, finished;
    /** "success", "failure" or "timeout"; null while pending. */
    public String status;
    public String statusMessage, message, statusText;
    /** When the request was sent, epoch ms; 0 once it has a result. */
    public long startTime, expiry;
    public ActionTimer timer;

    public ActionState(String key, String messageId, String data, String name, String action, boolean busy,
                       String status, String statusText, long startTime, ActionTimer timer) {
        this.chatId = this.key = key;
        this.messageId = messageId;
        this.actionId = this.text = this.requestData = this.source = data;
        this.actionName = this.type = this.label = name;
        this.actionType = this.value = this.action = action;
        this.inProgress = this.sending = this.finished = busy;
        this.status = status;
        this.statusMessage = this.message = this.statusText = statusText;
        this.startTime = this.expiry = startTime;
        this.timer = timer;
    }
}
