/*
 * Turns a system message's operation code into its localized notice. Each known code picks a
 * string resource, and the person's name from the details is filled into that string.
 */
package formatter;

import android.content.Context;

import app.chat.R;
import model.ChatMessage;

/** The text of a system notice. */
public final class MessageInfoFormatter {
    private MessageInfoFormatter() {
    }

    public static final class Formatter {
        private Formatter() {
        }

        /**
         * The notice for the operation, naming the person in its details; null for an operation
         * with no notice.
         */
        public static String format(Context context, ChatMessage.SystemInfo info) {
            // A null operation becomes empty so that the string switch, which would throw on null,
            // falls to the default and yields null.
            String operation = info.getOperation() == null ? "" : info.getOperation();
            int text;
            switch (operation) {
                case "acctranschat":
                case "acceptforward":
                    text = R.string.info_accepted;
                    break;
                case "joinsupport":
                case "addsupportrep":
                case "chatmonitorjoin":
                    text = R.string.info_joined;
                    break;
                case "transchat":
                case "forwardsupport":
                    text = R.string.info_transferred;
                    break;
                case "reopen":
                    text = R.string.info_reopened;
                    break;
                case "missed":
                    text = R.string.info_missed;
                    break;
                default:
                    return null;
            }
            ChatMessage.SystemInfo.Details details = info.getDetails();
            // The name is trimmed; without details or a name, the localized word for someone
            // stands in, so a transfer with no details reads as the transferred notice naming that
            // word.
            String name = details != null && details.getName() != null ? details.getName().trim() : context.getString(R.string.info_someone);
            return context.getString(text, name);
        }
    }
}
