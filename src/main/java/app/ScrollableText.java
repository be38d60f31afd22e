/*
 * Holds a block of text wrapped into rows for a fixed rectangle and draws a window of those rows.
 * Each setter rewraps or replaces the rows through TextRenderer.wrapLines, then recomputes
 * lineCount, lineGap and visibleLines from the static glyph size in TextRenderer. Because that
 * size is shared, whichever font was selected last, anywhere, decides the layout. paintText draws
 * rows from scrollOffset, plus scroll markers and two corner labels. scrollDown and scrollUp keep
 * scrollOffset between 0 and lineCount minus visibleLines.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollableText
{

    String text = "";
    /**
     * Wrapped rows from wrapLines or setLines; paintText and both scroll methods read them.
     */
    String[] lines = null;
    int x;
    int y;
    int width;
    int height;
    /**
     * Index of the last non-blank row plus one, so trailing blank rows neither scroll into view
     * nor show the down marker.
     */
    int lineCount;
    /**
     * Index of the first row drawn; scrollDown caps it at lineCount - visibleLines.
     */
    int scrollOffset = 0;
    int lineGap = 0;
    int visibleLines = 0;
    String leftLabel = "";
    String rightLabel = "";
    Image background = null;
    /**
     * 0 centres each row within width and 1 draws it at x; paintText draws no rows for any other
     * value.
     */
    int alignment = 0;


    public ScrollableText(String t, int xa, int ya, int w, int h, String left, String right)
    {
        text = t;
        x = xa;
        y = ya;
        width = w;
        height = h;
        leftLabel = left;
        rightLabel = right;
        // Columns are the box width divided by the current glyph width, e.g. 230 / 10 = 23.
        int chars = width / TextRenderer.glyphWidth;
        lines = TextRenderer.wrapLines(text, chars);
        //Find the actual number of lines
        for (int x = lines.length - 1; x > 0; x--)
        {
            // The scan runs from the last row down to row 1. If every row after the first is
            // blank, lineCount keeps its earlier value, which is 0 for a new object.
            if (!lines[x].trim().equals(""))
            {
                lineCount = x + 1;
                break;
            }
        }

        lineGap = TextRenderer.glyphHeight / 6;
        lineGap = TextRenderer.glyphHeight / 20;
        // One row is held back from the visible count, which leaves space for the scroll arrow
        // drawn in paintText.
        visibleLines = height / (TextRenderer.glyphHeight + lineGap) - 1;
    }

    /**
     * Moves and resizes the box and rewraps the current text for the new width. scrollOffset is
     * kept as it is, so it can sit above the new limit until the next scroll call.
     */
    public final void setBounds(int xCoord, int yCoord, int w, int h)
    {
    	x = xCoord;
    	y = yCoord;
    	width = w;
    	height = h;
    	int chars = width / TextRenderer.glyphWidth;
        lines = TextRenderer.wrapLines(text, chars);
        //Find the actual number of lines
        for (int x = lines.length - 1; x > 0; x--)
        {
            if (!lines[x].trim().equals(""))
            {
                lineCount = x + 1;
                break;
            }
        }

        lineGap = TextRenderer.glyphHeight / 4;
        lineGap = TextRenderer.glyphHeight / 16;
        // With glyphHeight 16 and lineGap 1, a height of 245 fits 245 / 17 = 14 rows, less the one
        // kept for the arrow, giving 13.
        visibleLines = height / (TextRenderer.glyphHeight + lineGap) - 1;
    }

    /**
     * Works like setBounds but first sets the shared glyph size for fonts 1 to 3; any other number
     * keeps the current size. These statics stay in force for every later wrap and measurement
     * until something else changes them.
     */
    public final void setBoundsAndFont(int xCoord, int yCoord, int w, int h, int fontnum)
    {
    	x = xCoord;
    	y = yCoord;
    	width = w;
    	height = h;
    	if (fontnum == 1)
        {
            TextRenderer.glyphWidth = 10;
            TextRenderer.glyphHeight = 16;
        }
        else if (fontnum == 2)
        {
            TextRenderer.glyphWidth = 10;
            TextRenderer.glyphHeight = 16;
        }
        else if (fontnum == 3)
        {
            TextRenderer.glyphWidth = 18;
            TextRenderer.glyphHeight = 19;
        }
    	int chars = width / TextRenderer.glyphWidth;
        lines = TextRenderer.wrapLines(text, chars);
        //Find the actual number of lines
        for (int x = lines.length - 1; x > 0; x--)
        {
            if (!lines[x].trim().equals(""))
            {
                lineCount = x + 1;
                break;
            }
        }

        lineGap = TextRenderer.glyphHeight / 4;
        lineGap = TextRenderer.glyphHeight / 16;
        visibleLines = height / (TextRenderer.glyphHeight + lineGap) - 1;
    }

    /**
     * Replaces the text and alignment and returns to the top row. Wrapping uses whatever glyph
     * width is already in force.
     */
    public final void setText(String t, int justify)
    {
        scrollOffset = 0;
        text = t;
        alignment = justify;
        int chars = width / TextRenderer.glyphWidth;
        lines = TextRenderer.wrapLines(text, chars);

        //Find the actual number of lines
        lineCount = 1;
        for (int x = lines.length - 1; x > 0; x--)
        {
            // Because lineCount starts at 1, a text whose rows after the first are all blank still
            // counts as one line.
            if (!lines[x].trim().equals(""))
            {
                lineCount = x + 1;
                break;
            }
        }

        lineGap = TextRenderer.glyphHeight / 6;
        lineGap = TextRenderer.glyphHeight / 16;
        visibleLines = height / (TextRenderer.glyphHeight + lineGap) - 1;

    }

    /**
     * Font 1 also allows four more columns than the width holds, e.g. 230 / 10 + 4 = 27. Font 3
     * uses 14-pixel glyphs with no extra columns.
     */
    public final void setTextWithFont(String t, int justify, int f)
    {
        scrollOffset = 0;
        text = t;
        alignment = justify;
        int chars = 0;
        if (f == 1)
        {
            TextRenderer.glyphWidth = 10;
            TextRenderer.glyphHeight = 16;
            chars = width / TextRenderer.glyphWidth + 4;
        }
        else if (f == 3)
        {
            TextRenderer.glyphWidth = 14;
            TextRenderer.glyphHeight = 16;
            chars = width / TextRenderer.glyphWidth;
        }

        lines = TextRenderer.wrapLines(text, chars);

        //Find the actual number of lines
        lineCount = 1;
        for (int x = lines.length - 1; x > 0; x--)
        {
            if (!lines[x].trim().equals(""))
            {
                lineCount = x + 1;
                break;
            }
        }

        lineGap = TextRenderer.glyphHeight / 4;
        lineGap = TextRenderer.glyphHeight / 16;
        visibleLines = height / (TextRenderer.glyphHeight + lineGap) - 1;

    }

    /**
     * Takes rows the caller has already split and does no wrapping. text is left unchanged, so a
     * later setBounds rewraps the old text over these rows.
     */
    public final void setLines(String[] l, int justify, int f)
    {
        scrollOffset = 0;
        lines = l;
        alignment = justify;
        if (f == 1)
        {
            TextRenderer.glyphWidth = 10;
            TextRenderer.glyphHeight = 16;
        }
        else if (f == 3)
        {
            TextRenderer.glyphWidth = 14;
            TextRenderer.glyphHeight = 16;
        }

        //Find the actual number of lines
        lineCount = 1;
        for (int x = lines.length - 1; x > 0; x--)
        {
            if (!lines[x].trim().equals(""))
            {
                lineCount = x + 1;
                break;
            }
        }

        lineGap = TextRenderer.glyphHeight / 4;
        lineGap = TextRenderer.glyphHeight / 16;
        visibleLines = height / (TextRenderer.glyphHeight + lineGap) - 1;

    }

    public final void paintText(Graphics g)
    {
        // The clip width is read before any drawing, because each drawText call ends by resetting
        // the clip to TextRenderer's screen size.
        int sw = g.getClipWidth();

        if (background != null)
        {
            g.drawImage(background, 0, 0, 0);
        }

        // Stops after visibleLines rows or at the end of the array, whichever comes first.
        for (int x = 0; x < visibleLines && x + scrollOffset <= lines.length - 1; x++)
        {
            switch (alignment)
            {
                case 0:
                    // Centring measures with font 1, which also selects font 1 metrics before the
                    // row is drawn in font 1.
                    TextRenderer.drawText(lines[x + scrollOffset], this.x + (width - TextRenderer.measureTextWidth(lines[x + scrollOffset], 1)) / 2, y + (TextRenderer.glyphHeight + lineGap) * x, g, 1);
                    break;
                case 1:
                    TextRenderer.drawText(lines[x + scrollOffset], this.x, y + (TextRenderer.glyphHeight + lineGap) * x, g, 1);
                    break;
                default:
                    break;

            }
        }

        // The down marker shows while rows remain below, e.g. for scrollOffset 0 to 6 when
        // lineCount is 20 and visibleLines is 13.
        if (scrollOffset < lineCount - visibleLines)
        {

            // Placed in the row slot after the last visible row, 10 pixels further down.
            TextRenderer.drawText("_", x + (width - TextRenderer.measureTextWidth("_", 1)) / 2, y + (visibleLines) * (TextRenderer.glyphHeight + lineGap) + 10, g, 1);
        }
        if (scrollOffset > 0)
        {
            // The up marker uses a fixed y of 45, not the box top.
            TextRenderer.drawText("^", x + (width - TextRenderer.measureTextWidth("^", 1)) / 2, 45, g, 1);
        }
        //draw labels

        if (leftLabel != null)
        {
            // Labels sit one row height above the bottom of the clip. Once any text has been
            // drawn, drawGlyphs has left that clip at TextRenderer's screen size.
            TextRenderer.drawText(leftLabel, 5, g.getClipHeight() - (TextRenderer.glyphHeight + lineGap), g, 2);
        }
        if (rightLabel != null)
        {
            TextRenderer.drawText(rightLabel, sw - TextRenderer.measureTextWidth(rightLabel, 2) - 5, g.getClipHeight() - (TextRenderer.glyphHeight + lineGap), g, 2);
        }
    }

    public final void scrollDown()
    {
        if (lines == null)
        {
            return;
        }
        // When every line fits there is nothing to scroll. When the lines fit exactly, the clamp
        // below sends the offset back to 0.
        if (lineCount - visibleLines < 0)
        {
            return;
        }
        scrollOffset++;
        // For example, lineCount 20 and visibleLines 13 stop the offset at 7.
        if (scrollOffset >= lineCount - visibleLines)
        {
            scrollOffset = lineCount - visibleLines;
        }
    }

    /**
     * Moves back one row and clamps at 0; unlike scrollDown, it does not check whether the text
     * fits.
     */
    public final void scrollUp()
    {
        if (lines == null)
        {
            return;
        }
        scrollOffset--;
        if (scrollOffset < 0)
        {
            scrollOffset = 0;
        }
    }
}
