package migration;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;

import com.instabug.library.util.InstabugSDKLogger;

public abstract class DbMigration {

    /**
     * Runs this migration if its version is above the given version.
     * Earlier migrations that are also above the given version are run first, recursively.
     */
    public final void migrateTo(int version) {
        // Strictly greater: a migration at exactly the target version counts as already applied.
        // With a chain 16, 17, 18, migrateTo(16) on 18 runs 17, then 18.
        if (this.getVersion() > version) {
            DbMigration previousMigration = this.getPrevious();
            if (previousMigration != null) {
                // Recursing first makes older steps run before this one; the chain stops at a null
                // previous or at the first one not above the target.
                previousMigration.migrateTo(version);
            }
            runMigration();
        }
    }

    /**
     * Runs the given action; a failure is logged with this migration's version and rethrown.
     */
    public final void runGuarded(Function0 action) {
        Throwable exception = null;
        try {
            action.invoke();
        } catch (Throwable t) {
            exception = t;
        }
        if (exception != null) {
            InstabugSDKLogger.e("IBG-Core", String.format("Error while migrating to DB version: %d}", Arrays.copyOf(new Object[]{Integer.valueOf(this.getVersion())}, 1)), exception);
            // Written as a throw so the compiler sees the branch end; the caught throwable,
            // checked or not, reaches the caller unchanged.
            throw sneakyThrow(exception);
        }
    }

    /**
     * Runs the migration itself.
     */
    public abstract void runMigration();

    /**
     * Returns the migration that should be run before the current one.
     */
    public abstract DbMigration getPrevious();

    /**
     * Returns this migration's version.
     */
    public abstract int getVersion();

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens and the compiler asks for no throws clause.
        throw (T) thrown;
    }
}
