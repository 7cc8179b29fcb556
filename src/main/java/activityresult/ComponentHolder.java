/*
 * Mutable pair of an input source and a request option, both public and null until assigned.
 */
package activityresult;

import app.intent.InputSource;
import app.intent.RequestOption;

public final class ComponentHolder {

    public InputSource source;
    public RequestOption option;
}
