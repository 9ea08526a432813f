/*
 * The host's part for a run by hand: Robolectric is this app's host. Starts the backend stand-in (stubs/server) on
 * 127.0.0.1, creates the Application from the manifest (or the one named with --app), launches the launcher activity
 * (or the named declared activity, as `am start` would), follows the activities the app starts, and plays steps.
 * After each step it prints the top activity, its visible texts with their view-id names, any dialog and toast, and
 * writes a PNG of the screen. Run through ./start (see README).
 */
package launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Start {

    static String appClass;
    static String activityClass;
    static final List<String[]> steps = new ArrayList<>();
    static String shotDir = "shots";
    static int port;

    public static void main(String[] args) {
        int i = 0;
        while (i < args.length && args[i].startsWith("--")) {
            if (args[i].equals("--app")) {
                appClass = args[++i];
            } else if (args[i].equals("--port")) {
                port = Integer.parseInt(args[++i]);
            } else if (args[i].equals("--shots")) {
                shotDir = args[++i];
            } else {
                usage("unknown option " + args[i]);
            }
            i++;
        }
        if (i < args.length && args[i].contains(".")) {
            activityClass = args[i++];
        }
        while (i < args.length) {
            String verb = args[i++];
            int arity = Session.arity(verb);
            if (arity < 0 || i + arity > args.length) {
                usage("bad step: " + verb);
            }
            String[] step = new String[arity + 1];
            step[0] = verb;
            System.arraycopy(args, i, step, 1, arity);
            i += arity;
            if (verb.equals("tap") && i + 1 < args.length && args[i].matches("-?[0-9.]+") && args[i + 1].matches("-?[0-9.]+")) {
                // the point in the view
                step = new String[]{verb, step[1], args[i], args[i + 1]};
                i += 2;
            }
            if (verb.equals("start")) {
                // its name=value extras, and typed ones as am's --ei <name> <value>
                List<String> extras = new ArrayList<>(Arrays.asList(step));
                while (i < args.length && args[i].matches("[A-Za-z_][\\w.]*=.*") || i + 2 < args.length && args[i].matches("--e[silfdz]")) {
                    if (args[i].startsWith("--")) {
                        extras.add(args[i++]);
                        extras.add(args[i++]);
                    }
                    extras.add(args[i++]);
                }
                step = extras.toArray(new String[0]);
            }
            steps.add(step);
        }
        // the host's default handler, as the runtime installs on a device: the app's crash handlers pass crashes on to it
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            System.out.println("CRASH in thread " + thread.getName() + ": " + error);
            error.printStackTrace(System.out);
        });
        Result result = new JUnitCore().run(Session.class);
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void usage(String why) {
        System.err.println(why);
        System.err.println("usage: ./start [--app <ApplicationClass>] [--port <n>] [--shots <dir>] [<ActivityClass>] [steps...]");
        System.err.println("steps: click <view-id-name|text> | type <view-id-name|hint|label> <text|@reply-json-name> | back | wait <ms> | shot <file.png>");
        System.err.println("       | location <lat> <lng> | call <server-path> | key <menu|back|...>");
        System.err.println("       | start <ActivityClass|uri> [name=value | --es|--ei|--el|--ef|--ed|--ez <name> <value> ...] | tap <view-id-name|text> [<x> <y>]");
        System.err.println("       | drag <view-id-name|text> <dx> <dy> | js <prompt text>   (" + Arrays.toString(Session.VERBS) + ")");
        System.exit(2);
    }
}
