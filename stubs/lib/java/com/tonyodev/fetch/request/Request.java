/*
 * Stand-in for the unserved library com.tonyodev.fetch:fetch (download manager): one download,
 * the address of the file and where to write it.
 */
package com.tonyodev.fetch.request;

import java.io.File;

public final class Request {

    private final String url;
    private final String dirPath;
    private final String fileName;

    public Request(String url, String dirPath, String fileName) {
        if (url == null || url.isEmpty()) throw new IllegalArgumentException("url is empty");
        if (dirPath == null || dirPath.isEmpty()) throw new IllegalArgumentException("dirPath is empty");
        if (fileName == null || fileName.isEmpty()) throw new IllegalArgumentException("fileName is empty");
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return new File(dirPath, fileName).getPath();
    }
}
