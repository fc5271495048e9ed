// Stand-in for Meta Audience Network (not served here): AdSize (only used as a type).
package com.facebook.ads;

public class AdSize {
}
