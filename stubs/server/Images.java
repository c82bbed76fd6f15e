package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in for the app's API server, which cannot be reached here. Draws the picture
 * behind every /img/NAME.png link of the seed data: a small PNG whose colours and marks follow
 * from the name (no text, so no fonts are needed), so image loads in the app work offline.
 */
final class Images {
    private static final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    private Images() {
    }

    static byte[] png(String name) throws IOException {
        byte[] cached = cache.get(name);
        if (cached != null) return cached;
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");

        int width = 240, height = 160;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            float hue = (name.hashCode() & 0xffff) / 65536f;
            g.setColor(Color.getHSBColor(hue, 0.45f, 0.85f));
            g.fillRect(0, 0, width, height);
            g.setColor(Color.getHSBColor(hue, 0.6f, 0.6f));
            g.fillOval(width / 2 - 50, height / 2 - 50, 100, 100);
            // A second mark whose place also follows the name tells pictures of one colour apart.
            int shift = (name.hashCode() >>> 16) % 120;
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Color.WHITE);
            g.fillRect(20 + shift, height - 30, 60, 12);
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        byte[] bytes = out.toByteArray();
        cache.put(name, bytes);
        return bytes;
    }
}
