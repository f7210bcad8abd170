// Stand-in for FastImageLoader's IdentityAdapter (not served here): images are fetched from their URLs unchanged.
package com.theartofdev.fastimageloader.adapter;

public class IdentityAdapter {
}
