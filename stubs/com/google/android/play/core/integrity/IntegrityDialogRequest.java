// Stand-in for Play Integrity's IntegrityDialogRequest.
package com.google.android.play.core.integrity;

import android.app.Activity;

public class IntegrityDialogRequest {
    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        public Builder setActivity(Activity a) { return this; }

        public Builder setTypeCode(int typeCode) { return this; }

        public Builder setIntegrityResponse(IntegrityResponse r) { return this; }

        public IntegrityDialogRequest build() { return new IntegrityDialogRequest(); }
    }

    public abstract static class IntegrityResponse {
        public static final class TokenResponse extends IntegrityResponse {
            public TokenResponse(IntegrityTokenResponse r) {}
        }

        public static final class ExceptionDetails extends IntegrityResponse {
            public ExceptionDetails(IntegrityServiceException e) {}
        }
    }
}
