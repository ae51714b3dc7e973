package com.dramenia;

/**
 * Where the answer to a sent feedback is shown.
 */
public enum NotificationType {
    /**
     * The only kind: a status-bar notification.
     */
    NotificationBar
}
