// Stand-in for the AppCoins ResponseCode.
package com.appcoins.sdk.billing;

public enum ResponseCode {
    /**
     * Only some codes; values 3, 5, 6 and 7 of the real enum are absent.
     */
    OK(0), USER_CANCELED(1), SERVICE_UNAVAILABLE(2), ITEM_UNAVAILABLE(4), ITEM_NOT_OWNED(8);

    private final int value;

    ResponseCode(int value) { this.value = value; }

    public int getValue() { return value; }
}
