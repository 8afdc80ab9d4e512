/*
 * A named group of image items together with a count.
 */
package com.garritia.vifi.faq.util;

import java.util.List;

/**
 * 专辑
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
