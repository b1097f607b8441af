// Stand-in for the Flexion SDK's ConsumeParams.
package com.flexionmobile.ddpx.model.params;

public class ConsumeParams {
    public final String token;

    public ConsumeParams(String token) { this.token = token; }
}
