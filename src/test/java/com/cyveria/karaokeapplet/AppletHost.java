/*
 * Runs a KaraokeApplet outside a browser for the tests. start and stop drive its life cycle on the
 * Swing event thread, and the static helpers run tasks there, read or set private fields by
 * reflection and poll conditions. Site serves files and collects POST bodies over loopback HTTP.
 * The stub answers the applet's queries from the parameters map and the one URL given at
 * construction, which is both code base and document base.
 */
package com.cyveria.karaokeapplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

// The tests' host: shows the applet in a frame and hands it its page's parameters, as a browser's plug-in does
class AppletHost implements AppletStub {
    /**
     * Filled by a test before start; getParameter returns null for any name not put here.
     */
    final Map<String, String> parameters = new HashMap<String, String>();
    final URL codeBase;
    final KaraokeApplet applet = new KaraokeApplet();
    JFrame frame;

    AppletHost(URL codeBase) {
        this.codeBase = codeBase;
    }

    /**
     * setStub comes before init so that init can read parameters and the code base, and start
     * comes last; invokeAndWait blocks the test until all of it has run on the event thread, so
     * the returned applet is ready.
     */
    KaraokeApplet start() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                applet.setStub(AppletHost.this);
                applet.init();
                frame = new JFrame();
                frame.getContentPane().add(applet);
                frame.setSize(900, 300);
                frame.setVisible(true);
                applet.start();
            }
        });
        return applet;
    }

    /**
     * Undoes start on the event thread: stop, destroy, then dispose the frame. Call it only after
     * start, because frame is null before then.
     */
    void stop() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                applet.stop();
                applet.destroy();
                frame.dispose();
            }
        });
    }

    /**
     * Blocks until the task has run on the event thread; an empty task therefore waits until
     * events queued before it have been handled.
     */
    static void onEdt(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    // reads a private field of the program's, as the tests look into its state
    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared by the owner's own class, not inherited ones,
        // and throws NoSuchFieldException for any other name.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void setField(Object owner, String name, Object value) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    static String status(KaraokeApplet applet) throws Exception {
        // The applet's status text, read from its private statusLabel.
        return ((javax.swing.JLabel) field(applet, "statusLabel")).getText();
    }

    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Polls at most 100 times, 100 ms apart, so about ten seconds, and returns quietly on
        // timeout; callers assert the condition again afterwards.
        for (int i = 0; i < 100 && !condition.call(); i++)
            Thread.sleep(100);
    }

    // A local web site: serves the files of the map, answers every POST with the reply and keeps its body.
    // It reads requests leniently, as the applet's hidden header names arrive empty.
    static class Site extends Thread {
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        final List<byte[]> posts = new ArrayList<byte[]>();
        String reply = "\n";
        final ServerSocket server;

        Site() throws IOException {
            // Port 0 lets the system pick a free port, bound to loopback only with a backlog of
            // 50; the daemon flag keeps this thread from holding the JVM open.
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            setDaemon(true);
            start();
        }

        URL url(String path) throws IOException {
            return new URL("http://localhost:" + server.getLocalPort() + "/" + path);
        }

        public void run() {
            // Serves one connection at a time. Once close is called, accept throws, the exception
            // is swallowed and the loop ends on isClosed.
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    // The request line is split on spaces: [0] is the method and [1] the path.
                    String request[] = in.readLine().split(" ");
                    int length = 0;
                    // Reads headers up to the blank line and keeps only Content-Length, matched in
                    // any case; without it the body is taken as empty.
                    for (String line = in.readLine(); line.length() > 0; line = in.readLine())
                        if (line.toLowerCase().startsWith("content-length:"))
                            length = Integer.parseInt(line.substring(15).trim());
                    byte body[] = new byte[length];
                    in.readFully(body);
                    // A POST gets reply whatever its path. Any other method gets the file mapped
                    // to the path without its leading slash, e.g. GET /songs/song.mp3 looks up
                    // songs/song.mp3; a missing entry gives null and a 404.
                    byte answer[] = request[0].equals("POST") ? reply.getBytes() : files.get(request[1].substring(1));
                    if (request[0].equals("POST"))
                        synchronized (posts) { posts.add(body); }
                    OutputStream out = socket.getOutputStream();
                    // An HTTP/1.0 reply with an exact Content-Length and Connection: close, so the
                    // client reads exactly one answer per connection.
                    out.write(((answer == null ? "HTTP/1.0 404 Not Found" : "HTTP/1.0 200 OK") + "\r\nContent-Length: "
                            + (answer == null ? 0 : answer.length) + "\r\nConnection: close\r\n\r\n").getBytes());
                    if (answer != null)
                        out.write(answer);
                    out.flush();
                } catch (IOException e) {
                }
            }
        }

        void close() throws IOException {
            server.close();
        }
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return codeBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return parameters.get(name); }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) { }
}
