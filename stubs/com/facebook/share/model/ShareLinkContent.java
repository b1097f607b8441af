// Stand-in for the Facebook SDK's ShareLinkContent.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    private final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl) { this.contentUrl = contentUrl; }

    @Override
    public String describe() { return "link " + contentUrl; }

    public static final class Builder {
        private Uri url;

        public Builder setContentUrl(Uri url) { this.url = url; return this; }

        public ShareLinkContent build() { return new ShareLinkContent(url); }
    }
}
