/*
 * Shows the instructions text in a scrolling box over the menu background and moves it one row per
 * frame while either of two keys is held. Pressing either of two other keys leaves for screen 2.
 * The constructor loads and wraps the text once, and enter lays it out again with font 1 each time
 * the screen is shown. update and paint then run every frame against the owner's key states.
 */
package app;

import core.Log;

import javax.microedition.lcdui.Graphics;

final class InstructionsScreen extends ScrollableText implements Screen
{
    GameCanvas owner;

    public final String toString()
    {
        return " Instructions ";
    }

    public InstructionsScreen(GameCanvas owner)
    {
        // The box is inset 5 pixels on each side and runs from y 65 to 10 pixels above the bottom
        // of the canvas.
        super("", 5, 65, owner.getWidth() - 10, owner.getHeight() - 60 - 15, "", "");
        try
        {
            String instructions = TextRenderer.getString(31);
            this.setText(instructions, 0);
        }
        catch (Exception ex)
        {
            // If strings are not loaded yet, getString throws, the failure is only logged, and the
            // box keeps its empty text.
            GameCanvas.printLog("Scroller Init Exception " + ex.toString());
        }
        this.owner = owner;
    }

    public final void update()
    {
        if (owner.isKeyDown(12))
        {
            scrollUp();
        }
        else if (owner.isKeyDown(13))
        {
            scrollDown();
        }
        else if (owner.isKeyDown(16) || owner.isKeyDown(18))
        {
            // Both flags are cleared so the same press does not also act on the next screen.
            owner.keyStates[16] = false;
            owner.keyStates[18] = false;
            GameCanvas.currentScreen = 2;
            owner.screens[GameCanvas.currentScreen].enter();
        }
    }

    public final void paint(Graphics g)
    {
        Log.debugPrint(toString());

        owner.drawMenuBackground(g);
        super.paintText(g);

        String temp = TextRenderer.getString(4);

        TextRenderer.drawText(temp, GameCanvas.halfWidth - TextRenderer.measureWidth(temp) / 2, 30, g, 2);

        temp = TextRenderer.getString(16);
        TextRenderer.drawText(temp, GameCanvas.rightLabelEnd - TextRenderer.measureWidth(temp), GameCanvas.rightLabelY, g, 2);
    }

    public final void enter()
    {
        setBounds(5, 60, owner.getWidth() - 10, owner.getHeight() - 60 - 13);
        setTextWithFont(TextRenderer.getString(31), 0, 1);
    }
}
