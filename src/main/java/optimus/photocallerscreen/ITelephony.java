package optimus.photocallerscreen;

/**
 * The telephony service's call control, as the call screens' blockCall reaches it through
 * TelephonyManager's hidden getITelephony.
 */
public interface ITelephony {

    /**
     * Its name matches the service method that is invoked by name.
     */
    boolean endCall();
}
