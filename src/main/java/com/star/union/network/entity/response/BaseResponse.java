/*
 * Holds a numeric result code and a message string.
 */
package com.star.union.network.entity.response;

public class BaseResponse {
    public int code;
    public String message;

}
