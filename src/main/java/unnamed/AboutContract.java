package unnamed;

/** The About screen's view of a logout or account-cancel request. */
public interface AboutContract {

    interface ContractView {
        void loadFail(int code, String message);

        /** The server's answer code; 200 means the session was ended. */
        void setDataSuccess(int code);
    }
}
