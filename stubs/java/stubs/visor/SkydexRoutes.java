// Stand-in for the visor's running of the skydex-client app (H4 under H2): while the app table says
// skydex-client runs, its stand-in (com.lanmerix.skywire.stubs.SkydexStandIn) serves on the port of
// the app's --addr argument with the password of its --password-file, as the visor starts its apps.
package stubs.visor;

import com.lanmerix.skywire.stubs.SkydexStandIn;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SkydexRoutes implements Routes {
    private SkydexStandIn running;

    @Override
    public void register(Visor visor) {
        Thread watch = new Thread(() -> {
            while (true) {
                follow(visor);
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        }, "skydex-app");
        watch.setDaemon(true);
        watch.start();
    }

    /** Starts or stops the app's stand-in as the app's status says. */
    private void follow(Visor visor) {
        Map<String, Object> app = visor.apps.get("skydex-client");
        boolean on = app != null && Long.valueOf(1).equals(app.get("status"));
        try {
            if (on && running == null) {
                List<String> args = new ArrayList<>();
                for (Object a : (List<?>) app.get("args")) args.add(String.valueOf(a));
                running = SkydexStandIn.fromArgs(args);
                running.start();
                visor.log("skydex-client: serving on 127.0.0.1:" + running.port);
            } else if (!on && running != null) {
                running.stop();
                running = null;
                visor.log("skydex-client: stopped");
            }
        } catch (Exception e) {
            visor.log("skydex-client: " + e);
            running = null;
        }
    }
}
