// Stand-in for the Hyphenate (EaseMob) chat SDK's HyphenateException (a sign-in and chat service that can't be had): an error code (203 user exists, 205 bad argument...) and its description.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return getMessage();
    }
}
