/*
 * Singleton helper that turns GlideApp and the SVGA player into one-call methods for loading
 * images into views, into Glide targets, or into the disk cache. Most methods first check the
 * given Fragment or Context through XYContextUtils and return silently if the check fails, so the
 * caller gets neither a load nor an error. Several methods also require an Activity and run the
 * Glide call through runOnUiThread. The instance holds two pieces of shared state: a weakly
 * referenced bitmap cache keyed by URL, and one SVGAParser. Both SVGA loaders reuse that parser
 * until clearParse drops it.
 */
package com.selrero.base.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.selrero.R;
import com.selrero.utils.XYContextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImgUtil {

    /**
     * Created eagerly when the class is loaded; getInstance never returns null.
     */
    private static ImgUtil ourInstance = new ImgUtil();
    /**
     * Maps a URL to a weakly held Bitmap. Entries do not keep bitmaps alive, so a key can outlive
     * its bitmap.
     */
    private HashMap<String, WeakReference<Bitmap>> cupidVideoBitmaps;

    private ImgUtil() {
        cupidVideoBitmaps = new HashMap<>();
    }

    public static ImgUtil getInstance() {
        return ourInstance;
    }

    /**
     * Returns the cached bitmap or null. A missing key and a reference whose bitmap has been
     * collected both fall through to remove(url), which drops the stale entry; on a missing key
     * the remove does nothing.
     */
    public Bitmap getCupidVideoBitmapCache(String url) {
        WeakReference<Bitmap> reference = cupidVideoBitmaps.get(url);
        if (reference != null) {
            Bitmap bitmap = reference.get();
            if (bitmap != null)
                return bitmap;
        }
        cupidVideoBitmaps.remove(url);
        return null;
    }

    public void saveCupidVideoBitmapCache(String url, Bitmap bitmap) {
        // Overwrites any earlier entry for the same URL. Only a weak reference is stored, so a
        // later get may already return null.
        cupidVideoBitmaps.put(url, new WeakReference<>(bitmap));
    }

    /**
     * 加载图片到指定的imageView上
     *
     * @param fragment     当前Fragment
     * @param imageView    要加载到的imageView
     * @param url          图片的url
     * @param defaultImage 占位符资源id（加载出错时也会显示此图片）
     */
    public void load(Fragment fragment, ImageView imageView, String url, int defaultImage) {
        // When the fragment check fails, imageView is not touched at all, so no placeholder is set
        // either.
        if (XYContextUtils.isFragmentValid(fragment)) {
            GlideApp.with(fragment).
                    load(url).
                    placeholder(defaultImage).
                    into(imageView);
        }
    }

    /**
     * 加载图片到指定的imageView上
     *
     * @param context      当前Context
     * @param imageView    要加载到的imageView
     * @param url          图片的url
     * @param defaultImage 占位符资源id（加载出错时也会显示此图片）
     */
    public void load(Context context, ImageView imageView, String url, int defaultImage) {
        // The Context is checked with isActivityValid before GlideApp.with is called; on failure
        // nothing is loaded.
        if (XYContextUtils.isActivityValid(context)) {
            GlideApp.with(context).
                    load(url).
                    placeholder(defaultImage).
                    into(imageView);
        }
    }

    /**
     * 加载图片到指定的imageView上
     *
     * @param context      当前Context
     * @param imageView    要加载到的imageView
     * @param uri          图片的uri
     * @param defaultImage 占位符资源id（加载出错时也会显示此图片）
     */
    public void loadUri(Context context, ImageView imageView, Uri uri, int defaultImage) {
        if (XYContextUtils.isActivityValid(context)) {
            GlideApp.with(context).
                    load(uri).
                    placeholder(defaultImage).
                    into(imageView);
        }
    }

    /**
     * 加载图片到指定的imageView上，并调整图片大小为指定尺寸限制
     *
     * @param context      当前Context
     * @param imageView    要加载到的imageView
     * @param url          图片的url
     * @param defaultImage 占位符资源id
     */
    public void loadWithResize(Context context, ImageView imageView, String url, int defaultImage) {
        if (XYContextUtils.isActivityValid(context)) {
            // override(130, 130) makes Glide decode for a fixed 130×130 px target instead of the
            // view's measured size. The bitmap therefore has the same size whatever size the view
            // has.
            GlideApp.with(context).
                    load(url).override(130, 130).
                    placeholder(defaultImage).
                    into(imageView);
        }
    }

    public void loadWithBlurTo(Context context, ImageView imageView, String url, int defaultImage) {
        if (XYContextUtils.isActivityValid(context)) {
            GlideApp.with(context).
                    load(url).
                    placeholder(defaultImage).centerCrop().
                    apply(RequestOptions.bitmapTransform(new BlurTransformation(40))).
                    into(imageView);
        }
    }
    public void loadMatchHint(Context context,ImageView imageView,String url){
        if(XYContextUtils.isActivityValid(context)){
            // The placeholder is fixed to a transparent drawable; unlike load, the caller cannot
            // choose it.
            GlideApp.with(context).load(url)
                    .placeholder(R.drawable.shape_setting_transparent)
                    .into(imageView);
        }
    }

    /**
     * 加载图片到指定的imageView上,并裁剪成圆形
     *
     * @param fragment     当前Fragment
     * @param imageView    要加载到的imageView
     * @param url          图片的url
     * @param defaultImage 占位符资源id
     */
    public void loadCirCle(Fragment fragment, ImageView imageView, String url, int defaultImage) {
        if (XYContextUtils.isFragmentValid(fragment)) {
            // Glide applies the transformations only to the loaded image, so the placeholder is
            // shown uncropped rather than as a circle.
            GlideApp.with(fragment).
                    load(url).
                    placeholder(defaultImage).centerCrop().
                    circleCrop().
                    into(imageView);
        }
    }

    /**
     * 加载图片到指定的imageView上,并裁剪成圆形
     *
     * @param context      当前Context
     * @param imageView    要加载到的imageView
     * @param url          图片的url
     * @param defaultImage 占位符资源id
     */
    public void loadCirCle(Context context, ImageView imageView, String url, int defaultImage) {
        if (XYContextUtils.isActivityValid(context)) {
            GlideApp.with(context).
                    load(url).
                    placeholder(defaultImage).centerCrop().
                    circleCrop().
                    into(imageView);
        }
    }

    /**
     * 加载图片到指定的imageView上,并裁剪成圆形
     *
     * @param imageView    要加载到的imageView
     * @param url          图片的url
     * @param defaultImage 占位符资源id
     */
    public void loadCirCle(ImageView imageView, String url, int defaultImage) {
        // Both the lifecycle and the validity check use the view's own context. imageView must be
        // non-null, since getContext() is called before any check.
        if (XYContextUtils.isActivityValid(imageView.getContext())) {
            GlideApp.with(imageView.getContext()).
                    load(url).
                    placeholder(defaultImage).centerCrop().
                    circleCrop().
                    into(imageView);
        }
    }

    /**
     * 加载图片到指定的imageView上,并四角圆弧化
     *
     * @param fragment     当前Fragment
     * @param imageView    要加载到的imageView
     * @param url          图片的url
     * @param cornerRadius 圆角半径
     */
    public void loadWithCorner(Fragment fragment, ImageView imageView, String url, int cornerRadius) {
        if (XYContextUtils.isFragmentValid(fragment)) {
            // The corner radius comes from the caller and the margin is 0. With no placeholder
            // set, the view shows no image while the request runs.
            GlideApp.with(fragment).
                    load(url).centerCrop().
                    apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(cornerRadius, 0))).
                    into(imageView);
        }
    }

    /**
     * 加载图片到指定的imageView上,并四角圆弧化
     *
     * @param context      当前Context
     * @param imageView    要加载到的imageView
     * @param url          图片的url
     * @param cornerRadius 圆角半径
     */
    public void loadWithCorner(Context context, ImageView imageView, String url, int cornerRadius) {
        if (XYContextUtils.isActivityValid(context)) {
            GlideApp.with(context).
                    load(url).centerCrop().
                    apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(cornerRadius, 0))).
                    into(imageView);
        }
    }

    /**
     * 加载图片到指定的imageView上
     *
     * @param context   当前Context
     * @param imageView 要加载到的imageView
     * @param url       图片的url
     */
    public void load(Context context, ImageView imageView, String url) {
        // There is no placeholder, so while loading and on error the view shows no image.
        if (XYContextUtils.isActivityValid(context)) {
            GlideApp.with(context).
                    load(url).
                    into(imageView);
        }
    }

    /**
     * 加载图片 回调bitmap
     *
     * @param context
     * @param url     图片的url
     * @param target  回调
     */
    public void loadToBitmap(final Context context, final String url, final SimpleTarget<Bitmap> target) {
        // Only an Activity context is served; any other Context, such as an application context,
        // is ignored and target receives no callback. runOnUiThread runs the block at once when
        // already on the main thread, and posts it otherwise.
        if (context instanceof Activity) {
            if (XYContextUtils.isActivityValid(context)) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GlideApp.with(context)
                                .asBitmap()
                                .load(url)
                                .into(target);
                    }
                });
            }
        }
    }

    /**
     * 加载图片 回调bitmap
     *
     * @param context
     * @param file   图片文件
     * @param target 回调
     */
    public void loadToBitmap(final Context context, final File file, final SimpleTarget<Bitmap> target) {
        // Unlike the URL variant, the validity check runs before the Activity type test.
        if (XYContextUtils.isActivityValid(context)) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GlideApp.with(context)
                                .asBitmap()
                                .load(file)
                                .into(target);
                    }
                });
            } else if (context instanceof FragmentActivity) {
                ((FragmentActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GlideApp.with(context)
                                .asBitmap()
                                .load(file)
                                .into(target);
                    }
                });
            }
        }
    }

    /**
     * 加载图片
     *
     * @param context   当前Context
     * @param imageView 要加载到的imageView
     * @param file      图片file
     */
    public void loadFile(Context context, ImageView imageView, File file) {
        if (XYContextUtils.isActivityValid(context)) {
            GlideApp.with(context).
                    load(file).
                    into(imageView);
        }
    }

    /**
     * 加载gif图片
     *
     * @param context   当前Context
     * @param imageView 要加载到的imageView
     * @param id        图片资源id
     */
    public void loadGifImage(Context context, ImageView imageView, int id) {
        // asGif() makes this a GifDrawable request, so the resource id must point to GIF data for
        // the animation to load.
        if (XYContextUtils.isActivityValid(context)) {
            GlideApp.with(context).
                    asGif().
                    load(id).
                    into(imageView);
        }
    }

    /**
     * 加载图片
     *
     * @param context   当前Context
     * @param imageView 要加载到的imageView
     * @param id        图片资源id
     */
    public void loadImage(Context context, ImageView imageView, int id) {
        if (XYContextUtils.isActivityValid(context)) {
            GlideApp.with(context).
                    load(id).
                    into(imageView);
        }
    }

    /**
     * 将图片缓存到本地，返回图片缓存路径
     *
     * @param context
     * @param url
     * @return 图片缓存路径，为空则代表未下载成功
     */
    public String loadWithPath(Context context, String url) {
        // future.get() blocks until the download ends, and Glide rejects a blocking get on the
        // main thread, so callers must use a background thread. This path uses Glide.with directly
        // and runs no validity check. SIZE_ORIGINAL fetches the source without resizing.
        try {
            FutureTarget<File> future = Glide.with(context)
                    .downloadOnly()
                    .load(url)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            File file = future.get();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any exception (network, decode, interruption or a main-thread call). The
        // empty string is the only failure signal callers get.
        return "";
    }

    /**
     * 加载Bitmap，并将Bitmap的大小限定为100*100
     *
     * @param context
     * @param url
     * @param target
     */
    public void loadToFixedSizeBitmap(final Context context, final String url, final SimpleTarget<Bitmap> target) {
        if (context instanceof Activity) {
            if (XYContextUtils.isActivityValid(context)) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The 100×100 override is applied through a plain RequestOptions;
                        // GlideRequest merges it into the request's own options.
                        GlideApp
                                .with(context)
                                .asBitmap()
                                .load(url)
                                .apply(new RequestOptions().override(100, 100))
                                .into(target);
                    }
                });
            }
        }
    }

    /**
     * Returns null in two cases: when the context check fails, and for resource id 0, which
     * Android never assigns to a resource. Callers must handle that null.
     */
    public Drawable getIcon(Context context, @DrawableRes int drawable) {
        Drawable icon = null;
        if (XYContextUtils.isActivityValid(context) && drawable != 0) {
            icon = ContextCompat.getDrawable(context, drawable);
        }
        return icon;
    }

    public void loadToDrawable(final Context context, final String url, final SimpleTarget<Drawable> target) {
        if (context instanceof Activity) {
            if (XYContextUtils.isActivityValid(context)) {
                ((Activity) context).runOnUiThread(() -> {
                    SimpleTarget<Drawable> target1 = GlideApp
                            .with(context)
                            .load(url)
                            .into(target);
                });
            }
        }
    }

    /**
     * Created lazily with the Context of the first SVGA load and reused by later loads, even ones
     * that pass another Activity, until clearParse sets it back to null.
     */
    private SVGAParser parser;

    public void loadSvgaIcon(Context context, SVGAImageView imageView, String fileName) {
        if (context instanceof Activity) {
            if (XYContextUtils.isActivityValid(context)) {
                // The null view check comes after the context checks, so a null view with an
                // invalid context also returns quietly.
                if (imageView == null) return;
                ((Activity) context).runOnUiThread(() -> {
                    imageView.setFillMode(SVGAImageView.FillMode.Forward);//动画停留在最后一帧
                    // Keeps the last drawn frame on the view after playback stops instead of
                    // clearing it.
                    imageView.setClearsAfterStop(false);
                    imageView.setLoops(1);//设置播放次数
                    // Both SVGA loaders create the parser inside the runnable passed to
                    // runOnUiThread.
                    if (parser == null) {
                        parser = new SVGAParser(context);
                    }
                    // On success the drawable is set and played once; a parse failure leaves the
                    // view as it was.
                    parser.parse(fileName, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            imageView.setImageDrawable(drawable);
                            imageView.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                });
            }
        }
    }

    /**
     * Same setup as loadSvgaIcon, but the drawable is neither set nor started here. It goes to
     * callback with position and imageView passed through unchanged. A null callback means the
     * parse result is dropped.
     */
    public void loadSvgaIcon(Context context, final SVGAImageView imageView, String fileName, int position, SvgaCallback callback) {
        if (context instanceof Activity) {
            if (XYContextUtils.isActivityValid(context)) {
                if (imageView == null) return;
                ((Activity) context).runOnUiThread(() -> {
                    imageView.setFillMode(SVGAImageView.FillMode.Forward);//动画停留在最后一帧
                    imageView.setClearsAfterStop(false);
                    imageView.setLoops(1);//设置播放次数
                    if (parser == null) {
                        parser = new SVGAParser(context);
                    }
                    parser.parse(fileName, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            if (callback != null) {
                                callback.complete(drawable, position, imageView);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                });
            }
        }
    }

    /**
     * Receives a parsed SVGA drawable together with the position and view given to the loader.
     */
    public interface SvgaCallback {
        void complete(SVGADrawable drawable, int position, SVGAImageView imageView);
    }

    /**
     * The next SVGA load builds a new parser from the Context passed to that call.
     */
    public void clearParse() {
        parser = null;
    }

    /**
     * Loads a resource id into iconImage through runOnUiThread; any Context that is not an
     * Activity is ignored.
     */
    public void loadImg(Context context, ImageView iconImage, int icon) {
        if (context instanceof Activity) {
            if (XYContextUtils.isActivityValid(context)) {
                ((Activity) context).runOnUiThread(() -> {
                    GlideApp.with(context)
                            .load(icon)
                            .into(iconImage);
                });
            }
        }
    }

    public void loadWithBlur(Context context, ImageView imageView, String url, int defaultImage) {
    }
}
