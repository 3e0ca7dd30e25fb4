package com.fentenix.core.protocol.response;

import java.io.Serializable;

/**
 * Reply to a bank card number lookup: the header (retCode 0 is a known card), the card's bank and
 * type, and action "exit" when the one-click payment must end.
 */
public class BankCardResponse implements Serializable {

    public static class Header implements Serializable {
        public int retCode;
        public String errorMsg;
    }

    private final Header header = new Header();
    public String action;
    public String cardNo;
    public String bankName;

    public Header getHeader() {
        return header;
    }
}
