// Stand-in for the Facebook SDK's Sharer.
package com.facebook.share;

public interface Sharer {
    /**
     * This stub has no getPostId, unlike the SDK; the post id shows only through toString.
     */
    final class Result {
        private final String postId;

        public Result(String postId) { this.postId = postId; }

        @Override
        public String toString() { return "Sharer.Result " + postId; }
    }
}
