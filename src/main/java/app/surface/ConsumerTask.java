/*
 * Dispatches one result object to a target chosen by kind, casting both to the types that kind
 * expects. Kind 0 calls SupportUtils.flush after checking its database helper. Kind 1 turns a
 * toolbar scroll offset into a clamped command for each surface axis. Kind 2 logs that the surface
 * may be released and restarts an optional Restarter. Any other kind forwards a SurfaceOutcome to
 * a SurfaceCallback.
 */
package app.surface;

import java.util.Map;

import axis.AxisKey;
import callbacks.SurfaceCallback;
import camera.SurfaceOutcome;
import camera.ToolbarBinding;
import camlog.SurfaceLogger;
import consumer.ResultConsumer;
import helpers.DatabaseHelper;
import app.logging.Restarter;
import selector.FileSelector;
import support.SupportUtils;
import surfaceops.SurfaceCommand;
import surfaceops.SurfaceEntry;

public final class ConsumerTask implements ResultConsumer {

    public final Object target;
    public final int kind;

    public ConsumerTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object obj) {

        switch(kind) {

            case 0: {

                DatabaseHelper dbh = (DatabaseHelper)target;
                // The result is only cast, not used, so a wrong type throws ClassCastException;
                // getClass below likewise throws on a null helper, both before flush runs.
                SurfaceEvent arc = (SurfaceEvent) obj;
                dbh.getClass();
                SupportUtils.flush();
            }
            break;
            case 1:
                {
                    Map<AxisKey, SurfaceEntry> map = (Map<AxisKey, SurfaceEntry>) target;
                    ToolbarBinding tb = (ToolbarBinding)obj;
                    for(Map.Entry<AxisKey, SurfaceEntry> e: map.entrySet()){
                        int i = tb.scrollOffset;
                        // Offset is taken relative to the axis key and sign-flipped for inverted
                        // axes: a scroll of 120 against an offset of 20 gives 100, or -100 when
                        // inverted, before clamping.
                        int conv = i - e.getKey().offset;
                        if(e.getKey().inverted){
                            conv = -conv;
                        }
                        int res = FileSelector.clamp(conv);
                        SurfaceEntry se = e.getValue();
                        se.getClass();
                        SupportUtils.enqueue(new SurfaceCommand(se, res, -1));
                    }
                }
                break;
            case 2:
                {
                    Restarter re = (Restarter) target;
                    SurfaceOutcome so = (SurfaceOutcome)obj;
                    String str = "Safe to release surface.";
                    String str2 = "SurfaceViewImpl";
                    SurfaceLogger.debug(str2, str);
                    // A null Restarter is allowed; only the log line is written then.
                    if(re != null){
                        re.restart();
                    }
                }
                break;
            default:
                {

                    SurfaceCallback sc = (SurfaceCallback) target;
                    SurfaceOutcome so = (SurfaceOutcome) obj;
                    sc.onResult(so);
                }
        }

    }
}
