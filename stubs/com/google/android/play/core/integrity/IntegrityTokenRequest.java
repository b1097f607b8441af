// Stand-in for Play Integrity's IntegrityTokenRequest.
package com.google.android.play.core.integrity;

public class IntegrityTokenRequest {
    final String nonce;
    final long cloudProjectNumber;

    IntegrityTokenRequest(String nonce, long cloudProjectNumber) {
        this.nonce = nonce;
        this.cloudProjectNumber = cloudProjectNumber;
    }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private String nonce;
        private long project;

        public Builder setNonce(String nonce) { this.nonce = nonce; return this; }

        public Builder setCloudProjectNumber(long project) { this.project = project; return this; }

        public IntegrityTokenRequest build() { return new IntegrityTokenRequest(nonce, project); }
    }
}
