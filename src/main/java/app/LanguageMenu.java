package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The vertical menu that the menu screens share: its entries centred on the screen, the selected
 * one on a bar. Moving past either end wraps.
 */
public final class LanguageMenu {

    String[] items = new String[0];
    Image image;
    String leftLabel = "";
    String rightLabel = "";
    /** The selected entry; a screen sets it to the entry to come back to. */
    public int selectedIndex;

    public final void setMenu(String[] items, Image image, String leftLabel, String rightLabel, int selected) {
        this.items = items;
        this.image = image;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        selectedIndex = selected;
    }

    public final void previous() {
        // Adding items.length keeps the sum from going negative, so with 3 entries previous from 0
        // gives (0 + 3 - 1) % 3 = 2. An empty items array divides by zero here and in next.
        selectedIndex = (selectedIndex + items.length - 1) % items.length;
    }

    public final void next() {
        selectedIndex = (selectedIndex + 1) % items.length;
    }

    public final int getSelected() {
        return selectedIndex;
    }

    public final void paint(Graphics g) {
        if (image != null) {
            g.drawImage(image, GameCanvas.halfWidth, GameCanvas.halfHeight, Graphics.HCENTER | Graphics.VCENTER);
        }
        // Rows are 18 pixels apart, so starting 9 pixels per entry above the centre centres the
        // list: 4 entries start 36 pixels up.
        int top = GameCanvas.halfHeight - items.length * 9;
        for (int i = 0; i < items.length; i++) {
            int width = TextRenderer.measureTextWidth(items[i], 1);
            if (i == selectedIndex) {
                g.setColor(160, 0, 0);
                g.fillRect(GameCanvas.halfWidth - width / 2 - 6, top + i * 18 - 1, width + 12, 18);
            }
            TextRenderer.drawText(items[i], GameCanvas.halfWidth - width / 2, top + i * 18, g, i == selectedIndex ? 1 : 2);
        }
        TextRenderer.drawText(leftLabel, GameCanvas.leftLabelX, GameCanvas.leftLabelY, g, 2);
        TextRenderer.drawText(rightLabel, GameCanvas.rightLabelEnd - TextRenderer.measureWidth(rightLabel), GameCanvas.rightLabelY, g, 2);
    }
}
