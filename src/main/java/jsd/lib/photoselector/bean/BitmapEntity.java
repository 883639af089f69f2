package jsd.lib.photoselector.bean;

import java.io.Serializable;

/**
 * A video found on the device: title, file path, size in bytes, thumbnail path and duration in ms.
 */
public class BitmapEntity implements Serializable {
    private String title;
    private String path;
    private long size;
    private String uri_thumb;
    private long duration;

    /**
     * size is in bytes and duration in ms, the units TimeChange.bytes2kb and setTime take.
     */
    public BitmapEntity(String title, String path, long size, String uri_thumb, long duration) {
        this.title = title;
        this.path = path;
        this.size = size;
        this.uri_thumb = uri_thumb;
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    /**
     * Path of the thumbnail image, not of the video itself.
     */
    public String getUri_thumb() {
        return uri_thumb;
    }

    public long getDuration() {
        return duration;
    }
}
