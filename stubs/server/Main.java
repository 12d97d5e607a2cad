package server;

import java.io.File;

/**
 * Starts the stand-in for the app's servers (see CloudServer) on 127.0.0.1:
 * <pre>
 * java -cp target/classes:GSON_JAR server.Main [PORT] [--edition 2.4.0 --apk FILE] [--qq KEY]
 * </pre>
 * PORT defaults to 8080. --edition and --apk are the version and APK that getEdition announces,
 * --qq the QQ-group key getQQGRCode answers. The log (including the verification codes getCode
 * "mails") goes to standard output.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        int port = 8080;
        String edition = null;
        File apk = null;
        String qq = null;
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if ("--edition".equals(arg)) {
                edition = args[++i];
            } else if ("--apk".equals(arg)) {
                apk = new File(args[++i]);
            } else if ("--qq".equals(arg)) {
                qq = args[++i];
            } else {
                port = Integer.parseInt(arg);
            }
        }
        CloudServer server = new CloudServer(port, edition, apk, qq, System.out::println);
        server.start();
        System.out.println("Listening on http://127.0.0.1:" + server.getPort() + "/ ; point the app at it with -D"
                + "mindmapping.server=http://127.0.0.1:" + server.getPort() + "/");
    }
}
