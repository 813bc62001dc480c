/*
 * Every load method funnels into the three-argument loadImage, so grid cells, folder covers and
 * previews all get the same Glide request scaled by the stored multiplier.
 */
package com.selrero.base.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * The image loader that PictureSelector draws its grid, folders and previews with: Glide, loading
 * each picture at the given share of its view's size (0~1).
 */
public class GlideEngine implements ImageEngine {

    /**
     * Set once; Glide's sizeMultiplier throws IllegalArgumentException for values below 0 or above
     * 1 when a load is built.
     */
    private final float sizeMultiplier;

    public GlideEngine(float sizeMultiplier) {
        this.sizeMultiplier = sizeMultiplier;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // The request follows the context's lifecycle; at 0.5 a 300-pixel view decodes a 150-pixel
        // bitmap.
        Glide.with(context).load(url).sizeMultiplier(sizeMultiplier).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        loadImage(context, url, imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }
}
