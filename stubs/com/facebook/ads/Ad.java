// Stand-in for Facebook Audience Network (an ad service, not rebuilt here): an ad the listener is told about.
package com.facebook.ads;

public interface Ad {
}
