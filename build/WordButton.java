// Makes a plain placeholder picture for a button that has no word of its own: one solid rounded shape in the
// given colour with the button's word on it, at xxhdpi (3 px a dp), for src/main/res/drawable-xxhdpi/.
// Run: java build/WordButton.java <out.png> <#RRGGBB> <word> <width dp> <height dp>
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

public class WordButton {
    public static void main(String[] args) throws Exception {
        Color colour = Color.decode(args[1]);
        String word = args[2];
        int w = Integer.parseInt(args[3]) * 3, h = Integer.parseInt(args[4]) * 3;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(colour);
        g.fillRoundRect(0, 0, w, h, h / 3, h / 3);
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf"));
        float size = h * 0.6f;
        do {
            g.setFont(font.deriveFont(size));
            size -= 1;
        } while (g.getFontMetrics().stringWidth(word) > w * 0.88 && size > 6);
        double light = (0.299 * colour.getRed() + 0.587 * colour.getGreen() + 0.114 * colour.getBlue()) / 255;
        g.setColor(light > 0.6 ? Color.BLACK : Color.WHITE);
        FontMetrics m = g.getFontMetrics();
        g.drawString(word, (w - m.stringWidth(word)) / 2, (h - m.getHeight()) / 2 + m.getAscent());
        g.dispose();
        ImageIO.write(image, "png", new File(args[0]));
    }
}
