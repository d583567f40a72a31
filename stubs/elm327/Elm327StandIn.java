package elm327;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for an ELM327 adapter with a KWP2000 ECU behind it, for tries and tests. It speaks the
 * adapter's text protocol (echo, headers, replies ending in the '>' prompt) and answers the ECU
 * requests from its own state: tester present, identification, trouble codes, live data,
 * input/output control and the end of the session.
 *
 * Run it for the app's Wi-Fi mode: java -cp target/classes elm327.Elm327StandIn [port]
 * (it listens on 127.0.0.1, port 35000 by default).
 */
public class Elm327StandIn {
    /**
     * The ECU's address in the reply headers.
     */
    private static final int ECU = 0x11;

    /**
     * False for a device that is no ELM327: it answers "?" to everything.
     */
    public boolean elm327 = true;
    /**
     * The ECU's system name; null for an ECU that gives no identification.
     */
    public String systemName = "KWP ECU";
    /**
     * Each trouble code as its three bytes: high, low and status.
     */
    public final List<int[]> troubleCodes = new ArrayList<>();
    /**
     * The length of the live data record that follows 61 01.
     */
    public int recordLength = 100;
    /**
     * The last live data record sent.
     */
    public int[] lastRecord;
    /**
     * Every request received, in order.
     */
    public final List<String> requests = new ArrayList<>();

    private boolean echo = true;
    private boolean headers;
    private int reads;

    /**
     * The reply to one request (without its carriage return), up to and with the prompt.
     */
    public synchronized String answer(String request) {
        request = request.trim().toUpperCase(Locale.US);
        requests.add(request);
        String reply = echo ? request + "\r" : "";
        String body;
        if (!elm327) {
            body = "?";
        } else if (request.startsWith("AT")) {
            body = command(request.substring(2).replace(" ", ""));
        } else if (request.matches("([0-9A-F]{2})+")) {
            body = frame(ecu(request));
        } else {
            body = "?";
        }
        return reply + body + "\r\r>";
    }

    private String command(String command) {
        if (command.equals("Z") || command.equals("I")) {
            echo = echo || command.equals("Z");
            headers = headers && !command.equals("Z");
            return "ELM327 v1.5";
        }
        if (command.startsWith("E") || command.startsWith("H")) {
            boolean on = command.endsWith("1");
            if (command.startsWith("E")) {
                echo = on;
            } else {
                headers = on;
            }
        }
        // Any other AT command, known or not, gets OK and changes nothing, while a real ELM327
        // answers "?" to a command it does not recognise. An E or H command whose last character
        // is not 1 switches that setting off, so ATE0 and ATEX both turn echo off.
        return "OK";
    }

    /**
     * The ECU's answer: its service bytes.
     */
    private int[] ecu(String request) {
        int[] in = new int[request.length() / 2];
        for (int i = 0; i < in.length; i++) {
            in[i] = Integer.parseInt(request.substring(2 * i, 2 * i + 2), 16);
        }
        List<Integer> out = new ArrayList<>();
        out.add(in[0] + 0x40);
        switch (request) {
            case "3E":
            case "82":
                break;
            case "1A80":
            case "1A81":
                if (systemName == null) {
                    return new int[] {0x7F, 0x1A, 0x12};
                }
                out.add(in[1]);
                // The hardware and software numbers are fixed strings, and only the system name
                // comes from the field.
                String[][] table = {{"91", "HW-0815"}, {"94", "SW-4711"}, {"97", systemName}};
                for (String[] entry : table) {
                    if (in[1] == 0x81) {
                        out.add(Integer.parseInt(entry[0], 16));
                        out.add(0x60 | entry[1].length());
                    } else {
                        for (char c : entry[1].toCharArray()) {
                            out.add((int) c);
                        }
                    }
                }
                if (in[1] == 0x81) {
                    out.add(0xFF);
                }
                break;
            case "1800FF00":
                out.add(troubleCodes.size());
                for (int[] code : troubleCodes) {
                    for (int b : code) {
                        out.add(b);
                    }
                }
                break;
            case "14FF00":
                troubleCodes.clear();
                out.add(0xFF);
                out.add(0x00);
                break;
            case "2101":
                out.add(0x01);
                lastRecord = new int[recordLength];
                reads++;
                for (int k = 0; k < recordLength; k++) {
                    // These are made-up bytes, not readings. Byte k on read n is (37k + 5n) mod
                    // 256, so the first read gives 5, 42, 79 and the second gives 10, 47, 84.
                    lastRecord[k] = (k * 37 + reads * 5) & 0xFF;
                    out.add(lastRecord[k]);
                }
                break;
            default:
                if (in[0] != 0x30) {
                    return new int[] {0x7F, in[0], 0x11};
                }
                for (int i = 1; i < in.length; i++) {
                    out.add(in[i]);
                }
                break;
        }
        int[] result = new int[out.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = out.get(i);
        }
        return result;
    }

    /**
     * The service bytes as the adapter shows them; with headers a KWP2000 frame: format byte
     * (0x80 plus the length, or 0x80 and a length byte when longer than 63), target, source, the
     * bytes and the checksum.
     */
    private String frame(int[] service) {
        List<Integer> bytes = new ArrayList<>();
        if (headers) {
            if (service.length < 64) {
                bytes.add(0x80 | service.length);
            } else {
                bytes.add(0x80);
            }
            bytes.add(0xF1);
            bytes.add(ECU);
            if (service.length >= 64) {
                bytes.add(service.length);
            }
        }
        for (int b : service) {
            bytes.add(b);
        }
        if (headers) {
            int sum = 0;
            for (int b : bytes) {
                sum += b;
            }
            bytes.add(sum & 0xFF);
        }
        StringBuilder text = new StringBuilder();
        for (int b : bytes) {
            text.append(text.length() == 0 ? "" : " ").append(String.format("%02X", b));
        }
        return text.toString();
    }

    /**
     * Answers the requests read from in, each ended by a carriage return, until in ends.
     */
    public void serve(InputStream in, OutputStream out) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\r') {
                out.write(answer(line.toString()).getBytes("US-ASCII"));
                out.flush();
                line.setLength(0);
            } else if (c != '\n') {
                line.append((char) c);
            }
        }
    }

    /**
     * Listens on the loopback address and serves each connection in its own thread.
     */
    public ServerSocket listen(int port) throws IOException {
        final ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        Thread client = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    serve(socket.getInputStream(), socket.getOutputStream());
                                    socket.close();
                                } catch (IOException e) {
                                    // the app closed the connection
                                }
                            }
                        });
                        client.setDaemon(true);
                        client.start();
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        Elm327StandIn standIn = new Elm327StandIn();
        standIn.troubleCodes.add(new int[] {0x01, 0x23, 0x65});
        standIn.troubleCodes.add(new int[] {0x41, 0x05, 0x20});
        ServerSocket server = standIn.listen(args.length > 0 ? Integer.parseInt(args[0]) : 35000);
        System.out.println("ELM327 stand-in listening on 127.0.0.1:" + server.getLocalPort());
        Thread.currentThread().join();
    }
}
