package app;

import core.AnimationPlayer;
import core.Vector3;
import fight.puppet.CategoryMapper;
import fight.puppet.InputState;
import fight.puppet.Puppet;
import fight.puppet.StateMachine;
import fight.puppet.TransitionTable;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The fight screen (screen 3) and the game's shared tables and flags. A match is an intro, then
 * rounds fought until MatchScore has a winner; mode 0 is the story run, 1 versus, 2 the score run
 * and 4 the fourth play entry.
 */
public final class Settings implements Screen {

    /** Sound: music (sound mode 1) or MIDI only (sound mode 2), as chosen on the title. */
    public static boolean musicOn, midiOn;
    /** Difficulty: 0 normal, 1 hard, 2 expert, saved as gameData.difficulty. */
    public static boolean hardMode, expertMode;
    /**
     * Indexes cpuDelay and scales the attack chance in cpuCode, so it must stay 0 to 2.
     */
    public static int difficultyIndex;
    public static boolean demoMode = false;
    public static GameCanvas instance;
    public static Vector3 rotationAxis = new Vector3(0, 1, 0);
    public static Vector3 spinAxis = new Vector3(0, 1, 0);
    public static Vector3 tiltAxis = new Vector3(1, 0, 0);
    public static String[] portraitPaths = {"/jsrResources/BruceLee_PRS_64.png", "/jsrResources/johnlou.png", "/jsrResources/takada.png"};
    public static String[] imageNames = {"/brucelee", "/shitomei", "/takada"};
    /** Per character and animation: start time, duration and frame count of the clip. */
    public static int[][] startFrames = new int[3][38];
    public static int[][] frameOffsets = new int[3][38];
    public static int[][] frameCounts = new int[3][38];

    static {
        // Placeholder timings, like the blank .m3g art: every clip starts a second after the last.
        for (int p = 0; p < 3; p++) {
            for (int i = 0; i < 38; i++) {
                startFrames[p][i] = i * 1000;
                frameOffsets[p][i] = 600;
                frameCounts[p][i] = 6;
            }
        }
    }

    /** Input code of each key slot: 4 punch, 6 kick, 8 block, 5 forward, 3 back, 2 up, 7 down. */
    static byte[] keyCodes = {0, 6, 2, 8, 3, 4, 5, 9, 7, 10, 0, 0, 2, 7, 3, 5, 4, 6};
    /** Frames the opponent waits between inputs, by difficulty. */
    static int[] cpuDelay = {24, 14, 8};
    /**
     * Fighters start two units apart. From reach (1400) down, attacks land and the opponent stops
     * closing in.
     */
    static int startDistance = 2048;
    static int reach = 1400;

    GameCanvas game;
    public Hud hud;
    public MatchScore match;
    Tokenizer selector;
    public Puppet[] fighters;
    StateMachine[] machines;
    public int mode;
    /** 0 intro, 1 fight, 2 round over. */
    public int matchMode;
    /** The winner of the last match, until the results page clears it. */
    public int endState;
    /** Story opponents beaten in this run. */
    public int level;
    public String resultText = "";
    /** Distance between the fighters, 1024 to a unit. */
    public float travelDistance;
    byte roundSeconds = 90;
    long phaseStart;
    int introSet;
    int cpuWait;
    int[] lastCode = new int[2];
    int[] holds = new int[2];
    boolean[] held = new boolean[2];
    Random random = new Random();
    String[] pauseItems;
    boolean pauseOpen;

    public final String toString() {
        return " Fight ";
    }

    public Settings(GameCanvas game) {
        this.game = game;
    }

    /** Builds the fighters, the HUD and the score while the game loads. */
    public final void setup() {
        instance = game;
        difficultyIndex = game.gameData.difficulty;
        hardMode = difficultyIndex == 1;
        expertMode = difficultyIndex == 2;
        hud = new Hud(game);
        match = new MatchScore();
        selector = new Tokenizer();
        selector.open("/levels.txt");
        TransitionTable table = new TransitionTable();
        machines = new StateMachine[] {new StateMachine(table), new StateMachine(table)};
        Puppet.initSharedParts();
        fighters = new Puppet[] {new Puppet(game), new Puppet(game)};
        fighters[0].skeleton = GameCanvas.figureGroup;
        fighters[0].texture = game.wallTexture;
        fighters[0].mirrored = false;
        fighters[0].setMeshes(game.frontMeshes[1], game.topMeshes[1], game.bottomMeshes[1], game.backMeshes[1]);
        fighters[1].skeleton = GameCanvas.mirroredFigureGroup;
        fighters[1].texture = game.characterTexture;
        fighters[1].setMeshes(game.frontMeshes[0], game.topMeshes[0], game.bottomMeshes[0], game.backMeshes[0]);
        pauseItems = new String[] {TextRenderer.getString(90), TextRenderer.getString(91), TextRenderer.getString(92)};
    }

    /** A new match series: the score, the story level and the level file start over. */
    public final void reset() {
        match.reset();
        level = 0;
        endState = 0;
        selector.reset();
        hud.start((byte) 90);
        game.paused = false;
    }

    /** Starts a match of fixedIndex against currentIndex. */
    public final void enter() {
        game.clearKeys();
        fighters[0].setFighterId(GameCanvas.fixedIndex);
        fighters[1].setFighterId(GameCanvas.currentIndex);
        fighters[0].init();
        fighters[1].init();
        GameCanvas.statusText = "";
        int stage = 0;
        // Only the story run reads a level record, and each call takes the next one, so the file
        // position follows story progress. Without a record the stage is 0 and no name is shown.
        if (mode == 0 && selector.next()) {
            stage = selector.source.store.extra;
            GameCanvas.statusText = selector.source.store.name;
        }
        Puppet.loadLevel(stage, GameCanvas.screenWidth, GameCanvas.screenHeight);
        Puppet.loadPairAnimations(fighters[0], fighters[1]);
        // hud.startSeconds is also where a pause stores the time left.
        roundSeconds = hud.startSeconds;
        match.reset();
        hud.start(roundSeconds);
        GameCanvas.figureGroup.setRenderingEnable(true);
        GameCanvas.mirroredFigureGroup.setRenderingEnable(true);
        game.paused = false;
        pauseOpen = false;
        matchMode = 0;
        introSet = 0;
        phaseStart = game.elapsedMillis;
    }

    /**
     * State -1 pauses: the clock stops where it is, to go on from there, and the pause menu opens
     * unless it is open already.
     */
    public final void setState(byte state) {
        hud.stopTiming();
        hud.startSeconds = hud.timeLeft;
        if (!pauseOpen) {
            pauseOpen = true;
            game.menu.setMenu(pauseItems, null, "", "", 0);
        }
    }

    public final void update() {
        // paused can already be true without the pause menu open, so the menu is opened on the
        // first paused update.
        if (game.paused) {
            if (!pauseOpen) {
                setState((byte) -1);
            }
            updatePause();
            return;
        }
        if (game.isKeyDown(18)) {
            game.keyStates[18] = false;
            game.paused = true;
            setState((byte) -1);
            return;
        }
        long now = game.elapsedMillis;
        if (matchMode == 0) {
            moveCamera(now - phaseStart);
            // Fire skips the intro. Otherwise each animation set plays until its update returns
            // false, and after the second one the fight starts. With no sets, introSet counts up
            // once per frame and the fight begins on the second update.
            if (game.isKeyDown(16) || game.isKeyDown(17)) {
                game.clearKeys();
                beginFight();
            } else if ((Puppet.animSets == null || !Puppet.animSets[introSet].update(now)) && ++introSet == 2) {
                beginFight();
            }
            return;
        }
        if (matchMode == 1) {
            step(0, playerCode());
            step(1, cpuCode());
            hud.updateTimer();
            if (hud.state != 0) {
                endRound(now);
            }
        } else if (now - phaseStart > 2000) {
            // Round over: after 2 seconds the match either ends or, once heal or restoreHealth
            // returns true, the next round starts.
            if (match.getWinner() != 0) {
                endMatch();
                return;
            }
            if (mode == 4 ? hud.restoreHealth(4) : hud.heal(4)) {
                // Read before hud.start and written back after it, so in mode 4 the opponent keeps
                // its health into the next round.
                byte keptHealth = hud.opponentHealth;
                hud.start(roundSeconds);
                if (mode == 4) {
                    hud.opponentHealth = keptHealth;
                }
                beginFight();
            }
        }
        for (int side = 0; side < 2; side++) {
            Puppet p = fighters[side];
            AnimationPlayer part = p.parts[p.animIndex];
            // Each side stands half the distance from the centre, turned to face the other.
            part.translationX = (side == 0 ? -travelDistance : travelDistance) / 2;
            part.rotationY = side == 0 ? -90 : 90;
            p.update();
        }
    }

    private void updatePause() {
        if (game.isKeyDown(12)) {
            game.keyStates[12] = false;
            game.menu.previous();
        } else if (game.isKeyDown(13)) {
            game.keyStates[13] = false;
            game.menu.next();
        } else if (game.isKeyDown(16) || game.isKeyDown(17)) {
            game.keyStates[16] = false;
            game.keyStates[17] = false;
            switch (game.menu.getSelected()) {
                case 0:
                    game.paused = false;
                    pauseOpen = false;
                    if (matchMode == 1) {
                        hud.startTiming();
                    }
                    break;
                case 1:
                    CharacterScreen.mode = 1;
                    show(7);
                    break;
                case 2:
                    game.paused = false;
                    pauseOpen = false;
                    show(2);
                    break;
            }
        }
    }

    private void show(int screen) {
        GameCanvas.currentScreen = screen;
        game.screens[screen].enter();
    }

    private void moveCamera(long time) {
        int k = 0;
        // Steps through at most three track segments, so k ends between 0 and 3 and both track
        // arrays need four entries. With segments of 500 ms, a time of 1200 passes two of them and
        // uses k = 2.
        while (k < 3 && time > Puppet.posTracks[k].time) {
            time -= Puppet.posTracks[k].time;
            k++;
        }
        Vector3 from = Puppet.posTracks[k].position;
        Vector3 to = Puppet.targetTracks[k].position;
        // The camera sits on the segment's own point. Positions are doubled, targets cut to a
        // fifth, and the height is fixed at 0.4.
        game.viewSettings.setPosition(from.x * 2, 0.4F, from.z * 2);
        game.viewSettings.lookAt(new Vector3(to.x * 0.2F, 0, to.z * 0.2F));
    }

    private void beginFight() {
        matchMode = 1;
        travelDistance = startDistance;
        for (int side = 0; side < 2; side++) {
            machines[side].reset();
            fighters[side].playAnim(machines[side].value);
        }
        game.viewSettings.setPosition(0, 0.4F, 2.2F);
        game.viewSettings.lookAt(new Vector3(0, 0, 0));
        GameCanvas.statusText = "";
        hud.startTiming();
    }

    private int playerCode() {
        // The first held slot in array order wins, so lower slots take priority. Slots with code 0
        // are never read.
        for (int k = 0; k < keyCodes.length; k++) {
            if (keyCodes[k] != 0 && game.isKeyDown(k)) {
                return keyCodes[k];
            }
        }
        return 0;
    }

    /** The opponent closes in while out of reach; in reach it attacks, blocks or steps back. */
    private int cpuCode() {
        // Between presses the opponent sends 0, so each of its inputs reaches step as a new press,
        // not a repeat.
        if (--cpuWait > 0) {
            return 0;
        }
        cpuWait = cpuDelay[difficultyIndex];
        if (travelDistance > reach) {
            return 5;
        }
        int r = random.nextInt(10);
        // Attacks on 4, 6 or 8 of 10 draws by difficulty, punching on even and kicking on odd. Of
        // the rest, 9 steps back and the others block.
        if (r < 4 + 2 * difficultyIndex) {
            return r % 2 == 0 ? 4 : 6;
        }
        return r < 9 ? 8 : 3;
    }

    /**
     * Feeds one input to a side's state machine: a new press advances it at once, a held key or
     * no key at the end of the current move; a held key counts as a repeat for the table's combo
     * rules.
     */
    private void step(int side, int code) {
        boolean repeat = code != 0 && code == lastCode[side];
        if (!repeat) {
            held[side] = false;
            holds[side] = 0;
        }
        StateMachine machine = machines[side];
        int before = machine.value;
        if ((code != 0 && !repeat) || fighters[side].onGround) {
            if (repeat) {
                holds[side]++;
            }
            // InputState is static and shared by both sides, so each side's held flag and hold
            // count are loaded before advance and read back after it.
            InputState.flags[0] = held[side];
            InputState.holdCount = holds[side];
            machine.advance(code);
            held[side] = code != 0 && (!repeat || InputState.flags[0]);
            holds[side] = InputState.holdCount;
        }
        lastCode[side] = code;
        int category = CategoryMapper.toCategory(machine.value);
        // Animation and attack fire only on a change of state, so staying in a move hits once.
        if (machine.value != before) {
            fighters[side].playAnim(machine.value);
            if (category == 1 || category == 2) {
                attack(side, category);
            }
        }
        // Moves 16 per frame, stopping at or below 700 (from 2048 it ends at 688) and at 4096
        // (2048 + 128 * 16).
        if (machine.value == 2 && travelDistance > 700) {
            travelDistance -= 16;
        } else if (machine.value == 3 && travelDistance < 4096) {
            travelDistance += 16;
        }
    }

    /** An attack in reach hurts the other side unless it blocks; a knock-out fells it. */
    private void attack(int side, int category) {
        int other = 1 - side;
        if (travelDistance > reach) {
            return;
        }
        if (CategoryMapper.toCategory(machines[other].value) == 3) {
            return;
        }
        hud.damage(side, category == 2 ? 15 : 10);
        machines[other].value = 27;
        // Animation 28 plays if the hit ended the round, else 27. With onGround false, the hit
        // side's machine advances only on a new press.
        fighters[other].playAnim(hud.state != 0 ? 28 : 27);
        fighters[other].onGround = false;
    }

    private void endRound(long now) {
        hud.stopTiming();
        matchMode = 2;
        phaseStart = now;
        // hud.state 2 means side 0 won (1) and 1 means side 1 won (2). Anything else gives 3, and
        // both sides play animation 33.
        int who = hud.state == 2 ? 1 : hud.state == 1 ? 2 : 3;
        match.recordRound(who, hud.health);
        GameCanvas.statusText = "";
        GameCanvas.setStatusText(who);
        fighters[0].playAnim(who == 1 ? 32 : who == 2 ? 30 : 33);
        fighters[1].playAnim(who == 2 ? 32 : who == 1 ? 30 : 33);
    }

    /**
     * A story win goes on to the next opponent, saved; the end of a run saves it as over and a
     * win over the last opponent unlocks the next character, with its end text for the results
     * page, where other wins say that the player won. Score runs with a score for their table go
     * to name entry, the rest to the results page.
     */
    private void endMatch() {
        int winner = match.getWinner();
        endState = winner;
        if (winner == 1) {
            resultText = TextRenderer.getString(50) + " " + TextRenderer.getString(51);
        }
        hud.startSeconds = roundSeconds;
        if (mode == 0) {
            game.storyScore += match.getTotal();
            // Loaded first so that saved fields not set here keep their stored values when it is
            // saved.
            game.gameData.load();
            game.gameData.characterIndex = GameCanvas.fixedIndex;
            game.gameData.level = 0;
            // ++level runs only on a win, and the third win ends the run with level 3.
            if (winner == 1 && ++level < 3) {
                game.nextShuffle();
                game.gameData.level = level;
                game.gameData.stageIndex = game.shuffleIndex;
                game.gameData.save();
                enter();
                return;
            }
            if (winner == 1) {
                resultText = TextRenderer.getString(93 + GameCanvas.fixedIndex);
                game.gameData.character1Unlocked |= GameCanvas.fixedIndex == 0;
                game.gameData.character2Unlocked |= GameCanvas.fixedIndex == 1;
                game.character1Unlocked = game.gameData.character1Unlocked;
                game.character2Unlocked = game.gameData.character2Unlocked;
            }
            game.gameData.save();
        }
        // Mode 2 checks table 0 and mode 4 checks table 2. Other modes always go to the results
        // page.
        if ((mode == 2 || mode == 4) && game.gameData.checkUnlock(match.getTotal(), mode == 2 ? 0 : 2)) {
            game.storyTable = false;
            game.trainingTable = mode == 4;
            show(13);
        } else {
            show(11);
        }
    }

    public final void paint(Graphics g) {
        game.lastPaintTime = System.currentTimeMillis();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        try {
            // releaseTarget runs in finally so g is freed for the 2D HUD and text even if
            // rendering throws.
            game.graphics3D.bindTarget(g);
            game.graphics3D.setViewport(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            game.graphics3D.render(GameCanvas.world);
        } finally {
            game.graphics3D.releaseTarget();
        }
        hud.drawHud(g);
        if (matchMode != 1) {
            TextRenderer.drawText(GameCanvas.statusText, GameCanvas.halfWidth - TextRenderer.measureTextWidth(GameCanvas.statusText, 1) / 2, GameCanvas.halfHeight, g, 1);
        }
        if (game.paused) {
            game.menu.paint(g);
        }
    }
}
