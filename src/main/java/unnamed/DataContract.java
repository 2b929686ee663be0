package unnamed;

/** Contract of the splash screen's data request. */
public interface DataContract {

    interface DataView {
        void loadFail();

        void setDataSuccess(String data, boolean isCache, boolean cancel);
    }
}
