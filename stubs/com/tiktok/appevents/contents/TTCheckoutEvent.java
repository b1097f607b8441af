// Stand-in for the TikTok Business SDK's TTCheckoutEvent.
package com.tiktok.appevents.contents;

import com.tiktok.appevents.base.TTBaseEvent;

public class TTCheckoutEvent extends TTBaseEvent {
    private TTCheckoutEvent(Builder b) { super(b); }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder extends TTBaseEvent.Builder {
        Builder() { super("Checkout"); }

        public Builder setDescription(String d) { addProperty("description", d); return this; }

        public Builder setContentId(String id) { addProperty("content_id", id); return this; }

        public Builder setCurrency(TTContentsEventConstants.Currency c) { addProperty("currency", c.name()); return this; }

        @Override
        public TTCheckoutEvent build() { return new TTCheckoutEvent(this); }
    }
}
