// Stand-in for Facebook Audience Network (an ad service, not rebuilt here): the error of an ad that did not load.
package com.facebook.ads;

public class AdError {
}
