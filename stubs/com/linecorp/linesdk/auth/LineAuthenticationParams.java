// Stand-in for the LINE SDK's LineAuthenticationParams (reached by reflection: its first declared class is the
// Builder, its second BotPrompt).
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.List;

public final class LineAuthenticationParams {
    final List<Scope> scopes;
    final String nonce;
    final BotPrompt botPrompt;

    LineAuthenticationParams(Builder b) {
        scopes = b.scopes;
        nonce = b.nonce;
        botPrompt = b.botPrompt;
    }

    public static final class Builder {
        private List<Scope> scopes = new ArrayList<>();
        private String nonce;
        private BotPrompt botPrompt;

        public Builder() {}

        public Builder scopes(List<Scope> scopes) { this.scopes = new ArrayList<>(scopes); return this; }

        public Builder nonce(String nonce) { this.nonce = nonce; return this; }

        public Builder botPrompt(BotPrompt botPrompt) { this.botPrompt = botPrompt; return this; }

        public LineAuthenticationParams build() { return new LineAuthenticationParams(this); }
    }

    public enum BotPrompt { normal, aggressive }
}
