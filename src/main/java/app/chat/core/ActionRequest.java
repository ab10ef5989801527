package app.chat.core;

/** A client action handed to the app's handler; the rows read each value under their own field name. */
public class ActionRequest {
    /** The carousel item or group id the action belongs to, if any. */
    public final String messageId, itemId, id;
    /** The action's extra data. */
    public final String actionId, text, requestData, source;
    /** The action's display name. */
    public final String actionName, type, label;
    /** The client-action name the app registered: what its handler acts on. */
    public final String actionType, value, name;

    public ActionRequest(String id, String data, String label, String name) {
        this.messageId = this.itemId = this.id = id;
        this.actionId = this.text = this.requestData = this.source = data;
        this.actionName = this.type = this.label = label;
        this.actionType = this.value = this.name = name;
    }
}
