package com.valleria.utilities;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type that GlideRequests keeps as its default options.
 */
public final class GlideOptions extends RequestOptions {
}
