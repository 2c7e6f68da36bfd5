/*
 * Glide cache key built from a string. The string's bytes feed the disk cache digest, and equality
 * and hashing follow the string, so equal signatures map to the same cache key.
 */
package com.valleria.content.api;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public class StringSignature implements Key {
    private String signature;

    public StringSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // getBytes uses the platform default charset.
        messageDigest.update(signature.getBytes());
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof StringSignature)
                && signature.equals(((StringSignature) other).signature);
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }
}
