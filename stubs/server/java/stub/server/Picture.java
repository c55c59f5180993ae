/*
 * A plain stand-in for the images of the game's server (a game's server is not rebuilt).
 * Every picture is a solid PNG made at run time: the colour follows the file name, a lighter or
 * darker shade marks the state (name ending in _2 or _3), and the name is written on it.
 */
package stub.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;

final class Picture {

    private Picture() {
    }

    static byte[] png(String path) throws IOException {
        System.setProperty("java.awt.headless", "true");
        String file = path.substring(path.lastIndexOf('/') + 1);
        String name = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
        int state = 1;
        if (name.endsWith("_2") || name.endsWith("_3")) {
            state = name.charAt(name.length() - 1) - '0';
            name = name.substring(0, name.length() - 2);
        }

        int width = 96;
        int height = 96;
        if (path.contains("/footer/") && !path.contains("/footer/others/")) {
            width = 160;
            height = 120;
        } else if (path.contains("/ad/")) {
            width = 480;
            height = 80;
        }

        float hue = (name.hashCode() & 0xFFFF) / 65536f;
        float brightness = state == 1 ? 0.55f : state == 2 ? 0.85f : 0.35f;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.7f, brightness));
        g.fillRect(0, 0, width, height);
        g.setColor(state == 2 ? Color.BLACK : Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
        g.drawString(name.toUpperCase(Locale.ROOT), 6, height / 2 + 5);
        g.dispose();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
