package com.cyveria.karaokeapplet;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A licence read from a stream: the licensed site's URL, the expiry date and the time limit,
 * signed with the product key. A licence that does not verify against the key is refused.
 */
class LicenseInfo {

    private String url;
    private long expiry;
    private int timeLimit;

    public LicenseInfo(String key, DataInputStream in) throws IOException, GeneralSecurityException {
        url = in.readUTF();
        expiry = in.readLong();
        timeLimit = in.readInt();
        byte signature[] = new byte[32];
        in.readFully(signature);

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        mac.update(url.getBytes("UTF-8"));
        mac.update(Long.toString(expiry).getBytes("UTF-8"));
        mac.update(Integer.toString(timeLimit).getBytes("UTF-8"));
        if (!MessageDigest.isEqual(mac.doFinal(), signature))
            throw new GeneralSecurityException(url);
    }

    public String getURL() {
        return url;
    }

    // the page's host must be the licensed site's host
    public boolean checkURL(String host) {
        try {
            return new URL(url).getHost().equalsIgnoreCase(host);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean checkDate() {
        return new Date().getTime() < expiry;
    }

    public int getTimeLimit() {
        return timeLimit;
    }
}
