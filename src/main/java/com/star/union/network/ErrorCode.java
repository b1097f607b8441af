package com.star.union.network;

/**
 * SDK 返回码
 */
public class ErrorCode {

    /**
     * Fixed set of return codes: 20000 means success and 30001 to 30005 are failures, each paired
     * with its message.
     */
    public static final class Server {
        public static final Server SUCCESS = new Server(20000, "success");
        public static final Server NETWORK_ERROR = new Server(30001, "network error");
        public static final Server ENCRYPT_ERROR = new Server(30002, "encrypt error");
        public static final Server PAY_EXCEPTION = new Server(30003, "pay exception");
        public static final Server BUILD_ORDER_FAILED = new Server(30004, "build order failed");
        public static final Server GOOGLE_SERVICE_IS_NOT_Available = new Server(30005, "google service is not available");

        public final int code;
        public final String msg;

        /**
         * Private, so only these constants exist and callers can compare by identity or by code.
         */
        private Server(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
