/*
 * Edit command that applies a fixed array of commands, in array order, to one target, so several
 * edits act as a single command.
 */
package app.core;

import input.EditCommand;

public final class CompositeListener implements EditCommand {

    public final EditCommand[] commands;

    public CompositeListener(EditCommand[] commands) {
        this.commands = commands;
    }

    @Override
    public final void applyTo(com.google.android.material.datepicker.k target) {
        EditCommand[] commands = this.commands;
        int length = commands.length;
        // An empty array does nothing; if one command throws, the commands after it are not
        // applied.
        for (int i = 0; i < length; i++) {
            commands[i].applyTo(target);
        }
    }
}
