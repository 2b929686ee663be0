/*
 * Remote call that sends a register request to the service. accept treats its first argument as
 * the client and its second as a TaskCompletionSource. It wraps the stored sender and that source
 * in a RegisterResultCallback, then passes the callback and the stored parameters to the service's
 * zzc method, where the result is delivered.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.fido.u2f.api.common.RegisterRequestParams;
import com.google.android.gms.internal.fido.zzw;
import com.google.android.gms.internal.fido.zzy;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RegisterRequestCall implements RemoteCall {

    public final U2fClient requestSender;
    public final RegisterRequestParams requestParams;

    public RegisterRequestCall(U2fClient requestSender, RegisterRequestParams requestParams) {
        this.requestSender = requestSender;
        this.requestParams = requestParams;
    }

    @Override
    public final void accept(Object o, Object o2) throws RemoteException {
        U2fClient requestSender = this.requestSender;
        RegisterRequestParams registerRequestParams = this.requestParams;
        // These casts throw ClassCastException if accept receives any other types.
        BaseGmsClient client = (zzy) o;
        TaskCompletionSource source = (TaskCompletionSource) o2;
        RegisterResultCallback resultCallback = new RegisterResultCallback(requestSender, source);
        ((zzw) client.getService()).zzc(resultCallback, registerRequestParams);
    }

}
