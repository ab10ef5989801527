package loadrequest;

import loaderror.LoadException;
import loadsource.DataSource;
import loadtarget.Target;

/** Told how an image load ended; returning true means the listener has handled it. */
public interface RequestListener<T> {
    boolean onImageReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource);

    boolean onImageFailed(LoadException e, Object model, Target<T> target, boolean isFirstResource);
}
