package actions;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The client actions of the chat rows, for the life of the process: one-entry tables of message id
 * to app.chat.core.ActionState. Every member reads or replaces the same list.
 */
public final class ActionStore {
    private static ArrayList<Hashtable> actions = new ArrayList<>();

    private ActionStore() {
    }

    public static ArrayList<Hashtable> getActions() {
        return actions;
    }

    public static void saveActions(ArrayList<Hashtable> list) {
        actions = list;
    }

    public static ArrayList<Hashtable> load() {
        return getActions();
    }

    public static void save(ArrayList<Hashtable> list) {
        saveActions(list);
    }

    public static void setActions(ArrayList<Hashtable> list) {
        saveActions(list);
    }
}
