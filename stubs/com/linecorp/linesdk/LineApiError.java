// Stand-in for the LINE SDK's LineApiError (reached by reflection).
package com.linecorp.linesdk;

public final class LineApiError {
    private final String message;

    public LineApiError(String message) { this.message = message; }

    @Override
    public String toString() { return "LineApiError{message='" + message + "'}"; }
}
