// Stand-in for Play Integrity's StandardIntegrityManager: the token is derived from the project number and the
// request hash (no verdict is formed); no dialog can be shown, so showDialog answers 0.
package com.google.android.play.core.integrity;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class StandardIntegrityManager {
    StandardIntegrityManager() {}

    public Task<StandardIntegrityTokenProvider> prepareIntegrityToken(PrepareIntegrityTokenRequest r) {
        return Tasks.call(() -> new StandardIntegrityTokenProvider(r.cloudProjectNumber));
    }

    public Task<Integer> showDialog(StandardIntegrityDialogRequest r) { return Tasks.call(() -> 0); }

    public static class StandardIntegrityTokenProvider {
        private final long project;

        StandardIntegrityTokenProvider(long project) { this.project = project; }

        public Task<StandardIntegrityToken> request(StandardIntegrityTokenRequest r) {
            return Tasks.call(() -> new StandardIntegrityToken(IntegrityManagerFactory.token("standard", project, r.requestHash)));
        }
    }

    public static class StandardIntegrityToken {
        private final String token;

        StandardIntegrityToken(String token) { this.token = token; }

        public String token() { return token; }
    }

    public static class PrepareIntegrityTokenRequest {
        final long cloudProjectNumber;

        PrepareIntegrityTokenRequest(long cloudProjectNumber) { this.cloudProjectNumber = cloudProjectNumber; }

        public static Builder builder() { return new Builder(); }

        public static final class Builder {
            private long project;

            public Builder setCloudProjectNumber(long project) { this.project = project; return this; }

            public PrepareIntegrityTokenRequest build() { return new PrepareIntegrityTokenRequest(project); }
        }
    }

    public static class StandardIntegrityTokenRequest {
        final String requestHash;

        StandardIntegrityTokenRequest(String requestHash) { this.requestHash = requestHash; }

        public static Builder builder() { return new Builder(); }

        public static final class Builder {
            private String hash;

            public Builder setRequestHash(String hash) { this.hash = hash; return this; }

            public StandardIntegrityTokenRequest build() { return new StandardIntegrityTokenRequest(hash); }
        }
    }

    public static class StandardIntegrityDialogRequest {
        public static Builder builder() { return new Builder(); }

        public static final class Builder {
            public Builder setActivity(Activity a) { return this; }

            public Builder setTypeCode(int typeCode) { return this; }

            public Builder setStandardIntegrityResponse(StandardIntegrityResponse r) { return this; }

            public StandardIntegrityDialogRequest build() { return new StandardIntegrityDialogRequest(); }
        }

        public abstract static class StandardIntegrityResponse {
            public static final class TokenResponse extends StandardIntegrityResponse {
                public TokenResponse(StandardIntegrityToken t) {}
            }

            public static final class ExceptionDetails extends StandardIntegrityResponse {
                public ExceptionDetails(StandardIntegrityException e) {}
            }
        }
    }
}
