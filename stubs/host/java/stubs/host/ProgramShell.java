/*
 * The start command's program (stubs/start): the app on its Robolectric host, driven by typed
 * commands on standard input; after each command it prints the current screen.
 */
package stubs.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServer;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProgramShell {

    private static final String HELP = "commands: tap <id-name|text>, type <id-name> <text>, enter <id-name> (the keyboard's action key), drag <id-name> <dx> <dy>, back, wait <seconds>,"
            + " gps <lat> <lon> [speed] [mock], notification [words], home, app, shot <file.png>, screen, quit; anything else goes to the dispatch server"
            + " (server: help)";

    private static final String END_OF_INPUT = new String("");

    private static String nextLine(Host host, BlockingQueue<String> lines) {
        String line;
        while ((line = lines.poll()) == null) host.settle(100);
        return line;
    }

    @Test
    public void run() throws Exception {
        Host host = new Host().launch();
        host.settle(1000);
        System.out.println(HELP);
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // The device goes on running while the user thinks: the lines are read on a thread of their
        // own, and the app runs until the next one comes (END_OF_INPUT once the input ends).
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (String typed; (typed = in.readLine()) != null; ) lines.add(typed);
            } catch (IOException e) {
                System.out.println("(input: " + e + ")");
            }
            lines.add(END_OF_INPUT);
        }, "input");
        reader.setDaemon(true);
        reader.start();
        for (String line; (line = nextLine(host, lines)) != END_OF_INPUT; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "quit":
                        return;
                    case "tap":
                        if (!host.tap(line.substring(4).trim())) System.out.println("(nothing to tap: " + line.substring(4).trim() + ")");
                        break;
                    case "drag":
                        String[] d = line.split("\\s+");
                        if (d.length < 4 || !host.drag(d[1], Float.parseFloat(d[2]), Float.parseFloat(d[3]))) System.out.println("(nothing to drag: " + (d.length > 1 ? d[1] : "") + ")");
                        break;
                    case "type":
                        if (w.length < 3 || !host.type(w[1], w[2])) System.out.println("(no text field " + (w.length > 1 ? w[1] : "") + ")");
                        break;
                    case "enter":
                        if (w.length < 2 || !host.enter(w[1])) System.out.println("(no text field " + (w.length > 1 ? w[1] : "") + ")");
                        break;
                    case "back":
                        host.back();
                        break;
                    case "wait":
                        host.settle((long) (Double.parseDouble(w[1]) * 1000));
                        break;
                    case "gps":
                        String[] g = line.split("\\s+");
                        host.gps(Double.parseDouble(g[1]), Double.parseDouble(g[2]), g.length > 3 ? Float.parseFloat(g[3]) : 0f,
                                g.length > 4 && g[4].equals("mock"));
                        break;
                    case "home":
                        host.home();
                        break;
                    case "app":
                        host.toApp();
                        break;
                    case "notification":
                        if (!host.tapNotification(line.substring(12).trim())) System.out.println("(no such notification)");
                        break;
                    case "shot":
                        System.out.println("(written " + host.shot(w[1]).getAbsolutePath() + ")");
                        break;
                    case "screen":
                        break;
                    default:
                        String said = StubServer.command(line);
                        System.out.print(said.isEmpty() || said.endsWith("\n") ? said : said + "\n");
                }
            } catch (RuntimeException e) {
                System.out.println("(failed: " + e + ")");
            }
            host.settle(500);
            System.out.print(host.screen());
        }
    }
}
