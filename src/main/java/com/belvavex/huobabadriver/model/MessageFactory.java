package com.belvavex.huobabadriver.model;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

/**
 * Wraps an IM message by the kind of its first element: a CustomMessage for custom data, a
 * Message for text, and null for an empty message or any other kind.
 */
public class MessageFactory {

    public static Message getMessage(TIMMessage message) {
        // Callers get null for a null or empty message and must check for it.
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        TIMElem elem = message.getElement(0);
        // Only element 0 decides the kind; later elements are not looked at.
        if (elem instanceof TIMCustomElem) {
            return new CustomMessage(message);
        }
        if (elem instanceof TIMTextElem) {
            return new Message(message);
        }
        return null;
    }
}
