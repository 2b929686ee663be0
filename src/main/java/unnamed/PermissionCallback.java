package unnamed;

/** The outcome of a permission request. */
public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied();
}
