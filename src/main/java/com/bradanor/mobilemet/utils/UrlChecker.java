/*
 * Decides whether two URLs differ only in a video size segment such as 640x360. isUriSizeOption
 * returns false for any null input, and otherwise compares hosts and then path segments one by
 * one.
 */
package com.bradanor.mobilemet.utils;

import android.text.TextUtils;

import java.net.URI;
import java.util.Objects;

public class UrlChecker {
    static public boolean isUriSizeOption(String aniUrlCurrent, String aniUrlND) {
        boolean retStatus = false;
        if(aniUrlCurrent!=null && aniUrlND!=null) {
            // URI.create throws IllegalArgumentException for a malformed string, and the exception
            // reaches the caller.
            URI uri1 = URI.create(aniUrlCurrent);
            URI uri2 = URI.create(aniUrlND);

            // A path of only "/" splits into zero parts, which fails the length check below and
            // gives false.
            String[] pathParts_1 = !TextUtils.isEmpty(uri1.getPath())?uri1.getPath().split("/"):null;
            String[] pathParts_2 = !TextUtils.isEmpty(uri2.getPath())?uri2.getPath().split("/"):null;
            if(pathParts_1==null && pathParts_2==null) {
                String host1 = uri1.getHost();
                String host2 = uri2.getHost();
                retStatus = Objects.equals(host1, host2);
            }
            else if(pathParts_1!=null && pathParts_2!=null && pathParts_1.length == pathParts_2.length && pathParts_1.length > 0) {
                //compare all parts excluding size options
                boolean statusPath = Objects.equals(uri1.getHost(), uri2.getHost());
                // The hosts must match too. A segment mismatch is allowed only when the first
                // URL's segment holds a listed size, e.g. /v/640x360/a.mp4 against
                // /v/1280x720/a.mp4 gives true. Only part1 is checked for a size, and different
                // segment counts give false.
                for (int i = 0; i < pathParts_1.length; i++) {
                    String part1 = pathParts_1[i];
                    String part2 = pathParts_2[i];
                    if (!Objects.equals(part1, part2)) {
                        if (part1.contains("480x270") ||
                                part1.contains("640x360") ||
                                part1.contains("852x480") ||
                                part1.contains("1280x720") ||
                                part1.contains("1920x1080"))
                            continue;
                        else {
                            statusPath = false;
                            break;
                        }
                    }
                }
                retStatus = statusPath;
            }

        }
        return retStatus;
    }
}
