package com.norlatro.itfer.contact.contact_details.byuserid;

/**
 * A user was blacklisted: message is that user's id, whose chat goes.
 */
public class MessageInBlack {
    private String message;

    public MessageInBlack(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
