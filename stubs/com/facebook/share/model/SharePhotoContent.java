// Stand-in for the Facebook SDK's SharePhotoContent.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) { this.photos = photos; }

    @Override
    public String describe() {
        int n = 0;
        for (SharePhoto p : photos) if (p.bitmap != null) n++;
        return "photos " + n;
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) { if (photo != null) photos.add(photo); return this; }

        public SharePhotoContent build() { return new SharePhotoContent(new ArrayList<>(photos)); }
    }
}
