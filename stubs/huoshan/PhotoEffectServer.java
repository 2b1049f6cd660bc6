/*
 * Stand-in for the remote image-effect service the photo effects tab posts to (SDHSUtils), which
 * cannot be had here. It runs on this machine and really changes the sent image:
 *   POST /effect, form fields type, image, image2, age (images as Base64)
 *   type 4: ages the face look - under 18 brightens and warms it, 18 and over turns it sepia
 *   type 7: blends image and image2 half and half, at image's size
 * and answers the result as Base64 PNG; a bad request gets status 400 and a message.
 * Start: java stubs/huoshan/PhotoEffectServer.java [port]   (port 8765 by default)
 */
package huoshan;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public final class PhotoEffectServer {

    private PhotoEffectServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("photo effect stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/effect");
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one). */
    public static HttpServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/effect", PhotoEffectServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            BufferedImage image = read(form.get("image"));
            BufferedImage result;
            switch (form.getOrDefault("type", "")) {
                case "4":
                    result = age(image, Integer.parseInt(form.getOrDefault("age", "5")));
                    break;
                case "7":
                    result = blend(image, read(form.get("image2")));
                    break;
                default:
                    throw new IllegalArgumentException("unknown type " + form.get("type"));
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(result, "png", png);
            answer = Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (RuntimeException | IOException e) {
            status = 400;
            answer = "bad request: " + e.getMessage();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static BufferedImage read(String base64) throws IOException {
        if (base64 == null || base64.isEmpty()) throw new IOException("no image");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        if (image == null) throw new IOException("not an image");
        return image;
    }

    /** Under 18: a third of the way to white, warmed; 18 and over: sepia. */
    public static int age(int rgb, int age) {
        int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
        if (age < 18) {
            return pack(r + (255 - r) / 3 + 20, g + (255 - g) / 3, b + (255 - b) / 3 - 10);
        }
        return pack((int) (0.393 * r + 0.769 * g + 0.189 * b), (int) (0.349 * r + 0.686 * g + 0.168 * b),
                (int) (0.272 * r + 0.534 * g + 0.131 * b));
    }

    private static BufferedImage age(BufferedImage image, int age) {
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                out.setRGB(x, y, age(image.getRGB(x, y), age));
            }
        }
        return out;
    }

    private static BufferedImage blend(BufferedImage a, BufferedImage b) {
        BufferedImage out = new BufferedImage(a.getWidth(), a.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                int p = a.getRGB(x, y);
                int q = b.getRGB(x * b.getWidth() / a.getWidth(), y * b.getHeight() / a.getHeight());
                out.setRGB(x, y, pack(((p >> 16 & 255) + (q >> 16 & 255)) / 2, ((p >> 8 & 255) + (q >> 8 & 255)) / 2,
                        ((p & 255) + (q & 255)) / 2));
            }
        }
        return out;
    }

    private static int pack(int r, int g, int b) {
        return Math.min(255, Math.max(0, r)) << 16 | Math.min(255, Math.max(0, g)) << 8 | Math.min(255, Math.max(0, b));
    }
}
