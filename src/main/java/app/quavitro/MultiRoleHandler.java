/*
 * Routes dialog and action callbacks to one stored target object, picking the behaviour by the
 * integer type fixed at construction. The target is untyped: the constructors or setJson supply
 * it, and each method casts it to what it expects, so type and target must agree before a callback
 * arrives.
 */
package app.quavitro;

import com.torlarel.app.fragment.AboutFragment;
import com.torlarel.app.fragment.ResetRecoveryCallback;
import com.torlarel.app.fragment.ActionCallback;
import app.carwash.ReviewSubscriptionFragment;
import java.lang.reflect.Type;
import java.util.HashSet;
import app.config4.DialogResultListener;
import org.json.JSONObject;

public class MultiRoleHandler
        implements
        DialogResultListener,
        ActionCallback {

    public static volatile MultiRoleHandler sharedInstance;
    // Selects which of the merged roles this instance plays.
    public final int type;
    /**
     * The runtime class must match the cast used for the current type, or the call throws
     * ClassCastException.
     */
    public Object target;

    /**
     * Leaves target null, so something must assign it before onConfirm runs.
     */
    public MultiRoleHandler(int type, boolean z) {
        this.type = type;
    }

    @Override
    public void onConfirm() {
        // Type 6 treats target as a ResetRecoveryCallback and has its parent send the recovery
        // email; any other value, such as 0, treats it as a ReviewSubscriptionFragment and
        // submits.
        switch (this.type) {
            case 6:
                ((ResetRecoveryCallback) this.target).parent.sendRecoveryEmail();
                break;
            default:
                ((ReviewSubscriptionFragment) this.target).submitSubscription();
                break;
        }
    }

    public void setJson(JSONObject jSONObject) {
        // This replaces whatever target held.
        this.target = jSONObject;
    }

    /**
     * This works only when target holds a Type, for example one passed to the two-argument
     * constructor.
     */
    public Type getType() {
        return (Type) this.target;
    }

    @Override
    public void onCancel() {
    }

    public MultiRoleHandler(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Every type starts with an empty HashSet.
     */
    public MultiRoleHandler(int i) {
        this.type = i;
        switch (i) {
            default:
                this.target = new HashSet();
                break;
        }
    }
}
