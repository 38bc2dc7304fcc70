package models;

/**
 * What a community notification is about; code is the notification's type.
 */
public enum CommunityNotificationType {
    CommunityNotificationTypeTopic(0),
    CommunityNotificationTypeReply(1),
    CommunityNotificationTypeMention(2),
    CommunityNotificationTypeTopicLike(3),
    CommunityNotificationTypeReplyLike(4);

    /**
     * The codes are explicit, so reordering the constants does not change how server types map.
     */
    private final int code;

    CommunityNotificationType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
