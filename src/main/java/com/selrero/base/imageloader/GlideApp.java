package com.selrero.base.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * The app's entry to Glide (written by hand in place of Glide's generated class): the request
 * managers Glide hands out are GlideRequests, made by GeneratedAppGlideModuleImpl's factory, and
 * follow the lifecycle of the given context or fragment.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
