// Stand-in for Play Integrity's StandardIntegrityException.
package com.google.android.play.core.integrity;

public class StandardIntegrityException extends RuntimeException {
    private final int errorCode;

    public StandardIntegrityException(int errorCode) {
        super("Standard Integrity API error (" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }

    public boolean isRemediable() { return false; }
}
