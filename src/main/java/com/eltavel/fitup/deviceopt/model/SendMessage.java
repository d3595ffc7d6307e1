package com.eltavel.fitup.deviceopt.model;

/**
 * A message to show on the band: its kind, title (sender) and text.
 */
public class SendMessage {
    private MessageType type;
    private String title;
    private String content;

    public SendMessage(MessageType type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public MessageType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
