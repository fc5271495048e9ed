// Stand-in for Meta Audience Network (not served here): Ad.
package com.facebook.ads;

public interface Ad {
}
