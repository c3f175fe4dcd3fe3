// Stand-in for the Facebook SDK (a sign-in and sharing service that is not rebuilt here): what a share gives back.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
