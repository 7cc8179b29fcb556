/*
 * Registers a TaskDispatcher with the render registry's source against SupportExecutors.main(),
 * once, when this class is first initialized.
 */
package app.startup;

import app.dispatch4.TaskDispatcher;

import app.support2.SupportExecutors;

import codes.CountryCodes;

import rendering.RenderRegistry;

import tasks.DispatchTask;

public abstract class AppInitializer {

    public static volatile DispatchTask sharedController;

    static {
        RenderRegistry.instance.source.register(SupportExecutors.main(), new TaskDispatcher(new CountryCodes(5), 12));
    }
}
