package com.belvavex.huobabadriver.model;

import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

/**
 * An IM message as the app shows it: its sender and a one-line summary of its text.
 */
public class Message {

    protected final TIMMessage message;

    public Message(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }

    public String getSender() {
        return message.getSender();
    }

    /** The message's text parts joined together. */
    public String getSummary() {
        // Non-text elements are skipped, so a message without text gives "".
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem) {
                text.append(((TIMTextElem) elem).getText());
            }
        }
        return text.toString();
    }
}
