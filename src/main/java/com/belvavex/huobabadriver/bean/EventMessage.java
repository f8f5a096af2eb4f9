package com.belvavex.huobabadriver.bean;

/**
 * An EventBus event: a type code (1 login, 2 new order, 3 grab over, -1 order cancelled or agreed,
 * 4 order finished, 31 order tab, 101/102 red packets, 108 notice, 111 reload orders, 113/115 fee
 * paid) and an optional text.
 */
public class EventMessage {

    private int type;
    /**
     * Nothing checks message; it is null whenever the sender passes null.
     */
    private String message;

    public EventMessage(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
