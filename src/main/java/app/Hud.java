/*
 * Draws the fight overlay and keeps the round's health, clock and result. drawHud paints black
 * bands, the centered HUD image, two health bars with a brief red span after each hit, the clock
 * text and two upward-growing gauges, and it counts down the flash counters that damage sets.
 * start resets health, state and a frozen clock; startTiming then snapshots game.elapsedMillis so
 * updateTimer can count down and set state from the clock or a zero health. damage, heal and
 * restoreHealth change the two health values, and drawHud recomputes the bar widths from them on
 * every draw.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Hud
{
  GameCanvas game;
  public Image hudImage = null;
  public int hudWidth = 0;
  public int hudHeight = 0;
  public byte health = 100;
  public byte opponentHealth = 100;
  /**
   * Bar width in pixels at full health; a value v draws v * 67 / 100 pixels, so 50 gives 33.
   */
  public int barLength = 67;
  /**
   * Red level for the right gauge's pulse at level 10; it falls 40 per draw and wraps to 255 once
   * negative, so from 0 it runs 0, 255, 215 and on down to 15.
   */
  private int flashRed;
  /**
   * Same pulse as flashRed, used for the left gauge when manaFlash is 10.
   */
  private int flashGreen;
  /**
   * Green level of the opponent bar while opponentHealth is 30 or less; it drops 50 per draw and
   * wraps to 255 once below 0, so 255, 205, 155, 105, 55, 5, then 255 again.
   */
  public int greenLevel;
  /**
   * Pulse level for the health bar, stepped like greenLevel; heal and restoreHealth reset it to
   * 255.
   */
  public int greenLevelBar;
  public boolean showName = true;
  /**
   * 0 while the round runs, 1 when the health side has lost, 2 when the opponent has lost, 3 on a
   * draw at time-out.
   */
  public byte state;
  public byte timeLeft;
  /**
   * Value of game.elapsedMillis, cut to int, when the clock was last reset or started.
   */
  int startTime;
  /**
   * updateTimer recomputes timeLeft only while this is set; start and stopTiming clear it,
   * startTiming sets it.
   */
  private boolean timing;
  String timeText;
  /**
   * Level of the right gauge; the bar is manaTarget * barScale / 10 pixels high, so 10 fills all
   * 100 and makes it pulse.
   */
  int manaTarget;
  /**
   * Level of the left gauge, scaled and pulsing like manaTarget.
   */
  int manaFlash;
  int barX;
  /**
   * Bottom edge of both gauges; they grow upward from here.
   */
  int barY;
  int barScale;
  /**
   * Gauge width in pixels.
   */
  int barThickness;
  /**
   * Horizontal distance from the left gauge to the right one.
   */
  int barGap;
  /**
   * Cap for heal and restoreHealth and the divisor for bar widths.
   */
  byte maxValue = 100;
  /**
   * Draws left for the red span over the opponent bar; damage with side 0 sets it to 3 and each
   * drawHud subtracts one.
   */
  byte damageTicksHealth = 0;
  /**
   * Draws left for the red span over the health bar, set by damage with any other side.
   */
  byte damageTicksMana = 0;
  /**
   * Left edge of the opponent-bar red span before the 16-pixel offset drawHud adds.
   */
  int healthDamageX;
  int healthDamageWidth;
  /**
   * Left edge of the health-bar red span before the same 16-pixel offset.
   */
  int manaDamageX;
  int manaDamageWidth;
  /**
   * Round length in seconds and the base the countdown subtracts from.
   */
  public byte startSeconds = 90;

  public final String toString() {
    return " Hud ";
  }

  Hud(GameCanvas game) {
    this.game = game;
    try {
      this.hudImage = Image.createImage("/HUD.png");
    } catch (Exception e) {
    }
    this.hudWidth = this.hudImage.getWidth();
    this.hudHeight = this.hudImage.getHeight();

    this.timeText = new String();
    // start reads game.elapsedMillis and writes game.lastFrameTime, so game must already be
    // assigned above.
    start(this.startSeconds);
    this.barX = 6;
    this.barY = 190;
    this.barThickness = 2;
    this.barScale = 100;
    this.barGap = 148;

    this.greenLevel = 255;
    this.greenLevelBar = 255;
  }

  /**
   * Any exception ends the HUD for that draw silently, leaving the later parts unpainted.
   */
  public final void drawHud(Graphics graphics) {
    try {
      graphics.setColor(0, 0, 0);
      // Top and bottom black bands, each as tall as the HUD image, laid down before the image and
      // bars.
      graphics.fillRect(0, 0, GameCanvas.screenWidth, this.hudImage.getHeight());
      graphics.fillRect(0, GameCanvas.screenHeight - this.hudImage.getHeight(), GameCanvas.screenWidth, this.hudImage.getHeight());
      graphics.drawImage(this.hudImage, (GameCanvas.screenWidth - this.hudImage.getWidth()) / 2, 0, Graphics.TOP | Graphics.LEFT);
      if (this.damageTicksHealth != 0) {
        graphics.setColor(255, 0, 0);
        graphics.fillRect(this.healthDamageX + 16, this.hudHeight - 19, this.healthDamageWidth, 4);
        graphics.setColor(255, 255, 255);
        graphics.fillRect(this.healthDamageX + 16, this.hudHeight - 17, this.healthDamageWidth, 1);
        graphics.setColor(180, 0, 0);
        graphics.fillRect(this.healthDamageX + 16, this.hudHeight - 15, this.healthDamageWidth, 1);
        this.damageTicksHealth = (byte)(this.damageTicksHealth - 1);
      }
      if (this.damageTicksMana != 0) {
        graphics.setColor(255, 0, 0);
        graphics.fillRect(this.manaDamageX + 16, this.hudHeight - 19, this.manaDamageWidth, 4);
        graphics.setColor(255, 255, 255);
        graphics.fillRect(this.manaDamageX + 16, this.hudHeight - 17, this.manaDamageWidth, 1);
        graphics.setColor(180, 0, 0);
        graphics.fillRect(this.manaDamageX + 16, this.hudHeight - 15, this.manaDamageWidth, 1);
        this.damageTicksMana = (byte)(this.damageTicksMana - 1);
      }
      // At 30 or less the bar pulses green instead of drawing at full 255.
      if (this.health <= 30) {
        this.greenLevelBar -= 50;
        if (this.greenLevelBar < 0) {
          this.greenLevelBar = 255;
        }
        // At health 1 the width 1 * 67 / 100 would be 0, so a fixed 2-pixel stub keeps the bar
        // visible.
        if (this.health == 1) {
          graphics.setColor(0, this.greenLevelBar, 0);
          graphics.fillRect(24 + (this.barLength - this.health * this.barLength / 100), this.hudHeight - 19, 2, 4);
          graphics.setColor(255, 255, 255);
          graphics.fillRect(24 + (this.barLength - this.health * this.barLength / 100), this.hudHeight - 17, 2, 1);
          graphics.setColor(0, 180, 0);
          graphics.fillRect(24 + (this.barLength - this.health * this.barLength / 100), this.hudHeight - 15, 2, 1);
        }
        else {
          graphics.setColor(0, this.greenLevelBar, 0);
          // The health bar is right-aligned at x 91 and shrinks from the left: health 40 gives
          // width 26 and left edge 24 + 67 - 26 = 65.
          graphics.fillRect(24 + (this.barLength - this.health * this.barLength / 100), this.hudHeight - 19, this.health * this.barLength / this.maxValue, 4);
          graphics.setColor(255, 255, 255);
          graphics.fillRect(24 + (this.barLength - this.health * this.barLength / 100), this.hudHeight - 17, this.health * this.barLength / this.maxValue, 1);
          graphics.setColor(0, 180, 0);
          graphics.fillRect(24 + (this.barLength - this.health * this.barLength / 100), this.hudHeight - 15, this.health * this.barLength / this.maxValue, 1);
        }
      }
      else {
        graphics.setColor(0, 255, 0);
        graphics.fillRect(24 + (this.barLength - this.health * this.barLength / 100), this.hudHeight - 19, this.health * this.barLength / this.maxValue, 4);
        graphics.setColor(255, 255, 255);
        graphics.fillRect(24 + (this.barLength - this.health * this.barLength / 100), this.hudHeight - 17, this.health * this.barLength / this.maxValue, 1);
        graphics.setColor(0, 180, 0);
        graphics.fillRect(24 + (this.barLength - this.health * this.barLength / 100), this.hudHeight - 15, this.health * this.barLength / this.maxValue, 1);
      }
      if (this.opponentHealth <= 30) {
        this.greenLevel -= 50;
        if (this.greenLevel < 0) {
          this.greenLevel = 255;
        }
        if (this.opponentHealth == 1) {
          graphics.setColor(0, this.greenLevel, 0);
          // The opponent bar starts at hudWidth / 2 + 29 and shrinks toward that left edge.
          graphics.fillRect(this.hudWidth / 2 + 29, this.hudHeight - 19, 2, 4);
          graphics.setColor(255, 255, 255);
          graphics.fillRect(this.hudWidth / 2 + 29, this.hudHeight - 17, 2, 1);
          graphics.setColor(0, 180, 0);
          graphics.fillRect(this.hudWidth / 2 + 29, this.hudHeight - 15, 2, 1);
        }
        else {
          graphics.setColor(0, this.greenLevel, 0);
          graphics.fillRect(this.hudWidth / 2 + 29, this.hudHeight - 19, this.opponentHealth * this.barLength / this.maxValue, 4);
          graphics.setColor(255, 255, 255);
          graphics.fillRect(this.hudWidth / 2 + 29, this.hudHeight - 17, this.opponentHealth * this.barLength / this.maxValue, 1);
          graphics.setColor(0, 180, 0);
          graphics.fillRect(this.hudWidth / 2 + 29, this.hudHeight - 15, this.opponentHealth * this.barLength / this.maxValue, 1);
        }
      }
      else {
        graphics.setColor(0, 255, 0);
        graphics.fillRect(this.hudWidth / 2 + 29, this.hudHeight - 19, this.opponentHealth * this.barLength / this.maxValue, 4);
        graphics.setColor(255, 255, 255);
        graphics.fillRect(this.hudWidth / 2 + 29, this.hudHeight - 17, this.opponentHealth * this.barLength / this.maxValue, 1);
        graphics.setColor(0, 180, 0);
        graphics.fillRect(this.hudWidth / 2 + 29, this.hudHeight - 15, this.opponentHealth * this.barLength / this.maxValue, 1);
      }

      // Clock text appears only with showName set and gameView.matchMode 1, centered on halfWidth.
      if ((this.showName) && (this.game.gameView.matchMode == 1)) {
        TextRenderer.drawText(this.timeText, GameCanvas.halfWidth - TextRenderer.measureTextWidth(this.timeText, 1) / 2, this.hudHeight / 2 - 9, graphics, 1);
      }

      if (this.manaFlash == 10) {
        graphics.setColor(this.flashGreen, 0, 0);
        this.flashGreen -= 40;
        if (this.flashGreen < 0) {
          this.flashGreen = 255;
        }
      }
      else {
        graphics.setColor(255, 0, 0);
      }
      // The gauge is drawn upward: level 5 gives height 50 and top edge barY - 50 = 140.
      graphics.fillRect(this.barX, this.barY - this.manaFlash * this.barScale / 10, this.barThickness, this.manaFlash * this.barScale / 10);
      if (this.manaTarget == 10) {
        graphics.setColor(this.flashRed, 0, 0);
        this.flashRed -= 40;
        if (this.flashRed < 0) {
          this.flashRed = 255;
        }
      }
      else {
        graphics.setColor(255, 0, 0);
      }
      graphics.fillRect(this.barX + this.barGap, this.barY - this.manaTarget * this.barScale / 10, this.barThickness, this.manaTarget * this.barScale / 10);
    }
    catch (Exception e) {
    }
  }

  /**
   * The result checks run even while the clock is stopped, and each call that finds an end
   * condition sets state again and clears game.pendingRestart.
   */
  final void updateTimer() {
    if (this.timing) {
      // Seconds left are startSeconds minus whole seconds since startTime, less
      // game.lastFrameTime; with 90 and 12500 ms elapsed that is 90 - 12 = 78.
      this.timeLeft = (byte)(this.startSeconds - (this.game.elapsedMillis - this.startTime - this.game.lastFrameTime) / 1000L);
      if (this.timeLeft < 0) this.timeLeft = 0;
      this.timeText = "";
      this.timeText = (this.timeText + this.timeLeft);
    }
    // At time-out the higher health wins: equal gives 3, a higher opponentHealth gives 1,
    // otherwise 2.
    if (this.timeLeft <= 0) {
      if (this.opponentHealth == this.health) {
        this.state = 3;
        this.game.pendingRestart = false;
      }
      else if (this.opponentHealth > this.health) {
        this.state = 1;
        this.game.pendingRestart = false;
      }
      else {
        this.state = 2;
        this.game.pendingRestart = false;
      }
    }
    else if (this.health == 0) {
      // Before time-out a side at 0 ends the round, with health checked before opponentHealth.
      this.state = 1;
      this.game.pendingRestart = false;
    }
    else if (this.opponentHealth == 0) {
      this.state = 2;
      this.game.pendingRestart = false;
    }
  }

  /**
   * Leaves the clock frozen at seconds until startTiming, and restores both healths to 100 and
   * state to 0.
   */
  final void start(byte seconds) {
    this.startSeconds = seconds;
    this.timeLeft = this.startSeconds;
    this.startTime = (int)this.game.elapsedMillis;
    this.game.lastFrameTime = 0L;
    this.timing = false;
    this.timeText = "";
    this.timeText = (this.timeText + 90);
    this.state = 0;
    this.opponentHealth = 100;
    this.health = 100;
  }

  final void startTiming() {
    // Taking startTime again drops the time spent before the fight from the countdown, and zeroing
    // lastFrameTime keeps it out of the subtraction.
    this.timing = true;
    this.startTime = (int)this.game.elapsedMillis;
    this.game.lastFrameTime = 0L;
  }

  public final void stopTiming() {
    this.timing = false;
  }

  /**
   * Side 0 damages opponentHealth and any other side damages health. Results below 0 clamp to 0 and
   * set the losing state. The red flash lasts 3 draws and covers the lost span, for example 100 to
   * 70 gives 67 - 46 = 21 px.
   */
  public final void damage(int side, int amount) {
    if (side == 0) {
      this.damageTicksHealth = 3;
      // Old value kept to size the red span.
      byte b = this.opponentHealth;
      this.opponentHealth = (byte)(this.opponentHealth - amount);
      if (this.opponentHealth < 0) {
        this.opponentHealth = 0;
        this.state = 2;
      }
      this.healthDamageWidth = (b * this.barLength / 100 - this.opponentHealth * this.barLength / 100);
      // With the 16 px drawHud adds, the span starts at hudWidth / 2 + 29 plus the new width,
      // right where the shortened opponent bar ends.
      this.healthDamageX = (this.hudWidth / 2 + 13 + this.opponentHealth * this.barLength / 100);
    }
    else {
      this.damageTicksMana = 3;
      byte b = this.health;
      // Taken from the old health, so after the +16 it is the old left edge 24 + 67 - old width;
      // for 100 to 70 it sits at 24 and spans 21 px up to the new edge 45.
      this.manaDamageX = (8 + (this.barLength - this.health * this.barLength / 100));
      this.health = (byte)(this.health - amount);
      if (this.health < 0) {
        this.health = 0;
        this.state = 1;
      }
      this.manaDamageWidth = (b * this.barLength / 100 - this.health * this.barLength / 100);
    }
  }

  /**
   * Adds amount to both sides, capping each at maxValue so 95 + 10 gives 100, and returns true
   * only when both are full; both pulse levels restart at 255.
   */
  public final boolean heal(int amount) {
    this.greenLevelBar = 255;
    this.greenLevel = 255;
    if (this.opponentHealth + amount >= this.maxValue) this.opponentHealth = this.maxValue; else
      this.opponentHealth = (byte)(this.opponentHealth + amount);
    if (this.health + amount >= this.maxValue) this.health = this.maxValue; else
      this.health = (byte)(this.health + amount);
    return (this.opponentHealth == this.maxValue) && (this.health == this.maxValue);
  }

  /**
   * Heals only health with the same cap, returning true when it reached maxValue.
   */
  public final boolean restoreHealth(int amount)
  {
    this.greenLevelBar = 255;
    if (this.health + amount >= this.maxValue) {
      this.health = this.maxValue;
      return true;
    }
    this.health = (byte)(this.health + amount);
    return false;
  }
}
