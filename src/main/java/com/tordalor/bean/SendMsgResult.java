/*
 * Holds the sender's new totals as strings alongside the echoed message, so one answer updates
 * both the balance and the chat.
 */
package com.tordalor.bean;

import java.io.Serializable;

/**
 * Answer of sendmsg: remaining coins, intimacy and the stored message.
 */
public class SendMsgResult implements Serializable {
    private String money;
    private String qmd;
    /**
     * Nested bean; null when the answer has no message object.
     */
    private ChatMessage msginfo;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getQmd() {
        return qmd;
    }

    public void setQmd(String qmd) {
        this.qmd = qmd;
    }

    public ChatMessage getMsginfo() {
        return msginfo;
    }

    public void setMsginfo(ChatMessage msginfo) {
        this.msginfo = msginfo;
    }
}
