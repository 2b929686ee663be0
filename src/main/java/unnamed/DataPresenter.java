package unnamed;

/**
 * The splash screen's data request after consent. The tree names no endpoint for it and its view ignores the result,
 * so it requests nothing; the view is told the load finished.
 */
public class DataPresenter {

    private final DataContract.DataView view;

    public DataPresenter(DataContract.DataView view) {
        this.view = view;
    }

    public void refreshData() {
        view.setDataSuccess(null, false, false);
    }
}
