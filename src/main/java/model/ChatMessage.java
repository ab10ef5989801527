/*
 * Holds one chat message as a tree of plain fields that Gson fills by reflection, matching each
 * JSON key to the field of the same name, so renaming a field changes which key it reads. Enum
 * fields are matched by constant name and nested JSON objects fill the nested classes. No
 * constructor or setter runs any logic. A key missing from the JSON leaves null in object and
 * boxed fields and false or 0 in primitive ones.
 */
package model;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One chat message as the rows show it. A plain data class that Gson fills from a message's JSON
 * (mappers.toChatMessage); one value read under several getter names returns the same field.
 */
public class ChatMessage {

    /** The kind of a message, which picks its row; the widget kinds also name what a reply submits. */
    public enum WidgetType {
        /**
         * The constant names are the wire values. Gson maps a messageType or widgetType string to
         * the constant with exactly that name, case included, and gives null for a string that
         * matches none. Renaming a constant therefore stops its old string from parsing, while
         * reordering the constants changes nothing.
         */
        Text, Info, Typing, LoadMore, EndChat, Location, ChatAction,
        Action, Card, Carousel, Article, File, Attachment, BotOptions, ImageCard, ActionGroups,
        Input, DisplayCard, Options, RichMessage, InputWidget,
        BotCarousel,
        Video, WidgetImage, WidgetInputDropdown, WidgetInputEmail, WidgetInputName, WidgetInputTelephone,
        WidgetMultiSelect, WidgetRangeSlider, WidgetSingleSelection, WidgetSlider, WidgetStarRating, WidgetVideo
    }

    /**
     * toChatMessage writes "Sent" only when the payload has no status key. A mapped message
     * therefore has a status, unless the payload's own value matches no constant, which leaves
     * null.
     */
    public enum MessageStatus { Sending, Uploading, Sent, Failure }

    /**
     * toChatMessage writes id, chatId and text from the stored row over any payload keys of the
     * same name, so the payload can never override them.
     */
    private String id;
    private String chatId;
    private String text;
    /**
     * time is display text that toChatMessage formats in the device's time format from
     * messageTime. messageTime keeps the server time in epoch milliseconds and is the only numeric
     * time on the message.
     */
    private String time;
    private Long messageTime;
    /**
     * Null when the stored type names no WidgetType constant.
     */
    private WidgetType messageType;
    private String senderName;
    private String senderImageUrl;
    /**
     * These flags are boxed, so they are null when their keys are missing. toChatMessage always
     * writes visitorMessage, true only when the sender is non-null and equals the chat's visitor
     * id. It writes read only when the stored flag is set, so read can be null.
     */
    private Boolean visitorMessage;
    private Boolean read;
    private MessageStatus status;
    private String caption;
    private String comment;
    private String footerText;
    private String title;
    private String subtitle;
    /**
     * These flags are primitives, so a missing key and an explicit false read the same.
     */
    private boolean actionable;
    private boolean inputActive;
    private boolean inputEnabled;
    private boolean interactive;
    private boolean lastMessage;
    private boolean widgetEnabled;
    /**
     * Each nested object stays null unless the JSON holds an object under its key. extras comes
     * from the stored extras column and the rest from the payload.
     */
    private MessageExtras extras;
    private Meta meta;
    private Attachment attachment;
    private FileInfo fileInfo;
    private UploadInfo uploadInfo;
    private SystemInfo systemInfo;
    private Action action;
    private Widget widget;

    public String getId() { return id; }
    public String getMessageId() { return id; }
    public String getChatId() { return chatId; }
    public String getText() { return text; }
    public String getMessage() { return text; }
    public String getMessageText() { return text; }
    public String getContent() { return text; }
    public String getTime() { return time; }
    public String getTimeText() { return time; }
    public String getFormattedTime() { return time; }
    public Long getMessageTime() { return messageTime; }
    public WidgetType getMessageType() { return messageType; }
    public String getSenderName() { return senderName; }
    public String getSenderImageUrl() { return senderImageUrl; }
    /**
     * Returns the boxed value, so a plain if on it unboxes, and throws NullPointerException when
     * the value is null.
     */
    public Boolean isVisitorMessage() { return visitorMessage; }
    public Boolean isRead() { return read; }
    public Boolean isSeen() { return read; }
    public MessageStatus getStatus() { return status; }
    public String getCaption() { return caption; }
    public String getComment() { return comment; }
    public String getFooterText() { return footerText; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public boolean isActionable() { return actionable; }
    public boolean isInputActive() { return inputActive; }
    public boolean isInputEnabled() { return inputEnabled; }
    public boolean isInteractive() { return interactive; }
    public boolean isLastMessage() { return lastMessage; }
    public boolean isWidgetEnabled() { return widgetEnabled; }
    public MessageExtras getExtras() { return extras; }
    public Meta getMeta() { return meta; }
    public Attachment getAttachment() { return attachment; }
    public FileInfo getFileInfo() { return fileInfo; }
    public UploadInfo getUploadInfo() { return uploadInfo; }
    public SystemInfo getSystemInfo() { return systemInfo; }
    public Action getAction() { return action; }
    public Widget getWidget() { return widget; }

    /**
     * size is a primitive, so an attachment with no size key reads as 0 rather than null.
     */
    public static class Attachment {
        private String contentType, name, thumbnail, url;
        private long size;

        public String getContentType() { return contentType; }
        public String getName() { return name; }
        public String getFileName() { return name; }
        public long getSize() { return size; }
        /** Base64 text of a small preview image. */
        public String getThumbnail() { return thumbnail; }
        public String getUrl() { return url; }
    }

    /**
     * duration is kept as text rather than a number, and fileSize reads 0 when it is missing.
     */
    public static class UploadInfo {
        private String duration, filePath;
        private long fileSize;

        public String getDuration() { return duration; }
        public String getFilePath() { return filePath; }
        public long getFileSize() { return fileSize; }
    }

    public static class FileInfo {
        private String path;
        private long size;

        public String getPath() { return path; }
        public long getSize() { return size; }
    }

    public static class Link {
        private String iconUrl, label;

        public String getIconUrl() { return iconUrl; }
        public String getLabel() { return label; }
    }

    public static class SystemInfo {
        /**
         * operation below holds the raw string, not this enum, so it must be matched against
         * getValue(). For example, ChatMonitorJoin's value is "chatmonitorjoin", while name()
         * returns "ChatMonitorJoin", which differs in case and would never match.
         */
        public enum Operation {
            ChatMonitorJoin("chatmonitorjoin");

            public final String value;

            Operation(String value) { this.value = value; }

            public String getValue() { return value; }
        }

        private String operation;
        private Details details;

        public String getOperation() { return operation; }
        public Details getDetails() { return details; }

        /**
         * actionTime is boxed and stays null when the details carry no time.
         */
        public static class Details {
            private String name, actionType;
            private Long actionTime;

            public String getName() { return name; }
            public String getActionType() { return actionType; }
            public Long getActionTime() { return actionTime; }
        }
    }

    /**
     * Gson copies the options array as a raw JsonArray and does not turn its items into ChatOption
     * objects.
     */
    public static class Dropdown {
        private JsonArray options;

        public JsonArray getOptions() { return options; }

        /**
         * Built only through its constructor. Its fields are final, so an option never changes
         * after it is made.
         */
        public static class ChatOption {
            private final String value, label;

            public ChatOption(String value, String label) {
                this.value = value;
                this.label = label;
            }

            public String getLabel() { return label; }
            public String getValue() { return value; }

            /** One option is the same value and label, whichever list or search made it. */
            @Override
            public boolean equals(Object o) {
                // Both value and label are compared null-safely. ("1","One") equals another
                // ("1","One") but not ("1","Uno"), so the same value with a different label counts
                // as a different option.
                return o instanceof ChatOption && Objects.equals(value, ((ChatOption) o).value) && Objects.equals(label, ((ChatOption) o).label);
            }

            /**
             * Hashes the same pair that equals compares, so equal options fall in the same bucket
             * of a HashSet or HashMap.
             */
            @Override
            public int hashCode() { return Objects.hash(value, label); }

            /**
             * Returns a new list of the labels in list order, with duplicates and null labels
             * kept. An empty list gives an empty result, and a null list throws
             * NullPointerException.
             */
            public static Iterable<String> getLabels(ArrayList<ChatOption> options) {
                List<String> labels = new ArrayList<>();
                for (ChatOption option : options) labels.add(option.label);
                return labels;
            }
        }
    }

    /** An image reference; url and value are one address. */
    public static class Image {
        private String url;

        public String getUrl() { return url; }
        public String getValue() { return url; }
    }

    /**
     * count, maxSelection and minSelection are primitives, so a card with no maximum reads
     * maxSelection as 0. multiple is boxed and null when missing. Gson fills options with untyped
     * values, JSON objects as maps and numbers as Double.
     */
    public static class InputCard {
        private int count, maxSelection, minSelection;
        private Dropdown dropdown;
        private List<String> errors;
        private String label, placeholder, title, value;
        private Boolean multiple;
        private List<Object> options;

        public int getCount() { return count; }
        public Dropdown getDropdown() { return dropdown; }
        public List<String> getErrors() { return errors; }
        public String getLabel() { return label; }
        public int getMaxSelection() { return maxSelection; }
        public int getMinSelection() { return minSelection; }
        public Boolean getMultiple() { return multiple; }
        public List<Object> getOptions() { return options; }
        public String getPlaceholder() { return placeholder; }
        public String getTitle() { return title; }
        public String getValue() { return value; }
    }

    /**
     * errors is read from the JSON key "errors", whichever getter returns it.
     */
    public static class Input {
        private String countryCode, defaultValue, placeholder, value;
        private List<String> errors;

        public String getCountryCode() { return countryCode; }
        public String getDefaultValue() { return defaultValue; }
        public List<String> getErrorMessages() { return errors; }
        public List<String> getValidationMessages() { return errors; }
        public String getPlaceholder() { return placeholder; }
        public String getValue() { return value; }
    }

    public static class Action {
        private Image image;
        private Button button;

        public Image getImage() { return image; }
        public Button getButton() { return button; }

        public static class Button {
            private String label;

            public String getLabel() { return label; }
        }
    }

    public static class Widget {
        private Content content;
        private Options options;

        public Content getContent() { return content; }
        public Options getOptions() { return options; }

        /**
         * widgetType is matched by constant name like messageType, and is null for an unknown
         * string.
         */
        public static class Content {
            private String imageUrl;
            private WidgetType widgetType;
            private Video video;

            public String getImageUrl() { return imageUrl; }
            public WidgetType getWidgetType() { return widgetType; }
            public Video getVideo() { return video; }
        }

        public static class Video {
            private String videoLink, videoUrl;

            public String getVideoLink() { return videoLink; }
            public String getVideoUrl() { return videoUrl; }
        }

        /**
         * maxSelections reads 0 when the key is missing.
         */
        public static class Options {
            private int maxSelections;
            private Items items;

            public int getMaxSelections() { return maxSelections; }
            public Items getItems() { return items; }
        }

        /**
         * Gson reads this array only from a key literally named "jsonArray" inside the items
         * object.
         */
        public static class Items {
            private JsonArray jsonArray;

            public JsonArray getJsonArray() { return jsonArray; }
        }
    }

    /**
     * Filled from the stored extras column, which toChatMessage parses into the "extras" key.
     */
    public static class MessageExtras {
        /**
         * Gson matches these constants exactly as they are spelled here.
         */
        public enum ContentModerationType { ContentModerationWaring, ContentModerationClose, ContentModerationBlock }

        private Boolean actionEnabled;
        private BotContent botContent;
        /**
         * delay is boxed and null when the extras carry none.
         */
        private Long delay;
        private Image image;
        private Input input;
        private InputCard inputCard;
        private LocationInfo locationInfo;
        private ContentModerationType moderationType;

        public Boolean getActionEnabled() { return actionEnabled; }
        public BotContent getBotContent() { return botContent; }
        public Long getDelay() { return delay; }
        public Image getImage() { return image; }
        public Input getInput() { return input; }
        public InputCard getInputCard() { return inputCard; }
        public LocationInfo getLocationInfo() { return locationInfo; }
        public ContentModerationType getModerationType() { return moderationType; }

        public static class LocationInfo {
            private LocationPoint point;

            public LocationPoint getPoint() { return point; }

            public static class LocationPoint {
                private String mapImageUrl;
                private Double latitude, longitude;

                public String getMapImageUrl() { return mapImageUrl; }
                public Double getLatitude() { return latitude; }
                public Double getLongitude() { return longitude; }
            }
        }

        /**
         * This is a different class from Meta.BotContent with the same simple name. Inside Meta,
         * the name BotContent resolves to Meta's own class.
         */
        public static class BotContent {
            private List<BotAction> actions;
            private List<CarouselItem> carouselItems;
            private String detail, image, imageUrl, subtitle;
            private List<BotGroup> groups;
            private List<BotOption> options;

            public List<BotAction> getActions() { return actions; }
            public List<CarouselItem> getCarouselItems() { return carouselItems; }
            public String getDetail() { return detail; }
            public List<BotGroup> getGroups() { return groups; }
            public String getImage() { return image; }
            public String getImageUrl() { return imageUrl; }
            public List<BotOption> getOptions() { return options; }
            public String getSubtitle() { return subtitle; }

            public static class BotOption {
                private String label, icon, url;

                public String getLabel() { return label; }
                public String getTitle() { return label; }
                public String getIcon() { return icon; }
                public String getUrl() { return url; }
            }

            public static class CarouselItem {
                private String id, imageUrl;

                public String getId() { return id; }
                public String getImageUrl() { return imageUrl; }
            }

            /**
             * messageId is the group's own field, read from the group's JSON and not from the
             * message.
             */
            public static class BotGroup {
                private List<BotAction> actions;
                private String iconUrl, messageId, subtitle, title;

                public List<BotAction> getActions() { return actions; }
                public String getIconUrl() { return iconUrl; }
                public String getMessageId() { return messageId; }
                public String getSubtitle() { return subtitle; }
                public String getTitle() { return title; }
            }

            /** One action of a bot message, card or rich message (the other two BotAction paths extend it). */
            public static class BotAction {
                /**
                 * Every field is a String. When the JSON holds a number under one of these keys,
                 * Gson reads it as its text.
                 */
                private String actionId, actionName, label, name, requestData, source, text, type, url, value,
                        actionType, clientAction, id;

                public String getActionId() { return actionId; }
                public String getActionName() { return actionName; }
                public String getLabel() { return label; }
                public String getName() { return name; }
                public String getRequestData() { return requestData; }
                public String getSource() { return source; }
                public String getText() { return text; }
                public String getType() { return type; }
                public String getUrl() { return url; }
                public String getValue() { return value; }
                public String getActionType() { return actionType; }
                public String getClientAction() { return clientAction; }
                public String getClientActionName() { return clientAction; }
                public String getId() { return id; }
            }
        }
    }

    /**
     * Member classes here shadow outer classes of the same name. The botContent field is a
     * Meta.BotContent, and Card's actions list holds Card.BotAction, not the extras classes.
     */
    public static class Meta {
        private ActionValue action;
        private BotContent botContent;
        private Card card;
        private DisplayCard displayCard;
        private Image image;
        private Input input;
        private InputCard inputCard;
        private Link primaryLink, secondaryLink;
        private String resourceId, title, type;

        public ActionValue getAction() { return action; }
        public BotContent getBotContent() { return botContent; }
        public Card getCard() { return card; }
        public DisplayCard getDisplayCard() { return displayCard; }
        public Image getImage() { return image; }
        public Input getInput() { return input; }
        public InputCard getInputCard() { return inputCard; }
        public Link getPrimaryLink() { return primaryLink; }
        public Link getSecondaryLink() { return secondaryLink; }
        public String getResourceId() { return resourceId; }
        public String getTitle() { return title; }
        public String getType() { return type; }

        public static class ActionValue {
            private String value;

            public String getValue() { return value; }
        }

        public static class DisplayCard {
            private String image;

            public String getImage() { return image; }
        }

        /**
         * widgetType here is matched by constant name, and imageUrl and videoUrl are separate
         * fields with no fallback between them.
         */
        public static class BotContent {
            public enum ScaleMode { Fit, Fill }

            private List<BotAction> actions;
            private String imageUrl, videoUrl;
            private AttachmentLink mediaInfo;
            private ScaleMode scaleMode;
            private WidgetType widgetType;

            public List<BotAction> getActions() { return actions; }
            public String getImageUrl() { return imageUrl; }
            public AttachmentLink getMediaInfo() { return mediaInfo; }
            public ScaleMode getScaleMode() { return scaleMode; }
            public String getVideoUrl() { return videoUrl; }
            public WidgetType getWidgetType() { return widgetType; }

            public static class AttachmentLink {
                private String iconUrl, siteName, siteUrl, thumbnailUrl, title;

                public String getIconUrl() { return iconUrl; }
                public String getSiteName() { return siteName; }
                public String getSiteUrl() { return siteUrl; }
                public String getThumbnailUrl() { return thumbnailUrl; }
                public String getTitle() { return title; }
            }

            /**
             * Adds no fields, so Gson fills the same keys through the inherited private fields of
             * the extras BotAction.
             */
            public static class BotAction extends MessageExtras.BotContent.BotAction {
            }
        }

        /**
         * articles holds untyped values, JSON objects as maps and numbers as Double. hideMore is
         * boxed and null when missing.
         */
        public static class Card {
            private List<BotAction> actions;
            private List<Object> articles;
            private Boolean hideMore;
            private String image, message;

            public List<BotAction> getActions() { return actions; }
            public List<Object> getArticles() { return articles; }
            public Boolean getHideMore() { return hideMore; }
            public String getImage() { return image; }
            public String getMessage() { return message; }

            /**
             * Like Meta.BotContent.BotAction, this only inherits the extras BotAction fields, so a
             * card action parses the same keys.
             */
            public static class BotAction extends MessageExtras.BotContent.BotAction {
            }
        }
    }
}
