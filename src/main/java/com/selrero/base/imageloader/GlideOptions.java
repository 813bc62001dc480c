package com.selrero.base.imageloader;

import com.bumptech.glide.request.RequestOptions;

/**
 * The default options GlideRequests keeps (written by hand in place of Glide's generated class).
 */
public final class GlideOptions extends RequestOptions {
}
