package com.belvavex.huobabadriver.model;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;

import java.nio.charset.Charset;

/**
 * A message carrying app-defined data (a custom element) rather than text; the app hides these.
 */
public class CustomMessage extends Message {

    public CustomMessage(TIMMessage message) {
        super(message);
    }

    /** The custom data read as UTF-8 text. */
    @Override
    public String getSummary() {
        // Only element 0 is read. MessageFactory creates this class only when that element is
        // custom.
        TIMElem elem = message.getElement(0);
        if (elem instanceof TIMCustomElem) {
            return new String(((TIMCustomElem) elem).getData(), Charset.forName("UTF-8"));
        }
        return "";
    }
}
