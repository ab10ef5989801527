package loadtarget;

/** Where a loaded image goes. */
public interface Target<T> {
    void setResource(T resource);
}
