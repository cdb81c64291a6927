// Stand-in for the visor's running of the apps whose stand-ins live in stubs/: while the app table
// says skychat (H3) or skydex-client (H4) runs, its stand-in (com.lanmerix.skywire.stubs.SkychatStandIn,
// SkydexStandIn) serves on the port of the app's --addr argument with the password of its
// --password-file, as the visor starts its apps.
package stubs.visor;

import com.lanmerix.skywire.stubs.SkychatStandIn;
import com.lanmerix.skywire.stubs.SkydexStandIn;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppStandInRoutes implements Routes {
    /** Starts an app's stand-in from the app's arguments and gives its port and how to stop it. */
    private interface Starter { Map.Entry<Integer, Runnable> start(List<String> args) throws Exception; }

    /** The running stand-ins by app name, each as the call that stops it. */
    private final Map<String, Runnable> running = new HashMap<>();

    @Override
    public void register(Visor visor) {
        Thread watch = new Thread(() -> {
            while (true) {
                follow(visor, "skychat", args -> {
                    SkychatStandIn s = SkychatStandIn.fromArgs(args, visor.pk);
                    s.start();
                    return Map.entry(s.port, s::stop);
                });
                follow(visor, "skydex-client", args -> {
                    SkydexStandIn s = SkydexStandIn.fromArgs(args);
                    s.start();
                    return Map.entry(s.port, s::stop);
                });
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        }, "app-stand-ins");
        watch.setDaemon(true);
        watch.start();
    }

    /** Starts or stops the stand-in of app [name] as the app's status says. */
    private void follow(Visor visor, String name, Starter starter) {
        Map<String, Object> app = visor.apps.get(name);
        boolean on = app != null && Long.valueOf(1).equals(app.get("status"));
        try {
            if (on && !running.containsKey(name)) {
                List<String> args = new ArrayList<>();
                for (Object a : (List<?>) app.get("args")) args.add(String.valueOf(a));
                Map.Entry<Integer, Runnable> started = starter.start(args);
                running.put(name, started.getValue());
                visor.log(name + ": serving on 127.0.0.1:" + started.getKey());
            } else if (!on && running.containsKey(name)) {
                running.remove(name).run();
                visor.log(name + ": stopped");
            }
        } catch (Exception e) {
            visor.log(name + ": " + e);
            running.remove(name);
        }
    }
}
