/*
 * Holds one media store bucket while it is gathered. Index i of photoIds, orientations and paths
 * describes the same image. The getters return the live lists, so callers fill them in step.
 * photos is a separate list of built Photo objects, replaced whole by setPhotos.
 */
package com.fennolor.art.studio.j;

import java.util.ArrayList;
import java.util.List;

/**
 * One media store bucket: its name and cover, the ids, orientations and paths of its images as
 * parallel lists, and the photos built from them.
 */
public class Album {
    private int bucketId;
    private String name;
    private long coverId;
    /**
     * These three lists must grow together; an add missed in one shifts the values of every later
     * image.
     */
    private final List<Long> photoIds = new ArrayList<>();
    private final List<Integer> orientations = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private List<Photo> photos = new ArrayList<>();

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCoverId() {
        return coverId;
    }

    public void setCoverId(long coverId) {
        this.coverId = coverId;
    }

    public List<Long> getPhotoIds() {
        return photoIds;
    }

    public List<Integer> getOrientations() {
        return orientations;
    }

    public List<String> getPaths() {
        return paths;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }
}
