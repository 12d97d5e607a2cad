/*
 * Exception that wraps a cause together with an integer code in a public field.
 */
package com.ixlarel.mindmapping.net.exception;

import android.support.annotation.NonNull;

public class ResponeThrowable extends Exception{

    public int code;
    public String message;

    public ResponeThrowable(@NonNull Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
