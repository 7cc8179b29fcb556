/*
 * On class initialization, submits a TaskDispatcher built from CountryCodes(3) and 12 to
 * RenderHub's dispatcher, using SupportUtils' executor.
 */
package app.bootstrap;

import codes.CountryCodes;
import app.dispatch4.TaskDispatcher;
import registry.SharedRegistry;
import rendering.RenderHub;
import support.SupportUtils;

public abstract class AppInitializer {

    public static volatile SharedRegistry sharedRegistry;

    static {
        RenderHub.instance.dispatcher.submit(SupportUtils.getExecutor(), 
                new TaskDispatcher(new CountryCodes(3), 12));
    }

}
