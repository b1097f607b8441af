// Stand-in for the LINE SDK's LineApiResponseCode (reached by reflection).
package com.linecorp.linesdk;

public enum LineApiResponseCode { SUCCESS, CANCEL, NETWORK_ERROR, SERVER_ERROR, AUTHENTICATION_AGENT_ERROR, INTERNAL_ERROR }
