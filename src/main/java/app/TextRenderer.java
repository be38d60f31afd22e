/*
 * Draws text from bitmap font images, measures it, and holds the string tables that map keys to
 * display strings. loadStrings and loadKeys fill two parallel arrays read from resources. drawText
 * looks a string up through them and sends entries with a "[" header to drawMarkupText for
 * positioning, justification and wrapping. Otherwise it selects font metrics and hands the text to
 * drawGlyphs. The glyph size, width table and escape flag are statics shared by every caller, so
 * measuring or drawing in one font changes what later calls use. setScreenSize and setFontImages
 * must run before drawing, and loadKeys before lookups return anything.
 */
package app;

import core.Log;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer
{
    /**
     * Added to every glyph advance; with glyphWidth 10, a glyph whose width entry is 0 advances 10
     * + 0 - 4 = 6 pixels.
     */
    public static int spacing = -4;
    private static Image font1Image = null;
    private static Image font2Image = null;
    private static Image font3Image = null;
    /**
     * Number of glyph rows in the current font image: its height divided by glyphHeight.
     * drawGlyphs divides by it, so it must be set before any glyph is drawn.
     */
    private static int glyphRows = -1;
    /**
     * Active width table: entry n is subtracted from glyphWidth when advancing past glyph n.
     * drawText and measureTextWidth point it at one of the tables below.
     */
    public static byte charWidths[] =
    {
        2, 1, -3, -4, -4, -1, -4, 1, 1, 1,
        -1, -3, 1, -2, 2, -1, -1, 2, -2, -1,
        -2, -2, -1, -2, -1, -2, 1, 1, -4, 2,
        -2, -2, -3, -2, -2, -2, -2, -1, -1, -2,
        -2, 2, 0, -1, -1, -4, -2, -2, -1, -2,
        -3, -1, -2, -2, -2, -2, -1, -2, -3, -3,
        -1, -3, -4, -4, -2, -2, -2, -2, -3, 0,
        -2, -2, 1, 0, -3, 1, -4, -2, -2, -2,
        -2, -2, -1, -1, -2, -1, -4, -2, -3, -2,
        -1, -1, -2, 6, 6, 6, 0, -4, 0, 1,
        -3, 2, -2, 2, -4, -3, 6, 6, 6, 6,
        6, 6
    };

    public static byte smallCharWidths[] =
    {
        2, 1, -3, -4, -4, -1, -4, 1, 1, 1,
        -1, -3, 1, -2, 2, -1, -1, 2, -2, -1,
        -2, -2, -1, -2, -1, -2, 1, 1, -4, 2,
        -2, -2, -3, -2, -2, -2, -2, -1, -1, -2,
        -2, 2, 0, -1, -1, -4, -2, -2, -1, -2,
        -3, -1, -2, -2, -2, -3, -1, -2, -3, -3,
        -1, -3, -4, -4, -2, -2, -2, -2, -3, 0,
        -2, -2, 1, 0, -3, 1, -4, -2, -2, -2,
        -2, -2, -1, -1, -2, -1, -4, -2, -3, -2,
        -1, -1, -2, 6, 6, 6, 0, -4, 0, 1,
        -3, 2, -2, 2, -4, -3, 6, 6, 6, 6,
        6, 6
    };
    public static byte largeCharWidths[] =
    {
        7, 7, 2, -2, -1, -6, -4, 7, 3,3,
        3, 0, 7, 5, 6, 6, 1, 3, 1, 1,
       -2, 1, 1, 1, 1, 1, 7, 7, 0, 7,
        0, 0, -3, -4, -1, -1, -1, 0, 1, -2,
       -2, 7, 0, -4, 1, -4, -2, -2, 0, -3,
       -2, 0, -1, -2, -4, -6, -4, -3, 0, 5,
        6, 5, 0, 0, 0, 0, 0, 0, 0, 3,
        0, 0, 7, 5, -1, 7, -5, 0, 0, 0,
        0, 3, 1, 4, 0, 0, -6, -2, 0, 2,
        4, 4, -2, 11, 11, 11, 0, -2, 0, 7,
        1, 7, 0, 6, -5, -3, 11, 11, 11, 11,
       11, 11
    };
    /**
     * Cell size of the current font. It is public and static, so the ScrollableText setters and
     * every font switch here overwrite it.
     */
    public static int glyphWidth = 10;
    public static int glyphHeight = 16;
    /**
     * Screen size from setScreenSize. drawGlyphs restores the clip to it, and drawMarkupText wraps
     * against clipWidth.
     */
    public static int clipHeight = 0;
    public static int clipWidth = 0;
    /**
     * strings[i] is the display text for keys[i], so strings must have at least as many entries as
     * keys.
     */
    private static String[] strings = null;
    private static String[] keys = null;
    /**
     * Set by a backslash so that the next character is read as an escape. drawGlyphs and both
     * measure methods share it, and each clears it at the start.
     */
    private static byte escapeFlag = 0;


    /**
     * The arguments come in height-then-width order.
     */
    public static void setScreenSize(int height, int width)
    {
        clipHeight = height;
        clipWidth = width;
        Log.debugPrint("in intialize");
    }

    public static void setFontImages(Image font1, Image font2, Image font3)
    {
        font1Image = font1;
        font2Image = font2;
        font3Image = font3;

        font1Image.getWidth();

        // Uses whatever glyphHeight is current; drawText recomputes glyphRows for each font before
        // drawing.
        glyphRows = font1Image.getHeight() / glyphHeight;
    }

    private static int countChar(String s, char test)
    {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == test) {
                count++;
            }
        }
        return count;
    }
    /**
     * Replaces every occurrence of from in str with to.
     */
    private static String replaceAll(String str, String from, String to)
    {
        // Each match appends the text since the previous match followed by to, then moves j past
        // the match. The tail after the last match is appended after the loop.
        int i = str.indexOf(from, 0), j = 0;

        String out = "";

        while (i < str.length() && i > -1)
        {
            out = out + str.substring(j, i) + to;
            j = i + from.length();
            i = str.indexOf(from, j);
        }

        out = out + str.substring(j);

        return out;
    }

    public static String[] wrapLines(String t, int cols)
    {
        // Turns each literal backslash-n pair into a real newline, so strings read from resource
        // files can carry line breaks.
        t = replaceAll(t, "\\n", "\n");

        int x = 0, lineLength = 0, lastSpace = 0, lineNumber = 0;
        String line = new String();
        String temp = new String();
        // Sized as one slot per cols characters, plus cols spare slots, plus one per newline. A
        // cols of 0 would divide by zero here; drawMarkupText prevents that with Math.max.
        String[] tokenizedText = new String[t.length() / cols + cols + countChar(t, '\n')];
        // start every slot as a blank line
        for (int q = 0; q < tokenizedText.length; q++)
        {
            tokenizedText[q] = new String(" ");
        }

        while (x < t.length())
        {
            char c = t.charAt(x);

            // The length check runs before each character, so a line can reach cols + 1
            // characters. A line with no earlier space is never broken, so a single long word
            // stays whole. Example: "ab cd ef" at 4 columns gives "ab" and "cd ef".
            if ((lineLength > cols) && (line.equals("") == false))
            {
                // line too long: restart after the last space on a new line
                x = lastSpace + 1;
                // Only the words up to the last space are stored. x jumps back so the pending word
                // is read again at the start of the next line.
                tokenizedText[lineNumber] = line;
                lineNumber++;
                lineLength = 0;
                line = "";
                temp = "";
            } else
            {
                if (c == ' ')
                {
                    // At a space the pending word joins the line, and the space itself starts the
                    // next pending word, so words within a line keep their separator.
                    line = line + temp;
                    lastSpace = x;
                    temp = "";
                }

                if ((c != '\n') && (c != '\r'))
                {
                    temp += c;
                    lineLength++;
                }
                else if (c == '\r')
                {
                    // '\r' ends the line without moving lastSpace, while '\n' below also moves
                    // lastSpace past itself.
                    tokenizedText[lineNumber] = line + temp;
                    lineNumber++;
                    lineLength = 0;
                    line = "";
                    temp = "";
                }
                else if (c == '\n')
                {
                    tokenizedText[lineNumber] = line + temp;
                    // This keeps a later overflow from rewinding to before this break.
                    lastSpace = x + 1;
                    lineNumber++;
                    lineLength = 0;
                    line = "";
                    temp = "";
                }
                x++;
            }
        }

        // The last line is stored even when it is empty, so the result always has at least one
        // row.
        tokenizedText[lineNumber] = line + temp;
        lineNumber++;

        String[] returnValue = new String[lineNumber];

        for (int i = 0; i < returnValue.length; i++)
        {
            returnValue[i] = tokenizedText[i];
        }

        return returnValue;
    }

    /**
     * Resource format: the first line is the entry count in decimal, then one entry per line. If
     * there are fewer lines than the count, the remaining entries are empty, because readLine
     * treats the end of the stream as a line end. A non-numeric count makes parseInt throw before
     * the table is replaced.
     */
    public static void loadStrings(String language) throws Exception
    {
        // Class.forName supplies a Class object for getResourceAsStream inside this static method.
        Class c = Class.forName("app.TextRenderer");
        InputStream in = c.getResourceAsStream(language);
        DataInputStream dis = new DataInputStream(in);
        int size = Integer.parseInt(readLine(dis));
        strings = new String[size];

        for (int i = 0; i < strings.length; i++)
        {
            try
            {
                strings[i] = readLine(dis);
            }
            catch (Exception ignored)
            {
            }
        }
        dis.close();
    }

    /**
     * Same format as loadStrings. Keys are paired with strings by index, so both resources must
     * list their entries in the same order.
     */
    public static void loadKeys(String language) throws Exception
    {
        Class c = Class.forName("app.TextRenderer");
        InputStream in = c.getResourceAsStream(language);
        DataInputStream dis = new DataInputStream(in);
        int size = Integer.parseInt(readLine(dis));
        keys = new String[size];

        for (int i = 0; i < keys.length; i++)
        {
            try
            {
                keys[i] = readLine(dis);
            }
            catch (Exception ignored)
            {
            }
        }
        dis.close();
    }

    /**
     * Reads one byte per character with no multi-byte decoding and stops at '\n'. The trim also
     * drops a '\r' before the newline.
     */
    private static String readLine(DataInputStream dis)
    {
        String temp = "";

        char c = '\n';

        while (true)
        {
            try
            {
                c = (char)dis.readByte();
            }
            catch (Exception ignored)
            {
                // end of stream ends the line
                c = '\n';
            }

            if (c == '\n')
            {
                return temp.trim();
            }
            else
            {
                temp += c;
            }
        }
    }


    /**
     * Looks text up as a key. A result that starts with "[" and is longer than one character goes
     * to drawMarkupText with the original key. Anything else is drawn at x, y after selecting font
     * 1 or 2 (small table, 10 by 16) or font 3 (large table, 18 by 19). Until loadKeys has run,
     * the lookup returns an empty string and nothing is drawn. A font number outside 1 to 3 also
     * draws nothing.
     */
    public static void drawText(String text, int x, int y, Graphics g, int font)
    {
        //Which font image to use, depending on fontnumber
        //This works for both markup or non-markup text depending on the string already sent in
        String markupText = lookupString(text, true);
        if (markupText.startsWith("[") && markupText.length() > 1)
        {
            drawMarkupText(text, g, font);
        }
        else
        {
            if (font == 1)
            {
                charWidths = smallCharWidths;
                glyphWidth = 10;
                glyphHeight = 16;
                font1Image.getWidth();
                // glyphRows is recomputed from this font's image so that drawGlyphs finds the
                // right column for each glyph.
                glyphRows = font1Image.getHeight() / glyphHeight;
                TextRenderer.drawGlyphs(font1Image, x, y, markupText, g);
            }
            else if (font == 2)
            {
                charWidths = smallCharWidths;
                glyphWidth = 10;
                glyphHeight = 16;
                font2Image.getWidth();
                glyphRows = font2Image.getHeight() / glyphHeight;
                TextRenderer.drawGlyphs(font2Image, x, y, markupText, g);
            }
            else if (font == 3)
            {
                charWidths = largeCharWidths;
                glyphWidth = 18;
                glyphHeight = 19;
                font3Image.getWidth();
                glyphRows = font3Image.getHeight() / glyphHeight;
                TextRenderer.drawGlyphs(font3Image, x, y, markupText, g);
            }
        }

    }

    /**
     * Sets no font metrics itself, so it uses the glyph size and width table left by earlier
     * calls.
     */
    private static void drawMarkupText(String text, Graphics g, int sfont)
    {
        String markupText = lookupString(text, true);
        if (markupText.startsWith("["))
        {
            //chop off header
            String encodedBits = markupText.substring(1);
            //read into integer
            int markupBits = readInt(encodedBits);
            //get coordinates
            int x = (markupBits >> 20);
            // x comes from bits 20 and up of the packed header and y from bits 8 to 19. For
            // example, header bytes 0x01, 0x40, 0x20, 0x60 pack to 0x01402060, which gives x 20
            // and y 32.
            int y = (markupBits >> 8) & 0xfff;
            //get attributes
            boolean wordWrapMode = false;
            byte justify = 0;
            // Bit 0x20 turns on word wrap, and bits 6 and 7 give justify; a low byte of 0x60 means
            // wrap on and justify 1.
            if ((markupBits & 0x20) == 0x20)
            {
                wordWrapMode = true;
            }
            justify = (byte)((markupBits & 0xc0) >> 6);
            //put remainder into message string
            String message = markupText.substring(6);

            int xOffset = 0;

            xOffset = measureWidth(message);
            //adjust x coordinate based on justify
            if (justify == 0)
            {
                // Justify 0 centres the text on x and 2 ends it at x; any other value starts it at
                // x.
                x = x - (xOffset / 2);
            }
            else if (justify == 2)
            {
                x = x - (xOffset);
            }
            // Extra gap between wrapped rows, a quarter of the glyph height rounded up: 16 gives
            // 4, and 19 gives (19 + 3) / 4 = 5.
            int rowSpacing = ((glyphHeight + (glyphHeight % 4)) / 4);
            //check word wrap mode if on
            if (wordWrapMode == true)
            {
                // Wrapping happens only when the text would run past clipWidth. It then wraps to
                // the columns left between x and the screen edge.
                if (x + xOffset > clipWidth)
                {
                    int wrapWidth = clipWidth - x;
                    int chars = 0;
                    // At least one character a line, so a start near the edge still wraps.
                    chars = Math.max(1, wrapWidth / glyphWidth);
                    String[] stringLines = wrapLines(message, chars);
                    int lines = stringLines.length;
                    for (int q = 0; q < lines; q++)
                    {
                        if (sfont == 1)
                        {
                            // Row q is drawn q times (glyphHeight + rowSpacing) below y, so rows
                            // are 20 pixels apart at height 16.
                            drawGlyphs(font1Image, x, y + (q * (glyphHeight + rowSpacing)), stringLines[q], g);
                        }
                        else if (sfont == 2)
                        {
                            drawGlyphs(font2Image, x, y + (q * (glyphHeight + rowSpacing)), stringLines[q], g);
                        }
                        else if (sfont == 3)
                        {
                            drawGlyphs(font3Image, x, y + (q * (glyphHeight + rowSpacing)), stringLines[q], g);
                        }
                    }
                }
                else
                {
                    if (sfont == 1)
                    {
                        // Text that fits is drawn on one line at x, y.
                        drawGlyphs(font1Image, x, y, message, g);
                    }
                    else if (sfont == 2)
                    {
                        drawGlyphs(font2Image, x, y, message, g);
                    }
                    else if (sfont == 3)
                    {
                        drawGlyphs(font3Image, x, y, message, g);
                    }
                }
            }
            else //draw normally
            {
                if (sfont == 1)
                {
                    drawGlyphs(font1Image, x, y, message, g);
                }
                else if (sfont == 2)
                {
                    drawGlyphs(font2Image, x, y, message, g);
                }
                else if (sfont == 3)
                {
                    drawGlyphs(font3Image, x, y, message, g);
                }
            }
        }
        else //no markup header
        {
            String message = markupText;

            if (sfont == 1)
            {
                // Text without a header is drawn at the top-left corner.
                drawGlyphs(font1Image, 0, 0, message, g);
            }
            else if (sfont == 2)
            {
                drawGlyphs(font2Image, 0, 0, message, g);
            }
            else if (sfont == 3)
            {
                drawGlyphs(font3Image, 0, 0, message, g);
            }
        }
    }

    /**
     * Draws t glyph by glyph from the font image f; a backslash turns the
     * next character into one of the special glyphs.
     */
    private static void drawGlyphs(Image f, int x, int y, String t, Graphics g)
    {
        // The font image holds glyphs in columns of glyphRows cells. Each glyph is drawn by
        // clipping to one cell at the pen position and drawing the whole image shifted so the
        // wanted cell falls inside that clip. Any exception stops the rest of the string and still
        // restores the full-screen clip.
        try
        {
            int glyphX = 0;
            int glyphY = 0;
            int currentX = x;
            int currentY = y;
            int textLength = t.length();
            escapeFlag = 0;

            for (int i = 0; i < textLength; i++)
            {
                int adjustLeft = 0;
                int adjustTop = 0;
                char c = t.charAt(i);

                int glyphNumber = 0;
                //an escaped backslash draws the backslash itself
                if (c == '\\' && escapeFlag == 1)
                {
                    // Glyph 60 is the backslash itself. Clearing the flag here lets the pen
                    // advance past it.
                    glyphNumber = c - ' ';
                    escapeFlag = 0;
                }
                else if (escapeFlag == 1)
                {
                    //escaped characters select the special glyphs
                    switch (c)
                    {
                        // Escaped special glyphs. Most of them leave escapeFlag at 1, so the pen
                        // does not advance and the next character is drawn over them.
                        case 126: //~
                            glyphNumber = 106;
                            adjustLeft = 1;
                            break;
                        case 125: //}
                            glyphNumber = 105;
                            System.out.println("hello");
                            break;
                        case 42: //*
                            glyphNumber = 104;
                            adjustLeft = -1;
                            break;
                        case 37: //%
                            glyphNumber = 99;
                            adjustLeft = glyphWidth / 3;
                            break;
                        case 35: //#
                            glyphNumber = 97;
                            break;
                        case 62: //>
                            glyphNumber = 103;
                            break;
                        case 61: //=
                            glyphNumber = 102;
                            adjustLeft = -glyphWidth / 4;
                            break;
                        case 60: //<
                            glyphNumber = 101;
                            adjustLeft = glyphWidth / 4;
                            adjustTop = glyphHeight - 10;
                            break;
                        case 59: //;
                            glyphNumber = 100;
                            break;
                        case 36: //$
                            glyphNumber = 98;
                            break;
                        default:
                            break;
                    }

                    // For these glyphs the vertical offset depends on the next character:
                    // glyphHeight - 8 before A to Z, glyphHeight - 9 before a to z, none before
                    // anything else, and glyphHeight - 1 at the end of the string. ';' gets its
                    // own offsets instead.
                    if (glyphNumber == 97 || glyphNumber == 98 || glyphNumber == 99 || glyphNumber == 27 ||
                        glyphNumber == 28 || glyphNumber == 100 || glyphNumber == 105 || glyphNumber == 104 || glyphNumber == 106)
                    {
                        if (c == ';')
                        {
                            adjustTop = -(glyphHeight / 2 - 1);
                            adjustLeft = glyphWidth / 4;
                        }
                        else if (c == '<')
                        {
                            adjustTop = glyphHeight - 1;
                        }
                        else if (i < t.length() - 1)
                        {
                            if (t.charAt(i + 1) > '@' && t.charAt(i + 1) < '[')
                            {
                                adjustTop = glyphHeight - 8;
                            }
                            else if (t.charAt(i + 1) >= 'a' && t.charAt(i + 1) < '{')
                            {
                                adjustTop = glyphHeight - 9;
                            }
                        }
                        else
                        {
                            adjustTop = glyphHeight - 1;
                        }
                    }
                    else if (c == '=' || c == '>')
                    {
                        // '=' and '>' clear the flag before drawing, so unlike the other escapes
                        // they advance the pen. They are lifted by glyphHeight / 2 - 3, which is 5
                        // pixels at height 16.
                        adjustTop = (glyphHeight / 2) - 3;
                        escapeFlag = 0;
                    }
                }
                else if (escapeFlag == 0)
                {
                    // A backslash draws nothing and arms the escape for the next character.
                    if (c == '\\')
                    {
                        escapeFlag = 1;
                        continue;
                    }
                    else
                    {
                        glyphNumber = t.charAt(i) - ' ';

                        // Glyphs 71, 74, 80, 81 and 89 are g, j, p, q and y. They are moved down
                        // by glyphHeight / 14, one pixel at either font height.
                        if ((glyphNumber) == 71 || (glyphNumber) == 74 || (glyphNumber) == 80 || (glyphNumber) == 81 || (glyphNumber) == 89)
                        {
                            adjustTop = -(glyphHeight / 14);

                        }

                    }
                }

                // Slots from 65 on sit one lower in the image and in the width table. So 'a' (65)
                // uses slot 64, and the escape glyphs 97 to 106 land in slots 96 to 105.
                if (glyphNumber >= 65)
                {
                    glyphNumber -= 1;
                }

                int imageWidth = currentX;
                int imageHeight = currentY;
                f.getHeight();

                // Example: with glyphRows 6, 'A' is glyph 33, in column 5 and row 3. At 10 by 16
                // the image is therefore drawn 50 pixels left of the pen and 48 pixels above it.
                glyphX = (glyphNumber / glyphRows) * glyphWidth;
                glyphY = imageHeight - (glyphNumber % glyphRows) * glyphHeight;
                imageWidth -= glyphX;
                // Positive adjustLeft and adjustTop move the glyph left and up, because the clip
                // and the image are both shifted by them.
                g.setClip(currentX - adjustLeft, currentY - adjustTop, glyphWidth, glyphHeight);
                g.drawImage(f, imageWidth - adjustLeft, glyphY - adjustTop, Graphics.TOP | Graphics.LEFT);

                switch (escapeFlag)
                {
                    case 0:
                        // Pen advance example: glyphWidth 10, a width entry of -2 and spacing -4
                        // give 10 + 2 - 4 = 8 pixels.
                        currentX += glyphWidth - charWidths[glyphNumber] + spacing;
                        break;
                    // A glyph still under escape is an overlay: the flag is cleared and the pen
                    // stays where it is for the next character.
                    case 1:
                        escapeFlag = 0;
                        break;
                }
            }
            // Leaves the clip at the full screen size from setScreenSize for later drawing.
            g.setClip(0, 0, clipWidth, clipHeight);
        }
        catch (Exception ignored)
        {
            g.setClip(0, 0, clipWidth, clipHeight);
        }
    }

    /**
     * Sums glyph advances with whatever font metrics are current, unlike measureTextWidth, which
     * selects them first. An escaped special character adds nothing, and a backslash adds nothing
     * until it is itself escaped. Any character outside the width table makes the lookup throw,
     * and the whole result becomes 0.
     */
    public static int measureWidth(String s)
    {
        try
        {
            int totalLength = 0;
            int textLength = s.length();

            escapeFlag = 0;

            for (int i = 0; i < textLength; i++)
            {
                //escaped special characters add no width
                if (s.charAt(i) == '\\' && escapeFlag == 1)
                {
                    escapeFlag = 0;
                }
                else if (((s.charAt(i) == '#' || (s.charAt(i) == '*') || (s.charAt(i) == '%') || (s.charAt(i) == '}') || (s.charAt(i) == '~')
                || (s.charAt(i) == '$') || (s.charAt(i) == ';') || (s.charAt(i) == '<') || (s.charAt(i) == '=') || (s.charAt(i) == '>'))
                && escapeFlag == 1))
                {
                    escapeFlag = 0;
                    continue;
                }
                else if (s.charAt(i) == '\\')
                {
                    escapeFlag = 1;
                    continue;
                }
                else
                {
                    escapeFlag = 0;
                }
                //lowercase letters sit one slot earlier in the width table
                if (s.charAt(i) >= 'a')
                {
                    // Characters from 'a' up use the slot one lower, matching the shift in
                    // drawGlyphs.
                    totalLength += glyphWidth - charWidths[s.charAt(i) - ' ' - 1] + spacing;
                }
                else
                {
                    totalLength += glyphWidth - charWidths[s.charAt(i) - ' '] + spacing;
                }
            }
            return totalLength;
        }
        catch (Exception ignored)
        {
        }

        return 0;
    }

    /**
     * Selects the metrics for font 1, 2 or 3 first, and leaves them in force for later drawing and
     * measuring. It then counts widths the same way measureWidth does, returning 0 on any failure.
     */
    public static int measureTextWidth(String t, int sfont)
    {
        try
        {
            int totalLength = 0;

            int textLength = t.length();

            if (sfont == 1)
            {
                charWidths = smallCharWidths;
                glyphWidth = 10;
                glyphHeight = 16;
            }
            if (sfont == 2)
            {
                charWidths = smallCharWidths;
                glyphWidth = 10;
                glyphHeight = 16;
            }
            else if (sfont == 3)
            {
                charWidths = largeCharWidths;
                glyphWidth = 18;
                glyphHeight = 19;
            }

            escapeFlag = 0;

            for (int i = 0; i < textLength; i++)
            {
                //escaped special characters add no width
                if (t.charAt(i) == '\\' && escapeFlag == 1)
                {
                    escapeFlag = 0;
                }
                else if ((((t.charAt(i) == '#' || (t.charAt(i) == '*') || (t.charAt(i) == '%') || (t.charAt(i) == '}') || (t.charAt(i) == '~')
                || (t.charAt(i) == '$') || (t.charAt(i) == ';') || (t.charAt(i) == '<') || (t.charAt(i) == '=') || (t.charAt(i) == '>'))
                && escapeFlag == 1)))
                {
                    escapeFlag = 0;
                    continue;
                }
                else if (t.charAt(i) == '\\')
                {
                    escapeFlag = 1;
                    continue;
                }
                else
                {
                    escapeFlag = 0;
                }
                //lowercase letters sit one slot earlier in the width table
                if (t.charAt(i) >= 'a')
                {
                    totalLength += glyphWidth - charWidths[t.charAt(i) - ' ' - 1] + spacing;
                }
                else
                {
                    totalLength += glyphWidth - charWidths[t.charAt(i) - ' '] + spacing;
                }
            }
            return totalLength;
        }
        catch (Exception ignored)
        {
        }
        return 0;
    }


    public static String getString(int n)
    {
        // An index past the end returns an empty string. loadStrings must already have run,
        // because strings starts out null.
        if (n >= strings.length)
        {
            return "";
        }
        else
        {
            return strings[n];
        }
    }

    /**
     * Returns the string paired with the first matching key, the input itself when no key matches,
     * and an empty string before loadKeys.
     */
    public static String translate(String s)
    {
        if (keys == null)
        {
            return "";
        }

        for (int i = 0; i < keys.length; i++)
        {
            if (s.equals(keys[i]))
            {
                return strings[i];
            }
        }
        return s;
    }

    private static String lookupString(String s, boolean markup)
    {
        if (keys == null)
        {
            // Before loadKeys, every lookup gives an empty string rather than the input.
            return "";
        }
        // remove markup headers
        if (markup == true)
        {
            for (int i = 0; i < keys.length; i++)
            {
                // With markup on, a key that starts with "[" is compared without its six header
                // characters, so a text is found by its visible part. The paired entry in strings
                // is what drawText tests for a header.
                if (keys[i].startsWith("["))
                {
                    if (s.equals(keys[i].substring(6)))
                    {
                        return strings[i];
                    }
                }
                else if (s.equals(keys[i]))
                {
                    return strings[i];
                }
            }
        }
        else
        {
            for (int i = 0; i < keys.length; i++)
            {
                if (s.equals(keys[i]))
                {
                    return strings[i];
                }
            }
        }
        // An unmatched string is returned as given, so plain text is drawn directly.
        return s;
    }

    /*****MARKUP FUNCTIONALITY*****/
    private static int readInt(String s)
    {
        // Packs the low byte of each of the first four characters, high byte first: codes 1, 2, 3
        // and 4 give 0x01020304. Fewer than four characters give 0.
        int x = 0;
        if (s.length() >= 4)
        {
            for (int i = 0; i < 4; i++)
            {
                char c = s.charAt(i);
                x |= ((c & 0xff) << (8 * (3 - i)));
            }
        }
        return x;
    }
}
