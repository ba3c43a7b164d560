/*
 * 替身服务器的https一侧：代替应用服务器的https（这里拿不到真的服务器和证书）。
 * The stand-in server's https side. keytool makes a throwaway self-signed certificate for the
 * app's placeholder hosts. A small CONNECT proxy, named by -Dhttps.proxyHost / -Dhttps.proxyPort,
 * takes the app's own OkHttp calls, ends their TLS with that certificate and hands the plain
 * requests to the stand-in server; -Djavax.net.ssl.trustStore (the same file) makes the app trust it.
 */
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyStore;
import java.security.Provider;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The constructor blocks until keytool finishes, loads the new key, and starts a daemon accept
 * loop on a free loopback port. Each CONNECT is answered 200 whatever host it names. Its TLS is
 * ended with a fresh context and joined by two daemon copy threads to the loopback port in
 * httpPort at that moment, so a new httpPort affects only later tunnels. stop closes the listener
 * and deletes the keystore file, so getTrustStore points to nothing after it.
 */
public class TlsSide {
    static final String PASSWORD = "stand-in";
    //应用用到的占位域名
    private static final String HOSTS = "dns:*.example,dns:*.sample.example,dns:*.guide.example,"
            + "dns:*.service.example,dns:*.qa-forum.example,dns:*.sampleapp.example";

    private final File trustStore;
    //解密后交给的http服务器(测试可以换成自己的)
    volatile int httpPort;
    private final KeyManager[] keyManagers;
    private final ServerSocket tunnel;

    TlsSide(int httpPort) throws Exception {
        this.httpPort = httpPort;
        trustStore = File.createTempFile("stand-in", ".p12");
        trustStore.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keystore", trustStore.getPath(), "-storetype", "PKCS12",
                "-storepass", PASSWORD, "-keypass", PASSWORD, "-alias", "stand-in", "-keyalg", "RSA",
                "-validity", "2", "-dname", "CN=stand-in", "-ext", "SAN=" + HOSTS)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(trustStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        keyManagers = kmf.getKeyManagers();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptTunnels, "stand-in CONNECT");
        accept.setDaemon(true);
        accept.start();
    }

    int getTunnelPort() {
        return tunnel.getLocalPort();
    }

    File getTrustStore() {
        return trustStore;
    }

    void stop() throws IOException {
        tunnel.close();
        trustStore.delete();
    }

    /** 每个CONNECT: 读完请求头, 答200, 以服务端身份握手, 然后把解密后的字节对接到http服务器 */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                final Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                int last4 = 0;
                while (last4 != 0x0d0a0d0a) {
                    int b = in.read();
                    if (b < 0) {
                        throw new IOException("CONNECT ended early");
                    }
                    last4 = (last4 << 8) | b;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                SSLSocket tls = (SSLSocket) tlsContext().getSocketFactory().createSocket(client, "stand-in", client.getPort(), true);
                tls.setUseClientMode(false);
                Socket server = new Socket(InetAddress.getLoopbackAddress(), httpPort);
                pipe(tls.getInputStream(), server.getOutputStream(), server, tls);
                pipe(server.getInputStream(), tls.getOutputStream(), tls, server);
            } catch (Exception e) {
                //关掉了或者一条连接出错,接着等下一条
            }
        }
    }

    /** JDK自己的TLS用不了别家(测试里Robolectric后装的Conscrypt)的EC参数, 这时用那一家的TLS, 所以每条连接现选 */
    private SSLContext tlsContext() throws Exception {
        Provider ec = AlgorithmParameters.getInstance("EC").getProvider();
        SSLContext ssl = ec.getService("SSLContext", "TLS") != null ? SSLContext.getInstance("TLS", ec) : SSLContext.getInstance("TLS");
        ssl.init(keyManagers, null, null);
        return ssl;
    }

    private static void pipe(final InputStream from, final OutputStream to, final Socket a, final Socket b) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[8192];
            try {
                for (int n; (n = from.read(buf)) > 0; ) {
                    to.write(buf, 0, n);
                }
            } catch (IOException e) {
                //对面关了
            }
            try {
                a.close();
                b.close();
            } catch (IOException e) {
                //已经关了
            }
        }, "stand-in tunnel");
        t.setDaemon(true);
        t.start();
    }
}
