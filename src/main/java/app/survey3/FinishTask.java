/*
 * Runnable that finishes a FragmentHost; type 0 stops there, while any other type then clears
 * survey state with SurveyCleanup.
 */
package app.survey3;

import app.core7.SurveyCleanup;

public final class FinishTask implements Runnable {

    public final int type;
    public final FragmentHost host;

    public FinishTask(FragmentHost fragment, int flags) {
        this.type = flags;
        this.host = fragment;
    }

    @Override
    public final void run() {

        switch (type) {
            case 0:
                host.finish();
                break;
            default:
                host.finish();
                SurveyCleanup.clear();
        }
    }
}
