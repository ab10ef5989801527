package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.zoho.livechat.android.utils.LiveChatUtil;

import loaderror.LoadException;
import loadrequest.RequestListener;
import loadsource.DataSource;
import loadtarget.Target;
import utils.ViewUtils;

/**
 * Loads an image from an address (http, https, file or a plain file path) off the main thread
 * into a view, with rounded corners of the given radius in dp. A view shows the image of the last
 * address asked for it; an empty address clears it.
 */
public final class ImageLoader {
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "chat-images");
        thread.setDaemon(true);
        return thread;
    });

    private ImageLoader() {
    }

    public static void load(ImageView view, String url) { loadImage(view, url, 0); }
    public static void load(ImageView view, String url, float radius) { loadImage(view, url, radius); }
    public static void loadImage(ImageView view, String url) { loadImage(view, url, 0); }
    public static void loadRounded(ImageView view, String url, float radius) { loadImage(view, url, radius); }
    public static void loadRoundedImage(ImageView view, String url, float radius) { loadImage(view, url, radius); }
    public static void loadFromUrl(ImageView view, String url, float radius) { loadImage(view, url, radius); }

    /** The Object and flag parameters callers pass as null and false are not read. */
    public static void loadFromFile(ImageView view, File file, Object unused1, boolean unusedFlag1, boolean unusedFlag2, Object unused2, Object unused3, Object unused4, float radius) {
        loadImage(view, file == null ? null : file.getAbsolutePath(), radius);
    }

    /**
     * Shows the placeholder, then the image at url unless the listener takes it; on a failure the
     * placeholder stays unless the listener handles it. The Object, flags and last text are not read.
     */
    public static void loadImage(ImageView view, String url, Object unused, boolean unusedFlag1, boolean unusedFlag2, RequestListener<Drawable> listener, Drawable placeholder, String unusedText) {
        view.setTag(url);
        view.setImageDrawable(placeholder);
        Target<Drawable> target = drawable -> {
            if (url.equals(view.getTag())) view.setImageDrawable(drawable);
        };
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            Exception error = null;
            try (InputStream in = url.startsWith("/") ? new FileInputStream(url) : new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                error = e;
            }
            Drawable image = bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap);
            LoadException failure = new LoadException("No image at " + url, error);
            view.post(() -> {
                if (image == null) {
                    if (!listener.onImageFailed(failure, url, target, true)) target.setResource(placeholder);
                } else if (!listener.onImageReady(image, url, target, url.startsWith("/") ? DataSource.LOCAL : DataSource.REMOTE, true)) {
                    target.setResource(image);
                }
            });
        });
    }

    public static void loadImage(ImageView view, String url, float radius) {
        view.setTag(url);
        if (url == null || url.isEmpty()) {
            view.setImageDrawable(null);
            return;
        }
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = url.startsWith("/") ? new FileInputStream(url) : new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }
            if (bitmap == null) return;
            Bitmap image = bitmap;
            view.post(() -> {
                if (!url.equals(view.getTag())) return;
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), image);
                drawable.setCornerRadius(ViewUtils.dpToPx(radius));
                view.setImageDrawable(drawable);
            });
        });
    }
}
