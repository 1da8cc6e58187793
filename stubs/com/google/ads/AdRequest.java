package com.google.ads;

// Stand-in for the old mobile-ads SDK's AdRequest: carries nothing, as the stand-in AdView
// loads no ad.
public class AdRequest {
}
