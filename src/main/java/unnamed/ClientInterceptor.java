/*
 * Declares one hook that takes a call, its headers and a call starter, and returns a listener.
 */
package unnamed;

@Experimental
public interface ClientInterceptor {
    public abstract <ReqT, RespT> InterceptedCall.Listener<ReqT> interceptCall(InterceptedCall<ReqT, RespT> call, CallHeaders headers, CallStarter<ReqT, RespT> callStarter);
}
