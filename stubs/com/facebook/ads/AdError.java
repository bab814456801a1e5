// Stand-in for the Facebook Audience Network SDK (not served here): the error handed to onError.
package com.facebook.ads;

public class AdError {
}
