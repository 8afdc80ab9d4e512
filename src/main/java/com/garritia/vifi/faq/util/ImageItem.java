package com.garritia.vifi.faq.util;

/**
 * One picture of an album (ImageBucket.imageList); ImageBucket uses only the type.
 */
public class ImageItem {
}
